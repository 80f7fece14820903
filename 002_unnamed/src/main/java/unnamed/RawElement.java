/*
 * Wraps a dom4j attribute as a LongElement, adding nothing of its own.
 */
package unnamed;

public final class RawElement extends LongElement
{
  public RawElement( final org.dom4j.Attribute element )
  {
    super(element);
  }
}
