/*
 * Builds a Section from a marquee element: its id attribute, the comment text, and from each
 * category its title, description and the items inside it. Each track, album, playlist or category
 * item is parsed by a child parser from the factory. The child receives all events until it
 * reports finished, and its result is then added to the Section. The checks in startElement and
 * endElement run in sequence, so one event can move the state more than once; for example, a
 * marquee tag enters MARQUEE and is then tested against comment and category.
 */
package com.e247.juke.parser;

import com.e247.juke.entities.Entity;
import com.e247.juke.entities.Section;
import com.e247.util.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parses a marquee element.
 */
public class MarqueeParser2 extends ElementParser {
	private String tag = this.getClass().toString();
	
	private MarqueeState state = MarqueeState.START;
	private Section marquee = new Section();

	@Override
	public Object getResult() {
		return this.getMarquee();
	}

	public MarqueeParser2(ParserFactory factory) {
		super(factory);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (state == MarqueeState.START && "marquee".equals(localName)) {
			marquee.setId(attributes.getValue("id"));
			state = MarqueeState.MARQUEE;
		}
		if (state == MarqueeState.MARQUEE) {
			if ("comment".equals(localName)) {
				state = MarqueeState.COMMENT;
				text = "";
			} else if ("category".equals(localName)) {
				state = MarqueeState.CATEGORY;
				text = "";
			}
		}
		if (state == MarqueeState.CATEGORY) {
			if ("title".equals(localName)) {
				state = MarqueeState.TITLE;
				text = "";
			} else if ("description".equals(localName)) {
				state = MarqueeState.DESCRIPTION;
				text = "";
			} else if ("items".equals(localName)) {
				state = MarqueeState.ITEMS;
			}
		}
		// Inside items, a category tag reaches only this branch because the MARQUEE branch needs
		// the MARQUEE state, so nested categories are parsed by a child rather than reopening
		// CATEGORY.
		if (state == MarqueeState.ITEMS) {
			if ("track".equals(localName)) {
				state = MarqueeState.CHILDPARSER;
				childParser = factory.createTrackParser2();
			} else if ("album".equals(localName)) {
				state = MarqueeState.CHILDPARSER;
				childParser = factory.createAlbumParser();
			} else if ("playlist".equals(localName)) {
				state = MarqueeState.CHILDPARSER;
				childParser = factory.createPlaylistParser();
			} else if ("category".equals(localName)) {
				state = MarqueeState.CHILDPARSER;
				childParser = factory.createCategoryParser();
			}
		}
		try {
			// The item's start tag is forwarded in this same call, so the new child begins on its
			// own root element.
			if (state == MarqueeState.CHILDPARSER && childParser != null) {
				childParser.startElement(uri, localName, qName, attributes);
			}
		} catch (SAXException ex) {
			Logger.error(tag, ex.getMessage());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (state == MarqueeState.MARQUEE && "marquee".equals(localName)) {
			state = MarqueeState.FINISHED;
		}
		if (state == MarqueeState.COMMENT && "comment".equals(localName)) {
			marquee.setComment(text);
			state = MarqueeState.MARQUEE;
		}
		// Closing a category leaves the stored title, description and items in place, so a marquee
		// with several categories collects the items of all of them into one Section.
		if (state == MarqueeState.CATEGORY && "category".equals(localName)) {
			state = MarqueeState.MARQUEE;
		}
		if (state == MarqueeState.TITLE && "title".equals(localName)) {
			marquee.setTitle(text);
			state = MarqueeState.CATEGORY;
		}
		if (state == MarqueeState.DESCRIPTION && "description".equals(localName)) {
			marquee.setDescription(text);
			state = MarqueeState.CATEGORY;
		}
		if (state == MarqueeState.ITEMS && "items".equals(localName)) {
			state = MarqueeState.CATEGORY;
		}
		if (state == MarqueeState.CHILDPARSER && childParser != null) {
			try {
				childParser.endElement(uri, localName, qName);
			} catch (SAXException ex) {
				Logger.error(tag, ex.getMessage());
			}
			if (childParser.isFinished()) {
				marquee.addItem((Entity) childParser.getResult());
				state = MarqueeState.ITEMS;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (state == MarqueeState.CHILDPARSER && childParser != null) {
			try {
				childParser.characters(ch, start, length);
			} catch (SAXException ex) {
				Logger.error(tag, ex.getMessage());
			}
		} else {
			text += new String(ch, start, length);
		}
	}

	@Override
	public boolean isFinished() {
		return state == MarqueeState.FINISHED;
	}

	public Entity getMarquee() {
		return isFinished() ? marquee : null;
	}
}
