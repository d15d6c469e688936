package com.e247.juke.parser;

import com.e247.juke.entities.ApiResponse;
import com.e247.juke.entities.Entity;

import org.xml.sax.Attributes;

/**
 * Parser class for register user.
 */
public class RegisterUserParser extends ElementParser {

    /** Current state of parser. */
    private RegisterUserState state = RegisterUserState.START;

    /** The RegisterUser that has been parsed. */
    private ApiResponse registerResult = new ApiResponse();

    /*
     * (non-Javadoc)
     * @see com.e247.juke.parser.ElementParser#getResult()
     */
    @Override
    public Object getResult() {
        return getRegisterResult();
    }

    /**
     * Default constructor.
     * 
     * @param factory
     *            The parser factory.
     */
    public RegisterUserParser(ParserFactory factory) {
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
        // The errtext attribute becomes the message; the element body is collected as the status
        // code.
        if ((state == RegisterUserState.START) && "registeruser".equals(localName)) {
            registerResult.setMessage(attributes.getValue("errtext"));
            // Cleared here because characters appends to text and the field starts as null.
            text = "";
            state = RegisterUserState.REGISTERUSER;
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
        if ((state == RegisterUserState.REGISTERUSER) && "registeruser".equals(localName)) {
            // The body must be an integer; blank or non-numeric text makes parseInt throw
            // NumberFormatException, and the parser never finishes.
            registerResult.setStatusFromCode(Integer.parseInt(text));
            state = RegisterUserState.FINISHED;
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * com.e247.juke.parser.ElementParser#characters(char[], int, int)
     */
    @Override
    public void characters(char ch[], int start, int length) {
        // Appends every chunk, since SAX may split one text node over several calls.
        text += new String(ch, start, length);
    }

    /*
     * (non-Javadoc)
     * @see com.e247.juke.parser.ElementParser#isFinished()
     */
    @Override
    public boolean isFinished() {
        return state == RegisterUserState.FINISHED;
    }

    public Entity getRegisterResult() {
        // Null until the closing registeruser tag has been parsed.
        return isFinished() ? registerResult : null;
    }

}
