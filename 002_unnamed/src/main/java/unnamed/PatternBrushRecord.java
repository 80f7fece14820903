package unnamed;

import java.io.IOException;

/**
 * Creates a pattern brush; its data is skipped and an ignored command is registered
 */

public final class PatternBrushRecord extends WmfRecord {
    IgnoredDrawCommand patternData;

    @Override public final  WmfRecord readRecord(final WmfReader reader, final int size) throws IOException {
        var out=new PatternBrushRecord();
        reader.skip(size);
        out.patternData=new IgnoredDrawCommand();
        return out;
    }

    @Override public final void apply(final CanvasDrawer2 canvasDrawer) {
        canvasDrawer.getCommandTable().put(-1,patternData);
    }

    @Override public final String toString() {
        return "createPatternBrush";
    }
}
