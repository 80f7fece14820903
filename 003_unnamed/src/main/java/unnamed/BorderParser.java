/*
 * Builds one BorderData for each border element. onElement creates it and reads two boolean
 * attributes, and onChild wraps one of five side visitors in a TreeBuilder for each side child.
 * The visitors write into the outer border field, so they work only between that element's
 * onElement and onEnd, and onEnd then passes the finished object to the ContextRegistry. Style
 * names become codes through a static map built on first use, and colours are matched to the
 * workbook palette.
 */
package unnamed;

import java.util.HashMap;

/**
 * handles the cell borders
 */
public final class BorderParser extends NoOpElementHandler {

    /**
     * A static lookup from style name to code, shared by all instances and filled on the first
     * call to parseBorderStyle.
     */
    private static HashMap<String, Short> borderStyles;
    private Workbook2 workbook;
    private ContextRegistry flagBuilder;
    private BorderData border;

    /**
     * One visitor per side, created once for each BorderParser and reused for every border it
     * reads.
     */
    private TopBorderParser topBorderParser;
    private LeftBorderParser leftBorderParser;
    private BottomBorderParser bottomBorderParser;
    private RightBorderParser rightBorderParser;
    private DiagonalBorderParser diagonalBorderParser;

    /**
     * The workbook supplies the palette for colour matching, and the registry receives every
     * finished border.
     */
    public BorderParser(Workbook2 book, ContextRegistry builder) {
        this.workbook = book;
        this.flagBuilder = builder;

        topBorderParser = new TopBorderParser();
        leftBorderParser = new LeftBorderParser();
        bottomBorderParser = new BottomBorderParser();
        rightBorderParser = new RightBorderParser();
        diagonalBorderParser = new DiagonalBorderParser();
    }

    /**
     * returns the binary value for the given border style
     */
    public static short parseBorderStyle(String s) {
        // The map is built once, and later calls only look names up in it.
        if (borderStyles == null) {
            borderStyles = new HashMap<>(14);
            borderStyles.put("none", new Short((short) 0));
            borderStyles.put("thin", new Short((short) 1));
            borderStyles.put("medium", new Short((short) 2));
            borderStyles.put("dashed", new Short((short) 3));
            borderStyles.put("dotted", new Short((short) 7));
            borderStyles.put("thick", new Short((short) 5));
            borderStyles.put("double", new Short((short) 6));
            borderStyles.put("hair", new Short((short) 4));
            borderStyles.put("mediumDashed", new Short((short) 8));
            borderStyles.put("dashDot", new Short((short) 9));
            borderStyles.put("mediumDashDot", new Short((short) 10));
            borderStyles.put("dashDotDot", new Short((short) 11));
            borderStyles.put("mediumDashDotDot", new Short((short) 12));
            borderStyles.put("slantDashDot", new Short((short) 13));
        }

        // The name must be one of the fourteen keys; any other makes get return null, and unboxing
        // that throws NullPointerException. Codes do not follow key order: for example "hair" is 4
        // and "dotted" is 7.
        return ((Short) borderStyles.get(s)).shortValue();
    }

    /**
     * Each border element starts a fresh BorderData. The side parsers write into this field
     * while its children are visited, and onEnd registers it, so this must run before any child.
     */
    public final void onElement(int i, XmlNode atts) {
        border = new BorderData();

        XmlNode n2;

        //outline
        n2 = atts.getChild(5144);

        // Child 5144 sets the diagonal-up flag and 5145 the diagonal-down flag; a false or absent
        // value leaves the new object's default.
        if (n2 != null) {
            Boolean b = n2.toBoolean();

            // only set when true
            if (b.booleanValue()) {
                this.border.setDiagonalUp(true);
            }
        }

        //shadow
        n2 = atts.getChild(5145);

        if (n2 != null) {
            Boolean b = n2.toBoolean();

            // only set when true
            if (b.booleanValue()) {
                this.border.setDiagonalDown(true);
            }
        }
    }

    public final void onEnd(int i) {
        // After this call paragraphStyleCount() - 1 is this border's position, which is the index
        // CellFormatParser records for a format that contains it.
        flagBuilder.addParagraphStyle(border);
    }

