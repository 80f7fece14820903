package unnamed;

public final class FontParser implements IndexedVisitor {
    private ChartNode font;
    private Workbook2 book;
    private WorkbookStyles styleTable;
    private ContextRegistry builder;

    public FontParser(Workbook2 book) {
        this.book = book;
    }

    /*
     * with a style table and builder, each parsed font is added to the
     * style table and its index is passed to the builder
     */
    public FontParser(Workbook2 book, WorkbookStyles styleTable, ContextRegistry builder) {
        this.book = book;
        this.builder = builder;
        this.styleTable = styleTable;
    }

    // true if the child is present and its value is missing or true
    private static boolean hasFlag(XmlNode atts, int tag) {
        boolean b = false;
        XmlNode n = atts.getChild(tag);

        if (n != null) {
            XmlNode val = n.getChild(4114);

            if (val != null) {
                b = val.toBoolean();
            } else {
                b = true;
            }
        }

        return b;
    }

    /**
     * Uses the font set through setFont, or creates one. With a builder, the font is registered
     * and cleared at the end, so the next visit starts a new one.
     */
    public final void visit(int i, XmlNode atts) {

        // font target is not set, create a new font to play with.
        if (font == null) {
            font = new ChartNode();
        }

        assert(font != null);

        //name
        XmlNode n = atts.getChild(4217);

        // The 4654 child is used only when there is no 4217 child.
        if (n == null) {
            n = atts.getChild(4654);
        }

        if (n != null) {
            XmlNode val = n.getChild(4114);
            font.setFontName(val.toString());
        }

        //bold
        if (hasFlag(atts, 4341)) {
            font.setBoldWeight((short) 700);
        }

        //italic
        if (hasFlag(atts, 4152)) {
            font.setItalic(true);
        }

        //underline
        n = atts.getChild(4358);

        if (n != null) {
            XmlNode val = n.getChild(4114);

            if (val != null) {
                font.setUnderline(UnderlineParser.parseUnderline(val.toString()));
            } else {
                font.setUnderline(UnderlineParser.parseUnderline(null));
            }
        }

        //fontheight
        n = atts.getChild(4662);
        if (n != null) {
            XmlNode val = n.getChild(4114);

            // Points times 20 gives twips, so 11 becomes 220. The cast drops any fraction: 10.51
            // gives 210.2, which becomes 210.
            float inTwips = val.toFloat() * 20;
            font.setFontHeight((short) inTwips);
        } else if (styleTable != null && styleTable.getFontCount() > 0) {
            // A font without a size (openpyxl writes a bold one so) takes the first font's size.
            font.setFontHeight(styleTable.getFont(0).getFontHeight());
        }

        //strikethrough
        if (hasFlag(atts, 4657)) {
            font.setStrikeout(true);
        }

        //sub/super script
        n = atts.getChild(4663);
        if (n != null) {
            XmlNode n2 = n.getChild(4114);

            // Any value other than these two, including a baseline value, gives 0.
            short align = 0;
            String toCompare = n2.toString();

            if (toCompare.equals("superscript")) {
                align = 1;
            } else if (toCompare.equals("subscript")) {
                align = 2;
            }

            font.setTypeOffset(align);
        }

        //charset
        n = atts.getChild(4655);
        if (n != null) {
            int charsetValue = n.getChild(4114).toInt();
            byte charset = (byte) charsetValue;

            // Values from 128 to 255 are stored as signed bytes, so 222 becomes -34.
            if (charsetValue > Byte.MAX_VALUE) {
                charset = (byte) (charsetValue - 256);
            }
            font.setCharSet(charset);
        }

        //color
        n = atts.getChild(4661);

        if (n != null) {
            // 0x7fff is the default passed to readColor.
            int blah = ColorCodes.readColor(n, 0x7fff);
            font.setColor(blah);
        }

        if (builder != null) {
            //add the font to the style table and pass its index to the builder
            int juid = styleTable.addFont(font);
            builder.addIndex(juid);
            font = null;
        }
    }

    /**
     * Without a builder, the font is never cleared, so the caller sets a new target before each
     * visit.
     */
    public final void setFont(ChartNode style) {
        this.font = style;
    }
}
