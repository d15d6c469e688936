package com.e247.juke.parser;

import com.e247.juke.entities.Entity;
import com.e247.juke.entities.Identifier;
import com.e247.util.log.Logger;
import com.e247.text.StringUtils;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Content parser that uses SAX to parse XML events for content. This parser
 * distinguishes between different root tags using a delegation mechanism as
 * described in @see com.e247.juke.parser.ElementParser
 */
public class SaxContentParser extends DefaultHandler {

    /**
     * A comment containing this text yields an unchanged Entity when no other result has been set.
     */
    private static String NO_CHANGE_TEXT = "nochange";

    /**
     * Current state of parser. Useful for determining if the parser is
     * delegating to a child parser.
     */
    private ResponseState state;

    /** Parser that parses child elements (e.g. album -> track parser). */
    private ElementParser currentParser;

    /** Object that holds the parsed content. */
    private Object result;

    /** Text element. */
    private String text;

    /** The parser factory used for creation of the child parsers. */
    private ParserFactory factory;

    /** The SAX parser factory. */
    private SAXParserFactory saxParserFactory;

    /** 
     * Default constructor. 
     */
    public SaxContentParser() {
        // Uses the platform SAX factory and the default child parser factory.
        this(SAXParserFactory.newInstance(), new DefaultParserFactory());
    }
    
    /**
     * Constructor.
     * 
     * @param saxParserFactory
     *            The SAX parser factory.
     * @param factory
     *            The parser factory that should be used for creating child
     *            parsers.
     */
    public SaxContentParser(SAXParserFactory saxParserFactory, ParserFactory factory) {
        this.factory = factory;
        this.saxParserFactory = saxParserFactory;
        // The parsers compare localName, which SAX fills in only when namespace-aware.
        this.saxParserFactory.setNamespaceAware(true);
    }

