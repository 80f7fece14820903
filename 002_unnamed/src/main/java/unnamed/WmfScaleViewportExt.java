package unnamed;

import java.io.IOException;

/**
 * Scales the viewport extent by two fractions, one per axis.
 */
public final class WmfScaleViewportExt extends WmfRecord {

    int xNum;
    int xDenom;
    int yNum;
    int yDenom;

    public WmfScaleViewportExt() {
    }

    public WmfScaleViewportExt(int xNum, int xDenom, int yNum, int yDenom) {
        this();
        this.xNum = xNum;
        this.xDenom = xDenom;
        this.yNum = yNum;
        this.yDenom = yDenom;
    }

    /**
     * Read order is y denominator, y numerator, x denominator, x numerator.
     */
    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        int yDenom = wmfReader.readShort();
        int yNum = wmfReader.readShort();
        int xDenom = wmfReader.readShort();
        int xNum = wmfReader.readShort();
        return new WmfScaleViewportExt(xNum, xDenom, yNum, yDenom);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // The record holds y denominator first; Viewport.scaleTarget takes x numerator, x
        // denominator, y numerator, y denominator.
        canvasDrawer.getViewport().scaleTarget(this.xNum, this.xDenom, this.yNum, this.yDenom);
    }

    @Override
    public final String toString() {
        return "ScaleViewportExt";
    }
}
