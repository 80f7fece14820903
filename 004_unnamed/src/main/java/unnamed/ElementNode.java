/*
 * Base for start nodes of elements. groupNode is cleared on construction and on reset, so a node
 * that goes through reset never keeps it.
 */
package unnamed;

public class ElementNode extends Node2 {
	public EndNode groupNode; 

	protected ElementNode(final NodeIndex index) {
		this(index, OfficeXmlElement.START);
		groupNode = null;
	}

	public ElementNode(final NodeIndex index, final OfficeXmlElement type) {
		super(index, type);
		groupNode = null;
	}
	
	@Override
	public final void reset(){
		super.reset();
		groupNode = null;
	}
}
