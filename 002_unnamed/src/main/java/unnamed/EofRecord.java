/*
 * readRecord consumes nothing and returns null instead of a record, so its callers must accept a
 * null result; apply draws nothing.
 */
package unnamed;

import java.io.IOException;

public final class EofRecord extends WmfRecord {
    @Override public final  WmfRecord readRecord(final WmfReader reader, final int numArg) throws IOException {
        return null;
    }

    @Override public final void apply(final CanvasDrawer2 canvasDrawer) {
    }

    @Override public final String toString() {
        return "EOF";
    }
}
