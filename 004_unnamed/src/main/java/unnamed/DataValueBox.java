/*
 * Reads a leaf record that carries a kind, a type byte and a raw payload filling the rest of the
 * record; container records use the kind and type to decide whether a payload is turned into a
 * string property.
 */
package unnamed;

import java.io.IOException;

public class DataValueBox extends LeafBox {
  public static int KIND_NONE = 0;
  public static int KIND_SINGLE = 1;
  public static int KIND_PAIR = 2;
  public static int KIND_TRIPLE = 3;
  
  private int kind;
  private byte type;
  private byte[] payload;
  
  protected DataValueBox(DataReader dataReader, int start, int length) {
    // the kind sits above the low four bits of the first short
    this.kind = dataReader.readShort() >> 4;
    dataReader.skip(6);
    
    this.type = dataReader.readByte();
    
    this.payload = new byte[length - 9];
    dataReader.readFully(this.payload);
  }
  
  protected DataValueBox(byte[] data, int start, int length) {
    // Nine bytes are the minimum, eight for the header and one for the type byte, and any slice
    // that would run past the array end is rejected before copying.
    if (start < 0 || length < 9 || length > data.length - start) {
      throw new IndexOutOfBoundsException("box length out of range: " + length);
    }
    int cursor = start;
    this.kind = ByteUtil.readShort(data, cursor) >> 4;
    cursor += 8;
    
    this.type = ByteUtil.readByte(data, cursor);
    cursor+=1;
    
    // This equals length - 9 because the cursor now sits nine bytes past start; a 20-byte record
    // gives an 11-byte payload.
    this.payload = new byte[length + start - cursor];
    System.arraycopy(data, cursor, this.payload, 0, this.payload.length);
  }
  
  @Override
  public final long getTypeId() {
    return 0xf142;
  }
  
  public final int getKind() {
    return this.kind;
  }
  
  public final byte[] getValue() {
    return this.payload;
  }
  
  public final byte getType() {
    return this.type;
  }
}
