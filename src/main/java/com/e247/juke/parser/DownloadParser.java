/*
 * Parses a download response into a ServerConfig with a state machine. Inside the download
 * element, each of key, url, lm_datafile_id, error and quality switches to its own state and
 * collects its text. On its end tag, that text is stored and the state returns to DOWNLOAD. The
 * config is handed out only after the closing download tag.
 */
package com.e247.juke.parser;

import com.e247.juke.entities.ServerConfig;

import org.xml.sax.Attributes;

public class DownloadParser extends ElementParser {
	private DownloadState state = DownloadState.START;
	private ServerConfig result = new ServerConfig();

	@Override
	public Object getResult() {
		return this.getDownload();
	}

	public DownloadParser(ParserFactory factory) {
		super(factory);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (state == DownloadState.START && "download".equals(localName)) {
			state = DownloadState.DOWNLOAD;
		}
		// This check runs in the same call that may have just entered DOWNLOAD, but the download
		// tag matches no child name. Child tags seen before the root opens are ignored.
		if (state == DownloadState.DOWNLOAD) {
			if ("key".equals(localName)) {
				state = DownloadState.KEY;
				text = "";
			} else if ("url".equals(localName)) {
				state = DownloadState.URL;
				text = "";
			} else if ("lm_datafile_id".equals(localName)) {
				state = DownloadState.DATAFILEID;
				text = "";
			} else if ("error".equals(localName)) {
				state = DownloadState.ERROR;
				text = "";
			} else if ("quality".equals(localName)) {
				state = DownloadState.QUALITY;
				text = "";
			}
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (state == DownloadState.ERROR && "error".equals(localName)) {
			state = DownloadState.DOWNLOAD;
			result.setErrorCode(text);
		}
		if (state == DownloadState.URL && "url".equals(localName)) {
			state = DownloadState.DOWNLOAD;
			result.setUrl(text);
		}
		if (state == DownloadState.DATAFILEID && "lm_datafile_id".equals(localName)) {
			state = DownloadState.DOWNLOAD;
			result.setDatafileId(text);
		}
		if (state == DownloadState.KEY && "key".equals(localName)) {
			state = DownloadState.DOWNLOAD;
			result.setKey(text);
		}
		if (state == DownloadState.DOWNLOAD && "download".equals(localName)) {
			state = DownloadState.FINISHED;
		}
		if (state == DownloadState.QUALITY && "quality".equals(localName)) {
			state = DownloadState.DOWNLOAD;
			// Quality 0 maps to 48 and 1 to 192; any other value leaves the quality unchanged.
			if ("0".equals(text)) {
				result.setQuality(48);
			} else if ("1".equals(text)) {
				result.setQuality(192);
			}
		}
	}
	
	@Override
	public void characters(char[] ch, int start, int length) {
		// Characters are appended in every state, but each child start clears the buffer, so a
		// child's setter gets only text from that child's start onward.
		text += new String(ch, start, length);
	}
	
	@Override
	public boolean isFinished() {
		return state == DownloadState.FINISHED;
	}

	public ServerConfig getDownload() {
		return isFinished() ? result : null;
	}
}
