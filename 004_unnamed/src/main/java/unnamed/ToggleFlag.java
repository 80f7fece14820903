/*
 * Holds one boolean flag, false by default, that reset clears and isPending reads.
 */
package unnamed;

/**
 * 简单的布尔状态标记
 */
public final class ToggleFlag {
    private boolean pending;

    public final void reset() {
        pending = false;
    }

    public final boolean isPending() {
        return pending;
    }
}
