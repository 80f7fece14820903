/*
 * Handler interface: a and b receive an l, an receives a string.
 */
package org.dom4j;

import unnamed.ExportException2;

public interface k {

	void a(l elementPath) throws ExportException2;

	void an(String value) throws ExportException2;

	void b(l elementPath) throws ExportException2;

}
