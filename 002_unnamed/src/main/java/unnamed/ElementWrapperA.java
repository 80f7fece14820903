/*
 * Package-private binding over an element, with no members beyond its constructor.
 */
package unnamed;

final class ElementWrapperA extends XmlBinding
{
	/* package */ ElementWrapperA(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}
}
