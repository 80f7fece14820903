/*
 * Wraps a dom4j attribute as a LongValue2 with no added behavior.
 */
package unnamed;

public final class LeaderElement extends LongValue2
{
  public LeaderElement( final org.dom4j.Attribute element )
  {
    super(element);
  }
}
