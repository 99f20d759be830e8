package com.quaraVo.server;

/*
 * Writes the compact XML the app's SAX handlers read: no whitespace between elements (the handlers
 * append text to the last started element, even after its end tag). Every character outside ASCII
 * is written as a character reference, so the text survives whatever charset a reader decodes the
 * bytes with (StaticValues.getXML uses the platform's).
 */
class Xml {
	private final StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");

	Xml open(String tag) {
		sb.append('<').append(tag).append('>');
		return this;
	}

	Xml close(String tag) {
		sb.append("</").append(tag).append('>');
		return this;
	}

	/** <tag>text</tag>, the text escaped. */
	Xml field(String tag, String text) {
		open(tag);
		text.codePoints().forEach(c -> {
			if (c == '&') {
				sb.append("&amp;");
			} else if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else if (c > 126 || c == '\r') {
				sb.append("&#").append(c).append(';');
			} else if (c >= 32 || c == '\n' || c == '\t') {
				sb.append((char) c);
			}
		});
		return close(tag);
	}

	StandInServer.Reply reply() {
		return StandInServer.Reply.xml(sb.toString());
	}

	@Override
	public String toString() {
		return sb.toString();
	}
}
