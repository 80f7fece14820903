/*
 * Reads a single int type that follows an 8-byte prefix, from a DataReader or from a byte array at
 * o + 8, and reports type id 11009.
 */
package unnamed;

public class TypeRecord extends LeafBox {

	int type;
	
	protected TypeRecord(DataReader reader, int type, int size) {
		int offset = 8;
		reader.skip(offset);
		
		// read type
		this.type = reader.readInt();
		
	}
	
	protected TypeRecord(byte[] b, int o, int size) {
		int offset = o + 8;
		
		// read type
		this.type = ByteUtil.readInt(b, offset);
		
	}

	@Override
	public final long getTypeId() {
		return 11009L;
	}

}
