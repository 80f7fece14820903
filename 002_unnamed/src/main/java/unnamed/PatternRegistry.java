/*
 * Serves as Environment2's default filter registry and holds six pattern groups, each a set of
 * literal words plus a list of compiled regular expressions. Each group starts empty, and enabled
 * starts false.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.regex.Pattern;

public final class PatternRegistry implements FilterRegistry {
   boolean enabled = false;
   PatternSet fixedPatterns;
   PatternSet userPatterns;
   PatternSet wordPatterns;
   PatternSet namePatterns;
   PatternSet urlPatterns;
   PatternSet mailPatterns;

   public PatternRegistry() {
      this.fixedPatterns = new PatternSet();
      this.userPatterns = new PatternSet();
      this.wordPatterns = new PatternSet();
      this.namePatterns = new PatternSet();
      this.urlPatterns = new PatternSet();
      this.mailPatterns = new PatternSet();
   }

   static final class PatternSet {
      HashSet<String> words = new HashSet<>();
      ArrayList<Pattern> patterns = new ArrayList<>();
   }
}
