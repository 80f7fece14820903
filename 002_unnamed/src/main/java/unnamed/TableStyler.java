/*
 * Applies table styling and layout to a BlockImpl of table rows. applyTableLayout derives
 * block-level shading, frame and style settings, then for each Line feeds style layers and the
 * row's own attributes into a PropertyBuilder and a CellStyles, pushes shading and borders onto
 * the TableCellImpl runs, and from the built properties sets column positions, block border, cell
 * definitions, margins and a break flag. A PropertyResolver made from the DocumentView supplies
 * style lookups and merging; dispose releases it and the document, after which applyTableLayout
 * cannot run. linkAdjacentCells reads the tableProperties that applyTableLayout assigns, so it
 * runs after it.
 */
package unnamed;

public final class TableStyler {
    private static final String TAG = null;
    /**
     * The eight ids that applyTableLayout reads into block shading; hasSameProperties compares
     * exactly these.
     */
    protected static int[] comparedPropertyIds = new int[]{272, 279, 273, 274, 277, 278, 275, 276};
    /**
     * Created in the constructor and set to null by dispose.
     */
    PropertyResolver cache = null;
    DocumentView document = null;

    public TableStyler(DocumentView document) {
        this.document = document;
        this.cache = new PropertyResolver(document);
    }

    /**
     * Merges the override set into the builder through the resolver, then copies any 305 value now
     * present in the builder into cellStyles.shading; the check looks at the builder, not at the
     * override set passed in.
     */
    private void applyPropertyOverrides(PropertySet2 overrideProperties, PropertyBuilder builder, TableStyler.CellStyles cellStyles) {
        this.cache.applyMergedProperties(builder, overrideProperties);
        if (builder.hasProperty(305)) {
            cellStyles.shading = (CellPlacement)builder.getProperty(305);
        }

    }

    /**
     * Replaces the cell's shading only when props carries 305; otherwise the cell keeps what it
     * had.
     */
    private static void applyShading(TableCellImpl cell, PropertySet2 props) {
        if (props.hasProperty(305)) {
            CellPlacement newShading = (CellPlacement)props.getProperty(305);
            cell.shading = newShading;
        }

    }

    /**
     * Does nothing for a null cell or rule or an invalid measure. Every measure type is read
     * through getPoints, and the flag bits choose the sides: flags 5 (bits 1 and 4) set top and
     * bottom, flags 15 sets all four.
     */
    private static void applyMargin(TableCellImpl cell, SpacingRule rule) {
        if (cell != null && rule != null) {
            int flags = rule.getFlags();
            Measure2 value = rule.getValue();
            if (value.isValid()) {
                float spacing;
                switch(value.getType()) {
                    case 0:
                    case 1:
                    case 3:
                        spacing = value.getPoints();
                        break;
                    case 2:
                    default:
                        spacing = value.getPoints();
                }

                if ((flags & 1) != 0) {
                    cell.mMarginTop = spacing;
                }

                if ((flags & 2) != 0) {
                    cell.mMarginLeft = spacing;
                }

                if ((flags & 4) != 0) {
                    cell.mMarginBottom = spacing;
                }

                if ((flags & 8) != 0) {
                    cell.mMarginRight = spacing;
                }
            }

        }
    }

    /**
     * Every run in the line must be a TableCellImpl. A null shading or border slot in cellStyles
     * leaves the cell's current value, so only non-null entries overwrite.
     */
    private static void applyCellStyles(Line line, TableStyler.CellStyles cellStyles) {
        int cellCount = line.size();

        for(int i = 0; i < cellCount; ++i) {
            TableCellImpl cell = (TableCellImpl) line.getRun(i);
            CellPlacement shading = cellStyles.shading;
            if (shading != null) {
                cell.shading = shading;
            }

            BorderLine tempBorder = cellStyles.borders[0];
            if (tempBorder != null) {
                cell.borders[0] = tempBorder;
            }

            tempBorder = cellStyles.borders[1];
            if (tempBorder != null) {
                cell.borders[1] = tempBorder;
            }

            tempBorder = cellStyles.borders[3];
            if (tempBorder != null) {
                cell.borders[2] = tempBorder;
            }

            tempBorder = cellStyles.borders[3];
            if (tempBorder != null) {
                cell.borders[3] = tempBorder;
            }

            tempBorder = cellStyles.borders[4];
            if (tempBorder != null) {
                cell.borders[4] = tempBorder;
            }

            tempBorder = cellStyles.borders[5];
            if (tempBorder != null) {
                cell.borders[5] = tempBorder;
            }
        }

    }

