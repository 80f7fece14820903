/*
 * Builds the list of entries a chart shows, each a SeriesKey holding a series, an index, a name
 * and a key type. accept ignores its visitor and refills the items from the source Chart's section
 * map and point list; buildItem turns one visible series of a section into an entry. A lone
 * section whose style element is an AxisLineRecord or DataPointStyle yields one Bar entry per
 * value. Otherwise each section's series are added in forward or reverse order, then one Area
 * entry per chart point. The remaining fields are plain state behind accessors, untouched by the
 * rebuild.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Legend-style entry list for a Chart. It is rebuilt from the source on every accept, so
 * setters elsewhere do not touch the items.
 */
public final class SeriesListModel extends ChartElement
{
    private CellRef2 owner;
    private PointStyle anchor;
    private boolean locked;
    private boolean selectable;
    private boolean hidden;
    private boolean selected;
    private int leftOffset;
    private int topOffset;
    private int rightOffset;
    private int bottomOffset;
    public RectRecord bounds;
    private byte type;
    /**
     * printable and enabled start true and mode starts at 1; every other flag and offset starts
     * false or zero.
     */
    private boolean printable = true;
    private boolean enabled = true;
    private byte mode = 1;
    /**
     * Same list object for the model's lifetime: accept clears and refills it in place, so a list
     * obtained from getItems reflects the latest rebuild.
     */
    private List<SeriesKey> items = new ArrayList<SeriesKey>();
    /**
     * Chart the items are rebuilt from; accept reads it on every call, so it must be non-null by
     * then.
     */
    private Chart source;

    public SeriesListModel(Chart source)
    {
        this.source = source;
    }

    /**
     * Builds one entry for the series at position pixelOffset of sourcePoints. When the series has
     * a default-axis style, its column span replaces the position as the index, and its link's
     * height becomes the selector. Example: position 2 with no style gives index 2 and selector 0,
     * so the key type stays defaultType.
     */
    private static SeriesKey buildItem(List<Series> sourcePoints, short pixelOffset, ChartElement sourceEntry, byte defaultType)
    {
        short index = pixelOffset;
        Series point = sourcePoints.get(pixelOffset);
        SeriesKey item = new SeriesKey();
        item.point = point;
        ValueRecord value = null;
        CellStyle style = point.getDefaultAxis();
        if (style != null)
        {
            index = style.getColumnSpan();
            value = style.getLink();
        }
        item.index = index;
        item.name = point.getTitle();
        short selector = value != null ? value.getHeight() : 0;
        // Radar applies when the element is a FlagsRecord or a non-numeric DataPointRecord and the
        // selector is 5; any other case keeps defaultType.
        boolean radar = sourceEntry instanceof FlagsRecord && selector == 5;
        byte keyType = radar ? ChartType.Radar : defaultType;
        boolean filter = sourceEntry instanceof DataPointRecord && !((DataPointRecord)sourceEntry).numeric && selector == 5;
        item.keyType = filter ? ChartType.Radar : keyType;
        return item;
    }

