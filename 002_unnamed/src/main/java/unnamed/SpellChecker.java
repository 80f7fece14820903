/*
 * Checks words against a list of dictionary entries and gathers spelling suggestions from them.
 * getRoot lazily builds the first entry from an InflectionMatcher that loads its dictionary. Both
 * isKnown and suggest walk the entries in list order. Before using the shared SpellSuggester for
 * an entry, each sets its ruleSet to that entry's rules, so the checker keeps the rules of the
 * last entry it visited.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;

public final class SpellChecker {

  WordTag root = null;
  WordTag lastEntry = null;

  ArrayList<WordTag> entries = new ArrayList<>();
  SpellSuggester checker = new SpellSuggester();

  public final WordTag getRoot() {
    WordTag result;
    WordTag entry;
    InflectionMatcher matcher;
    // Built once; later calls return the same entry without loading the dictionary again.
    if (root != null) {
      result = root;
      return result;
    }
    matcher = new InflectionMatcher();
    matcher.loadDictionary();
    entry = new WordTag();
    // The root entry has no text, only the rules.
    entry.text = null;
    entry.rules = matcher;
    entries.add(entry);
    root = entry;
    result = root;
    return result;
  }

  public final boolean hasEntries() {
    return entries.size() != 0;
  }

  /**
   * Adds suggestions for input from each dictionary, stopping once more than
   * ten have been collected.
   */
  public final ArrayList<String> suggest(String input, ArrayList<String> suggestions) {
    ArrayList<String> result;
    Iterator<WordTag> iterator;
    WordTag dictTag;
    // Null or empty input, a missing checker or a null list all return the list unchanged, so the
    // result can be null.
    if (input == null) result = suggestions;
    else if (input.length() == 0) result = suggestions;
    else if (checker == null) result = suggestions;
    else if (suggestions == null) result = suggestions;
    else {
      iterator = entries.iterator();
      while (iterator.hasNext()) {
        dictTag = iterator.next();
        checker.ruleSet = dictTag.rules;
        checker.suggest(input, suggestions);
        // The limit is checked only between dictionaries, so one dictionary can push the list well
        // past eleven.
        if (suggestions.size() > 10) {
          result = suggestions;
          return result;
        }
      }
      result = suggestions;
    }
    return result;
  }

  /**
   * Tells whether str is accepted by any of the dictionaries.
   */
  public final boolean isKnown(String str, boolean inCaps, boolean inDigits) {
    boolean allDigits;
    int n;
    int i;
    char ch;
    StringBuffer mutator;
    WordTag entry;
    Iterator<WordTag> myIterator;
    // Null or empty strings, or a missing checker, count as known.
    if (str == null) {
      return true;
    } else if (str.length() == 0) {
      return true;
    } else if (checker == null) {
      return true;
    }
    myIterator = entries.iterator();
    // With no entries this loop never runs and every word is unknown, even a plain number.
    while (myIterator.hasNext()) {
      entry = myIterator.next();
      checker.ruleSet = entry.rules;
      // words written all in capitals are accepted when inCaps is set
      if (inCaps && SpellSuggester.isAllUpperCase(str)) {
        return true;
      }
      // words holding a digit are accepted when inDigits is set
      if (inDigits) {
        n = str.length();
        for (i = 0; i < n; i++) {
          ch = str.charAt(i);
          if ((ch >= '0') && (ch <= '9')) {
            return true;
          }
        }
      }
      // plain numbers are always accepted
      n = str.length();
      allDigits = true;
      for (i = 0; i < n; i++) {
        ch = str.charAt(i);
        if ((ch < '0') || (ch > '9')) {
          allDigits = false;
          break;
        }
      }
      if (allDigits) {
        return true;
      }
      // An all-capitals word such as "HELLO" is also tried in lower case, as "hello".
      if (SpellSuggester.isAllUpperCase(str) && checker.hasRuleMatch(str.toLowerCase())) {
        return true;
      }
      if (checker.hasRuleMatch(str)) {
        return true;
      }
      // A capitalised word such as "Paris" is tried as "paris"; str is non-empty here, so
      // charAt(0) exists.
      if (Character.isUpperCase(str.charAt(0))) {
        mutator = new StringBuffer(str);
        mutator.setCharAt(0, Character.toLowerCase(str.charAt(0)));
        if (checker.hasRuleMatch(mutator.toString())) {
          return true;
        }
      }
      // The entry's rule set is asked last; false is returned only after every entry has failed
      // all of these checks.
      if (checker.ruleSet.isSuffixedForm(str)) {
        return true;
      }
    }
    return false;
  }
}
