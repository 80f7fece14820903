package org.dom4j;

/**
 * Thrown when a node cannot be added to a branch or element.
 */
public final class n extends IllegalArgumentException {

	public n(String message) {
		super(message);
	}

	public n(b parent, p child, String message) {
		super(
				"The node \""
						+ child.toString()
						+ "\" could not be added to the branch \""
						+ parent.getName()
						+ "\" because: " + message);
	}

	/**
	 * Names the element by cby(), unlike the b overload, which uses getName().
	 */
	public n(j parent, p child, String message) {
		super(
				"The node \""
						+ child.toString()
						+ "\" could not be added to the element \""
						+ parent.cby()
						+ "\" because: " + message);
	}

}
