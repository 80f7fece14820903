package unnamed;

/**
 * Handler for the "cite" element. All behaviour comes from ElementHandlerBase.
 */
public final class CiteStyle extends ElementHandlerBase
{

    public CiteStyle(DocumentListener elementContext, InstanceCache paramCharAttrCacheable)
    {
        super(elementContext, paramCharAttrCacheable);
    }

    public static String getTagName()
    {
        return "cite";
    }

}
