/*
 * Chart shape that pairs a chart data record with a Chart drawable. The drawable is built in
 * setChartData unless one is already set, and it is refreshed lazily while dirty is true. When the
 * shape is written, the base records come first and then the chart data, initialized from the
 * drawable.
 */
package unnamed;

import java.util.List;

public final class ChartShape extends ShapeBase2 {

    private Workbook3 chartData;
    private Chart drawable;
    /**
     * Starts true, so the first getDrawable or scale call triggers a refresh; markDirty sets it
     * again.
     */
    public boolean dirty;
    private byte mode;

    public ChartShape(Container cRecord) {
        super(cRecord);
        this.chartData = null;
        this.drawable = null;
        this.dirty = true;
        this.mode = (byte) 0;
    }

    /**
     * Calls accept(null) on the drawable once per dirty period and then clears the flag; the
     * drawable must be non-null by then.
     */
    private void flushDrawable() {
        if (this.dirty) {
            this.drawable.accept(null);
            this.dirty = false;
        }
    }

    @Override
    public final int getDepth() {
        return 5;
    }

    public final void setMode(byte b) {
        this.mode = b;
    }

    public final void setChartData(Workbook3 chartBuilder) {
        this.chartData = chartBuilder;
        // An existing drawable, such as the one addChart sets through setDrawable, is kept; only a
        // missing one is built. Mode 0 uses a SheetModel context, mode 2 a WorkbookFormatContext,
        // and any other mode passes null to buildSheet.
        if (this.drawable == null) {
            FormatContext formatContext = null;
            Workbook2 workbookHd = chartBuilder.getWorkbook().getWorkbook();
            if (this.mode == 0) {
                formatContext = new SheetModel(workbookHd, chartBuilder);
            } else if (this.mode == 2) {
                formatContext = new WorkbookFormatContext(workbookHd, chartBuilder);
            }
            this.drawable = SheetBuilder.buildSheet(chartBuilder, formatContext);
        }
    }

    @Override
    public final void appendRecordsAt(List<Relation> records, ShapeTreeRef shapeTreeRef, int nextId) {
        // The shape records are added first so that the chart data record follows them in the
        // list.
        super.appendRecordsAt(records, shapeTreeRef, nextId);
        this.chartData.initialize(this.drawable, this.drawable.getContext());
        records.add(this.chartData);
    }

    @Override
    public final void scale(float columnFactor, float rowFactor) {
        flushDrawable();
        this.drawable.layout(columnFactor, rowFactor);
    }

    public final Workbook3 getChartData() {
        return this.chartData;
    }

    public final void markDirty() {
        this.dirty = true;
    }

    public final void setDrawable(Chart chartDrawable) {
        this.drawable = chartDrawable;
    }

    public final Chart getDrawable() {
        flushDrawable();
        return this.drawable;
    }

    @Override
    public final void appendRecords(List<Relation> records) {
        super.appendRecords(records);
        this.chartData.initialize(this.drawable, this.drawable.getContext());
        records.add(this.chartData);
    }
}
