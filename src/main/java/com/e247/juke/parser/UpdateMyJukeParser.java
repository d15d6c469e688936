/*
 * Reads the reply to a myjuke update into a DateRange: an optional numeric error code plus the new
 * and previous modification times. Each of the three child elements clears the text buffer on
 * start. On end, its collected text is parsed and stored before the state returns to UPDATEMYJUKE.
 * Empty text leaves the matching field unset, and a date that fails to parse is logged and
 * skipped. The DateRange is returned only after the closing updateMyJuke tag.
 */
package com.e247.juke.parser;

import com.e247.juke.entities.DateRange;
import com.e247.util.log.Logger;
import com.e247.text.StringUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.xml.sax.Attributes;

public class UpdateMyJukeParser extends ElementParser
{
	private String tag = this.getClass().toString();
	private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	
	private UpdateMyJukeState state = UpdateMyJukeState.START;
	
	private DateRange result = new DateRange();
	
	@Override
	public Object getResult()
	{
		return getParsedResult();
	}
	
	public UpdateMyJukeParser(ParserFactory factory)
	{
		super(factory);
	}
	
	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes)
	{
		if (state == UpdateMyJukeState.START && "updateMyJuke".equals(localName))
		{
			state = UpdateMyJukeState.UPDATEMYJUKE;
		}
		
		if (state == UpdateMyJukeState.UPDATEMYJUKE)
		{
			// These are separate ifs, but the names differ, so at most one matches per start tag.
			if ("error".equals(localName))
			{
				state = UpdateMyJukeState.ERROR;
				text = "";
			}
			
			if ("modified".equals(localName))
			{
				state = UpdateMyJukeState.MODIFIED;
				text = "";
			}
			
			if ("old_modified".equals(localName))
			{
				state = UpdateMyJukeState.OLD_MODIFIED;
				text = "";
			}
		}
	}
	
	@Override
	public void endElement(String uri, String localName, String qName)
	{
		if(state == UpdateMyJukeState.UPDATEMYJUKE && "updateMyJuke".equals(localName))
		{
			state = UpdateMyJukeState.FINISHED;
		}
		
		if (state == UpdateMyJukeState.ERROR && "error".equals(localName))
		{
			state = UpdateMyJukeState.UPDATEMYJUKE;
			
			// For example, text "42" sets error code 42.
			if(!StringUtils.isEmpty(text))
			{
				// The error value becomes the error code. Non-numeric text throws
				// NumberFormatException, which is not caught.
				this.result.setErrorCode(Integer.parseInt(text));
			}
		}
		
		if (state == UpdateMyJukeState.MODIFIED && "modified".equals(localName))
		{
			state = UpdateMyJukeState.UPDATEMYJUKE;
			
			if(!StringUtils.isEmpty(text))
			{
				try 
				{
					// modified is the new modification time and old_modified the one it replaces,
					// both in yyyyMMddHHmmss form, for example 20240102030405.
					this.result.setModified(dateFormat.parse(text));
				} 
				catch (ParseException e) 
				{
					Logger.errorWithCause(tag, "Failed to parse modified date", e);
				}
			}
		}
		
		if (state == UpdateMyJukeState.OLD_MODIFIED && "old_modified".equals(localName))
		{
			state = UpdateMyJukeState.UPDATEMYJUKE;
			
			if(!StringUtils.isEmpty(text))
			{
				try 
				{
					// Uses the same 14-digit format as modified: four digits of year, then two
					// each for month, day, hour, minute and second.
					this.result.setOldModified(dateFormat.parse(text));
				} 
				catch (ParseException e) 
				{
					Logger.errorWithCause(tag, "Failed to parse old_modified date", e);
				}
			}
		}
	}
	
	@Override
	public void characters(char[] chars, int start, int length)
	{
		// Text is appended in every state; the resets at each element start keep earlier
		// whitespace out of the stored values.
		text += new String(chars, start, length);
	}
	
	@Override
	public boolean isFinished()
	{
		return state == UpdateMyJukeState.FINISHED;
	}
	
	public DateRange getParsedResult()
	{
		return isFinished() ? result : null;
	}
}
