/*
 * Parses a record whose body, after an 8-byte header, holds a 4-byte flag word and then three
 * 16-byte blocks, each turned into an IndexRecord2, from either a stream reader or a byte array.
 * Each color getter returns its block only when its own flag bit (0x1, 0x2, 0x4) is set, and null
 * otherwise.
 */
package unnamed;

import java.io.IOException;

public class ColorSchemeAtom extends LeafBox{
	private int flags;
	private IndexRecord2 firstColor;
	private IndexRecord2 secondColor;
	private IndexRecord2 thirdColor;

	protected ColorSchemeAtom(DataReader reader,int start,int size){
		reader.skip(8);
		flags = reader.readInt();
		byte[] b = new byte[16];
		// A RuntimeException while reading or parsing is printed, and any color not yet assigned
		// stays null.
		try {
			reader.read(b);
			firstColor = IndexRecord2.parse(b);
			reader.read(b);
			secondColor = IndexRecord2.parse(b);
			reader.read(b);
			thirdColor = IndexRecord2.parse(b);
		} catch (RuntimeException e) {
			e.printStackTrace();
		}
	}

	protected ColorSchemeAtom(byte[] buffer,int start,int size){
		int ofs = start+8;
		flags = ByteUtil.readInt(buffer, ofs); 
		ofs += 4;
		
		byte[] b = new byte[16];		
		System.arraycopy(buffer, ofs, b, 0, b.length);
		firstColor = IndexRecord2.parse(b);
		ofs += 16;
		
		System.arraycopy( buffer, ofs, b, 0, b.length );	
		secondColor = IndexRecord2.parse(b);
		ofs += 16;
		
		System.arraycopy( buffer,ofs, b, 0, b.length );	
		thirdColor =  IndexRecord2.parse(b);
	}

	@Override
	public final long getTypeId() {
		return 61749L;
	}	

	public final IndexRecord2 getFirstColor() {
		return( ((flags & 0x1) == 0x1) ? firstColor : null);
	}

	public final IndexRecord2 getSecondColor() {
		// With flags = 0x5, the first and third colors are returned, and this getter returns null.
		return( ((flags & 0x2) == 0x2) ? secondColor : null);
	}

	public final IndexRecord2 getThirdColor() {		
		return( ((flags & 0x4) == 0x4) ? thirdColor : null);
	}
}
