/*
 * Writes a table row's properties into a PropertyBuilder: cell shading, row index, minimum height,
 * style references, per-cell margins and no-wrap flags, column edges computed from grid widths,
 * and row geometry flags. Every writeTable overload passes to writeTableBody, which calls the
 * private helpers in order and, when a ParagraphRef is given, hands it to
 * TablePropsWriter2.writeTableProperties. createTable works separately: it builds a new
 * PropertyBuilder holding only insertion and deletion marks, taking ids from the row and column
 * spans or from the TextDocument.
 */
package unnamed;

import java.util.ArrayList;

public final class TableWriter4
{
    /**
     * Returns null unless getVerticalMerge() exists and has at least one of its two entries; only
     * then is a builder created.
     */
    public static PropertyBuilder createTable(TextDocument txtDoc, TableRowProperties tableProps) {

        PropertyBuilder ret = null;

        BorderSet2 tableBorder = tableProps.getVerticalMerge();
        if ( null != tableBorder ) {

            DatedEntry insParaRef = tableBorder.getLeftBorder();
            DatedEntry delParaRef = tableBorder.getRightBorder();
            boolean doWriteRevision = null != insParaRef || null != delParaRef;

            if (doWriteRevision) {

                ret = new PropertyBuilder();

                if (null != insParaRef) {

                    Integer insId = tableProps.getRowSpan();
                    // Row span supplies the id for the left entry and column span the id for the
                    // right entry. With no stored id, insertRandomId is called on txtDoc;
                    // otherwise the id goes through trackValue. The id is passed on to the metadata
                    // call.
                    int actualId = insId == null ? OoxmlAttributeConverter.insertRandomId(txtDoc) : OoxmlAttributeConverter.trackValue(txtDoc, insId.intValue());

                    OoxmlAttributeConverter.markInsertion(ret, insParaRef, actualId);
                }
                if (null != delParaRef) {

                    Integer delId = tableProps.getColumnSpan();
                    int actualId = delId == null ? OoxmlAttributeConverter.insertRandomId(txtDoc) : OoxmlAttributeConverter.trackValue(txtDoc, delId.intValue());

                    OoxmlAttributeConverter.markDeletion(ret, delParaRef, actualId);
                }
            }
        }

        return ret;
    }

    /**
     * A null column counts as width 0; a non-null column must report a span, which is truncated to
     * short.
     */
    private static short getGridWidth(TableCellItem gridCol)
    {
        if (gridCol == null) return (short)0;
        Long width = gridCol.getGridSpan();
        return width.shortValue();
    }

    /**
     * Builds a TableDefinition with one entry per cell and cellCount + 1 edge positions, then
     * writes border ranges for cells whose borders yield start or end ranges.
     */
    private static void writeColumnLayout(PropertyBuilder props, BorderSet2 geometry, int rowIndex, TextElement[] cellForPropCopy, TableRowSettings tablePropsEx, String tableStyleId)
    {
        TableDefinition grid = new TableDefinition();
        int tableCellCount = cellForPropCopy.length;
        grid.setCellCount(tableCellCount);

        Long skip = geometry == null ? null : geometry.getSpacing();
        int tableCols = cellForPropCopy.length;
        TableCellItem[] gridCols = tablePropsEx == null ? null : tablePropsEx.getCells();
        // getSpacing() gives the number of grid columns before the first cell, and their widths
        // shift the first edge.
        int gridColIndex = skip == null ? 0 : skip.intValue();
        short[] limits = new short[tableCols + 1];
        // Row index 1 starts at -108 and any other row at 5, before the widths of skipped columns
        // are added.
        short left = 1 == rowIndex ? (short)-108 : (short)5;
        if (null != gridCols)
        {
            for (int i = 0; i < gridColIndex; i++) {

                TableCellItem gridCol = gridCols[i];
                short gridWidth = getGridWidth(gridCol);
                left = (short)(left + gridWidth);
            }
        }
        limits[0] = left;

        int limitCount = 1;
        for (int i = 0; i < tableCellCount; i++) {

            TextElement cell = cellForPropCopy[i];
            CellFormatDefinition cellConfig = cell.getStyleRef();
            Long borderLimitValue = cellConfig == null ? null : cellConfig.getNumberFormatId();
            // A cell spans getNumberFormatId() grid columns, or 1 when unset; its right edge is
            // the previous edge plus those columns' widths.
            int borderLimit = borderLimitValue == null ? 1 : borderLimitValue.intValue();
            short right = limits[limitCount - 1];
            if (null != gridCols) {

                int gridColCount = gridCols.length;
                // Columns past the end of the grid add nothing, and without gridCols every edge
                // equals the first one.
                for (int j = gridColIndex, n = gridColIndex + borderLimit; j < gridColCount && j < n; j++) {

                    TableCellItem gridCol = gridCols[j];
                    short gridWidth = getGridWidth(gridCol);
                    right = (short)(right + gridWidth);
                }
            }
            // For row 2 with no skip, widths 100, 200 and 300, and cell spans 1 and 2, the edges
            // are 5, 105 and 605.
            limits[limitCount] = right;

            limitCount++;
            gridColIndex += borderLimit;
        }

        int centerCount = limits.length;
        grid.setCenterCount(centerCount);
        for (int i = 0; i < centerCount; i++) {

            // Edges are divided by 20 as floats, so 5, 105 and 605 become 0.25, 5.25 and 30.25.
            float center = (float)limits[i] / 20f;
            grid.setCenter(i, center);
        }

        int cellCount = cellForPropCopy.length;
        ArrayList<CellLocation> ranges = new ArrayList<CellLocation>(cellCount);
        for (int i = 0; i < cellCount; i++) {

            TextElement c = cellForPropCopy[i];
            CellFormatDefinition cell = c.getStyleRef();
            // When the paragraph reference supplies a style id, the cell properties are built
            // against that style.
            TableCell4 props2 = null == tableStyleId ? PropertiesConverter.toProperties(cell) : PropertiesConverter.toProperties(cell, tableStyleId);
            grid.setCell(i, props2);

            BorderDefinition cellBorders = cell == null ? null : cell.getBorders();
            if (null != cellBorders) {

                CellLocation leftBorder = Converters.createRange(i, cellBorders.getStart());
                if (null != leftBorder) {

                    // Start-side ranges are tagged 16 and end-side ranges 32; only non-null ranges
                    // are kept, and the array is written even when it is empty.
                    leftBorder.setSpan(16);
                    ranges.add(leftBorder);
                }

                CellLocation rightBorder = Converters.createRange(i, cellBorders.getEnd());
                if (null != rightBorder) {

                    rightBorder.setSpan(32);
                    ranges.add(rightBorder);
                }
            }
        }

        props.setProperty(266, grid);

        CellLocation[] temp = new CellLocation[ranges.size()];
        ranges.toArray(temp);
        props.setProperty(271, temp);
    }

