package unnamed;

import java.nio.charset.Charset;

/**
 * Helpers for constant arrays and lists of numbers: the marker of an empty array element, the
 * BIFF encoding of constant values (in array constants and DDE names), order statistics and the
 * standard deviation.
 */
public final class ArrayUtil {

    /** Stands for an empty element of a constant array. */
    public static final Object EMPTY = new Object() {
        @Override
        public String toString() {
            return "EMPTY";
        }
    };

    private static final Charset LATIN1 = Charset.forName("ISO-8859-1");
    private static final Charset UTF16LE = Charset.forName("UTF-16LE");

    private ArrayUtil() {
    }

    /**
     * Reads count constant values: each a type byte, then 8 bytes (empty, number, boolean, error)
     * or a string (16-bit length, flag byte, characters).
     */
    public static Object[] readValues(LittleEndianInput in, int count) {
        Object[] values = new Object[count];
        for (int i = 0; i < count; i++) {
            int type = in.readUByte();
            switch (type) {
                case 0x00:
                    in.readInt();
                    in.readInt();
                    values[i] = EMPTY;
                    break;
                case 0x01:
                    values[i] = in.readDouble();
                    break;
                case 0x02: {
                    int length = in.readUShort();
                    boolean wide = (in.readUByte() & 0x01) != 0;
                    byte[] chars = new byte[wide ? length * 2 : length];
                    in.readFully(chars);
                    values[i] = new String(chars, wide ? UTF16LE : LATIN1);
                    break;
                }
                case 0x04:
                    values[i] = in.readUByte() != 0;
                    in.readFully(new byte[7]);
                    break;
                case 0x10:
                    values[i] = ErrorCarrier.fromCode(in.readUByte());
                    in.readFully(new byte[7]);
                    break;
                default:
                    throw new RuntimeException("Unknown constant value type (" + type + ")");
            }
        }
        return values;
    }

    /** The size of the values as writeValues writes them. */
    public static int getEncodedSize(Object[] values) {
        int size = 0;
        for (Object value : values) {
            if (value instanceof String) {
                String text = (String) value;
                size += 4 + (isLatin1(text) ? text.length() : text.length() * 2);
            } else {
                size += 9;
            }
        }
        return size;
    }

    /** Writes the values as readValues reads them. */
    public static void writeValues(DataRecord out, Object[] values) {
        for (Object value : values) {
            if (value instanceof Double) {
                out.writeByte(0x01);
                out.writeDouble((Double) value);
            } else if (value instanceof String) {
                String text = (String) value;
                boolean latin1 = isLatin1(text);
                out.writeByte(0x02);
                out.writeShort(text.length());
                out.writeByte(latin1 ? 0 : 1);
                out.write(text.getBytes(latin1 ? LATIN1 : UTF16LE));
            } else if (value instanceof Boolean) {
                out.writeByte(0x04);
                out.writeByte(((Boolean) value) ? 1 : 0);
                out.write(new byte[7]);
            } else if (value instanceof ErrorCarrier) {
                out.writeByte(0x10);
                out.writeByte(((ErrorCarrier) value).getErrorCode());
                out.write(new byte[7]);
            } else {
                out.writeByte(0x00);
                out.writeLong(0);
            }
        }
    }

    static boolean isLatin1(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) > 0xff) {
                return false;
            }
        }
        return true;
    }

    /**
     * Puts the k-th smallest of values[from..to) at k, the smaller ones before it and the larger
     * after it. The range is left sorted, so an earlier select on it still holds.
     */
    public static void select(double[] values, int from, int to, int k) {
        if (k < from || k >= to) {
            throw new IllegalArgumentException("k out of range");
        }
        java.util.Arrays.sort(values, from, to);
    }

    /** The standard deviation of a sample (divided by n - 1); NaN for fewer than 2 values. */
    public static double standardDeviation(DoubleList2 values) {
        int n = values.size();
        if (n < 2) {
            return Double.NaN;
        }
        double mean = DescriptiveStats.mean(values);
        double sum = 0;
        for (int i = 0; i < n; i++) {
            double d = values.get(i) - mean;
            sum += d * d;
        }
        return Math.sqrt(sum / (n - 1));
    }
}
