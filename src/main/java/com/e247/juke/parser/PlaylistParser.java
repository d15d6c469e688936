/*
 * Builds a Playlist2 from one playlist element, reading its id attribute, text fields and flags.
 * Created and modified dates, the cover and each track go to child parsers from the factory. A
 * text field's start tag clears the shared text buffer, characters append to it, and its end tag
 * stores the value and returns to PLAYLIST. Child elements set CHILDPARSER and record in
 * childReturnState whether to resume at PLAYLIST or ITEMS. That return state plus the closing tag
 * name pick which setter receives the child's result. The Playlist2 is returned only after the
 * closing playlist tag.
 */
package com.e247.juke.parser;

import com.e247.juke.entities.DateBuilder;
import com.e247.juke.entities.Entity;
import com.e247.juke.entities.Names;
import com.e247.juke.entities.Playlist2;
import com.e247.juke.entities.Track;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.e247.util.log.Logger;

public class PlaylistParser extends ElementParser
{
	/**
	 * Unlike the other parsers here, the log tag is a fixed string shared by all instances.
	 */
	private static String tag = "PlaylistParser";
	
	private PlaylistState state = PlaylistState.START;
	// state to return to once the child parser has finished
	private PlaylistState childReturnState ;
	
	private Playlist2 playlist = new Playlist2();
	
	@Override
	public Object getResult()
	{
		return getParsedResult();
	}
	
