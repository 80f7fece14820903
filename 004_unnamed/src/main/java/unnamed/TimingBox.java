/*
 * Reads a 40-byte leaf record with three integers, a duration and a presence mask; each accessor
 * returns its value only when the matching mask bit is set, and zero otherwise.
 */
package unnamed;

public class TimingBox extends LeafBox {
  private int leftValue, rightValue, centerValue, duration;
  private int mark;
  
  protected TimingBox(DataReader dataReader, int start, int length) {
    dataReader.skip(12);
    
    // integer
    this.leftValue = dataReader.readInt();
    // integer
    this.rightValue = dataReader.readInt();
    this.centerValue = dataReader.readInt();
    
    dataReader.skip(8);
    this.duration = dataReader.readInt();
    // only the low five bits are used as presence flags
    this.mark = dataReader.readShort() & 0x1f;
    dataReader.skip(2);
  }

  protected TimingBox(byte[] data, int start, int length) {
    int cursor = start + 12;
    
    // integer
    this.leftValue = ByteUtil.readInt(data, cursor);
    cursor+=4;
    // integer
    this.rightValue = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.centerValue = ByteUtil.readInt(data, cursor);
    // Twelve bytes cover the center integer plus the eight bytes the stream constructor skips, so
    // the duration is read at offset 32 and the mask at 36.
    cursor+=12;
    
    this.duration = ByteUtil.readInt(data, cursor);
    cursor+=4;
    this.mark = ByteUtil.readShort(data, cursor) & 0x1f;
  }
  
  @Override
  public final long getTypeId() {
    return 0xf127;
  }
  
  public final int getLeftValue() {
    // Bits 2, 8, 1 and 0x10 gate left, right, center and duration; the first three also clear the
    // stored field when their bit is absent. Example: mask 0x12 yields left and duration, with
    // right and center 0.
    if ((this.mark & 2) != 2) {
      this.leftValue = 0;
    }
    return this.leftValue;
  }
  
  public final int getRightValue() {
    if ((this.mark & 8) != 8) {
      this.rightValue = 0;
    }
    return this.rightValue;
  }
  
  public final int getCenterValue() {
    if ((this.mark & 1) != 1) {
      this.centerValue = 0;
    }
    return this.centerValue;
  }
  
  public final int getDuration() {
    if ((this.mark & 0x10) != 0x10) {
      return 0;
    }
    return this.duration;
  }
}
