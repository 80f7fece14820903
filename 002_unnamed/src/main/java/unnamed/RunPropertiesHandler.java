/*
 * When a run's properties element ends, binds it into one shared RPrBase and passes that same
 * object to each non-null handler in the array.
 */
package unnamed;

/**
 * Reads a run's properties and hands them to the run's child handlers.
 */
public final class RunPropertiesHandler extends ElementHandler2
{
    private static final String TAG = null;

    /**
     * Rebound at the end of every rPr, so all handlers hold this one instance and see the newest
     * values.
     */
    private RPrBase runProps;
    private ContextAware[] handlers;

    public RunPropertiesHandler(ContextAware[] handlers)
    {
        this.runProps = new RPrBase();
        this.handlers = handlers;
    }

    @Override
    public final void onStart(org.dom4j.ElementPath ctxt)
    {
    }

    @Override
    public final void onEnd(org.dom4j.ElementPath ctxt)
    {
        org.dom4j.Element e = ctxt.getCurrent();
        runProps.bind(e);

        // set runProps in all handlers
        for (int index = 0, size = handlers.length; index < size; ++index)
        {
            if ( handlers[index] != null)
            {
                handlers[index].setRunProps(runProps);
            }
        }
    }

    @Override
    public final String getTagName()
    {
        return "rPr";
    }
}
