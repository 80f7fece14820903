/*
 * Flattens a Chart model into one ordered list of Relation records, built as nested blocks in
 * which a header record is followed by a SeparatorRecord and closed by an EndRecord. build is the
 * only public entry point and drives every other method, passing shared separator and stop
 * instances down to the builders. build stores the chart in the static currentSheet, which
 * buildPositionRecord and buildShapeRecords read while the list is assembled, so two builds
 * running at once would overwrite each other's chart. The top-level order is: sheet area and page
 * records, the chart frame, one block per series in column order, the series entries, print
 * options, annotations, the axis count, section groups 0 and 1, per-series and per-point text
 * blocks, the chart's caption block, the overlay legend and a closing EndRecord.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * All members are static; the only state kept between calls is currentSheet, which each build
 * replaces before any record is made.
 */
public final class SheetRecordBuilder2 {

    /**
     * Set by build and read by buildPositionRecord to scale legend sizes and by buildShapeRecords
     * through hasMixedKinds; it is null until the first build, so those helpers must only run
     * inside build.
     */
    private static Chart currentSheet = null;

    // header written in front of the shape property table
    private static byte[] headerBytes = new byte[]{(byte)0xE3, (byte)0x01, (byte)0x0B, (byte)0xF0,
            (byte)0xB4, (byte)0x00, (byte)0x00, (byte)0x00};

    /**
     * Creates the ColumnRecord written in front of each axis block in appendSectionRecords,
     * carrying only the axis index with all four reserved fields zeroed.
     */
    private static ColumnRecord buildMarkerRecord(short axisId) {
        ColumnRecord marker = new ColumnRecord();
        marker.setAxisType(axisId);

        marker.setReserved1(0);

        marker.setReserved2(0);
        marker.setReserved3(0);
        marker.setReserved4(0);

        return marker;
    }

    /**
     * Builds a fallback ValueRecord for buildCellFormat: pattern is stored as the height, which
     * buildCellFormat copies into the LabelRecord pattern, and the fixed style 77 becomes its
     * color index, with visible true giving an auto format. SeriesListModel passes 5 and
     * SeriesEntry passes 0.
     */
    private static ValueRecord newDefaultFormat(short pattern) {
        ValueRecord standard = new ValueRecord();
        standard.setHeight(pattern);

        standard.setWidth(0x0000);
        standard.setDepth(0x0000);

        standard.setVisible(true);
        standard.setStyle((short) 77);

        return standard;
    }

    /**
     * Builds a line format record, or returns null when none is found. parVar selects a data point
     * style. A Series always yields a record, using a new ValueRecord when it has no format. A
     * SeriesListModel or SeriesEntry without a format uses newDefaultFormat instead.
     */
    private static LabelRecord buildCellFormat(ChartElement element, Short crossVar, Short parVar, ChartElement parent) {

        // Holds the ValueRecord whose fields become the LabelRecord; it stays null when the
        // element matches no branch or has no link, and then the method returns null.
        ValueRecord v = null;

        // This test stands apart from the chain below, so if an element also matches one of the
        // later types, that later branch overwrites v.
        if (element instanceof LinkedShapeRecord) {
            LinkedShapeRecord temp = (LinkedShapeRecord) element;
            CellRef2 r = temp.getOwner();
            if (r != null)
                v = r.getLink();
        }

        if (element instanceof Chart) {
            Chart temp = (Chart) element;
            CellRef2 r = temp.getLegend();
            if (r != null)
                v = r.getLink();
        } else if (element instanceof Series) {
            Series temp = (Series) element;
            // A null parVar reads the series' default axis style; a point index reads that point's
            // style and falls back to the label info of the series group's style when the point
            // has no style or its style has no link.
            if (null == parVar) {
                CellStyle temp2 = temp.getDefaultAxis();

                if (temp2 != null)
                    v = temp2.getLink();
                else
                    v = null;
            }
            else {
                CellStyle temp2 = temp.axisFor(parVar);

                if (temp2 != null)
                    v = temp2.getLink();
                else
                    v = null;

                if (v == null) {
                    temp2 = temp.getSeriesGroup().getStyle().getLabelInfo();
                    if (temp2 != null)
                        v = temp2.getLink();
                }
            }

            // A Series never leaves this branch with v null, so every Series gets a LabelRecord,
            // built from a fresh ValueRecord's defaults when no style supplies one.
            if (v == null)
                v = new ValueRecord();
        } else if (element instanceof Axis) {
            Axis temp = (Axis) element;
            AxisLabel temp2 = temp.getTitleLabel();

            if (temp2 != null)
                v = temp2.getContent();
        } else if (element instanceof AxisLabel) {
            AxisLabel temp = (AxisLabel) element;
            v = temp.getContent();
        } else if (element instanceof SeriesListModel) {
            SeriesListModel temp = (SeriesListModel) element;

            CellRef2 r = temp.getOwner();
            if (r != null)
                v = r.getLink();

            if (v == null)
                v = newDefaultFormat((short) 5);
        } else if (element instanceof SeriesEntry) {
            SeriesEntry temp = (SeriesEntry) element;
            // getLabelInfo is dereferenced without a check, so a SeriesEntry must carry label
            // info; only a missing link falls back to newDefaultFormat(0).
            v = temp.getLabelInfo().getLink();

            if (v == null)
                v = newDefaultFormat((short) 0);
        } else if (element instanceof LinkSpec) {
            LinkSpec temp = (LinkSpec) element;
            // LinkSpec and Binding expose their link as a field, and a null link there yields a
            // null result.
            v = temp.link;
        } else if (element instanceof Binding) {
            Binding temp = (Binding) element;
            v = temp.link;
        } else if (element instanceof PointStyle) {
            PointStyle temp = (PointStyle) element;
            CellRef2 r = temp.fill;

            if (r != null)
                v = r.getLink();
        }

        LabelRecord cellFormatSpec = null;
        if (v != null) {
            cellFormatSpec = new LabelRecord();
            // Field mapping into the LabelRecord: visible to auto, style to color index, width to
            // color, height to pattern, depth to weight and enabled to axisOn.
            cellFormatSpec.setAuto(v.isVisible());

            cellFormatSpec.setColorIndex(v.getStyle());

            cellFormatSpec.setColor(v.getWidth());
            cellFormatSpec.setPattern(v.getHeight());
            int newVal = v.getDepth();

            // Under a LegendFlagsRecord, FlagsRecord or DataPointRecord parent a Series gets a
            // weight of at least 1: depth 0 or -2 becomes 1, while depth 3 stays 3. Other elements
            // and other parents keep the depth as it is.
            if (parent instanceof LegendFlagsRecord || parent instanceof FlagsRecord || parent instanceof DataPointRecord) {
                if (element instanceof Series && newVal <= 0)
                    newVal = 1;
            }

            // The int weight is narrowed to short, so depths outside the short range wrap.
            cellFormatSpec.setWeight((short) newVal);
            cellFormatSpec.setAxisOn(v.isEnabled());
        }

        return cellFormatSpec;
    }

    /**
     * Builds the data reference record for one slot: type 0 is the label source, 1 the Y values, 2
     * the X values and 3 the Z values. The result is never null, because a missing element or
     * source falls through to the default block at the end.
     */
    private static BorderRecord buildLabelRecord(ChartElement element, int type) {
        BorderRecord result = null;
        if (null != element) {
            SeriesRecord info = null;
            // For type 0 the element is either a PointStyle, read through its source field, or
            // must be a SeriesLabel; any other type throws ClassCastException at the cast. Types 1
            // to 3 likewise require a Series.
            if (0 == type) {
                if (element instanceof PointStyle) {
                    info = ((PointStyle) element).source;
                }
                else {
                    info = ((SeriesLabel) element).getSource();
                }
            }
            else if (1 == type)
                info = ((Series) element).getYSource();
            else if (2 == type)
                info = ((Series) element).getXSource();
            else if (3 == type)
                info = ((Series) element).getZSource();

            if (info != null) {
                // The reference type depends on slot and data format: slot 3 gives 2 only when the
                // format is 2, else 1; slot 2 gives 0 only for format 0, else 2; slot 1 is fixed
                // at 2; slot 0 gives 1 only for format 1, else 2. For example a Z source with
                // format 0 yields id 3 and reference type 1.
                BorderRecord tempAxis = new BorderRecord();
                if (3 == type) {
                    tempAxis.setId((byte) 3);
                    if (info.getDataFormat() != 2)
                        tempAxis.setReferenceType((byte) 1);
                    else
                        tempAxis.setReferenceType((byte) 2);
                }
                else if (2 == type) {
                    tempAxis.setId((byte) 2);
                    if (info.getDataFormat() == 0)
                        tempAxis.setReferenceType((byte) 0);
                    else
                        tempAxis.setReferenceType((byte) 2);
                }
                else if (1 == type) {
                    tempAxis.setId((byte) 1);
                    tempAxis.setReferenceType((byte) 2);
                }
                else if (type == 0) {
                    tempAxis.setId((byte) 0);
                    if (info.getDataFormat() == 1)
                        tempAxis.setReferenceType((byte) 1);
                    else
                        tempAxis.setReferenceType((byte) 2);
                }

                // With a source present, its reversed flag becomes the unlinked-format flag, its
                // index the number format and its points the formula.
                tempAxis.setOptions((short) 0);
                tempAxis.setUnlinkedFormat(info.isReversed());
                tempAxis.setNumberFormat(info.getIndex());

                tempAxis.setFormula(info.getPoints());
                result = tempAxis;
            }
        }

        // Default for a missing source: the id equals the requested type, reference type 1, number
        // format 0 and a null formula. A series without Z data therefore still gets a slot 3
        // record, so every series block carries all four slots.
        if (null == element || result == null) {
            BorderRecord tempAxis = new BorderRecord();
            tempAxis.setId((byte) type);
            tempAxis.setReferenceType((byte) 1);
            tempAxis.setOptions((short) 0);
            tempAxis.setUnlinkedFormat(false);
            tempAxis.setNumberFormat((short) 0);

            tempAxis.setFormula(null);
            result = tempAxis;
        }
        return result;
    }

    /**
     * Chooses position, size and modes by element kind; null, a PointStyle and any unlisted
     * element all get zero geometry with both modes 2.
     */
    private static PositionRecord buildPositionRecord(ChartElement element, ChartElement parent) {
        PositionRecord positionSpec = new PositionRecord();
        short cx, cy, cw, ch, cxType, cyType;

        if (element != null) {
            // A LinkedShapeRecord is positioned only when its parent is a PlotArea with a non-null
            // tick step; otherwise no field of the record is set here.
            if (element instanceof LinkedShapeRecord) {
                PlotArea plot = null;
                Short flag = null;
                if (parent instanceof PlotArea) {
                    plot = (PlotArea) parent;
                    flag = plot.getTickStep();
                }

                if (flag != null) {
                    cxType = 2;
                    cyType = 2;

                    // Geometry derives from the plot area: for x 200, y 100, width 3000 and height
                    // 2000 this gives x 100, y 50, width 3000 + 200 - 250 = 2950 and height 2000 +
                    // 100 * 2 = 2200, each narrowed to short.
                    cx = (short) (plot.getX() / 2);
                    cy = (short) (plot.getY() / 2);

                    cw = (short) (plot.getWidth() + plot.getX() - 250);
                    ch = (short) (plot.getHeight() + plot.getY() * 2);

                    positionSpec.setXMode(cxType);
                    positionSpec.setYMode(cyType);

                    positionSpec.setX(cx);
                    positionSpec.setY(cy);
                    positionSpec.setWidth(cw);
                    positionSpec.setHeight(ch);
                }
            } else if (element instanceof SeriesListModel || element instanceof NoteBlock) {
                // A NoteBlock is positioned from the SeriesListModel in its block field, so both
                // kinds share the offset and size logic below and differ only in x mode.
                SeriesListModel series = null;
                if (element instanceof SeriesListModel) {
                    series = (SeriesListModel) element;
                    // The x mode is 5 for a SeriesListModel and 3 for a NoteBlock.
                    cxType = 5;
                }
                else {
                    NoteBlock legend = (NoteBlock) element;
                    series = legend.block;
                    cxType = 3;
                }

                // The y mode is 2 when the owner is selectable or the model type is 2, and 1
                // otherwise; a model without an owner uses the type test alone.
                CellRef2 r = series.getOwner();
                if (r != null) {
                    if (r.selectable)
                        cyType = 2;
                    else {
                        if (series.getType() == 2)
                            cyType = 2;
                        else
                            cyType = 1;
                    }

                    // A selectable owner gives zero width and height; otherwise the stored offsets
                    // are scaled.
                    if (r.selectable) {
                        cw = 0;
                        ch = 0;
                    } else {
                        // The right and bottom offsets are divided by 4000, multiplied by the
                        // current sheet's width or height and divided by 100: a right offset of
                        // 500 on a sheet 4000 wide gives 500 / 4000 * 4000 / 100 = 5. The float
                        // result is truncated to int and then short, and currentSheet must already
                        // have been set by build.
                        cw = (short) (int) ((float) series.getRightOffset() / 4000 * currentSheet.getWidth() / 100);
                        ch = (short) (int) ((float) series.getBottomOffset() / 4000 * currentSheet.getHeight() / 100);
                    }
                }
                else {
                    if (series.getType() == 2)
                        cyType = 2;
                    else
                        cyType = 1;

                    cw = (short) (int) ((float) series.getRightOffset() / 4000 * currentSheet.getWidth() / 100);
                    ch = (short) (int) ((float) series.getBottomOffset() / 4000 * currentSheet.getHeight() / 100);
                }

                // Left and top offsets are copied unscaled, only narrowed to short.
                cx = (short) series.getLeftOffset();
                cy = (short) series.getTopOffset();

                positionSpec.setXMode(cxType);
                positionSpec.setYMode(cyType);

                positionSpec.setX(cx);
                positionSpec.setY(cy);
                positionSpec.setWidth(cw);
                positionSpec.setHeight(ch);
            } else if (element instanceof PointStyle) {
                positionSpec.setXMode((short) 2);
                positionSpec.setYMode((short) 2);

                positionSpec.setX((short) 0);
                positionSpec.setY((short) 0);
                positionSpec.setWidth((short) 0);
                positionSpec.setHeight((short) 0);
            } else {
                positionSpec.setX((short) 0);
                positionSpec.setY((short) 0);
                positionSpec.setWidth((short) 0);
                positionSpec.setHeight((short) 0);
                positionSpec.setXMode((short) 2);
                positionSpec.setYMode((short) 2);
            }
        }
        else {
            positionSpec.setX((short) 0);
            positionSpec.setY((short) 0);
            positionSpec.setWidth((short) 0);
            positionSpec.setHeight((short) 0);
            positionSpec.setXMode((short) 2);
            positionSpec.setYMode((short) 2);
        }

        return positionSpec;
    }

