/*
 * Handles the "u" tag, handing its listener and cache straight to the base constructor.
 */
package unnamed;

public final class UnderlineStyle extends ElementHandlerBase
{

    public UnderlineStyle(DocumentListener elementContext, InstanceCache cache)
    {
        super(elementContext, cache);
    }

    public static String getTagName()
    {
        return "u";
    }

}
