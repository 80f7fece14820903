/*
 * Base node interface extending Cloneable: writes itself to a Writer, exposes name, text and an r
 * value, and links to j and f nodes.
 */
package org.dom4j;

import java.io.IOException;
import java.io.Writer;

public interface p extends Cloneable {

	void a(Writer writer) throws IOException;

	void a(f document);

	String bvu();

	r cbP();

	boolean cbR();

	j cbS();

	f cbT();

	p cbU();

	Object clone();

	String dZ();

	void e(j parent);

	String getName();

	String getText();

	boolean isReadOnly();

	void setName(String name);
	
}
