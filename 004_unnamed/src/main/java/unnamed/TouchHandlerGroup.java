/*
 * Fans each input callback out to an ordered list of InputDelegate objects, which subclasses fill
 * in initHandlers. Every delegate whose dispatchKey accepts the event receives it. If at least one
 * did, each delegate's input handler is then checked for a pending transition and moved on.
 * Pointer callbacks always return false, and a pointer-up or a full pass of advance() resets every
 * delegate.
 */
package unnamed;

import java.util.ArrayList;

public class TouchHandlerGroup implements TouchHandler
{
    private InteractionController owner;
    private ArrayList<InputDelegate> handlers;
    /**
     * Position counter stepped by advance(); reaching handlers.size() triggers reset(), which
     * returns it to 0.
     */
    private int index;

    public TouchHandlerGroup(InteractionController owner)
    {
        this.owner = owner;
        // The list must exist before initHandlers() runs, because subclass overrides add to it
        // through getHandlers() from inside this constructor.
        this.handlers = new ArrayList<InputDelegate>();
        this.index = 0;
        // Called from the constructor, so an override runs before any subclass constructor body or
        // field initializer; the subclasses here only append to the list.
        initHandlers();
    }

    /**
     * Walks every delegate, not only the ones that accepted the event. For transitToNext the
     * delegate's input handler steps to its next handler, and for transitToEnd it jumps to its
     * last. Either way the newly current handler gets onFinish with the same event, and any other
     * state leaves the delegate untouched.
     */
    private void dispatchTransitions(InputEvent event)
    {
        for (InputDelegate handler : handlers)
        {
            switch (handler.getInputHandler().getTransitionState())
            {
                case transitToNext:
                    handler.getInputHandler().advanceHandler();
                    handler.getInputHandler().getCurrentHandler().onFinish(event);
                    break;
                case transitToEnd:
                    handler.getInputHandler().jumpToLast();
                    handler.getInputHandler().getCurrentHandler().onFinish(event);
                    break;
            }
        }
    }

    public final InteractionController getOwner() { return owner; }

    /**
     * Empty hook. Subclasses call super first and then append delegates, and that append order
     * becomes the dispatch order.
     */
    protected void initHandlers() { }

    /**
     * With three delegates, index goes from 0 to 1 to 2. The third call makes it 3, which equals
     * the size, so reset() returns it to 0 and resets every delegate.
     */
    public final void advance()
    {
        if (++index == handlers.size())
            reset();
    }

    protected final ArrayList<InputDelegate> getHandlers() { return handlers; }

    @Override
    public final void onInsert(InputEvent event, CharSequence cs)
    {
        // Pattern shared by every callback below: all accepting delegates get the event, not just
        // the first, and pending transitions are applied once, after every delegate has seen the
        // event.
        boolean active = false;
        for (InputDelegate handler : handlers)
        {
            if (handler.dispatchKey(event))
            {
                active = true;
                handler.onInsert(event, cs);
            }
        }

        // If no delegate accepted the event, transitions are not checked at all.
        if (active)
            dispatchTransitions(event);
    }

    @Override
    public final void onReplace(InputEvent event, CharSequence cs, boolean flag)
    {
        boolean active = false;
        for (InputDelegate handler : handlers)
        {
            if (handler.dispatchKey(event))
            {
                active = true;
                handler.onReplace(event, cs, flag);
            }
        }

        if (active)
            dispatchTransitions(event);
    }

    @Override
    public final void onDelete(InputEvent event)
    {
        boolean active = false;
        for (InputDelegate handler : handlers)
        {
            if (handler.dispatchKey(event))
            {
                active = true;
                handler.onDelete(event);
            }
        }

        if (active)
            dispatchTransitions(event);
    }

    @Override
    public final void onTypeText(InputEvent event, CharSequence cs)
    {
        boolean active = false;
        for (InputDelegate handler : handlers)
        {
            if (handler.dispatchKey(event))
            {
                active = true;
                handler.onTypeText(event, cs);
            }
        }

        if (active)
            dispatchTransitions(event);
    }

    @Override
    public final boolean onPointerDown(InputEvent event)
    {
        boolean active = false;
        for (InputDelegate handler : handlers)
        {
            if (handler.dispatchKey(event))
            {
                active = true;
                handler.onPointerDown(event);
            }
        }

        if (active)
            dispatchTransitions(event);

        // Always false, whatever the delegates did, so the return value never reports the event as
        // handled.
        return false;
    }

    @Override
    public final boolean onPointerMove(InputEvent event)
    {
        boolean active = false;
        for (InputDelegate handler : handlers)
        {
            if (handler.dispatchKey(event))
            {
                active = true;
                handler.onPointerMove(event);
            }
        }

        if (active)
            dispatchTransitions(event);

        return false;
    }

    @Override
    public final boolean onPointerUp(InputEvent event)
    {
        boolean active = false;
        for (InputDelegate handler : handlers)
        {
            if (handler.dispatchKey(event))
            {
                active = true;
                handler.onPointerUp(event);
            }
        }

        // Transitions caused by the up event are applied before the reset below, which runs even
        // when no delegate accepted the event.
        if (active)
            dispatchTransitions(event);

        // Unlike the other callbacks, every handler and the index are reset once the pointer is up.
        reset();
        return false;
    }

    @Override
    public final boolean onPointerLongPressed(InputEvent event)
    {
        boolean active = false;
        for (InputDelegate handler : handlers)
        {
            if (handler.dispatchKey(event))
            {
                active = true;
                handler.onPointerLongPressed(event);
            }
        }

        if (active)
            dispatchTransitions(event);

        return false;
    }

    @Override
    public final boolean onPointerClick(InputEvent event)
    {
        boolean active = false;
        for (InputDelegate handler : handlers)
        {
            if (handler.dispatchKey(event))
            {
                active = true;
                handler.onPointerClick(event);
            }
        }

        if (active)
            dispatchTransitions(event);

        return false;
    }

    @Override
    public final boolean onPointerDoubleClick(InputEvent event)
    {
        boolean active = false;
        for (InputDelegate handler : handlers)
        {
            if (handler.dispatchKey(event))
            {
                active = true;
                handler.onPointerDoubleClick(event);
            }
        }

        if (active)
            dispatchTransitions(event);
        return false;
    }

    @Override
    public final boolean onPointerScroll(InputEvent event)
    {
        boolean active = false;
        for (InputDelegate handler : handlers)
        {
            if (handler.dispatchKey(event))
            {
                active = true;
                handler.onPointerScroll(event);
            }
        }

        if (active)
            dispatchTransitions(event);
        return false;
    }

    @Override
    public final boolean onPointerFling(InputEvent event)
    {
        boolean active = false;
        for (InputDelegate handler : handlers)
        {
            if (handler.dispatchKey(event))
            {
                active = true;
                handler.onPointerFling(event);
            }
        }

        if (active)
            dispatchTransitions(event);

        return false;
    }

    /**
     * Resets every delegate in list order, then the counter. It is called from onPointerUp and
     * from advance().
     */
    public final void reset()
    {
        for (InputDelegate handler : handlers)
            handler.reset();
        index = 0;
    }
}
