/*
 * Base holding a raw record payload; subclasses decode it onto a node and are invoked reflectively
 * by method name.
 */
package unnamed;

public abstract class PropertyRecord {
	public static String CREATE_PROPERTY_METHOD = "createProperty";

	byte[] data;

	public PropertyRecord(byte[] data) {
		this.data = data;
	}

	public abstract void createProperty(Node2 xmlnode);

}
