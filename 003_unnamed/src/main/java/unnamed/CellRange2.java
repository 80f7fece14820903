package unnamed;

/**
 * The AUTOFILTER record (sid 0x9E) of one column of an AutoFilter: the column (priority), how its
 * two conditions are joined, a top 10 filter (top or bottom, items or percent, rank), and the two
 * conditions (operands).
 */
public final class CellRange2 extends BiffRecord {
    public static final short sid = 0x9E;

    private static final int JOIN_OR = 0x01;
    private static final int SIMPLE_1 = 0x04;
    private static final int SIMPLE_2 = 0x08;
    private static final int TOP_10 = 0x10;
    private static final int TOP = 0x20;
    private static final int PERCENT = 0x40;

    /**
     * A condition: its type (0 unused, 2 RK number, 4 number, 6 string, 8 boolean or error,
     * 12 all blanks, 14 all non-blanks), its comparison (1 less, 2 equal, 3 less or equal,
     * 4 greater, 5 not equal, 6 greater or equal) and its value.
     */
    public static final class Operand {
        private final byte type;
        private final byte operator;
        private final Object value;

        private Operand(byte type, byte operator, Object value) {
            this.type = type;
            this.operator = operator;
            this.value = value;
        }

        public static Operand ofType(byte type) {
            return new Operand(type, (byte) 0, null);
        }

        public static Operand ofNumber(byte operator, Double value) {
            return new Operand((byte) 4, operator, value);
        }

        public static Operand ofString(byte operator, String value) {
            return new Operand((byte) 6, operator, value);
        }

        public static Operand ofBoolean(byte operator, Boolean value) {
            return new Operand((byte) 8, operator, value);
        }

        public static Operand ofError(byte operator, byte code) {
            return new Operand((byte) 8, operator, Byte.valueOf(code));
        }

        public final byte getType() {
            return this.type;
        }

        public final byte getOperator() {
            return this.operator;
        }

        /**
         * A Double, String, Boolean, Byte (error code) or null.
         */
        public final Object getValue() {
            return this.value;
        }

        /**
         * Reads the 10-byte DOPER; a string's characters follow later and are set with withText.
         */
        static Operand read(LittleEndianInput in, int[] stringLength) {
            byte type = in.readByte();
            byte operator = in.readByte();
            Object value = null;
            switch (type) {
                case 2:
                    value = Double.valueOf(NumberRecord.decode(in.readInt()));
                    in.readInt();
                    break;
                case 4:
                    value = Double.valueOf(in.readDouble());
                    break;
                case 6:
                    in.readInt();
                    stringLength[0] = in.readUByte();
                    in.readByte();
                    in.readShort();
                    break;
                case 8: {
                    boolean error = in.readByte() != 0;
                    byte v = in.readByte();
                    value = error ? (Object) Byte.valueOf(v) : (Object) Boolean.valueOf(v != 0);
                    in.readShort();
                    in.readInt();
                    break;
                }
                default:
                    in.readDouble();
                    break;
            }
            return new Operand(type, operator, value);
        }

        final Operand withText(String text) {
            return new Operand(this.type, this.operator, text);
        }

        final String text() {
            return this.type == 6 && this.value != null ? (String) this.value : null;
        }

        final void write(DataRecord out) {
            out.writeByte(this.type == 2 ? 4 : this.type);
            out.writeByte(this.operator);
            switch (this.type) {
                case 2:
                case 4:
                    out.writeDouble(((Double) this.value).doubleValue());
                    break;
                case 6:
                    out.writeInt(0);
                    out.writeByte(text().length());
                    out.writeByte(0);
                    out.writeShort(0);
                    break;
                case 8:
                    if (this.value instanceof Byte) {
                        out.writeByte(1);
                        out.writeByte(((Byte) this.value).byteValue());
                    } else {
                        out.writeByte(0);
                        out.writeByte(Boolean.TRUE.equals(this.value) ? 1 : 0);
                    }
                    out.writeShort(0);
                    out.writeInt(0);
                    break;
                default:
                    out.writeDouble(0);
                    break;
            }
        }
    }

    private short priority;
    private short options;
    private Operand first;
    private Operand second;

    private CellRange2() {
    }

    public CellRange2(LittleEndianInput in) {
        this.priority = in.readShort();
        this.options = in.readShort();
        int[] firstLength = {0};
        int[] secondLength = {0};
        this.first = Operand.read(in, firstLength);
        this.second = Operand.read(in, secondLength);
        if (this.first.getType() == 6) {
            this.first = this.first.withText(readUnicode(in, firstLength[0]));
        }
        if (this.second.getType() == 6) {
            this.second = this.second.withText(readUnicode(in, secondLength[0]));
        }
    }

    /**
     * The filter of column priority with two conditions joined by AND (and) or OR.
     */
    public static CellRange2 create(short priority, boolean and, Operand first, Operand second) {
        CellRange2 record = new CellRange2();
        record.priority = priority;
        record.options = (short) ((and ? 0 : JOIN_OR) | (first.getType() == 6 && first.getOperator() == 2 ? SIMPLE_1 : 0)
                | (second.getType() == 6 && second.getOperator() == 2 ? SIMPLE_2 : 0));
        record.first = first;
        record.second = second;
        return record;
    }

    /**
     * The top (or bottom) rank items (or percent) of column priority.
     */
    public static CellRange2 createTop10(short priority, boolean top, boolean percent, short rank) {
        CellRange2 record = new CellRange2();
        record.priority = priority;
        record.options = (short) (TOP_10 | (top ? TOP : 0) | (percent ? PERCENT : 0) | (rank & 0x1FF) << 7);
        record.first = Operand.ofType((byte) 0);
        record.second = Operand.ofType((byte) 0);
        return record;
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        int size = 24;
        if (this.first.text() != null) {
            size += unicodeSize(this.first.text());
        }
        if (this.second.text() != null) {
            size += unicodeSize(this.second.text());
        }
        return size;
    }

    @Override
    protected final void writeData(DataRecord out) {
        out.writeShort(this.priority);
        out.writeShort(this.options);
        this.first.write(out);
        this.second.write(out);
        if (this.first.text() != null) {
            writeUnicode(out, this.first.text());
        }
        if (this.second.text() != null) {
            writeUnicode(out, this.second.text());
        }
    }

    public final short getPriority() {
        return this.priority;
    }

    public final boolean isAnd() {
        return (this.options & JOIN_OR) == 0;
    }

    public final boolean isTop10() {
        return (this.options & TOP_10) != 0;
    }

    public final boolean isTop() {
        return (this.options & TOP) != 0;
    }

    public final boolean isPercent() {
        return (this.options & PERCENT) != 0;
    }

    public final short getRank() {
        return (short) ((this.options >> 7) & 0x1FF);
    }

    public final Operand getFirstOperand() {
        return this.first;
    }

    public final Operand getSecondOperand() {
        return this.second;
    }
}
