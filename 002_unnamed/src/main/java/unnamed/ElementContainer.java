/*
 * Hands the element to BodyPart unchanged and adds no fields or methods.
 */
package unnamed;

class ElementContainer extends BodyPart
{
	ElementContainer(final org.dom4j.Element ele) { super(ele); }
}
