/*
 * DatedEntry subtype that exposes a RunProperties instance for cell styling.
 */
package unnamed;

public abstract class TableStyle extends DatedEntry {

    public abstract RunProperties getCellStyle();
}