    /**
     * Builds the series header from the series' numbered indices and the section's style element
     * passed as inner; the third index is the category count and the fourth the value count.
     */
    private static ChartSeriesRecord buildSeriesHeader(Series sheet, ChartElement inner) {
        ChartSeriesRecord header = new ChartSeriesRecord();
        short cxType = sheet.getThirdIndex();
        header.setCategoryCount(cxType);

        // Category data type keeps the first index when it is 1 or 3; otherwise it defaults to 1
        // for DataPointRecord or AxisLineRecord elements or a third index of 1, and to 3 for
        // everything else. For example first index 0, third index 5 and no inner element gives 3.
        if (inner instanceof DataPointRecord || inner instanceof AxisLineRecord || cxType == 1) {
            if (sheet.getFirstIndex() == 1 || sheet.getFirstIndex() == 3)
                header.setCategoryDataType(sheet.getFirstIndex());
            else
                header.setCategoryDataType((short)1);
        }
        else {
            if (sheet.getFirstIndex() == 1 || sheet.getFirstIndex() == 3)
                header.setCategoryDataType(sheet.getFirstIndex());
            else
                header.setCategoryDataType((short)3);
        }

        // Value data type keeps the second index only when it is 1 or 3, else 1.
        if (sheet.getSecondIndex() == 1 || sheet.getSecondIndex() == 3)
            header.setValueDataType(sheet.getSecondIndex());
        else
            header.setValueDataType((short)1);

        header.setCategoryCount(sheet.getThirdIndex());
        header.setValueCount(sheet.getFourthIndex());
        header.setBubbleDataType((short) 1);

        // Bubble count is non-zero only for a numeric DataPointRecord: the sixth index when
        // positive, else the category count. For instance sixth index 0 and third index 7 gives 7;
        // any other inner element gives 0.
        if (inner instanceof DataPointRecord) {
            DataPointRecord flagRecord = (DataPointRecord) inner;
            boolean flag = flagRecord.numeric;
            if (flag) {
                if (sheet.getSixthIndex() <= 0)
                    header.setBubbleCount(cxType);
                else
                    header.setBubbleCount(sheet.getSixthIndex());
            }
            else {
                header.setBubbleCount((short) 0);
            }
        }
        else {
            header.setBubbleCount((short) 0);
        }

        return header;
    }

    /**
     * Writes one category axis block: separator, CellFormatRecord, the scale records for axis
     * index 0, the MarginRecord, FontIndexRecord, up to four slot and format pairs, the font and
     * property records, then stop. parent is the section whose style decides the between setting.
     */
    private static List<Relation> buildShapeRecords(CategoryAxis axis, Section parent) {
        List<Relation> result = new ArrayList<Relation>();
        SeparatorRecord separator = new SeparatorRecord();
        EndRecord stop = new EndRecord();

        result.add(separator);

        CellFormatRecord link = null;
        if (axis != null) {
            link = new CellFormatRecord();
            link.setCrossingPoint(axis.getCrossPoint());
            link.setLabelFrequency((short) axis.getLabelSkip());
            link.setMarkFrequency((short) axis.getLabelStep());

            // A chart that mixes SeriesFlags sections with other kinds forces between on;
            // otherwise a SeriesFlags section forces it off, and any other section uses the axis'
            // own setting. This reads currentSheet, so build must have set it.
            if (hasMixedKinds(currentSheet, false)) {
                link.setBetween(true);
            }
            else if (parent.getStyle().getElement() instanceof SeriesFlags) {
                link.setBetween(false);
            }
            else {
                link.setBetween(axis.isBetween());
            }

            link.setMaxCross(axis.isInvertAxis());
            link.setReversed(axis.isReversed());
        }

        if (link != null)
            result.add(link);

        // The CellStyleRecord with minimum, maximum, unit and date settings and the fixed
        // ContinueRecord after it are written only for the axis whose index is 0.
        if (axis.getIndex() == 0) {
            CellStyleRecord info = null;
            if (axis != null) {
                info = new CellStyleRecord();
                // Each numeric scale value is narrowed to short, so values beyond the short range
                // wrap.
                info.setMinimum((short) axis.getMinValue());
                info.setMaximum((short) axis.getMaxValue());
                info.setMajorUnit((short) axis.getMajorUnit());
                info.setMajorUnitType((short) axis.getPeriodType());
                info.setMinorUnit((short) axis.getMinorUnit());

                info.setMinorUnitType((short) axis.getMinorTimeUnit());
                info.setBaseUnit(axis.getBaseUnit());
                info.setCrossDate((short) axis.getCrossDate());

                info.setAutoMinimum(axis.isMinAuto());
                info.setAutoMaximum(axis.isMaxAuto());
                info.setAutoMajor(axis.isMajorUnitAuto());
                info.setAutoMinor(axis.isAutoMinorUnit());
                info.setDateAxis(axis.isDateAxis());
                info.setAutoBase(axis.isAutoBaseUnit());
                info.setAutoCross(axis.isAutoLabel());
                info.setAutoDate(axis.isAutoDetect());

            }

            if (info != null)
                result.add(info);

            byte[] data = new byte[]{0x56, 0x08, 0, 0, 0, 0, 2, 0, 0, (byte)0x86, 0, 0};
            result.add(new ContinueRecord((short) 2134, data));
        }

        // buildSymbolRecord and buildIndexRecord never return null, so both records are added to
        // every category axis block.
        MarginRecord axisLine = buildSymbolRecord(axis);
        if (axisLine != null)
            result.add(axisLine);

        FontIndexRecord record = buildIndexRecord(axis);
        if (record != null)
            result.add(record);

        SpacingRecord slot = buildSlotRecord((short) 0);
        // Slot 0 is the axis line and is written in every block: without an axis format a default
        // auto LabelRecord with color index 77, weight -1 and axisOn true is used, unlike the
        // value axis default, which sets axisOn false.
        LabelRecord format = buildCellFormat(axis, null, null, null);
        if (format == null) {
            format = new LabelRecord();
            format.setAuto(true);

            format.setColorIndex((short) 77);

            format.setColor(0);
            format.setPattern((short) 0);
            format.setWeight((short) -1);
            format.setAxisOn(true);
        }

        if (format != null && slot != null) {
            result.add(slot);
            result.add(format);
        }

        // Slots 1 to 3 come from the minor, major and mirror labels and are written only when
        // buildCellFormat finds a link for them.
        slot = buildSlotRecord((short) 1);
        format = buildCellFormat(axis.getMinorLabel(), null, null, null);
        if (format != null && slot != null) {
            result.add(slot);
            result.add(format);
        }

        slot = buildSlotRecord((short) 2);
        format = buildCellFormat(axis.getMajorLabel(), null, null, null);
        if (format != null && slot != null) {
            result.add(slot);
            result.add(format);
        }

        slot = buildSlotRecord((short) 3);
        format = buildCellFormat(axis.getMirrorLabel(), null, null, null);
        if (format != null && slot != null) {
            result.add(slot);
            result.add(format);
        }

        // buildFontRecord returns null for an axis without a label style, and then no font record
        // is written.
        AreaFormatRecord fontSpec = buildFontRecord(axis, null, null, null);
        if (fontSpec != null) {
            result.add(fontSpec);
        }

        // Shape properties come from the axis' tick format; a null tick format leaves the block
        // without property records.
        List<Relation> records = buildPropertyRecords(axis, null, null);
        if (records != null && records.size() > 0)
            result.addAll(records);

        result.add(stop);

        return result;
    }

