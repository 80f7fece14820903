/*
 * Provides one shared China-locale Collator and a comparator that orders strings by their PathUtil
 * sort keys at primary strength.
 */
package cn.norvavio.moffice;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

import unnamed.PathUtil;

public final class ChineseCollator {
  public static final Collator COLLATOR = Collator.getInstance(Locale.CHINA);

  public static final class ComparatorHolder {
    public static Comparator<String> COMPARATOR = new Comparator<String>() {
      @Override
      public final int compare(String left, String right) {
        // Strength is set on the shared public collator on every compare, so any other user of
        // COLLATOR sees PRIMARY afterwards.
        ChineseCollator.COLLATOR.setStrength(Collator.PRIMARY);
        return ChineseCollator.COLLATOR
            .compare(PathUtil.toSortKey(left), PathUtil.toSortKey(right));
      }
    };
  }
}
