/*
 * Accepts levels 0 through 15 inclusive and rejects every other int, negatives included.
 */
package unnamed;

public final class LevelValidator
{
  public static boolean isValidLevel(int level)
  {
    return (level == 0) || ((level >= 0) && (level <= 15));
  }
}
