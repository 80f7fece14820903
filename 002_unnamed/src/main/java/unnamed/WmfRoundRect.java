/*
 * Rounded rectangle record: reads the corner size and four edges, and on apply adds a
 * rounded-rectangle path with the drawer's current fill type.
 */
package unnamed;

import java.io.IOException;

public final class WmfRoundRect extends WmfRecord {

    IntRect bounds;
    int width;
    int height;

    public WmfRoundRect() {
    }

    public WmfRoundRect(IntRect bounds, int width, int height) {
        this();
        this.bounds = bounds;
        this.width = width;
        this.height = height;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // The corner height and width come first, then the edges in the order bottom, right, top,
        // left.
        int height = wmfReader.readShort();
        int width = wmfReader.readShort();
        int bottom = wmfReader.readShort();
        int right = wmfReader.readShort();
        int top = wmfReader.readShort();
        int left = wmfReader.readShort();
        // As with plain rectangles, the last two arguments are extents; right 30 and left 10 give
        // 20.
        IntRect sideboards = new IntRect(left, top, right - left, bottom - top);
        return new WmfRoundRect(sideboards, width, height);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        VectorPath path = new VectorPath(canvasDrawer.getFillType());
        // The corner width and height are passed unchanged from the record.
        path.addRoundRect(this.bounds, this.width, this.height);
        canvasDrawer.addPath(path);
    }

    @Override
    public final String toString() {
        String byteArray = "RoundRect";
        return byteArray + "\n" + " " + "rectangle" + "  " + this.bounds.toString();
    }
}
