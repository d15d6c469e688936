/*
 * Handles SAX events for a deletePlaylist response as a small state machine that fills one
 * ServiceResult. The id attribute of the root goes into its message, and the text of a nested
 * error element goes into its status code. getResult and getDeleteResult stay null until the
 * closing deletePlaylist tag is seen.
 */
package com.e247.juke.parser;

import com.e247.juke.entities.ServiceResult;

import org.xml.sax.Attributes;

class DeletePlaylistParser extends ElementParser {
	private DeletePlaylistState state = DeletePlaylistState.START;
	private ServiceResult result = new ServiceResult();

	@Override
	public Object getResult() {
		return this.getDeleteResult();
	}

	DeletePlaylistParser(ParserFactory factory) {
		super(factory);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (state == DeletePlaylistState.START && "deletePlaylist".equals(localName)) {
			state = DeletePlaylistState.DELETEPLAYLIST;
			result.setMessage(attributes.getValue("id"));
		}
		if (state == DeletePlaylistState.DELETEPLAYLIST && "error".equals(localName)) {
			state = DeletePlaylistState.ERROR;
			// Clearing the inherited text buffer drops any characters that arrived earlier, so the
			// status code holds only the error element's own text.
			text = "";
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (state == DeletePlaylistState.ERROR && "error".equals(localName)) {
			state = DeletePlaylistState.DELETEPLAYLIST;
			result.setStatusCode(text);
		}
		if (state == DeletePlaylistState.DELETEPLAYLIST && "deletePlaylist".equals(localName)) {
			state = DeletePlaylistState.FINISHED;
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		text += new String(ch, start, length);
	}

	@Override
	public boolean isFinished() {
		return state == DeletePlaylistState.FINISHED;
	}

	public ServiceResult getDeleteResult() {
		return isFinished() ? result : null;
	}
}
