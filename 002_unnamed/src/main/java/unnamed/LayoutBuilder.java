/*
 * Gathers a run of table rows at one nesting depth and lines their cells up on a shared column
 * grid. The constructor calls its steps in a fixed order. collectLines builds rows from the start
 * paragraph, and each row lays out its own cells. buildLineTable then reads every row's cell edges
 * to make the grid and places each row on it. mergeProps last combines the rows' properties into
 * table properties and copies row shading down to cells. The grid step depends on the cell edges
 * that row layout stores.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeSet;

public final class LayoutBuilder {
  DocumentView doc;
  PropertyBuilder props;
  ArrayList<LineLayout2> lines;
  int[] lineOffsets;
  int level;
  ParagraphCollection.ParagraphCursor startPos;
  ParagraphCollection.ParagraphCursor endPos;

  public LayoutBuilder(DocumentView view, ParagraphCollection.ParagraphCursor start, int depth) {
    this.lines = new ArrayList<>(64);
    this.doc = view;
    this.startPos = start;
    this.level = depth;
    this.collectLines(start, depth);
    // Never empty here, because collectLines always adds the first row.
    this.endPos = this.lines.get(this.lines.size() - 1).endPos;
    this.buildLineTable();
    this.mergeProps();
  }

  /**
   * Finds the first grid edge not left of the row's first cell edge. For example, with grid [0,
   * 1440, 2880] and a first edge of 1440, it returns 1.
   */
  private static int setFirstLine(int[] offsets, LineLayout2 line) {
    int firstLine = 0;
    int start = (int) (20.0F * line.lineBreaks.getCenter(0));

    while (firstLine < offsets.length && offsets[firstLine] < start) {
      ++firstLine;
    }

    line.firstLine = firstLine;
    return firstLine;
  }

  /**
   * For each cell, rowIndex becomes the number of grid edges it steps past to reach the cell's
   * right edge, which is the number of grid columns the cell spans. With grid [0, 720, 1440, 2880]
   * and cell edges 0, 1440 and 2880, the cells get 2 and 1 and the method returns 3.
   */
  private static int countLinesIn(int[] offsets, LineLayout2 line, int startLine) {
    int count = line.runs.size();

    for (int index = 0; index < count; ++index) {
      LayoutContext2 text = line.runs.get(index);
      text.rowIndex = 0;
      int end = (int) (20.0F * line.lineBreaks.getCenter(index + 1));

      while (startLine < offsets.length && offsets[startLine] < end) {
        ++startLine;
        ++text.rowIndex;
      }
    }

    return startLine;
  }

  // Collects the sorted, distinct cell edges of all lines and maps each line onto them.
  private void buildLineTable() {
    int lineIndex = 0;
    // Sorts the edges and keeps each distinct value once.
    TreeSet sorted = new TreeSet();
    int count = this.lines.size();

    for (int index = 0; index < count; ++index) {
      LineLayout2 line = this.lines.get(index);
      int cellCount = line.lineBreaks.getCellCount();

      for (int cell = 0; cell < cellCount + 1; ++cell) {
        sorted.add((int) (20.0F * line.lineBreaks.getCenter(cell)));
      }
    }

    int capacity = sorted.size();
    int[] offsets = new int[capacity];
    Iterator iterator = sorted.iterator();
    int used = 0;

    while (iterator.hasNext()) {
      offsets[used] = (Integer) iterator.next();
      used = used > 0 && Math.abs(offsets[used] - offsets[used - 1]) <= 0 ? used : used + 1;
    }

    int[] result;
    // Shortens the grid to the filled entries when fewer than all were used.
    if (used != capacity) {
      result = new int[used];
      System.arraycopy(offsets, 0, result, 0, used);
    } else {
      result = offsets;
    }

    this.lineOffsets = result;

    for (; lineIndex < count; ++lineIndex) {
      LineLayout2 line = this.lines.get(lineIndex);
      int nextLine = countLinesIn(result, line, setFirstLine(result, line));
      // Counts the grid positions past the row's last covered edge. With grid [0, 720, 1440, 2880]
      // and one cell from 0 to 1440, nextLine is 2 and lastLine is 4 - 2 - 1 = 1.
      line.lastLine = result.length - nextLine - 1;
      int lastLine = line.lastLine;
    }
  }

  /**
   * Copies the first row's properties, then merges each later row into that copy.
   */
  private void mergeProps() {
    this.props = null;
    int lineCount = this.lines.size();

    for (int index = 0; index < lineCount; ++index) {
      LineLayout2 line = this.lines.get(index);
      if (this.props == null) {
        this.props = line.props.copy();
      } else {
        this.props.mergeFrom(line.props);
      }
    }

    lineCount = this.lines.size();
    ShadingSet shading = null;

    for (int index = 0; index < lineCount; ++index) {
      // Takes property 268 from the first row that has it.
      shading = (ShadingSet) this.lines.get(index).props.getProperty(268);
      if (shading != null) {
        break;
      }
    }

    // A shading shared by every cell of every line becomes the table's shading.
    if (shading != null) {
      // Cell 0 of that row is the reference; a row without property 268 rules out a table-wide
      // shading.
      CellPlacement firstShading = shading.getShading(0);
      int every = 1;

      sameShading: for (int index = 0; index < lineCount; ++index) {
        shading = (ShadingSet) this.lines.get(index).props.getProperty(268);
        if (shading == null) {
          every = 0;
          break;
        }

        int cellCount = shading.getCount();

        for (int cell = 0; cell < cellCount; ++cell) {
          if (!firstShading.equals(shading.getShading(cell))) {
            every = 0;
            break sameShading;
          }
        }
      }

      if (every != 0) {
        this.props.setProperty(269, firstShading);
      }
    }

    lineCount = this.lines.size();

    // Cells without their own shading take the one from their line.
    for (int index = 0; index < lineCount; ++index) {
      LineLayout2 line = this.lines.get(index);
      shading = (ShadingSet) line.props.getProperty(268);
      if (shading != null) {
        int count = shading.getCount();

        for (int cell = 0; cell < count; ++cell) {
          // Cell indexes follow the shading count, so each shading entry is applied to the cell at
          // the same position.
          LayoutContext2 text = line.runs.get(cell);
          // A cell's own property 269 is kept over the row's entry.
          if (text.layout.getProperty(269) == null) {
            text.layout.setProperty(269, shading.getShading(cell));
          }
        }
      }
    }

  }

  // Adds lines while the following paragraph is still inside the table and matches the previous line.
  private void collectLines(ParagraphCollection.ParagraphCursor cursor, int depth) {
    LineLayout2 line = this.buildLine(cursor, depth);

    while (true) {
      this.lines.add(line);
      ParagraphCollection.ParagraphCursor next = line.endPos.nextParagraph();
      // The next paragraph must be a table paragraph nested at least as deep as this depth.
      if (!isDeeperThan(next, depth - 1)) {
        return;
      }

      LineLayout2 nextLine = this.buildLine(next, depth);
      // A following line that does not match is built and then discarded, leaving the previous
      // line as the last one. Rows match as the block list joins them: by their row-end
      // paragraphs' table properties.
      if (!TableStyler.hasSameProperties(line.endPos.getAttrs(), nextLine.endPos.getAttrs())) {
        break;
      }

      line = nextLine;
    }
  }

  /**
   * Needs flag 183 set and level 184 (1 when absent) above the given level; a paragraph without
   * attributes counts as empty and so gives false.
   */
  static boolean isDeeperThan(ParagraphCollection.ParagraphCursor cursor, int level) {
    PropertySet2 attrs = cursor.getAttrs();
    if (attrs == null) {
      attrs = PropertySet2.EMPTY;
    }
    return attrs.getBoolean(183, false) && attrs.getInt(184, 1) > level;
  }

  // A paragraph at this depth ending in a row mark closes the line; one ending in a cell mark starts a new cell.
  private LineLayout2 buildLine(ParagraphCollection.ParagraphCursor cursor, int depth) {
    LineLayout2 line = new LineLayout2(this, cursor, depth);
    // The first cell starts at the row's first paragraph.
    line.addRun(new LayoutContext2(line, cursor));

    while (!cursor.isEnd()) {
      boolean endsLine = false;
      boolean endsCell = false;
      PropertySet2 paraAttrs = cursor.getAttrs();
      if (paraAttrs == null) {
        paraAttrs = PropertySet2.EMPTY;
      }

      char endChar = 0;
      // Only paragraphs at exactly this depth can end a cell or row; deeper ones stay inside the
      // current cell.
      if (paraAttrs.getInt(184, 1) == depth) {
        // Reads the last character of the paragraph's range. At depth 1, character 7 with flag 185
        // ends the row; deeper rows need character 13 with flag 185.
        endChar = this.doc.charAt(this.doc.getLineModel().rangeEnd(cursor) - 1);
        if (depth == 1) {
          endsLine = endChar == 7 && paraAttrs.getBoolean(185, false);
        } else {
          endsLine = endChar == 13 && paraAttrs.getBoolean(185, false);
        }
      }

      if (endsLine) {
        // The run opened after the last cell mark starts at this row-end paragraph, so it is
        // removed.
        line.runs.remove(line.runs.size() - 1);
        line.endPos = cursor;
        break;
      }

      paraAttrs = cursor.getAttrs();
      if (paraAttrs == null) {
        paraAttrs = PropertySet2.EMPTY;
      }

      if (paraAttrs.getInt(184, 1) == depth) {
        endChar = this.doc.charAt(this.doc.getLineModel().rangeEnd(cursor) - 1);
        if (depth == 1) {
          endsCell = endChar == 7;
        } else {
          // Deeper cells end on character 13 with flag 186; at depth 1 character 7 alone is
          // enough.
          endsCell = endChar == 13 && paraAttrs.getBoolean(186, false);
        }
      }

      if (endsCell) {
        LayoutContext2 text = line.runs.get(line.runs.size() - 1);
        // The cell-end paragraph's attributes later seed the cell's property builder in layout.
        text.cellFormat = cursor;
        line.addRun(new LayoutContext2(line, cursor.nextParagraph()));
        cursor = cursor.nextParagraph();
      } else {
        cursor = cursor.nextParagraph();
      }
    }

    // Runs once all cells are known, since it reads the row-end paragraph's attributes.
    line.layout();
    return line;
  }
}
