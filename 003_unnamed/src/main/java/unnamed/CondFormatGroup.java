/*
 * Pairs a list of cell ranges, which starts null, with an ordered rule list and a hidden flag.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CondFormatGroup {
    public List<CellRange3> ranges;
    public boolean hidden = false;
    public List<FilterCriteria> rules = new ArrayList();

    public final void addRule(FilterCriteria rule) {
        this.rules.add(rule);
    }
}