    /**
     * Builds one section's chart-group block: RowRecord with the section span, separator, one
     * record chosen by the style element's kind, its SeriesFormatRecord, the legend, drop bars,
     * annotations, label series records, the fill group and stop. flag is the running count of
     * qualifying sections passed by appendSectionRecords.
     */
    private static List<Relation> buildCellRecords(Chart sheet, Section parent, int flag, SeparatorRecord separator, EndRecord stop) {
        List<Relation> result = null;
        short groupIndex = parent.getSpan();

        // The RowRecord opens the group and takes the section span as its index.
        RowRecord info = new RowRecord();
        info.setIndex((short) groupIndex);

        if (info != null) {
            List<Relation> tempResult = new ArrayList<Relation>();
            tempResult.add(info);

            tempResult.add(separator);

            BiffRecord record = null;

            SeriesEntry options = parent.getStyle();
            if (options != null) {
                ChartElement element = options.getElement();

                // Only the first matching kind produces a record, each copying that element's
                // flags and sizes into a differently typed record; an element of none of these
                // kinds leaves record null.
                if (element instanceof MarkerStyle) {
                    MarkerStyle markerStyle = (MarkerStyle) element;
                    if (markerStyle != null) {
                        MarkerRecord result1 = new MarkerRecord();
                        // Overlap is the negated marker size, so a marker size of 40 is written as
                        // -40.
                        result1.setOverlap((short) -markerStyle.getMarkerSize());
                        result1.setGap(markerStyle.getMarkerShape());

                        result1.setHorizontal(markerStyle.isShowMarker());
                        result1.setStacked(markerStyle.isShowLine());
                        result1.setPercentage(markerStyle.isSmoothLine());
                        result1.setShadow(markerStyle.isInvertColors());

                        record = result1;
                    }
                } else if (element instanceof DataPointRecord) {
                    DataPointRecord dataPoint = (DataPointRecord) element;
                    if (dataPoint != null) {
                        PivotRecord result1 = new PivotRecord();

                        result1.setBubbleSizeRatio(dataPoint.xValue);
                        result1.setBubbleSizeType(dataPoint.yValue);
                        result1.setBubbles(dataPoint.numeric);
                        result1.setShadow(dataPoint.invert);
                        result1.setShowNegativeBubbles(dataPoint.errorBar);

                        record = result1;
                    }
                } else if (element instanceof AxisLineRecord) {
                    AxisLineRecord axisRecord = (AxisLineRecord) element;

                    if (axisRecord != null) {
                        ErrorBarRecord result1 = new ErrorBarRecord();
                        result1.setStartAngle(axisRecord.getOffsetX());
                        result1.setDonutSize(axisRecord.getOffsetY());

                        result1.setShadow(axisRecord.isShown());
                        result1.setShowLeaderLines(axisRecord.isBorder());

                        record = result1;
                    }
                } else if (element instanceof DataPointStyle) {
                    DataPointStyle axisRecord = (DataPointStyle) element;
                    if (axisRecord != null) {
                        WindowRecord result1 = new WindowRecord();

                        result1.setSplitType(axisRecord.dataType);
                        result1.setAutoSplit(axisRecord.dataFormat);

                        result1.setSplit(axisRecord.startRow);
                        result1.setSplitPosition(axisRecord.endRow);
                        result1.setSplitPercent(axisRecord.startColumn);
                        result1.setSecondPieSize(axisRecord.endColumn);
                        result1.setGap(axisRecord.stepSize);

                        result1.setSplitValue(axisRecord.scaleFactor);
                        result1.setShadow(axisRecord.hasData);

                        record = result1;
                    }
                } else if (element instanceof FlagsRecord) {
                    FlagsRecord dataPoint = (FlagsRecord) element;
                    if (dataPoint != null) {
                        TrendRecord result1 = new TrendRecord();

                        result1.setStacked(dataPoint.isFixed());

                        result1.setShadow(dataPoint.isDashed());
                        result1.setPercentage(dataPoint.isRounded());

                        record = result1;
                    }
                } else if (element instanceof SeriesFlags) {
                    SeriesFlags axisRecord = (SeriesFlags) element;

                    if (axisRecord != null) {
                        DataRecord2 result1 = new DataRecord2();

                        result1.setStacked(axisRecord.showLine);
                        result1.setPercentage(axisRecord.smooth);

                        record = result1;
                    }
                } else if (element instanceof LegendFlagsRecord) {
                    LegendFlagsRecord axisRecord = (LegendFlagsRecord) element;

                    if (axisRecord != null) {
                        VisibilityRecord result1 = new VisibilityRecord();

                        result1.setShadow(axisRecord.labelSelected);
                        result1.setShowLabels(axisRecord.labelVisible);

                        record = result1;
                    }
                } else if (element instanceof AxisFlagsRecord) {
                    AxisFlagsRecord axisRecord = (AxisFlagsRecord) element;

                    if (axisRecord != null) {
                        NoteRecord result1 = new NoteRecord();

                        result1.setShadow(axisRecord.markerSelected);
                        result1.setShowLabels(axisRecord.markerVisible);

                        record = result1;
                    }
                } else if (element instanceof FlipFlags) {
                    FlipFlags axisRecord = (FlipFlags) element;

                    if (axisRecord != null) {
                        BoxRecord result1 = new BoxRecord();

                        result1.setPhongShading(axisRecord.flipVertical);
                        result1.setFillSurface(axisRecord.flipHorizontal);

                        record = result1;
                    }
                }
            }

            // Without a type-specific record the method returns null, so the RowRecord, separator
            // and the stop added here are dropped and the section contributes nothing.
            if (record == null) {
                tempResult.add(stop);
            }
            else {
                tempResult.add(record);

                SeriesFormatRecord trendLine = null;

                SeriesEntry e = parent.getStyle();

                // Because e is already declared as SeriesEntry, the instanceof test here only
                // rules out null.
                SeriesEntry newHolder = (e instanceof SeriesEntry)? (SeriesEntry) e:  null;

                SeriesStyle temp2 = (newHolder != null)? newHolder.seriesStyle : null;
                if (temp2 != null) {
                    // The SeriesFormatRecord is written only when the section style has a
                    // seriesStyle, copying its dash, shadow, pattern, fill, line, visibility and
                    // border fields.
                    trendLine = new SeriesFormatRecord();

                    trendLine.setScaling(temp2.dashed);
                    trendLine.setCluster(temp2.shadow);
                    trendLine.setDepth(temp2.shadowColor);

                    trendLine.setDistance(temp2.patternIndex);
                    trendLine.setElevation(temp2.fillIndex);
                    trendLine.setGap(temp2.lineColor);

                    trendLine.setNotPieChart(temp2.rounded);
                    trendLine.setPerspective(temp2.visible);

                    trendLine.setRotation(temp2.lineWidth);
                    trendLine.setWalls(temp2.glow);

                    trendLine.setHeight(temp2.borderIndex);
                }

                if (trendLine != null)
                    tempResult.add(trendLine);

                // Passes the running count as start and the section type as index, so a legend
                // block appears only for the first qualifying section of a pass when that
                // section's type is 0, taken from the chart's background model.
                List<Relation> tempLst = buildDataRecords(sheet, flag, parent.getType(), separator, stop);

                if (tempLst != null && tempLst.size() > 0) {
                    tempResult.addAll(tempLst);
                }

                if (parent.getStyle() != null) {
                    SeriesEntry temp = parent.getStyle();
                    // Each non-null Binding effect becomes a DropBarRecord with its cell index,
                    // followed by its own separator, line format, area format, property records
                    // and stop; null entries add nothing.
                    List<Binding> data = temp.effects;
                    if (data != null) {
                        for (int i = 0, len = data.size(); i < len; ++i) {
                            Binding entry = data.get(i);

                            DropBarRecord record2 = null;
                            if (entry != null) {
                                record2 = new DropBarRecord();

                                record2.setGap(entry.cellIndex);
                            }

                            if (record2 != null) {
                                tempResult.add(record2);
                                tempResult.add(separator);

                                LabelRecord format = buildCellFormat(entry, null, null, null);
                                if (format != null)
                                    tempResult.add(format);

                                AreaFormatRecord fontSpec = buildFontRecord(entry, null, null, null);
                                if (fontSpec != null)
                                    tempResult.add(fontSpec);

                                List<Relation> records = buildPropertyRecords(entry, null, null);
                                if (records != null && records.size() > 0)
                                    tempResult.addAll(records);

                                tempResult.add(stop);
                            }
                        }
                    }

                    // Annotations of a section style are written with inner false, so their
                    // Connector blocks include titles, frame data, link and extra records.
                    appendAnnotations(tempResult, temp, separator, stop);

                    if (temp.getLabelInfo() != null) {
                        // Passing no series or point index makes this ChartRecord use point 0,
                        // series 0 and series number 0xFFFF - 2, which narrows to -3.
                        List<Relation> annRecords = buildSeriesRecords(temp, null, null, null);
                        if (annRecords != null && annRecords.size() > 0)
                            tempResult.addAll(annRecords);
                    }

                    // The fill style's id gives a GroupRecord, followed by the fill style's own
                    // line format when it has a link.
                    LinkSpec newSpec = temp.fillStyle;
                    GroupRecord id = null;
                    if (newSpec != null) {
                        id = new GroupRecord();
                        id.setId((short) newSpec.id);
                    }

                    if (id != null) {
                        tempResult.add(id);

                        LabelRecord format = buildCellFormat(temp.fillStyle, null, null, null);
                        if (format != null)
                            tempResult.add(format);
                    }
                }

                // Closes the block opened by the separator after the RowRecord.
                tempResult.add(stop);
                result = tempResult;
            }
        }

        return result;
    }

    /**
     * Builds the legend block only when start and index are both 0; any other combination, or a
     * sheet that is neither a Chart nor a NoteBlock, returns null.
     */
    private static List<Relation> buildDataRecords(ChartElement sheet, int start, short index, SeparatorRecord separator, EndRecord stop) {
        List<Relation> result = null;

        if (start == 0) {
            if (index == 0) {
                LegendRecord data = null;
                SeriesListModel model = null;

                if (sheet instanceof Chart) {
                    // A Chart uses its background model and a NoteBlock its block field; a null
                    // model also yields null.
                    model = ((Chart) sheet).getBackground();
                } else if (sheet instanceof NoteBlock) {
                    model = ((NoteBlock) sheet).block;
                }

                if (model != null) {
                    data = new LegendRecord();
                    // without a stored layout the legend goes right of the plot area, centred vertically
                    if (model.getLeftOffset() == 0 && model.getTopOffset() == 0 && model.getRightOffset() == 0 && model.getBottomOffset() == 0) {
                        // Worked example: a plot area at x 300 and y 200, 2500 wide and 3000 high,
                        // with 3 items gives left 300 + 2500 + 50 = 2850, height 2 * 14 + 3 * 330
                        // = 1018, top 3000 / 2 - 1018 / 2 = 991, stored as 200 + 991 = 1191. The
                        // model needs a source with a primary plot here.
                        int chartCount = model.getItems().size();
                        PlotArea area = model.getSource().getPrimaryPlot();

                        // The computed layout is written back into the model, so later calls see
                        // non-zero offsets and reuse it rather than recomputing.
                        model.setLeftOffset(area.getX() + area.getWidth() + 50);
                        model.setRightOffset(500);

                        int interval = 14;
                        int height = (chartCount - 1) * interval + chartCount * 330;
                        int top = area.getHeight() / 2 - height / 2;

                        model.setTopOffset(area.getY() + top);
                        model.setBottomOffset(height);

                        model.setLocked(false);
                        model.setPrintable(true);
                        model.setSelectable(false);
                        model.setHidden(false);
                        model.setEnabled(false);
                        model.setSelected(false);
                        model.setType((byte) 7);
                        model.setMode((byte) 1);
                    }

                    // Right and bottom offsets hold the legend width and height, as the default
                    // layout above stores them, and are written as such.
                    data.setX(model.getLeftOffset());
                    data.setY(model.getTopOffset());
                    data.setWidth(model.getRightOffset());
                    data.setHeight(model.getBottomOffset());

                    // Type and mode become position and spacing, and the six boolean flags map in
                    // order to auto position, auto series, auto x, auto y, vertical and data
                    // table.
                    data.setPosition(model.getType());
                    data.setSpacing(model.getMode());

                    data.setAutoPosition(model.isLocked());
                    data.setAutoSeries(model.isPrintable());
                    data.setAutoX(model.isSelectable());
                    data.setAutoY(model.isHidden());
                    data.setVertical(model.isEnabled());
                    data.setDataTable(model.isSelected());
                }

                if (data != null) {
                    result = new ArrayList<Relation>();
                    result.add(data);

                    result.add(separator);

                    PositionRecord cellRecord = null;

                    // A NoteBlock takes its position from itself (x mode 3); a Chart takes it from
                    // its series list (x mode 5).
                    if (sheet instanceof NoteBlock) {
                        cellRecord = buildPositionRecord(sheet, null);
                    } else {
                        cellRecord = buildPositionRecord(model, null);
                    }

                    if (cellRecord != null) {
                        result.add(cellRecord);
                    }

                    // The model's anchor point style supplies the legend's text block, followed by
                    // the model's frame data block.
                    List<Relation> tempLst = buildControlRecords(model, null, null, false, separator, stop);
                    if (tempLst != null && tempLst.size() > 0) {
                        result.addAll(tempLst);
                    }

                    tempLst = buildDataRecords2(model, separator);
                    if (tempLst != null && tempLst.size() > 0) {
                        result.addAll(tempLst);
                    }

                    // The legend block is closed with a fresh EndRecord rather than the shared
                    // stop.
                    result.add(new EndRecord());
                }
            }
        }

        return result;
    }

