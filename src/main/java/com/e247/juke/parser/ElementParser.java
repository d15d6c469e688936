package com.e247.juke.parser;

import org.xml.sax.helpers.DefaultHandler;

/**
 * Generic parser class used for the different elements in the API response
 * events. For on-the-fly parsing, SAX parsing is used. Because elements
 * frequently are included in other elements (e.g. tracks in albums) parsers can
 * be nested.
 */
public abstract class ElementParser extends DefaultHandler {

    /**
     * Text element used to hold element body text content. Text is stored in
     * between calls to the characters(char ch[], int start, int length) method
     */
    protected String text;

    /**
     * Child parser of this parser. Child parsers are delegated the job to parse
     * the events of their elements.
     */
    protected ElementParser childParser;
    
    /** The parser factory that created this parser. */
    protected ParserFactory factory;
    
    /**
     * Default constructor.
     * 
     * @param factory The parser factory.
     */
    public ElementParser(ParserFactory factory) {
        // Subclasses use this factory to create the child parsers for nested elements.
        this.factory = factory;
    }
    
    /**
     * Indicates whether the parser has finished its job.
     * 
     * @return True if the parser has finished its job. Otherwise false.
     */
    public abstract boolean isFinished();

    /**
     * Returns the result of the parsed event.
     * 
     * @return An entity if successful. Otherwise null.
     */
    public abstract Object getResult();

}
