/*
 * Picks a package handler for a file path. The constructor registers a PptxDocument and then a
 * PptFilter for the presentation. findFilter asks each in that order and hands the path to the
 * first one reporting a complete match. It returns that handler, or null when none matches.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ExporterFilterChain {
    private List<PresentationPackage> filters = new ArrayList<>();

    public ExporterFilterChain(Presentation2 presentation) {
        this.filters.add(new PptxDocument(presentation));
        this.filters.add(new PptFilter(presentation));
    }

    public final PresentationPackage findFilter(String str) {
        PresentationPackage filter;
        int index = 0;
        while (true) {
            if (index >= this.filters.size()) {
                filter = null;
                break;
            }
            filter = this.filters.get(index);
            if (filter.compareEntry(str) == MatchResult.CompleteMatch) {
                filter.setFilePath(str);
                break;
            }
            index++;
        }
        return filter;
    }
}
