/*
 * Rectangle record: reads four signed edges, stores them as an IntRect and, when applied, adds a
 * rectangular path to the drawer.
 */
package unnamed;

import java.io.IOException;

public final class WmfRectangle extends WmfRecord {

    IntRect bounds;

    public WmfRectangle() {
    }

    public WmfRectangle(IntRect bounds) {
        this();
        this.bounds = bounds;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // Edges come in reverse order: bottom, right, top, then left.
        int bottom = wmfReader.readShort();
        int right = wmfReader.readShort();
        int top = wmfReader.readShort();
        int left = wmfReader.readShort();
        // The last two arguments are extents; left 10 and right 50 give 40, and top 5 and bottom
        // 25 give 20.
        IntRect sideboard = new IntRect(left, top, right - left, bottom - top);
        return new WmfRectangle(sideboard);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // The path takes the drawer's current fill type at apply time.
        VectorPath path = new VectorPath(canvasDrawer.getFillType());
        path.addRect(this.bounds);
        canvasDrawer.addPath(path);
    }

    @Override
    public final String toString() {
        String byteArray = "Rectangle";
        return byteArray + "\n" + " " + this.bounds.toString();
    }
}
