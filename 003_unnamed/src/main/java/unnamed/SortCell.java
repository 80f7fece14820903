/*
 * Wraps one sheet cell for sorting, keeping its row, a type code, a numeric value and its trimmed
 * formatted text. The constructor reads the cell once and turns a blank into empty text. A parsed
 * CellValue is built from that text on first request and then cached. Three comparators order
 * cells by number, by parsed value or by row, while equality and hashing use the text ignoring
 * case.
 */
package unnamed;

import cn.norvavio.moss.engine.sort.ChineseComparator;

import java.util.Comparator;

class SortCell {
    /**
     * Both shared comparators are created on first request and reused by every later caller.
     */
    private static NumericComparator numericComparator = null;
    private static ValueComparator valueComparator = null;

    /** 评估型字符的哈希也同样评估一次 */
    private int hash = 0;

    /** 所属行注引，因结果要复原实际行注引。上层不要直接访问。*/
    private int row;

    /** 单元格类型 */
    private int type;

    /** 数字或布尔类型的内容 */
    private double number;

    /** 字符串类型的内容 */
    private String text;

    /** 普通单元格的组装值封装体*/
    private CellValue cachedValue;

    //~ Constructors ----------------------------------------------------------

    public SortCell(Sheet sheet, final int row, final int col) {
        hash = 0;
        this.row = row;
        type = sheet.getCellType(row, col);

        // With assertions off, type 2 falls to the default branch below and throws.
        assert type != 2;

        // blank cells are treated as empty text of type 1
        if (type == 3) {
            type = 1;
            number = Double.NaN;
            text = "";
            cachedValue = null;
        } else {
            switch (type) {
            case 0: // number
                number = sheet.getCellNumber(row, col);
                break;
            case 1: // text
                number = Double.NaN;
                break;
            case 4:
                // 布尔类型当做数字型
                number = sheet.getCellBoolean(row, col) ? 1 : 0;
                break;
            case 5: // byte
                number = (double)sheet.getCellByte(row, col);
               break;
            default:
                throw new IllegalStateException("wrong cell type"); //$NON-NLS-1$
            }

            // Each non-blank cell keeps its trimmed display text, which drives equality, hashing
            // and value parsing.
            text = sheet.getFormattedText(row, col).trim();
            cachedValue = null;
        }
    }

    //~ Methods ---------------------------------------------------------------

    /**
     * Only compare with number or boolean value.
     */
    public static Comparator<SortCell> getNumericComparator() {
        if (numericComparator == null) {
            numericComparator = new NumericComparator();
        }
        return numericComparator;
    }

    /**
     * Used to compare {@link #cachedValue}.
     * @return comparator used to compare with any kind of data type.
     */
    public static Comparator<SortCell> getValueComparator() {
        if (valueComparator == null) {
            valueComparator = new ValueComparator();
        }
        return valueComparator;
    }

    /**
     * Only compare the {@link #row}s of cells.
     * @return a comparator used to compare row index of cells.
     */
    public static Comparator<SortCell> getRowComparator() {
        // A new comparator is built on each call; it orders cells by ascending row.
        return new Comparator() {
            public final int compare(Object o1, Object o2) {
                SortCell sc1 = (SortCell)o1;
                SortCell sc2 = (SortCell)o2;
                return sc1.row - sc2.row;
            }
        };
    }

    public final int getType() {
        return type;
    }

    public final double getNumber() {
        return number;
    }

    public final CellValue getCellValue() {
        // This cache is shared with getCellValueByParser, so whichever of the two runs first
        // decides the value both return afterwards.
        if (cachedValue == null) {
            cachedValue = CellValue.parse(text);
        }
        return cachedValue;
    }

    public final CellValue getCellValueByParser() {
        if (cachedValue == null) {
            cachedValue = CellValueParser.parse(text);
        }
        return cachedValue;
    }

    public final String getText() {
        return text;
    }

    /**
     * Two cells with the same text, ignoring case, are equal.
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object obj) {
        boolean equal = false;
        if (!(obj instanceof SortCell)) {
            equal = false;
        } else {
            SortCell c2 = (SortCell)obj;
            // 比较忽略大小写
            equal = text.equalsIgnoreCase(c2.text);
        }
        return equal;
    }

    public final int getRowIndex() {
        return row;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    public int hashCode() {
        // Hashes the lower-cased text to go with the case-insensitive equals; a computed hash of 0
        // is simply recomputed on each call.
        if (hash == 0) {
            String lower = text.toLowerCase();
            hash = lower.hashCode();
        }
        return hash;
    }


    /**
     * @see java.lang.Object#toString()
     */
    public String toString() {
        return text;
    }

    /**
     * Compares the CellValue from getCellValue, which parses and caches each cell's value on first
     * use.
     */
    private static final class ValueComparator implements Comparator {
        private ValueComparator() {}

        /**
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public final int compare(Object o1, Object o2) {
            SortCell sc1 = (SortCell)o1;
            SortCell sc2 = (SortCell)o2;

            // Cells of different parsed types are ordered by type code, so for example type 1
            // sorts before type 3.
            if (sc1.getCellValue().getType() != sc2.getCellValue().getType()) {
                return sc1.getCellValue().getType() - sc2.getCellValue().getType();
            } else {
                switch (sc1.getCellValue().getType()) {
                case 1:
                case 2:
                case 4:
                case 5:

                    // Types 1, 2, 4 and 5 are read as Double values; equal numbers give 0.
                    double d1 = ((Double)sc1.getCellValue().getValue()).doubleValue();
                    double d2 = ((Double)sc2.getCellValue().getValue()).doubleValue();
                    return (d1 == d2) ? 0 : (d1 > d2) ? 1 : -1;

                case 3:
                	// Type 3 compares the raw text with ChineseComparator instead of the parsed
                	// value.
                	return ChineseComparator.getInstance().compare(sc1.text, sc2.text);

                default:
                    throw new IllegalArgumentException("wrong type of vt"); //$NON-NLS-1$
                }
            }
        }
    }

    private static final class NumericComparator implements Comparator {
        private NumericComparator() {}

        /**
         * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
         */
        public final int compare(Object o1, Object o2) {
            SortCell c1 = (SortCell)o1;
            SortCell c2 = (SortCell)o2;

            // Both cells must be plain numbers (type 0) or booleans (type 4); byte cells (type 5)
            // are rejected here even though they hold a number.
            if (c1.type != 0 && c1.type != 4
                    || c2.type != 0
                    && c2.type != 4) {
                throw new IllegalArgumentException(
                        "cell is not number or boolean"); //$NON-NLS-1$
            } else {
                double value1 = c1.number;
                double value2 = c2.number;
                // true orders like 1 and false like 0 among the numbers.
                return (value1 == value2) ? 0 : (value1 > value2) ? 1 : -1;

            }
        }
    }
}
