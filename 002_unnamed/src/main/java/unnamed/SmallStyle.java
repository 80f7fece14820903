package unnamed;

/**
 * Handler for the "small" element. All behaviour comes from ElementHandlerBase.
 */
public final class SmallStyle extends ElementHandlerBase
{

    public SmallStyle(DocumentListener elementContext, InstanceCache paramCharAttrCacheable)
    {
        super(elementContext, paramCharAttrCacheable);
    }

    public static String getTagName()
    {
        return "small";
    }

}
