package unnamed;

import java.io.IOException;

/**
 * Scales the window extent by two fractions, one per axis.
 */
public final class WmfScaleWindowExt extends WmfRecord {

    int xNum;
    int xDenom;
    int yNum;
    int yDenom;

    public WmfScaleWindowExt() {
    }

    public WmfScaleWindowExt(int xNum, int xDenom, int yNum, int yDenom) {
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
        return new WmfScaleWindowExt(xNum, xDenom, yNum, yDenom);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // The record holds y denominator first; Viewport.scaleSource takes x numerator, x
        // denominator, y numerator, y denominator.
        canvasDrawer.getViewport().scaleSource(this.xNum, this.xDenom, this.yNum, this.yDenom);
    }

    @Override
    public final String toString() {
        return "ScaleWindowExt";
    }
}