    // Links each vertically merged cell to the aligned continuation cell in the following line.
    static void linkAdjacentCells(BlockImpl block) {
        // A block with zero or one line gives lastLine of at most zero and links nothing; the last
        // line is excluded because it has no following line.
        int lastLine = block.lines.size() - 1;

        for(int i = 0; i < lastLine; ++i) {
            Line line = block.getLine(i);
            int cellCount = line.size();

            for(int cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
                TableCell3 cell = line.getRun(cellIndex);
                TableCell4 tableProperties = ((TableCellImpl) cell).tableProperties;
                // Only cells with a nonzero vertical merge and no horizontal merge start a link;
                // tableProperties must be non-null here.
                if (tableProperties.getVerticalMerge() != 0 && tableProperties.getHorizontalMerge() == 0) {
                    Line nextLine = block.getLine(i + 1);
                    float l1 = cell.getLeftEdge();
                    float r1 = cell.getRightEdge();
                    int nextLineCellCount = nextLine.size();

                    TableCell3 otherCell = null;
                    for(int j = 0; j < nextLineCellCount; ++j) {
                        TableCell3 nextLineCell = nextLine.getRun(j);
                        float l2 = nextLineCell.getLeftEdge();
                        float r2 = nextLineCell.getRightEdge();
                        // Both edges must match within 0.01 and the candidate must have vertical
                        // merge 1, e.g. edges 10.0 and 60.0 match 10.005 and 60.0; the first such
                        // cell wins.
                        if (Math.abs(l2 - l1) < 0.01F && Math.abs(r2 - r1) < 0.01F
                                && 1 == ((TableCellImpl) nextLineCell).tableProperties.getVerticalMerge()) {
                            otherCell = nextLineCell;
                            break;
                        }
                    }

                    // Links are set in both directions; a cell with no match keeps its previous
                    // links.
                    if (otherCell != null) {
                        ((TableCellImpl) cell).nextCell = otherCell;
                        ((TableCellImpl) otherCell).previousCell = cell;
                    }
                }
            }
        }

    }

    /**
     * Returns true when, for each compared id, both values are null or equal; checkEqual is true
     * when the pair differs, and the first difference returns false, e.g. 275 set on one side and
     * missing on the other.
     */
    public static boolean hasSameProperties(PropertySet2 lhs, PropertySet2 rhs) {
        boolean result = true;
        int length = comparedPropertyIds.length;

        for(int i = 0; i < length; ++i) {
            int pid = comparedPropertyIds[i];
            Object lhsValue = lhs.getProperty(pid);
            Object rhsValue = rhs.getProperty(pid);
            boolean checkEqual = true;
            if (lhsValue == null && rhsValue == null) {
                checkEqual = false;
            } else if (!(lhsValue != null && rhsValue != null)) {
                checkEqual = true;
            } else {
                checkEqual = !lhsValue.equals(rhsValue);
            }

            if (checkEqual) {
                result = false;
                break;
            }
        }

        return result;
    }

