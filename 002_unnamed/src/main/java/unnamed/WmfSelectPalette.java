/*
 * Palette selection record: reads an unsigned index and, when applied, passes it to the drawer's
 * runCommand, as the object selection record does.
 */
package unnamed;

import java.io.IOException;

public final class WmfSelectPalette extends WmfRecord {

    int index;

    public WmfSelectPalette() {
    }

    public WmfSelectPalette(int index) {
        this();
        this.index = index;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // Read unsigned, so the index never goes negative.
        int index = wmfReader.readUnsignedShort();
        return new WmfSelectPalette(index);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // The index goes through the same runCommand path used for object selection.
        canvasDrawer.runCommand(index);
    }

    @Override
    public final String toString() {
        return "SelectPalette";
    }
}
