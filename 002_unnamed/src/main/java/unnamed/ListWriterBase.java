/*
 * Builds a list level's StyleItem from a ParagraphLayout for the list writers, which share a style
 * sheet and a list id table. createListLevelInfo fills a StyleRecord with the start value, number
 * format, justification, flags, placeholder positions, suffix and restart level. It adds paragraph
 * properties from the tab stops and run properties from the border set. It also turns the level
 * text into a label in which %1..%9 become the control characters 0..8.
 */
package unnamed;

abstract class ListWriterBase
{
    protected StyleIdRegistry styleSheet;
    protected Converter listIdTable;

    public ListWriterBase(StyleIdRegistry styleSheet, Converter listIdTable)
    {
        this.styleSheet = styleSheet;
        this.listIdTable = listIdTable;
    }

    protected final StyleItem createListLevelInfo(ParagraphLayout ml)
    {
        StyleItem info = new StyleItem();
        // getFirstLine must not be null, because the increment unboxes it; lv ends up equal to it,
        // so 2 gives nStart 3 and lv 2.
        Long nStart = ml.getFirstLine();
        nStart++;
        long lv = nStart - 1L;
        StyleRecord infoData = new StyleRecord();
        Long nspace = ml.getHangingIndent();
        // This is the start value, written by NumberingWriter as w:start, and it is 1 when the
        // hanging indent is unset.
        int ni = nspace != null ? nspace.intValue() : 1;
        infoData.valueCount = ni;
        NumberingFormat nrule = ml.getNumbering();
        if (nrule != null)
        {
            Integer suff = null;
            NumberingFormat.NumberStyle type = nrule.getNumberStyle();
            if (type != null)
                suff = OoxmlAttributeConverter.numberStyleToCode(type);
            infoData.typeCode = (byte) ((suff != null) ? suff.intValue() : 0);
        }

        Integer align = null;
        ParagraphLayout.JustifyMode nialign = ml.getJustify();
        if (nialign != null)
            align = OoxmlAttributeConverter.justifyModeToCode(nialign);
        infoData.levelByte = (byte) ((align != null) ? align.intValue() : 0);
        infoData.bold = ml.isEnabled();
        infoData.italic = false;
        infoData.underlined = false;
        infoData.strike = false;
        infoData.fixed = ml.isAutoHyphenate();

        // find placeholder pattern
        infoData.data = new byte[9];
        // Each %1..%9 stores the 1-based position it takes in the label, where a %-pair counts as
        // one character, so "%1.%2." yields 1 and 3. At most nine are kept, and a trailing % ends
        // the scan.
        String str = ml.getStyleName();
        if (str != null)
        {
            int pos = 0;
            int data = 0;

            int len = str.length();
            int idx = 0;

            while (pos < len)
            {
                if (('%' == str.charAt(pos)))
                {
                    if (++pos == len) break;

                    char ch = str.charAt(pos);
                    if (('1' <= ch) && (ch <= '9') && (data < 9))
                    {
                        infoData.data[data++] = (byte) (idx + 1);
                        if (data >= 9) break;
                    }
                }
                pos++;
                idx++;
            }
        }

        // optional
        infoData.shortCode = 0;
        ParagraphLayout.IndentChar s = ml.getIndentChar();
        if (s != null)
            infoData.shortCode = (byte) OoxmlAttributeConverter.suffixTypeToCode(s);

        infoData.ordinal = 0;
        infoData.widthHint = 0;
        infoData.heightHint = 0;

        // The restart level defaults to the level itself. A hyphen zone from 0 to lv - 1 sets
        // italic, which writeLevel turns into w:lvlRestart, and becomes the restart level. With lv
        // 3, zone 1 gives restart 1, while zone 3 leaves italic false.
        infoData.alignByte = (byte) lv;
        Long noSpace = ml.getHyphenZone();
        if ((noSpace != null) && (noSpace >= 0) && (noSpace <= lv) && (noSpace != lv))
        {
            infoData.italic = true;
            infoData.alignByte = noSpace.byteValue();
        }

        infoData.kind = 0;
        info.setRecord(infoData);

        // property list "A": tab settings
        PropertyBuilder ordlst = new PropertyBuilder();
        StyleBase ma = ml.getTabStops();
        if (ma != null)
            DocPropertyConverter.applyStyleProps(ordlst, (FormatProperties) ma, listIdTable);

        info.setValueA(ordlst.build());

        // property list "B": base chars
        PropertyBuilder marker = new PropertyBuilder();
        ExtendedRunStyle mchars = ml.getBorderSet();
        if (mchars != null)
            StyleApplier.applyWithFont(marker, mchars, styleSheet);
        info.setValueB(marker.build());

        // data text
        String text = "";
        str = ml.getStyleName();
        int len = (str != null) ? str.length() : 0;
        if ((str != null) && (len > 0))
        {
            NumberingFormat.NumberStyle bullet = NumberingFormat.NumberStyle.DECIMAL;
            NumberingFormat nr = ml.getNumbering();
            // A bullet level keeps only the first character of the style name as its label.
            if ((nr != null) && ((bullet = nr.getNumberStyle()) != null) && (NumberingFormat.NumberStyle.BULLET == bullet))
            {
                // bullet
                text = new String(str.toCharArray(), 0, 1);
            }
            else
            {
                bullet = NumberingFormat.NumberStyle.BULLET;
                Long level = ml.getFirstLine();
                if (level >= 0)
                {
                    // level of bullet
                }

                // The output is never longer than the input, so len chars suffice. A %n whose n -
                // 1 is not above the level becomes char n - 1, any other % followed by a digit is
                // dropped, % with a non-digit is copied, and a trailing % is dropped. At level 1,
                // "%1.%2)" gives chars 0, '.', 1 and ')'.
                char buffer[] = new char[len];

                int dst = 0;
                for (int src = 0; src < len; ++src)
                {
                    char ch = str.charAt(src);
                    if ('%' == ch)
                    {
                        if (++src == len) break;

                        char nextCh = str.charAt(src);
                        int rd = nextCh - '1';
                        if ((rd >= 0) && (rd <= level))
                        {
                            buffer[dst++] = (char) rd;
                        }
                        else if (!Character.isDigit(nextCh))
                        {
                            buffer[dst++] = ch;
                            buffer[dst++] = nextCh;
                        }
                    }
                    else
                    {
                        buffer[dst++] = ch;
                    }
                }

                text = new String(buffer, 0, dst);
            }
        }

        info.setLabel(text);
        return info;
    }
}
