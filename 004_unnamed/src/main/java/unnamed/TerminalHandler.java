/*
 * Last step of every HandlerChain. It refuses all events, and when the chain reaches it, it
 * refreshes the host view.
 */
package unnamed;

public final class TerminalHandler extends GestureHandler
{
    private boolean resetOnExit;

    public TerminalHandler()
    {
        resetOnExit = false;
    }

    @Override
    public final boolean accepts(InputEvent event) {
        return false;
    }

    @Override
    public final void onFinish(InputEvent event) {
        getChain().getHost().refreshView();
        if (resetOnExit) {
            // Resets the host's container only when resetOnExit was set by dispatchWithEnd.
            getChain().getHost().getContainer().reset();
        }
    }

    @Override
    public final void reset() {
        super.reset();
        // Clearing the flag here means a chain reset never carries a pending container reset into
        // the next gesture.
        resetOnExit = false;
    }

    protected final void setResetOnExit(boolean reset) {
        resetOnExit = reset;
    }
}
