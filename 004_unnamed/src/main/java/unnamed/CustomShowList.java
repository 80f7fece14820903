package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The custom shows of the document (NamedShowsContainer, 0x0410).
 */
public final class CustomShowList extends PptContainer {
    protected CustomShowList(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected CustomShowList(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final CustomShow[] getShows() {
        List<CustomShow> list = new ArrayList<CustomShow>();
        for (PptRecord child : children) {
            if (child instanceof CustomShow) {
                list.add((CustomShow) child);
            }
        }
        return list.toArray(new CustomShow[list.size()]);
    }
}
