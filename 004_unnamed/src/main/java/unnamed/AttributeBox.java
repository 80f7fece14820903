/*
 * Reads a fixed-layout leaf record: an eight-byte header, a flags byte padded to four bytes, then
 * an integer value type, with only the lowest flag bit exposed as the selection state.
 */
package unnamed;

public class AttributeBox extends LeafBox {
  private byte flags;
  private int valueType;

  protected AttributeBox(DataReader dataReader, int start, int length) {
    dataReader.skip(8);

    this.flags = dataReader.readByte();
    
    dataReader.skip(3);

    this.valueType = dataReader.readInt();
  }

  protected AttributeBox(byte[] data, int start, int length) {
    int cursor = start + 8;

    this.flags = ByteUtil.readByte(data, cursor);
    cursor += 4;

    this.valueType = ByteUtil.readInt(data, cursor);
  }
  
  @Override
  public final long getTypeId() {
    return 0xf13a;
  }

  public final boolean isSelected() {
    return (this.flags & 1) == 1;
  }
}
