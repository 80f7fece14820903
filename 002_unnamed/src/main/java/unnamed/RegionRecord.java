/*
 * Skips the region record's whole payload. Applying it stores a NoopHandler under key -1 in the
 * drawer's command table, so that slot holds a command whose execute does nothing.
 */
package unnamed;

import java.io.IOException;

/**
 * Creates a region; its data is skipped and a no-op command is registered
 */
public final class RegionRecord extends WmfRecord {
    NoopHandler regionData;

    @Override public final  WmfRecord readRecord(final WmfReader reader, final int size) throws IOException {
        var out=new RegionRecord();
        // Skipping size bytes keeps the reader aligned with the next record, even though no region
        // data is kept.
        reader.skip(size);
        out.regionData=new NoopHandler();
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvasDrawer) {
        canvasDrawer.getCommandTable().put(-1,regionData);
    }

    @Override public final String toString() {
        return "CreateRegion";
    }

    /**
     * This is an inner, non-static class, so each instance holds a reference to its enclosing
     * RegionRecord.
     */
    public final class NoopHandler implements Command2 {

        @Override public final void execute(final RenderContext2 context) {
            //doNothing yet
        }
    }
}
