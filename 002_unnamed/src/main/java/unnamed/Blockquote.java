package unnamed;

/**
 * Handler for the "blockquote" element; it adds nothing beyond BaseHandler.
 */
public final class Blockquote extends BaseHandler
{
	public Blockquote(DocumentListener context, InstanceCache attrs)
	{
		super(context, attrs);
	}

	public static String getTagName()
	{
		return "blockquote";
	}
}