    /**
     * Returns the parsed entity, an Identifier describing an error, or null when parsing throws.
     */
    public Object parse(String xml) {
        Object result = null;

        try {
            if (StringUtils.isBlank(xml))
                result = new Identifier("String to be parsed is empty.");
              else if (xml.indexOf("<") >= 0 && xml.indexOf(">") >= 0) {
                SAXParser parser = saxParserFactory.newSAXParser();
                try {
                    // External entities are switched off so that entity references in the response
                    // are not resolved from outside sources.
                    parser.getXMLReader().setFeature("http://xml.org/sax/features/external-general-entities", false);
                    parser.getXMLReader().setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                } catch (SAXException ex) {
                    // The parser does not support these features; parse as before.
                }
                // The string is read as characters, so no byte encoding is involved.
                parser.parse(new InputSource(new StringReader(xml)), this);
                // Reads the field set by the handler callbacks; the local variable shadows it.
                result = this.result;
              } else {
                result = new Identifier("String to be parsed is not of a valid xml format. String received: " + xml);
            }
            
        } catch (Exception ex) {
            // Any failure is logged and parse returns null.
            Logger.errorWithCause("SAXContentParser", ex.toString(), ex);
        }

        return result;
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#startDocument()
     */
    @Override
    public void startDocument() {
        // Each parse resets the state, the result and the child parser.
        state = ResponseState.START;
        result = null;
        currentParser = null;
    }

    /*
     * (non-Javadoc)
     * @see org.xml.sax.helpers.DefaultHandler#endDocument()
     */
    @Override
    public void endDocument() {
        state = ResponseState.FINISHED;
    }

    /*
     * (non-Javadoc)
     * @see
     * org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String,
     * java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {

        // Only the ms247 root enables the branches below; the first recognised child tag hands the
        // rest of the document to one parser.
        if ((state == ResponseState.START) && "ms247".equals(localName))
            state = ResponseState.MS247;

        if (state == ResponseState.MS247) {
            if ("comment".equals(localName)) {
                state = ResponseState.COMMENT;
                text = "";
            } else if ("error".equals(localName)) {
                // An error element keeps the state at MS247; its text becomes an Identifier result
                // on close.
                text = "";
            } else if ("similarArtists".equals(localName)) {
                currentParser = factory.createSimilarArtistsParser();
                state = ResponseState.CHILDPARSER;
            } else if ("track".equals(localName)) {
                currentParser = factory.createTrackParser2();
                state = ResponseState.CHILDPARSER;
            } else if ("artist".equals(localName)) {
                currentParser = factory.createArtistParser();
                state = ResponseState.CHILDPARSER;
            } else if ("album".equals(localName)) {
                currentParser = factory.createAlbumParser();
                state = ResponseState.CHILDPARSER;
            } else if ("login".equals(localName)) {
                currentParser = factory.createLoginParser();
                state = ResponseState.CHILDPARSER;
            } else if ("frontpage".equals(localName) || "radios".equals(localName)) {
                currentParser = factory.createFrontpageParser();
                state = ResponseState.CHILDPARSER;
            } else if ("download".equals(localName)) {
                currentParser = factory.createDownloadParser();
                state = ResponseState.CHILDPARSER;
            } else if ("search".equals(localName)) {
                currentParser = factory.createSearchParser();
                state = ResponseState.CHILDPARSER;
            } else if ("playlist".equals(localName)) {
                currentParser = factory.createPlaylistParser();
                state = ResponseState.CHILDPARSER;
            } else if ("playlists".equals(localName)) {
                currentParser = factory.createPlaylistsParser();
                state = ResponseState.CHILDPARSER;
            } else if ("createPlaylist".equals(localName)) {
                currentParser = factory.createCreatePlaylistParser();
                state = ResponseState.CHILDPARSER;
            } else if ("updatePlaylist".equals(localName)) {
                currentParser = factory.createUpdatePlaylistParser();
                state = ResponseState.CHILDPARSER;
            } else if ("listBuyPlay".equals(localName)) {
                currentParser = factory.createUpdatePlaylistParser();
                state = ResponseState.CHILDPARSER;
            } else if ("regPlaycount".equals(localName)) {
                currentParser = factory.createRegisterPlaycountParser();
                state = ResponseState.CHILDPARSER;
            } else if ("deletePlaylist".equals(localName)) {
                currentParser = factory.createDeletePlaylistParser();
                state = ResponseState.CHILDPARSER;
            } else if ("registeruser".equals(localName)) {
                currentParser = factory.createRegisterUserParser();
                state = ResponseState.CHILDPARSER;
            } else if ("stub".equals(localName)) {
                currentParser = factory.createStubParser();
                state = ResponseState.CHILDPARSER;
            } else if ("category".equals(localName)) {
                currentParser = factory.createCategoryParser();
                state = ResponseState.CHILDPARSER;
            } else if ("device".equals(localName)) {
                currentParser = factory.createDeviceParser();
                state = ResponseState.CHILDPARSER;
            } else if ("myjuke".equals(localName)) {
                currentParser = factory.createMyJukeParser();
                state = ResponseState.CHILDPARSER;
            } else if ("updateMyJuke".equals(localName)) {
                currentParser = factory.createUpdateMyJukeParser();
                state = ResponseState.CHILDPARSER;
            } else if ("checkMyJuke".equals(localName)) {
                currentParser = factory.createCheckMyJukeParser();
                state = ResponseState.CHILDPARSER;
            } else if ("autocomplete".equals(localName)) {
                currentParser = factory.createAutocompleteParser();
                state = ResponseState.CHILDPARSER;
            } else if ("topsales".equals(localName)) {
                currentParser = factory.createTopSalesParser();
                state = ResponseState.CHILDPARSER;
            } else if ("genres".equals(localName)) {
                currentParser = factory.createGenresParser();
                state = ResponseState.CHILDPARSER;
            } else if ("newReleases".equals(localName)) {
                currentParser = factory.createNewReleasesParser();
                state = ResponseState.CHILDPARSER;
            } else if ("mixtapes".equals(localName)) {
                currentParser = factory.createMarqueeParser();
                state = ResponseState.CHILDPARSER;
            } else if ("serverStatus".equals(localName)) {
                currentParser = factory.createServerStatusParser();
                state = ResponseState.CHILDPARSER;
            }
        }

        try {
            // Delegate to child parser if in child parser state.
            if ((state == ResponseState.CHILDPARSER) && (currentParser != null)) {
                // The root child tag is forwarded too, so the new parser sees its own opening
                // element.
                currentParser.startElement(uri, localName, qName, attributes);
            }
        } catch (SAXException ex) {
            Logger.errorWithCause("SAXContentParser", ex.getMessage(), ex);
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String uri, String localName, String qName) {

        if ((state == ResponseState.COMMENT) && "comment".equals(localName)) {
            // The no-change entity is only set if nothing else has produced a result yet.
            if (text.contains(NO_CHANGE_TEXT) && (result == null)) {
                Entity entity = new Entity();
                entity.setUnchanged(true);
                result = entity;
            }

            state = ResponseState.MS247;
        }

        // Checked in every state, so any closing error tag, even one inside a child element,
        // replaces the result with an Identifier.
        if ("error".equals(localName)) {
            result = new Identifier(text);
        } else if ("ms247".equals(localName)) {
            state = ResponseState.FINISHED;
        }

        // If in child parser state, delegate to child parser until it's done
        // parsing.
        if ((state == ResponseState.CHILDPARSER) && (currentParser != null)) {
            try {
                currentParser.endElement(uri, localName, qName);
            } catch (SAXException ex) {
                Logger.errorWithCause("SAXContentParser", ex.getMessage(), ex);
            }

            // Once the child finishes, the state becomes FINISHED and later elements are ignored.
            if (currentParser.isFinished()) {
                result = currentParser.getResult();
                state = ResponseState.FINISHED;
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
     */
    @Override
    public void characters(char ch[], int start, int length) {
        // Delegate to child parser if in child parser state.
        if ((state == ResponseState.CHILDPARSER) && (currentParser != null)) {
            try {
                currentParser.characters(ch, start, length);
            } catch (SAXException ex) {
                Logger.errorWithCause("SAXContentParser", ex.getMessage(), ex);
            }
        } else
            text += new String(ch, start, length);
    }

    /*
     * (non-Javadoc)
     * @see
     * org.xml.sax.helpers.DefaultHandler#error(org.xml.sax.SAXParseException)
     */
    @Override
    public void error(SAXParseException exception) {
        // Recoverable parse errors are ignored.
    }

    /*
     * (non-Javadoc)
     * @see
     * org.xml.sax.helpers.DefaultHandler#fatalError(org.xml.sax.SAXParseException
     * )
     */
    @Override
    public void fatalError(SAXParseException exception) {
        // Fatal parse errors are ignored.
    }

}
