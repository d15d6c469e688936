/*
 * Reads a server status response into a ServerStatus through a flat state machine. In START it
 * watches for eleven group elements, and each one switches to its own state. Inside a group, every
 * closing child element is stored in one field of the status: a default element becomes its
 * defaultValue, and any other element becomes an entry in its values map keyed by the element
 * name. Closing the group's own element returns to START, except for deprecatedOkButton, whose
 * close finishes the parser. Text accumulates across character events and is cleared after every
 * end tag.
 */
package com.e247.juke.parser;

import com.e247.juke.api.ServerState;
import com.e247.juke.api.ServerStatus;

import org.xml.sax.Attributes;

/** Parser class for server status responses. */
class ServerStatusParser extends ElementParser {

    /** Current state of parser. */
    private ServerStatusState state = ServerStatusState.START;

    /** The content that has been parsed. */
    private ServerStatus status = new ServerStatus();

    /*
     * (non-Javadoc)
     * @see com.e247.juke.parser.ElementParser#getResult()
     */
    @Override
    public Object getResult() {
        return getServerStatus();
    }

    /**
     * Constructor.
     * 
     * @param factory
     *            The parser factory.
     */
    ServerStatusParser(ParserFactory factory) {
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
        // Group elements are recognised only from START, so a group name appearing inside another
        // group is treated as an ordinary entry of the open group.
        if (state == ServerStatusState.START) {
            if ("advertizingCaption".equals(localName)) {
                state = ServerStatusState.ADVERTIZING_CAPTION;
            } else if ("advertizingMessage".equals(localName)) {
                state = ServerStatusState.ADVERTIZING_MESSAGE;
            } else if ("advertizingOkButton".equals(localName)) {
                state = ServerStatusState.ADVERTIZING_OK_BUTTON;
            } else if ("advertizingCancelButton".equals(localName)) {
                state = ServerStatusState.ADVERTIZING_CANCEL_BUTTON;
            } else if ("shuttingDownCaption".equals(localName)) {
                state = ServerStatusState.SHUTTING_DOWN_CAPTION;
            } else if ("shuttingDownMessage".equals(localName)) {
                state = ServerStatusState.SHUTTING_DOWN_MESSAGE;
            } else if ("shuttingDownOkButton".equals(localName)) {
                state = ServerStatusState.SHUTTING_DOWN_OK_BUTTON;
            } else if ("shuttingDownCancelButton".equals(localName)) {
                state = ServerStatusState.SHUTTING_DOWN_CANCEL_BUTTON;
            } else if ("deprecatedCaption".equals(localName)) {
                state = ServerStatusState.DEPRECATED_CAPTION;
            } else if ("deprecatedMessage".equals(localName)) {
                state = ServerStatusState.DEPRECATED_MESSAGE;
            } else if ("deprecatedOkButton".equals(localName)) {
                state = ServerStatusState.DEPRECATED_OK_BUTTON;
            }
        }

        // Text is reset on a start tag only while still in START; a group's own start has already
        // left START, so inside groups the text depends on the reset at the end of endElement.
        if (state == ServerStatusState.START)
            text = "";

    }

    /*
     * (non-Javadoc)
     * @see
     * com.e247.juke.parser.ElementParser#characters(char[], int, int)
     */
    @Override
    public void characters(char ch[], int start, int length) {
        // Text is appended rather than replaced because SAX may split one element's body across
        // several calls.
        text += new String(ch, start, length);
    }

