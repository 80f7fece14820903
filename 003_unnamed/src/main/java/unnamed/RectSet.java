package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A set of pattern rects, indexed by cell address ranges.
 */
public class RectSet {

  private RangeMap<CellRange4> index = new RangeMap<>();
  private final CellRange4 bounds;

  public RectSet(CellRange4 bounds) {
    this.bounds = bounds;
  }

  /**
   * False only when the source is a single cell and the rect at the target's top-left equals the
   * target.
   */
  private static boolean isNotCovered(CellRange4 r, CellRange4 q, RectSet pm) {
    boolean result = true;

    if (r.width() == 1 && r.height() == 1) {
      CellRange4 l = pm.getAt(q.topLeft.row, q.topLeft.column);

      if (l != null && l.equals(q)) {
        result = false;
      }
    }

    return result;
  }

  /**
   * Reports whether every rect intersecting <code>r</code> lies wholly
   * within it.
   *
   * @param r the range to check
   * @return true if all rects intersecting <code>r</code> are contained in it
   */
  public final boolean containsAll(CellRange4 r) {
    boolean result = false;
    List<CellRange4> ls = new ArrayList<>();

    query(r, ls);

    result = true;

    for (CellRange4 l : ls) {
      if (!r.containsRange(l)) {
        result = false;
        break;
      }
    }

    return result;
  }

  /**
   * Applies a range change to the rects of this set.
   *
   * @param change the pattern change
   * @param pm set receiving the changed rects (may also be this set)
   */
  public final void apply(RangeChange change, RectSet pm) {
    assert pm != null;

    // For a cut-paste, rects on the target are removed first, except in the case isNotCovered
    // rules out.
    if (change.kind == RangeChange.ChangeKind.CUTPASTE && isNotCovered(change.range, change.source, pm)) {
      pm.removeRect(change.source);
    }

    if (change.kind == RangeChange.ChangeKind.COPYPASTE) {
      copyPaste(change.range, change.source, pm, false);
    } else {
      final List<CellRange4> ls = new ArrayList<>();

      // Only rects intersecting the changed area are examined.
      index.findOverlapping(RangeShifter.changeBounds(change), ls);

      for (CellRange4 l : ls) {
        CellRange4 l2 = RangeShifter.applyChange(change, l);

        // A null result means the rect collapsed, so it is dropped.
        if (l2 == null) { //ranges collapse
          assert change.kind != RangeChange.ChangeKind.CUTPASTE;

          index.replace(l, l);
        } else if (this != pm || !l2.equals(l)) {
          index.replace(l, l);
          pm.add4(l2);
        }
      }
    }
  }

  /**
   * Copies the rects within <code>sourcearea</code> of this set, repeated
   * from its top-left to cover the <code>destinationarea</code>, into the
   * given <code>RectSet</code>.
   *
   * @param sourcearea source cell area
   * @param destinationarea destination cell area
   * @param pm pattern set that receives the pasted rects (may be also
   * this set)
   * @param transpose true if the copy-paste is a transposed one (i.e. columns
   * should be turned to rows)
   */
  public final void copyPaste(CellRange4 sourcearea, CellRange4 destinationarea, RectSet pm, boolean transpose) {
    // The destination must be a whole multiple of the source; e.g. a 2x3 source tiles a 4x6
    // destination 4 times.
    assert destinationarea.height() % sourcearea.height() == 0 && destinationarea.width() % sourcearea.width() == 0;
    final List<CellRange4> ls = new ArrayList<>();

    collectWithin(sourcearea, ls);

    if (isNotCovered(sourcearea, destinationarea, pm)) {
      pm.removeRect(destinationarea);
    }

    int sh = sourcearea.height();
    int sw = sourcearea.width();
    CellRange4 dz = new CellRange4(destinationarea);

    if (transpose) {
      int i1 = dz.topLeft.row;
      dz.topLeft.row = dz.topLeft.column;
      dz.topLeft.column = i1;
      int i2 = dz.bottomRight.row;
      dz.bottomRight.row = dz.bottomRight.column;
      dz.bottomRight.column = i2;
    }

    for (CellRange4 sr : ls) {
      int y = dz.topLeft.row + sr.topLeft.row - sourcearea.topLeft.row;
      // Keeps each rect's offset from the source top-left in every tile.
      int x = dz.topLeft.column + sr.topLeft.column - sourcearea.topLeft.column;

      for (; y <= dz.bottomRight.row; y += sh) {
        int bot = sr.height() + y - 1;

        for (; x <= dz.bottomRight.column; x += sw) {
          int right = sr.width() + x - 1;
          int bot2 = transpose ? right : bot;
          int right2 = transpose ? bot : right;
          final CellRange4 rr = new CellRange4(transpose ? x : y, transpose ? y
                             : x, bot2, right2);

          // Rects overlapping the new one are removed first, so pasted rects do not overlap older
          // ones.
          pm.removeRect(rr);
          pm.add4(rr);
        }

        // Resets the column for the next band of tiles.
        x = dz.topLeft.column + sr.topLeft.column - sourcearea.topLeft.column;
      }
    }
  }

