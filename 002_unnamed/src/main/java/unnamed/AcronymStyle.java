/*
 * Handles the "acronym" tag, passing its listener and cache unchanged to the base constructor.
 */
package unnamed;

public final class AcronymStyle extends ElementHandlerBase
{

    public AcronymStyle(DocumentListener elementContext, InstanceCache elementAttributes)
    {
        super(elementContext, elementAttributes);
    }

    public static String getTagName()
    {
        return "acronym";
    }

}
