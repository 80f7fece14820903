package unnamed;

/**
 * Handler for the "acronym" element. All behaviour comes from ElementHandlerBase.
 */
public final class AcronymStyle extends ElementHandlerBase
{

    public AcronymStyle(DocumentListener elementContext, InstanceCache paramCharAttrCacheable)
    {
        super(elementContext, paramCharAttrCacheable);
    }

    public static String getTagName()
    {
        return "acronym";
    }

}