    @Override
    public final void accept(Visitor visitor)
    {
        // Cleared first so each call starts from an empty list; entries from an earlier call never
        // survive.
        items.clear();
        Map<Short,Section> series = source.getSeriesMap();
        List<Series> points = source.getPoints();
        // The per-value layout is tried only when there is exactly one section, so the loop below
        // runs at most once.
        if (series.size() == 1)
        {
            short labelBase = 1;
            Iterator<Short> keys;
            keys = series.keySet().iterator();
            while (keys.hasNext())
            {
                Short key = keys.next();
                Section section = series.get(key);
                ChartElement entry = section.getStyle().getElement();
                // Only these two element types take this path; any other lone section falls
                // through to the general per-series listing.
                if ((entry instanceof AxisLineRecord) || (entry instanceof DataPointStyle))
                {
                    List<Series> sectionPoints = section.getVisibleCells();
                    // With no visible series, break leaves the loop and the general path runs,
                    // which adds no section entries but still appends the Area entries.
                    if (sectionPoints.size() == 0) break;
                    Series point0 = sectionPoints.get(0);
                    // One entry per Y value of the first visible series; other visible series in
                    // the section are not listed.
                    int count = point0.getYSource().getValues().size();
                    List labels = point0.getXSource().getLabels();
                    for (short labelIndex = 0; labelIndex < count; ++labelIndex)
                    {
                        // Labels supply names by position; past their end the name is the 1-based
                        // position as text. Example: two labels and four values give the two
                        // labels, then "3" and "4".
                        String name = labelIndex < labels.size() ? (String)labels.get(labelIndex) : "" + (int)(labelIndex + labelBase);
                        SeriesKey item = new SeriesKey();
                        item.point = point0;
                        item.index = labelIndex;
                        item.name = name;
                        item.keyType = ChartType.Bar;
                        items.add(item);
                    }
                    // Returning here skips both the per-series entries and the trailing Area
                    // entries.
                    return;
                }
            }
        }
        byte defaultType = ChartType.Bar;
        // Each section sets its own default type from its element class. AxisLineRecord,
        // DataPointStyle and AxisFlagsRecord give Bar; FlagsRecord and LegendFlagsRecord give
        // Scatter. DataPointRecord gives Line when numeric and Scatter otherwise, and anything
        // else gives Bar.
        for (Short key : series.keySet())
        {
            Section section = series.get(key);
            ChartElement entry = section.getStyle().getElement();
            List<Series> sectionPoints = section.getVisibleCells();
            if ((entry instanceof AxisLineRecord) || (entry instanceof DataPointStyle))
            {
                defaultType = ChartType.Bar;
            }
            else if (entry instanceof AxisFlagsRecord)
            {
                defaultType = ChartType.Bar;
            }
            else if (entry instanceof FlagsRecord)
            {
                defaultType = ChartType.Scatter;
            }
            else if (entry instanceof LegendFlagsRecord)
            {
                defaultType = ChartType.Scatter;
            }
            else if (entry instanceof DataPointRecord)
            {
                byte n_type = ((DataPointRecord)entry).numeric ? ChartType.Line : ChartType.Scatter;
                defaultType = n_type;
            }
            else
            {
                defaultType = ChartType.Bar;
            }
            // The size is narrowed to short to match the short positions buildItem takes.
            short count = (short)sectionPoints.size();
            // Reverse order applies when a MarkerStyle shows exactly one of marker and line, when
            // a FlagsRecord is fixed, or when a SeriesFlags shows its line; any other element
            // keeps forward order.
            boolean offsetFromTop = entry instanceof MarkerStyle ? ((MarkerStyle)entry).isShowMarker() != ((MarkerStyle)entry).isShowLine() : entry instanceof FlagsRecord ? ((FlagsRecord)entry).isFixed() : entry instanceof SeriesFlags && ((SeriesFlags)entry).showLine;
            if (offsetFromTop != false)
            {
                // Walks from the last position down; with three visible series it adds positions
                // 2, 1, 0, and with none the body never runs.
                for (short i = (short)(count - 1); i >= 0; i = (short)(i - 1))
                {
                    SeriesKey item = SeriesListModel.buildItem(sectionPoints, i, entry, defaultType);
                    items.add(item);
                }
                // Skips the forward loop so the section is not listed twice.
                continue;
            }
            for (short i = 0; i < count; i = (short)(i + 1))
            {
                SeriesKey item = SeriesListModel.buildItem(sectionPoints, i, entry, defaultType);
                items.add(item);
            }
        }
        // Every chart point, in list order, is appended after all section entries as an Area entry
        // with no index.
        for (Series point : points)
        {
            String name = point.getTitle();
            if (name == null)
            {
                // Untitled points get EditConstants.strKeyT followed by their 1-based column, so
                // column 0 gives strKeyT plus "1". The default axis is read without a null check,
                // so an untitled point must have one.
                name = EditConstants.strKeyT + String.valueOf(point.getDefaultAxis().getColumn() + 1);
            }
            SeriesKey item = new SeriesKey();
            item.point = point;
            item.index = null;
            item.name = name;
            item.keyType = ChartType.Area;
            items.add(item);
        }
    }

    public final void setOwner(CellRef2 owner)
    {
        this.owner = owner;
    }

    public final void setLocked(boolean locked)
    {
        this.locked = locked;
    }

    public final void setPrintable(boolean printable)
    {
        this.printable = printable;
    }

    public final void setSelectable(boolean selectable)
    {
        this.selectable = selectable;
    }

    public final void setHidden(boolean hidden)
    {
        this.hidden = hidden;
    }

    public final void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public final void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    public final void setAnchor(PointStyle anchor)
    {
        this.anchor = anchor;
    }

    public final void setLeftOffset(int leftOffset)
    {
        this.leftOffset = leftOffset;
    }

    public final void setTopOffset(int topOffset)
    {
        this.topOffset = topOffset;
    }

    public final void setRightOffset(int rightOffset)
    {
        this.rightOffset = rightOffset;
    }

    public final void setBottomOffset(int bottomOffset)
    {
        this.bottomOffset = bottomOffset;
    }

    public final void setMode(byte mode)
    {
        this.mode = mode;
    }

    public final void setType(byte type)
    {
        this.type = type;
    }

    public final CellRef2 getOwner()
    {
        return owner;
    }

    public final boolean isHidden()
    {
        return hidden;
    }

    public final boolean isEnabled()
    {
        return enabled;
    }

    public final boolean isSelected()
    {
        return selected;
    }

    public final int getLeftOffset()
    {
        return leftOffset;
    }

    public final int getTopOffset()
    {
        return topOffset;
    }

    public final int getRightOffset()
    {
        return rightOffset;
    }

    public final int getBottomOffset()
    {
        return bottomOffset;
    }

    public final byte getMode()
    {
        return mode;
    }

    public final byte getType()
    {
        return type;
    }

    public final PointStyle getAnchor()
    {
        return anchor;
    }

    /**
     * Returns the live list, not a copy; callers that change it change the model until the next
     * accept.
     */
    public final List<SeriesKey> getItems()
    {
        return items;
    }

    public final Chart getSource()
    {
        return source;
    }

    public final boolean isLocked()
    {
        return locked;
    }

    public final boolean isPrintable()
    {
        return printable;
    }

    public final boolean isSelectable()
    {
        return selectable;
    }
}
