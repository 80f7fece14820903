/*
 * Gathers FilterCondition and TextProperty entries for one filter column in insertion order; the
 * getters return the stored lists themselves, so changes made through them show up here.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FilterColumn {
   List<FilterCondition> conditions = new ArrayList<FilterCondition>();
   List<TextProperty> items = new ArrayList<TextProperty>();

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
