package unnamed;

/**
 * Handler for the "h3" element; it adds nothing beyond BaseHandler.
 */
public final class HeadingTag extends BaseHandler
{
	public HeadingTag(DocumentListener context, InstanceCache attrs)
	{
		super(context, attrs);
	}

	public static String getHeadingTag()
	{
		return "h3";
	}
}
