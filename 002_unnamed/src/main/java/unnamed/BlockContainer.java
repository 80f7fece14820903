/*
 * Passes the element unchanged to ContainerBase and adds no behaviour.
 */
package unnamed;

class BlockContainer extends ContainerBase
{
	BlockContainer(final org.dom4j.Element ele)	{ super(ele); }
}
