/*
 * Node interface with a readable and settable target string, plus text.
 */
package org.dom4j;

public interface s extends p {

	String getTarget();

	@Override
	String getText();

	void hv(String target);

}
