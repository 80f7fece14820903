package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The external objects of the document (ExObjListContainer, 0x0409), of which the converter reads
 * the hyperlinks.
 */
public final class ExternalObjectList extends PptContainer {
    protected ExternalObjectList(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected ExternalObjectList(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final HyperlinkRecord[] getHyperlinks() {
        List<HyperlinkRecord> list = new ArrayList<HyperlinkRecord>();
        for (PptRecord child : children) {
            if (child instanceof HyperlinkRecord) {
                list.add((HyperlinkRecord) child);
            }
        }
        return list.toArray(new HyperlinkRecord[list.size()]);
    }
}