  /**
   * Collects all rects lying wholly *within* the given range.
   *
   * @param r the range
   * @param ls the list to add the found rects to
   */
  public final void collectWithin(CellRange4 r, List<CellRange4> ls) {
    List<CellRange4> ls1 = new ArrayList<>();

    query(r, ls1);

    // Found rects are added in reverse order of the query.
    for (int i = ls1.size() - 1; i >= 0; i--) {
      CellRange4 r1 = ls1.get(i);

      if (r.containsRange(r1)) {
        ls.add(ls1.get(i));
      }
    }

  }

  /**
   * Query trough indexed ranges.
   *
   * @param r the search rectangle
   * @param ls the list to add the found rects to
   */
  public final void query(CellRange4 r, List<CellRange4> ls) {
    index.findOverlapping(r, ls);
  }

  /**
   * Find pattern rect at row, col.
   *
   * @param row the row
   * @param col the column
   * @return the rect, or <code>null</code>
   */
  public final CellRange4 getAt(int row, int col) {
    CellRange4 rr = ObjectPools.rangePool.obtain();

    try {
      rr.set(row, col, row, col);

      return index.find(rr);
    } finally {
      // The pooled rect is released even on return; the result comes from the index, not from rr.
      ObjectPools.rangePool.recycle(rr);
    }
  }

  /**
   * Reports whether a cell is not covered by a rect, or is the top-left cell
   * of the rect covering it.
   *
   * @param x the x
   * @param y the y
   * @return true iff no rect covers <code>x,y</code> or its rect starts there
   */
  public final boolean isEmptyAt(int x, int y) {
    CellRange4 l = getAt(x, y);

    // x is compared with the row and y with the column.
    return l == null || (l.topLeft.row == x && l.topLeft.column == y);
  }

  /**
   * Remove pattern rect areas fully within and/or intersecting a rect.
   *
   * @param bounds the intersection rectangle
   * @param within true iff within, else removed all intersects
   */
  public final void remove(CellRange4 bounds, boolean within) {
    final List<CellRange4> ls = new ArrayList<>();

    if (within) {
      collectWithin(bounds, ls);
    } else {
      query(bounds, ls);
    }

    for (CellRange4 l : ls) {
      index.replace(l, l);
    }
  }

  public final void add4(CellRange4 r) {
    // The bounds are exclusive: a rect (2, 3)-(4, 5) extends them to (5, 6). A bottom-right row of
    // 0 marks empty bounds.
    index.add(r, r); // add to index, then extend the bounds

    CellRange4 nbr = new CellRange4(r);
    nbr.bottomRight.row++;
    nbr.bottomRight.column++;

    if (bounds.bottomRight.row == 0) {
      bounds.copyFrom(nbr);
    } else {
      bounds.unionWith(nbr);
    }
  }

  /**
   * Removes all rects intersecting <code>r</code>.
   *
   * @param r the range
   */
  public final void removeRect(CellRange4 r) {
    remove(r, false);
  }

}
