/*
 * Collects every album of a newReleases response into one AlbumCollection. The state steps from
 * NEWRELEASES to CATEGORY to ITEMS as those elements open. Each album element is handed to a fresh
 * AlbumParser, whose finished album is added before the state returns to ITEMS. Closing tags step
 * back out the same way, so several categories can follow one another, and all their albums land
 * in the same flat collection. The result is available only after the closing newReleases tag.
 */
package com.e247.juke.parser;

import com.e247.juke.entities.AlbumCollection;
import com.e247.juke.entities.Entity;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.e247.util.log.Logger;

public class NewReleasesParser extends ElementParser
{
	private String tag = this.getClass().toString();
	
	private NewReleasesState state = NewReleasesState.START;
	// state to return to once the child parser has finished
	private NewReleasesState childReturnState;
	
	private AlbumCollection result = new AlbumCollection();
	
	@Override
	public Object getResult()
	{
		return getParsedResult();
	}
	
	public NewReleasesParser(ParserFactory factory)
	{
		super(factory);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if (state == NewReleasesState.START)
		{
			if ("newReleases".equals(localName))
			{
				state = NewReleasesState.NEWRELEASES;
			}
		}
		
		if (state == NewReleasesState.NEWRELEASES)
		{
			if ("category".equals(localName))
			{
				state = NewReleasesState.CATEGORY;
			}
		}

		if (state == NewReleasesState.CATEGORY)
		{
			if ("items".equals(localName))
			{
				state = NewReleasesState.ITEMS;
			}
		}

		if (state == NewReleasesState.ITEMS)
		{
			if ("album".equals(localName))
			{
				// Albums are only delegated from inside items, so the return state here is always
				// ITEMS.
				childReturnState = NewReleasesState.ITEMS;
				state = NewReleasesState.CHILDPARSER;
				childParser = factory.createAlbumParser();
			}
		}

		try
		{
			// Forwarding the same album start tag lets AlbumParser see its own root element and
			// attributes.
			if (state == NewReleasesState.CHILDPARSER && childParser != null)
				childParser.startElement(uri, localName, qName, attributes);
		}
		catch (SAXException e)
		{
			Logger.error(tag, e.getMessage());
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
	{
		if (state == NewReleasesState.NEWRELEASES && "newReleases".equals(localName))
		{
			state = NewReleasesState.FINISHED;
		}
		
		if (state == NewReleasesState.CATEGORY && "category".equals(localName))
		{
			state = NewReleasesState.NEWRELEASES;
		}
		
		if(state == NewReleasesState.ITEMS && "items".equals(localName))
		{
			state = NewReleasesState.CATEGORY;
		}
		
		if (state == NewReleasesState.CHILDPARSER && childParser != null)
		{
			try
			{
				childParser.endElement(uri, localName, qName);
			}
			catch (SAXException e)
			{
				Logger.error(tag, e.getMessage());
			}
			
			// isFinished is checked after every forwarded end tag, and the state only returns once
			// the child reports finished.
			if(childParser.isFinished())
			{
				// Each album is appended as an Entity; nothing records which category it came
				// from.
				result.addItem((Entity)childParser.getResult());
				state = childReturnState;
			}
		}
	}
	
	@Override
	public void characters(char[] chars, int start, int length)
	{
		if (state == NewReleasesState.CHILDPARSER && childParser != null)
		{
			try
			{
				childParser.characters(chars, start, length);
			}
			catch (SAXException e)
			{
				Logger.error(tag, e.getMessage());
			}
		}
		else
		{
			text += new String(chars, start, length);
		}
	}
	
	@Override
	public boolean isFinished()
	{
		return state == NewReleasesState.FINISHED;
	}
	
	public AlbumCollection getParsedResult()
	{
		return isFinished() ? result : null;
	}
}
