/*
 * Builds a MyJukeEntry for one track element from SAX events. The track start reads the id and
 * isPlay attributes. Title, artist, position and length are text fields stored at their end tags,
 * while created_date, cover and album go to child parsers whose results are attached according to
 * the child's class. Child events are forwarded until the child finishes, then the state returns
 * to TRACK, and the track is exposed only after its own end tag.
 */
package com.e247.juke.parser;

import com.e247.juke.entities.Album;
import com.e247.juke.entities.Artist;
import com.e247.juke.entities.DateBuilder;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.MyJukeEntry;
import com.e247.juke.entities.Names;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.e247.util.log.Logger;
import com.e247.text.StringUtils;

public class TrackParser extends ElementParser {
  private String tag = getClass().toString();
  private TrackParserState state = TrackParserState.START;
  private MyJukeEntry track = new MyJukeEntry();
  
  public TrackParser(ParserFactory factory) {
    super(factory);
  }
  
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    if (state == TrackParserState.START && "track".equals(localName)) {
      track.setId(attributes.getValue("id"));
      
      // Only an exact "false" isPlay value marks the track unplayable; a missing or different
      // value leaves the default.
      if ("false".equals(attributes.getValue("isPlay"))) {
        track.setPlayable(false);
      }
      
      state = TrackParserState.TRACK;
    }
    
    // The separate ifs let the track start tag fall into this block, but it matches no field name,
    // so only later child tags change the state.
    if (state == TrackParserState.TRACK) {
      if ("title".equals(localName)) {
        state = TrackParserState.TITLE;
        text = "";
      } else if ("artist".equals(localName)) {
        Artist artist = new Artist();
        track.setArtist(artist);
        artist.setId(attributes.getValue("id"));
        artist.setMid(attributes.getValue("mid"));
        
        state = TrackParserState.ARTIST;
        text = "";
      } else if ("position".equals(localName)) {
        state = TrackParserState.POSITION;
        text = "";
      } else if ("length".equals(localName)) {
        state = TrackParserState.LENGTH;
        text = "";
      } else if ("created_date".equals(localName)) {
        state = TrackParserState.CHILDPARSER;
        childParser = factory.createDateParser();
      } else if ("cover".equals(localName)) {
        state = TrackParserState.CHILDPARSER;
        childParser = factory.createCoverParser();
      } else if ("album".equals(localName)) {
        // An album inside a track is parsed by a full album child, so any tracks nested in that
        // album go to the child, not to this parser.
        state = TrackParserState.CHILDPARSER;
        childParser = factory.createAlbumParser();
      }
    }
    
    try {
      // The child also receives the start tag that created it, as its own opening element.
      if (state == TrackParserState.CHILDPARSER && childParser != null) {
        childParser.startElement(uri, localName, qName, attributes);
      }
    } catch (SAXException ex) {
      Logger.error(tag, ex.getMessage());
    }
  }
  
  @Override
  public void endElement(String uri, String localName, String qName) {
    // Reached only from TRACK, so a track end tag seen while a child is active goes to the child
    // instead.
    if (state == TrackParserState.TRACK && "track".equals(localName)) {
      state = TrackParserState.FINISHED;
    }
    
    if (state == TrackParserState.TITLE && "title".equals(localName)) {
      track.setTitle(text);
      
      state = TrackParserState.TRACK;
    }
    
    if (state == TrackParserState.POSITION && "position".equals(localName)) {
      track.setPosition(text);
      
      state = TrackParserState.TRACK;
    }
    // Unlike position, length must parse as an int: blank text is skipped, and text such as "3:45"
    // throws and is swallowed, leaving the duration unset.
    if (state == TrackParserState.LENGTH && "length".equals(localName)) {
      try {
        if (!StringUtils.isBlank(text)) {
          track.setDuration(Integer.parseInt(text));
        }
      } catch (Exception e) {
      }
      
      state = TrackParserState.TRACK;
    }
    
    if (state == TrackParserState.ARTIST && "artist".equals(localName)) {
      track.getArtist().setName(text);
      
      state = TrackParserState.TRACK;
    }
    
    if (state == TrackParserState.CHILDPARSER && childParser != null) {
      try {
        childParser.endElement(uri, localName, qName);
      } catch (SAXException ex) {
        Logger.error(tag, ex.getMessage());
      }
      
      // The result is routed by the child's class, and every child type returns the state to TRACK
      // once finished.
      if (childParser.isFinished()) {
        if (childParser instanceof CoverParser) {
          track.setCover((Names) childParser.getResult());
        } else if (childParser instanceof AlbumParser) {
          track.setAlbum((Album) childParser.getResult());
        } else if (childParser instanceof DateParser) {
          track.setDate((DateBuilder) childParser.getResult());
        }
        
        state = TrackParserState.TRACK;
      }
    }
  }
  
  @Override
  public void characters(char[] ch, int start, int length) {
    if (state == TrackParserState.CHILDPARSER && childParser != null) {
      try {
        childParser.characters(ch, start, length);
      } catch (SAXException ex) {
        Logger.error(tag, ex.getMessage());
      }
    } else {
      // Appended across calls because SAX may deliver one text node in pieces.
      text += new String(ch, start, length);
    }
  }
  
  @Override
  public boolean isFinished() {
    return state == TrackParserState.FINISHED;
  }
  
  public Entity getTrack() {
    // Null until the track end tag has been seen.
    return isFinished() ? track : null;
  }
  
  @Override
  public Object getResult() {
    return getTrack();
  }
}
