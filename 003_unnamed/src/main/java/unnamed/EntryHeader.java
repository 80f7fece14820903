package unnamed;

/**
 * The data a FEAT record carries after its ranges, of the kind its feature type says.
 */
public interface EntryHeader {
    /** The bytes writeTo writes. */
    int getDataSize();

    void writeTo(DataRecord out);
}
