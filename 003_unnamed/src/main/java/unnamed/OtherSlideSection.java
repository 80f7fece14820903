/*
 * Section handler for sheets that are neither worksheet nor chartsheet parts. It reads no content
 * and sets the sheet's selection mode byte to 1. On open it marks itself done, first pulls more
 * shared records if it was deferred, then starts the sheet's event bus and reports its index as
 * progress.
 */
package unnamed;

import java.io.IOException;

public final class OtherSlideSection implements SectionHandler {

    private boolean done;
    private Sheet section;
    private PresentationLoader3 loader;
    private int index;
    private boolean deferred;

    public OtherSlideSection(Sheet sheet, String fileId, PresentationLoader3 loader, int index)  {
        section = sheet;
        sheet.setSelectionModeByte((byte) 1);
        this.loader = loader;
        this.index = index;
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
        // Nothing is loaded here, so no range is ever skippable.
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
        // When deferred, resumeSheet(128) loads shared records until at least 128 are passed on,
        // then flushes a further batch before the sheet starts.
        if (deferred) {
            loader.resumeSheet(128);
        }
        section.getEventBus().requestStart();
        loader.getRenderState().setProgress(index);
    }
}
