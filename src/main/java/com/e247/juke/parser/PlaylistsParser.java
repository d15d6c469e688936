/*
 * Gathers the playlists of a playlists response into a PlaylistGroup. Each playlist element goes
 * to a new PlaylistParser, and its Playlist2 is added once that child reports finished. The
 * group's count comes from the root element's attribute, and the group is returned only after the
 * closing playlists tag.
 */
package com.e247.juke.parser;

import com.e247.juke.entities.PlaylistGroup;
import com.e247.juke.entities.Playlist2;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

import com.e247.util.log.Logger;

public class PlaylistsParser extends ElementParser
{
	private String tag = this.getClass().toString();
	
	private PlaylistsState state = PlaylistsState.START;
	
	private PlaylistGroup playlists = new PlaylistGroup();
	
	@Override
	public Object getResult()
	{
		return getParsedResult();
	}
	
	public PlaylistsParser(ParserFactory factory)
	{
		super(factory);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if (this.state == PlaylistsState.START && "playlists".equals(localName))
		{
			this.state = PlaylistsState.PLAYLISTS;
			// The count attribute is stored through setCount; it may be null when the attribute
			// is absent.
			this.playlists.setCount(attributes.getValue("count"));
		}
		
		// The root start tag also falls through to here, but its name differs, so only later
		// playlist tags start a child.
		if (this.state == PlaylistsState.PLAYLISTS && "playlist".equals(localName))
		{
			this.state = PlaylistsState.CHILDPARSER;
			childParser = factory.createPlaylistParser();
		}
		
		try 
		{
			if (this.state == PlaylistsState.CHILDPARSER && childParser != null)
			{
				// Forwarding the playlist start tag lets PlaylistParser read its id attribute and
				// enter its PLAYLIST state.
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
		if (this.state == PlaylistsState.PLAYLISTS && "playlists".equals(localName))
		{
			this.state = PlaylistsState.FINISHED;
		}
		
		// While a child is active, every end tag, including nested ones such as title, goes to it.
		// The state returns to PLAYLISTS only when the child's own closing playlist tag finishes
		// it.
		if(this.state == PlaylistsState.CHILDPARSER && childParser != null)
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
				// PlaylistParser returns its Playlist2 typed as Entity, hence the cast.
				this.playlists.addPlaylist((Playlist2)childParser.getResult());
				this.state = PlaylistsState.PLAYLISTS;
			}
		}
	}
	
	@Override
	public void characters(char[] chars, int start, int length)
	{
		if (this.state == PlaylistsState.CHILDPARSER && childParser != null)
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
		return this.state == PlaylistsState.FINISHED;
	}
	
	public PlaylistGroup getParsedResult()
	{
		return isFinished() ? this.playlists : null;
	}
}
