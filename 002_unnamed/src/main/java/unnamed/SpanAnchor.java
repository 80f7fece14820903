/*
 * FlagStyle subtype adding abstract start and end offsets as Long values.
 */
package unnamed;

public abstract class SpanAnchor extends FlagStyle
{
  public abstract Long getStartOffset();
  public abstract Long getEndOffset();
}
