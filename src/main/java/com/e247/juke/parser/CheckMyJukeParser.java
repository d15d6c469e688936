/*
 * Reads a checkMyJuke response into a SyncState whose enabled flag comes from the text of its
 * updated element; the result is returned only after checkMyJuke closes.
 */
package com.e247.juke.parser;

import org.xml.sax.Attributes;

public class CheckMyJukeParser extends ElementParser {
	
	private String logTag = this.getClass().toString();
	private CheckMyJukeState state = CheckMyJukeState.START;
	private com.e247.juke.entities.SyncState result = new com.e247.juke.entities.SyncState();
	
	@Override
	public Object getResult() {	
		return getSyncState();
	}
		
	public CheckMyJukeParser(ParserFactory factory) {
		super(factory);
	}
	

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		if (state == CheckMyJukeState.START && "checkMyJuke".equals(localName)) {
			state = CheckMyJukeState.CHECKMYJUKE;
		}
		
		if (state == CheckMyJukeState.CHECKMYJUKE && "updated".equals(localName)) {
			state = CheckMyJukeState.UPDATED;
			// Clears earlier text so only the updated element's characters are parsed.
			text = "";
		}
	}

	
	@Override
	public void endElement(String uri, String localName, String qName) {
		
		if (state == CheckMyJukeState.CHECKMYJUKE && "checkMyJuke".equals(localName)) {
			state = CheckMyJukeState.FINISHED;
		}
		
		if (state == CheckMyJukeState.UPDATED && "updated".equals(localName)) {
			state = CheckMyJukeState.CHECKMYJUKE;			
			// Boolean.parseBoolean gives true only for "true" in any letter case; "yes", "1" or "
			// true" with whitespace give false. Without an updated element setEnabled is never
			// called.
			result.setEnabled(Boolean.parseBoolean(text));
		}		
	}


	@Override
	public void characters(char[] ch, int start, int length) {
		text += new String(ch, start, length);
	}
	

	@Override
	public boolean isFinished() {
		return (state == CheckMyJukeState.FINISHED);
	}
	
	
	public com.e247.juke.entities.SyncState getSyncState() {
		return (isFinished()) ? result : null;
	}	
}
