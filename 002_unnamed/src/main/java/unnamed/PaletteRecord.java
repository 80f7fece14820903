package unnamed;

import java.io.IOException;

/**
 * Creates a palette; its data is skipped and an empty command is registered
 */
public final class PaletteRecord extends WmfRecord {
    EmptyDrawCommand palette; //LOGPALETTE

    @Override public final  WmfRecord readRecord(final WmfReader reader, final int size) throws IOException {
        var out=new PaletteRecord();
        reader.skip(size);
        out.palette=new EmptyDrawCommand();
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvasDrawer) {
        canvasDrawer.getCommandTable().put(-1,palette);
    }

    @Override public final String toString() {
        return "CreatePalette";
    }
}
