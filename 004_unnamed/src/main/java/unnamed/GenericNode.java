/*
 * ShapeElement2 subclass that passes both constructors to its superclass unchanged.
 */
package unnamed;

public class GenericNode extends ShapeElement2 {

	public GenericNode(NodeIndex from) {
		super(from);
	}
	
	public GenericNode(NodeIndex from, OfficeXmlElement nt){
		super(from, nt);
	}
}
