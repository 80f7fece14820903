/*
 * Styled text body exposing properties, end properties and Tagged runs.
 */
package unnamed;

public abstract class TextBody implements Styled
{
  public abstract ExtendedRunStyle getProperties();

  public abstract TableGridSpacing getEndProperties();
  
  public abstract Tagged[] getRuns();
}
