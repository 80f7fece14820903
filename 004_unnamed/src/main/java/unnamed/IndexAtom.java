/*
 * Holds a single 4-byte integer read right after the 8-byte record header, from either a stream
 * reader or a byte array.
 */
package unnamed;

/** could belong to {@linkplain LevelList}  */
public class IndexAtom extends LeafBox{
	private int value;
	
	protected IndexAtom(DataReader reader,int start,int size) {
		reader.skip(8);
		value = reader.readInt();
	}
	
	protected IndexAtom(byte[] buffer,int start,int size) {
		value = ByteUtil.readInt(buffer, (start+8));
	}
	
	public final int getValue() {return value;}
	
	@Override
	public final long getTypeId() {
		return 61763L;
	}
}
