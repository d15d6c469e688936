/*
 * Reads an updatePlaylist response into a ServerStatus whose status code is the text of any error
 * element; the status is returned only after updatePlaylist closes.
 */
package com.e247.juke.parser;

import org.xml.sax.Attributes;

public class UpdatePlaylistParser extends ElementParser {
	
	private UpdatePlaylistState state = UpdatePlaylistState.START;
	private com.e247.juke.entities.ServerStatus status = new com.e247.juke.entities.ServerStatus();
	
	@Override
	public Object getResult() {	
		return getStatus();
	}
		
	public UpdatePlaylistParser(ParserFactory factory) {
		super(factory);
	}
	

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		if (state == UpdatePlaylistState.START && "updatePlaylist".equals(localName)) {
			// The open root is tracked with the state named CREATEPLAYLIST, and error is only
			// recognised while in it.
			state = UpdatePlaylistState.CREATEPLAYLIST;
		}
		
		if (state == UpdatePlaylistState.CREATEPLAYLIST && "error".equals(localName)) {
			state = UpdatePlaylistState.ERROR;
			text = "";
		}
	}

	
	@Override
	public void endElement(String uri, String localName, String qName) {
		
		if (state == UpdatePlaylistState.ERROR && "error".equals(localName)) {
			state = UpdatePlaylistState.CREATEPLAYLIST;
			// Text was cleared when error opened, so the code holds only that element's
			// characters, untrimmed.
			status.setStatusCode(text);
		}
		
		if (state == UpdatePlaylistState.CREATEPLAYLIST && "updatePlaylist".equals(localName)) {
			state = UpdatePlaylistState.FINISHED;
		}		
	}


	@Override
	public void characters(char[] ch, int start, int length) {
		text += new String(ch, start, length);
	}
	

	@Override
	public boolean isFinished() {
		return (state == UpdatePlaylistState.FINISHED);
	}

	
	/**
	 * Null before FINISHED, so a truncated response yields no status.
	 */
	public com.e247.juke.entities.ServerStatus getStatus() {
		return (isFinished()) ? status : null;
	}	
}
