/*
 * An InlineLayout that never asks for continuation; everything else is inherited.
 */
package unnamed;

public final class LayeredLayoutAction extends InlineLayout {
    public LayeredLayoutAction(LayoutCoordinator coordinator) {
        super(coordinator);
    }

    @Override
    public final boolean needsContinuation() { return false; }
}
