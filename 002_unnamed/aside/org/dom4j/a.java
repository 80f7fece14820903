package org.dom4j;

/**
 * A node that carries a string value.
 */
public interface a extends p {

	t cbv();

	o cbw();

	String cbx();

	String cby();

	/**
	 * q.a returns this for a non-null attribute.
	 */
	String getValue();

	void setValue(String value);

}
