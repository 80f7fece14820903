/*
 * Handles the "tt" tag, handing its listener and cache straight to the base constructor.
 */
package unnamed;

public class TeletypeStyle extends ElementHandlerBase
{

    public TeletypeStyle(DocumentListener elementContext, InstanceCache cache)
    {
        super(elementContext, cache);
    }

    public static String getTagName()
    {
        return "tt";
    }

}
