/*
 * Builds a SearchResult from a search element delivered as SAX events. The search element holds
 * artistSearch, trackSearch and albumSearch sections; each section's count attribute is recorded,
 * and every artist, track or album inside the matching section is parsed by a fresh child parser
 * from the factory. The parentState field remembers which section a child was started from, so
 * when the child finishes, the parser returns to that section and can take the next item. The
 * result is exposed only after the search element closes.
 */
package com.e247.juke.parser;

import com.e247.juke.entities.Album;
import com.e247.juke.entities.Artist;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.SearchResult;
import com.e247.juke.entities.Track;
import com.e247.util.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser class for search results.
 */
public class SearchParser extends ElementParser {

    /** The log tag. */
    private String logTag = this.getClass().toString();

    /** Used for delegating to parent state after child parser has finished. */
    private SearchState parentState;

    /** Current state of parser. */
    private SearchState state = SearchState.START;
    
    /** The search result that has been parsed. */
    private SearchResult searchResult = new SearchResult();

    /*
     * (non-Javadoc)
     * @see com.e247.juke.parser.ElementParser#getResult()
     */
    @Override
    public Object getResult() {
        return getSearchResult();
    }

    /**
     * Default constructor.
     * 
     * @param factory
     *            The parser factory.
     */
    public SearchParser(ParserFactory factory) {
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
        // The search start moves to SEARCH and then falls into the section checks below in the
        // same call without matching any of them.
        if ((state == SearchState.START) && "search".equals(localName))
            state = SearchState.SEARCH;

        if (state == SearchState.SEARCH) {
            if ("artistSearch".equals(localName)) {
                state = SearchState.ARTISTSEARCH;
                // Each count is the raw attribute string, or null when the attribute is absent.
                searchResult.setArtistCount(attributes.getValue("count"));
                text = "";
            } else if ("trackSearch".equals(localName)) {
                state = SearchState.TRACKSEARCH;
                text = "";
                searchResult.setTrackCount(attributes.getValue("count"));
            } else if ("albumSearch".equals(localName)) {
                state = SearchState.ALBUMSEARCH;
                text = "";
                searchResult.setAlbumCount(attributes.getValue("count"));
            }
        }

        // An item is delegated only when its element name matches the open section, so for example
        // an album element inside trackSearch starts no child parser.
        if ((state == SearchState.ARTISTSEARCH) && "artist".equals(localName)) {
            parentState = SearchState.ARTISTSEARCH;
            state = SearchState.CHILDPARSER;
            // parentState is saved before switching so that endElement can return to this section;
            // the delegation block below then forwards this same artist start to the new child.
            childParser = factory.createArtistParser();
        }

        if ((state == SearchState.TRACKSEARCH) && "track".equals(localName)) {
            parentState = SearchState.TRACKSEARCH;
            state = SearchState.CHILDPARSER;
            childParser = factory.createTrackParser2();
        }

        if ((state == SearchState.ALBUMSEARCH) && "album".equals(localName)) {
            parentState = SearchState.ALBUMSEARCH;
            state = SearchState.CHILDPARSER;
            childParser = factory.createAlbumParser();
        }

        // Child exceptions are logged and swallowed, so the rest of the response is still parsed.
        try {
            // Delegate to child parser if in child parser state.
            if ((state == SearchState.CHILDPARSER) && (childParser != null)) {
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
        // Section ends are checked before delegation; while a child is active the state is
        // CHILDPARSER, so a section name closing inside an item cannot end the section.
        if ((state == SearchState.SEARCH) && "search".equals(localName))
            state = SearchState.FINISHED;

        if ((state == SearchState.ALBUMSEARCH) && "albumSearch".equals(localName))
            state = SearchState.SEARCH;

        if ((state == SearchState.TRACKSEARCH) && "trackSearch".equals(localName))
            state = SearchState.SEARCH;

        if ((state == SearchState.ARTISTSEARCH) && "artistSearch".equals(localName))
            state = SearchState.SEARCH;

        // If in child parser state, delegate to child parser until it's done
        // parsing.
        if ((state == SearchState.CHILDPARSER) && (childParser != null)) {
            try {
                childParser.endElement(uri, localName, qName);
            } catch (SAXException ex) {
                Logger.error(logTag, ex.getMessage());
            }

            if (childParser.isFinished()) {
                // The result is filed by the name of the element that just closed, so a child that
                // finishes on its own root end tag is added to the matching list; a child that
                // finishes on any other element is not added, but the state still returns to the
                // section.
                if ("artist".equals(localName))
                    searchResult.addArtist((Artist)childParser.getResult());
                else if ("track".equals(localName))
                    searchResult.addTrack((Track)childParser.getResult());
                else if ("album".equals(localName))
                    searchResult.addAlbum((Album)childParser.getResult());

                state = parentState;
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
        if ((state == SearchState.CHILDPARSER) && (childParser != null)) {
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
        return state == SearchState.FINISHED;
    }

    public Entity getSearchResult() {
        // Returns null until the search element has closed in SEARCH state, so callers never see a
        // partly built result.
        return isFinished() ? searchResult : null;
    }
}
