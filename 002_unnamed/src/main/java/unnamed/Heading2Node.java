/*
 * Handler registered under the tag name "h2"; construction is left entirely to BaseHandler.
 */
package unnamed;

public final class Heading2Node extends BaseHandler
{
	public Heading2Node(final DocumentListener context, final InstanceCache attrs)
	{
		super(context, attrs);
	}

	public static String getTagName()
	{
		return "h2";
	}
}
