/*
 * Stores name and value pairs in insertion order and reads them back by list position. An entry
 * counts only when its name is one of the recognised adj names, and then its value string is
 * evaluated to an int by FormulaEvaluator4.
 */
package unnamed;

import java.util.ArrayList;

public class AdjustList {

  final class AdjustEntry {
    public String name;
    public String value;

    public AdjustEntry(String nm, String v) {
      this.name = nm;
      this.value = v;
    }


  }

  private ArrayList<AdjustEntry> adjusts = new ArrayList<AdjustEntry>();
  private int count = 0;
  private boolean modified = false;

  /**
   * Maps "adj" and "adj1" to 0 and "adj2" through "adj10" to 1 through 9. Any other name gives -1,
   * and a null name throws because equals is called on it.
   */
  private static int adjustIndex(String name) {
    return name.equals("adj1") || name.equals("adj") ? 0 :
        name.equals("adj2") ? 1 :
            name.equals("adj3") ? 2 :
                name.equals("adj4") ? 3 :
                    name.equals("adj5") ? 4 :
                        name.equals("adj6") ? 5 :
                            name.equals("adj7") ? 6 :
                                name.equals("adj8") ? 7 :
                                    name.equals("adj9") ? 8 :
                                        name.equals("adj10") ? 9 : -1;
  }

  public final boolean isModified() {
    return modified;
  }


  /**
   * Duplicate names are appended as separate entries. Once set, modified is never reset to false
   * in this class.
   */
  public final void addAdjust(String name, String value) {
    adjusts.add(new AdjustEntry(name, value));
    modified = true;
    count++;
  }

  public final boolean hasAdjust(int i) {
    adjusts.trimToSize();
    if (i >= 0 && i < adjusts.size())
      if (adjustIndex(adjusts.get(i).name) != -1) {
        return adjusts.get(i) != null;
      }
    return false;
  }


  /**
   * i is a list position, not the adj number. The method returns -1 when i is out of range or the
   * entry's name is unrecognised; otherwise the evaluated value is cast to int.
   */
  public final int getAdjustValue(int i) {
    adjusts.trimToSize();
    if (i >= 0 && i < adjusts.size())
      if (adjustIndex(adjusts.get(i).name) != -1) {
        return (int) FormulaEvaluator4.evaluate(adjusts.get(i).value);
      }
    return -1;
  }

}
