/*
 * Diagram data model element node, DGM2006_DATAMODEL by default, that also holds a reference to a
 * separate root node that callers set.
 */
package unnamed;

public class DiagramDataModel extends ElementNode {	
	/**
	 * Null until setDataModelRoot is called; neither the constructors nor ElementNode.reset touch
	 * it.
	 */
	private Node2 dataModelRoot;

	// =============================================
	// Construction
	// =============================================
	public DiagramDataModel(final NodeIndex index) {
		super(index, OfficeXmlElement.DGM2006_DATAMODEL);
	}

	public DiagramDataModel(final NodeIndex index, final OfficeXmlElement type) {
		super(index, type);
	}
		
	public final Node2 getDataModelRoot() {
		return dataModelRoot;
	}

	public final void setDataModelRoot(Node2 dataModelRoot) {
		this.dataModelRoot = dataModelRoot;
	}
}