	public PlaylistParser(ParserFactory factory) 
	{
		super(factory);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) 
	{
		if (this.state == PlaylistState.START)
		{
			if("playlist".equals(localName))
			{
				this.state = PlaylistState.PLAYLIST;				
				// Attributes.getValue returns null when id is absent, so the playlist id can be
				// null.
				this.playlist.setId(attributes.getValue("id"));
			}
		}
		
		// The playlist start tag that just set PLAYLIST also reaches this block but matches none
		// of these names.
		if (this.state == PlaylistState.PLAYLIST)
		{
			if ("created_date".equals(localName))
			{
				// Both date elements use a DateParser; endElement picks the setter from the
				// closing tag's name.
				state = PlaylistState.CHILDPARSER;				
				this.childReturnState = PlaylistState.PLAYLIST;
				this.childParser = factory.createDateParser();
			}
			else if("modified_date".equals(localName))
			{
				state = PlaylistState.CHILDPARSER;				
				this.childReturnState = PlaylistState.PLAYLIST;
				this.childParser = factory.createDateParser();
			}
			else if ("modified".equals(localName))
			{
				state = PlaylistState.MODIFIED;
				// Clearing text here means the field receives only this element's characters, not
				// whitespace collected between earlier elements.
				text = "";
			}
			else if ("title".equals(localName))
			{
				state = PlaylistState.TITLE;
				text = "";
			}
			else if ("description".equals(localName))
			{
				state = PlaylistState.DESCRIPTION;
				text = "";
			}
			else if ("public".equals(localName))
			{
				state = PlaylistState.PUBLIC;
				text = "";
			}
			else if ("owner".equals(localName))
			{
				state = PlaylistState.OWNER;
				text = "";
			}
			else if ("editor".equals(localName))
			{
				state = PlaylistState.EDITOR;
				text = "";
			}
			else if ("items".equals(localName))
			{
				state = PlaylistState.ITEMS;
				// The count attribute string is passed as is and is null when absent.
				this.playlist.setSize(attributes.getValue("count"));
			}
			else if ("cover".equals(localName))
			{
				state = PlaylistState.CHILDPARSER;
				this.childReturnState = PlaylistState.PLAYLIST;
				this.childParser = factory.createCoverParser();
			}
		}
		
		if (this.state == PlaylistState.ITEMS)
		{
			if ("track".equals(localName))
			{
				childReturnState = PlaylistState.ITEMS;
				state = PlaylistState.CHILDPARSER;
				childParser = factory.createTrackParser2();
			}
		}

		try 
		{
			// The same start tag is forwarded, so the child sees the element it was created for,
			// including its attributes.
			if (state == PlaylistState.CHILDPARSER && childParser != null)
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
		if(this.state == PlaylistState.PLAYLIST && "playlist".equals(localName))
		{
			this.state = PlaylistState.FINISHED;
		}
		
		if (this.state == PlaylistState.DESCRIPTION && "description".equals(localName))
		{
			this.playlist.setDescription(text);
			this.state = PlaylistState.PLAYLIST;			
		}
		
		if (this.state == PlaylistState.MODIFIED && "modified".equals(localName))
		{
			this.playlist.setModified(text);
			this.state = PlaylistState.PLAYLIST;			
		}
		
		if (this.state == PlaylistState.TITLE && "title".equals(localName))
		{
			this.playlist.setTitle(text);
			this.state = PlaylistState.PLAYLIST;			
		}
		
		if (this.state == PlaylistState.PUBLIC && "public".equals(localName))
		{
			try
			{
				// Boolean.parseBoolean does not throw; anything other than "true" (ignoring case)
				// gives false.
				this.playlist.setPublic(Boolean.parseBoolean(text));
			}
			catch(Exception e)
			{
				Logger.errorWithCause(tag, "Failed to parse " + text + " as boolean value for" + localName, e);
			}
			this.state = PlaylistState.PLAYLIST;			
		}
		
		if (this.state == PlaylistState.OWNER && "owner".equals(localName))
		{
			try
			{
				// Same rule as public: "1" or "yes" gives false, and only "true" in any letter
				// case gives true.
				this.playlist.setOwner(Boolean.parseBoolean(text));
			}
			catch(Exception e)
			{
				Logger.errorWithCause(tag, "Failed to parse " + text + " as boolean value for" + localName, e);
			}
			this.state = PlaylistState.PLAYLIST;			
		}
		
		if (this.state == PlaylistState.EDITOR && "editor".equals(localName))
		{
			try
			{
				this.playlist.setEditor(Boolean.parseBoolean(text));
			}
			catch(Exception e)
			{
				Logger.errorWithCause(tag, "Failed to parse " + text + " as boolean value for" + localName, e);
			}
			this.state = PlaylistState.PLAYLIST;			
		}
		
		if (this.state == PlaylistState.ITEMS && "items".equals(localName))
		{
			this.state = PlaylistState.PLAYLIST;
		}
		
		if (this.state == PlaylistState.CHILDPARSER && childParser != null)
		{
			try
			{
				childParser.endElement(uri, localName, qName);
			}
			catch (SAXException e)
			{
				Logger.error(tag, e.getMessage());
			}
			
			if(childParser.isFinished())
			{
				// A result is taken here only on a closing tag named created_date, modified_date
				// or cover. The child must report finished on that tag for the state to leave
				// CHILDPARSER.
				if(this.childReturnState == PlaylistState.PLAYLIST)
				{
					if("created_date".equals(localName))
					{
						this.playlist.setCreatedDate((DateBuilder)this.childParser.getResult());
						this.state = this.childReturnState;
					}
					else if("modified_date".equals(localName))
					{
						this.playlist.setModifiedDate((DateBuilder)this.childParser.getResult());
						this.state = this.childReturnState;
					}
					else if("cover".equals(localName))
					{
						this.playlist.setNames((Names)this.childParser.getResult());
						this.state = this.childReturnState;
					}
				}
				else if(this.childReturnState == PlaylistState.ITEMS)
				{
					// addTrack is called once per finished track, in document order.
					this.playlist.addTrack((Track)this.childParser.getResult());
					this.state = this.childReturnState;
				}
			}
		}
	}
	
	@Override
	public void characters(char[] chars, int start, int length)
	{
		if (this.state == PlaylistState.CHILDPARSER && this.childParser != null)
		{
			try
			{
				this.childParser.characters(chars, start, length);
			}
			catch (SAXException e)
			{
				Logger.error(tag, e.getMessage());
			}
		}
		else
		{
			// SAX may deliver one text node in several characters calls, so appending rebuilds the
			// whole value.
			text += new String(chars, start, length);
		}
	}
	
	@Override
	public boolean isFinished() 
	{
		return this.state == PlaylistState.FINISHED;
	}

	public Entity getParsedResult()
	{
		return isFinished() ? this.playlist : null;
	}
	
}