    /*
     * (non-Javadoc)
     * @see
     * com.e247.juke.parser.ElementParser#endElement(java.lang.String,
     * java.lang.String, java.lang.String)
     */
    @Override
    public void endElement(String uri, String localName, String qName) {
        // In START, only serverStatus and droidLink ends are recorded: serverStatus text is turned
        // into a ServerState through fromValue, and droidLink text is kept as the message.
        if (state == ServerStatusState.START) {
            if ("serverStatus".equals(localName)) {
                status.state = ServerState.fromValue(text);
            } else if ("droidLink".equals(localName)) {
                status.message = text;
            }
        } else if (state == ServerStatusState.ADVERTIZING_CAPTION) {
            // Every group follows the same pattern: its own closing tag returns to START, default
            // sets the field's defaultValue, and any other element is put into the field's values
            // under its local name; for example, a closing da element inside advertizingCaption
            // stores its text under key da in status.genres.values.
            if ("advertizingCaption".equals(localName)) {
                state = ServerStatusState.START;
            } else if ("default".equals(localName)) {
                status.genres.defaultValue = (text);
            } else {
                status.genres.values.put(localName, text);
            }
        } else if (state == ServerStatusState.ADVERTIZING_MESSAGE) {
            if ("advertizingMessage".equals(localName)) {
                state = ServerStatusState.START;
            } else if ("default".equals(localName)) {
                status.featured.defaultValue = (text);
            } else {
                status.featured.values.put(localName, text);
            }
        } else if (state == ServerStatusState.ADVERTIZING_OK_BUTTON) {
            if ("advertizingOkButton".equals(localName)) {
                state = ServerStatusState.START;
            } else if ("default".equals(localName)) {
                status.radio.defaultValue = (text);
            } else {
                status.radio.values.put(localName, text);
            }
        } else if (state == ServerStatusState.ADVERTIZING_CANCEL_BUTTON) {
            if ("advertizingCancelButton".equals(localName)) {
                state = ServerStatusState.START;
            } else if ("default".equals(localName)) {
                status.promos.defaultValue = (text);
            } else {
                status.promos.values.put(localName, text);
            }
        } else if (state == ServerStatusState.SHUTTING_DOWN_CAPTION) {
            // The shutting-down groups feed notices, links, ads and menus in that order, the
            // advertizing groups above feed genres, featured, radio and promos, and the deprecated
            // groups below feed labels, help and strings.
            if ("shuttingDownCaption".equals(localName)) {
                state = ServerStatusState.START;
            } else if ("default".equals(localName)) {
                status.notices.defaultValue = (text);
            } else {
                status.notices.values.put(localName, text);
            }
        } else if (state == ServerStatusState.SHUTTING_DOWN_MESSAGE) {
            if ("shuttingDownMessage".equals(localName)) {
                state = ServerStatusState.START;
            } else if ("default".equals(localName)) {
                status.links.defaultValue = (text);
            } else {
                status.links.values.put(localName, text);
            }
        } else if (state == ServerStatusState.SHUTTING_DOWN_OK_BUTTON) {
            if ("shuttingDownOkButton".equals(localName)) {
                state = ServerStatusState.START;
            } else if ("default".equals(localName)) {
                status.ads.defaultValue = (text);
            } else {
                status.ads.values.put(localName, text);
            }
        } else if (state == ServerStatusState.SHUTTING_DOWN_CANCEL_BUTTON) {
            if ("shuttingDownCancelButton".equals(localName)) {
                state = ServerStatusState.START;
            } else if ("default".equals(localName)) {
                status.menus.defaultValue = (text);
            } else {
                status.menus.values.put(localName, text);
            }
        } else if (state == ServerStatusState.DEPRECATED_CAPTION) {
            if ("deprecatedCaption".equals(localName)) {
                state = ServerStatusState.START;
            } else if ("default".equals(localName)) {
                status.labels.defaultValue = (text);
            } else {
                status.labels.values.put(localName, text);
            }
        } else if (state == ServerStatusState.DEPRECATED_MESSAGE) {
            if ("deprecatedMessage".equals(localName)) {
                state = ServerStatusState.START;
            } else if ("default".equals(localName)) {
                status.help.defaultValue = (text);
            } else {
                status.help.values.put(localName, text);
            }
        } else if (state == ServerStatusState.DEPRECATED_OK_BUTTON) {
            // This is the only path to FINISHED, so a response without a deprecatedOkButton group
            // leaves getServerStatus returning null; once finished, no branch matches, and later
            // tags record nothing.
            if ("deprecatedOkButton".equals(localName)) {
                state = ServerStatusState.FINISHED;
            } else if ("default".equals(localName)) {
                status.strings.defaultValue = (text);
            } else {
                status.strings.values.put(localName, text);
            }
        }

        // Inside a group, each recorded value therefore holds all characters received since the
        // previous end tag, including any whitespace that came before the element's own start.
        text = "";
    }

    /*
     * (non-Javadoc)
     * @see com.e247.juke.parser.ElementParser#isFinished()
     */
    @Override
    public boolean isFinished() {
        return state == ServerStatusState.FINISHED;
    }

    public ServerStatus getServerStatus() {
        // Returns null until the deprecatedOkButton group has closed.
        return isFinished() ? status : null;
    }

}
