package unnamed;

import java.io.IOException;

/**
 * Creates a logical pen for drawing
 * that has the style, width, and color specified in a LOGPEN object
 */
public final class PenIndirectRecord extends WmfRecord {
     PenRecord penData;

    @Override public final  WmfRecord readRecord(final WmfReader reader, final int size) throws IOException {
        var out=new PenIndirectRecord();
        out.penData=new PenRecord(reader);
        if(size==12){
            reader.skip(2);
        }
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvasDrawer) {
        canvasDrawer.getCommandTable().put(-1,penData);
    }

    @Override public final String toString() {
        return "CreatePenIndirect";
    }
}
