/*
 * Builds a Playlist from a category element delivered as SAX events, driven by a CategoryState
 * machine. Title and description text is collected directly. The cover and each track are handed
 * to child parsers from the factory, and start, character and end events are forwarded to the
 * active child until it reports finished, after which its result is folded into the category. The
 * category is exposed only after its closing tag has been seen in CATEGORY state.
 */
package com.e247.juke.parser;

import com.e247.juke.entities.Entity;
import com.e247.juke.entities.Names;
import com.e247.juke.entities.Playlist;
import com.e247.juke.entities.Track;
import com.e247.util.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser class for category lists.
 */
public class CategoryParser extends ElementParser {

    /** The log tag. */
    private String logTag = this.getClass().toString();

    /** Current state of parser. */
    private CategoryState state = CategoryState.START;

    /** The category that has been parsed. */
    private Playlist category = new Playlist();
    
    /*
     * (non-Javadoc)
     * @see com.e247.juke.parser.ElementParser#getResult()
     */
    @Override
    public Object getResult() {
        return getCategory();
    }

    /**
     * Default constructor.
     * 
     * @param factory The parser factory.
     */
    public CategoryParser(ParserFactory factory) {
        super(factory);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.e247.juke.parser.ElementParser#startElement(java.lang.String,
     * java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {

        // The three blocks below run one after another on the same event, so a state set by an
        // earlier block is seen by a later one; the category start itself passes through the
        // CATEGORY block without matching anything.
        if ((state == CategoryState.START) && "category".equals(localName)) {
            state = CategoryState.CATEGORY;

            // Just get the ID ...
            category.setId(attributes.getValue("id"));
        }

        // Child elements are recognised only in CATEGORY state, so a title nested inside a cover
        // or track goes to the child parser and does not overwrite the category name.
        if (state == CategoryState.CATEGORY) {
            if ("title".equals(localName)) {
                state = CategoryState.TITLE;
                // Clearing text here drops whatever was collected before this element, so
                // endElement reads only this element's body.
                text = "";
            } else if ("description".equals(localName)) {
                state = CategoryState.DESCRIPTION;
                text = "";
            } else if ("cover".equals(localName)) {
                state = CategoryState.CHILDPARSER;
                // The cover element is handed to a CoverParser; endElement stores its result.
                childParser = factory.createCoverParser();
            } else if ("items".equals(localName)) {
                state = CategoryState.ITEMS;
                // The count is passed as the raw attribute string, or null when the attribute is
                // absent.
                category.setTrackCount(attributes.getValue("count"));
            }
        }

        // Each track start in ITEMS gets its own TrackParser2, and the delegation block below
        // forwards this same track start to it.
        if ((state == CategoryState.ITEMS) && "track".equals(localName)) {
            state = CategoryState.CHILDPARSER;
            childParser = factory.createTrackParser2();
        }

        // Exceptions from the child are logged and swallowed, so the rest of the category is still
        // parsed.
        try {
            // Delegate to child parser if in child parser state.
            if ((state == CategoryState.CHILDPARSER) && (childParser != null)) {
                childParser.startElement(uri, localName, qName, attributes);
            }
        } catch (SAXException ex) {
            Logger.error(logTag, ex.getMessage());
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.e247.juke.parser.ElementParser#endElement(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String uri, String localName, String qName) {

        // This is the only transition to FINISHED; a category end seen while a section or child is
        // still open does nothing here.
        if ((state == CategoryState.CATEGORY) && "category".equals(localName)) {
            state = CategoryState.FINISHED;
        }

        if ((state == CategoryState.TITLE) && "title".equals(localName)) {
            category.setName(text);
            state = CategoryState.CATEGORY;
        }

        if ((state == CategoryState.DESCRIPTION) && "description".equals(localName)) {
            category.setDescription(text);
            state = CategoryState.CATEGORY;
        }

        if ((state == CategoryState.ITEMS) && "items".equals(localName)) {
            state = CategoryState.CATEGORY;
        }

        // If in child parser state, delegate to child parser until it's done
        // parsing.
        if ((state == CategoryState.CHILDPARSER) && (childParser != null)) {
            try {
                childParser.endElement(uri, localName, qName);
            } catch (SAXException ex) {
                Logger.error(logTag, ex.getMessage());
            }

            // A finished cover child is collected only when the cover element itself closes; until
            // then events keep going to it.
            if (childParser.isFinished()) {
                // Category parser only parses tracks and covers.
                if (childParser instanceof CoverParser) {
                    if ("cover".equals(localName)) {
                        category.setNames((Names)childParser.getResult());
                        state = CategoryState.CATEGORY;
                    }
                } else if (childParser instanceof TrackParser2) {
                    // Each non-null track gets the category's current names before it is added, so
                    // tracks that come before the cover element do not receive the cover's names.
                    Track track = (Track)childParser.getResult();
                    if (track != null) {
                        track.setNames(category.getNames());
                        category.addTrack(track);
                    }
                    // Returning to ITEMS lets the next track start a fresh child parser.
                    state = CategoryState.ITEMS;
                }
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.e247.juke.parser.ElementParser#characters(char[], int, int)
     */
    @Override
    public void characters(char ch[], int start, int length) {
        // Delegate to child parser if in child parser state.
        if ((state == CategoryState.CHILDPARSER) && (childParser != null)) {
            try {
                childParser.characters(ch, start, length);
            } catch (SAXException ex) {
                Logger.error(logTag, ex.getMessage());
            }
        } else
            text += new String(ch, start, length);

    }

    /*
     * (non-Javadoc)
     * @see com.e247.juke.parser.ElementParser#isFinished()
     */
    @Override
    public boolean isFinished() {
        return state == CategoryState.FINISHED;
    }

        
    public Entity getCategory() {
        // Returns null until the closing category tag has moved the parser to FINISHED, so a
        // partly parsed category is not exposed.
        return isFinished() ? category : null;
    }
   
}