    public static void writeTable(
        PropertyBuilder props,
        TableRowProperties tableProps,
        StyleIdRegistry styleIds
        )
    {
        // The four overloads differ only in which of pref and tableSettings they pass as null.
        writeTableBody(props, tableProps, null, null, styleIds);
    }

    public static void writeTable(
        PropertyBuilder props,
        TableRowProperties tableProps,
        TableRowSettings tableSettings,
        StyleIdRegistry styleIds
        )
    {
        writeTableBody(props, tableProps, null, tableSettings, styleIds);
    }

    public static void writeTable(
        PropertyBuilder props,
        TableRowProperties tableProps,
        ParagraphRef pref,
        StyleIdRegistry styleIds
        )
    {
        writeTableBody(props, tableProps, pref, null, styleIds);
    }

    public static void writeTable(
        PropertyBuilder props,
        TableRowProperties tableProps,
        ParagraphRef pref,
        TableRowSettings tableSettings,
        StyleIdRegistry styleIds
        )
    {
        writeTableBody(props, tableProps, pref, tableSettings, styleIds);
    }

    private static void writeCellShading(PropertyBuilder props, TextElement[] cells)
    {
        int count = 0;
        int cellCount = cells.length;
        // Sized for all cells; slots for cells without shading are left unset.
        ShadingSet su = new ShadingSet(cellCount);
        for (int i = 0; i < cellCount; i++) {

            TextElement c = cells[i];
            CellFormatDefinition cellConfig = c.getStyleRef();
            ShadingProperties cellShading = cellConfig == null ? null : cellConfig.getProtection();
            if (null != cellShading) {

                count++;
                CellPlacement pattern = Converters.createPattern(cellShading);
                su.setShading(i, pattern);
            }
        }
        // Nothing is written when no cell has shading.
        if (0 < count)
            props.setProperty(268, su);
    }

