/*
 * Handles the "cite" tag, passing its listener and cache unchanged to the base constructor.
 */
package unnamed;

public final class CiteStyle extends ElementHandlerBase
{

    public CiteStyle(DocumentListener elementContext, InstanceCache elementAttributes)
    {
        super(elementContext, elementAttributes);
    }

    public static String getTagName()
    {
        return "cite";
    }

}
