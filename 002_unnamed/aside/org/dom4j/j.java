/*
 * Extends b with lookups of j children and value-carrying a nodes, by t or by string name. Several
 * methods take a name and a value and return j, so calls can be chained. Children come back as a
 * single j, arrays, lists or iterators.
 */
package org.dom4j;

import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;

import unnamed.NamespaceStack;
import unnamed.ParseContext;

public interface j extends b {

	a Jj(int index);

	void a(o namespace);

	/**
	 * Takes SAX Attributes together with a namespace stack, its size, a flag and a parse context
	 * in one call.
	 */
	void a(Attributes attributes, int namespaceStackSize, NamespaceStack namespaceStack, boolean allocAttributes, ParseContext parseContext);

	j b(t qName, String namespaceURI);

	j bf(String name, String value);

	j bg(String name, String value);

	j bh(String name, String value);

	j bi(String name, String value);

	int cbJ();

	j[] cbK();

	Iterator<j> cbL();

	t cbv();

	o cbw();

	String cby();

	void d(t qName);

	@Override
	String dZ();

	a e(t qName);

	j f(t qName);

	j g(t qName);

	String getNamespaceURI();

	@Override
	String getText();

	j tA(String name);

	j tB(String text);

	a tC(String name);

	String tD(String name);

	j tE(String name);

	j tF(String name);

	List<j> tG(String name);

	j[] tH(String name);

	o ty(String prefix);

	j tz(String name);

}
