/*
 * Collects autocomplete suggestions. Inside autocomplete and then items, each item start element
 * becomes a Contact built from its label, contentId and contentType attributes. Closing items
 * returns to AUTOCOMPLETE and closing autocomplete finishes; until then getItems returns null.
 */
package com.e247.juke.parser;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;

public class AutocompleteParser extends ElementParser {
	
	private String logTag = this.getClass().toString();
	private AutocompleteState state = AutocompleteState.START;
	private List<com.e247.juke.entities.Contact> items = new ArrayList<com.e247.juke.entities.Contact>();
	
	@Override
	public Object getResult() {
		return getItems();
	}
		
	public AutocompleteParser(ParserFactory factory) {
		super(factory);
	}
	

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		if (state == AutocompleteState.START && "autocomplete".equals(localName)) {
			state = AutocompleteState.AUTOCOMPLETE;
		}
		
		if (state == AutocompleteState.AUTOCOMPLETE && "items".equals(localName)) {
			state = AutocompleteState.ITEMS;
		}
		
		// Items are read only from attributes and appended in document order; an item element has
		// no end handling, and duplicates are kept as separate entries.
		if (state == AutocompleteState.ITEMS && "item".equals(localName)) {
			com.e247.juke.entities.Contact item = new com.e247.juke.entities.Contact();
			item.setLabel(attributes.getValue("label"));
			item.setContentId(attributes.getValue("contentId"));
			item.setContentType(attributes.getValue("contentType"));
			items.add(item);						
		}
	}
	

	@Override
	public void endElement(String uri, String localName, String qName) {
		
		if (state == AutocompleteState.AUTOCOMPLETE && "autocomplete".equals(localName)) {
			state = AutocompleteState.FINISHED;
		}
		
		if (state == AutocompleteState.ITEMS && "items".equals(localName)) {
			state = AutocompleteState.AUTOCOMPLETE;
		}		
	}


	@Override
	public void characters(char[] ch, int start, int length) {
		text += new String(ch, start, length);
	}
	

	@Override
	public boolean isFinished() {
		return (state == AutocompleteState.FINISHED);
	}

	
	/**
	 * Returns the parser's own list, not a copy, and only once FINISHED; an items element with no
	 * item children yields an empty list.
	 */
	public List<com.e247.juke.entities.Contact> getItems() {
		return (isFinished()) ? items : null;
	}	
}