    public final ElementListener onChild(int i) {
        TreeBuilder el = null;

        // Each call wraps the shared side visitor in a new TreeBuilder. Unknown tags return null,
        // so their subtrees are not handled.
        switch (i) {
            case 4973:
                el = TreeBuilder.create(leftBorderParser);
                break;
            case 4974:
                el = TreeBuilder.create(rightBorderParser);
                break;
            case 4118:
                el = TreeBuilder.create(topBorderParser);
                break;
            case 4950:
                el = TreeBuilder.create(bottomBorderParser);
                break;
            case 5143:
                el = TreeBuilder.create(diagonalBorderParser);
                break;
            default:
                el = null;
        }

        return el;
    }

    /**
     * An RGB colour becomes the nearest of the workbook's palette, as FillParser's fills do: a cell
     * format holds palette indexes.
     */
    private int paletteColor(XmlNode n) {
        int j = ColorCodes.readColor(n, 0);
        // A colour that PaletteMatcher reports as transparent is kept as read; any other is
        // replaced by the index findNearestColor returns from the workbook's palette.
        return PaletteMatcher.isTransparent(j) ? j : workbook.getViewSettings().findNearestColor(j);
    }

    /**
     * The colour child is read only after a style child has been found, so a side with a colour
     * and no style sets nothing. The left, bottom, right and diagonal visitors below follow the
     * same steps with their own setters.
     */
    private final class TopBorderParser implements IndexedVisitor {
        public final void visit(int i, XmlNode atts) {

            XmlNode n = atts.getChild(4817);

            // The style code is written before the colour, using the same name map as the other
            // sides.
            if (n != null) {
                short s = BorderParser.parseBorderStyle(n.toString());
                border.setTopStyle(s);

                n = atts.getChild(4661);

                if (n != null) {
                    int j = paletteColor(n);
                    border.setTopColor(j);
                }
            }
        }
    }

    /**
     * Same steps as the top side, writing the left style and colour.
     */
    private final class LeftBorderParser implements IndexedVisitor {
        public final void visit(int i, XmlNode atts) {

            XmlNode n = atts.getChild(4817);

            if (n != null) {
                short s = BorderParser.parseBorderStyle(n.toString());
                border.setLeftStyle(s);

                n = atts.getChild(4661);

                if (n != null) {
                    int j = paletteColor(n);
                    border.setLeftColor(j);
                }
            }
        }
    }

    /**
     * Same steps as the top side, writing the bottom style and colour.
     */
    private final class BottomBorderParser implements IndexedVisitor {
        public final void visit(int i, XmlNode atts) {

            XmlNode n = atts.getChild(4817);

            if (n != null) {
                short s = BorderParser.parseBorderStyle(n.toString());
                border.setBottomStyle(s);

                n = atts.getChild(4661);

                if (n != null) {
                    int j = paletteColor(n);
                    border.setBottomColor(j);
                }
            }
        }
    }

    /**
     * Same steps as the top side, writing the right style and colour.
     */
    private final class RightBorderParser implements IndexedVisitor {
        public final void visit(int i, XmlNode atts) {

            XmlNode n = atts.getChild(4817);

            if (n != null) {
                short s = BorderParser.parseBorderStyle(n.toString());
                border.setRightStyle(s);

                n = atts.getChild(4661);

                if (n != null) {
                    int j = paletteColor(n);
                    border.setRightColor(j);
                }
            }
        }
    }

    /**
     * Same steps as the top side, writing the diagonal style and colour; the diagonal direction
     * flags come from the outer onElement.
     */
    private final class DiagonalBorderParser implements IndexedVisitor {
        public final void visit(int i, XmlNode atts) {

            XmlNode n = atts.getChild(4817);
            if (n != null) {
                short s = BorderParser.parseBorderStyle(n.toString());
                border.setDiagonalStyle(s);

                n = atts.getChild(4661);

                if (n != null) {
                    int j = paletteColor(n);
                    border.setDiagonalColor(j);
                }
            }
        }
    }
}
