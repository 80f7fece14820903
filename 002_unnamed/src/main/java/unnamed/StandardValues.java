/*
 * Holds shared attribute values as static instances, so repeated uses refer to one object instead
 * of building equal copies.
 */
package unnamed;

/**
 * Some standard attribute values, for things that are common and would otherwise waste space when repeated in code.
 */
public final class StandardValues {

    public static final BorderLine lineSingle = new BorderLine(0.5f, 1);

    /**
     * lineBottom, lineLeft and lineRight are the same object as lineSingle, not copies.
     */
    public static final BorderLine lineBottom = lineSingle;

    public static final BorderLine lineLeft = lineSingle;

    public static final BorderLine lineRight = lineSingle;

    /**
     * Built from six distinct BorderLine objects with equal values, none of them shared with
     * lineSingle.
     */
    public static final CellBorders3 borderSetAll = new CellBorders3(
        new BorderLine[] {
            new BorderLine(0.5f, 1), new BorderLine(0.5f, 1), new BorderLine(0.5f, 1),
            new BorderLine(0.5f, 1), new BorderLine(0.5f, 1), new BorderLine(0.5f, 1)
        });

    public static final ValueWithFlag shadingNone = new ValueWithFlag(0);

    /**
     * Five separate default-constructed lines.
     */
    public static final BorderLine borderTop = new BorderLine();
    public static final BorderLine borderLeft = new BorderLine();
    public static final BorderLine borderBottom = new BorderLine();
    public static final BorderLine borderRight = new BorderLine();
    public static final BorderLine borderInside = new BorderLine();

    public static final BytePair spacingTight = new BytePair(2, 1);

    /**
     * Holds null, so any caller reading it gets no style object.
     */
    public static final ToggleMode nullStyle = null;

    public static final CellPlacement noneAttrs = new CellPlacement(-1, -1, 0);

    public static final TableLook2 paraDefault = new TableLook2();

    public static final BytePair spacingDefault = new BytePair(2, 2);

    /**
     * Four rules that differ only in the third value (1, 2, 4, 8) and in the last value (0 or
     * 108).
     */
    public static final SpacingRule[] borderLines = {
        new SpacingRule(0, 1, 1, 3, 0),
        new SpacingRule(0, 1, 2, 3, 108),
        new SpacingRule(0, 1, 4, 3, 0),
        new SpacingRule(0, 1, 8, 3, 108)
    };

} // StandardValues
