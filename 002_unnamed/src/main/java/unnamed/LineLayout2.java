package unnamed;

import java.util.ArrayList;

/**
 * One table row: it holds the cell contexts found by LayoutBuilder.buildLine, and layout gives
 * each cell its place and properties. layout reads the row-end paragraph's attributes: 266 for the
 * cell edges, 271 for cell shapes, 260 for spacing rules and 327 for ranges. It then stores each
 * cell's index, borders, width, matching rules and property builder. firstLine and lastLine are
 * set afterwards by LayoutBuilder.buildLineTable against the shared grid.
 */
public final class LineLayout2 {
  LayoutBuilder owner;
  PropertyBuilder props;
  int level;
  ParagraphCollection.ParagraphCursor startPos;
  ParagraphCollection.ParagraphCursor endPos;
  TableDefinition lineBreaks;
  int width;
  int firstLine;
  int lastLine;
  ArrayList<LayoutContext2> runs = new ArrayList<>(32);

  LineLayout2(LayoutBuilder line, ParagraphCollection.ParagraphCursor start, int depth) {
    this.owner = line;
    this.level = depth;
    this.startPos = start;
  }

  final void addRun(LayoutContext2 text) {
    this.runs.add(text);
  }

  /**
   * Returns the first range whose half-open span [start, end) holds the cell index, or null when
   * there are none.
   */
  private static LineRange findCoveringDim(LineRange[] dims, int offset) {
    if (dims != null) {
      for (LineRange dim : dims) {
        if (offset >= dim.getStart() && offset < dim.getEnd()) {
          return dim;
        }
      }
    }

    return null;
  }

  // The result keeps the input's length; slots past the matches stay null.
  private static SpacingRule[] filterCovering(SpacingRule[] rules, int offset) {
    if (rules == null) {
      return null;
    } else {
      ArrayList list = new ArrayList();
      int count = rules.length;

      for (int index = 0; index < count; ++index) {
        SpacingRule rule = rules[index];
        if (offset >= rule.getStart() && offset < rule.getEnd()) {
          list.add(rule);
        }
      }

      return (SpacingRule[]) list.toArray(new SpacingRule[count]);
    }
  }

  /**
   * Uses the row value as start and the column value as end, so a location with row 1 and column 3
   * covers cells 1 and 2.
   */
  private static ArrayList<CellLocation> filterCellShapes(CellLocation[] shapes, int offset) {
    if (shapes == null) {
      return null;
    } else {
      ArrayList<CellLocation> list = new ArrayList<>();

      for (int index = 0; index < shapes.length; ++index) {
        CellLocation loc = shapes[index];
        if (offset >= loc.getRow() && offset < loc.getColumn()) {
          list.add(loc);
        }
      }

      return list;
    }
  }

  public final PropertySet2 getProps() {
    return this.props.attributes();
  }

  public final int getFirstLine() {
    return this.firstLine;
  }

  public final int getLastLine() {
    return this.lastLine;
  }

  public final PropertySet2 getParagraphProps() {
    // Finds the paragraph at the row-end position in the column model and returns its attributes.
    return this.owner.doc.getColumnModel().runAt2(this.endPos.position()).getAttrs();
  }

  /**
   * Needs endPos to be set and property 266 to be present. Edge indexes run from 0 to the cell
   * count.
   */
  public final void layout() {
    PropertySet2 attrs = this.endPos.getAttrs();
    TableDefinition breaks = (TableDefinition) attrs.getProperty(266);
    CellLocation[] shapes = (CellLocation[]) attrs.getProperty(271);
    SpacingRule[] rules = (SpacingRule[]) attrs.getProperty(260);
    LineRange[] dims = (LineRange[]) attrs.getProperty(327);
    this.lineBreaks = breaks;
    int count = this.runs.size();

    for (int index = 0; index < count; ++index) {
      LayoutContext2 text = this.runs.get(index);
      text.marker = index;
      text.borders = breaks.getCell(index);
      if (shapes != null) {
        text.cellShapes = filterCellShapes(shapes, index);
      }

      // Widths are stored in twentieths of a point.
      text.width = (int) (20.0F * (breaks.getCenter(index + 1) - breaks.getCenter(index)));
      text.runs = filterCovering(rules, index);
      text.frame = findCoveringDim(dims, index);
      // Each cell needs cellFormat, which buildLine sets when it meets a cell mark.
      text.layout = new PropertyBuilder(text.cellFormat.getAttrs());
    }

    // For example, outer edges at 0 and 216 points give a width of 4320.
    this.width = (int) (20.0F * (breaks.getCenter(count) - breaks.getCenter(0)));
    this.props = new PropertyBuilder(this.endPos.getAttrs());
  }
}
