package org.dom4j;

public final class h {

	/**
	 * A private constructor, so only the static method is reachable.
	 */
	private h() {
	}

	/**
	 * Creates a new instance through the shared DocumentFactory.
	 */
	public static f cbE() {
		// Returns whatever the shared factory's cbE returns.
		return DocumentFactory.cbD().cbE();
	}

}
