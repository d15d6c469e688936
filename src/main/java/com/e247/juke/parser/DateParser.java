/*
 * Reads a date element whose local name ends in "date" into a DateBuilder, taking day, month and
 * year text as strings through its setters. The closing of such an element sets FINISHED, and
 * getDate returns null before that.
 */
package com.e247.juke.parser;

import org.xml.sax.Attributes;

class DateParser extends ElementParser {
	
	private DateState state = DateState.START;
	private com.e247.juke.entities.DateBuilder date = new com.e247.juke.entities.DateBuilder();
	
	@Override
	public Object getResult() {	
		return getDate();
	}
		
	DateParser(ParserFactory factory) {
		super(factory);
	}
	

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		// endsWith is case-sensitive: "date" and "publishdate" match, but "releaseDate" does not.
		// The null check stops endsWith from throwing when no local name is supplied.
		if (state == DateState.START && localName != null && localName.endsWith("date")) {
			state = DateState.DATE;
		}
		
		if(state == DateState.DATE) {
			if ("day".equals(localName)) {
				state = DateState.DAY;
				text = "";
			} else if ("month".equals(localName)) {
				state = DateState.MONTH;
				text = "";
			} else if ("year".equals(localName)) {
				state = DateState.YEAR;
				text = "";
			} 
		}
	}

	
	@Override
	public void endElement(String uri, String localName, String qName) {
		
		if (state == DateState.DATE && localName != null && localName.endsWith("date")) {
			state = DateState.FINISHED;
		}
		
		if (state == DateState.YEAR && "year".equals(localName)) {
			// Text is passed as the raw string, with no number parsing here.
			date.setYear(text);
			state = DateState.DATE;
		}
		
		if (state == DateState.MONTH && "month".equals(localName)) {
			date.setMonth(text);
			state = DateState.DATE;
		}
		
		if (state == DateState.DAY && "day".equals(localName)) {
			date.setDay(text);
			state = DateState.DATE;
		}
	}


	@Override
	public void characters(char[] ch, int start, int length) {
		text += new String(ch, start, length);
	}
	

	@Override
	public boolean isFinished() {
		return (state == DateState.FINISHED);
	}
	
	
	public com.e247.juke.entities.DateBuilder getDate() {
		return (isFinished()) ? date : null;
	}	
}
