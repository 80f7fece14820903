/*
 * Base handler registered under tag name "li" with unchanged constructor arguments.
 */
package unnamed;

public class ListItemHandler extends BaseHandler
{
	public ListItemHandler(DocumentListener documentRoot, InstanceCache bitmapCache) {
		super(documentRoot, bitmapCache);
	}

	public static String getTagName() {
		return "li";
	}
}
