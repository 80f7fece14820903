/*
 * Holds a record as an eight-byte header plus a data block and reads a start index and an end
 * index as the first two data integers. It can be built blank, read from a stream, or copied from
 * a byte buffer or array.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class SkipBox extends LeafBox {

  private byte[] header;
  private byte[] data;

  /**
   * Builds a blank record whose header carries the skip type at offset 2 and the data length 8 at
   * offset 4, leaving both indexes at zero.
   */
  public SkipBox() {
    this.header = new byte[8];
    this.data = new byte[8];

    ByteUtil.writeShort(header, 2, (short) Constants.SKIP_BOX.typeId);
    ByteUtil.writeInt(header, 4, this.data.length);
  }

  protected SkipBox(DataReader dataReader, int start, int length) {
    this.header = new byte[8];
    this.data = new byte[length - 8];
    
    try {
      dataReader.read(this.header);
      dataReader.read(this.data);
    } catch (RuntimeException e) {
      int level = ErrorReporter.ERROR;
      this.reporter.report(e);
    }
  }

  protected SkipBox(ByteBuffer byteBuffer, int start, int length) {
    if (start < 0 || length < 8 || length > byteBuffer.limit() - start) {
      throw new IndexOutOfBoundsException("box length out of range: " + length);
    }
    this.header = new byte[8];
    ((Buffer) byteBuffer).position(start);
    byteBuffer.get(header, 0, 8);

    this.data = new byte[length - 8];
    ((Buffer) byteBuffer).position(start + 8);
    byteBuffer.get(data, 0, length - 8);
  }

  protected SkipBox(byte[] byteBuffer, int start, int length) {
    if (start < 0 || length < 8 || length > byteBuffer.length - start) {
      throw new IndexOutOfBoundsException("box length out of range: " + length);
    }
    this.header = new byte[8];
    System.arraycopy(byteBuffer, start, this.header, 0, 8);

    this.data = new byte[length - 8];
    System.arraycopy(byteBuffer, start + 8, this.data, 0, length - 8);
  }

  public final int getStartIndex() {
    return ByteUtil.readInt(this.data, 0);
  }

  @Override
  public final long getTypeId() {
    return Constants.SKIP_BOX.typeId;
  }

  public final int getEndIndex() {
    return ByteUtil.readInt(this.data, 4);
  }
}
