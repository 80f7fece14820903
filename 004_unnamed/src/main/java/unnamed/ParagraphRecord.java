package unnamed;

import java.util.LinkedList;

/**
 * The style atom of a text (StyleTextPropAtom, type 0x0FA1): the paragraph runs, then the character
 * runs of the text before it. The runs can only be read once the length of the text is known
 * (setLength): each kind of run covers that many characters and one more. TABLE_A_TYPE lists the
 * paragraph properties and TABLE_B_TYPE the character properties in the order a record holds them.
 */
public final class ParagraphRecord extends LeafBox {
    private static final long TYPE_ID = 0x0FA1;

    public static final String TAB_STOPS = "tabStops";

    public static final ColorIndexRecord[] TABLE_A_TYPE = new ColorIndexRecord[] {
        new BulletFlags(),
        new ColorIndexRecord(2, 0x0080, "bullet.char"),
        new ColorIndexRecord(2, 0x0010, "bullet.font"),
        new ColorIndexRecord(2, 0x0040, "bullet.size"),
        new ColorIndexRecord(4, 0x0020, "bullet.color"),
        new ColorIndexRecord(2, 0x0800, "alignment"),
        new ColorIndexRecord(2, 0x1000, "linespacing"),
        new ColorIndexRecord(2, 0x2000, "spacebefore"),
        new ColorIndexRecord(2, 0x4000, "spaceafter"),
        new ColorIndexRecord(2, 0x0100, "text.offset"),
        new ColorIndexRecord(2, 0x0400, "bullet.offset"),
        new ColorIndexRecord(2, 0x8000, "defaulttab"),
        new ColorIndexRecord(2, 0x100000, TAB_STOPS),
        new ColorIndexRecord(2, 0x10000, "fontAlign"),
        new ColorIndexRecord(2, 0xE0000, "wrapFlags"),
        new ColorIndexRecord(2, 0x200000, "textDirection")
    };

    public static final ColorIndexRecord[] TABLE_B_TYPE = new ColorIndexRecord[] {
        new CharacterProperty(),
        new ColorIndexRecord(2, 0x10000, "font.index"),
        new ColorIndexRecord(2, 0x200000, "asian.font.index"),
        new ColorIndexRecord(2, 0x400000, "ansi.font.index"),
        new ColorIndexRecord(2, 0x800000, "symbol.font.index"),
        new ColorIndexRecord(2, 0x20000, "font.size"),
        new ColorIndexRecord(4, 0x40000, "font.color"),
        new ColorIndexRecord(2, 0x80000, "superscript")
    };

    private byte[] header;
    private byte[] data;
    private LinkedList<CharacterRun> paraRuns = new LinkedList<CharacterRun>();
    private LinkedList<CharacterRun> charRuns = new LinkedList<CharacterRun>();

    protected ParagraphRecord(DataReader dataReader, int start, int length) {
        this.header = new byte[8];
        this.data = new byte[length - 8];
        try {
            dataReader.read(this.header);
            dataReader.read(this.data);
        } catch (RuntimeException e) {
            this.reporter.report(e);
        }
    }

    protected ParagraphRecord(byte[] source, int start, int length) {
        if (start < 0 || length < 8 || length > source.length - start) {
            throw new IndexOutOfBoundsException("box length out of range: " + length);
        }
        this.header = new byte[8];
        System.arraycopy(source, start, this.header, 0, 8);
        this.data = new byte[length - 8];
        System.arraycopy(source, start + 8, this.data, 0, this.data.length);
    }

    @Override
    public final long getTypeId() {
        return TYPE_ID;
    }

    /**
     * Reads the runs for a text of the given length; runs read before are dropped.
     */
    public final void setLength(int textLength) {
        paraRuns.clear();
        charRuns.clear();
        int size = textLength + 1;
        int pos = 0;
        int covered = 0;
        while (pos + 10 <= data.length && covered < size) {
            int count = ByteUtil.readInt(data, pos);
            short level = ByteUtil.readShort(data, pos + 4);
            int mask = ByteUtil.readInt(data, pos + 6);
            pos += 10;
            CharacterRun run = new CharacterRun(count, level);
            pos += run.parse(mask, TABLE_A_TYPE, data, pos);
            paraRuns.add(run);
            covered += count;
        }
        covered = 0;
        while (pos + 8 <= data.length && covered < size) {
            int count = ByteUtil.readInt(data, pos);
            int mask = ByteUtil.readInt(data, pos + 4);
            pos += 8;
            CharacterRun run = new CharacterRun(count);
            pos += run.parse(mask, TABLE_B_TYPE, data, pos);
            charRuns.add(run);
            covered += count;
        }
    }

    public final LinkedList<CharacterRun> getParaRuns() {
        return paraRuns;
    }

    public final LinkedList<CharacterRun> getCharRuns() {
        return charRuns;
    }
}
