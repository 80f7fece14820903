/*
 * Writes a TableProperties object into a PropertyBuilder as numbered properties, converting each
 * part with OoxmlAttributeConverter, Converters or buildBorder. writeTableProperties takes the
 * parts in a fixed order: bottom measure, wrap settings, table borders, style id, alignment,
 * layout, top measure, shading, right measure, look flags, auto-fit flag, positioning widths, then
 * caption and description. The style code found through StyleIdRegistry decides whether alignment
 * and the top measure are written. When tableProps is null, only the layout flag, the alignment
 * and the top measure are written, all with default values.
 */
package unnamed;

import java.util.ArrayList;

public class TablePropsWriter2
{
    /**
     * The style-id step, like the earlier steps, tests tableProps for null, so tableProps may be
     * null.
     */
    public static void writeTableProperties(PropertyBuilder props, TableProperties tableProps, StyleIdRegistry styleIds)
    {
        if (null != tableProps)
        {
            // The bottom measure is written even when getBottomBorder() returns null, as unit AUTO
            // and amount 0 through buildBorder.
            Measure2 bottomBorder = buildBorder(tableProps.getBottomBorder());
            props.setProperty(255, bottomBorder);
        }

        if (null != tableProps)
        {
            WrapSettings wrapSettings = tableProps.getShadingInfo();
            if (null != wrapSettings)
            {
                WrapSettings.WrapOverlap wrapOverlap = wrapSettings.getWrapOverlap();
                // A missing overlap setting counts as OVERLAP, and any value other than NEVER
                // leaves overlapping true.
                if (null == wrapOverlap) wrapOverlap = WrapSettings.WrapOverlap.OVERLAP;
                boolean overlapping = true;
                switch (wrapOverlap)
                {
                    case NEVER:
                        overlapping = false;
                        break;
                    case OVERLAP:
                        overlapping = true;
                        break;
                }
                props.setBoolean(279, overlapping);

                // Converters.createAnchor combines the anchor and the placement into one value.
                BytePair anchorBits = Converters.createAnchor(wrapSettings.getWrapAnchor(), wrapSettings.getWrapPlacement());
                props.setProperty(272, anchorBits);

                int marginLeft;
                Long wrapDistance = wrapSettings.getWrapDistance();
                WrapSettings.WrapHorizontal wrapHorizontal = wrapSettings.getWrapHorizontal();
                // A horizontal position, when set, replaces the wrap distance with a fixed code
                // from this switch; the distance is used only when no position is set, and is 0
                // when it is also absent.
                if (null != wrapHorizontal)
                {
                    switch (wrapHorizontal)
                    {
                        case CENTER:
                            marginLeft = -4;
                            break;
                        case INSIDE:
                            marginLeft = -12;
                            break;
                        case LEFT:
                            marginLeft = 0;
                            break;
                        case OUTSIDE:
                            marginLeft = -16;
                            break;
                        case RIGHT:
                            marginLeft = -8;
                            break;
                        default:
                            marginLeft = 0;
                            break;
                    }
                }
                else
                {
                    // The distance is truncated to int without scaling, unlike the width, height
                    // and offsets below, which are divided by 20.
                    marginLeft = null == wrapDistance ? 0 : wrapDistance.intValue();
                }
                props.setInt(273, marginLeft);

                int marginTop;
                Long wrapDistanceTop = wrapSettings.getWrapDistanceTop();
                WrapSettings.WrapPlacement wrapPlacement = wrapSettings.getWrapRelativeVertical();
                // The vertical value follows the same rule: a relative vertical position wins over
                // getWrapDistanceTop.
                if (null != wrapPlacement)
                {
                    switch (wrapPlacement)
                    {
                        case BOTTOM:
                            marginTop = -12;
                            break;
                        case CENTER:
                            marginTop = -8;
                            break;
                        case INSIDE:
                            marginTop = -16;
                            break;
                        case INLINE:
                            marginTop = 0;
                            break;
                        case OUTSIDE:
                            marginTop = -20;
                            break;
                        case TOP:
                            marginTop = -4;
                            break;
                        default:
                            marginTop = 0;
                            break;
                    }
                }
                else
                {
                    marginTop = null == wrapDistanceTop ? 0 : wrapDistanceTop.intValue();
                }
                props.setInt(274, marginTop);

                float marginRight;
                Long wrapWidth = wrapSettings.getWrapWidth();
                // Division by 20 is done in float: a width of 1430 becomes 71.5, and a missing
                // width gives 0.
                marginRight = null == wrapWidth ? 0f : wrapWidth.floatValue() / 20f;
                props.setFloat(275, marginRight);

                float marginBottom;
                Long wrapHeight = wrapSettings.getWrapHeight();
                marginBottom = null == wrapHeight ? 0f : wrapHeight.floatValue() / 20f;
                props.setFloat(276, marginBottom);

                float marginHorizontalOffset;
                Long wrapOffsetX = wrapSettings.getWrapOffsetX();
                marginHorizontalOffset = null == wrapOffsetX ? 0f : wrapOffsetX.floatValue() / 20f;
                props.setFloat(277, marginHorizontalOffset);

                float marginVerticalOffset;
                Long wrapOffsetY = wrapSettings.getWrapOffsetY();
                marginVerticalOffset = null == wrapOffsetY ? 0f : wrapOffsetY.floatValue() / 20f;
                props.setFloat(278, marginVerticalOffset);
            }
        }

        // Convert Table Borders
        TableBorders tableBorders = tableProps == null ? null : tableProps.getTableWidth();
        if (null != tableBorders)
        {
            // Border slots are 0 top, 1 bottom, 2 left, 3 right, 4 top-left and 5 bottom-right; a
            // slot with no edge is never set here.
            CellBorders3 cellBorders = new CellBorders3();
            BorderEdge topBorderEdge = tableBorders.getTopBorder();
            if (null != topBorderEdge)
            {
                BorderLine topBorder = OoxmlAttributeConverter.createBorder(topBorderEdge);
                cellBorders.setBorder(0, topBorder);
            }
            BorderEdge insideHorizontalBorderEdge = tableBorders.getInsideHorizontalBorder();
            BorderEdge bottomBorderEdge = tableBorders.getBottomBorder();
            // The bottom slot prefers the bottom edge and falls back to the inside horizontal
            // edge; the right slot below does the same with the inside vertical edge, while top
            // and left have no fallback.
            if (null != bottomBorderEdge)
            {
                BorderLine bottomBorder = OoxmlAttributeConverter.createBorder(bottomBorderEdge);
                cellBorders.setBorder(1, bottomBorder);
            }
            else if (null != insideHorizontalBorderEdge)
            {
                BorderLine bottomBorder = OoxmlAttributeConverter.createBorder(insideHorizontalBorderEdge);
                cellBorders.setBorder(1, bottomBorder);
            }
            BorderEdge leftBorderEdge = tableBorders.getLeftBorder();
            if (null != leftBorderEdge)
            {
                BorderLine leftBorder = OoxmlAttributeConverter.createBorder(leftBorderEdge);
                cellBorders.setBorder(2, leftBorder);
            }
            BorderEdge insideVerticalBorderEdge = tableBorders.getInsideVerticalBorder();
            BorderEdge rightBorderEdge = tableBorders.getRightBorder();
            if (null != rightBorderEdge)
            {
                BorderLine rightBorder = OoxmlAttributeConverter.createBorder(rightBorderEdge);
                cellBorders.setBorder(3, rightBorder);
            }
            else if (null != insideVerticalBorderEdge)
            {
                BorderLine rightBorder = OoxmlAttributeConverter.createBorder(insideVerticalBorderEdge);
                cellBorders.setBorder(3, rightBorder);
            }
            BorderEdge topLeftBorderEdge = tableBorders.getTopLeftBorder();
            if (null != topLeftBorderEdge)
            {
                BorderLine topLeftBorder = OoxmlAttributeConverter.createBorder(topLeftBorderEdge);
                cellBorders.setBorder(4, topLeftBorder);
            }
            BorderEdge bottomRightBorderEdge = tableBorders.getBottomRightBorder();
            if (null != bottomRightBorderEdge)
            {
                BorderLine bottomRightBorder = OoxmlAttributeConverter.createBorder(bottomRightBorderEdge);
                cellBorders.setBorder(5, bottomRightBorder);
            }

            // Written whenever getTableWidth() returns an object, even if every edge is null.
            props.setProperty(270, cellBorders);
        }

        // Convert for table style
        String tableStyleName = tableProps == null ? null : tableProps.getStyleId();
        // A style id not found in styleIds leaves the code null, the same as having no style id.
        Integer tableStyleCode = tableStyleName == null ? null : styleIds.get(tableStyleName);
        if (null == tableStyleCode)
        {
            // Does not write style code
        }
        else
        {
            props.setInt(252, tableStyleCode.intValue());
        }

        TableProperties.HorizontalAlignment tableAlignment = tableProps == null ? null : tableProps.getCellMargins();
        // Alignment is skipped only when a style code exists and no alignment is set; with no
        // style code it is written even when tableAlignment is null.
        if (null != tableStyleCode && null == tableAlignment)
        {
            // Does not write alignment
        }
        else
        {
            Integer alignmentCode = OoxmlAttributeConverter.alignmentToCode(tableAlignment);
            props.setInt(263, alignmentCode);
        }

        TableProperties.TableLayoutType tableLayoutType = tableProps == null ? null : tableProps.getLayout();
        // Property 262 is always written: a missing layout counts as AUTOFIT and gives true, and
        // FIXED gives false.
        if (null == tableLayoutType) tableLayoutType = TableProperties.TableLayoutType.AUTOFIT;
        boolean autofit = true;
        switch (tableLayoutType)
        {
            case AUTOFIT:
                autofit = true;
                break;
            case FIXED:
                autofit = false;
                break;
        }
        props.setBoolean(262, autofit);

        MeasureValue tableTop = tableProps == null ? null : tableProps.getTopBorder();
        // The top measure is written when it is present or when no style code was found; in the
        // second case a missing value becomes unit AUTO with amount 0.
        if (null == tableStyleCode || null != tableTop) // Table style code can be null
        {
            Measure2 table = buildBorder(tableTop);
            props.setProperty(258, table);
        }

        ShadingProperties tableBorder = tableProps == null ? null : tableProps.getBorder();
        if (null != tableBorder)
        {
            CellPlacement rule = Converters.createPattern(tableBorder);
            props.setProperty(269, rule);
        }

        MeasureValue tableRight = tableProps == null ? null : tableProps.getRightBorder();
        // Unlike the top and bottom measures, the right measure goes through createWidthRule and
        // is written only when present.
        if (null != tableRight) props.setProperty(259, OoxmlAttributeConverter.createWidthRule(tableRight));

        TableLookFlags tableLook = tableProps == null ? null : tableProps.getLook();
        if (null != tableLook)
        {
            TableLook2 tableLookProp = new TableLook2();
            // LazyBooleanFlags crosses its getters (isFirstRow reads firstColumn, isLastRow firstRow,
            // isFirstColumn lastColumn, isLastColumn lastRow), so these pairings are right.
            Boolean firstRowFlag = tableLook.isFirstRow();
            if (null != firstRowFlag) tableLookProp.setFirstColumn(firstRowFlag.booleanValue());
            Boolean lastRowFlag = tableLook.isLastRow();
            if (null != lastRowFlag) tableLookProp.setFirstRow(lastRowFlag.booleanValue());
            Boolean firstColumnFlag = tableLook.isFirstColumn();
            if (null != firstColumnFlag) tableLookProp.setLastColumn(firstColumnFlag.booleanValue());
            Boolean lastColumnFlag = tableLook.isLastColumn();
            if (null != lastColumnFlag) tableLookProp.setLastRow(lastColumnFlag.booleanValue());
            Boolean stripedRowsFlag = tableLook.hasRowBands();
            if (null != stripedRowsFlag) tableLookProp.setBandedRows(stripedRowsFlag.booleanValue());
            Boolean stripedColumnsFlag = tableLook.hasColumnBands();
            if (null != stripedColumnsFlag) tableLookProp.setBandedColumns(stripedColumnsFlag.booleanValue());

            // Written whenever look flags exist; each flag is copied only when it is non-null, so
            // unset flags keep the values TableLook2 starts with.
            props.setProperty(302, tableLookProp);
        }

        Boolean implicit = tableProps == null ? null : tableProps.getAutoFit();
        // Stored as the boxed Boolean, and only when it is non-null.
        if (null != implicit) props.setProperty(303, implicit);

        CellMargins tablePosition = tableProps == null ? null : tableProps.getPositioning();
        if (null != tablePosition)
        {
            // Indents are added in top, bottom, start and end order, and missing widths are
            // skipped; the array is written even when it is empty.
            ArrayList<SpacingRule> tableIndents = new ArrayList<SpacingRule>();
            MeasureValue topWidth = tablePosition.getTopWidth();
            if (null != topWidth)
            {
                SpacingRule indent1 = OoxmlAttributeConverter.createIndentOne(topWidth);
                tableIndents.add(indent1);
            }
            MeasureValue bottomWidth = tablePosition.getBottomWidth();
            if (null != bottomWidth)
            {
                SpacingRule indent2 = OoxmlAttributeConverter.createIndentTwo(bottomWidth);
                tableIndents.add(indent2);
            }
            MeasureValue startWidth = tablePosition.getStartWidth();
            if (null != startWidth)
            {
                SpacingRule indent4 = OoxmlAttributeConverter.createIndentFour(startWidth);
                tableIndents.add(indent4);
            }
            MeasureValue endWidth = tablePosition.getEndWidth();
            if (null != endWidth)
            {
                SpacingRule indent8 = OoxmlAttributeConverter.createIndentEight(endWidth);
                tableIndents.add(indent8);
            }

            SpacingRule[] indents = new SpacingRule[tableIndents.size()];
            tableIndents.toArray(indents);

            props.setProperty(261, indents);
        }

        String title = tableProps == null ? null : tableProps.getCaption();
        // Caption and description are each written only when present.
        if (null != title) props.setString(312, title);

        String alternate = tableProps == null ? null : tableProps.getDescription();
        if (null != alternate) props.setString(313, alternate);
    }

    /**
     * A null measure gives unit AUTO with amount 0; otherwise getAmount() must be non-null. The
     * int cast truncates toward zero, so 12.9 becomes 12 and -12.9 becomes -12.
     */
    private static Measure2 buildBorder(MeasureValue measureValue)
    {
        MeasureValue.MeasureUnit measureUnit = measureValue == null ? MeasureValue.MeasureUnit.AUTO : measureValue.getUnit();
        short unitCode = OoxmlAttributeConverter.measureTypeToCode(measureUnit);
        float f = measureValue == null ? 0f : measureValue.getAmount().floatValue();
        return new Measure2(unitCode, (int)f);
    }
}
