/*
 * Reads a cover element into a Names entity holding up to five image values, one per size child:
 * small, medium, big, smart320 and smart640. Each child start clears the text buffer, and its end
 * stores that text in its own Names slot and returns to COVER; closing cover sets FINISHED.
 * TrackParser2 uses it as a child parser, forwarding the cover start tag itself.
 */
package com.e247.juke.parser;

import org.xml.sax.Attributes;

public class CoverParser extends ElementParser {
	
	private CoverState state = CoverState.START;
	private com.e247.juke.entities.Names cover = new com.e247.juke.entities.Names();
	
	@Override
	public Object getResult() {	
		return getCover();
	}
		
	public CoverParser(ParserFactory factory) {
		super(factory);
	}
	

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		// set start
		if (state == CoverState.START && "cover".equals(localName)) {
			state = CoverState.COVER;
		}
		
		// Size children are recognised only while in COVER; any other element is ignored, though
		// its characters still collect until the next size child clears text.
		if(state == CoverState.COVER) {
			// parse the small cover
			if ("small".equals(localName)) {
				state = CoverState.SMALL;
				text = "";
			// parse the medium cover
			} else if ("medium".equals(localName)) {
				state = CoverState.MEDIUM;
				text = "";
			// parse the big cover
			} else if ("big".equals(localName)) {
				state = CoverState.BIG;
				text = "";
			// parse the 320 cover
			} else if ("smart320".equals(localName)) {
				state = CoverState.C320;
				text = "";
			// parse the 640 cover
			} else if ("smart640".equals(localName)) {
				state = CoverState.C640;
				text = "";
			}
		}
	}

	
	@Override
	public void endElement(String uri, String localName, String qName) {
		
		if (state == CoverState.COVER && "cover".equals(localName)) {
			state = CoverState.FINISHED;
		}
			
		if (state == CoverState.SMALL && "small".equals(localName)) {
			// The five children map in order to firstIndex, secondIndex, thirdIndex, fourthIndex
			// and lastIndex; a missing child leaves its slot as Names had it.
			cover.setValue(com.e247.juke.entities.Names.firstIndex, text);
			state = CoverState.COVER;
		}
		
		if (state == CoverState.MEDIUM && "medium".equals(localName)) {
			cover.setValue(com.e247.juke.entities.Names.secondIndex, text);
			state = CoverState.COVER;
		}
		
		if (state == CoverState.BIG && "big".equals(localName)) {
			cover.setValue(com.e247.juke.entities.Names.thirdIndex, text);
			state = CoverState.COVER;
		}
		
		if (state == CoverState.C320 && "smart320".equals(localName)) {
			cover.setValue(com.e247.juke.entities.Names.fourthIndex, text);
			state = CoverState.COVER;
		}
		
		if (state == CoverState.C640 && "smart640".equals(localName)) {
			cover.setValue(com.e247.juke.entities.Names.lastIndex, text);
			state = CoverState.COVER;
		}								
	}


	@Override
	public void characters(char[] ch, int start, int length) {
		text += new String(ch, start, length);
	}
	

	@Override
	public boolean isFinished() {
		return (state == CoverState.FINISHED);
	}
	
	
	/**
	 * Null until cover closes; the Names object is returned as an Entity.
	 */
	public com.e247.juke.entities.Entity getCover() {
		return (isFinished()) ? cover : null;
	}	
}
