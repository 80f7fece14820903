/*
 * Turns one typed cell value into a byte record and hands it to the sheet's grid storage with
 * `writeCell`. Strings, doubles and tokens are first turned into an int id through the sheet's
 * shared registry. Error codes and booleans are mapped through static `IdRegistry` lookups. Every
 * record puts the low 16 bits of the style index in bytes 0–1 and the 32-bit value in bytes 3–6,
 * both little-endian, and never writes byte 2. The four buffers are allocated once and overwritten
 * on each call, so one instance builds one record at a time.
 */
package unnamed;

/**
 * Writes cell records directly to the backing CellGrid, reusing shared byte buffers.
 */
public final class CellRecordWriter {
    /**
     * Used only by `writeShort`, which fills just bytes 0–1, so bytes 3–6 keep whatever `newCell`
     * put there.
     */
    private byte[] shortBuf;
    /**
     * Shared by `writeByte`, `writeDouble` and `writeBoolean`; each call overwrites the bytes the
     * previous one set.
     */
    private byte[] numBuf;
    /**
     * Shared by `writeInt` and `writeString`.
     */
    private byte[] intBuf;
    private byte[] scratchBuf;

    private final CellGrid sink;
    private final IdRegistry converter;

    public CellRecordWriter(Sheet sheet) {
        SheetEngine store = sheet.getCellStore();
        this.sink = store.getStorage();
        this.converter = sheet.getSharedStrings();

        this.shortBuf = CellGrid.newCell();
        this.numBuf = CellGrid.newCell();
        this.intBuf = CellGrid.newCell();
        this.scratchBuf = CellGrid.newCell();
    }

    /**
     * Example: `xfIndex` 0x0123 gives byte 0 = 0x23 and byte 1 = 0x01; any bits above 16 are
     * dropped. The registry index for `token` fills bytes 3–6.
     */
    public final void writeInt(int row, int col, int xfIndex, int token) {
        int val = converter.indexOfToken(token);
        intBuf[0] = (byte) xfIndex;
        intBuf[1] = (byte) (xfIndex >> 8);
        intBuf[3] = (byte) val;
        intBuf[4] = (byte) (val >> 8);
        intBuf[5] = (byte) (val >> 16);
        intBuf[6] = (byte) (val >> 24);
        sink.writeCell(row, col, intBuf);
    }

    public final void writeByte(int row, int col, int xfIndex, byte raw) {
        int bits = IdRegistry.errorCodeOf(raw);
        numBuf[0] = (byte) xfIndex;
        numBuf[1] = (byte) (xfIndex >> 8);
        numBuf[3] = (byte) bits;
        numBuf[4] = (byte) (bits >> 8);
        numBuf[5] = (byte) (bits >> 16);
        numBuf[6] = (byte) (bits >> 24);
        sink.writeCell(row, col, numBuf);
    }

    public final void writeDouble(int row, int col, int xfIndex, double value) {
        int mapped = converter.addDouble(value);
        numBuf[0] = (byte) xfIndex;
        numBuf[1] = (byte) (xfIndex >> 8);
        numBuf[3] = (byte) mapped;
        numBuf[4] = (byte) (mapped >> 8);
        numBuf[5] = (byte) (mapped >> 16);
        numBuf[6] = (byte) (mapped >> 24);
        sink.writeCell(row, col, numBuf);
    }

    /**
     * `inline` only chooses which registry method yields the id; both ids are stored in the same
     * layout.
     */
    public final void writeString(int row, int col, int xfIndex, String text, boolean inline) {
        int mapped = inline ? converter.addTextValue(text) : converter.addString(text);
        intBuf[0] = (byte) xfIndex;
        intBuf[1] = (byte) (xfIndex >> 8);
        intBuf[3] = (byte) mapped;
        intBuf[4] = (byte) (mapped >> 8);
        intBuf[5] = (byte) (mapped >> 16);
        intBuf[6] = (byte) (mapped >> 24);
        sink.writeCell(row, col, intBuf);
    }

    public final void writeShort(int row, int col, int value) {
        shortBuf[0] = (byte) value;
        shortBuf[1] = (byte) (value >> 8);
        sink.writeCell(row, col, shortBuf);
    }

    public final void writeBoolean(int row, int col, int xfIndex, boolean flag) {
        int raw = IdRegistry.pickFlagId(flag);
        numBuf[0] = (byte) xfIndex;
        numBuf[1] = (byte) (xfIndex >> 8);
        numBuf[3] = (byte) raw;
        numBuf[4] = (byte) (raw >> 8);
        numBuf[5] = (byte) (raw >> 16);
        numBuf[6] = (byte) (raw >> 24);
        sink.writeCell(row, col, numBuf);
    }
}
