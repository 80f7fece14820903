/*
 * Reads a fixed 28-byte leaf record: an eight-byte header, a flags byte padded to four bytes, then
 * four integers for row count, column count, step size and a tail size, with three flag bits
 * exposed as booleans.
 */
package unnamed;

public class GridBox extends LeafBox {
  private byte flags;
  private int rowCount, columnCount, stepSize, tailSize;

  protected GridBox(DataReader dataReader, int start, int length) {
    dataReader.skip(8);
    this.flags = dataReader.readByte();
    
    // padding after the flags byte
    dataReader.skip(3);
    
    // integer
    this.rowCount = dataReader.readInt();
    // integer
    this.columnCount = dataReader.readInt();
    this.stepSize = dataReader.readInt();
    this.tailSize = dataReader.readInt();
  }

  protected GridBox(byte[] data, int start, int length) {
    int cursor = start + 8;
    
    this.flags = ByteUtil.readByte(data, cursor);
    // Four bytes cover the flags byte plus its three padding bytes, so the row count is read
    // twelve bytes into the record, the same offset the stream constructor reaches after skip(3).
    cursor+=4;
    
    // integer
    this.rowCount = ByteUtil.readInt(data, cursor);
    cursor+=4;
    // integer
    this.columnCount = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.stepSize = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.tailSize = ByteUtil.readInt(data, cursor);
  }
  
  @Override
  public final long getTypeId() {
    return 0xf138;
  }
  
  public final boolean isEnabled() {
    return (this.flags & 1) == 1;
  }
 
  public final boolean isSelected() {
    return (this.flags & 4) == 4;
  }
  
  /**
   * Bit 2 is the alternate flag and bit 4 the selected flag; flags 0x06 reports both while
   * isEnabled stays false.
   */
  public final boolean isAlternate() {
    return (this.flags & 2) == 2;
  }

  public final int getRowCount() {
    return this.rowCount;
  }

  public final int getColumnCount() {
    return this.columnCount;
  }
  
  public final int getStepSize() {
    return this.stepSize;
  }
}
