/*
 * Abstract read-only view of a border set. Subclasses supply the spacing, flags, left and right
 * DatedEntry borders, width type, alignment and shadow.
 */
package unnamed;

public abstract class BorderSet2 {

    public abstract Long getSpacing();

    public abstract Boolean isEnabled();

    public abstract DatedEntry getLeftBorder();

    public abstract DatedEntry getRightBorder();

    public abstract Boolean isCompact();

    public abstract MeasureValue getWidthType();

    public abstract TableProperties.HorizontalAlignment getAlignment();

    public abstract ShadowProperties getShadow();
}
