/*
 * Builds a Table of Columns from a genres document by handing each genre element to a genre parser
 * created by the factory, and adds its result once it reports finished. Events inside a genre go
 * to that child; SAX exceptions it throws are logged and parsing goes on. getResult is null until
 * the closing genres tag.
 */
package com.e247.juke.parser;

import android.util.Log;

import com.e247.juke.entities.Column;
import com.e247.juke.entities.Table;
import com.e247.util.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class GenresParser extends ElementParser {
	private String tag = this.getClass().toString();
	
	private GenresParserState state = GenresParserState.START;
	/**
	 * Always set to GENRES when a child starts; a finished child's result is added only when this
	 * equals GENRES.
	 */
	private GenresParserState returnState;
	private Table genres = new Table();

	public GenresParser(ParserFactory factory) {
		super(factory);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (state == GenresParserState.START && "genres".equals(localName)) {
			state = GenresParserState.GENRES;
		}
		if (state == GenresParserState.GENRES && "genre".equals(localName)) {
			// GENRE lasts only within this one call: the check below sees the same genre tag and
			// moves on to CHILDPARSER, and the tag is then forwarded so the child starts on its
			// own root.
			state = GenresParserState.GENRE;
		}
		if (state == GenresParserState.GENRE && "genre".equals(localName)) {
			state = GenresParserState.CHILDPARSER;
			childParser = factory.createGenreParser();
			returnState = GenresParserState.GENRES;
		}
		try {
			if (state == GenresParserState.CHILDPARSER && childParser != null) {
				childParser.startElement(uri, localName, qName, attributes);
			}
		} catch (SAXException ex) {
			Log.e(tag, ex.getMessage());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (state == GenresParserState.GENRES && "genres".equals(localName)) {
			state = GenresParserState.FINISHED;
		}
		if (state == GenresParserState.CHILDPARSER && childParser != null) {
			try {
				childParser.endElement(uri, localName, qName);
			} catch (SAXException ex) {
				Logger.error(tag, ex.getMessage());
			}
			if (childParser.isFinished() && returnState == GenresParserState.GENRES) {
				genres.addColumn((Column) childParser.getResult());
				state = returnState;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (state == GenresParserState.CHILDPARSER && childParser != null) {
			try {
				childParser.characters(ch, start, length);
			} catch (SAXException ex) {
				Logger.error(tag, ex.getMessage());
			}
		} else {
			text += new String(ch, start, length);
		}
	}

	@Override
	public boolean isFinished() {
		return state == GenresParserState.FINISHED;
	}

	@Override
	public Object getResult() {
		return isFinished() ? genres : null;
	}

}
