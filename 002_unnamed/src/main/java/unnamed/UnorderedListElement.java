/*
 * Handler that passes its context and attributes to BaseHandler; its list tag is "ul".
 */
package unnamed;

public class UnorderedListElement extends BaseHandler
{

    public UnorderedListElement(DocumentListener elementcontext, InstanceCache elementattributes)
    {
        super(elementcontext, elementattributes);
    }

    public static String getListTag()
    {
        return "ul";
    }
}
