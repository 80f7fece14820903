/*
 * Handles the "small" tag, handing its listener and cache straight to the base constructor.
 */
package unnamed;

public final class SmallStyle extends ElementHandlerBase
{

    public SmallStyle(DocumentListener elementContext, InstanceCache cache)
    {
        super(elementContext, cache);
    }

    public static String getTagName()
    {
        return "small";
    }

}
