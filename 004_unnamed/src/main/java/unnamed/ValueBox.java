/*
 * Reads a 16-byte leaf record holding an integer type and a 32-bit value kept unsigned in a long.
 */
package unnamed;

public class ValueBox extends LeafBox {
  private int type;
  private long value;
  
  protected ValueBox(DataReader dataReader, int start, int length) {
    dataReader.skip(8);
    
    this.type = dataReader.readInt();
    // The mask turns a stored -1 into 4294967295 instead of a negative long.
    this.value = dataReader.readInt() & 0xffffffffL;
  }

  protected ValueBox(byte[] data, int start, int length) {
    int cursor = start + 8;
    
    this.type = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.value = ByteUtil.readUnsignedInt(data, cursor);
  }
  
  @Override
  public final long getTypeId() {
    return 0xf129;
  }
  
  public final int getType() {
    return this.type;
  }
  
  public final long getValue() {
    return this.value;
  }
}
