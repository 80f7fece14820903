/*
 * Operations each sheet loader provides: open it, report whether it is done, and say whether a
 * range may be skipped.
 */
package unnamed;

import java.io.IOException;

public interface SectionHandler {
    boolean isDone();
    boolean isComplete();
    boolean canSkipRange(int offset, int limit) throws IOException;
    boolean isSkippable(int start, int end);
    void setDeferred(boolean flag);
    void open() throws IOException;
}
