/*
 * Registers k handlers against string paths and exposes a j node.
 */
package org.dom4j;

public interface l {

	void a(String path, k handler);

	boolean cbM();

	j cbN();

	String cbO();

}
