/*
 * Builds a FontRecord from the reader and the record size. Applying it stores that font in the
 * drawer's command table under key -1, the same key the brush, pen, palette and region records
 * use.
 */
package unnamed;

import java.io.IOException;

/**
 * Creates a logical font for drawing using the LOGFONT structure
 */
public final class FontIndirectRecord extends WmfRecord {
     FontRecord fontData;

    @Override public final  WmfRecord readRecord(final WmfReader reader, final int size) throws IOException {
        var out=new FontIndirectRecord();
        out.fontData=new FontRecord(reader,size);
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvasDrawer) {
        canvasDrawer.getCommandTable().put(-1,fontData);
    }

    @Override public final String toString() {
        return "CreateFont_Indirect";
    }
}
