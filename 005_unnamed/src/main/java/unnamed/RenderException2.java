/*
 * IOException for render failures, carrying a message and optionally an underlying cause attached
 * through initCause.
 */
package unnamed;

import java.io.IOException;

public class RenderException2 extends IOException {
    private static final long serialVersionUID = -7689338905188499479L;

    public RenderException2(final String message) {
        super(message);
    }

    public RenderException2(final String message, final Throwable initCause) {
        this(message);
        this.initCause(initCause);
    }
}
