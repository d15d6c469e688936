/*
 * Builds a Library from a mixtapes document. It waits for mixtapes, then takes the marquee id
 * attribute and reads the comment text. The playlists element goes to a playlists child parser,
 * and the playlists of the resulting PlaylistGroup are added to the library. Events are forwarded
 * to the child while it is active, and the library is exposed only after the marquee end tag.
 */
package com.e247.juke.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.e247.util.log.Logger;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.Library;
import com.e247.juke.entities.PlaylistGroup;

public class MarqueeParser extends ElementParser {
  private String tag = getClass().toString();
  private MarqueeParserState state = MarqueeParserState.START;
  private Library marquee = new Library();
  
  public MarqueeParser(ParserFactory factory) {
    super(factory);
  }
  
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    if (state == MarqueeParserState.START && "mixtapes".equals(localName)) {
      state = MarqueeParserState.MIXTAPES;
    }
    
    // A marquee is recognised only inside mixtapes.
    if (state == MarqueeParserState.MIXTAPES && "marquee".equals(localName)) {
      marquee.setId(attributes.getValue("id"));
      
      state = MarqueeParserState.MARQUEE;
    }
    
    if (state == MarqueeParserState.MARQUEE) {
      if ("comment".equals(localName)) {
        state = MarqueeParserState.COMMENT;
        text = "";
      } else if ("playlists".equals(localName)) {
        state = MarqueeParserState.PLAYLISTS;
        text = "";
      }
    }
    
    if (state == MarqueeParserState.PLAYLISTS && "playlists".equals(localName)) {
      state = MarqueeParserState.CHILDPARSER;
      childParser = factory.createPlaylistsParser();
    }
    
    try {
      if (state == MarqueeParserState.CHILDPARSER && childParser != null) {
        childParser.startElement(uri, localName, qName, attributes);
      }
    } catch (SAXException ex) {
      Logger.error(tag, ex.getMessage());
    }
  }
  
  @Override
  public void endElement(String uri, String localName, String qName) {
    if (state == MarqueeParserState.MARQUEE && "marquee".equals(localName)) {
      state = MarqueeParserState.FINISHED;
    }
    
    if (state == MarqueeParserState.COMMENT && "comment".equals(localName)) {
      marquee.setComment(text);
      
      state = MarqueeParserState.MARQUEE;
    }
    
    if (state == MarqueeParserState.PLAYLISTS && "playlists".equals(localName)) {
      state = MarqueeParserState.MARQUEE;
    }
    
    if (state == MarqueeParserState.CHILDPARSER && childParser != null) {
      try {
        childParser.endElement(uri, localName, qName);
      } catch (SAXException ex) {
        Logger.error(tag, ex.getMessage());
      }
      
      // The child finishes on its own closing tag; its playlists are added before the state
      // returns to MARQUEE.
      if (childParser.isFinished()) {
        PlaylistGroup playlistGroup = (PlaylistGroup) childParser.getResult();
        marquee.addItems(playlistGroup.getPlaylists());
        
        state = MarqueeParserState.MARQUEE;
      }
    }
  }
  
  @Override
  public void characters(char[] ch, int start, int length) {
    if (state == MarqueeParserState.CHILDPARSER && childParser != null) {
      try {
        childParser.characters(ch, start, length);
      } catch (SAXException ex) {
        Logger.error(tag, ex.getMessage());
      }
    } else {
      // Text outside the child accumulates from the last reset, so the comment is whatever text
      // follows its start tag.
      text += new String(ch, start, length);
    }
  }
  
  @Override
  public boolean isFinished() {
    return state == MarqueeParserState.FINISHED;
  }
  
  public Entity getMarquee() {
    // Null until the marquee end tag; the mixtapes end tag is never examined.
    return isFinished() ? marquee : null;
  }
  
  @Override
  public Object getResult() {
    return getMarquee();
  }
}
