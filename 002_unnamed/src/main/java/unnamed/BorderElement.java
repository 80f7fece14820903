/*
 * Wraps a dom4j attribute as a LongValue2 and adds nothing of its own.
 */
package unnamed;

public final class BorderElement extends LongValue2
{
  public BorderElement( final org.dom4j.Attribute element )
  {
    super(element);
  }
}
