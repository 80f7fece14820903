/*
 * Reads a fixed 28-byte leaf record holding four integer edges in the order left, top, right,
 * bottom, followed by a flags byte padded to four bytes, three of whose bits are exposed as
 * booleans.
 */
package unnamed;

public class FileHeaderBox extends LeafBox {
  private int left, top, right, bottom;
  private byte flags;

  protected FileHeaderBox(DataReader dataReader, int start, int length) {
    dataReader.skip(8);
    
    this.left = dataReader.readInt();
    this.top = dataReader.readInt();
    this.right = dataReader.readInt();
    this.bottom = dataReader.readInt();
    
    this.flags = dataReader.readByte();
    // padding after the flags byte
    dataReader.skip(3);
  }

  protected FileHeaderBox(byte[] data, int start, int length) {
    int cursor = start + 8;

    this.left = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.top = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.right = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.bottom = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.flags = ByteUtil.readByte(data, cursor);
  }
  
  @Override
  public final long getTypeId() {
    return 0xf140;
  }
  
  /**
   * Bit 1 is hidden, bit 4 locked and bit 8 read-only, and no accessor checks bit 2. Example:
   * flags 0x09 reports hidden and read-only but not locked.
   */
  public final boolean isHidden() {
    return (this.flags & 1) == 1;
  }
  
  public final boolean isLocked() {
    return (this.flags & 4) == 4;
  }

  public final boolean isReadOnly() {
    return (this.flags & 8) == 8;
  }

  public final int getLeft() {
    return this.left;
  }
  
  public final int getTop() {
    return this.top;
  }
  
  public final int getRight() {
    return this.right;
  }
  
  public final int getBottom() {
    return this.bottom;
  }
}
