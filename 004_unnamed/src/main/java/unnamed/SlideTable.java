package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The slides of a binary presentation in list order: the id of each and the index of its part
 * (/ppt/slides/slideN.xml); equal positions describe the same slide.
 */
public final class SlideTable {
    private final List<Integer> slideIds = new ArrayList<Integer>();
    private final List<Integer> slideIndexes = new ArrayList<Integer>();

    public final void addSlideId(int slideId) {
        slideIds.add(slideId);
    }

    public final void addSlideIndex(int index) {
        slideIndexes.add(index);
    }
}
