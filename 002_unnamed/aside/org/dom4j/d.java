/*
 * Node interface extending p that adds one method, hB, taking text.
 */
package org.dom4j;

public interface d extends p {

	void hB(String text);

}
