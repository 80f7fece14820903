/*
 * Converts between values scaled by 65536 and whole percents centred on 50.
 */
package unnamed;

public final class PercentUtil
{
  public static final int toPercent(int value)
  {
    // 0 maps to 50, -32768 to 0 and 32768 to 100.
    return Math.round((0.5F + value / 65536.0F) * 100.0F);
  }

  public static final int fromPercent(int value)
  {
    if (value != 0)
    {
      // Below 65536, integer division truncates, so 65535 gives 49; from 65536 up the other
      // formula applies, giving 50 at 65536 and 75 at 131072. Zero is returned as is.
      if (value < 65536)
        value = 100 * (50 * value / 65536) / 100;
      else
        value = Math.round((1.0F - 32768.0F / value) * 100.0F);
    }
    return value;
  }
}
