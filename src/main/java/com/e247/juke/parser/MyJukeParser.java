/*
 * Turns a myjuke response into a SyncState. Paging and modification data come from the attributes
 * of the items element. Each track element inside it is handed to a TrackParser, whose finished
 * result is added as a MyJukeEntry. While a track is open, every SAX callback is forwarded to that
 * child until it reports finished. getResult returns the SyncState only after the closing myjuke
 * tag.
 */
package com.e247.juke.parser;

import com.e247.juke.entities.MyJukeEntry;
import com.e247.juke.entities.SyncState;
import com.e247.util.log.Logger;
import com.e247.text.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class MyJukeParser extends ElementParser
{
	/**
	 * Class.toString gives tags of the form "class com.e247.juke.parser.MyJukeParser".
	 */
	private String tag = this.getClass().toString();
	/**
	 * SimpleDateFormat is lenient by default, so a month field of 13 rolls into January of the
	 * following year instead of failing.
	 */
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	
	private MyJukeState state = MyJukeState.START;
	
	private SyncState myJuke = new SyncState();
	
	@Override
	public Object getResult()
	{
		return getParsedResult();
	}
	
	public MyJukeParser(ParserFactory factory)
	{
		super(factory);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if (state == MyJukeState.START && "myjuke".equals(localName))
		{
			state = MyJukeState.MYJUKE;
		}
		
		// These are separate ifs, so the items tag that moves the state to ITEMS also falls into
		// the ITEMS block below, and its attributes are read in this same call.
		if (state == MyJukeState.MYJUKE && "items".equals(localName))
		{
			
			state = MyJukeState.ITEMS;
		}
		
		if (state == MyJukeState.ITEMS)
		{
			if ("track".equals(localName))
			{
				state = MyJukeState.CHILDPARSER;
				// The track start tag is forwarded to this child further down, so the child sees
				// its own root element.
				childParser = factory.createTrackParser();
			}
			else if ("items".equals(localName))
			{
				state = MyJukeState.ITEMS;
				
				// A modified value that fails to parse is logged and leaves the date unset;
				// parsing continues.
				String modified = attributes.getValue("modified");
				if(!StringUtils.isEmpty(modified))
				{
					try 
					{
						myJuke.setModified(dateFormat.parse(modified));
					} 
					catch (ParseException e) 
					{
						Logger.errorWithCause(tag, "Failed to parse modified date", e);
					}
				}
				
				// Paging values are stored as ints; for example pages="3" sets a page count of 3.
				String currentPage = attributes.getValue("currentpage");
				if(!StringUtils.isEmpty(currentPage))
				{
					myJuke.setCurrentPage(Integer.parseInt(currentPage));
				}
				
				String pages = attributes.getValue("pages");
				if(!StringUtils.isEmpty(pages))
				{
					myJuke.setPageCount(Integer.parseInt(pages));
				}
				
				String count = attributes.getValue("count");
				if(!StringUtils.isEmpty(count))
				{
					myJuke.setTrackCount(Integer.parseInt(count));
				}
			}
		}
		
		try
		{
			if (state == MyJukeState.CHILDPARSER && childParser != null)
			{
				childParser.startElement(uri, localName, qName, attributes);
			}
		}
		catch (SAXException e)
		{
			Logger.error(tag, e.getMessage());
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
	{
		if (state == MyJukeState.MYJUKE && "myjuke".equals(localName))
		{
			state = MyJukeState.FINISHED;
		}

		if (state == MyJukeState.ITEMS && "items".equals(localName))
		{
			state = MyJukeState.MYJUKE;
		}
		
		if (state == MyJukeState.CHILDPARSER && childParser != null)
		{
			try
			{
				childParser.endElement(uri, localName, qName);
			}
			catch (SAXException e)
			{
				Logger.error(tag, e.getMessage());
			}

			// TrackParser's result must be a MyJukeEntry for this cast to succeed.
			if (childParser.isFinished())
			{
				if (childParser instanceof TrackParser)
				{
					myJuke.addEntry((MyJukeEntry) childParser.getResult());
					state = MyJukeState.ITEMS;
				}
			}
		}
	}
	
	
	@Override
	public void characters(char[] chars, int start, int length)
	{
		if (state == MyJukeState.CHILDPARSER && childParser != null)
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
		return state == MyJukeState.FINISHED;
	}
	
	public SyncState getParsedResult()
	{
		return isFinished() ? myJuke : null;
	}


}
