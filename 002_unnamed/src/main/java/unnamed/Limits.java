/*
 * Holds the int bound that means no limit, Integer.MAX_VALUE.
 */
package unnamed;

public final class Limits {
   public static int UNBOUNDED = Integer.MAX_VALUE;
}
