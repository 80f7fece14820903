package org.dom4j;

import java.util.Iterator;

/**
 * A node that holds child nodes.
 */
public interface b extends Iterable<p>, p {

	/**
	 * Returns the child node at the given position.
	 *
	 * @throws IndexOutOfBoundsException
	 *             if there is no child node at the index
	 */
	p Ji(int index) throws IndexOutOfBoundsException;

	boolean a(p node);

	j b(t qName);

	int cbz();

	/**
	 * Same contract as Iterable<p>.iterator, so b works in for-each loops over p.
	 */
	@Override
	Iterator<p> iterator();

	void normalize();

	void pW();

	j tp(String name);
}
