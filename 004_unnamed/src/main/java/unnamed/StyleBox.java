/*
 * Reads a fixed 40-byte leaf record with the same layout as the extended style record, header,
 * padded flags byte, six integers and padded mode byte, and exposes seven of the flag bits as
 * booleans.
 */
package unnamed;

public class StyleBox extends LeafBox {

  private byte flags;
  private int first, second, third, fourth, fifth, sixth;
  private byte mode;

  protected StyleBox(DataReader dataReader, int start, int length) {
    dataReader.skip(8);
    
    this.flags = dataReader.readByte();
    
    // padding after the flags byte
    dataReader.skip(3);
    
    // integer
    this.first = dataReader.readInt();
    // integer
    this.second = dataReader.readInt();
    this.third = dataReader.readInt();
    this.fourth = dataReader.readInt();
    this.fifth = dataReader.readInt();
    this.sixth = dataReader.readInt();
    
    this.mode = dataReader.readByte();
    // padding after the mode byte
    dataReader.skip(3);
  }

  protected StyleBox(byte[] data, int start, int length) {
    int cursor = start + 8;
    
    this.flags = ByteUtil.readByte(data, cursor);
    // Four bytes cover the flags byte and its padding, keeping the first integer at offset 12 as
    // in the stream constructor.
    cursor+=4;
    
    // integer
    this.first = ByteUtil.readInt(data, cursor);
    cursor+=4;
    // integer
    this.second = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.third = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.fourth = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.fifth = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.sixth = ByteUtil.readInt(data, cursor);
    cursor+=4;
    
    this.mode = ByteUtil.readByte(data, cursor);
  }
  
  @Override
  public final long getTypeId() {
    return 0xf137;
  }
  
  public final int getFirst() {
    return this.first;
  }
  
  public final int getSecond() {
    return this.second;
  }
  
  public final int getThird() {
    return this.third;
  }
  
  public final int getFourth() {
    return this.fourth;
  }
  
  public final int getFifth() {
    return this.fifth;
  }
  
  public final int getSixth() {
    return this.sixth;
  }
  
  /**
   * Bits 1, 2, 4 and 8 are enabled, visible, selected and locked; 0x10, 0x40 and 0x80 are
   * reserved, pinned and dirty; no accessor reads bit 0x20.
   */
  public final boolean isEnabled() {
    return (this.flags & 1) == 1;
  }
  
  public final boolean isVisible() {
    return (this.flags & 2) == 2;
  }
  
  public final boolean isLockedFlag() {
    return (this.flags & 8) == 8;
  }
  
  public final boolean isSelected() {
    return (this.flags & 4) == 4;
  }

  public final boolean isDirty() {
    // The flags field is a signed byte, so bit 7 set makes it negative, but promotion to int keeps
    // that bit and the mask drops the sign extension: -128 & 0x80 is 0x80, so the test holds.
    return (this.flags & 0x80) == 0x80;
  }

  public final boolean isReserved() {
    return (this.flags & 0x10) == 0x10;
  }
  
  public final boolean isPinned() {
    return (this.flags & 0x40) == 0x40;
  }
  
  public final byte getMode() {
    return this.mode;
  }

}
