/*
 * Wraps one revisionView element, storing it as node; no accessors read its attributes.
 */
package unnamed;

/**
 * 功能: 修改视图
 * 
 */
public class RevisionView extends XmlBinding
{
	private static final String[] tagNames = { "revisionView" };

	public static final Class<?> TYPE = RevisionView.class;

	public RevisionView(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}
}
