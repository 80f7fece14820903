package unnamed;

/**
 * Little-endian output of record data: bytes, 16-, 32- and 64-bit integers and doubles.
 */
public interface DataRecord {
    void write(byte[] bytes);

    void write(byte[] bytes, int position, int length);

    void writeByte(int value);

    void writeDouble(double value);

    void writeInt(int value);

    void writeLong(long value);

    void writeShort(int value);
}
