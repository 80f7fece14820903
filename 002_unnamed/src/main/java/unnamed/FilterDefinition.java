/*
 * Abstract filter view: applied and inverted flags, a column span, and its value ranges.
 */
package unnamed;

public abstract class FilterDefinition
{
  public abstract Boolean isApplied();
  public abstract Boolean isInverted();
  public abstract Long getFirstColumn();
  public abstract Long getLastColumn();
  public abstract ValueRange2[] getRanges();
}
