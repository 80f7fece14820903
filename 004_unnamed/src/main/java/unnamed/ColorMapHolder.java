package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The record of a main master (MainMasterContainer, 0x03F8): besides the slide atom and drawing
 * of every slide record, its colour schemes (the one in use and the alternatives) and the master
 * text styles of each text type (TableBox).
 */
public final class ColorMapHolder extends SheetRecord2 {
    protected ColorMapHolder(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected ColorMapHolder(byte[] data, int start, int length) {
        super(data, start, length);
    }

    /**
     * The alternative colour schemes (instance 6), or null when the master has none.
     */
    public final SchemeColorsAtom[] getColorSchemes() {
        List<SchemeColorsAtom> list = new ArrayList<SchemeColorsAtom>();
        for (PptRecord child : children) {
            if (child instanceof SchemeColorsAtom && ((SchemeColorsAtom) child).getInstance() == 6) {
                list.add((SchemeColorsAtom) child);
            }
        }
        return list.isEmpty() ? null : list.toArray(new SchemeColorsAtom[list.size()]);
    }

    /**
     * The master text styles, one for each text type they are given for, or null.
     */
    public final TableBox[] getTables() {
        List<TableBox> list = new ArrayList<TableBox>();
        for (PptRecord child : children) {
            if (child instanceof TableBox) {
                list.add((TableBox) child);
            }
        }
        return list.isEmpty() ? null : list.toArray(new TableBox[list.size()]);
    }
}
