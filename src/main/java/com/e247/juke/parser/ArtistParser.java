/*
 * Builds one artist entity from an artist XML element through SAX callbacks, such as those
 * SimilarArtistsParser forwards. A state field tracks which part of the element is open. Name text
 * is gathered in the inherited text buffer. Each track or album element is handed to a fresh child
 * parser from the factory, and its finished result is added to the artist. getResult yields the
 * artist only after the closing artist tag sets FINISHED.
 */
package com.e247.juke.parser;

import android.util.Log;

import com.e247.util.log.Logger;
import com.e247.juke.entities.Track;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class ArtistParser extends ElementParser {

	private String logTag = this.getClass().toString();
	private ArtistState state = ArtistState.START;
	
	// the results of the parser: an entity of an artist
	private com.e247.juke.entities.Artist artist = new com.e247.juke.entities.Artist();
	
	/**
	 * Which list, tracks or albums, the current child belongs to; endElement uses it to pick the
	 * add method and the state to resume.
	 */
	private ArtistState returnState;
	
	@Override
	public Object getResult() {
		return getArtist();
	}
	
	public ArtistParser(ParserFactory factory) {				
		super(factory);
	}

	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		// parse the artist id
		if (state == ArtistState.START && "artist".equals(localName)) {
			// Only an artist start seen in START fills the id and master id, from the id and mid
			// attributes.
			artist.setId(attributes.getValue("id"));
			artist.setMasterId(attributes.getValue("mid"));
			state = ArtistState.ARTIST; 
		}
		
		if(state == ArtistState.ARTIST) {
			
			// parse the name
			if ("name".equals(localName)) {
				state = ArtistState.NAME;
				text = "";
			// parse the tracks
			} else if ("tracks".equals(localName)) {
				state = ArtistState.TRACKS;
			// parse the albums
			} else if ("albums".equals(localName)) {
				state = ArtistState.ALBUMS;
			}	
		}
		
		if (state == ArtistState.TRACKS && "track".equals(localName)) {
			// The child is set before the forwarding below, so it receives this track start tag
			// itself and can read its attributes.
			state = ArtistState.CHILDPARSER;
			childParser = factory.createTrackParser2();
			returnState = ArtistState.TRACKS;
		}
		
		if (state == ArtistState.ALBUMS && "album".equals(localName)) {
			state = ArtistState.CHILDPARSER;
			childParser = factory.createAlbumParser();
			returnState = ArtistState.ALBUMS;
		}		
															
		try {
			if (state == ArtistState.CHILDPARSER &&
				childParser != null) {
					childParser.startElement(uri, localName, qName, attributes);
			}
		} catch (SAXException e) {
			Log.e(logTag, e.getMessage());
		}
	}
	

	@Override
	public void endElement(String uri, String localName, String qName) {
		
		if (state == ArtistState.ARTIST && "artist".equals(localName)) {
			state = ArtistState.FINISHED;
		}	
			
		if (state == ArtistState.NAME && "name".equals(localName)) {
			artist.setName(text);
			state = ArtistState.ARTIST;
		}
		
		if (state == ArtistState.TRACKS && "tracks".equals(localName)) {
			state = ArtistState.ARTIST;
		}
		
		if (state == ArtistState.ALBUMS && "albums".equals(localName)) {
			state = ArtistState.ARTIST;
		}						
		
		// While a child is active the checks above cannot match, since they need other states, so
		// the child sees every end tag. Once it reports finished, its result is cast by
		// returnState and the state returns to TRACKS or ALBUMS for the next sibling.
		if (state == ArtistState.CHILDPARSER &&
			childParser != null) {
				try {
					childParser.endElement(uri, localName, qName);
				} catch (SAXException e) {
					Logger.error(logTag, e.getMessage());
				}
				if (childParser.isFinished()) {
					if (returnState == ArtistState.TRACKS) {
						artist.addTrack((Track)childParser.getResult());
						state = ArtistState.TRACKS;
					}
					if (returnState == ArtistState.ALBUMS) {
						artist.addAlbum((com.e247.juke.entities.Album)childParser.getResult());
						state = ArtistState.ALBUMS;
					}
				}
		}							
	}


	@Override
	public void characters(char[] ch, int start, int length) {
		if (state == ArtistState.CHILDPARSER &&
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
		return (state == ArtistState.FINISHED);
	}
	
	
	/**
	 * Null until the closing artist tag has set FINISHED, so callers can tell an incomplete parse
	 * from a result.
	 */
	public com.e247.juke.entities.Entity getArtist() {
		return (isFinished()) ? artist : null;
	}	
}
