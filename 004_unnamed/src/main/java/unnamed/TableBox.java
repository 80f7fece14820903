/*
 * Holds a record as an eight-byte header and a data block, then decodes the data into two parallel
 * arrays of character runs, one entry of each per row. The version in the header decides the entry
 * layout, and decoding failures are caught so construction still completes. The owner list is
 * attached afterwards by a caller and plays no part in decoding.
 */
package unnamed;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class TableBox extends LeafBox {
  private static long TYPE_ID = 0xfa3;
  private byte[] header;
  private byte[] data;

  private CharacterRun[] tableA, tableB;
  private TabStopList owner;

  protected TableBox(DataReader dataReader, int start, int length) {
    this.header = new byte[8];
    this.data = new byte[length - 8];

    try {
      dataReader.read(this.header);
      dataReader.read(this.data);
    } catch (RuntimeException e) {
      int level = ErrorReporter.ERROR;
      this.reporter.report(e);
    }

    // Any decoding failure, including a negative count, leaves both tables empty instead of
    // propagating out of the constructor.
    try {
      init();
    } catch (Exception e) {
      e.printStackTrace();
      this.tableA = new CharacterRun[0];
      this.tableB = new CharacterRun[0];
    }
  }

  protected TableBox(ByteBuffer byteBuffer, int start, int length) {
    if (start < 0 || length < 8 || length > byteBuffer.limit() - start) {
      throw new IndexOutOfBoundsException("box length out of range: " + length);
    }
    this.header = new byte[8];
    ((Buffer) byteBuffer).position(start);
    byteBuffer.get(this.header, 0, 8);

    this.data = new byte[length - 8];
    ((Buffer) byteBuffer).position(start + 8);
    byteBuffer.get(this.data, 0, this.data.length);

    // This constructor only prints the failure, so the tables keep whatever init had assigned
    // before it stopped.
    try {
      init();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  protected TableBox(byte[] byteBuffer, int start, int length) {
    if (start < 0 || length < 8 || length > byteBuffer.length - start) {
      throw new IndexOutOfBoundsException("box length out of range: " + length);
    }
    this.header = new byte[8];
    System.arraycopy(byteBuffer, start, this.header, 0, 8);

    this.data = new byte[length - 8];
    System.arraycopy(byteBuffer, start + 8, this.data, 0, this.data.length);

    try {
      init();
    } catch (Exception e) {
      e.printStackTrace();
      this.tableA = new CharacterRun[0];
      this.tableB = new CharacterRun[0];
    }
  }
  
  private void init() {
    int version = getVersion();
    // The data begins with a signed 16-bit entry count, and entries start at offset 2.
    short count = ByteUtil.readShort(this.data, 0);
    int pos = 2;

    tableA = new CharacterRun[count];
    tableB = new CharacterRun[count];
    
    for (short index = 0; index < count; index++) {
      // version 5 and later entries carry two extra leading bytes
      if (version >= 5) {
        pos += 2;
      }
      
      int paaLength = ByteUtil.readInt(this.data, pos);
      pos += 4;
      
      CharacterRun paa = new CharacterRun(0);
      // parse returns the number of bytes it consumed and the cursor advances by that amount, so
      // the next length field is read where parsing actually ended.
      pos += paa.parse(paaLength, ParagraphRecord.TABLE_A_TYPE, this.data, pos);
      tableA[index] = paa;

      int batLength = ByteUtil.readInt(this.data, pos);
      pos += 4;

      CharacterRun bat = new CharacterRun(0);
      pos += bat.parse(batLength, ParagraphRecord.TABLE_B_TYPE, this.data, pos);
      tableB[index] = bat;
    }
  }

  public final void setOwner(TabStopList owner) {
    this.owner = owner;
  }
  
  @Override
  public final long getTypeId() {
    return TYPE_ID;
  }

  public final int getVersion() {
    // The version is the first header short shifted right by four; a first short of 0x0053 gives
    // version 5.
    return ByteUtil.readShort(this.header, 0) >> 4;
  }
  
  public final TabStopList getOwner() {
    return this.owner;
  }
  
  public final CharacterRun[] getTableB() {
    return this.tableB;
  }

  public final CharacterRun[] getTableA() {
    return this.tableA;
  }
}
