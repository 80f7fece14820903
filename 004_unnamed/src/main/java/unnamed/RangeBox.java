/*
 * Reads a 28-byte leaf record holding three integers and a flags byte whose low three bits mark
 * which integers are present; an absent integer reads as zero through its accessor.
 */
package unnamed;

public class RangeBox extends LeafBox {
  private int first, second, third;
  private boolean hasFirst, hasSecond, hasThird;
  
  public RangeBox(DataReader dataReader, int start, int length) {
    dataReader.skip(8);
    
    // integer
    this.first = dataReader.readInt();
    // integer
    this.second = dataReader.readInt();
    this.third = dataReader.readInt();
    
    dataReader.skip(4);
    
    byte flags = dataReader.readByte();
    // padding after the flags byte
    dataReader.skip(3);
    
    this.hasFirst = (flags & 1) == 1;
    this.hasSecond = (flags & 2) == 2;
    this.hasThird = (flags & 4) == 4;
  }

  public RangeBox(byte[] data, int start, int length) {
    int cursor = start + 8;
    
    // integer
    this.first = ByteUtil.readInt(data, cursor);
    cursor+=4;
    // integer
    this.second = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.third = ByteUtil.readInt(data, cursor);
    // Eight bytes skip the third integer plus the four unused bytes the stream constructor skips,
    // so the flags byte is read twenty-four bytes into the record.
    cursor+=8;
    
    byte flags = ByteUtil.readByte(data, cursor);
    
    this.hasFirst = (flags & 1) == 1;
    this.hasSecond = (flags & 2) == 2;
    this.hasThird = (flags & 4) == 4;
  }
  
  @Override
  public final long getTypeId() {
    return 0xf141;
  }
  
  /**
   * Example: flags 0x05 sets bits 1 and 4, so the first and third values are returned and the
   * second reads as 0 whatever was stored.
   */
  public final int getFirstValue() {
    return this.hasFirst ? this.first : 0;
  }
  
  public final int getSecondValue() {
    return this.hasSecond ? this.second : 0;
  }
  
  public final int getThirdValue() {
    return this.hasThird ? this.third : 0;
  }
}
