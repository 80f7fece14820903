package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The font list of a binary presentation (FontCollectionContainer, 0x07D5); text runs refer to its
 * fonts by their position.
 */
public final class NameList extends PptContainer {
    protected NameList(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected NameList(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final PptRecord[] getRecords() {
        return getChildren();
    }

    /**
     * The face name of the font at the position, or null when the list is shorter.
     */
    public final String getNameAt(int index) {
        List<NamedEntry> fonts = new ArrayList<NamedEntry>();
        for (PptRecord child : children) {
            if (child instanceof NamedEntry) {
                fonts.add((NamedEntry) child);
            }
        }
        return index >= 0 && index < fonts.size() ? fonts.get(index).getName() : null;
    }
}
