/*
 * Runs a list of GestureHandler steps one at a time, always ending in a TerminalHandler. Every
 * TouchHandler call goes to the step at currentIndex, and a step moves the chain on with
 * dispatchNext or dispatchWithEnd. An immediate move changes currentIndex and calls the new step's
 * onFinish right away. A deferred move only sets transitionState; advanceHandler and jumpToLast
 * apply such a move and set the state back to noNeedtoChange. Pointer callbacks always return
 * false, whatever the step returns.
 */
package unnamed;

import java.util.ArrayList;

public final class HandlerChain implements TouchHandler {
    /**
     * Holds the handlers in run order. The last entry is always the TerminalHandler, and
     * collapseToLast and dispatchWithEnd cast it on that basis.
     */
    ArrayList<GestureHandler> handlers;
    private int currentIndex;
    private InputDelegate host;
    private TransitionState transitionState;

    public HandlerChain(InputDelegate delegate) {
        host = delegate;
        handlers = new ArrayList();
        // the terminal handler always stays at the end of the chain
        TerminalHandler terminal = new TerminalHandler();
        handlers.add(terminal);
        terminal.setChain(this);
        transitionState = TransitionState.noNeedtoChange;
    }

    public final void collapseToLast() {
        // Keeps the same terminal instance, including its resetOnExit flag, while discarding every
        // other step, so a subclass can rebuild a chain its superclass filled.
        TerminalHandler terminal = (TerminalHandler)handlers.get(handlers.size() - 1);
        handlers.clear();
        handlers.add(terminal);
        currentIndex = 0;
    }

    public final TransitionState getTransitionState() {
        return transitionState;
    }

    public final GestureHandler getCurrentHandler() {
        return (GestureHandler)handlers.get(currentIndex);
    }

    /**
     * Precondition: currentIndex must be below the terminal's index, or the next getCurrentHandler
     * call throws IndexOutOfBoundsException.
     */
    public final void advanceHandler() {
        currentIndex += 1;
        transitionState = TransitionState.noNeedtoChange;
    }

    public final void jumpToLast() {
        currentIndex = (handlers.size() - 1);
        transitionState = TransitionState.noNeedtoChange;
    }

    public final InputDelegate getHost() {
        return host;
    }

    @Override
    public final void onDelete(InputEvent event) {
        getCurrentHandler().onDelete(event);
    }

    @Override
    public final void onInsert(InputEvent event, CharSequence text) {
        getCurrentHandler().onInsert(event, text);
    }

    @Override
    public final void onTypeText(InputEvent event, CharSequence text) {
        getCurrentHandler().onTypeText(event, text);
    }

    @Override
    public final void onReplace(InputEvent event, CharSequence text, boolean paramBoolean) {
        getCurrentHandler().onReplace(event, text, paramBoolean);
    }

    @Override
    public final boolean onPointerDown(InputEvent event) {
        getCurrentHandler().onPointerDown(event);
        return false;
    }

    @Override
    public final boolean onPointerUp(InputEvent event) {
        getCurrentHandler().onPointerUp(event);
        return false;
    }

    @Override
    public final boolean onPointerMove(InputEvent event) {
        getCurrentHandler().onPointerMove(event);
        return false;
    }

    @Override
    public final boolean onPointerClick(InputEvent event) {
        getCurrentHandler().onPointerClick(event);
        return false;
    }

    @Override
    public final boolean onPointerDoubleClick(InputEvent event) {
        getCurrentHandler().onPointerDoubleClick(event);
        return false;
    }

    @Override
    public final boolean onPointerScroll(InputEvent event) {
        getCurrentHandler().onPointerScroll(event);
        return false;
    }

    @Override
    public final boolean onPointerLongPressed(InputEvent event) {
        getCurrentHandler().onPointerLongPressed(event);
        return false;
    }

    @Override
    public final boolean onPointerFling(InputEvent event) {
        getCurrentHandler().onPointerFling(event);
        return false;
    }

    public final void dispatchNext(InputEvent event, boolean immediate) {
        // At the terminal nothing happens and no pending move is recorded.
        if (currentIndex < handlers.size() - 1) {
            if (immediate) {
                // Example: handlers [A, B, terminal] at index 0 move to index 1, and B.onFinish
                // runs within this call.
                currentIndex += 1;
                getCurrentHandler().onFinish(event);
            } else {
                transitionState = TransitionState.transitToNext;
            }
        }
    }

    public final void dispatchWithEnd(InputEvent event, boolean reset, boolean immediate) {
        if (currentIndex < handlers.size() - 1) {
            if (immediate) {
                // Skips every step in between; with [A, B, terminal] at index 0, the index goes
                // straight to 2.
                currentIndex = (handlers.size() - 1);
                TerminalHandler handler = (TerminalHandler)getCurrentHandler();
                handler.setResetOnExit(reset);
                handler.onFinish(event);
            } else {
                // The reset flag is stored on the terminal now, so it already holds when the
                // deferred jump is applied later.
                transitionState = TransitionState.transitToEnd;
                ((TerminalHandler)handlers.get(handlers.size() - 1)).setResetOnExit(reset);
            }
        }
    }

    public final void addHandler(GestureHandler handler) {
        // Inserts just before the terminal, so handlers run in the order they are added and the
        // terminal stays last.
        handlers.add(handlers.size() - 1, handler);
        handler.setChain(this);
        if (handlers.size() == 1) {
            currentIndex = 0;
        }
    }

    /**
     * Restarts at the first step and resets every handler, which also clears the terminal's
     * resetOnExit; transitionState is left unchanged.
     */
    public final void reset() {
        currentIndex = 0;
        for (GestureHandler handler : handlers) {
            handler.reset();
        }
    }

    public static  enum TransitionState
    {
        /**
         * transitToNext and transitToEnd mark a pending deferred move; noNeedtoChange means none
         * is pending.
         */
        transitToNext, transitToEnd, noNeedtoChange;
    }
}
