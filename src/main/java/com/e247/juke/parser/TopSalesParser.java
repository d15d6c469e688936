/*
 * Collects the tracks and albums under a topsales element into one MediaCollection, in document
 * order. Each track or album start creates a fresh child parser from the factory, and that child
 * gets the start tag and all following events. When the child finishes, its result is appended and
 * the state is restored from previousState. The collection is available only after the topsales
 * end tag.
 */
package com.e247.juke.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.e247.util.log.Logger;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.MediaCollection;

public class TopSalesParser extends ElementParser {
  private String tag = getClass().toString();
  // state to return to once the child parser has finished
  private TopSalesParserState previousState;
  private TopSalesParserState state = TopSalesParserState.START;
  private MediaCollection topSales = new MediaCollection();
  
  public TopSalesParser(ParserFactory factory) {
    super(factory);
  }
  
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    if (state == TopSalesParserState.START && "topsales".equals(localName)) {
      state = TopSalesParserState.TOPSALES;
    }
    
    if (state == TopSalesParserState.TOPSALES) {
      if ("track".equals(localName)) {
        previousState = TopSalesParserState.TOPSALES;
        state = TopSalesParserState.CHILDPARSER;
        childParser = factory.createTrackParser();
      } else if ("album".equals(localName)) {
        previousState = TopSalesParserState.TOPSALES;
        state = TopSalesParserState.CHILDPARSER;
        childParser = factory.createAlbumParser();
      }
    }
    
    try {
      // The start tag that created the child is forwarded as well, so the child sees its own
      // opening element.
      if (state == TopSalesParserState.CHILDPARSER && childParser != null) {
        childParser.startElement(uri, localName, qName, attributes);
      }
    } catch (SAXException ex) {
      Logger.error(tag, ex.getMessage());
    }
  }
  
  @Override
  public void endElement(String uri, String localName, String qName) {
    // Checked before forwarding and only from TOPSALES, so topsales closes only when no child is
    // active.
    if (state == TopSalesParserState.TOPSALES && "topsales".equals(localName)) {
      state = TopSalesParserState.FINISHED;
    }
    
    if (state == TopSalesParserState.CHILDPARSER && childParser != null) {
      try {
        childParser.endElement(uri, localName, qName);
      } catch (SAXException ex) {
        Logger.error(tag, ex.getMessage());
      }
      
      if (childParser.isFinished()) {
        // Each finished child adds exactly one item; anything nested inside it, such as an album's
        // tracks, stays with that child's result.
        topSales.addItem((Entity) childParser.getResult());
        
        state = previousState;
      }
    }
  }
  
  @Override
  public void characters(char[] ch, int start, int length) {
    if (state == TopSalesParserState.CHILDPARSER && childParser != null) {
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
    return state == TopSalesParserState.FINISHED;
  }
  
  public MediaCollection getTopSales() {
    // Null until the topsales end tag has been seen.
    return isFinished() ? topSales : null;
  }
  
  @Override
  public Object getResult() {
    return getTopSales();
  }
}
