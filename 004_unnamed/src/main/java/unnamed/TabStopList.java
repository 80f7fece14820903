package unnamed;

/**
 * The extended master text style of one text type (TextMasterStyle9Atom, type 0x0FB2): for each
 * outline level the numbering of its bullets (ParagraphStyle3). It belongs to the master text style
 * (TableBox) of the same text type.
 */
public final class TabStopList extends LeafBox {
    private static final long TYPE_ID = 0x0FB2;

    private ParagraphStyle3[] styles = new ParagraphStyle3[0];

    protected TabStopList(DataReader dataReader, int start, int length) {
        byte[] header = new byte[8];
        byte[] data = new byte[length - 8];
        try {
            dataReader.read(header);
            dataReader.read(data);
            init(data);
        } catch (RuntimeException e) {
            this.reporter.report(e);
        }
    }

    protected TabStopList(byte[] source, int start, int length) {
        if (start < 0 || length < 8 || length > source.length - start) {
            throw new IndexOutOfBoundsException("box length out of range: " + length);
        }
        byte[] data = new byte[length - 8];
        System.arraycopy(source, start + 8, data, 0, data.length);
        init(data);
    }

    /**
     * Each level: its number, the paragraph exception, then the character exception (a mask and
     * four more bytes when its pp10ext bit is set).
     */
    private void init(byte[] data) {
        int count = ByteUtil.readShort(data, 0);
        styles = new ParagraphStyle3[Math.max(count, 0)];
        int pos = 2;
        for (int level = 0; level < styles.length && pos + 6 <= data.length; level++) {
            pos += 2;
            ParagraphStyle3 style = new ParagraphStyle3();
            pos += style.parse(data, pos);
            styles[level] = style;
            int mask = ByteUtil.readInt(data, pos);
            pos += 4;
            if ((mask & 0x100000) != 0) {
                pos += 4;
            }
        }
    }

    @Override
    public final long getTypeId() {
        return TYPE_ID;
    }

    public final ParagraphStyle3[] getStyles() {
        return styles;
    }
}