    /**
     * Builds a data format block for a series or one of its points, or for a section style's label
     * info; flag is the series index and index the point index. Returns null when no CellStyle is
     * found, for example a Series without a default axis style on a series-level call.
     */
    private static List<Relation> buildSeriesRecords(ChartElement origin, ChartElement parent, Short flag, Short index) {

        ChartRecord dataRecord = null;

        SeparatorRecord separator = new SeparatorRecord();
        EndRecord stop = new EndRecord();
        // This two-byte ContinueRecord is placed right after the separator in each block built
        // here.
        ContinueRecord blank = new ContinueRecord((short) 4191, new byte[]{(byte) 0, (byte) 0});

        CellStyle styleTemp = null;
        if (origin instanceof Series) {
            Series tempSeries = (Series) origin;
            if (index == null)
                styleTemp = tempSeries.getDefaultAxis();
            else
                styleTemp = tempSeries.axisFor(index);
        }
        else if (origin instanceof SeriesEntry) {
            SeriesEntry temp = (SeriesEntry) origin;
            styleTemp = temp.getLabelInfo();
        }

        if (styleTemp != null) {
            dataRecord = new ChartRecord();
            // Three index cases: series and point both given write the point and series; a null
            // series index writes point 0, series 0 and series number 0xFFFF - 2, which narrows to
            // -3; a series without a point writes point -1 with the series index.
            if (flag == null || index != null) {
                if (flag != null && index != null) {
                    dataRecord.setPointIndex(index);
                    dataRecord.setSeriesIndex(flag);
                    dataRecord.setSeriesNumber(flag);
                }
                else {
                    dataRecord.setPointIndex((short) 0);
                    dataRecord.setSeriesIndex((short) 0);
                    dataRecord.setSeriesNumber((short) (0xFFFF - 2));
                }
            } else {
                dataRecord.setPointIndex((short) -1);
                dataRecord.setSeriesIndex(flag);
                dataRecord.setSeriesNumber(flag);
            }

            dataRecord.setOptions((short) 0);
        }

        List<Relation> tempRecord = null;
        if (dataRecord != null) {
            tempRecord = new ArrayList<Relation>();

            tempRecord.add(dataRecord);
            tempRecord.add(separator);
            tempRecord.add(blank);

            // Line and area formats depend on the parent kind and the indices, as described in
            // buildCellFormat and buildFontRecord.
            LabelRecord cellRecord = buildCellFormat(origin, flag, index, parent);
            if (cellRecord != null) {
                tempRecord.add(cellRecord);
            }

            AreaFormatRecord fontSpec = buildFontRecord(origin, parent, flag, index);
            if (fontSpec != null)
                tempRecord.add(fontSpec);

            ImageRecord indexRec = null;
            IndexRecord indexSpec = null;

            // The explode value comes from the style's padding count; without padding an
            // ImageRecord is still written with its defaults.
            if (origin instanceof Series)
                indexSpec = ((Series) origin).getDefaultAxis() != null ? ((Series) origin).getDefaultAxis().getPadding() : null;
            else if (origin instanceof SeriesEntry)
                indexSpec = ((SeriesEntry) origin).getLabelInfo().getPadding();

            if (indexSpec != null) {
                indexRec = new ImageRecord();
                indexRec.setExplode(indexSpec.count);
            }
            else {
                indexRec = new ImageRecord();
            }

            if (indexRec != null)
                tempRecord.add(indexRec);

            // c4 decides whether property records are written: they are skipped when the margin
            // layer is 0 under a FlagsRecord or LegendFlagsRecord parent, or under a
            // DataPointRecord that is not numeric. A missing margin leaves color -1 and keeps
            // them.
            int c4 = 1;
            if (origin instanceof Series) {
                Series tempSeries = (Series) origin;
                BarRecord tempBar = tempSeries.axisFor(index).getMargin();
                short color = -1;
                if (tempBar != null)
                    color = tempBar.layer;

                if (parent instanceof FlagsRecord) {
                    if (color == 0)
                        c4 = 0;
                } else if (parent instanceof LegendFlagsRecord) {
                    if (color == 0)
                        c4 = 0;
                } else if (parent instanceof DataPointRecord) {
                    if (!((DataPointRecord) parent).numeric && color == 0)
                        c4 = 0;
                }
            }

            if (c4 != 0) {
                List<Relation> tempList = buildPropertyRecords(origin, flag, index);
                if (tempList != null && tempList.size() > 0)
                    tempRecord.addAll(tempList);
            }

            // Alignment flags are written for series-level blocks, meaning a series index without
            // a point index, and for every SeriesEntry label block.
            if ((index == null && flag != null) || (origin instanceof SeriesEntry)) {
                Flags errFlags = new Flags();

                if (origin instanceof Series) {
                    Series tempSeries = (Series) origin;
                    Map<Short, CellStyle> temp = tempSeries.axisById;

                    CellStyle temp3 = null;

                    // The per-point style is looked up by the series index only when that index is
                    // below the map's size; with 3 styles and series index 5 the default axis
                    // style is used instead.
                    if (flag != null && temp != null) {
                        int cx = flag.intValue();
                        if (cx < temp.size())
                            temp3 = temp.get(flag);
                    }

                    CellStyle styleTemp2 = null;
                    if (temp3 != null)
                        styleTemp2 = temp3;
                    else
                        styleTemp2 = tempSeries.getDefaultAxis();

                    errFlags = styleTemp2.getAlignment();
                }
                else if (origin instanceof SeriesEntry) {
                    SeriesEntry temp = (SeriesEntry) origin;
                    CellStyle styleTemp2 = temp.getLabelInfo();

                    if (styleTemp2 != null)
                        errFlags = styleTemp2.getAlignment();
                }

                ValueRecord2 errSpec = null;

                // errFlags starts as a fresh Flags, so a SeriesEntry whose label info is missing
                // still writes a record with default flags, while a style whose alignment is null
                // writes none.
                if (errFlags != null) {
                    errSpec = new ValueRecord2();
                    errSpec.setSmoothedLine(errFlags.stacked);
                    errSpec.setBubbles3D(errFlags.dateAxis);
                    errSpec.setShadow(errFlags.hidden);
                }

                if (errSpec != null)
                    tempRecord.add(errSpec);
            }

            AxisRecord fontSpec2 = null;

            BarRecord barSpec = null;

            if (origin instanceof Series) {
                Series tempSeries = (Series) origin;
                barSpec = tempSeries.axisFor(index).getMargin();
            } else if (origin instanceof SeriesEntry) {
                SeriesEntry temp = (SeriesEntry) origin;
                barSpec = temp.getLabelInfo().getMargin();
            }

            // With a margin the AxisRecord copies its left and top as colors, layer as marker
            // type, its visibility flags and its priority and rotation as indices; without one
            // fixed default indices and size are used, and a series with a default axis gets the
            // marker type derived below.
            if (barSpec != null) {
                fontSpec2 = new AxisRecord();
                fontSpec2.setForeground(barSpec.left);
                fontSpec2.setBackground(barSpec.top);
                fontSpec2.setMarkerType(barSpec.layer);
                fontSpec2.setAuto(barSpec.visible);
                fontSpec2.setHideInterior(barSpec.selected);
                fontSpec2.setHideBorder(barSpec.hidden);

                fontSpec2.setForegroundIndex(barSpec.priority);
                fontSpec2.setBackgroundIndex(barSpec.rotation);
                fontSpec2.setSize(0x96);
            } else {
                fontSpec2 = new AxisRecord();
                fontSpec2.setForegroundIndex((short) 0x4d);
                fontSpec2.setBackgroundIndex((short) 0x4d);
                fontSpec2.setAuto(false);
                fontSpec2.setSize(0x3C);
                fontSpec2.setHideBorder(true);
                fontSpec2.setHideInterior(false);
                fontSpec2.setBackground(0);
                fontSpec2.setForeground(0);

                if (origin instanceof Series && ((Series) origin).getDefaultAxis() != null) {
                    Series tempSeries = (Series) origin;
                    CellStyle temp = tempSeries.getDefaultAxis();

                    // The marker type is derived from the default axis' column span: a span that
                    // is a multiple of 10 gives (span + 1) % 10, otherwise span + 1, and then 1
                    // and 2 are swapped. Spans 0 and 10 both give 1, written as 2; span 1 gives 2,
                    // written as 1; span 4 gives 5.
                    int colorIndex = temp.getColumnSpan();
                    short color = -1;

                    if (colorIndex % 10 == 0) {
                        color = (short)(++colorIndex % 10);
                    }
                    else {
                        color = (short)(++colorIndex);
                    }

                    if (color == 1)
                        color = (short) 2;
                    else if (color == 2)
                        color = (short) 1;

                    fontSpec2.setMarkerType(color);
                    fontSpec2.setSize(0x96);
                }
            }

            if (fontSpec2 != null)
                tempRecord.add(fontSpec2);

            AttachedLabelRecord legRecord = null;
            CellStyle s = null;
            if (origin instanceof Series) {
                Series tempSeries = (Series) origin;
                s = tempSeries.axisFor(index);
            } else if (origin instanceof SeriesEntry) {
                SeriesEntry temp = (SeriesEntry) origin;
                s = temp.getLabelInfo();
            }

            // The text style's stacked, vary-colors, percent-stacked, line, smooth and marker
            // flags fill an AttachedLabelRecord; no text style means no record.
            if (s != null) {
                ChartFlags style = s.getTextStyle();
                if (style != null) {
                    legRecord = new AttachedLabelRecord();
                    legRecord.setShowSeriesName(style.stacked);
                    legRecord.setShowBubbleSizes(style.varyColors);
                    legRecord.setShowLabelAndPercent(style.percentStacked);
                    legRecord.setShowPercent(style.showLine);
                    legRecord.setShowValue(style.smooth);
                    legRecord.setShowLabel(style.showMarkers);
                }
            }

            if (legRecord != null)
                tempRecord.add(legRecord);

            // Closes the block opened after the ChartRecord.
            tempRecord.add(stop);
        }

        return tempRecord;
    }

    /**
     * Builds a value axis block in the same order as buildShapeRecords, with a ValueRangeRecord in
     * place of the category records and no date scale records.
     */
    private static List<Relation> buildTextBoxRecords(AutoScaleAxis sheet, Section parent) {
        List<Relation> result = new ArrayList<Relation>();
        SeparatorRecord separator = new SeparatorRecord();
        EndRecord stop = new EndRecord();

        result.add(separator);

        ValueRangeRecord textBox = null;
        if (sheet != null) {
            textBox = new ValueRangeRecord();
            textBox.setMinimum(sheet.minValue);
            textBox.setMaximum(sheet.maxValue);
            textBox.setMajorUnit(sheet.majorStep);
            textBox.setMinorUnit(sheet.halfStep);

            // parent is the section whose style decides the scaling below.
            textBox.setCrossValue(sheet.origin);

            SeriesEntry tempHolder = parent.getStyle();
            // A smooth-line section style multiplies all five values by 100, so a minimum of 0.25
            // becomes 25; the auto flags below still test the unscaled values.
            if (tempHolder != null && tempHolder.isSmoothLine()) {
                textBox.setMinimum(sheet.minValue * 100.0);
                textBox.setMaximum(sheet.maxValue * 100.0);
                textBox.setMajorUnit(sheet.majorStep * 100.0);
                textBox.setMinorUnit(sheet.halfStep * 100.0);

                textBox.setCrossValue(sheet.origin * 100.0);
            }

            // Each of minimum, maximum, major and minor is marked automatic exactly when its value
            // is zero: minimum 0 and maximum 10 give auto minimum true and auto maximum false.
            if (0 != sheet.minValue)
                textBox.setAutoMinimum(false);
            else
                textBox.setAutoMinimum(true);

            if (0 != sheet.maxValue)
                textBox.setAutoMaximum(false);
            else
                textBox.setAutoMaximum(true);

            if (0 != sheet.majorStep)
                textBox.setAutoMajor(false);
            else
                textBox.setAutoMajor(true);

            if (0 != sheet.halfStep)
                textBox.setAutoMinor(false);
            else
                textBox.setAutoMinor(true);

            textBox.setAutoCross(sheet.originAtZero);
            textBox.setLogScale(sheet.logScale);
            textBox.setReversed(sheet.reversed);
        }

        if (textBox != null)
            result.add(textBox);

        MarginRecord axisLine = buildSymbolRecord(sheet);
        if (textBox != null)
            result.add(axisLine);

        FontIndexRecord axisIndex = buildIndexRecord(sheet);
        if (axisIndex != null)
            result.add(axisIndex);

        SpacingRecord slot = buildSlotRecord((short) 0);
        // As in the category axis block slot 0 is written with a default when the axis has no line
        // format, but this default sets axisOn to false.
        LabelRecord format = buildCellFormat(sheet, null, null, null);
        if (format == null) {
            format = new LabelRecord();

            format.setAuto(true);

            format.setColorIndex((short) 77);

            format.setColor(0);
            format.setPattern((short) 0);
            format.setWeight((short) -1);
            format.setAxisOn(false);
        }

        if (format != null && slot != null) {
            result.add(slot);
            result.add(format);
        }

        slot = buildSlotRecord((short) 1);
        // Slots 1 to 3 follow the same rule as in the category axis block and appear only when the
        // label has a link.
        format = buildCellFormat(sheet.getMinorLabel(), null, null, null);
        if (format != null && slot != null) {
            result.add(slot);
            result.add(format);
        }

        slot = buildSlotRecord((short) 2);
        format = buildCellFormat(sheet.getMajorLabel(), null, null, null);
        if (format != null && slot != null) {
            result.add(slot);
            result.add(format);
        }

        slot = buildSlotRecord((short) 3);
        format = buildCellFormat(sheet.getMirrorLabel(), null, null, null);
        if (format != null && slot != null) {
            result.add(slot);
            result.add(format);
        }

        AreaFormatRecord fontSpec = buildFontRecord(sheet, null, null, null);
        if (fontSpec != null) {
            result.add(fontSpec);
        }

        List<Relation> records = buildPropertyRecords(sheet, null, null);
        if (records != null && records.size() > 0)
            result.addAll(records);

        result.add(stop);

        return result;
    }

