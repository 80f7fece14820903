package unnamed;

/**
 * The indent levels of a text's runs (MasterTextPropAtom, 0x0FA2): one entry per run, a character
 * count (4 bytes) and the indent level used from the master's styles (2 bytes).
 */
public final class MasterTextPropAtom extends PptAtom {
    protected MasterTextPropAtom(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected MasterTextPropAtom(byte[] source, int start, int length) {
        super(source, start, length);
    }

    /** The indent level of each run, in order. */
    public final short[] getSpacings() {
        short[] levels = new short[data.length / 6];
        for (int i = 0; i < levels.length; i++) {
            levels[i] = ByteUtil.readShort(data, i * 6 + 4);
        }
        return levels;
    }

    /** The indent level of the run holding the character at offset (the last run's past the end). */
    public final short getSpacing(int offset) {
        int end = 0;
        short level = 0;
        for (int pos = 0; pos + 6 <= data.length; pos += 6) {
            end += ByteUtil.readInt(data, pos);
            level = ByteUtil.readShort(data, pos + 4);
            if (offset < end) {
                break;
            }
        }
        return level;
    }
}
