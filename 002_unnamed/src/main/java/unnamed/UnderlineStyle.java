package unnamed;

/**
 * Handler for the "u" element. All behaviour comes from ElementHandlerBase.
 */
public final class UnderlineStyle extends ElementHandlerBase
{

    public UnderlineStyle(DocumentListener elementContext, InstanceCache paramCharAttrCacheable)
    {
        super(elementContext, paramCharAttrCacheable);
    }

    public static String getTagName()
    {
        return "u";
    }

}
