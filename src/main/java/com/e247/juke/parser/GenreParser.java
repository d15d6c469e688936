/*
 * Reads one genre element. Picture values come from the pic95, pic160, pic190 and pic320
 * attributes, the name comes from the element's text, and the parser finishes at the matching end
 * tag.
 */
package com.e247.juke.parser;

import org.xml.sax.Attributes;

import com.e247.juke.entities.Genre;

public class GenreParser extends ElementParser {
  private GenreParserState state = GenreParserState.START;
  private Genre genre = new Genre();
  
  public GenreParser(ParserFactory factory) {
    super(factory);
  }
  
  @Override
  public void startElement(String uri, String localName, String qName, Attributes attributes) {
    if (state == GenreParserState.START && "genre".equals(localName)) {
      // A missing attribute makes getValue return null, and that null is passed on to setValue.
      genre.setValue(Genre.PIC_95, attributes.getValue("pic95"));
      genre.setValue(Genre.PIC_160, attributes.getValue("pic160"));
      genre.setValue(Genre.PIC_190, attributes.getValue("pic190"));
      genre.setValue(Genre.PIC_320, attributes.getValue("pic320"));
      
      state = GenreParserState.GENRE;
    }
    
    // Runs for every start tag while in GENRE, so the name is only the text that follows the most
    // recent start tag.
    if (state == GenreParserState.GENRE) {
      text = "";
    }
  }
  
  @Override
  public void endElement(String uri, String localName, String qName) {
    if (state == GenreParserState.GENRE && "genre".equals(localName)) {
      genre.setName(text);
      
      state = GenreParserState.FINISHED;
    }
    
  }
  
  @Override
  public void characters(char[] ch, int start, int length) {
    text += new String(ch, start, length);
  }
  
  @Override
  public boolean isFinished() {
    return state == GenreParserState.FINISHED;
  }
  
  public Genre getGenre() {
    // Null until the genre end tag has been processed.
    return isFinished() ? genre : null;
  }
  
  @Override
  public Object getResult() {
    return getGenre();
  }
}
