package unnamed;

import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Reads one image file directory (IFD) of a TIFF file held by a BufferReader: the byte order from
 * the header ("II" little endian, "MM" big endian), then the entries of the directory of the given
 * page, each as a TiffEntry whose data array matches its field type (BYTE, ASCII, SBYTE and
 * UNDEFINED as byte[], SHORT as char[], LONG and RATIONAL as long[], SSHORT as short[], SLONG and
 * SRATIONAL as int[], FLOAT as float[], DOUBLE as double[]).
 */
public final class TagReader {
    private static final int[] TYPE_SIZES = { 0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8 };

    private final HashMap<Integer, TiffEntry> entries = new HashMap<Integer, TiffEntry>();
    private final byte[] data;
    private final boolean littleEndian;

    public TagReader(BufferReader reader, int pageIndex) throws IOException {
        this(reader, -1, pageIndex);
    }

    /**
     * ifdOffset, when not negative, is where the first directory starts instead of the one the
     * header names; pageIndex directories are skipped from there.
     */
    public TagReader(BufferReader reader, int ifdOffset, int pageIndex) throws IOException {
        this.data = reader.getData();
        this.littleEndian = readByteOrder(data);
        long offset = ifdOffset >= 0 ? ifdOffset : readInt(data, 4, littleEndian);
        for (int i = 0; i < pageIndex; i++) {
            offset = nextDirectory(data, offset, littleEndian);
            if (offset == 0) {
                throw new IOException("TIFF page " + pageIndex + " not found");
            }
        }
        readDirectory((int) offset);
    }

    /** Counts the directories (pages) chained from the header. */
    public static int getIfdCount(BufferReader reader) throws IOException {
        byte[] data = reader.getData();
        boolean little = readByteOrder(data);
        long offset = readInt(data, 4, little);
        int count = 0;
        HashSet<Long> visited = new HashSet<Long>();
        while (offset != 0 && offset + 2 <= data.length && visited.add(offset)) {
            count++;
            offset = nextDirectory(data, offset, little);
        }
        return count;
    }

    public final TiffEntry getEntry(int tag) {
        return entries.get(tag);
    }

    /** The first value of the tag, 0 when the directory lacks it. */
    public final long getLong(int tag) {
        TiffEntry entry = entries.get(tag);
        return entry == null ? 0L : entry.getLongAt(0);
    }

    public final boolean isLittleEndian() {
        return littleEndian;
    }

    private static boolean readByteOrder(byte[] data) throws IOException {
        if (data == null || data.length < 8) {
            throw new IOException("not a TIFF file");
        }
        boolean little;
        if (data[0] == 'I' && data[1] == 'I') {
            little = true;
        } else if (data[0] == 'M' && data[1] == 'M') {
            little = false;
        } else {
            throw new IOException("not a TIFF file");
        }
        if (readShort(data, 2, little) != 42) {
            throw new IOException("not a TIFF file");
        }
        return little;
    }

    private static long nextDirectory(byte[] data, long offset, boolean little) throws IOException {
        if (offset + 2 > data.length) {
            throw new IOException("TIFF directory out of the file");
        }
        int count = readShort(data, (int) offset, little);
        int next = (int) offset + 2 + 12 * count;
        if (next + 4 > data.length) {
            return 0;
        }
        return readInt(data, next, little);
    }

    private void readDirectory(int offset) throws IOException {
        if (offset + 2 > data.length) {
            throw new IOException("TIFF directory out of the file");
        }
        int count = readShort(data, offset, littleEndian);
        int pos = offset + 2;
        for (int i = 0; i < count && pos + 12 <= data.length; i++, pos += 12) {
            int tag = readShort(data, pos, littleEndian);
            int type = readShort(data, pos + 2, littleEndian);
            long valueCount = readInt(data, pos + 4, littleEndian);
            if (type <= 0 || type >= TYPE_SIZES.length) {
                continue;
            }
            long size = valueCount * TYPE_SIZES[type];
            int valuePos = size <= 4 ? pos + 8 : (int) readInt(data, pos + 8, littleEndian);
            if (valuePos < 0 || valuePos + size > data.length) {
                continue;
            }
            int n = (int) valueCount;
            entries.put(tag, new TiffEntry(tag, type, n, readValues(type, n, valuePos)));
        }
    }

    private Object readValues(int type, int n, int pos) {
        switch (type) {
            case 3: {
                char[] values = new char[n];
                for (int i = 0; i < n; i++) {
                    values[i] = (char) readShort(data, pos + 2 * i, littleEndian);
                }
                return values;
            }
            case 4:
            case 5: {
                int words = type == 5 ? 2 * n : n;
                long[] values = new long[words];
                for (int i = 0; i < words; i++) {
                    values[i] = readInt(data, pos + 4 * i, littleEndian);
                }
                return values;
            }
            case 8: {
                short[] values = new short[n];
                for (int i = 0; i < n; i++) {
                    values[i] = (short) readShort(data, pos + 2 * i, littleEndian);
                }
                return values;
            }
            case 9:
            case 10: {
                int words = type == 10 ? 2 * n : n;
                int[] values = new int[words];
                for (int i = 0; i < words; i++) {
                    values[i] = (int) readInt(data, pos + 4 * i, littleEndian);
                }
                return values;
            }
            case 11: {
                float[] values = new float[n];
                for (int i = 0; i < n; i++) {
                    values[i] = Float.intBitsToFloat((int) readInt(data, pos + 4 * i, littleEndian));
                }
                return values;
            }
            case 12: {
                double[] values = new double[n];
                for (int i = 0; i < n; i++) {
                    long high = readInt(data, pos + 8 * i + (littleEndian ? 4 : 0), littleEndian);
                    long low = readInt(data, pos + 8 * i + (littleEndian ? 0 : 4), littleEndian);
                    values[i] = Double.longBitsToDouble((high << 32) | low);
                }
                return values;
            }
            default: {
                byte[] values = new byte[n];
                System.arraycopy(data, pos, values, 0, n);
                return values;
            }
        }
    }

    private static int readShort(byte[] data, int pos, boolean little) {
        int b0 = data[pos] & 0xff;
        int b1 = data[pos + 1] & 0xff;
        return little ? (b1 << 8) | b0 : (b0 << 8) | b1;
    }

    private static long readInt(byte[] data, int pos, boolean little) {
        long b0 = data[pos] & 0xff;
        long b1 = data[pos + 1] & 0xff;
        long b2 = data[pos + 2] & 0xff;
        long b3 = data[pos + 3] & 0xff;
        return little ? (b3 << 24) | (b2 << 16) | (b1 << 8) | b0 : (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
    }
}
