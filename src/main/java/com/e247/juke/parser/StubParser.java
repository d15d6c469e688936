/*
 * Reads the plain and secure base URLs of a stub element into a LoginCredentials object. Each URL
 * element clears the text buffer on start and stores what was collected on end. No child parsers
 * are used, so characters always append. The result is returned only after the closing stub tag.
 */
package com.e247.juke.parser;

import com.e247.juke.entities.LoginCredentials;

import org.xml.sax.Attributes;

public class StubParser extends ElementParser
{	
	private StubState state = StubState.START;
	
	private LoginCredentials stubConfig = new LoginCredentials();
	
	@Override
	public Object getResult()
	{
		return getParsedResult();
	}
	
	public StubParser(ParserFactory factory)
	{
		super(factory);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if (state == StubState.START && "stub".equals(localName))
		{
			state = StubState.STUB;
		}
		
		if (state == StubState.STUB)
		{
			if ("baseUrl".equals(localName))
			{
				state = StubState.BASEURL;
				text = "";
			}
			else if ("baseUrlSecure".equals(localName))
			{
				state = StubState.BASEURLSECURE;
				text = "";
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
	{
		if (state == StubState.BASEURL && "baseUrl".equals(localName))
		{
			state = StubState.STUB;
			// The text is stored untrimmed, so whitespace inside the element stays part of the
			// URL.
			stubConfig.setBaseUrl(text);
		}
		
		if (state == StubState.BASEURLSECURE && "baseUrlSecure".equals(localName))
		{
			state = StubState.STUB;
			stubConfig.setSecureBaseUrl(text);
		}
		
		// Checked only from STUB, so a stub end tag cannot finish the parser while a URL element
		// is open.
		if(state == StubState.STUB && "stub".equals(localName))
		{
			state = StubState.FINISHED;
		}
	}
	
	@Override
	public void characters(char[] chars, int start, int length)
	{
		text += new String(chars, start, length);
	}
	
	@Override
	public boolean isFinished()
	{
		return state == StubState.FINISHED;
	}
	
	public LoginCredentials getParsedResult()
	{
		return isFinished() ? this.stubConfig : null;
	}
}
