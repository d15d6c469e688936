/*
 * Reads a createPlaylist response into an ErrorResponse: the new id attribute goes into the
 * message field and any error element's text into the status code. The class and constructor are
 * package-private, so only code in this package creates it.
 */
package com.e247.juke.parser;

import org.xml.sax.Attributes;

class CreatePlaylistParser extends ElementParser {
	
	private CreatePlaylistState state = CreatePlaylistState.START;
	private com.e247.juke.entities.ErrorResponse response = new com.e247.juke.entities.ErrorResponse();
	
	@Override
	public Object getResult() {	
		return getResponse();
	}
		
	CreatePlaylistParser(ParserFactory factory) {
		super(factory);
	}
	

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		if (state == CreatePlaylistState.START && "createPlaylist".equals(localName)) {
			state = CreatePlaylistState.CREATEPLAYLIST;
			// The id is stored through setMessage; with no id attribute, getValue returns null and
			// that null is stored.
			response.setMessage(attributes.getValue("id"));
		}
		
		if (state == CreatePlaylistState.CREATEPLAYLIST && "error".equals(localName)) {
			state = CreatePlaylistState.ERROR;
			text = "";
		}
	}

	
	@Override
	public void endElement(String uri, String localName, String qName) {
		
		if (state == CreatePlaylistState.ERROR && "error".equals(localName)) {
			state = CreatePlaylistState.CREATEPLAYLIST;			
			// The error text is stored as-is, without trimming, and only after error closes.
			response.setStatusCode(text);
		}
		
		if (state == CreatePlaylistState.CREATEPLAYLIST && "createPlaylist".equals(localName)) {
			state = CreatePlaylistState.FINISHED;
		}		
	}


	@Override
	public void characters(char[] ch, int start, int length) {
		text += new String(ch, start, length);
	}
	

	@Override
	public boolean isFinished() {
		return (state == CreatePlaylistState.FINISHED);
	}

	
	public com.e247.juke.entities.Entity getResponse() {
		return (isFinished()) ? response : null;
	}	
}
