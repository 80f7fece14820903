/*
 * Collects minimum and maximum lengths, both starting at -1, a drop-down flag defaulting to true,
 * and ordered lists of conditions and items. The getters return the live lists, not copies.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ExtConditionalRules {
    public int maxLength = -1;
    public int minLength = -1;
    public boolean showDropDown = true;
    List<FilterCondition> conditions = new ArrayList();
    List<TextProperty> items = new ArrayList();

    public final void addItem(TextProperty item) {
        this.items.add(item);
    }

    public final void addCondition(FilterCondition condition) {
        this.conditions.add(condition);
    }

    public final List<FilterCondition> getConditions() {
        return this.conditions;
    }

    public final List<TextProperty> getItems() {
        return this.items;
    }
}
