package unnamed;

public class UnorderedListElement extends Element4
{

    public UnorderedListElement(ElementContext elementcontext, ElementAttributes elementattributes)
    {
        super(elementcontext, elementattributes);
    }

    /**
     * Static, so the tag is available without an instance.
     */
    public static String getListTag()
    {
        return "ul";
    }
}
