/*
 * Runs a JUnit not-null assertion only while the private enabled flag, which starts false, is set.
 */
package unnamed;

import junit.framework.Assert;

public final class DebugAssert {
    private static boolean enabled = false;

    public static void checkNotNull(String message, Object object) {
        if (enabled) {
            Assert.assertNotNull(message, object);
        }
    }
}
