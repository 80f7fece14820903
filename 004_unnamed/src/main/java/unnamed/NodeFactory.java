/*
 * Creates tree nodes by element type. acquireNode asks the pool installed with setRepository, and
 * the pool calls back into createNode when it has no reusable node of that type. Each node's
 * constructor links it into the tree at the given index, so creating a node also inserts it.
 */
package unnamed;

public final class NodeFactory {
	/**
	 * Must be set through setRepository before acquireNode is called, otherwise acquireNode throws
	 * NullPointerException.
	 */
	private static NodePool repository;

	// utility.
	private NodeFactory() {

	}

	public static Node2 acquireNode(NodeIndex nodeIndex,
			OfficeXmlElement nodeType, ElementNode startNode) {
		return repository.obtain(nodeIndex, nodeType, startNode);
	}

	public static void setRepository(NodePool repos) {
		repository = repos;
	}

	/**
	 * Picks the class by the node kind, then by the element type. Start elements with their own
	 * behaviour get a dedicated subclass, and other start elements get a plain ElementNode.
	 * startNode is used only for END nodes, which must be paired with the start element they
	 * close.
	 */
	protected static Node2 createNode(NodeIndex nodeIndex,
			OfficeXmlElement nodeType, ElementNode startNode) {
		Node2 result = null;

		switch (nodeType.getNodeKind()) {
		case START:
			switch (nodeType) {
			case P2006_SLD:
				result = new SlideElement(nodeIndex);
				break;
			case P2006_SP:
				result = new ShapeElement2(nodeIndex);
				break;
			case P2006_PIC:
				result = new PictureElement(nodeIndex);
				break;
			case A2006_P:
				result = new ParagraphElement(nodeIndex);
				break;
			case P2006_CXNSP:
				result = new ConnectionShapeElement(nodeIndex);
				break;
			case P2006_GRAPHICFRAME:
				result = new GraphicFrameElement(nodeIndex);
				break;
			case A2006_TBL:
				result = new TableElement(nodeIndex);
				break;
			case A2006_TR:
				result = new TableRowElement(nodeIndex);
				break;
			case A2006_TC:
				result = new TableCellElement(nodeIndex);
				break;
			case P2006_CTN:
				result = new CommonTimeNode(nodeIndex);
				break;
			case P2006_ANIM:
				result = new AnimationNode(nodeIndex);
				break;
			case P2006_CBHVR:
				result = new CommonBehaviorNode(nodeIndex);
				break;
			case P2006_TGTEL:
				result = new TargetElement(nodeIndex);
				break;
			case P2006_CHILDTNLST:
				result = new ChildTimeNodeList(nodeIndex);
				break;
			case P2006_TNLST:
				result = new TimeNodeRoot(nodeIndex);
				break;
			case P2006_SEQ:
				result = new SequenceTimeNode(nodeIndex);
				break;
			case P2006_PAR:
				result = new ParallelTimeNode(nodeIndex);
				break;
			case P2006_SET:
				result = new SetNode(nodeIndex);
				break;
			case P2006_PRESENTATION:
				result = new PresentationElement(nodeIndex);
				break;
			case P2006_SLDMASTER:
				result = new SlideMasterElement(nodeIndex);
				break;
			case P2006_SLDLAYOUT:
				result = new SlideLayoutElement(nodeIndex);
				break;
			case A2006_TBLSTYLE:
				result = new TableStyleElement(nodeIndex);
				break;
			// Gets the same plain ElementNode as the default branch below.
			case A2006_THEME:
				result = new ElementNode(nodeIndex, nodeType);
				break;
			case DSP2008_DRAWING:
				result = new DrawingElement(nodeIndex);
				break;
			case DSP2008_SP:
				result = new DrawingShapeElement(nodeIndex);
				break;
			case DSP2008_TXBODY:
				result = new DrawingTextBody(nodeIndex);
				break;
			case DGM2006_DATAMODEL:
				result = new DiagramDataModel(nodeIndex);
				break;
			case DGM2006_RELIDS:
				result = new DiagramRelIds(nodeIndex);
				break;	
			default:
				result = new ElementNode(nodeIndex, nodeType);
				break;
			}
			break;
		// An end node always takes type ENDNODE, whatever nodeType was passed, since EndNode's
		// constructor fixes it.
		case END:
			result = new EndNode(nodeIndex, startNode);
			break;
		case ATOM:
			// Among leaf types only UNKNOWN gets a text-holding node; every other leaf is a bare
			// Node2.
			switch (nodeType) {
			case UNKNOWN:
				result = new TextContentNode(nodeIndex);
				break;
			default:
				result = new Node2(nodeIndex, nodeType);
				break;
			}

			break;
		default:
			break;
		}
		// returns the newly created node.
		return result;
	}
}