    /**
     * Builds the text block for a chart element: a ShapeStyleRecord from its point style, then
     * position, font index, label reference, title, frame data, link and extra records. Returns
     * null for a null origin or when no point style is found, and inner true shortens the block
     * for a Connector.
     */
    private static List<Relation> buildControlRecords(ChartElement origin, Short flag, Short index, boolean inner, SeparatorRecord separator, EndRecord stop) {
        List<Relation> tempResult = null;

        if (origin == null)
            return tempResult;

        ShapeStyleRecord box = null;

        PointStyle pointStyle = null;
        SeriesLabel labelSpec = null;

        // Each origin kind supplies its point style and optional title: a Chart its caption box
        // and title box, a SeriesListModel its anchor, an axis its trend line with its title
        // wrapped by newTitleHolder, and a Series the style for the given point, or for the series
        // when index is null, with that style's label source as title.
        if (origin instanceof Chart) {
            Chart sheet = (Chart) origin;
            pointStyle = sheet.captionBox;
            labelSpec = sheet.getTitleBox();
        } else if (origin instanceof SeriesListModel) {
            SeriesListModel temp = (SeriesListModel) origin;
            pointStyle = temp.getAnchor();
        } else if (origin instanceof CategoryAxis) {
            CategoryAxis temp = (CategoryAxis) origin;
            pointStyle = temp.getTrendLine();
            String title = temp.getTitle();
            if (title != null)
                labelSpec = newTitleHolder(title);
        }
        else if (origin instanceof AutoScaleAxis) {
            AutoScaleAxis temp = (AutoScaleAxis) origin;
            pointStyle = temp.getTrendLine();
            String title = temp.getTitle();
            if (title != null)
                labelSpec = newTitleHolder(title);
        } else if (origin instanceof Series) {
            Series temp = (Series) origin;
            if (null == index)
                pointStyle = temp.styleFor((Short) null);
            else
                pointStyle = temp.styleFor(index);
            if (null != pointStyle)
                labelSpec = pointStyle.labelSource;
        }
        else if (origin instanceof Connector) {
            Connector temp = (Connector) origin;
            pointStyle = temp.connector;
            // A Connector without a point style gets one built here with both scales 2, label
            // index 1, zero marker size and shape, group index 77 and zScale 0, so every non-null
            // Connector yields a block.
            if (pointStyle == null) {
                new PointStyle();
                pointStyle = new PointStyle();

                pointStyle.widthScale = 2;
                pointStyle.heightScale = 2;

                pointStyle.labelIndex = 1;

                pointStyle.markerSize = 0;
                pointStyle.markerShape = 0;

                pointStyle.groupIndex = 77;
                pointStyle.zScale = 0;
            }
        }

        if (pointStyle != null) {
            box = new ShapeStyleRecord();
            box.setHorizontalAlignment((byte) pointStyle.widthScale);
            box.setVerticalAlignment((byte) pointStyle.heightScale);

            // Marker size and shape are written as the box width and height.
            box.setX(pointStyle.x);
            box.setY(pointStyle.y);
            box.setWidth(pointStyle.markerSize);

            box.setHeight(pointStyle.markerShape);
            box.setTextColorIndex(pointStyle.groupIndex);

            box.setRotation(pointStyle.zScale);
            box.setAutoColor(pointStyle.filled);
            box.setGenerated(pointStyle.visibleMarker);
            box.setVertical(pointStyle.selectable);
            box.setShowValue(pointStyle.shadowed);
            box.setAutoText(pointStyle.rounded);
            box.setShowLabelAndPercent(pointStyle.draggable);
            box.setDeleted(pointStyle.outlined);
            box.setShowKey(pointStyle.animated);

            box.setShowBubbleSizes(pointStyle.dashed);
            box.setShowPercent(pointStyle.visibleLabel);
            box.setAutoMode(pointStyle.visibleLine);

            // Background mode is limited to 1 or 2; any other label index, such as 0 or 3, is
            // written as 1.
            if (pointStyle.labelIndex == 1 || pointStyle.labelIndex == 2)
                box.setBackgroundMode(pointStyle.labelIndex);
            else
                box.setBackgroundMode((short) 1);
        }

        if (box != null) {
            tempResult = new ArrayList<Relation>();

            tempResult.add(box);

            tempResult.add(separator);
            // The point style is the element and the origin the parent; the PointStyle branch of
            // buildPositionRecord writes zero geometry with both modes 2.
            PositionRecord cellRecord = buildPositionRecord(pointStyle, origin);
            if (cellRecord != null) {
                tempResult.add(cellRecord);
            }

            FontIndexRecord axisIndex = buildIndexRecord(pointStyle);
            if (axisIndex != null)
                tempResult.add(axisIndex);

            // buildLabelRecord type 0 reads the point style's source and falls back to a default
            // reference when it is null.
            BorderRecord info = buildLabelRecord(pointStyle, 0);
            if (info != null)
                tempResult.add(info);

            // An annotation Connector written under a Chart stops after the label reference; other
            // origins, including SeriesEntry annotations, continue with the title, frame data,
            // link and extra records.
            if (!(origin instanceof Connector && inner)) {
                TextRecord displaySpec = buildTitleRecord(labelSpec);
                if (displaySpec != null)
                    tempResult.add(displaySpec);

                List<Relation> controlRecords = buildDataRecords2(pointStyle, separator);
                if (controlRecords != null && controlRecords.size() > 0)
                    tempResult.addAll(controlRecords);

                LinkRecord roleSpec = null;

                // The LinkRecord ties the text to its target: type 4 for a series (point -1 when
                // series-level), 1 for the chart, 2 for a value axis, 3 for a category axis and
                // the font's step for a Connector.
                if (origin != null && pointStyle.linked) {
                    roleSpec = new LinkRecord();

                    if (origin instanceof Series) {
                        roleSpec.setLinkType((short) 4);
                        if (index == null) {
                            roleSpec.setSeriesIndex(flag);
                            roleSpec.setPointIndex((short) -1);
                        } else {
                            roleSpec.setSeriesIndex(flag);
                            roleSpec.setPointIndex(index);
                        }
                    } else if (origin instanceof Chart) {
                        roleSpec.setLinkType((short) 1);
                    } else if (origin instanceof AutoScaleAxis) {
                        roleSpec.setLinkType((short) 2);
                    } else if (origin instanceof CategoryAxis) {
                        roleSpec.setLinkType((short) 3);
                    } else if (origin instanceof Connector) {
                        ScaleRecord scaleSpec = pointStyle.font;
                        if (scaleSpec != null) {
                            roleSpec.setLinkType(scaleSpec.step);
                        }
                    }

                    // Targets other than a series write zero series and point indices.
                    if (!(origin instanceof Series)) {
                        roleSpec.setSeriesIndex((short) 0);
                        roleSpec.setPointIndex((short) 0);
                    }
                }

                if (roleSpec != null)
                    tempResult.add(roleSpec);

                ExtraRecord extRec = null;
                if (pointStyle != null) {
                    ListSeparator listSep = pointStyle.label;
                    if (listSep != null) {
                        extRec = new ExtraRecord();
                        extRec.setShowSeriesName(listSep.underlined);
                        // The separator string is passed to the record only when it is not a
                        // comma.
                        if (!",".equals(listSep.getSeparator()))
                            extRec.setSeparator(listSep.getSeparator());
                        extRec.setShowCategoryName(listSep.strikethrough);
                        extRec.setShowValue(listSep.italic);
                        extRec.setShowPercent(listSep.hidden);
                        extRec.setShowBubbleSizes(listSep.locked);
                    }
                }

                if (extRec != null) {
                    tempResult.add(extRec);
                }

            }

            tempResult.add(stop);
        }

        return tempResult;
    }

    /**
     * Builds a frame block: a CellRefRecord with frame type and auto flags, separator, line
     * format, area format, shape properties and a fresh EndRecord. A null origin, an unlisted kind
     * or a missing CellRef2 returns null, so callers add nothing.
     */
    private static List<Relation> buildDataRecords2(ChartElement origin, SeparatorRecord separator) {
        CellRefRecord dataRecord = null;
        CellRef2 dataSpec = null;

        if (origin != null) {
            if (origin instanceof Chart) {
                dataSpec = ((Chart) origin).getLegend();
            } else if (origin instanceof SeriesListModel) {
                dataSpec = ((SeriesListModel) origin).getOwner();
            } else if (origin instanceof LinkedShapeRecord) {
                dataSpec = ((LinkedShapeRecord) origin).getOwner();
            } else if (origin instanceof PointStyle) {
                dataSpec = ((PointStyle) origin).fill;
            }

            if (dataSpec != null) {
                dataRecord = new CellRefRecord();
                dataRecord.setFrameType(dataSpec.position);
                dataRecord.setAutoPosition(dataSpec.selectable);
                dataRecord.setAutoSize(dataSpec.printable);

            }


        }

        List<Relation> tempList = null;
        if (dataRecord != null) {
            tempList = new ArrayList<Relation>();

            tempList.add(dataRecord);
            tempList.add(separator);

            LabelRecord cellRecord = buildCellFormat(origin, null, null, null);
            if (cellRecord != null)
                tempList.add(cellRecord);

            AreaFormatRecord fontSpec = buildFontRecord(origin, null, null, null);
            if (fontSpec != null)
                tempList.add(fontSpec);

            List<Relation> tempResult = buildPropertyRecords(origin, null, null);
            if (tempResult != null && tempResult.size() > 0)
                tempList.addAll(tempResult);

            tempList.add(new EndRecord());
        }

        return tempList;
    }

