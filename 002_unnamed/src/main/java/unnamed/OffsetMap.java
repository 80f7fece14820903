/*
 * Maps integer keys to integer values through a list that is searched in the order entries were
 * added. lookup returns the value of the last entry before the first key greater than p.
 */
package unnamed;

import java.util.LinkedList;

final public class OffsetMap {

  final class Entry {
    int key, value;

    public Entry(int index, int offset) {
      key = index;
      value = offset;
    }
  }


  LinkedList<Entry> entries = new LinkedList<>();

  
  /**
   * A repeated key is ignored, so the first value stored for a key is kept.
   */
  public final void addEntry(int p, int type) {
    for (Entry entry : entries) {
      if (p == entry.key)
        return;
    }
    entries.add(new Entry(p, type));
  }


  /**
   * The search stops at the first key greater than p, so it finds the nearest lower key only if
   * keys were added in ascending order. Example: with 0→3 and 10→5, lookup(7) is 3, lookup(10) is
   * 5, and lookup(-1) is -1.
   */
  public final int lookup(int p) {
    int type = -1;
    for (Entry entry : entries) {
      if (p < entry.key)
        break;
      type = entry.value;
    }
    return type;
  }
}