    /**
     * Cell shading is written in a fixed order and each write replaces the last: row-level
     * cellStyles, column banding, last then first column, re-applied last and first row, corner
     * cells, then the per-cell 268 set. The first/last column and corner steps assume each line
     * has at least one run.
     */
    public final void applyTableLayout(BlockImpl block) {
        PropertySet2 props = block.attributes;
        ParagraphStyle2 shading = null;
        int hlt;
        int relativeHorizontalAnchor;
        // Block shading exists only when 273, 274 or 272 is present; otherwise block.shading is
        // set to null below, clearing any earlier value.
        if (props.hasProperty(273) || props.hasProperty(274) || props.hasProperty(272)) {
            shading = new ParagraphStyle2();
            // Property 279 is inverted: true makes the shading invisible.
            shading.setVisible(!props.getBoolean(279, false));
            shading.setOpacity(props.getFloat(275, 0.0F));
            shading.setScaleX(props.getFloat(276, 0.0F));
            shading.setRotation(props.getFloat(277, 0.0F));
            shading.setScaleY(props.getFloat(278, 0.0F));
            // Values -16, -12, -8, -4 and 0 map to priorities 5 down to 1; any other value gives
            // priority 0 and bounds.left = (hlt - 1) / 20 with truncating division, e.g. 2001
            // gives 100 and 10 gives 0.
            hlt = props.getInt(273, 0);
            relativeHorizontalAnchor = props.getInt(274, 0);
            switch(hlt) {
                case -16:
                    shading.setPriority(5);
                    break;
                case -12:
                    shading.setPriority(4);
                    break;
                case -8:
                    shading.setPriority(3);
                    break;
                case -4:
                    shading.setPriority(2);
                    break;
                case 0:
                    shading.setPriority(1);
                    break;
                default:
                    shading.setPriority(0);
                    shading.getBounds().left = (hlt - 1) / 20;
            }

            // Here only -20 through -4 are special; 0 falls to the default, giving style 0 and top
            // = (0 - 1) / 20 = 0 because integer division truncates toward zero.
            switch(relativeHorizontalAnchor) {
                case -20:
                    shading.setStyleId(5);
                    break;
                case -16:
                    shading.setStyleId(4);
                    break;
                case -12:
                    shading.setStyleId(3);
                    break;
                case -8:
                    shading.setStyleId(2);
                    break;
                case -4:
                    shading.setStyleId(1);
                    break;
                default:
                    shading.setStyleId(0);
                    shading.getBounds().top = (relativeHorizontalAnchor - 1) / 20;
            }

            // Gravity 2 and color 0 stand unless 272 supplies other choices.
            shading.setGravity(2);
            shading.setColor(0);
            if (props.hasProperty(272)) {
                BytePair styleData = (BytePair)props.getProperty(272);
                // first picks color 0, 1 or 2; second maps 0, 1, 2 to gravity 2, 0, 1; any other
                // value falls back to color 0 or gravity 2.
                switch(styleData.first) {
                    case 0:
                        shading.setColor(0);
                        break;
                    case 1:
                        shading.setColor(1);
                        break;
                    case 2:
                        shading.setColor(2);
                        break;
                    default:
                        shading.setColor(0);
                }

                switch(styleData.second) {
                    case 0:
                        shading.setGravity(2);
                        break;
                    case 1:
                        shading.setGravity(0);
                        break;
                    case 2:
                        shading.setGravity(1);
                        break;
                    default:
                        shading.setGravity(2);
                }
            }
        }

        block.shading = shading;
        // hlt is reused for the table style id; 4095, the default when 252 is absent, skips the
        // lookup and leaves selectedTableProps null, which disables every style-driven step below.
        hlt = props.getInt(252, 4095);
        PropertySet2 selectedTableProps = null;
        if (4095 != hlt) {
            selectedTableProps = this.cache.lookupProperties(hlt);
            if (selectedTableProps.hasProperty(269)) {
                block.frame = (CellPlacement)selectedTableProps.getOrDefault(269, (Object)null);
            }
        }

        // The table's own 269 is read after the style's, so it replaces the style frame.
        if (props.hasProperty(269)) {
            block.frame = (CellPlacement)props.getOrDefault(269, (Object)null);
        }

        block.styleId = props.getInt(252, 4095);
        block.paragraphStyle = (TableLook2) props.getOrDefault(302, StandardValues.paraDefault);
        block.open = props.getBoolean(303, false);
        int lineCount = block.lines.size();

        for(int i = 0; i < lineCount; ++i) {
            Line line = block.getLine(i);
            // builder and cellStyles are made fresh for each line, so no values carry from one row
            // to the next.
            PropertyBuilder builder = new PropertyBuilder();
            CellStyles cellStyles = new CellStyles();
            TableLook2 lineStyle = (TableLook2) line.getAttributes().getOrDefault(302, StandardValues.paraDefault);
            int lineIndex = line.getIndex();
            // isLastRow compares the line's own index with its block's size, not the loop counter.
            boolean isLastRow = lineIndex == line.getBlock().size() - 1;
            boolean applyOddRows;
            if (selectedTableProps != null) {
                // Style layers go in this order: the style's base set, then 289, then row banding.
                this.applyPropertyOverrides(selectedTableProps, builder, cellStyles);
                if (selectedTableProps.hasProperty(289)) {
                    this.applyPropertyOverrides(((StyleHolder) selectedTableProps.getObject(289)).getStyle(), builder, cellStyles);
                }

                // Row banding runs only when isBandedRows is false. With a first row enabled and
                // 290 present the header takes index 0, so odd indices get 292: rows 1 and 3 use
                // 292, rows 2 and 4 use 293; otherwise rows 0 and 2 use 292.
                if (!lineStyle.isBandedRows()) {
                    if (lineStyle.getFirstRow() && selectedTableProps.hasProperty(290)) {
                        applyOddRows = lineIndex % 2 != 0;
                    } else {
                        applyOddRows = lineIndex % 2 == 0;
                    }

                    if (applyOddRows) {
                        if (selectedTableProps.hasProperty(292)) {
                            this.applyPropertyOverrides(((StyleHolder) selectedTableProps.getObject(292)).getStyle(), builder, cellStyles);
                        }
                    } else if (selectedTableProps.hasProperty(293)) {
                        this.applyPropertyOverrides(((StyleHolder) selectedTableProps.getObject(293)).getStyle(), builder, cellStyles);
                    }
                }
            }

            if (selectedTableProps != null) {
                // First-row 290 and last-row 291 come after banding, so they override banding for
                // those rows.
                if (lineStyle.getFirstRow() && lineIndex == 0 && selectedTableProps.hasProperty(290)) {
                    this.applyPropertyOverrides(((StyleHolder) selectedTableProps.getObject(290)).getStyle(), builder, cellStyles);
                }

                if (lineStyle.getLastRow() && isLastRow && selectedTableProps.hasProperty(291)) {
                    this.applyPropertyOverrides(((StyleHolder) selectedTableProps.getObject(291)).getStyle(), builder, cellStyles);
                }
            }

            // The row's own attributes go last, over every style layer, before shading and borders
            // are pushed to the cells.
            this.applyPropertyOverrides(line.getAttributes(), builder, cellStyles);
            applyCellStyles(line, cellStyles);
            if (selectedTableProps != null) {
                int cellCount = line.size();

                for(int cellIndex = 0; cellIndex < cellCount; ++cellIndex) {
                    TableCellImpl cell = (TableCellImpl) line.getRun(cellIndex);
                    boolean applyOddColumns;
                    // Column banding mirrors row banding with 294 as the header column and 296 and
                    // 297 as the two bands, but it only sets cell shading and leaves the builder
                    // alone.
                    if (!lineStyle.isBandedColumns()) {
                        if (lineStyle.isFirstColumn() && selectedTableProps.hasProperty(294)) {
                            applyOddColumns = cellIndex % 2 != 0;
                        } else {
                            applyOddColumns = cellIndex % 2 == 0;
                        }

                        if (applyOddColumns) {
                            if (selectedTableProps.hasProperty(296)) {
                                applyShading(cell, ((StyleHolder) selectedTableProps.getObject(296)).getStyle());
                            }
                        } else if (selectedTableProps.hasProperty(297)) {
                            applyShading(cell, ((StyleHolder) selectedTableProps.getObject(297)).getStyle());
                        }
                    }
                }
            }

            if (selectedTableProps != null) {
                if (lineStyle.isLastColumn() && selectedTableProps.hasProperty(295)) {
                    applyShading((TableCellImpl) line.getRun(line.size() - 1), ((StyleHolder) selectedTableProps.getObject(295)).getStyle());
                }

                if (lineStyle.isFirstColumn() && selectedTableProps.hasProperty(294)) {
                    applyShading((TableCellImpl) line.getRun(0), ((StyleHolder) selectedTableProps.getObject(294)).getStyle());
                }
            }

            if (selectedTableProps != null) {
                // Last-row and first-row styles are merged again and pushed to the cells so their
                // shading overrides the column shading just applied.
                if (lineStyle.getLastRow() && isLastRow && selectedTableProps.hasProperty(291)) {
                    this.applyPropertyOverrides(((StyleHolder) selectedTableProps.getObject(291)).getStyle(), builder, cellStyles);
                    applyCellStyles(line, cellStyles);
                }

                if (lineStyle.getFirstRow() && lineIndex == 0 && selectedTableProps.hasProperty(290)) {
                    this.applyPropertyOverrides(((StyleHolder) selectedTableProps.getObject(290)).getStyle(), builder, cellStyles);
                    applyCellStyles(line, cellStyles);
                }
            }

            // Corner cells of the last and first rows
            if (selectedTableProps != null) {
                // Unlike the first/last row steps, corners ignore the lineStyle flags: 300 and 301
                // target the last row's last and first cells, 298 and 299 the first row's.
                if (isLastRow) {
                    if (selectedTableProps.hasProperty(300)) {
                        applyShading((TableCellImpl) line.getRun(line.size() - 1), ((StyleHolder) selectedTableProps.getObject(300)).getStyle());
                    }

                    if (selectedTableProps.hasProperty(301)) {
                        applyShading((TableCellImpl) line.getRun(0), ((StyleHolder) selectedTableProps.getObject(301)).getStyle());
                    }
                }

                if (lineIndex == 0) {
                    if (selectedTableProps.hasProperty(298)) {
                        applyShading((TableCellImpl) line.getRun(line.size() - 1), ((StyleHolder) selectedTableProps.getObject(298)).getStyle());
                    }

                    if (selectedTableProps.hasProperty(299)) {
                        applyShading((TableCellImpl) line.getRun(0), ((StyleHolder) selectedTableProps.getObject(299)).getStyle());
                    }
                }
            }

            LineImpl lineImpl = (LineImpl)line;
            // All row-level values below come from the merged properties built here.
            PropertySet2 lineProps = builder.build();
            if (lineProps.hasProperty(265)) {
                lineImpl.spacing = lineProps.getFloat(265);
            }

            float rowLeftIndent = 0.0F;
            // The 256 indent in points shifts every column position: centers 0, 100, 200 with
            // indent 10 give widths 10, 110, 210.
            if (lineProps.hasProperty(256)) {
                Measure2 priIndent256 = (Measure2)lineProps.getProperty(256);
                rowLeftIndent = priIndent256.getPoints();
            }

            TableDefinition tableDefinition = (TableDefinition) lineProps.getOrDefault(266, TableDefinition.EMPTY);
            int centerCount = tableDefinition.getCenterCount();
            float[] columns;
            // With no centers, as with the EMPTY default, lineImpl.widths keeps whatever it held.
            if (centerCount > 0) {
                columns = new float[tableDefinition.getCenterCount()];

                for(int columnIndex = 0; columnIndex < centerCount; ++columnIndex) {
                    columns[columnIndex] = tableDefinition.getCenter(columnIndex) + rowLeftIndent;
                }

                lineImpl.widths = columns;
            }

            // The first line creates the block border from padding 263 and its first and last
            // width positions; later lines widen it, keeping the smaller first position in top and
            // the larger last position in bottom, e.g. top 10 and bottom 210 meeting a line from 5
            // to 200 become 5 and 210.
            Margin rowTableBorder = lineImpl.block.getBorder();
            if (rowTableBorder == null) {
                int padding = lineProps.getInt(263, 0);
                Margin rowPadding = new Margin(padding, lineImpl.getWidth(0), lineImpl.getWidth(lineImpl.runs.size()));
                ((BlockImpl) lineImpl.block).border = rowPadding;
            } else {
                rowTableBorder.top = Math.min(rowTableBorder.top, lineImpl.getWidth(0));
                rowTableBorder.bottom = Math.max(rowTableBorder.bottom, lineImpl.getWidth(lineImpl.runs.size()));
            }

            if (lineProps.hasProperty(268)) {
                ShadingSet cellShading = (ShadingSet)lineProps.getProperty(268);
                if (lineImpl.runs.size() != cellShading.getCount()) {
                    String tag = TAG;
                }

                // Only the first min(runs, shadings) cells take a 268 shading; extra runs or
                // entries are ignored, and a null entry leaves the cell as it is.
                int minCellCount = Math.min(lineImpl.runs.size(), cellShading.getCount());

                for(int cellIndex = 0; cellIndex < minCellCount; ++cellIndex) {
                    TableCellImpl cell = (TableCellImpl) lineImpl.getRun(cellIndex);
                    CellPlacement gcb = cellShading.getShading(cellIndex);
                    if (gcb != null) {
                        cell.shading = gcb;
                    }
                }
            }

            int runCount = lineImpl.runs.size();

            // Each run gets the definition at its index; a run beyond cellCount gets null and so
            // skips the default borders.
            for(int cellIndex = 0; cellIndex < runCount; ++cellIndex) {
                TableCellImpl cell = (TableCellImpl) lineImpl.getRun(cellIndex);
                TableCell4 cellDefinition = tableDefinition.getCell(cellIndex);
                cell.tableProperties = cellDefinition;
                if (cell.tableProperties != null) {
                    // The StandardValues borders are assigned by reference, so these cells share
                    // the same BorderLine objects.
                    cell.borders[0] = StandardValues.lineBottom;
                    cell.borders[1] = StandardValues.lineSingle;
                    cell.borders[2] = StandardValues.lineRight;
                    cell.borders[3] = StandardValues.lineLeft;
                }

                // Margins reset to 5.4 left and right and 0 top and bottom for every run before
                // any rule applies.
                cell.mMarginLeft = 5.4F;
                cell.mMarginTop = 0.0F;
                cell.mMarginRight = 5.4F;
                cell.mMarginBottom = 0.0F;
                // Rules from 261 apply to every cell; rules from 260 run after and only for cells
                // in [start, end), so they win there, e.g. start 1 and end 3 touch cells 1 and 2.
                SpacingRule[] spacings = (SpacingRule[])lineProps.getOrDefault(261, (Object)null);
                SpacingRule[] rules;
                int ruleCount;
                int ruleIndex;
                SpacingRule rule;
                if (spacings != null) {
                    rules = spacings;
                    ruleCount = spacings.length;

                    for(ruleIndex = 0; ruleIndex < ruleCount; ++ruleIndex) {
                        rule = rules[ruleIndex];
                        applyMargin(cell, rule);
                    }
                }

                spacings = (SpacingRule[])lineProps.getOrDefault(260, (Object)null);
                if (spacings != null) {
                    rules = spacings;
                    ruleCount = spacings.length;

                    for(ruleIndex = 0; ruleIndex < ruleCount; ++ruleIndex) {
                        rule = rules[ruleIndex];
                        if (cellIndex >= rule.getStart() && cellIndex < rule.getEnd()) {
                            applyMargin(cell, rule);
                        }
                    }
                }
            }

            // Looks up the run at the line's last position in the document's column model; the
            // flag is set only when that cursor exists, is not at a start and its attributes carry
            // 45.
            RunCollection.RunCursor rc = this.document.getColumnModel().runAt(line.getLineEnd() - 1);
            if (rc != null && !rc.isStart() && rc.getAttrs().hasProperty(45)) {
                ((LineImpl) line).breakFlag = true;
            }
        }

    }

    /**
     * A second call finds cache null and only clears document again.
     */
    public final void dispose() {
        if (this.cache != null) {
            this.cache.dispose();
            this.cache = null;
        }

        this.document = null;
    }

    /**
     * Per-row accumulator: shading stays null until an override carries 305, and the six border
     * slots start null, which applyCellStyles treats as leaving the cell's border unchanged.
     */
    static final class CellStyles {
        CellPlacement shading = null;
        BorderLine[] borders;

        CellStyles() {
            this.borders = new BorderLine[6];
        }
    }
}
