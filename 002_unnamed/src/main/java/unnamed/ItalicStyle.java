/*
 * Handles the "i" tag, handing its listener and cache straight to the base constructor.
 */
package unnamed;

public class ItalicStyle extends ElementHandlerBase
{

    public ItalicStyle(DocumentListener elementContext, InstanceCache instanceCache)
    {
        super(elementContext, instanceCache);
    }

    public static String getTagName()
    {
        return "i";
    }

}
