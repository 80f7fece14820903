/*
 * Turns the flat record list of a chart sheet into a Chart object graph in one forward pass.
 * buildSheet switches on each record's id, creates model objects and attaches them to whichever
 * object is current. It tracks that object in `element` and restores it from a stack at block
 * begin and end records. Several cases look ahead at nearby records, and some consume the
 * following record by advancing the index so the main loop never visits it. After the pass,
 * normalizePercentages rescales the auto-scale axes of flagged sections, and then the context's
 * theme is applied.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class SheetBuilder {

    /**
     * Record factory for embedded drawing data. It is created on the first 0x1066 record and,
     * being static, is reused by every later call.
     */
    private static DefaultRecordFactory decoder;
    /**
     * Static buffer shared by all calls. Each decoded 0x1066 block copies at most its first eight
     * assembled bytes over it.
     */
    private static byte[] headerBytes = {-29, 1, 11, -16, -76, 0, 0, 0};

    /**
     * Returns the Chart made by the last 0x1002 record in the list. Cases that use chart,
     * plotArea, series, chartGroup, current or an axis need the record that creates that object to
     * come earlier in the list. Each record is handled once, unless a case consumes its successor
     * by moving i forward.
     */
    public static Chart buildSheet(Workbook3 header, ChartContext context) {

        /**
         * Load general sheet information.
         */
        List<Relation> allRecords = header.getRecords();
        int recordCount = allRecords.size();

        /**
         * Used for parsing
         */
        Chart chart = null;
        // `element` is the object the next record attaches to. Most creating cases replace it, and
        // a 0x1034 record restores it from the stack.
        ChartElement element = null;
        // chartGroup is the SeriesEntry from the latest 0x1014 record. The flag records 0x1017 to
        // 0x101B, 0x103A, 0x103E to 0x1040 and 0x1061 attach to it whatever element currently is.
        SeriesEntry chartGroup = null;
        // Holds the index from the latest 0x104A record. It stays -1 if no such record comes
        // before a 0x104B.
        short seriesID = -1;
        // The last Series from a 0x1003 record. It is still used by 0x1006, 0x100D, 0x1045, 0x104B
        // and 0x1051 after element has moved on to one of its children.
        Series series = null;
        PlotArea plotArea = null;
        // Axis kind 1 sets xAxis, kind 0 sets yAxis and kind 2 sets zAxis. Link steps 2, 3 and 7
        // put titles on them in that order.
        Axis xAxis = null;
        Axis yAxis = null;
        Axis zAxis = null;
        // The last axis created by 0x101D. Records 0x101E, 0x1021 and 0x1062 act on it rather than
        // on element.
        Axis current = null;
        PointStyle shape = null;
        // The chart's frame. It is recreated by every 0x1002 record and made the current element
        // again by 0x1035.
        LinkedShapeRecord linkedShape = null;
        // Set when a 0x1024 annotation is added to a SeriesEntry. The next step-4 link handled by
        // 0x1027 or 0x1051 then clears it and skips applying its style.
        boolean backward = false;
        // Text of the latest 0x100D record. A later 0x1027 step-1 link reuses it as the chart
        // title.
        String titleString = null;
        // Index of a link record already applied by a 0x100D text, which the main loop passes over.
        int usedLink = -1;
        /**
         * Parse stored records.
         */
        List<ChartElement> stack = new ArrayList<>();
        // A plain forward loop. Cases that consume a following record increment i themselves, and
        // some undo a speculative ++i with i-- when the peeked record is not the expected type.
        for (int i = 0; i < recordCount; i++) {

            Relation record = allRecords.get(i);
            // Records that are not BaseRecord carry no id and are skipped. The single link index
            // held in usedLink is also skipped; a later 0x100D record replaces that index.
            if (!(record instanceof BaseRecord) || i == usedLink)
                continue;

            BaseRecord base = (BaseRecord) record;
            switch (base.getSid()) {
                case 0x086B: {
                    // The layout is kept only when the current element is a PointStyle. With any
                    // other element the record has no effect, and element is left unchanged.
                    if (element instanceof PointStyle) {

                        LabelLayoutRecord rc = (LabelLayoutRecord) base;
                        LabelLayout layout = new LabelLayout();
                        layout.modeX = rc.getModeX();
                        layout.modeY = rc.getModeY();
                        layout.modeWidth = rc.getModeWidth();
                        layout.lineMode = rc.getLineMode();
                        layout.target = rc.getTarget();
                        layout.setPosition(rc.getPosition());
                        ((PointStyle) element).layout = layout;
                    }
                    break;
                }
                case 0x1002: {
                    SheetRecord rc = (SheetRecord) base;
                    // Each 0x1002 starts a new Chart with a fresh frame, replacing any earlier
                    // one. The chart then becomes element, so following records attach to it.
                    chart = new Chart(context);

                    chart.setX(rc.getX());
                    chart.setY(rc.getY());
                    chart.setWidth(rc.getWidth());
                    chart.setHeight(rc.getHeight());

                    linkedShape = new LinkedShapeRecord();
                    chart.setFrame(linkedShape);
                    element = chart;
                    break;
                }
                case 0x1003: {

                    ChartSeriesRecord rc = (ChartSeriesRecord) base;
                    // The new Series becomes both `series` and element. Its six indexes are copied
                    // straight from the record.
                    series = new Series();

                    series.setFirstIndex(rc.getFirstIndex());
                    series.setSecondIndex(rc.getSecondIndex());
                    series.setThirdIndex(rc.getThirdIndex());
                    series.setFourthIndex(rc.getFourthIndex());
                    series.setFifthIndex(rc.getFifthIndex());
                    series.setSixthIndex(rc.getSixthIndex());

                    element = series;
                    break;
                }
                case 0x1006: {

                    ChartRecord rc = (ChartRecord) base;
                    CellStyle line = new CellStyle();

                    line.setRow(rc.getRow());
                    line.setColumn(rc.getIndex());
                    line.setColumnSpan(rc.getColumnSpan());

                    // The new CellStyle is attached only under a Series or a SeriesEntry. Under a
                    // Series, a row of -1 makes it the series default instead of an added axis. It
                    // becomes element in every case, so the formatting records that follow attach
                    // to it.
                    if (element instanceof Series) {
                        if (line.getRow() == -1)
                            series.setDefaultAxis(line);
                        else
                            series.addAxis(line);
                    }
                    else if (element instanceof SeriesEntry)
                        ((SeriesEntry) element).setLabelInfo(line);
                    element = line;
                    break;
                }
                case 0x1007: {

                    // The converted label goes to the first matching element type. With any other
                    // element it is dropped, and element does not change.
                    ValueRecord value = convertLabel((LabelRecord) base);
                    if (element instanceof CellRef2)
                        ((CellRef2) element).setLink(value);
                    else if (element instanceof CellStyle)
                        ((CellStyle) element).setLink(value);
                    else if (element instanceof Binding)
                        ((Binding) element).link = value;

                    break;
                }
                case 0x1009: {

                    // Only a CellStyle element takes the margin; otherwise the record is ignored.
                    // Both hidden getters write the same field, so the value from getHidden is the
                    // one kept.
                    if (element instanceof CellStyle) {
                        CellStyle target = (CellStyle) element;


                        AxisRecord rc = (AxisRecord) base;

                        BarRecord margin = new BarRecord();
                        margin.left = rc.getLeft();
                        margin.top = rc.getTop();
                        margin.layer = rc.getLayer();
                        margin.priority = rc.getPriority();
                        margin.rotation = rc.getRotation();
                        margin.visible = rc.getVisibility();
                        margin.hidden = rc.getHiddenState();
                        margin.hidden = rc.getHidden();
                        margin.zOrder = rc.getZOrder();
                        target.setMargin(margin);

                    }
                    break;
                }
                case 0x100A: {

                    AreaFormatRecord rc = (AreaFormatRecord) base;

                    LabelStyle font = new LabelStyle();
                    font.setOffsetX(rc.getForegroundColor());
                    font.setOffsetY(rc.getBackgroundColor());
                    font.setAlignment(rc.getAlignment());
                    font.setBold(rc.getBold());
                    font.setItalic(rc.getItalic());
                    font.setForegroundIndex(rc.getForegroundIndex());
                    font.setBackgroundIndex(rc.getBackgroundIndex());

                    // Targets are tried in this order. Element does not change here, so several
                    // format records in a row all attach to the same object.
                    if (element instanceof CellRef2)
                        ((CellRef2) element).setBorder(font);
                    else if (element instanceof CellStyle)
                        ((CellStyle) element).setBorder(font);
                    else if (element instanceof Binding)
                        ((Binding) element).border = font;
                    else if (element instanceof CategoryAxis)
                        ((CategoryAxis) element).setLabelStyle(font);
                    else if (element instanceof AutoScaleAxis)
                        ((AutoScaleAxis) element).setLabelStyle(font);
                    break;
                }
                case 0x100B: {

                    // There is no type check here, so the element must already be a CellStyle when
                    // this record arrives. Only the count is carried over into the padding.
                    ImageRecord rc = (ImageRecord) base;
                    IndexRecord point = new IndexRecord();
                    point.count = rc.getCount();
                    ((CellStyle) element).setPadding(point);
                    break;
                }

                case 0x100C: {
                    // The flags are attached only when a CellStyle is current. The record's line
                    // mode is stored as showLine.
                    if (element instanceof CellStyle) {
                        CellStyle target = (CellStyle) element;

                        AttachedLabelRecord rc = (AttachedLabelRecord) base;
                        ChartFlags data = new ChartFlags();
                        data.smooth = rc.getSmooth();
                        data.showMarkers = rc.getShowMarkers();
                        data.showLine = rc.getLineMode();
                        data.percentStacked = rc.getPercentStacked();
                        data.stacked = rc.getStacked();
                        data.varyColors = rc.getVaryColors();
                        target.setTextStyle(data);
                    }
                    break;
                }

                case 0x100D: {
                    TextRecord rc = (TextRecord) base;
                    titleString = rc.getText();

                    // record starts as the next record. It is used as the link if the scan below
                    // finds no 0x1027 record. The scan casts every later record to BaseRecord.
                    record = recordAt(allRecords, i + 1);
                    int value = 1;
                    int linkAt = i + 1;
                    // value counts open blocks. It starts at 1, each 0x1033 raises it, each 0x1034
                    // lowers it, and the scan stops when it reaches 0. Example: for text at i
                    // followed by begin, link, end, end, value goes 2, 1, 0, so linkAt becomes
                    // i+2. The last 0x1027 seen before the stop wins.
                    for (int r = i + 1; r < recordCount; r++) {

                        BaseRecord next = (BaseRecord) allRecords.get(r);
                        if (next.getSid() == 0x1027) {
                            record = next;
                            linkAt = r;
                        }

                        if (next.getSid() == 0x1033)
                            value++;
                        if (next.getSid() == 0x1034) {
                            value--;
                            if (value == 0)
                                break;
                        }
                    }

                    if (record instanceof LinkRecord) {

                        ScaleRecord link = convertLink((LinkRecord) record);
                        // The step chooses where the title goes: 1 the chart title, 2, 3 and 7 the
                        // x, y and z axes, and 4 a series label. Any other step assigns nothing,
                        // but the link is still marked as used.
                        switch (link.step) {
                            case 1: {

                                // For step 1 the title box holds only the text. The element itself
                                // becomes the chart's caption box and keeps the link as its font.
                                SeriesLabel data = new SeriesLabel(null);

                                link = convertLink((LinkRecord) record);
                                ((PointStyle) element).font = link;
                                ((PointStyle) element).linked = true;
                                if (element instanceof PointStyle) {
                                    data.setTitle(titleString);
                                    chart.setTitleBox(data);
                                    chart.captionBox = (PointStyle) element;
                                }
                                break;
                            }
                            case 7: {
                                zAxis.setTitle(titleString);
                                if (element instanceof PointStyle) {
                                    ((PointStyle) element).linked = true;
                                    zAxis.setTrendLine((PointStyle) element);
                                }
                                break;
                            }
                            case 4: {

                                // Step 4 always makes the label the element's label source. The
                                // current series takes it as its own label only when end is
                                // 0xFFFF.
                                SeriesLabel label = new SeriesLabel(chart);
                                label.setTitle(titleString);
                                ((PointStyle) element).labelSource = label;

                                if (link.end == 0xFFFF)
                                    series.setLabel(label);
                                break;
                            }
                            case 3: {
                                yAxis.setTitle(titleString);
                                if (element instanceof PointStyle) {
                                    ((PointStyle) element).linked = true;
                                    yAxis.setTrendLine((PointStyle) element);
                                }
                                break;
                            }
                            case 2: {
                                xAxis.setTitle(titleString);
                                if (element instanceof PointStyle) {
                                    ((PointStyle) element).linked = true;
                                    xAxis.setTrendLine((PointStyle) element);
                                }
                                break;
                            }
                        }

                        // Marks the link record so the main loop passes over it. The records
                        // before it, including any block opener, are still visited by the main
                        // loop.
                        usedLink = linkAt;
                    }
                    else {

                        // With no link record, the text is matched to the record just before it.
                        // Only a BorderRecord with location 0 counts, and its formula becomes the
                        // label's source. A PointStyle element gives the chart title; any other
                        // element gives the current series a label.
                        Relation last = recordAt(allRecords, i - 1);
                        if (last instanceof BorderRecord) {

                            BorderRecord border = (BorderRecord) last;
                            if (border.getLocation() == 0) {

                                SeriesLabel data;
                                if (element instanceof PointStyle) {
                                    data = new SeriesLabel(null);
                                    chart.setTitleBox(data);
                                }
                                else {
                                    data = new SeriesLabel(null);
                                    series.setLabel(data);
                                }
                                data.setTitle(titleString);
                                data.setSource(convertBorder(border));
                            }
                        }
                    }
                    break;
                }
                case 0x1014: {
                    RowRecord rc = (RowRecord) base;
                    // The group type picks both the chart's series options and the section. The
                    // section is added to the current plot area. Its type copies the plot area's
                    // kind from 0x1041, which normalizePercentages later uses to choose the
                    // primary or secondary plot.
                    chartGroup = new SeriesEntry();
                    short type = rc.getGroupType();
                    chart.setSeriesOptions(type, chartGroup);

                    Section section = chart.getOrCreateSeries(type);
                    plotArea.addSeries(section);
                    section.setType(plotArea.getTickStep());
                    element = chartGroup;
                    break;
                }
                case 0x1015: {

                    LegendRecord rc = (LegendRecord) base;
                    // All twelve record fields are copied across. The model is attached as the
                    // chart background under a SeriesEntry, or as a NoteBlock's block, and then
                    // becomes element either way.
                    SeriesListModel model = new SeriesListModel(chart);

                    model.setLeftOffset(rc.getBoxLeft());
                    model.setTopOffset(rc.getBoxTop());
                    model.setRightOffset(rc.getBoxRight());
                    model.setBottomOffset(rc.getBoxBottom());
                    model.setLocked(rc.getLayoutFlags());
                    model.setPrintable(rc.getAutoPosition());
                    model.setSelectable(rc.getAutoSize());
                    model.setHidden(rc.getVertical());
                    model.setEnabled(rc.getShowValue());
                    model.setSelected(rc.getShowCategory());
                    model.setType(rc.getType());
                    model.setMode(rc.getMode());


                    if (element instanceof SeriesEntry)
                        chart.setBackground(model);
                    else if (element instanceof NoteBlock)
                        ((NoteBlock) element).block = model;
                    element = model;
                    break;
                }
                case 0x1017: {

                    MarkerRecord rc = (MarkerRecord) base;
                    MarkerStyle mark = new MarkerStyle();

                    mark.setShowMarker(rc.getMarkerEnabled());
                    mark.setSmoothLine(rc.getSmoothLine());
                    mark.setShowLine(rc.getLineVisible());
                    mark.setMarkerShape(rc.getMarkerShape());
                    mark.setMarkerSize(rc.getMarkerSize());
                    mark.setInvertColors(rc.getInvertColors());

                    // The marker style attaches to the chart group, not to element, so element
                    // stays as it was.
                    chartGroup.setElement(mark);
                    break;
                }
                case 0x1018: {

                    TrendRecord rc = (TrendRecord) base;
                    FlagsRecord flags = new FlagsRecord();
                    flags.setRounded(rc.getRounded());

                    // The fixed and dashed flags come from the record's line-visible and
                    // invert-colours getters.
                    flags.setFixed(rc.getLineVisible());
                    flags.setDashed(rc.getInvertColors());
                    chartGroup.setElement(flags);
                    break;
                }
                case 0x1019: {

                    ErrorBarRecord rc = (ErrorBarRecord) base;
                    AxisLineRecord flags = new AxisLineRecord();
                    flags.setOffsetX(rc.getLower());
                    flags.setOffsetY(rc.getUpper());
                    flags.setBorder(rc.getBarStyle());
                    flags.setShown(rc.getInverted());
                    chartGroup.setElement(flags);
                    break;
                }
                case 0x101A: {
                    DataRecord2 rc = (DataRecord2) base;
                    SeriesFlags flags = new SeriesFlags();
                    flags.showLine = rc.getLineVisible();
                    flags.smooth = rc.getSmoothLine();
                    chartGroup.setElement(flags);
                    break;
                }
                case 0x101B: {
                    PivotRecord rc = (PivotRecord) base;
                    DataPointRecord data = new DataPointRecord();
                    data.xValue = rc.getXValue();
                    data.yValue = rc.getYValue();

                    data.numeric = rc.getNumeric();
                    data.errorBar = rc.getErrorBar();
                    data.invert = rc.getInverted();
                    chartGroup.setElement(data);
                    break;
                }
                case 0x101C: {
                    GroupRecord rc = (GroupRecord) base;
                    // The label after this record is only peeked at, not consumed. The main loop
                    // visits it next as its own record, where a SeriesEntry element matches none
                    // of the 0x1007 targets.
                    LinkSpec group = new LinkSpec();
                    group.id = rc.getId();

                    if (recordAt(allRecords, i + 1) instanceof LabelRecord)
                        group.link = convertLabel((LabelRecord) allRecords.get(i + 1));

                    if (element instanceof SeriesEntry)
                        ((SeriesEntry) element).fillStyle = group;
                    break;
                }
                case 0x101D: {

                    ColumnRecord rc = (ColumnRecord) base;
                    short axisType = rc.getKind();
                    // The scan starts two records after the axis record, so the record right after
                    // it is never examined as a format source.
                    int index = i + 2;

                    do {

                        record = recordAt(allRecords, index);
                        // The scan stops at the first CellFormatRecord or ValueRangeRecord, or at the
                        // list end with null. Otherwise it ends on an EndRecord, which stays in
                        // `record`. The main loop still visits the records scanned here.
                        if (record == null || record instanceof CellFormatRecord || record instanceof ValueRangeRecord)
                            break;

                        index++;
                    }
                    while (!(record instanceof EndRecord));

                    // Kind 0 makes a category axis unless a ValueRangeRecord was found, in which case
                    // it makes an auto-scale axis. It is stored as yAxis, which link step 3
                    // titles.
                    if (axisType == 0) {

                        if (record instanceof CellFormatRecord) {
                            CellFormatRecord line = (CellFormatRecord) record;

                            current = new CategoryAxis(plotArea, (short) 0);
                            copyCellFormat((CategoryAxis) current, line);
                        }
                        else if (record instanceof ValueRangeRecord) {
                            ValueRangeRecord line = (ValueRangeRecord) record;

                            current = new AutoScaleAxis(plotArea, (short) 0);
                            copyTextFormat((AutoScaleAxis) current, line);
                        }
                        else
                            current = new CategoryAxis(plotArea, (short) 0);

                        plotArea.setLeftAxis(current);
                        yAxis = current;
                        element = current;
                    }
                    else if (axisType == 1) {

                        // Kind 1 always makes an auto-scale axis. Only a ValueRangeRecord found by
                        // the scan fills in its scale; a CellFormatRecord found there is ignored.
                        current = new AutoScaleAxis(plotArea, (short) 1);
                        if (record instanceof ValueRangeRecord) {
                            ValueRangeRecord line = (ValueRangeRecord) record;
                            copyTextFormat((AutoScaleAxis) current, line);
                        }

                        plotArea.setRightAxis(current);
                        xAxis = current;
                        element = current;
                    }
                    else if (axisType == 2) {

                        // For kind 2 the scan must end on a CellFormatRecord or ValueRangeRecord. Any
                        // other record fails the cast below.
                        if (record instanceof ValueRangeRecord) {
                            current = new AutoScaleAxis(plotArea, (short) axisType);
                            ValueRangeRecord line = (ValueRangeRecord) record;
                            copyTextFormat((AutoScaleAxis) current, line);
                        }
                        else {
                            current = new CategoryAxis(plotArea, (short) axisType);
                            CellFormatRecord line = (CellFormatRecord) record;
                            copyCellFormat((CategoryAxis) current, line);
                        }

                        // Kind 2 becomes the bottom axis and zAxis, which link step 7 titles.
                        plotArea.setBottomAxis(current);
                        zAxis = current;
                        element = current;
                    }
                    else
                        break;
                    // The new axis is pushed onto the block stack. Kinds other than 0, 1 and 2
                    // break out before this point, leaving the stack, current and element
                    // unchanged.
                    stack.add(current);
                    break;
                }
                case 0x101E: {

                    MarginRecord rc = (MarginRecord) base;

                    LineStyle interval = new LineStyle();
                    // The line style goes to the axis held in current, not to element, so an
                    // earlier 0x101D record must have set it. The four index values are narrowed
                    // to short.
                    interval.setDashIndex((short) rc.getDashIndex());
                    interval.setCapIndex((short) rc.getCapIndex());
                    interval.setJoinIndex((short) rc.getJoinIndex());
                    interval.setZScale((short) rc.getZScale());
                    interval.setColorValue(rc.getColorValue());
                    interval.setSmooth(rc.getSmoothed());
                    interval.setAntialiased(rc.getAntialiased());
                    interval.setHairline(rc.getHairline());
                    interval.setLineWidth(rc.getLineWidth());
                    interval.setAlpha(rc.getAlpha());
                    current.setDataLabels(interval);
                    break;
                }
                case 0x1021: {

                    SpacingRecord rc = (SpacingRecord) base;

                    AxisLabel label = new AxisLabel();
                    // A LabelRecord right after this record is consumed by i++. The main loop then
                    // does not also handle it as 0x1007 against the current element.
                    record = (BaseRecord) recordAt(allRecords, i + 1);
                    if (record instanceof LabelRecord) {
                        label.setContent(convertLabel((LabelRecord) record));
                        i++;
                    }

                    // Kinds 0 to 2 set the axis line and the major and minor gridlines. Kind 3 resets
                    // all lines and discards the label. Other kinds do nothing.
                    if (rc.getKind() == 0)
                        current.setTitleLabel(label);
                    else if (rc.getKind() == 1)
                        current.setMinorLabel(label);
                    else if (rc.getKind() == 2)
                        current.setMajorLabel(label);
                    else if (rc.getKind() == 3)
                        current.resetLines();
                    break;
                }
                case 0x1034: {

                    // A 0x1034 record removes the entry pushed by the matching 0x1033 and makes
                    // the new top current. Example: chart, begin [chart], series, begin [chart,
                    // series], end leaves [chart] with element chart. A second end empties the
                    // stack and leaves element unchanged.
                    if (!stack.isEmpty())
                        stack.remove(stack.size() - 1);
                    if (stack.size() > 0)
                        element = stack.get(stack.size() - 1);
                    break;
                }
                case 0x1033: {
                    // The object that was current when the block opened is pushed. That object
                    // becomes current again when the enclosing block ends.
                    stack.add(element);
                    break;
                }
                case 0x1024: {

                    ListRecord rc = (ListRecord) base;
                    Connector map = new Connector();
                    map.id = rc.getFirstIndex();

                    // Peeks at the next record and consumes it only if it is a ShapeStyleRecord.
                    // Otherwise i-- gives it back to the main loop.
                    record = recordAt(allRecords, ++i);
                    if (record instanceof ShapeStyleRecord) {
                        shape = convertShape((ShapeStyleRecord) record);
                        map.connector = shape;
                    }
                    else
                        i--;

                    if (element instanceof SeriesEntry) {
                        ((SeriesEntry) element).addAnnotation(map);
                        // Marks that the next step-4 link should be skipped; see the 0x1027 and
                        // 0x1051 cases.
                        backward = true;
                    }
                    else if (element instanceof Chart)
                        ((Chart) element).addAnnotation(map);

                    // Element moves to the shape only when one was consumed. Otherwise the chart
                    // or group stays current.
                    if (record instanceof ShapeStyleRecord)
                        element = shape;
                    break;
                }
                case 0x1025: {

                    ShapeStyleRecord rc = (ShapeStyleRecord) base;
                    // The shape becomes the legend model's anchor or the chart's footer box. It
                    // then becomes element, so 0x1026, 0x1027, 0x104F and 0x1032 records attach to
                    // it.
                    shape = convertShape(rc);

                    if (element instanceof SeriesListModel)
                        ((SeriesListModel) element).setAnchor(shape);
                    else if (element instanceof Chart)
                        ((Chart) element).setFooterBox(shape);
                    element = shape;
                    break;
                }
                case 0x1026: {

                    FontIndexRecord rc = (FontIndexRecord) base;
                    FontStyle style = new FontStyle();
                    // Name, height and colour are taken from the context's font at the record's
                    // index.
                    FontInfo font = context.getFont(rc.getFontIndex());

                    style.name = font.getFontName();
                    style.size = font.getFontHeight();
                    style.color = font.getColor();

                    // A colour that fails the validity test becomes 0. A valid colour that
                    // isTransparent accepts is replaced by the palette entry at that index; any
                    // other valid colour is kept as it is.
                    if (PaletteMatcher.isValidColor(style.color)) {
                        if (PaletteMatcher.isTransparent(style.color))
                            style.color = context.getPalette().getColor((short) style.color);
                    }
                    else
                        style.color = 0;

                    // Bold and underline are true only when the weight or underline value equals
                    // exactly 1.
                    style.bold = font.getBoldWeight() == 1;
                    style.italic = font.isItalic();
                    style.underline = font.getUnderline() == 1;

                    if (element instanceof PointStyle)
                        ((PointStyle) element).border = style;
                    else if (element instanceof Axis)
                        ((Axis) element).dataRange = style;

                    // A BorderRecord right after the font is consumed as the style's family.
                    // Otherwise i-- gives the record back.
                    record = recordAt(allRecords, ++i);
                    if (record instanceof BorderRecord) {
                        style.family = convertBorder((BorderRecord) record);
                    }
                    else
                        i--;

                    break;
                }
                case 0x1027: {

                    ((PointStyle) element).linked = true;
                    if (base instanceof LinkRecord) {

                        ScaleRecord link = convertLink((LinkRecord) record);
                        ((PointStyle) element).font = link;
                        // For step 4, start indexes the keyed points first and the plain points
                        // after them. Example: with 3 keyed points, start 1 styles keyed point 1,
                        // and start 4 styles getPoints() entry 1. A start past both lists only
                        // clears backward.
                        if (link.step == 4) {

                            chart.getPointsByKey();
                            int junk = chart.getPointsByKey().size();
                            // The continue skips the break and goes on to the next record, so this
                            // link's style is not applied to any point.
                            if (backward) {
                                backward = false;
                                continue;
                            }
                            else if (link.start < junk)
                                chart.getPoint(link.start).putStyle((PointStyle) element,
                                    link.end);
                            else if (link.start - junk < chart.getPoints().size())
                                ((Series) chart.getPoints().get(link.start - junk)).putStyle((PointStyle) element,
                                    link.end);
                            else
                                backward = false;
                        }
                        else if (link.step == 1) {

                            // For step 1, the title box holds the latest 0x100D text, and this
                            // element becomes the caption box.
                            SeriesLabel data = new SeriesLabel(chart);
                            data.setTitle(titleString);
                            chart.setTitleBox(data);
                            chart.captionBox = (PointStyle) element;
                        }
                    }
                    break;
                }
                case 0x1032: {

                    CellRefRecord rc = (CellRefRecord) base;
                    CellRef2 link = new CellRef2();
                    link.position = rc.getLayoutFlags();
                    link.printable = rc.getCellRow();
                    link.selectable = rc.getCellColumn();

                    // The reference goes to the chart legend, the frame's owner, the legend
                    // model's owner or a shape's fill, depending on element. It then becomes
                    // element.
                    if (element instanceof Chart)
                        ((Chart) element).setLegend(link);
                    else if (element instanceof LinkedShapeRecord)
                        ((LinkedShapeRecord) element).setOwner(link);
                    else if (element instanceof SeriesListModel)
                        ((SeriesListModel) element).setOwner(link);
                    else if (element instanceof PointStyle)
                        ((PointStyle) element).fill = link;
                    element = link;
                    break;
                }
                case 0x1035: {
                    // Makes the chart frame from the last 0x1002 record current again, so a
                    // following 0x1032 record becomes the frame's owner.
                    element = linkedShape;
                    break;
                }
                case 0x103A: {

                    SeriesFormatRecord rc = (SeriesFormatRecord) base;
                    SeriesStyle style = new SeriesStyle();
                    style.lineWidth = rc.getStrokeWidth();
                    style.fillIndex = rc.getFillIndex();
                    style.patternIndex = rc.getPatternIndex();
                    style.borderIndex = rc.getBorderIndex();
                    style.shadowColor = rc.getShadowColor();
                    style.visible = rc.getVisible();
                    style.shadow = rc.getShadow();
                    style.dashed = rc.getDashed();
                    style.rounded = rc.getRoundedEnds();
                    style.glow = rc.getGlow();
                    style.lineColor = rc.getHeight();
                    // The style goes to the current chart group whatever element is. Its lineColor
                    // comes from the record's height getter.
                    chartGroup.seriesStyle = style;
                    break;
                }
                case 0x103D: {
                    DropBarRecord rc = (DropBarRecord) base;

                    Binding binding = new Binding();
                    binding.cellIndex = rc.getCellIndex();
                    // The binding is added as an effect only under a SeriesEntry. It becomes
                    // element either way, so 0x1007, 0x100A and 0x1066 records can fill it.
                    if (element instanceof SeriesEntry)
                        ((SeriesEntry) element).addEffect(binding);
                    element = binding;
                    break;
                }
                case 0x103E: {

                    VisibilityRecord rc = (VisibilityRecord) base;
                    LegendFlagsRecord flags = new LegendFlagsRecord();
                    flags.labelVisible = rc.getEnabled();
                    flags.labelSelected = rc.getSelected();
                    chartGroup.setElement(flags);
                    break;
                }
                case 0x103F: {
                    BoxRecord rc = (BoxRecord) base;
                    FlipFlags flags = new FlipFlags();
                    flags.flipHorizontal = rc.getFlipHorizontal();
                    flags.flipVertical = rc.getFlipVertical();
                    chartGroup.setElement(flags);
                    break;
                }
                case 0x1040: {
                    NoteRecord rc = (NoteRecord) base;
                    AxisFlagsRecord flags = new AxisFlagsRecord();
                    flags.markerVisible = rc.getEnabled();
                    flags.markerSelected = rc.getSelected();
                    chartGroup.setElement(flags);
                    break;
                }
                case 0x1041: {
                    AxisRecordInfo rc = (AxisRecordInfo) base;
                    // Kind 0 makes the primary plot and any other kind the secondary. The kind is
                    // also kept as the tick step, which 0x1014 and 0x104F read back.
                    plotArea = new PlotArea();

                    plotArea.setX(rc.getX());
                    plotArea.setY(rc.getY());
                    plotArea.setWidth(rc.getWidth());
                    plotArea.setHeight(rc.getHeight());
                    plotArea.setTickStep(rc.getKind());

                    if (rc.getKind() == 0)
                        chart.setPrimaryPlot(plotArea);
                    else
                        chart.setSecondaryPlot(plotArea);
                    element = plotArea;
                    break;
                }
                case 0x1044: {
                    PrintRecord rc = (PrintRecord) base;
                    Options options = new Options();
                    options.showArea = rc.getShowArea();
                    options.showMarkers = rc.getShowPoints();
                    options.showLabels = rc.getShowLabels();
                    options.showLines = rc.getShowLines();
                    options.showValues = rc.getShowValues();
                    chart.setStyleOptions(options);
                    break;
                }
                case 0x1045: {
                    SeriesToChartRecord rc = (SeriesToChartRecord) base;
                    // Adds the current series to the chart at the record's target index.
                    chart.addPointToSeries(rc.getTargetIndex(), series);
                    break;
                }
                case 0x1046: {
                    // This id and 0x1064 are matched so they do nothing. Like ids without any
                    // case, they leave element and the stack unchanged.
                    break;
                }
                case 0x104A: {
                    SeriesParentRecord rc = (SeriesParentRecord) base;
                    seriesID = rc.getIndex();
                    break;
                }
                case 0x104B: {

                    TrendlineRecord rc = (TrendlineRecord) base;
                    Trendline model = new Trendline(rc.getType());
                    model.degree = rc.getDegree();
                    model.type = rc.getType();
                    model.seed = rc.getSeed();
                    model.lastTime = rc.getLastTime();
                    model.maxValue = rc.getMaxValue();
                    model.minValue = rc.getMinValue();
                    // The series lookup is one-based on seriesID. Example: a 0x104A index of 3
                    // gives getPoint(2). The current series then gets the trendline and is added
                    // to the chart's points.
                    model.series = chart.getPoint((short) (seriesID - 1));
                    series.setTrendline(model);
                    chart.addPoint(series);
                    break;
                }
                case 0x104F: {
                    PositionRecord rc = (PositionRecord) base;
                    RectRecord bound = new RectRecord();
                    bound.left = rc.getBoundsLeft();
                    bound.top = rc.getBoundsTop();
                    bound.right = rc.getBoundsRight();
                    bound.bottom = rc.getBoundsBottom();
                    bound.width = rc.getBoundsWidth();
                    bound.height = rc.getBoundsHeight();

                    if (element instanceof PlotArea) {
                        // A plot area with tick step 0 fills the frame's first bounds; any other
                        // fills the second bounds.
                        if (((PlotArea) element).getTickStep() == 0)
                            chart.getFrame().firstBounds = bound;
                        else
                            chart.getFrame().secondBounds = bound;
                    }
                    else if (element instanceof SeriesListModel)
                        ((SeriesListModel) element).bounds = bound;
                    else if (element instanceof PointStyle)
                        ((PointStyle) element).stroke = bound;
                    break;
                }
                case 0x1051: {

                    BorderRecord rc = (BorderRecord) base;
                    byte location = rc.getLocation();
                    // Location 0 ties a formula to a following link or text record. Other
                    // locations only set a data source on a Series element.
                    if (location == 0) {

                        if (element instanceof PointStyle) {
                            // Peeks at the next record and consumes it only if it is a LinkRecord,
                            // so the main loop skips that link. Step 1 makes a chart title sourced
                            // from this formula.
                            record = recordAt(allRecords, ++i);
                            if (record instanceof LinkRecord) {

                                short type = ((LinkRecord) record).getStep();
                                if (type == 1) {

                                    SeriesRecord frame = convertBorder(rc);
                                    SeriesLabel data = new SeriesLabel(chart);
                                    data.setSource(frame);
                                    chart.setTitleBox(data);
                                }
                                else if (type == 4) {

                                    ScaleRecord link = convertLink((LinkRecord) record);
                                    ((PointStyle) element).linked = true;
                                    ((PointStyle) element).font = link;

                                    chart.getPointsByKey();
                                    int junk = chart.getPointsByKey().size();
                                    // Same skip and point mapping as the step-4 branch of the
                                    // 0x1027 case.
                                    if (backward) {
                                        backward = false;
                                        continue;
                                    }
                                    else if (link.start < junk)
                                        chart.getPoint(link.start).putStyle((PointStyle) element,
                                            link.end);
                                    else if (link.start - junk < chart.getPoints().size())
                                        ((Series) chart.getPoints().get(link.start - junk)).putStyle((PointStyle) element,
                                            link.end);
                                    else
                                        backward = false;
                                }
                            }
                            else
                                i--;
                        }
                        else if (element instanceof Series) {

                            // Consumes a following TextRecord as the series label, so case 0x100D
                            // never sees that text. Any other record is given back with i--.
                            record = recordAt(allRecords, ++i);
                            if (record instanceof TextRecord) {

                                SeriesRecord frame = convertBorder(rc);
                                SeriesLabel data = new SeriesLabel(chart);
                                data.setTitle(((TextRecord) record).getText());
                                data.setSource(frame);
                                ((Series) element).setLabel(data);
                            }
                            else
                                i--;
                        }
                    }
                    else if (element instanceof Series) {

                        // Location 2 sets the X source, 1 the Y source and 3 the Z source of the
                        // current series, each with a back-reference to the series. Any other
                        // location drops the frame.
                        SeriesRecord frame = convertBorder(rc);
                        if (location == 2) {
                            series.setXSource(frame);
                            frame.setSourceEntry(series);
                        }
                        else if (location == 1) {
                            series.setYSource(frame);
                            frame.setSourceEntry(series);
                        }
                        else if (location == 3) {
                            series.setZSource(frame);
                            frame.setSourceEntry(series);
                        }
                    }
                    break;
                }
                case 0x1062:
                    // The scale applies to the axis held in current, and only when that axis is a
                    // category axis.
                    if (current instanceof CategoryAxis) {

                        CategoryAxis line = (CategoryAxis) current;
                        CellStyleRecord rc = (CellStyleRecord) base;
                        line.setMinValue(rc.getMinimum());
                        line.setMaxValue(rc.getMaximum());
                        line.setMajorUnit(rc.getMajorUnit());
                        line.setMinorUnit(rc.getMinorUnit());
                        line.setBaseUnit(rc.getBaseUnit());
                        line.setPeriodType(rc.getMajorTimeUnit());
                        line.setMinorTimeUnit(rc.getMinorTimeUnit());
                        line.setCrossDate(rc.getCrossDate());
                        line.setMinAuto(rc.getAutoMinimum());
                        line.setMaxAuto(rc.getAutoMaximum());
                        line.setMajorUnitAuto(rc.getAutoMajorUnit());
                        line.setAutoMinorUnit(rc.getAutoMinorUnit());
                        line.setAutoBaseUnit(rc.getAutoBaseUnit());
                        line.setAutoLabel(rc.getAutoCrossDate());
                        line.setDateAxis(rc.getDateAxis());
                        line.setAutoDetect(rc.getAutoDate());
                    }
                    break;
                case 0x105D: {

                    ValueRecord2 rc = (ValueRecord2) base;
                    // The element must be a CellStyle here, since the cast is unchecked. The
                    // record's shown and locked flags are stored as dateAxis and hidden.
                    Flags flags = new Flags();
                    flags.stacked = rc.getStacked();
                    flags.dateAxis = rc.getShown();
                    flags.hidden = rc.getLocked();
                    ((CellStyle) element).setAlignment(flags);
                    break;
                }
                case 0x1061: {

                    WindowRecord rc = (WindowRecord) base;
                    // Nine window fields are copied across under new names and attached to the
                    // current chart group.
                    DataPointStyle data = new DataPointStyle();
                    data.dataType = rc.getFirstRow();
                    data.dataFormat = rc.getFirstColumn();
                    data.startRow = rc.getLastRow();
                    data.endRow = rc.getLastColumn();
                    data.startColumn = rc.getScrollX();
                    data.endColumn = rc.getScrollY();
                    data.stepSize = rc.getCellPosition();
                    data.scaleFactor = rc.getSplitPosition();
                    data.hasData = rc.getEnabled();
                    chartGroup.setElement(data);
                    break;
                }
                case 0x1063: {

                    ViewRecord2 rc = (ViewRecord2) base;
                    NoteBlock note = new NoteBlock();
                    note.hidden = rc.getNoteHidden();
                    note.bordered = rc.getBordered();
                    note.shaded = rc.getShaded();
                    note.underlined = rc.getUnderlined();
                    // The note block becomes the chart overlay and then element. A following
                    // 0x1015 record then sets its block.
                    chart.setOverlay(note);
                    element = note;
                    break;
                }
                case 0x1064: {
                    break;
                }
                case 0x1066: {

                    DataBlockRecord rc = (DataBlockRecord) base;

                    ShapeProperties image = new ShapeProperties();
                    if (decoder == null) {
                        decoder = new DefaultRecordFactory();
                    }

                    // Collects this record's bytes. The loop below appends each following
                    // DataBlockRecord or ContinueRecord until another record type or the list end
                    // is reached.
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    stream.write(rc.getData(), 0, rc.getData().length);

                    while (true) {
                        Relation nextRecord = recordAt(allRecords, i + 1);
                        // Once no continuation follows, the assembled bytes are decoded and the
                        // resulting image is assigned to the first matching element type. With any
                        // other element the image is dropped.
                        if (!(nextRecord instanceof DataBlockRecord) && !(nextRecord instanceof ContinueRecord)) {
                            byte[] bytes = stream.toByteArray();
                            System.arraycopy(bytes, 0, headerBytes, 0, Math.min(bytes.length, headerBytes.length));
                            // createRecord picks the record type from the bytes. Decoding errors
                            // are swallowed, so a partly decoded record is still examined.
                            BlipRecord junk = decoder.createRecord(bytes, 0);

                            try {
                                junk.decode(bytes, 0, decoder);
                                stream.close();
                            }
                            catch (Exception ex) {
                                /* malformed data is ignored */
                            }

                            // Only a ChangeListener3 yields properties. Otherwise the image is
                            // assigned empty.
                            if (junk instanceof ChangeListener3) {
                                List map = ((ChangeListener3) junk).getProperties();
                                // i2 is the last written slot of colorMap and is pre-incremented.
                                // Each entry writes a colour and then a position.
                                int i2 = -1;
                                Integer key = Integer.valueOf(0);

                                Iterator iterator = map.iterator();
                                while (iterator.hasNext()) {

                                    // Properties are applied in list order, so a later property
                                    // with the same number overwrites an earlier one.
                                    ShapeProperty builder = (ShapeProperty) iterator.next();
                                    key = Integer.valueOf(builder.getPropertyNumber());
                                    if (builder instanceof IntProperty) {
                                        image.setValue(key, Integer.valueOf(((IntProperty) builder).getIntValue()));
                                    }
                                    // The drawing reader keeps array properties as complex binary
                                    // ones; the fill's shade colours are the array here.
                                    else if (builder instanceof BinaryProperty && key.intValue() == StyleIds.PlotColorId) {
                                        byte[] bytes2 = ((BinaryProperty) builder).getBytes();
                                        /* complex property */
                                        if (builder.isComplex()) {

                                            /* convert color and transparency */
                                            Integer size = Integer.valueOf((bytes2.length - 6) / 8);
                                            /* size of color map */
                                            int[] colorMap = new int[size.intValue() * 2];
                                            for (int p = 6; p + 7 < bytes2.length; p += 8) {

                                                // Builds a 24-bit value from bytes p, p+1 and p+2,
                                                // low byte first. Example: 0x10, 0x20, 0x30 give
                                                // 0x302010.
                                                int tempValue = bytes2[p] & 255 | (bytes2[p + 2] << 16 & 16711680 | bytes2[p + 1] << 8 & '\uff00');
                                                int color;
                                                // When byte p+3 equals 8, the low byte of the value
                                                // indexes the chart palette. Otherwise
                                                // resolveColorIndex is tried first, with toArgbColor
                                                // as the fallback when its top byte is zero.
                                                if ((bytes2[p + 3] << 24 & -16777216) != 0x8000000) {
                                                    color = ColorTables.resolveColorIndex(tempValue);
                                                    if ((color & -16777216) == 0)
                                                        color = ColorTables.toArgbColor(tempValue);
                                                }
                                                else
                                                    color = chart.getPalette().getColor((short) (tempValue & 255));

                                                /* parse position and transparency */
                                                int position = bytes2[p + 7] << 8 & '\uff00' | bytes2[p + 6] & 255;
                                                if (position > 0)
                                                    position = 65536;
                                                else {
                                                    position = bytes2[p + 5] << 8 & '\uff00' | bytes2[p + 4] & 255;
                                                }
                                                colorMap[++i2] = color;
                                                colorMap[++i2] = position;
                                            }
                                            image.setValue(key, colorMap);
                                        }
                                    }
                                    else if (builder instanceof BinaryProperty) {

                                        BinaryProperty blob = (BinaryProperty) builder;
                                        byte[] bytes2 = blob.getBytes();
                                        image.setValue(key, bytes2);
                                        /* decoding image bitmap */
                                        if (((Integer) image.getValue(Integer.valueOf(StyleIds.LabelFontId))).intValue() == 1) {

                                            Integer mask = ChartBitmaps.resolveColor(chart, (Integer) image.getValue(Integer.valueOf(StyleIds.TitleFontId)));
                                            mask = mask == null ? Integer.valueOf(16777215) : mask;
                                            Integer high = ChartBitmaps.resolveColor(chart, (Integer) image.getValue(Integer.valueOf(StyleIds.BackgroundId)));
                                            high = high == null ? Integer.valueOf(0) : high;
                                            image.setValue(Integer.valueOf(key.intValue() + 1044480), ChartBitmaps.decodeResizedBitmap(bytes2, mask.intValue(), high.intValue()));
                                        }

                                    }
                                    else
                                        image.setValue(key, ((BinaryProperty) builder).getBytes());
                                }
                            }
                            /* assign image properties */
                            if (element instanceof CellStyle)
                                ((CellStyle) element).setShade(image);
                            else if (element instanceof CellRef2)
                                ((CellRef2) element).setShade(image);
                            else if (element instanceof Binding)
                                ((Binding) element).shade = image;
                            else if (element instanceof CategoryAxis)
                                ((CategoryAxis) element).setTickFormat(image);
                            else if (element instanceof AutoScaleAxis)
                                ((AutoScaleAxis) element).setTickFormat(image);
                            // Leaves the gathering loop. i then points at the last block record
                            // consumed.
                            break;
                        }

                        byte[] segment;
                        // get(i + 1) is in range here because recordAt has just returned one of
                        // the two block types.
                        if (allRecords.get(i + 1) instanceof DataBlockRecord)
                            segment = ((DataBlockRecord) allRecords.get(i + 1)).getData();
                        else
                            segment = ((ContinueRecord) allRecords.get(i + 1)).getData();
                        stream.write(segment, 0, segment.length);

                        // Consumes the continuation, so the main loop does not treat it as a new
                        // 0x1066 record.
                        i++;
                    }
                    break;
                }
            }
        }

        // Runs after every axis and section exists, so the division sees the final scale values.
        normalizePercentages(chart);

        chart.getAppearance().theme = context.getTheme();
        return chart;
    }

    private static Relation recordAt(List<Relation> records, int index) {
        // Returns null for an index outside the list, including -1 and size(). That lets
        // look-ahead and look-behind cases test with instanceof.
        return index >= 0 && index < records.size() ? records.get(index) : null;
    }

    private static ValueRecord convertLabel(LabelRecord rc) {

        // Copies the six label fields into a new ValueRecord. Callers attach it as a link or a
        // label content.
        ValueRecord label = new ValueRecord();
        label.setWidth(rc.getLineColor());
        label.setHeight(rc.getLinePattern());
        label.setDepth(rc.getLineWeight());
        label.setVisible(rc.getAutoFormat());
        label.setEnabled(rc.getEmphasis());
        label.setStyle(rc.getColorIndex());
        return label;
    }

    private static SeriesRecord convertBorder(BorderRecord rc) {

        // The formula points are read from the whole text-flags byte array. Location, placement,
        // alignment and the auto-text flag are copied as they are.
        SeriesRecord frame = new SeriesRecord();
        frame.setDataType(rc.getLocation());
        frame.setDataFormat(rc.getPlacement());
        frame.setIndex(rc.getTextAlignment());
        frame.setReversed(rc.getAutoText());
        frame.setPoints(FormulaToken.readTokens(rc.getTextFlags().length, rc.getTextFlags()));
        return frame;
    }

    /**
     * start picks the series for step 4, and end is passed unchanged to putStyle.
     */
    private static ScaleRecord convertLink(LinkRecord rc) {

        ScaleRecord link = new ScaleRecord();
        link.step = rc.getStep();
        link.start = rc.getStart();
        link.end = rc.getEnd();
        return link;
    }

    private static PointStyle convertShape(final ShapeStyleRecord rc) {

        // Copies every record field into a new PointStyle, narrowing the width and height scales
        // to short.
        PointStyle shape = new PointStyle();
        shape.widthScale = (short) rc.getWidthScale();
        shape.heightScale = (short) rc.getHeightScale();
        shape.x = rc.getX();
        shape.y = rc.getY();
        shape.markerSize = rc.getWidth();
        shape.markerShape = rc.getHeight();
        shape.labelIndex = rc.getLabelIndex();
        shape.groupIndex = rc.getGroupIndex();
        shape.zScale = rc.getDepthScale();
        shape.filled = rc.getFilled();
        shape.animated = rc.getAnimated();
        shape.shadowed = rc.getShadowed();
        shape.rounded = rc.getRoundedCorners();
        shape.visibleMarker = rc.getVaryColors();
        shape.outlined = rc.getOutlined();
        shape.visibleLine = rc.getShowMarkers();
        shape.draggable = rc.getDraggable();
        shape.visibleLabel = rc.getShowLabel();
        shape.dashed = rc.getSmooth();
        shape.selectable = rc.getSelectable();
        shape.seriesIndex = rc.getSeriesIndex();
        return shape;
    }

    private static void copyCellFormat(CategoryAxis line, CellFormatRecord rc) {

        // Sets the category axis crossing, label and mark intervals, between flag,
        // crossing-at-maximum and reversal from the format record.
        line.setCrossPoint(rc.getCrossDate());
        line.setLabelSkip(rc.getLabelInterval());
        line.setLabelStep(rc.getMarkInterval());
        line.setBetween(rc.getBetween());
        line.setInvertAxis(rc.getMaxCross());
        line.setReversed(rc.getReversed());

    }

    private static void copyTextFormat(AutoScaleAxis line, ValueRangeRecord rc) {

        // Copies the scale and its auto flags. normalizePercentages may later divide the five
        // numeric values by 100.
        line.minValue = rc.getScaleMinimum();
        line.maxValue = rc.getScaleMaximum();
        line.majorStep = rc.getScaleMajorUnit();
        line.halfStep = rc.getScaleMinorUnit();
        line.origin = rc.getScaleCross();
        line.autoMin = rc.getScaleAutoMinimum();
        line.autoMax = rc.getScaleAutoMaximum();
        line.autoStep = rc.getScaleAutoMajor();
        line.autoHalfStep = rc.getScaleAutoMinor();
        line.originAtZero = rc.getScaleAutoCross();
        line.logScale = rc.getLogScale();
        line.reversed = rc.getScaleReversed();
        line.originAtZero = rc.getScaleAutoCross();
    }

    private static void normalizePercentages(Chart sheet) {

        // Only sections whose style reports a smooth line are rescaled. Each one rescales the left
        // and right auto-scale axes of its own plot area.
        for (Map.Entry<Short, Section> iterator : sheet.getSeriesMap().entrySet()) {

            Section section = iterator.getValue();
            if (section.getStyle().isSmoothLine()) {

                PlotArea area = null;
                // Section type 0, copied from the plot area kind in case 0x1014, picks the primary
                // plot; any other type picks the secondary.
                if (section.getType() == 0)
                    area = sheet.getPrimaryPlot();
                else
                    area = sheet.getSecondaryPlot();
                if (area != null) {

                    Axis line = area.getLeftAxis();
                    if (line instanceof AutoScaleAxis) {
                        AutoScaleAxis scale = (AutoScaleAxis) line;
                        // Divides the scale by 100, for example a maximum of 100 becomes 1.0 and a
                        // major step of 25 becomes 0.25. The division runs once per qualifying
                        // section, so two such sections on one plot area divide the same axis
                        // twice.
                        scale.maxValue /= 100D;
                        scale.minValue /= 100D;
                        scale.origin /= 100D;
                        scale.majorStep /= 100D;
                        scale.halfStep /= 100D;
                    }

                    line = area.getRightAxis();
                    if (line instanceof AutoScaleAxis) {
                        AutoScaleAxis scale = (AutoScaleAxis) line;
                        scale.maxValue /= 100D;
                        scale.minValue /= 100D;
                        scale.origin /= 100D;
                        scale.majorStep /= 100D;
                        scale.halfStep /= 100D;
                    }
                }
            }
        }
    }

}
