package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The extended paragraph styles of one text (StyleTextProp9Atom, 0x0FAC): a list of runs, each a
 * paragraph exception (numbering, ParagraphStyle3), a character exception and a special-info
 * exception. A character run's pp9rt bits pick the run that numbers its paragraph.
 */
public final class ParagraphStyleSource extends PptAtom {
    public static final int RECORD_TYPE = 0x0FAC;

    private List<ParagraphStyle3> styles;

    protected ParagraphStyleSource(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected ParagraphStyleSource(byte[] source, int start, int length) {
        super(source, start, length);
    }

    /**
     * The style of the run at index; an empty style when the atom has fewer runs.
     */
    public final ParagraphStyle3 getStyleForLevel(int index) {
        if (styles == null) {
            styles = new ArrayList<ParagraphStyle3>();
            int pos = 0;
            while (pos + 12 <= data.length) {
                ParagraphStyle3 style = new ParagraphStyle3();
                pos += style.parse(data, pos);
                int mask = ByteUtil.readInt(data, pos);
                pos += 4 + ((mask & 0x100000) != 0 ? 4 : 0);
                mask = ByteUtil.readInt(data, pos);
                pos += 4;
                // spelling, language, alternative language, bidi: two bytes each; pp10 data: four
                for (int bit : new int[] {0, 1, 2, 6}) {
                    if ((mask & (1 << bit)) != 0) {
                        pos += 2;
                    }
                }
                if ((mask & (1 << 5)) != 0) {
                    pos += 4;
                }
                styles.add(style);
            }
        }
        return index >= 0 && index < styles.size() ? styles.get(index) : new ParagraphStyle3();
    }
}
