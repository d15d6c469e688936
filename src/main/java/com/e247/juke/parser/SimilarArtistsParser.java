/*
 * Reads a similarArtists response into an ArtistListResult. The count attribute is stored as
 * given, and each artist element is parsed by a fresh ArtistParser from the factory, whose
 * finished artist is added to the list. While a child is active, every start, end and character
 * event is forwarded to it, so artist elements nested inside tracks never reach this parser's own
 * checks. The list is returned only after similarArtists closes.
 */
package com.e247.juke.parser;

import android.util.Log;

import com.e247.util.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class SimilarArtistsParser extends ElementParser {
	
	private String logTag = this.getClass().toString();
	private SimilarArtistsState state = SimilarArtistsState.START;
	private com.e247.juke.entities.ArtistListResult artists = new com.e247.juke.entities.ArtistListResult();
	/**
	 * State to pair with a finished child; in this class it is only ever set to ARTIST.
	 */
	private SimilarArtistsState returnState;
	
	public SimilarArtistsParser(ParserFactory factory) {
		super(factory);
	}

	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
				
		if (state == SimilarArtistsState.START && "similarArtists".equals(localName)) {
			state = SimilarArtistsState.SIMILARARTIST;
			artists.setCount(attributes.getValue("count"));
		}
		
		// These two checks run in sequence, so one artist start tag moves SIMILARARTIST through
		// ARTIST to CHILDPARSER within a single call, and the child then receives that same tag.
		if (state == SimilarArtistsState.SIMILARARTIST && "artist".equals(localName)) {
			state = SimilarArtistsState.ARTIST;
		}
		
		if (state == SimilarArtistsState.ARTIST && "artist".equals(localName)) {
			state = SimilarArtistsState.CHILDPARSER;
			childParser = factory.createArtistParser();
			returnState = SimilarArtistsState.ARTIST;
		}
		
		try {
			if (state == SimilarArtistsState.CHILDPARSER &&
				childParser != null) {
					childParser.startElement(uri, localName, qName, attributes);
			}
		} catch (SAXException e) {
			Log.e(logTag, e.getMessage());
		}
	}

	
	@Override
	public void endElement(String uri, String localName, String qName) {
		
		if (state == SimilarArtistsState.SIMILARARTIST && "similarArtists".equals(localName)) {
			state = SimilarArtistsState.FINISHED;
		}
		
		if (state == SimilarArtistsState.ARTIST && "artist".equals(localName)) {
			state = SimilarArtistsState.SIMILARARTIST;
		}					
		
		if (state == SimilarArtistsState.CHILDPARSER &&
			childParser != null) {
				try {
					childParser.endElement(uri, localName, qName);
				} catch (SAXException e) {
					Logger.error(logTag, e.getMessage());
				}
				// ArtistParser's result is its Artist once finished, hence the cast; the state
				// then returns to SIMILARARTIST for the next artist.
				if (childParser.isFinished() &&
					returnState == SimilarArtistsState.ARTIST) {
						artists.addArtist((com.e247.juke.entities.Artist)childParser.getResult());
						state = SimilarArtistsState.SIMILARARTIST;
				}
		}							
	}


	@Override
	public void characters(char[] ch, int start, int length) {
		if (state == SimilarArtistsState.CHILDPARSER &&
			childParser != null) {
				try {
					childParser.characters(ch, start, length);
				} catch (SAXException e) {
					Logger.error(logTag, e.getMessage());
				}
		} else {
			text += new String(ch, start, length);
		}
	}

	
	@Override
	public boolean isFinished() {
		return (state == SimilarArtistsState.FINISHED);
	}

	
	@Override
	public Object getResult() {
		return (isFinished()) ? artists : null;
	}
}