    /**
     * Serializes the element's ShapeProperties into one or more DataBlockRecords, with
     * ContinueRecords for long tables; returns null when the element has no properties.
     */
    private static List<Relation> buildPropertyRecords(ChartElement origin, Short flag, Short index) {
        DataBlockRecord propertiesRecord = new DataBlockRecord();
        CellRef2 r;
        ShapeProperties properties;

        // A Chart with a legend reads its shade here; no branch of the chain below names Chart, so
        // a Chart keeps this value.
        if (origin instanceof Chart && (r = ((Chart) origin).getLegend()) != null) {
            properties = r.getShade();
        } else {
            properties = null;
        }

        if (origin instanceof LinkedShapeRecord) {
            CellRef2 temp = ((LinkedShapeRecord) origin).getOwner();
            if (temp != null)
                properties = temp.getShade();
        } else if (origin instanceof SeriesListModel) {
            CellRef2 temp = ((SeriesListModel) origin).getOwner();
            if (temp != null)
                properties = temp.getShade();
        } else if (origin instanceof Series) {
            Series temp = (Series) origin;
            if (index == null) {
                // For a series-level call the default axis style is dereferenced directly; a point
                // call falls back to the default axis when the point has no style.
                properties = temp.getDefaultAxis().getShade();
            } else {
                CellStyle style = temp.axisFor(index);
                if (style == null) {
                    style = temp.getDefaultAxis();
                    if (style != null)
                        properties = style.getShade();
                } else {
                    properties = style.getShade();
                }
            }
        } else if (origin instanceof Binding) {
            properties = ((Binding) origin).shade;
        } else if (origin instanceof PointStyle) {
            CellRef2 temp = ((PointStyle) origin).fill;
            if (temp != null)
                properties = temp.getShade();
        } else if (origin instanceof CategoryAxis) {
            // Axes take their properties from the tick format.
            properties = ((CategoryAxis) origin).getTickFormat();
        } else if (origin instanceof AutoScaleAxis) {
            properties = ((AutoScaleAxis) origin).getTickFormat();
        }

        List<Relation> result;
        if (properties != null) {
            result = new ArrayList<Relation>();
            ByteArrayOutputStream data = new ByteArrayOutputStream();
            byte[] idBuffer = new byte[2];
            byte[] valueBuffer = new byte[4];
            // The fixed table is the header followed by 29 six-byte entries for ids 384 to 412 and
            // one for 447, so it spans 8 + 29 * 6 + 6 = 188 bytes before any blobs.
            data.write(headerBytes, 0, headerBytes.length);
            for (int id = 384; id <= 412; id++) {
                Object value = properties.getValue(Integer.valueOf(id));
                // properties 390, 391 and 407 carry blob data and get the complex flag 0xC000
                if (id == 390) {
                    ByteUtil.putShort(idBuffer, 0, Integer.valueOf(49542).shortValue());
                } else if (id == 391) {
                    ByteUtil.putShort(idBuffer, 0, Integer.valueOf(49543).shortValue());
                } else if (id == 407) {
                    ByteUtil.putShort(idBuffer, 0, Integer.valueOf(49559).shortValue());
                } else {
                    ByteUtil.putShort(idBuffer, 0, Integer.valueOf(id).shortValue());
                }
                data.write(idBuffer, 0, idBuffer.length);
                // Present values: blobs 390 and 391 write their byte length times 4, id 407 writes
                // the int count times 4 plus 6 (6 ints give 30, none give 0), ids 386 and 388
                // write the bytes 0, 0, 1, 0 whatever the value, and every other id writes its
                // value cast to Integer, so a value of another type throws ClassCastException.
                if (value != null) {
                    if (id != 390 && id != 391) {
                        if (id == 407) {
                            int length = ((int[]) value).length;
                            if (length > 0) {
                                length = length * 4 + 6;
                            }
                            ByteUtil.putInt(valueBuffer, 0, length);
                        } else if (id != 386 && id != 388) {
                            ByteUtil.putInt(valueBuffer, 0, (Integer) value);
                        } else {
                            valueBuffer[2] = 1;
                            valueBuffer[1] = 0;
                            valueBuffer[3] = 0;
                            valueBuffer[0] = 0;
                        }
                    } else {
                        ByteUtil.putInt(valueBuffer, 0, ((byte[]) value).length * 4);
                    }
                    data.write(valueBuffer, 0, valueBuffer.length);
                } else {
                    // Absent values get defaults: 387 is written as four 0xFF bytes, 396 as 100 in
                    // the first byte, 386 and 388 as 0, 0, 1, 0, and every other id as zero.
                    if (id == 387) {
                        valueBuffer[3] = -1;
                        valueBuffer[2] = -1;
                        valueBuffer[1] = -1;
                        valueBuffer[0] = -1;
                    } else if (id != 386 && id != 388) {
                        if (id == 396) {
                            valueBuffer[0] = 100;
                            valueBuffer[3] = 0;
                            valueBuffer[2] = 0;
                            valueBuffer[1] = 0;
                        } else {
                            valueBuffer[3] = 0;
                            valueBuffer[2] = 0;
                            valueBuffer[1] = 0;
                            valueBuffer[0] = 0;
                        }
                    } else {
                        valueBuffer[2] = 1;
                        valueBuffer[1] = 0;
                        valueBuffer[3] = 0;
                        valueBuffer[0] = 0;
                    }
                    data.write(valueBuffer, 0, valueBuffer.length);
                }
            }

            // Id 447 follows the 29 entries; a missing value is written as the fixed bytes 28, 0,
            // 31, 0.
            Object extra = properties.getValue(Integer.valueOf(447));
            if (extra != null) {
                ByteUtil.putShort(idBuffer, 0, Integer.valueOf(447).shortValue());
                data.write(idBuffer, 0, idBuffer.length);
                ByteUtil.putInt(valueBuffer, 0, (Integer) extra);
                data.write(valueBuffer, 0, valueBuffer.length);
            } else {
                ByteUtil.putShort(idBuffer, 0, Integer.valueOf(447).shortValue());
                data.write(idBuffer, 0, idBuffer.length);
                valueBuffer[0] = 28;
                valueBuffer[1] = 0;
                valueBuffer[2] = 31;
                valueBuffer[3] = 0;
                data.write(valueBuffer, 0, valueBuffer.length);
            }

            // Blob data follows the fixed table in the order 390, 391, 407; an empty array writes
            // nothing.
            Object firstBlob = properties.getValue(Integer.valueOf(390));
            if (firstBlob != null) {
                byte[] blob = (byte[]) firstBlob;
                if (blob.length > 0) {
                    // A blob that already starts with a PNG (0xF01E) or JPEG (0xF01D) blip header
                    // is written as it is.
                    if (!(blob.length >= 4 && blob[3] == (byte) 240
                            && (blob[0] == 0 && blob[1] == 110 && blob[2] == 30
                            || blob[0] == (byte) 160 && blob[1] == 70 && blob[2] == 29))) {
                        // A blob without a recognized header is wrapped: a four-byte header, its
                        // length, 17 zero bytes and then the blob itself.
                        byte[] blobHeader = {0, 110, 30, -16};
                        data.write(blobHeader, 0, blobHeader.length);
                        ByteUtil.putInt(valueBuffer, 0, blob.length);
                        data.write(valueBuffer, 0, valueBuffer.length);
                        byte[] padding = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
                        data.write(padding, 0, padding.length);
                    }
                    data.write(blob, 0, blob.length);
                }
            }

            Object secondBlob = properties.getValue(Integer.valueOf(391));
            if (secondBlob != null) {
                byte[] blob = (byte[]) secondBlob;
                if (blob.length > 0) {
                    // Blob 391 is copied without any header.
                    data.write(blob, 0, blob.length);
                }
            }

            Object pointValues = properties.getValue(Integer.valueOf(407));
            if (pointValues != null) {
                int[] values = (int[]) pointValues;
                if (values.length > 0) {
                    // The point list is read as pairs of ints: 6 values give count 3, a second
                    // short of ceil((3 + 1) / 4) * 4 = 4 and a third of 8, then all 6 values at
                    // four bytes each. A count of 5 would give 8 as the second short.
                    short count = (short) (values.length / 2);
                    ByteUtil.putShort(idBuffer, 0, count);
                    data.write(idBuffer, 0, idBuffer.length);
                    ByteUtil.putShort(idBuffer, 0, (short) (int) (Math.ceil((count + 1) / 4.0) * 4.0));
                    data.write(idBuffer, 0, idBuffer.length);
                    ByteUtil.putShort(idBuffer, 0, (short) 8);
                    data.write(idBuffer, 0, idBuffer.length);
                    for (int i = 0; i < values.length; i++) {
                        if (i % 2 == 0) {
                            // even entries: drop the high byte and swap the first and third byte
                            ByteUtil.putInt(valueBuffer, 0, values[i]);
                            valueBuffer[3] = 0;
                            byte swap = valueBuffer[0];
                            valueBuffer[0] = valueBuffer[2];
                            valueBuffer[2] = swap;
                        } else {
                            ByteUtil.putInt(valueBuffer, 0, values[i]);
                        }
                        data.write(valueBuffer, 0, valueBuffer.length);
                    }
                }
            }

            // The header keeps the table non-empty, so chunkCount is at least 1.
            byte[] bytes = data.toByteArray();
            // the table is split into chunks of 8224 bytes; chunks after the second go into continuation records
            int chunkCount = (int) Math.ceil(bytes.length / 8224.0F);
            // Up to 8224 bytes fit in the single record created at the top.
            if (chunkCount == 1) {
                propertiesRecord.setData(bytes);
                result.add(propertiesRecord);
            } else {
                // For example, 20000 bytes give chunkCount 3. Chunks 0 and 1 are full 8224-byte
                // DrawingPropertiesRecords, and chunk 2 is a ContinueRecord holding the last
                // 20000 % 8224 = 3552 bytes.
                byte[] lastChunk = new byte[bytes.length - (chunkCount - 1) * 8224];
                // With two chunks both become DataBlockRecords: 10000 bytes give an 8224-byte
                // chunk and a 1776-byte last chunk, with no ContinueRecord.
                for (int i = 0; i < chunkCount; i++) {
                    byte[] chunk = new byte[8224];
                    if (i == chunkCount - 1) {
                        System.arraycopy(bytes, i * 8224, lastChunk, 0, lastChunk.length);
                    } else {
                        System.arraycopy(bytes, i * 8224, chunk, 0, chunk.length);
                    }
                    if (i != 0 && 1 != i) {
                        ContinueRecord continuation = new ContinueRecord();
                        if (i == chunkCount - 1) {
                            continuation.setData(lastChunk);
                        } else {
                            continuation.setData(chunk);
                        }
                        result.add(continuation);
                    } else {
                        DataBlockRecord part = new DataBlockRecord();
                        if (i == chunkCount - 1) {
                            part.setData(lastChunk);
                        } else {
                            part.setData(chunk);
                        }
                        result.add(part);
                    }
                }
            }
        } else {
            result = null;
        }

        return result;
    }

    /**
     * Builds the area format record for an element; for a Series, flag and index are the series
     * and point indices, and parent selects how its color index is chosen.
     */
    private static AreaFormatRecord buildFontRecord(ChartElement origin, ChartElement parent, Short flag, Short index) {
        CellRef2 r = null;
        LabelStyle style = null;
        List<Object> styles = null;

        if (origin instanceof LinkedShapeRecord) {
            LinkedShapeRecord temp = (LinkedShapeRecord) origin;
            r = temp.getOwner();
            if (r != null)
                style = r.getBorder();
        }

        if (origin instanceof Chart) {
            Chart temp = (Chart) origin;
            r = temp.getLegend();
            if (r != null)
                style = r.getBorder();
        } else if (origin instanceof Series) {
            Series temp = (Series) origin;
            // styles carries the chosen LabelStyle and the CellStyle it came from, so the color
            // branch below can read that style's column span.
            styles = new ArrayList<Object>();

            CellStyle temp2;
            if (null == index) {
                temp2 = temp.getDefaultAxis();

                if (temp2 != null)
                    style = temp2.getBorder();
                else
                    style = null;
            }
            else {
                temp2 = temp.axisFor(index);

                if (temp2 != null)
                    style = temp2.getBorder();
                else
                    style = null;

                if (style == null) {
                    temp2 = temp.getSeriesGroup().getStyle().getLabelInfo();
                    if (temp2 != null)
                        style = temp2.getBorder();
                }
            }

            styles.add(style);
            styles.add(temp2);

            style = (LabelStyle) styles.get(0);
        } else if (origin instanceof SeriesListModel) {
            SeriesListModel temp = (SeriesListModel) origin;
            r = temp.getOwner();
            if (r != null)
                style = r.getBorder();
        } else if (origin instanceof SeriesEntry) {
            SeriesEntry origin2 = (SeriesEntry) origin;
            style = origin2.getLabelInfo().getBorder();
        } else if (origin instanceof Binding) {
            Binding temp = (Binding) origin;
            style = temp.border;
        } else if (origin instanceof PointStyle) {
            PointStyle temp = (PointStyle) origin;
            r = temp.fill;
            if (r != null)
                style = r.getBorder();
        } else if (origin instanceof CategoryAxis) {
            CategoryAxis temp = (CategoryAxis) origin;
            style = temp.getLabelStyle();
        } else if (origin instanceof AutoScaleAxis) {
            AutoScaleAxis temp = (AutoScaleAxis) origin;
            style = temp.getLabelStyle();
        }

        // A present style's bold flag decides automatic coloring; a missing style gives axes no
        // record at all and any other element a record built from a fresh LabelStyle with autoCol
        // true.
        boolean autoCol;
        if (style != null) {
            autoCol = style.isBold();
        }
        else {
            if (origin instanceof CategoryAxis || origin instanceof AutoScaleAxis) {
                autoCol = true;
            }
            else {
                style = new LabelStyle();
                autoCol = true;
            }
        }

        AreaFormatRecord font = null;
        if (style != null) {
            font = new AreaFormatRecord();

            if (origin instanceof Series) {
                font.setAuto(false);
                short col;

                // Series color indices are offset by 24. Outside AxisLineRecord and DataPointStyle
                // parents, a call without series index uses point index + 24, otherwise the
                // CellStyle's column span + 24 (span 3 gives 27), falling back to series index +
                // 24 if reading the span throws.
                if (!(parent instanceof AxisLineRecord) &&
                        !(parent instanceof DataPointStyle)) {
                    if (flag == null) {
                        col = (short) (index + 24);
                    } else {
                        try {
                            col = (short) (((CellStyle) styles.get(1)).getColumnSpan() + 24);
                        } catch (Exception error) {
                            col = (short) (flag + 24);
                        }
                    }
                } else {
                    // Under AxisLineRecord or DataPointStyle parents a point index wins over the
                    // series index, and with no series index the result is 24.
                    if (null == index && null != flag)
                        col = (short) (flag + 24);
                    else if (null != index && null != flag)
                        col = (short) (index + 24);
                    else
                        col = (short) (24);
                }

                // When autoCol holds both foreground and background take the computed index;
                // otherwise both come from the style.
                if (autoCol) {
                    font.setForegroundIndex(col);
                    font.setBackgroundIndex(col);
                } else {
                    font.setForegroundIndex(style.getForegroundIndex());
                    font.setBackgroundIndex(style.getBackgroundIndex());
                }
            } else {
                // Other elements copy both indices from the style and use its bold flag as auto.
                font.setForegroundIndex(style.getForegroundIndex());
                font.setBackgroundIndex(style.getBackgroundIndex());
                font.setAuto(style.isBold());
            }

            // The style's offsets become the two colors, its alignment the pattern and its italic
            // flag the invert-if-negative flag.
            font.setForegroundColor(style.getOffsetX());
            font.setBackgroundColor(style.getOffsetY());
            font.setPattern(style.getAlignment());
            font.setOptions((short) 0);
            font.setInvertIfNegative(style.isItalic());
        }

        return font;
    }

    /**
     * Returns a TextRecord only for a Series or SeriesLabel with a non-null title; anything else
     * gives null and callers add nothing.
     */
    private static TextRecord buildTitleRecord(ChartElement origin) {
        TextRecord record = null;

        String msg = null;
        if (origin instanceof Series) {
            msg = ((Series) origin).getTitle();
        } else if (origin instanceof SeriesLabel) {
            msg = ((SeriesLabel) origin).getTitle();
        }

        if (msg != null) {
            record = new TextRecord(msg);
        }

        return record;
    }

