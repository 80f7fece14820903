/*
 * Reads a brush description into a PaintOp built from an unsigned value and a color, then stores a
 * further unsigned value in its arg field; applying it puts that PaintOp in the drawer's command
 * table under key -1.
 */
package unnamed;

import java.io.IOException;

/**
 * Creates a logical brush for drawing using the LOGBRUSH structure
 */
public final class BrushIndirectRecord extends WmfRecord {
     PaintOp brushData;

    @Override public final  WmfRecord readRecord(final WmfReader reader, final int numArg) throws IOException {
        var out=new BrushIndirectRecord();
        // Java evaluates arguments left to right, so the unsigned value is read before the color
        // and the argument order fixes the read order.
        out.brushData=new PaintOp(reader.readUnsignedShort(), ColorValue2.fromColor(reader.readColorArgb()));
        out.brushData.arg=reader.readUnsignedShort();
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvasDrawer) {
        canvasDrawer.getCommandTable().put(-1,brushData);
    }

    @Override public final String toString() {
        return "createBrush_Indirect";
    }
}
