package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A time node of a binary presentation (ExtTimeNodeContainer, 0xF144): besides what every time node
 * has, the sequence data of a sequence node, its iteration over text or letters, its child nodes
 * and its sub-effects.
 */
public class TimingContainer extends TimeNodeRecord {
    protected TimingContainer(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected TimingContainer(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final RangeBox getRange() {
        return (RangeBox) findChild(Constants.TIME_SEQUENCE_DATA_ATOM.typeId);
    }

    /**
     * The iterate data (TimeIterateDataAtom), or null when the node does not iterate.
     */
    public final FileHeaderBox getIterate() {
        return (FileHeaderBox) findChild(Constants.TIME_ITERATE_DATA_ATOM.typeId);
    }

    public final List<TimingContainer> getChildNodes() {
        List<TimingContainer> list = new ArrayList<TimingContainer>();
        for (PptRecord child : children) {
            if (child instanceof TimingContainer) {
                list.add((TimingContainer) child);
            }
        }
        return list;
    }

    public final List<TimingLeaf> getSubNodes() {
        List<TimingLeaf> list = new ArrayList<TimingLeaf>();
        for (PptRecord child : children) {
            if (child instanceof TimingLeaf) {
                list.add((TimingLeaf) child);
            }
        }
        return list;
    }
}