    /**
     * Writes a series block for each entry of the chart's point list, built like those in
     * indexSeries but with no title record, no section element and the series' own column as
     * series index.
     */
    private static void appendSeriesEntries(Chart sheet, List<Relation> result, SeparatorRecord separator, EndRecord stop) {
        for (Series series : sheet.getPoints()) {
            ChartSeriesRecord header = buildSeriesHeader(series, null);
            if (header != null) {
                // The parent index is the column of the trend line series' default axis plus one,
                // so column 2 becomes 3; it needs a trend line with a series and default axis.
                int parentIndex = series.getTrendline().series.getDefaultAxis().getColumn() + 1;
                result.add(header);
                result.add(separator);

                // All four reference slots are written, since buildLabelRecord never returns null.
                BorderRecord axisInfo = buildLabelRecord(series.getLabel(), 0);
                if (axisInfo != null)
                    result.add(axisInfo);

                BorderRecord axisInfo2 = buildLabelRecord(series, 1);
                if (axisInfo2 != null)
                    result.add(axisInfo2);

                BorderRecord axisInfo3 = buildLabelRecord(series, 2);
                if (axisInfo3 != null)
                    result.add(axisInfo3);

                BorderRecord axisInfo4 = buildLabelRecord(series, 3);
                if (axisInfo4 != null)
                    result.add(axisInfo4);

                // Passing the column as series index with no point index makes the ChartRecord use
                // point -1 and adds the alignment record.
                List<Relation> records = buildSeriesRecords(series, null, Short.valueOf(series.getDefaultAxis().getColumn()), null);
                if (records != null && records.size() > 0)
                    result.addAll(records);

                SeriesParentRecord indexRecord = new SeriesParentRecord();
                indexRecord.setParentIndex((short) parentIndex);
                if (indexRecord != null)
                    result.add(indexRecord);

                Trendline link = series.getTrendline();
                TrendlineRecord linkRecord = null;
                if (link != null) {
                    linkRecord = new TrendlineRecord();
                    // The trend line's type, degree, seed, max value, last time and min value fill
                    // the TrendlineRecord.
                    linkRecord.setType(link.type);
                    linkRecord.setDegree(link.degree);
                    linkRecord.setIntercept(link.seed);
                    linkRecord.setShowEquation(link.maxValue);
                    linkRecord.setForecast(link.lastTime);
                    linkRecord.setShowRSquared(link.minValue);
                }

                if (linkRecord != null)
                    result.add(linkRecord);

                result.add(stop);
            }
        }
    }

    /**
     * Reports whether the chart's sections mix one kind with others: it counts non-null sections
     * and those of the watched kind, and is true only when some but not all match. Three sections
     * with one match give true; with none or all three, false.
     */
    private static boolean hasMixedKinds(Chart sheet, boolean flag) {
        boolean res = false;
        int erroFlag = 0;
        int errorFlag2 = 0;

        Iterator<Map.Entry<Short, Section>> infoList2 = sheet.getSeriesMap().entrySet().iterator();

        Map.Entry<Short, Section> info = null;
        Section parent = null;
        ChartElement origin = null;

        while (infoList2.hasNext()) {
            info = infoList2.next();
            parent = info.getValue();
            if (parent != null) {
                erroFlag += 1;

                // getStyle is dereferenced for each non-null section, so every section needs a
                // style.
                origin = parent.getStyle().getElement();

                // With flag true the kinds counted are AxisLineRecord and DataPointStyle, and only
                // a chart with a primary plot and no secondary plot is examined; any other chart
                // returns false at its first non-null section. With flag false SeriesFlags
                // sections are counted.
                if (flag) {
                    if (sheet.getPrimaryPlot() != null && sheet.getSecondaryPlot() == null) {
                        if (origin instanceof AxisLineRecord)
                            ++errorFlag2;
                        else if (origin instanceof DataPointStyle)
                            ++errorFlag2;
                    }
                    else {
                        return res;
                    }
                } else {
                    if (origin instanceof SeriesFlags) {
                        ++errorFlag2;
                    }
                }
            }
        }

        if (errorFlag2 < erroFlag && errorFlag2 > 0)
            res = true;

        return res;
    }

    /**
     * Always returns a record. The index is set only for an Axis or PointStyle that has an
     * FontStyle.
     */
    private static FontIndexRecord buildIndexRecord(ChartElement origin) {
        FontIndexRecord record = new FontIndexRecord();
        if (origin instanceof Axis) {
            FontStyle holder = ((Axis) origin).dataRange;
            if (holder != null)
                record.setIndex(holder.index);
        } else if (origin instanceof PointStyle) {
            FontStyle holder = ((PointStyle) origin).border;
            if (holder != null)
                record.setIndex(holder.index);
        }
        return record;
    }

    /**
     * Wraps the slot number that precedes each axis line format; the axis builders use slots 0 to
     * 3 and never get null back.
     */
    private static SpacingRecord buildSlotRecord(Short slot) {
        SpacingRecord record = new SpacingRecord();
        record.setSlot(slot);
        return record;
    }

    /**
     * Copies the axis' LineStyle into a MarginRecord, or fixed defaults when there is none; a null
     * axis returns a record with no fields set. The result is never null.
     */
    private static MarginRecord buildSymbolRecord(Axis axis) {
        MarginRecord record = new MarginRecord();
        if (axis != null) {
            LineStyle style = axis.getDataLabels();
            if (style != null) {
                record.setMajorTickType((byte) style.getDashIndex());
                record.setMinorTickType((byte) style.getCapIndex());
                record.setLabelPosition((byte) style.getJoinIndex());

                record.setBackgroundMode((byte) style.getZScale());
                record.setColor(style.getColorValue());
                record.setReserved1(0x00);
                record.setReserved2(0x00);

                record.setAutoColor(style.isSmooth());
                record.setAutoMode(style.isAntialiased());
                record.setRotation((short) style.getAlpha());
                record.setAutoRotation(style.isHairline());
                record.setTextRotation((short) 0x0000);
            }
            else {
                record.setMajorTickType((byte) 1);
                record.setMinorTickType((byte) 0);
                record.setLabelPosition((byte) 0x3);
                record.setBackgroundMode((byte) 1);
                record.setColor(0);
                record.setReserved1(0);
                record.setReserved2(0);

                record.setAutoColor(true);
                record.setAutoMode(true);
                record.setRotation((short) 0);

                record.setAutoRotation(true);

                record.setTextRotation((short) 0x0000);
            }
        }
        return record;
    }

    /**
     * Sets currentSheet first, since later builders read it, then appends the top-level records in
     * a fixed order; appendSeriesMap relies on the ordering returned by indexSeries.
     */
    public static List<Relation> build(Chart sheet) {

        currentSheet = sheet;

        List<Relation> result = new ArrayList<Relation>();
        List<Relation> tempList = null;

        SeparatorRecord separator = new SeparatorRecord();
        EndRecord stop = new EndRecord();

        SheetRecord areaSpec = new SheetRecord();

        // Position and size are percentages scaled to 0 to 65535: an x of 50 gives 50 * 65535 /
        // 100 = 32767.5, truncated to 32767.
        areaSpec.setX((int) ((sheet.getX() * 65535.0f) / 100));
        areaSpec.setY((int) ((sheet.getY() * 65535.0f) / 100));
        areaSpec.setWidth((int) ((sheet.getWidth() * 65535.0f) / 100));
        areaSpec.setHeight((int) ((sheet.getHeight() * 65535.0f) / 100));
        result.add(areaSpec);
        result.add(separator);

        PageFlagsEfRecord unitSpec = new PageFlagsEfRecord();
        unitSpec.setFlagE((short) 1);
        unitSpec.setFlagF((short) 1);
        result.add(unitSpec);

        SpanRecord2 span2Spec = new SpanRecord2();
        span2Spec.setLowValue(0xFF04);
        span2Spec.setHighValue(0x10000);
        result.add(span2Spec);

        // The chart's legend supplies the outer frame block; without one nothing is added.
        tempList = buildDataRecords2(sheet, separator);
        if (tempList != null && tempList.size() > 0) {
            result.addAll(tempList);
        }

        // indexSeries writes the series blocks and returns the series sorted by column; the same
        // map drives appendSeriesMap, so series indices match between the two passes.
        Map<Integer, Series> seriesMap = indexSeries(sheet, result, separator, stop);

        // Entries of the chart's point list follow the column-ordered series blocks.
        appendSeriesEntries(sheet, result, separator, stop);

        PrintRecord gridSpec = new PrintRecord();
        Options tempStyle = sheet.getStyleOptions();
        // Without style options the five flags default to manual allocation false, auto plot area
        // true, visible only true, manual plot area false and not sizing with the window true.
        if (tempStyle != null) {
            gridSpec.setManualSeriesAllocation(tempStyle.showArea);
            gridSpec.setAlwaysAutoPlotArea(tempStyle.showValues);
            gridSpec.setPlotVisibleOnly(tempStyle.showMarkers);
            gridSpec.setManualPlotArea(tempStyle.showLines);
            gridSpec.setNotSizeWithWindow(tempStyle.showLabels);
        } else {
            gridSpec.setManualSeriesAllocation(false);
            gridSpec.setAlwaysAutoPlotArea(true);
            gridSpec.setPlotVisibleOnly(true);
            gridSpec.setManualPlotArea(false);
            gridSpec.setNotSizeWithWindow(true);
        }
        result.add(gridSpec);

        // Chart annotations are written with inner true, so their Connector blocks stop after the
        // label reference.
        appendAnnotations(result, sheet, separator, stop);

        // Two axis groups are counted when a secondary plot exists, otherwise one.
        int secondAxis = (sheet.getSecondaryPlot() != null) ? 2 : 1;

        CountRecord axisSpec = new CountRecord();
        axisSpec.setAxisCount((short) secondAxis);
        result.add(axisSpec);

        // The mixed flag is computed once and shared by both group passes, which then split
        // sections by kind rather than by section type.
        boolean flag = hasMixedKinds(sheet, true);
        appendSectionRecords(sheet, result, (short) 0, flag, separator, stop);
        appendSectionRecords(sheet, result, (short) 1, flag, separator, stop);

        appendSeriesMap(result, seriesMap, separator, stop);

        // The chart's own caption box and title block follow the per-series text blocks.
        tempList = buildControlRecords(sheet, null, null, false, separator, stop);
        if (tempList != null && tempList.size() > 0) {
            result.addAll(tempList);
        }

        NoteBlock legend = sheet.getOverlay();

        ViewRecord2 metaRecord = null;
        // An overlay NoteBlock adds a ViewRecord2 with its border and key flags, then its legend
        // block and a stop; without one nothing is added.
        if (legend != null) {
            metaRecord = new ViewRecord2();
            metaRecord.setOutlineBorder(legend.shaded);
            metaRecord.setHorizontalBorder(legend.hidden);
            metaRecord.setShowSeriesKey(legend.underlined);
            metaRecord.setVerticalBorder(legend.bordered);
        }

        tempList = null;
        if (metaRecord != null) {
            tempList = new ArrayList<Relation>();
            tempList.add(metaRecord);
            tempList.add(separator);

            List<Relation> tempList2 = buildDataRecords(sheet.getOverlay(), 0, (short) 0, separator, stop);
            if (tempList2 != null && tempList2.size() > 0)
                tempList.addAll(tempList2);

            tempList.add(stop);
        }

        if (tempList != null && tempList.size() > 0) {
            result.addAll(tempList);
        }

        // Closes the block opened by the separator after the SheetRecord.
        result.add(stop);

        return result;
    }

