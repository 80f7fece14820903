package unnamed;

import java.util.ArrayList;

/**
 * Runs input through handlers one at a time; only the current handler sees events. The terminal
 * handler is always last, and addHandler inserts before it.
 */
public final class HandlerChain implements TouchHandler {
    ArrayList<GestureHandler> handlers;
    private int currentIndex;
    private InputDelegate host;
    private TransitionState transitionState;

    public HandlerChain(InputDelegate paramInputDelegate) {
        host = paramInputDelegate;
        handlers = new ArrayList();
        // the terminal handler always stays at the end of the chain
        TerminalHandler localTerminalHandler = new TerminalHandler();
        handlers.add(localTerminalHandler);
        localTerminalHandler.setChain(this);
        transitionState = TransitionState.noNeedtoChange;
    }

    /**
     * Keeps only the terminal handler, which is always last, and points the index at it.
     */
    public final void collapseToLast() {
        TerminalHandler localTerminalHandler = (TerminalHandler)handlers.get(handlers.size() - 1);
        handlers.clear();
        handlers.add(localTerminalHandler);
        currentIndex = 0;
    }

    public final TransitionState getTransitionState() {
        return transitionState;
    }

    public final GestureHandler getCurrentHandler() {
        return (GestureHandler)handlers.get(currentIndex);
    }

    /**
     * There is no bounds check; advancing past the last handler makes getCurrentHandler throw
     * IndexOutOfBoundsException.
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
    public final void onDelete(InputEvent paramInputEvent) {
        getCurrentHandler().onDelete(paramInputEvent);
    }

    @Override
    public final void onInsert(InputEvent paramInputEvent, CharSequence paramCharSequence) {
        getCurrentHandler().onInsert(paramInputEvent, paramCharSequence);
    }

    @Override
    public final void onTypeText(InputEvent paramInputEvent, CharSequence paramCharSequence) {
        getCurrentHandler().onTypeText(paramInputEvent, paramCharSequence);
    }

    @Override
    public final void onReplace(InputEvent paramInputEvent, CharSequence paramCharSequence, boolean paramBoolean) {
        getCurrentHandler().onReplace(paramInputEvent, paramCharSequence, paramBoolean);
    }

    @Override
    public final boolean onPointerDown(InputEvent paramInputEvent) {
        getCurrentHandler().onPointerDown(paramInputEvent);
        return false;
    }

    @Override
    public final boolean onPointerUp(InputEvent paramInputEvent) {
        getCurrentHandler().onPointerUp(paramInputEvent);
        return false;
    }

    @Override
    public final boolean onPointerMove(InputEvent paramInputEvent) {
        getCurrentHandler().onPointerMove(paramInputEvent);
        return false;
    }

    @Override
    public final boolean onPointerClick(InputEvent paramInputEvent) {
        getCurrentHandler().onPointerClick(paramInputEvent);
        return false;
    }

    @Override
    public final boolean onPointerDoubleClick(InputEvent paramInputEvent) {
        getCurrentHandler().onPointerDoubleClick(paramInputEvent);
        return false;
    }

    @Override
    public final boolean onPointerScroll(InputEvent paramInputEvent) {
        getCurrentHandler().onPointerScroll(paramInputEvent);
        return false;
    }

    @Override
    public final boolean onPointerLongPressed(InputEvent paramInputEvent) {
        getCurrentHandler().onPointerLongPressed(paramInputEvent);
        return false;
    }

    @Override
    public final boolean onPointerFling(InputEvent paramInputEvent) {
        getCurrentHandler().onPointerFling(paramInputEvent);
        return false;
    }

    /**
     * At the last handler this does nothing. With true, the next handler becomes current and
     * finishes at once. With false, only transitToNext is recorded and the index stays.
     */
    public final void dispatchNext(InputEvent paramInputEvent, boolean paramBoolean) {
        if (currentIndex < handlers.size() - 1) {
            if (paramBoolean) {
                currentIndex += 1;
                getCurrentHandler().onFinish(paramInputEvent);
            } else {
                transitionState = TransitionState.transitToNext;
            }
        }
    }

    /**
     * Same rule as dispatchNext, but the target is the terminal handler. The reset flag is stored
     * on it in both paths, so it applies whenever that handler finishes.
     */
    public final void dispatchWithEnd(InputEvent paramInputEvent, boolean reset, boolean paramBoolean2) {
        if (currentIndex < handlers.size() - 1) {
            if (paramBoolean2) {
                currentIndex = (handlers.size() - 1);
                TerminalHandler handler = (TerminalHandler)getCurrentHandler();
                handler.setResetOnExit(reset);
                handler.onFinish(paramInputEvent);
            } else {
                transitionState = TransitionState.transitToEnd;
                ((TerminalHandler)handlers.get(handlers.size() - 1)).setResetOnExit(reset);
            }
        }
    }

    public final void addHandler(GestureHandler paramGestureHandler) {
        // Inserting before the last slot keeps the terminal handler at the end. Handlers run in
        // the order they were added.
        handlers.add(handlers.size() - 1, paramGestureHandler);
        paramGestureHandler.setChain(this);
        if (handlers.size() == 1) {
            currentIndex = 0;
        }
    }

    /**
     * Resets every handler, including the terminal one, whose reset clears its reset flag.
     */
    public final void reset() {
        currentIndex = 0;
        for (GestureHandler localGestureHandler : handlers) {
            localGestureHandler.reset();
        }
    }

    public static  enum TransitionState
    {
        transitToNext, transitToEnd, noNeedtoChange;
    }
}
