/*
 * Handler for the "h5" tag that only adds a static tag-name accessor.
 */
package unnamed;

public final class Html5Handler extends BaseHandler
{
	public static java.lang.String getTagName()
	{
		return "h5";
	}
	
	public Html5Handler(unnamed.DocumentListener parser, unnamed.InstanceCache capture)
	{
		super(parser, capture);
	}
}
