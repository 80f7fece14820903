/*
 * Holds an icon set type, which starts null, display flags and an ordered rule list; getRules
 * returns the live list itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class IconSetSettings {
    public IconSetType iconSetType = null;
    public boolean showValue = false;
    public boolean percent = false;
    public boolean enabled = true;
    List<FilterCondition> rules = new ArrayList();

    public final void addRule(FilterCondition rule) {
        this.rules.add(rule);
    }

    public final List<FilterCondition> getRules() {
        return this.rules;
    }
}
