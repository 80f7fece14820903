/*
 * Handles elements named by getTagName. On the first onStart it binds inline elements from the
 * config to the delegate; every onStart then calls delegate.reset.
 */
package unnamed;

public class TagHandler extends BaseHandler
{
    public TagHandler(DocumentListener listener, InstanceCache cache)
    {
        super(listener, cache);
    }

    public static String getTagName()
    {
        return "hr";
    }

    @Override
    public final void onStart(org.dom4j.ElementPath element)
    {
        // initialized makes the binding run once per handler instance; later starts go straight to
        // the resets.
        if (!initialized)
        {
            ElementBinder.bindInlineElements(element, config, delegate);
            initialized = true;
        }

        // Each rule element emits two breaks. onEnd adds nothing.
        delegate.reset();
        delegate.reset();
    }

    @Override
    public final void onEnd(org.dom4j.ElementPath element)
    {
    }
}
