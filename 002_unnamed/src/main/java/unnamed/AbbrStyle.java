/*
 * Handles the "abbr" tag, passing its listener and cache unchanged to the shared base constructor.
 */
package unnamed;

public final class AbbrStyle extends ElementHandlerBase
{

    public AbbrStyle(DocumentListener elementContext, InstanceCache elementAttributes)
    {
        super(elementContext, elementAttributes);
    }

    public static String getTagName()
    {
        return "abbr";
    }

}
