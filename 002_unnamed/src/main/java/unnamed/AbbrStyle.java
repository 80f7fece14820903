package unnamed;

/**
 * Handler for the "abbr" element. All behaviour comes from ElementHandlerBase.
 */
public final class AbbrStyle extends ElementHandlerBase
{

    public AbbrStyle(DocumentListener elementContext, InstanceCache paramCharAttrCacheable)
    {
        super(elementContext, paramCharAttrCacheable);
    }

    public static String getTagName()
    {
        return "abbr";
    }

}
