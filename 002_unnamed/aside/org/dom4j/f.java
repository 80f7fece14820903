/*
 * Extends b with methods returning f, allowing chained calls, plus a SAX EntityResolver setter.
 */
package org.dom4j;

import org.xml.sax.EntityResolver;

public interface f extends b {

	f bb(String elementName, String systemID);

	j cbA();

	i cbB();

	void setEntityResolver(EntityResolver resolver);

	f tq(String comment);

	f z(String elementName, String publicID, String systemID);
}