    private static void writeTableBody(
        PropertyBuilder props,
        TableRowProperties tableProps,
        ParagraphRef pref,
        TableRowSettings tableSettings,
        StyleIdRegistry styleIds
        )
    {
        // tableProps and its cell array must be non-null; an empty cell array writes nothing at
        // all, not even the row index.
        TextElement[] cells = tableProps.getCells();
        if (0 >= cells.length) {

            return;
        }

        writeCellShading(props, cells);

        boolean autofit = true;
        props.setBoolean(183, autofit);

        // The row index is written here and is also read again for writeColumnLayout, where index
        // 1 selects the -108 start edge.
        int rowIndex = tableProps.getIndex();
        props.setInt(184, rowIndex);

        autofit = true;
        props.setBoolean(185, autofit);

        float minHeightInLO = 0f;
        LineSpacing minHeight = tableProps.getBorders();
        if (null != minHeight) {

            LineSpacing.LineRule lineRule = minHeight.getLineRule();
            // A missing rule counts as AT_LEAST and a missing value as 0; EXACT stores the value
            // negated and AUTO stores 0.
            if (null == lineRule) lineRule = LineSpacing.LineRule.AT_LEAST;
            Long value = 0L;
            Long spacingValue = minHeight.getLineValue();
            if (null != spacingValue) value = spacingValue;
            switch (lineRule)
            {
                case AUTO:
                    minHeightInLO = 0f;
                    break;
                case EXACT:
                    minHeightInLO = -value;
                    break;
                case AT_LEAST:
                    minHeightInLO = value;
                    break;
            }
        }
        // Always written: EXACT 360 gives -18.0, AT_LEAST 360 gives 18.0, and no height gives 0.
        props.setFloat(265, minHeightInLO / 20f);

        if (null != tableSettings) {

            LegacyStyle tableStyleInfo = tableSettings.getRowProperties();
            if (null != tableStyleInfo) props.setProperty(320, tableStyleInfo.getName2());
        }

        if (null != pref) {

            DatedEntry paraPropsRef = pref.getParagraphProperties();
            if (null != paraPropsRef) props.setProperty(319, paraPropsRef.getName2());

            // pref is passed as the TableProperties argument, so its table-level properties,
            // including the style id lookup, are written before the geometry values below.
            TablePropsWriter2.writeTableProperties(props, pref, styleIds);
        }

        writeCellShading(props, cells);

        final int tableCellCount = cells.length;
        ArrayList<SpacingRule> tableCellMarginList = new ArrayList<SpacingRule>();
        for (int i = 0; i < tableCellCount; i++) {

            TextElement c = cells[i];
            CellFormatDefinition cell = c.getStyleRef();
            TableCellMargins cellMargins = cell == null ? null : cell.getFill();
            if (null == cellMargins) continue;

            // Each cell with margins adds its rules tagged with the cell index; the array is
            // written only when some cell has margins.
            OoxmlAttributeConverter.addIndentRules(i, tableCellMarginList, cellMargins);
        }
        int tableCellMarginListLength = tableCellMarginList.size();
        if (0 != tableCellMarginListLength) {

            SpacingRule[] tableCellMargins = new SpacingRule[tableCellMarginListLength];
            tableCellMarginList.toArray(tableCellMargins);
            props.setProperty(260, tableCellMargins);
        }

        writeNoWrapFlags(props, cells);

        BorderSet2 tableGeometry = tableProps.getVerticalMerge();
        // The style id comes from pref, so cell properties use a table style only when a paragraph
        // reference is given.
        writeColumnLayout(props, tableGeometry, tableProps.getIndex(), cells, tableSettings, null == pref ? null : pref.getStyleId());

        Boolean auto = tableGeometry == null ? null : tableGeometry.isEnabled();
        if (null != auto) props.setBoolean(280, auto.booleanValue());

        auto = tableGeometry == null ? null : tableGeometry.isCompact();
        if (null != auto) props.setBoolean(264, auto.booleanValue());

        MeasureValue table = tableGeometry == null ? null : tableGeometry.getWidthType();
        // writeTableProperties also writes 259 and 263, and these calls come after it.
        if (null != table) props.setProperty(259, OoxmlAttributeConverter.createWidthRule(table));

        TableProperties.HorizontalAlignment tablePosition = tableGeometry == null ? null : tableGeometry.getAlignment();
        if (null != tablePosition) props.setProperty(263, OoxmlAttributeConverter.alignmentToCode(tablePosition));

        ShadowProperties tableShadow = tableGeometry == null ? null : tableGeometry.getShadow();
        if (null != tableShadow) props.setProperty(321, tableShadow.getName2());

        DeprecatedStyle tableStyleId = tableProps.getRowHeight();
        if (null != tableStyleId) props.setProperty(326, tableStyleId.getValue());
    }

    /**
     * Each cell with a non-null locked flag gets a range from i to i + 1 carrying that flag; the
     * array is written only when at least one such range exists.
     */
    private static void writeNoWrapFlags(PropertyBuilder props, TextElement[] cells)
    {
        final int tableCellCount = cells.length;
        ArrayList<LineRange> tableCellMarginList = new ArrayList<LineRange>();
        for (int i = 0; i < tableCellCount; i++) {

            TextElement c = cells[i];
            CellFormatDefinition cell = c.getStyleRef();
            Boolean noWrap = cell == null ? null : cell.isLocked();
            if (null != noWrap) {

                boolean noWrapValue = noWrap.booleanValue();
                LineRange limit = new LineRange();
                limit.setRange(i, 1 + i);
                limit.setEnabled(noWrapValue);
                tableCellMarginList.add(limit);
            }
        }
        int tableCellMarginListLength = tableCellMarginList.size();
        if (0 != tableCellMarginListLength) {

            LineRange[] tableNoWrapFlags = new LineRange[tableCellMarginListLength];
            tableCellMarginList.toArray(tableNoWrapFlags);
            props.setProperty(327, tableNoWrapFlags);
        }
    }
}
