/*
 * Select record: reads an unsigned object index and, when applied, passes it to the drawer's
 * runCommand.
 */
package unnamed;

import java.io.IOException;

public final class WmfSelectObject extends WmfRecord {

    int index;

    public WmfSelectObject() {
    }

    public WmfSelectObject(int index) {
        this();
        this.index = index;
    }

    @Override
    public final WmfRecord readRecord(WmfReader wmfReader, int parameters) throws IOException {
        // Read unsigned, so indexes range from 0 to 65535 and are never negative.
        int index = wmfReader.readUnsignedShort();
        return new WmfSelectObject(index);
    }

    @Override
    public final void apply(CanvasDrawer2 canvasDrawer) {
        // The drawer resolves what the index refers to.
        canvasDrawer.runCommand(this.index);
    }

    @Override
    public final String toString() {
        return "SelectObject";
    }
}
