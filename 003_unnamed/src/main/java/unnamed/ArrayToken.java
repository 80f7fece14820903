package unnamed;

import java.nio.charset.Charset;

/**
 * An array constant such as {1,2;3,4} (token 0x20). The token holds 7 unused bytes; its values
 * follow all tokens of the formula: the column count - 1, the row count - 1, then each value with
 * its type (empty, number, string, boolean, error), row by row.
 */
public final class ArrayToken extends OperandToken {

    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Charset UTF16LE = Charset.forName("UTF-16LE");

    private int rowCount;
    private int columnCount;
    /** Row by row: ArrayUtil.EMPTY, Double, String, Boolean or ErrorCarrier. */
    private Object[] values;

    /** values: row by row, rowCount times columnCount of them. */
    public ArrayToken(int rowCount, int columnCount, Object[] values) {
        this.rowCount = rowCount;
        this.columnCount = columnCount;
        this.values = values;
    }

    /** Reads the token's payload; the values come later through readValues. */
    public ArrayToken(RecordInput in) {
        in.readFully(new byte[7]);
    }

    /** Reads the values that follow the formula's tokens. */
    final void readValues(RecordInput in) {
        columnCount = in.readUnsignedByte() + 1;
        rowCount = in.readUnsignedShort() + 1;
        values = new Object[rowCount * columnCount];
        for (int i = 0; i < values.length; i++) {
            int type = in.readUnsignedByte();
            switch (type) {
                case 0x00:
                    in.readLong();
                    values[i] = ArrayUtil.EMPTY;
                    break;
                case 0x01:
                    values[i] = in.readDouble();
                    break;
                case 0x02: {
                    int length = in.readUnsignedShort();
                    boolean wide = (in.readUnsignedByte() & 0x01) != 0;
                    byte[] chars = new byte[wide ? length * 2 : length];
                    in.readFully(chars);
                    values[i] = new String(chars, wide ? UTF16LE : LATIN1);
                    break;
                }
                case 0x04:
                    values[i] = in.readUnsignedByte() != 0;
                    in.readFully(new byte[7]);
                    break;
                case 0x10:
                    values[i] = ErrorCarrier.fromCode(in.readUnsignedByte());
                    in.readFully(new byte[7]);
                    break;
                default:
                    throw new RuntimeException("Unknown array value type (" + type + ")");
            }
        }
    }

    /** The size of the values written after the tokens. */
    final int getValuesSize() {
        int size = 3;
        for (Object value : values) {
            size += 1 + (value instanceof String ? stringSize((String) value) : 8);
        }
        return size;
    }

    private static int stringSize(String text) {
        return 3 + (isLatin1(text) ? text.length() : text.length() * 2);
    }

    private static boolean isLatin1(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xff) {
                return false;
            }
        }
        return true;
    }

    /** Writes the values at offset; returns the number of bytes written. */
    final int writeValues(byte[] out, int offset) {
        int pos = offset;
        out[pos++] = (byte) (columnCount - 1);
        putShort(out, pos, rowCount - 1);
        pos += 2;
        for (Object value : values) {
            if (value instanceof Double) {
                out[pos] = 0x01;
                putDouble(out, pos + 1, (Double) value);
                pos += 9;
            } else if (value instanceof String) {
                String text = (String) value;
                boolean latin1 = isLatin1(text);
                out[pos] = 0x02;
                putShort(out, pos + 1, text.length());
                out[pos + 3] = (byte) (latin1 ? 0 : 1);
                byte[] chars = text.getBytes(latin1 ? LATIN1 : UTF16LE);
                System.arraycopy(chars, 0, out, pos + 4, chars.length);
                pos += 4 + chars.length;
            } else {
                out[pos] = 0x00;
                putDouble(out, pos + 1, 0);
                if (value instanceof Boolean) {
                    out[pos] = 0x04;
                    out[pos + 1] = (byte) (((Boolean) value) ? 1 : 0);
                } else if (value instanceof ErrorCarrier) {
                    out[pos] = 0x10;
                    out[pos + 1] = (byte) ((ErrorCarrier) value).getErrorCode();
                }
                pos += 9;
            }
        }
        return pos - offset;
    }

    @Override
    public int getType() {
        return 0x20;
    }

    @Override
    public int getSize() {
        return 8;
    }

    @Override
    public void write(byte[] out, int offset) {
        out[offset] = getId();
        for (int i = 1; i < 8; i++) {
            out[offset + i] = 0;
        }
    }

    public int getRowCount() {
        return rowCount;
    }

    public int getColumnCount() {
        return columnCount;
    }

    /** The values row by row (ArrayUtil.EMPTY, Double, String, Boolean or ErrorCarrier). */
    public Object[] getValues() {
        return values;
    }

    @Override
    public ArrayToken clone() {
        ArrayToken copy = (ArrayToken) super.clone();
        copy.values = values.clone();
        return copy;
    }
}
