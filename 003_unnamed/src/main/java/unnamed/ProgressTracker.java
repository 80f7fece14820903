/*
 * Keeps whole-percent progress for a job of known total size and passes start, finish and workbook
 * events to an optional EditableSource callback. Each event method does nothing when the callback
 * is null.
 */
package unnamed;

public final class ProgressTracker {
    private EditableSource callback;
    private long unitSize;
    private long accumulated;
    private long percent;

    public ProgressTracker(final EditableSource callback, final int totalSize) {
        this.callback = callback;
        // One percent is the total divided by 100, rounded down, but never below 1. A total of 250
        // gives 2 and a total of 50 gives 1, so percent can pass 100 when the total is under 200.
        this.unitSize = Math.max(1L, totalSize / 100);
        this.accumulated = 0L;
        this.percent = 0L;
    }

    public final void addProgress(final long size) {
        this.accumulated += size;
        final long percent = this.accumulated / this.unitSize;
        // Percent only ever rises, so a negative size lowers accumulated but leaves the stored
        // percent as it was.
        if (percent > this.percent) {
            this.percent = percent;
        }
    }

    public final void finish() {
        this.percent = 100L;
        if (this.callback != null) {
            if (this.percent < 100L) {
                this.percent = 100L;
            }
            this.callback.end();
        }
    }

    public final void notifyStart() {
        if (this.callback != null) {
            this.callback.begin();
        }
    }

    public final void notifyWorkbook(final Workbook2 workbook) {
        if (this.callback != null) {
            this.callback.setValue(workbook);
        }
    }

    public final void onSheetCount(final int count) {
        if (this.callback != null) {
            final EditableSource callback = this.callback;
        }
    }
}
