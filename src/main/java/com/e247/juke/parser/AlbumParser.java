/*
 * Builds one Album from SAX events as a state machine. An album element moves the state from START
 * to ALBUM, and each simple field element switches to a field state that collects text until its
 * end tag stores it and returns to ALBUM. Cover and track elements are handed to child parsers
 * from the factory. While a child is active every event is forwarded to it, and its finished
 * result is attached before the state moves back. The album is exposed only once its closing tag
 * sets FINISHED.
 */
package com.e247.juke.parser;

import android.util.Log;

import com.e247.util.log.Logger;
import com.e247.juke.entities.Album;
import com.e247.juke.entities.Artist;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.Names;
import com.e247.juke.entities.Track;
import com.e247.text.StringUtils;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class AlbumParser extends ElementParser {
  private String tag = getClass().toString();
  /**
   * Single-use: no event leaves FINISHED, so each album needs a new parser instance.
   */
  private AlbumField state = AlbumField.START;
  private Album album = new Album();
  
  public AlbumParser(ParserFactory factory) {
    super(factory);
  }
  
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    // The checks in this method are separate ifs, not else-ifs, so a state set by one check is
    // seen by the later checks in the same call.
    if (state == AlbumField.START && "album".equals(localName)) {
      album.setId(attributes.getValue("id"));
      
      state = AlbumField.ALBUM;
    }
    
    if (state == AlbumField.ALBUM) {
      if ("title".equals(localName)) {
        state = AlbumField.TITLE;
        // Resetting text at each field start discards whitespace gathered between fields, because
        // characters appends in every non-child state.
        text = "";
      } else if ("artist".equals(localName)) {
        Artist artist = new Artist();
        album.setArtist(artist);
        artist.setId(attributes.getValue("id"));
        artist.setMid(attributes.getValue("mid"));
        
        state = AlbumField.ARTIST;
        text = "";
      } else if ("genre".equals(localName)) {
        state = AlbumField.GENRE;
        text = "";
      } else if ("release".equals(localName)) {
        state = AlbumField.RELEASE;
        text = "";
      } else if ("publish".equals(localName)) {
        state = AlbumField.PUBLISH;
        text = "";
      } else if ("length".equals(localName)) {
        state = AlbumField.LENGTH;
        text = "";
      } else if ("label".equals(localName)) {
        state = AlbumField.LABEL;
        text = "";
      } else if ("cover".equals(localName)) {
        // The cover start tag itself then reaches the forwarding block below, so the new child
        // parser sees its own opening element.
        state = AlbumField.CHILDPARSER;
        childParser = factory.createCoverParser();
      } else if ("tracks".equals(localName)) {
        String value = attributes.getValue("count");
        // A count that StringUtils.isNumeric rejects leaves the track count unset.
        if (StringUtils.isNumeric(value)) {
          album.setTrackCount(Integer.parseInt(value));
        }
        
        state = AlbumField.TRACKS;
        text = "";
      }
    }
    
    // Track elements are recognised only inside tracks, and each one gets a fresh child parser, so
    // no state carries over between tracks.
    if (state == AlbumField.TRACKS && "track".equals(localName)) {
      state = AlbumField.CHILDPARSER;
      childParser = factory.createTrackParser2();
    }
    
    try {
      if (state == AlbumField.CHILDPARSER && childParser != null) {
        childParser.startElement(uri, localName, qName, attributes);
      }
    } catch (SAXException ex) {
      Log.e(tag, ex.getMessage());
    }
  }
  
  @Override
  public void endElement(String uri, String localName, String qName) {
    // Reached only from ALBUM, and field states return to ALBUM only on their own end tag, so the
    // album closes only when no field or child is open.
    if (state == AlbumField.ALBUM && "album".equals(localName)) {
      state = AlbumField.FINISHED;
    }
    
    if (state == AlbumField.TITLE && "title".equals(localName)) {
      album.setTitle(text);
      
      state = AlbumField.ALBUM;
    }
    
    if (state == AlbumField.LENGTH && "length".equals(localName)) {
      // parseInt does not trim, so text such as " 245 " throws and, like any non-numeric value,
      // leaves the length unset instead of failing the parse.
      try {
        if (!StringUtils.isBlank(text)) {
          album.setLength(Integer.parseInt(text));
        }
      } catch (Exception e) {
      }
      
      state = AlbumField.ALBUM;
    }
    
    if (state == AlbumField.LABEL && "label".equals(localName)) {
      album.setLabel(text);
      
      state = AlbumField.ALBUM;
    }
    
    if (state == AlbumField.RELEASE && "release".equals(localName)) {
      album.setRelease(text);
      
      state = AlbumField.ALBUM;
    }
    
    if (state == AlbumField.PUBLISH && "publish".equals(localName)) {
      album.setPublish(text);
      
      state = AlbumField.ALBUM;
    }
    
    if (state == AlbumField.GENRE && "genre".equals(localName)) {
      album.setGenre(text);
      
      state = AlbumField.ALBUM;
    }
    
    if (state == AlbumField.ARTIST && "artist".equals(localName)) {
      // Relies on the Artist that was attached at the artist start tag.
      album.getArtist().setName(text);
      
      state = AlbumField.ALBUM;
    }
    
    if (state == AlbumField.TRACKS && "tracks".equals(localName)) {
      state = AlbumField.ALBUM;
    }
    
    // The end tag is forwarded first so the child can reach its finished state on this same event;
    // its result is then collected.
    if (state == AlbumField.CHILDPARSER && childParser != null) {
      try {
        childParser.endElement(uri, localName, qName);
      } catch (SAXException ex) {
        Log.e(tag, ex.getMessage());
      }
      
      if (childParser.isFinished()) {
        if (childParser instanceof CoverParser) {
          album.setCover((Names) childParser.getResult());
          
          // A cover returns to ALBUM, while a track returns to TRACKS so that the next sibling
          // track is picked up.
          state = AlbumField.ALBUM;
        } else if (childParser instanceof TrackParser2) {
          Track track = ((Track) childParser.getResult());
          // tracks listed inside an album may omit their own album element
          if (track.getAlbum() == null) {
            track.setAlbum(album);
          }
          
          album.addTrack(track);
          
          state = AlbumField.TRACKS;
        }
      }
    }
  }
  
  @Override
  public void characters(char[] ch, int start, int length) {
    if (state == AlbumField.CHILDPARSER && childParser != null) {
      try {
        childParser.characters(ch, start, length);
      } catch (SAXException ex) {
        Logger.error(tag, ex.getMessage());
      }
    } else {
      // Text is appended, not replaced, because SAX may split one text node over several calls.
      text += new String(ch, start, length);
    }
  }
  
  @Override
  public boolean isFinished() {
    return state == AlbumField.FINISHED;
  }
  
  public Entity getAlbum() {
    // Null until the closing album tag has been seen, so a truncated document yields no album.
    return isFinished() ? album : null;
  }
  
  @Override
  public Object getResult() {
    return getAlbum();
  }
}
