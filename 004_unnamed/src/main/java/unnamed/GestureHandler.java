/*
 * Base step of a HandlerChain. By default every input callback ends the chain immediately without
 * a container reset, and pointer callbacks report the event as not consumed. Subclasses override
 * accepts, the callbacks they handle, and onFinish, which runs when the chain moves onto them.
 * They pass control on with forwardNext or forwardWithEnd.
 */
package unnamed;

public class GestureHandler implements TouchHandler
{
    /**
     * Stays null until setChain is called. The HandlerChain constructor and addHandler both call
     * it, and forwarding before that throws NullPointerException.
     */
    private HandlerChain chain;

    public GestureHandler()
    {
        chain = null;
    }

    public final HandlerChain getChain() {
        return chain;
    }

    @Override
    public void onDelete(InputEvent event) {
        forwardWithEnd(event, false, true);
    }

    @Override
    public void onInsert(InputEvent event, CharSequence text) {
        forwardWithEnd(event, false, true);
    }

    @Override
    public void onTypeText(InputEvent event, CharSequence text) {
        forwardWithEnd(event, false, true);
    }

    @Override
    public void onReplace(InputEvent event, CharSequence text, boolean paramBoolean) {
        forwardWithEnd(event, false, true);
    }

    @Override
    public boolean onPointerDown(InputEvent event) {
        forwardWithEnd(event, false, true);
        return false;
    }

    @Override
    public boolean onPointerUp(InputEvent event) {
        forwardWithEnd(event, false, true);
        return false;
    }

    @Override
    public boolean onPointerMove(InputEvent event) {
        forwardWithEnd(event, false, true);
        return false;
    }

    @Override
    public boolean onPointerClick(InputEvent event) {
        forwardWithEnd(event, false, true);
        return false;
    }

    @Override
    public boolean onPointerDoubleClick(InputEvent event) {
        forwardWithEnd(event, false, true);
        return false;
    }

    @Override
    public boolean onPointerScroll(InputEvent event) {
        forwardWithEnd(event, false, true);
        return false;
    }

    @Override
    public boolean onPointerLongPressed(InputEvent event) {
        forwardWithEnd(event, false, true);
        return false;
    }

    @Override
    public boolean onPointerFling(InputEvent event) {
        forwardWithEnd(event, false, true);
        return false;
    }

    /**
     * Accepts every event by default; subclasses narrow this per event type.
     */
    public boolean accepts(InputEvent event) {
        return true;
    }

    /**
     * Run by the chain when it moves onto this handler with an immediate hand-over; empty here.
     */
    public void onFinish(InputEvent event) {
    }

    public void reset() {
    }

    /**
     * Moves to the next handler. When immediate, this happens at once and runs that handler's
     * onFinish; otherwise it is only recorded as transitToNext. It has no effect once the chain is
     * at the terminal.
     */
    public final void forwardNext(InputEvent event, boolean immediate) {
        chain.dispatchNext(event, immediate);
    }

    /**
     * Jumps to the terminal and passes reset on as its resetOnExit flag. When immediate is false,
     * the jump is deferred as transitToEnd.
     */
    public final void forwardWithEnd(InputEvent event, boolean reset, boolean immediate) {
        chain.dispatchWithEnd(event, reset, immediate);
    }

    public final void setChain(HandlerChain handlerChain) {
        chain = handlerChain;
    }
}
