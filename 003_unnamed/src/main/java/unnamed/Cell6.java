package unnamed;

/**
 * Read access to one cell plus its row and column index.
 */
public interface Cell6 {

	boolean asBoolean();
	int asInt();
	double asDouble();
	String asString();
	boolean isError ();
	byte asByte();
	
	int getColumnIndex();
	int getRowIndex();
}
