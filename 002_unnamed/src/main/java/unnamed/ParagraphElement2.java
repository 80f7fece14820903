/*
 * Handler for the element named "p", built on BaseHandler with the given listener and cache.
 */
package unnamed;

public class ParagraphElement2 extends BaseHandler
{

    public ParagraphElement2
            (DocumentListener context, InstanceCache attributes)
    {
        super(context, attributes);
    }

    public static String getTagName ()
    {
        return "p";
    }
}
