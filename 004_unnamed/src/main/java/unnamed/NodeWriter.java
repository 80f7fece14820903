package unnamed;

/**
 * A abstract super class for overall node writers.
 * Each child node writer must implement write() function and it writes the information about
 * itself and his children to the xml otree.
 * 
 * 
 */
public abstract class NodeWriter extends PresetShapeBase {
	/**
	 * Null when built with the one-argument constructor. It is handed on to the writers that the
	 * factory creates.
	 */
	ShapeIdAllocator context;

	NodeWriter(NodeTree doc) {
		super(doc);
	}

	NodeWriter(NodeTree doc, ShapeIdAllocator shapeIdHelper) {
		super(doc);
		context = shapeIdHelper;
	}

	public abstract void write(PptRecord shape, NodeIndex xmlNode);
}
