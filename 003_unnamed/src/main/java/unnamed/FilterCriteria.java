/*
 * Plain holder for the criteria of one column filter, with public fields and no logic. Integer
 * fields start at -1 except maxCount, which starts at Integer.MAX_VALUE. The filter objects and
 * both operator fields start null, and each list starts empty.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class FilterCriteria {
   public int columnIndex = -1;
   public int priority = -1;
   public int rowStart = -1;
   public int colStart = -1;
   public int rowEnd = -1;
   public int bottom = -1;
   public String label = "";
   public FilterCriteria.DatePeriod datePeriod = null;
   public int dateIndex = -1;
   public int maxCount = Integer.MAX_VALUE;
   public int minCount = -1;
   public CfRuleTypes.CfRuleType operatorKind;
   public CfOperators.CfOperator operator;
   public ShapeStyle5 topFilter = null;
   public BorderData colorFilter = null;
   public Color3 iconFilter = null;
   public List<String> stringValues = new ArrayList<String>();
   public List<FilterColumn> columnItems = new ArrayList<FilterColumn>();
   public List<ExtConditionalRules> dateValues = new ArrayList<ExtConditionalRules>();
   public List<IconSetSettings> numberValues = new ArrayList<IconSetSettings>();

   /**
    * Each tag equals its ordinal plus one, running 1..10 in the listed order, so tags and ordinals
    * can't be swapped for each other.
    */
   public static enum DatePeriod {
      last7Days(1),
      lastMonth(2),
      lastWeek(3),
      nextMonth(4),
      nextWeek(5),
      thisMonth(6),
      thisWeek(7),
      today(8),
      tomorrow(9),
      yesterday(10);

      public final int tag;

      private DatePeriod(int tag) {
         this.tag = tag;
      }
   }
}
