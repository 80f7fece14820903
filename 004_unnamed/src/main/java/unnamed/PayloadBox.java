/*
 * Keeps an entire record, header included, as raw bytes and takes its type id from that header
 * rather than from a constant, so one class can stand for any record type.
 */
package unnamed;

import java.io.IOException;

public final class PayloadBox extends LeafBox {

  private byte[] payload;
  private long typeId;

  protected PayloadBox(DataReader dataReader, int start, int length) {
    if (length < 0) {
      length = 0;
    }
    
    this.payload = new byte[length];
    
    try {
      dataReader.read(payload);
    } catch (RuntimeException e) {
      int level = ErrorReporter.ERROR;
      this.reporter.report(e);
      throw e;
    }
    
    // Bytes 2 and 3 of the copied record hold the type and are read as unsigned, so a value above
    // 0x7fff stays positive in the long.
    this.typeId = ByteUtil.readUnsignedShort(payload, 2);
  }

  protected PayloadBox(byte[] data, int start, int length) {
    if (length < 0) {
      length = 0;
    }
    if (start < 0 || length > data.length - start) {
      throw new IndexOutOfBoundsException("box length out of range: " + length);
    }
    
    this.payload = new byte[length];
    System.arraycopy(data, start, this.payload, 0, length);
    
    this.typeId = ByteUtil.readUnsignedShort(payload, 2);
  }

  @Override
  public final long getTypeId() {
    return this.typeId;
  }

}
