package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * A record of a binary presentation stream: an 8-byte header (version and instance in the first
 * short, the record type in the second, the length of the body in the int after) followed by the
 * body. Atoms (LeafBox) hold data; containers (ContainerBox) hold further records. Every record
 * class has a constructor (DataReader, start, length) and one (byte[], start, length) where start
 * is the offset of the header and length the size of header and body; Constants maps each type to
 * its class, and types without a class are read as PayloadBox.
 */
public abstract class PptRecord {
    /** Size of the record header. */
    public static final int HEADER_SIZE = 8;

    protected final ErrorReporter reporter = ErrorReporter.getDefault();

    public abstract long getTypeId();

    /**
     * True for atoms, which have no child records.
     */
    public abstract boolean isAtom();

    /**
     * The child records; atoms have none and return null.
     */
    public PptRecord[] getChildren() {
        return null;
    }

    /**
     * Reads the records that lie one after another in length bytes from start of the reader's data.
     * A record whose header claims more than is left ends the list.
     */
    public static PptRecord[] readAll(DataReader reader, int start, int length) {
        java.util.ArrayList<PptRecord> records = new java.util.ArrayList<PptRecord>();
        int pos = start;
        int end = start + length;
        while (pos + HEADER_SIZE <= end) {
            reader.seek(pos + 2);
            int type = reader.readUnsignedShort();
            long bodyLength = reader.readInt() & 0xFFFFFFFFL;
            if (pos + HEADER_SIZE + bodyLength > end) {
                break;
            }
            int size = (int) (HEADER_SIZE + bodyLength);
            reader.seek(pos);
            PptRecord record = create(type, new Class[] {DataReader.class, int.class, int.class},
                    new Object[] {reader, pos, size});
            if (record != null) {
                records.add(record);
            }
            pos += size;
            reader.seek(pos);
        }
        return records.toArray(new PptRecord[records.size()]);
    }

    /**
     * As readAll, over a byte array.
     */
    public static PptRecord[] parseAll(byte[] data, int start, int length) {
        java.util.ArrayList<PptRecord> records = new java.util.ArrayList<PptRecord>();
        int pos = start;
        int end = Math.min(start + length, data.length);
        while (pos + HEADER_SIZE <= end) {
            int type = ByteUtil.readUnsignedShort(data, pos + 2);
            long bodyLength = ByteUtil.readInt(data, pos + 4) & 0xFFFFFFFFL;
            if (pos + HEADER_SIZE + bodyLength > end) {
                break;
            }
            int size = (int) (HEADER_SIZE + bodyLength);
            PptRecord record = create(type, new Class[] {byte[].class, int.class, int.class},
                    new Object[] {data, pos, size});
            if (record != null) {
                records.add(record);
            }
            pos += size;
        }
        return records.toArray(new PptRecord[records.size()]);
    }

    /**
     * Reads the one record whose header starts at start.
     */
    public static PptRecord parse(byte[] data, int start) {
        int type = ByteUtil.readUnsignedShort(data, start + 2);
        int size = HEADER_SIZE + ByteUtil.readInt(data, start + 4);
        return create(type, new Class[] {byte[].class, int.class, int.class}, new Object[] {data, start, size});
    }

    /**
     * Reads the one record whose header starts at start of the reader's data.
     */
    public static PptRecord read(DataReader reader, int start) {
        reader.seek(start + 2);
        int type = reader.readUnsignedShort();
        int size = HEADER_SIZE + reader.readInt();
        reader.seek(start);
        return create(type, new Class[] {DataReader.class, int.class, int.class}, new Object[] {reader, start, size});
    }

    private static PptRecord create(int type, Class<?>[] parameterTypes, Object[] arguments) {
        Class<? extends PptRecord> recordClass = Constants.recordClass(type);
        if (recordClass == null) {
            recordClass = PayloadBox.class;
        }
        try {
            Constructor<? extends PptRecord> constructor = recordClass.getDeclaredConstructor(parameterTypes);
            constructor.setAccessible(true);
            return constructor.newInstance(arguments);
        } catch (InvocationTargetException e) {
            ErrorReporter.getDefault().report(e.getCause());
            return null;
        } catch (ReflectiveOperationException e) {
            ErrorReporter.getDefault().report(e);
            return null;
        }
    }
}
