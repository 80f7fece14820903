/*
 * Passes the element to ElementContainer unchanged and adds no behaviour.
 */
package unnamed;

class ContainerBase extends ElementContainer
{
	ContainerBase(final org.dom4j.Element ele)	{ super(ele); }
}
