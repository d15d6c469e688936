/*
 * Builds a Track from a track XML element through SAX callbacks. Simple children such as title,
 * genre, position, length, label, release and publish each clear the text buffer at start and
 * store it at end. The artist child becomes a new Artist with an id, a master id and a name. Cover
 * and album elements go to child parsers from the factory, and the finished child's class decides
 * which Track setter receives its result. getTrack returns null until the closing track tag.
 */
package com.e247.juke.parser;

import com.e247.util.log.Logger;
import com.e247.text.StringUtils;
import com.e247.juke.entities.Track;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class TrackParser2 extends ElementParser {
	
	private String logTag = this.getClass().toString();
	private TrackState state = TrackState.START;
	
	// the results of the parser: an entity of a track
	private Track track = new Track();
	
	@Override
	public Object getResult() {
		return getTrack();
	}
	
	public TrackParser2(ParserFactory factory) {
		super(factory);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		
		// parse the track id
		if (state == TrackState.START && "track".equals(localName)) {
			track.setId(attributes.getValue("id"));
			// check if isPlayable
			String isPlayable = attributes.getValue("isPlay");
			// Only the exact value "false" marks the track unplayable; an absent attribute or any
			// other value, such as "FALSE", leaves playable untouched.
			if ("false".equals(isPlayable)) {
				track.setPlayable(false);
			}
			state = TrackState.TRACK; 
		}
		
		if(state == TrackState.TRACK) {
			// parse the title
			if ("title".equals(localName)) {
				state = TrackState.TITLE;
				text = "";
			// parse the artist's id, master id (mid) and name
			} else if ("artist".equals(localName)) {
				// The Artist is attached before its name is known; endElement later fetches it
				// through getArtist to set the name from the element's text.
				com.e247.juke.entities.Artist artist = new com.e247.juke.entities.Artist();
				track.setArtist(artist);
				
				artist.setId(attributes.getValue("id"));
				artist.setMasterId(attributes.getValue("mid"));
				
				state = TrackState.ARTIST;
				text = "";
			} else if ("genre".equals(localName)) {
				state = TrackState.GENRE;
				text = "";
			} else if ("position".equals(localName)) {
				state = TrackState.POSITION;
				text = "";
			} else if ("length".equals(localName)) {
				state = TrackState.LENGTH;
				text = "";
			} else if ("label".equals(localName)) {
				state = TrackState.LABEL;
				text = "";
			} else if ("release".equals(localName)) {
				state = TrackState.RELEASE;
				text = "";
			} else if ("publish".equals(localName)) {
				state = TrackState.PUBLISH;
				text = "";
			} else if ("cover".equals(localName)) {
				state = TrackState.CHILDPARSER;
				childParser = factory.createCoverParser();
			} else if ("album".equals(localName)) {
				state = TrackState.CHILDPARSER;
				childParser = factory.createAlbumParser();
			}
		}
		
		try {
			if (state == TrackState.CHILDPARSER &&
				childParser != null) {
					// The child receives the cover or album start tag itself and, while active,
					// every nested start tag, including artist elements inside an album.
					childParser.startElement(uri, localName, qName, attributes);
			}
		} catch (SAXException e) {
			Logger.error(logTag, e.getMessage());
		}
	}

	
	@Override
	public void endElement(String uri, String localName, String qName) {
		
		if (state == TrackState.TRACK && "track".equals(localName)) {
			state = TrackState.FINISHED;
		}
		
		if (state == TrackState.TITLE && "title".equals(localName)) {
			// The title text is stored through setSubtitle.
			track.setSubtitle(text);
			state = TrackState.TRACK;
		}
		
		if (state == TrackState.GENRE && "genre".equals(localName)) {
			track.setGenre(text);
			state = TrackState.TRACK;
		}
		
		if (state == TrackState.POSITION && "position".equals(localName)) {
			track.setTrackPosition(text);
			state = TrackState.TRACK;
		}
		
		if (state == TrackState.LENGTH && "length".equals(localName)) {
			try {
				// Blank text leaves the duration unset. "245" sets 245, while "3:45" or " 245"
				// with a space makes Integer.parseInt throw, and the empty catch then leaves the
				// duration unset and lets parsing continue.
				if (!StringUtils.isBlank(text)) {
					int duration = Integer.parseInt(text);
					track.setDuration(duration);
				}
			} catch (Exception ex) {
			}
			state = TrackState.TRACK;
		}
		
		if (state == TrackState.LABEL && "label".equals(localName)) {
			track.setLabel(text);
			state = TrackState.TRACK;
		}
		
		if (state == TrackState.RELEASE && "release".equals(localName)) {
			track.setRelease(text);
			state = TrackState.TRACK;
		}
		
		if (state == TrackState.PUBLISH && "publish".equals(localName)) {
			track.setPublish(text);
			state = TrackState.TRACK;
		}
		
		// set the artists name
		if (state == TrackState.ARTIST && "artist".equals(localName)) {
			track.getArtist().setName(text);
			state = TrackState.TRACK;
		}
		
		// parse cover and album here
		if (state == TrackState.CHILDPARSER &&
			childParser != null) {
				try {
					childParser.endElement(uri, localName, qName);
				} catch (SAXException e) {
					Logger.error(logTag, e.getMessage());
				}
				// Unlike ArtistParser there is no return state: the child's class picks setNames
				// for a CoverParser or setAlbum for an AlbumParser, and either way the state goes
				// back to TRACK.
				if (childParser.isFinished()) {
					if (childParser instanceof CoverParser) {
						track.setNames((com.e247.juke.entities.Names)childParser.getResult());
					} else if (childParser instanceof AlbumParser) {
						track.setAlbum((com.e247.juke.entities.Album)childParser.getResult());
					}
					state = TrackState.TRACK;
				}
		}							
	}


	@Override
	public void characters(char[] ch, int start, int length) {
		if (state == TrackState.CHILDPARSER &&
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
		return (state == TrackState.FINISHED);
	}
	
	
	public com.e247.juke.entities.Entity getTrack() {
		return (isFinished()) ? track : null;
	}	
}
