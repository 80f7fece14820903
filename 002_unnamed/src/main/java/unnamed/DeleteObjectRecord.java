/*
 * Reads an unsigned object index and, when applied, replaces the drawer's command table entry at
 * that index with null.
 */
package unnamed;

import java.io.IOException;

/**
 * Delete a Style
 */
public final class DeleteObjectRecord extends WmfRecord {
    int index;

    @Override public final  WmfRecord readRecord(final WmfReader reader, final int size) throws IOException {
        var out=new DeleteObjectRecord();
        // The index comes from the record itself, not from the -1 key the object-creating records
        // use.
        out.index=reader.readUnsignedShort();
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvasDrawer) {
        canvasDrawer.getCommandTable().put(index, null);
    }

    @Override public final String toString() {
        return "DeleteObject";
    }
}
