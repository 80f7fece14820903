package unnamed;

/**
 * The default handler accepts everything, and each event at once ends the chain at the terminal
 * handler without a reset. The chain is null until setChain runs, so forwarding before that throws
 * NullPointerException.
 */
public class GestureHandler implements TouchHandler
{
    private HandlerChain chain;

    public GestureHandler()
    {
        chain = null;
    }

    public final HandlerChain getChain() {
        return chain;
    }

    @Override
    public void onDelete(InputEvent paramInputEvent) {
        forwardWithEnd(paramInputEvent, false, true);
    }

    @Override
    public void onInsert(InputEvent paramInputEvent, CharSequence paramCharSequence) {
        forwardWithEnd(paramInputEvent, false, true);
    }

    @Override
    public void onTypeText(InputEvent paramInputEvent, CharSequence paramCharSequence) {
        forwardWithEnd(paramInputEvent, false, true);
    }

    @Override
    public void onReplace(InputEvent paramInputEvent, CharSequence paramCharSequence, boolean paramBoolean) {
        forwardWithEnd(paramInputEvent, false, true);
    }

    @Override
    public boolean onPointerDown(InputEvent paramInputEvent) {
        forwardWithEnd(paramInputEvent, false, true);
        return false;
    }

    @Override
    public boolean onPointerUp(InputEvent paramInputEvent) {
        forwardWithEnd(paramInputEvent, false, true);
        return false;
    }

    @Override
    public boolean onPointerMove(InputEvent paramInputEvent) {
        forwardWithEnd(paramInputEvent, false, true);
        return false;
    }

    @Override
    public boolean onPointerClick(InputEvent paramInputEvent) {
        forwardWithEnd(paramInputEvent, false, true);
        return false;
    }

    @Override
    public boolean onPointerDoubleClick(InputEvent paramInputEvent) {
        forwardWithEnd(paramInputEvent, false, true);
        return false;
    }

    @Override
    public boolean onPointerScroll(InputEvent paramInputEvent) {
        forwardWithEnd(paramInputEvent, false, true);
        return false;
    }

    @Override
    public boolean onPointerLongPressed(InputEvent paramInputEvent) {
        forwardWithEnd(paramInputEvent, false, true);
        return false;
    }

    @Override
    public boolean onPointerFling(InputEvent paramInputEvent) {
        forwardWithEnd(paramInputEvent, false, true);
        return false;
    }

    /**
     * Defaults to true; handlers that take only certain events override this.
     */
    public boolean accepts(InputEvent paramInputEvent) {
        return true;
    }

    public void onFinish(InputEvent paramInputEvent) {
    }

    public void reset() {
    }

    /**
     * With true, the next handler finishes at once. With false, only a pending transition is
     * recorded.
     */
    public final void forwardNext(InputEvent paramInputEvent, boolean paramBoolean) {
        chain.dispatchNext(paramInputEvent, paramBoolean);
    }

    /**
     * The first flag asks the terminal handler to reset the container; the second makes the jump
     * immediate.
     */
    public final void forwardWithEnd(InputEvent paramInputEvent, boolean paramBoolean1, boolean paramBoolean2) {
        chain.dispatchWithEnd(paramInputEvent, paramBoolean1, paramBoolean2);
    }

    public final void setChain(HandlerChain paramHandlerChain) {
        chain = paramHandlerChain;
    }
}
