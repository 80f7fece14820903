/*
 * Span anchor that adds a name to the inherited start and end offsets.
 */
package unnamed;

public abstract class NamedSpanAnchor extends SpanAnchor
{
  public abstract String getName();
}
