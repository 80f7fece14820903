package unnamed;

public class TagHandler extends BaseHandler
{
    public TagHandler(DocumentListener listener, InstanceCache cache)
    {
        super(listener, cache);
    }

    /**
     * This handler is registered for "hr" elements.
     */
    public static String getTagName()
    {
        return "hr";
    }

    @Override
    public final void startElement(org.dom4j.l element)
    {
        // Inline element binding is done once per handler, on its first element.
        if (!initialized)
        {
            ElementBinder.bindInlineElements(element, config, delegate);
            initialized = true;
        }

        // Each rule element emits two breaks. endElement adds nothing.
        delegate.appendBreak();
        delegate.appendBreak();
    }

    @Override
    public final void endElement(org.dom4j.l element)
    {
    }
}
