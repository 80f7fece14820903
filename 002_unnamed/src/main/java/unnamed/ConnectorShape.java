/*
 * A Label built from the given shape type with a fixed second argument of 1.
 */
package unnamed;

/** 连接线 */
public final class ConnectorShape extends Label {

	public ConnectorShape(int shapeType) {
		super(shapeType, 1);
	}

}
