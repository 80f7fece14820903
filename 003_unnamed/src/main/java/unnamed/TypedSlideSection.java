/*
 * Section handler for chartsheet parts. It sets the sheet's selection mode byte to 2 and loads no
 * content itself. On open it marks itself done, first pulls shared records if it was deferred,
 * then starts the sheet's event bus and reports its index as progress. Both range checks always
 * return false.
 */
package unnamed;

import java.io.IOException;

public final class TypedSlideSection implements SectionHandler {

    private Sheet section;
    private PresentationLoader3 loader;
    private int index;
    private boolean done;
    private boolean deferred;

    public TypedSlideSection(Sheet sheet, String partId, PresentationLoader3 loader, int index)  {
        section = sheet;
        sheet.setSelectionModeByte((byte) 2);
        this.loader = loader;
        this.index = index;
        // Stays false until open runs, so isDone and isComplete report false before then.
        done = false;
        deferred = false;
    }

    @Override
    public final boolean isDone() {
        return done;
    }

    @Override
    public final boolean isComplete() {
        return done;
    }

    @Override
    public final boolean canSkipRange(int offset, int limit) throws IOException {
        return false;
    }

    @Override
    public final boolean isSkippable(int start, int end) {
        return false;
    }

    @Override
    public final void setDeferred(boolean flag) {
        deferred = flag;
    }

    @Override
    public final void open() throws IOException {
        done = true;
        // When deferred, resumeSheet(128) makes at least 128 shared records available and flushes
        // one more batch before the sheet starts.
        if (deferred) {
            loader.resumeSheet(128);
        }
        section.getEventBus().requestStart();
        loader.getRenderState().setProgress(index);
    }
}
