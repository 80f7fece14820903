/*
 * DatedEntry subtype that adds an abstract getter for a sheet name.
 */
package unnamed;

public abstract class SheetReference extends DatedEntry
{
  public abstract String getSheetName();
}
