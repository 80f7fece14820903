/*
 * Groups a title, a password hash that is 0 until set, and an ordered list of CellRange3 ranges.
 * addRanges appends the array's elements in order, and getRanges returns that same list, so
 * changes made through it are kept.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class ProtectedRange {
  private String title;
  private int passwordHash = 0;
  private List<CellRange3> ranges = new ArrayList<>();

  public final void addRanges(CellRange3[] newRanges) {
    for (CellRange3 range : newRanges) {
      ranges.add(range);
    }

  }

  public final List<CellRange3> getRanges() {
    return ranges;
  }

  public final String getTitle() {
    return title;
  }

  public final int getPasswordHash() {
    return passwordHash;
  }

  public final void setTitle(String title) {
    this.title = title;
  }

  public final void setPasswordHash(int passwordHash) {
    this.passwordHash = passwordHash;
  }
}
