/*
 * Reads the attributes of a device element into a UserAccount when the element opens, and marks
 * the parse finished when it closes; until then getResult and getDevice return null.
 */
package com.e247.juke.parser;

import com.e247.juke.entities.UserAccount;

import org.xml.sax.Attributes;

class DeviceParser extends ElementParser {
	private DeviceState state = DeviceState.START;
	private UserAccount result = new UserAccount();

	@Override
	public Object getResult() {
		return this.getDevice();
	}

	DeviceParser(ParserFactory factory) {
		super(factory);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (state == DeviceState.START && "device".equals(localName)) {
			state = DeviceState.DEVICE;
			// token goes to the last name, type to the phone and errText to the first name; a
			// missing attribute passes null to its setter.
			result.setLastName(attributes.getValue("token"));
			result.setPhone(attributes.getValue("type"));
			result.setFirstName(attributes.getValue("errText"));
			String active = attributes.getValue("active");
			// active and err are set only when present. parseBoolean gives true only for "true" in
			// any case, and a non-numeric err makes parseInt throw NumberFormatException.
			if (active != null) result.setVerified(Boolean.parseBoolean(active));
			String err = attributes.getValue("err");
			if (err != null) result.setUserId(Integer.parseInt(err));
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (state == DeviceState.DEVICE && "device".equals(localName)) {
			state = DeviceState.FINISHED;
		}
	}
	
	@Override
	public boolean isFinished() {
		return state == DeviceState.FINISHED;
	}

	public UserAccount getDevice() {
		return isFinished() ? result : null;
	}
}
