/*
 * Reads a regPlaycount response into an ApiStatus: an error element's text becomes the status
 * code, and the status is returned only after regPlaycount closes. A response without an error
 * element leaves the status code as ApiStatus set it.
 */
package com.e247.juke.parser;

import org.xml.sax.Attributes;

public class RegisterPlaycountParser extends ElementParser {
	
	private RegisterPlaycountState state = RegisterPlaycountState.START;
	private com.e247.juke.entities.ApiStatus status = new com.e247.juke.entities.ApiStatus();
	
	@Override
	public Object getResult() {	
		return getStatus();
	}
		
	public RegisterPlaycountParser(ParserFactory factory) {
		super(factory);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		if (state == RegisterPlaycountState.START && "regPlaycount".equals(localName)) {
			state = RegisterPlaycountState.REGISTERPLAYCOUNT;
		}
		
		if (state == RegisterPlaycountState.REGISTERPLAYCOUNT && "error".equals(localName)) {
			state = RegisterPlaycountState.ERROR;
			text = "";
		}
	}

	
	@Override
	public void endElement(String uri, String localName, String qName) {
		
		if (state == RegisterPlaycountState.ERROR && "error".equals(localName)) {
			// Text was cleared when error opened, so the status code holds only that element's
			// characters, untrimmed.
			status.setStatusCode(text);
			state = RegisterPlaycountState.REGISTERPLAYCOUNT;
		}
		
		if (state == RegisterPlaycountState.REGISTERPLAYCOUNT && "regPlaycount".equals(localName)) {
			state = RegisterPlaycountState.FINISHED;
		}		
	}


	@Override
	public void characters(char[] ch, int start, int length) {
		text += new String(ch, start, length);
	}

	
	@Override
	public boolean isFinished() {
		return (state == RegisterPlaycountState.FINISHED);
	}
	
	
	/**
	 * Null before FINISHED, so a truncated response yields no status at all.
	 */
	public com.e247.juke.entities.ApiStatus getStatus() {
		return (isFinished()) ? status : null;
	}
}
