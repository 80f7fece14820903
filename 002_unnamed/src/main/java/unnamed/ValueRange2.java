/*
 * Abstract range giving its minimum and maximum values as Long objects.
 */
package unnamed;

public abstract class ValueRange2
{
  public abstract Long getMinValue();
  public abstract Long getMaxValue();
}
