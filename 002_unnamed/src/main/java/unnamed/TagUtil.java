/*
 * A subclass of the JUnit Assert class that cannot be instantiated and adds no members.
 */
package unnamed;

import junit.framework.Assert;

public final class TagUtil extends Assert {

	private TagUtil() {
		//empty constructor
	}

}
