/*
 * Builds a SectionList from a frontpage or radios document by handing each marquee element to a
 * child parser from the factory. While a marquee is open, start, end and character events go to
 * that child. When the child reports finished, its result is added as a Section and control
 * returns to the root state. SAX exceptions thrown by the child are logged and parsing continues.
 */
package com.e247.juke.parser;

import android.util.Log;

import com.e247.juke.entities.Section;
import com.e247.juke.entities.SectionList;
import com.e247.util.log.Logger;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public class FrontpageParser extends ElementParser {
	private String tag = this.getClass().toString();
	
	private FrontpageState state = FrontpageState.START;
	private SectionList frontpage = new SectionList();

	
	@Override
	public Object getResult() {
		return this.getFrontpage();
	}

	public FrontpageParser(ParserFactory factory) {
		super(factory);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (state == FrontpageState.START && ("frontpage".equals(localName) || "radios".equals(localName))) {
			state = FrontpageState.FRONTPAGE;
		}
		if (state == FrontpageState.FRONTPAGE && "marquee".equals(localName)) {
			state = FrontpageState.CHILDPARSER;
			// The marquee start event is forwarded to the new child in this same call, so the
			// child sees its own root tag and leaves its START state.
			childParser = factory.createMarqueeParser2();
		}
		try {
			if (state == FrontpageState.CHILDPARSER && childParser != null) {
				childParser.startElement(uri, localName, qName, attributes);
			}
		} catch (SAXException ex) {
			Log.e(tag, ex.getMessage());
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (state == FrontpageState.FRONTPAGE && ("frontpage".equals(localName) || "radios".equals(localName))) {
			state = FrontpageState.FINISHED;
		}
		// The root end check above needs the FRONTPAGE state and cannot fire while a child is
		// active, so every end tag inside a marquee goes only to the child.
		if (state == FrontpageState.CHILDPARSER && childParser != null) {
			try {
				childParser.endElement(uri, localName, qName);
			} catch (SAXException ex) {
				Logger.error(tag, ex.getMessage());
			}
			if (childParser.isFinished()) {
				frontpage.addSection((Section) childParser.getResult());
				state = FrontpageState.FRONTPAGE;
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (state == FrontpageState.CHILDPARSER && childParser != null) {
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
		return state == FrontpageState.FINISHED;
	}

	public SectionList getFrontpage() {
		return isFinished() ? frontpage : null;
	}
}