    /**
     * Gathers every series of every section, orders them by column and writes one series block
     * each; returns the ordered map for appendSeriesMap.
     */
    private static Map<Integer, Series> indexSeries(Chart sheet, List<Relation> result, SeparatorRecord separator, EndRecord stop) {
        List<Relation> tempResult = new ArrayList<Relation>();
        int index = -1;
        ChartElement parent;
        Iterator<Map.Entry<Short, Section>> infoList2 = sheet.getSeriesMap().entrySet().iterator();
        Map.Entry<Short, Section> info2;
        Section info;
        List<Series> sections;

        // series ordered by their style index
        Map<Integer, Series> infoList3 = new TreeMap<Integer, Series>();
        while (infoList2.hasNext()) {
            info2 = infoList2.next();
            info = info2.getValue();
            // A section without cells falls back to its visible cells.
            sections = info.getCells();
            if (sections.size() == 0) {
                sections = info.getVisibleCells();
            }

            Series info3;
            for (int i = 0; i < sections.size(); ++i) {
                info3 = sections.get(i);
                // The key is the column of the default axis style, or of the section style's label
                // info when there is none. The TreeMap keeps ascending order and a repeated column
                // keeps only the series put last: columns 2, 0 and 5 get indices 1, 0 and 2.
                CellStyle styleTemp = info3.getDefaultAxis();
                if (styleTemp == null)
                    styleTemp = info3.getSeriesGroup().getStyle().getLabelInfo();
                infoList3.put((int) styleTemp.getColumn(), info3);
            }
        }

        Section parent2;
        Iterator<Map.Entry<Integer, Series>> infoList4 = infoList3.entrySet().iterator();
        Map.Entry<Integer, Series> info4;
        Series info5;
        while (infoList4.hasNext()) {
            // index counts from 0 in column order and becomes the series index of the data format
            // blocks.
            ++index;
            info4 = infoList4.next();
            info5 = info4.getValue();
            parent2 = info5.getSeriesGroup();
            parent = parent2.getStyle().getElement();

            // The header receives the section's style element, which decides the category data
            // type and bubble count.
            ChartSeriesRecord seriesHeader = buildSeriesHeader(info5, parent);
            result.add(seriesHeader);

            result.add(separator);

            BorderRecord axisInfo = buildLabelRecord(info5.getLabel(), 0);
            if (axisInfo != null)
                result.add(axisInfo);

            TextRecord display = buildTitleRecord(info5);
            if (display != null)
                result.add(display);

            BorderRecord axisInfo2 = buildLabelRecord(info5, 1);
            if (axisInfo2 != null)
                result.add(axisInfo2);

            BorderRecord axisInfo3 = buildLabelRecord(info5, 2);
            if (axisInfo3 != null)
                result.add(axisInfo3);

            BorderRecord axisInfo4 = buildLabelRecord(info5, 3);
            if (axisInfo4 != null)
                result.add(axisInfo4);

            // The series-level format block comes first, followed by one block for each entry in
            // axisById keyed by point index.
            List<Relation> tempList = buildSeriesRecords(info5, parent, Short.valueOf((short) index), null);
            if (tempList != null && tempList.size() > 0) {
                result.addAll(tempList);
            }

            Map<Short, CellStyle> styles = info5.axisById;
            if (styles != null && styles.size() > 0) {
                for (Map.Entry<Short, CellStyle> entry : styles.entrySet()) {
                    CellStyle style = entry.getValue();
                    short key = entry.getKey().shortValue();
                    tempList = buildSeriesRecords(info5, parent, Short.valueOf((short) index), Short.valueOf(key));
                    if (tempList != null && tempList.size() > 0) {
                        result.addAll(tempList);
                    }
                }
            }

            // Each series block ends with its section's group index, which ties it to the
            // RowRecord of that section.
            SeriesToChartRecord records = new SeriesToChartRecord();
            records.setGroupIndex(parent2 instanceof Section ? ((Section) parent2).getSpan() : (short) 0);
            result.add(records);
            result.add(stop);
        }

        return infoList3;
    }

    /**
     * Writes one axis group: index 0 uses the primary plot and 1 the secondary. The first
     * qualifying section adds the group header, axes and plot frame, each qualifying section then
     * adds its chart-group block, and a stop closes the group when any section qualified.
     */
    private static void appendSectionRecords(Chart sheet, List<Relation> result, short index, boolean flag, SeparatorRecord separator, EndRecord stop) {
        Map<Short, Section> infoList = sheet.getSeriesMap();
        infoList.entrySet().iterator();

        List<Relation> tempList3 = new ArrayList<Relation>();
        PlotArea plot = (index == 0) ? sheet.getPrimaryPlot() : sheet.getSecondaryPlot();

        int iter = 0;
        int seriesCount = 0;

        for (Map.Entry<Short, Section> info2 : infoList.entrySet()) {
            Section info3 = info2.getValue();
            // Normally a section belongs to the group matching its type; in a mixed chart both
            // passes visit every section and filter by kind below.
            if (info3 != null && (flag || info3.getType() == index)) {
                ChartElement kind = info3.getStyle().getElement();
                // in a mixed chart group 0 takes the other kinds and group 1 these two kinds
                if (flag && (index == 0 ? kind instanceof AxisLineRecord || kind instanceof DataPointStyle
                        : !(kind instanceof AxisLineRecord) && !(kind instanceof DataPointStyle))) {
                    continue;
                }

                // Only the first qualifying section writes the header, so the plot record and axes
                // use that section's style.
                if (iter == 0) {
                    List<Relation> tempList = new ArrayList<Relation>();
                    ChartElement inner = info3.getStyle().getElement();
                    PlotArea area;
                    // In a mixed chart group 1 takes the primary plot's geometry.
                    if (flag && index == 1) {
                        area = sheet.getPrimaryPlot();
                    } else {
                        area = plot;
                    }

                    AxisRecordInfo rs = null;
                    if (area != null) {
                        rs = new AxisRecordInfo();
                        rs.setAxisIndex(index);
                        rs.setX(area.getX());
                        rs.setY(area.getY());
                        rs.setWidth(area.getWidth());
                        rs.setHeight(area.getHeight());
                    }

                    // Without a plot area no header is written, but the sections' chart-group
                    // blocks and the closing stop still are.
                    if (rs == null) {
                        tempList = null;
                    } else {
                        tempList.add(rs);
                        tempList.add(separator);

                        // The frame is positioned from the plot area; its geometry is filled only
                        // when the plot has a tick step.
                        PositionRecord rec = buildPositionRecord(sheet.getFrame(), area);
                        if (rec != null)
                            tempList.add(rec);

                        // the second group of a mixed chart writes no axes
                        if (flag && index == 1) {
                            area = null;
                        }

                        // Left, right and bottom axes each get a ColumnRecord and a block chosen
                        // by type: an AutoScaleAxis gets a value block, and any other axis is cast
                        // to CategoryAxis.
                        if (area != null) {
                            Axis temp = area.getLeftAxis();
                            if (temp != null) {
                                ColumnRecord marker = buildMarkerRecord(temp.getIndex());
                                if (marker != null)
                                    tempList.add(marker);

                                List<Relation> tempLst;
                                if (temp instanceof AutoScaleAxis) {
                                    AutoScaleAxis temp2 = (AutoScaleAxis) temp;
                                    temp.getIndex();
                                    tempLst = buildTextBoxRecords(temp2, info3);
                                } else {
                                    tempLst = buildShapeRecords((CategoryAxis) temp, info3);
                                }

                                if (tempLst != null && tempLst.size() > 0)
                                    tempList.addAll(tempLst);
                            }

                            temp = area.getRightAxis();
                            if (temp != null) {
                                ColumnRecord marker = buildMarkerRecord(temp.getIndex());
                                if (marker != null)
                                    tempList.add(marker);

                                List<Relation> tempLst;
                                if (temp instanceof AutoScaleAxis) {
                                    AutoScaleAxis temp2 = (AutoScaleAxis) temp;
                                    temp.getIndex();
                                    tempLst = buildTextBoxRecords(temp2, info3);
                                } else {
                                    tempLst = buildShapeRecords((CategoryAxis) temp, info3);
                                }

                                if (tempLst != null && tempLst.size() > 0)
                                    tempList.addAll(tempLst);
                            }

                            temp = area.getBottomAxis();
                            if (temp != null) {
                                ColumnRecord marker = buildMarkerRecord(temp.getIndex());
                                if (marker != null)
                                    tempList.add(marker);

                                List<Relation> tempLst;
                                if (temp instanceof AutoScaleAxis) {
                                    AutoScaleAxis temp2 = (AutoScaleAxis) temp;
                                    temp.getIndex();
                                    tempLst = buildTextBoxRecords(temp2, info3);
                                } else {
                                    tempLst = buildShapeRecords((CategoryAxis) temp, info3);
                                }

                                if (tempLst != null && tempLst.size() > 0)
                                    tempList.addAll(tempLst);
                            }
                        }

                        // Axis title and trend line blocks follow all axis blocks, in the same
                        // left, right, bottom order.
                        if (area != null) {
                            List<Relation> tempListX3 = buildControlRecords(area.getLeftAxis(), null, null, false, separator, stop);
                            if (tempListX3 != null && tempListX3.size() > 0)
                                tempList.addAll(tempListX3);

                            tempListX3 = buildControlRecords(area.getRightAxis(), null, null, false, separator, stop);
                            if (tempListX3 != null && tempListX3.size() > 0)
                                tempList.addAll(tempListX3);

                            tempListX3 = buildControlRecords(area.getBottomAxis(), null, null, false, separator, stop);
                            if (tempListX3 != null && tempListX3.size() > 0)
                                tempList.addAll(tempListX3);
                        }

                        // These two kinds skip the PlotAreaRecord and the plot frame block.
                        if (!(inner instanceof AxisLineRecord) && !(inner instanceof DataPointStyle)) {
                            tempList.add(new PlotAreaRecord());

                            List<Relation> tempListX2 = buildDataRecords2(sheet.getFrame(), separator);
                            if (tempListX2 != null && tempListX2.size() > 0)
                                tempList.addAll(tempListX2);
                        }
                    }

                    if (tempList != null && tempList.size() > 0)
                        tempList3.addAll(tempList);
                }

                // iter counts qualifying sections, while seriesCount is passed to buildCellRecords
                // so only the first one can carry the legend.
                ++iter;

                List<Relation> tempList = buildCellRecords(sheet, info3, seriesCount, separator, stop);
                if (tempList != null && tempList.size() > 0) {
                    tempList3.addAll(tempList);
                }

                ++seriesCount;
            }
        }

        if (iter > 0)
            tempList3.add(stop);

        if (tempList3 != null && tempList3.size() > 0)
            result.addAll(tempList3);
    }

    /**
     * Writes a ListRecord with the id and a text block for each non-null annotation of a chart or
     * section style; other origins and null lists add nothing.
     */
    private static void appendAnnotations(List<Relation> result, ChartElement origin, SeparatorRecord separator, EndRecord stop) {
        if (origin != null) {
            List<Connector> annotations = null;
            if (origin instanceof Chart) {
                Chart temp = (Chart) origin;
                annotations = temp.getAnnotations();
            } else if (origin instanceof SeriesEntry) {
                SeriesEntry temp = (SeriesEntry) origin;
                annotations = temp.getAnnotations();
            }

            if (annotations != null) {
                for (int i = 0; i < annotations.size(); ++i) {
                    Connector anchor = annotations.get(i);

                    ListRecord annotateRecord = null;
                    if (anchor != null) {
                        annotateRecord = new ListRecord();
                        annotateRecord.setId(anchor.id);
                    }

                    if (annotateRecord != null) {
                        result.add(annotateRecord);
                    }

                    // inner is true only for chart-level annotations, which shortens their blocks.
                    List<Relation> records = buildControlRecords(anchor, null, null, (origin instanceof Chart), separator, stop);
                    if (records != null && records.size() > 0) {
                        result.addAll(records);
                    }
                }
            }
        }
    }

    /**
     * For each series in column order writes a series-level text block, then one block per point
     * index.
     */
    private static void appendSeriesMap(List<Relation> result, Map<Integer, Series> sections, SeparatorRecord separator, EndRecord stop) {
        Series info3;

        List<Relation> tempList = new ArrayList<Relation>();
        // totalWeight counts from 0 in the same order as indexSeries, so it equals the series
        // index used there.
        int totalWeight = -1;
        Iterator<Map.Entry<Integer, Series>> infoList4 = sections.entrySet().iterator();
        int dataWeight = 0;
        while (infoList4.hasNext()) {
            ++totalWeight;
            info3 = infoList4.next().getValue();
            // The point count is taken from the first series only, as the larger of its Y and X
            // value counts: a first series with 4 Y and 6 X values gives 6 point blocks for every
            // series.
            if (totalWeight == 0 && info3 != null) {
                dataWeight = info3.getYSource() != null ? info3.getYSource().getValues().size() : 0;
                int size = info3.getXSource() != null ? info3.getXSource().getValues().size() : 0;
                if (dataWeight < size)
                    dataWeight = size;
            }


            List<Relation> records = buildControlRecords(info3, (short) totalWeight, null, false, separator, stop);
            if (records != null && records.size() > 0) {
                result.addAll(records);
            }

            int index = 0;
            while (index < dataWeight) {
                // When buildControlRecords finds no point style for an index it returns null and
                // nothing is added.
                records = buildControlRecords(info3, (short) totalWeight, (short) index, false, separator, stop);
                if (records != null && records.size() > 0) {
                    result.addAll(records);
                }

                ++index;
            }
        }
    }

    /**
     * Wraps an axis title string in a SeriesLabel so buildControlRecords can pass it to
     * buildTitleRecord.
     */
    private static SeriesLabel newTitleHolder(String text) {
        SeriesLabel result = new SeriesLabel(null);
        result.setTitle(text);

        return result;
    }
}
