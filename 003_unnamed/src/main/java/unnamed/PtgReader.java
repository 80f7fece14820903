package unnamed;

/**
 * A light-weight reader for the formula tokens (Ptgs) held in a byte buffer.
 * 
 */
public class PtgReader implements RecordInput {
    byte[] buffer;

    int pos;
    /**
     * Exclusive limit of valid data; only hasRemaining checks against it, while the read asserts
     * check buffer.length.
     */
    int end;

    /**
     * Last sid read, as an unsigned byte 0..255, or -1 after reset and before any readSid.
     */
    int sid;

    /**
     * Creates a new PtgReader using an existing buffer with the designated
     * length.
     * 
     * @param buffer
     *            byte buffer to be used by the reader
     * @param length
     *            length of valid data in buffer
     */
    public PtgReader(byte[] buffer, int length) {
      reset(buffer, length);
    }

    /**
     * Creates a new PtgReader over the whole buffer.
     */
    public PtgReader(byte[] buffer) {
      this(buffer, buffer.length);
    }

    @Override
    public int available() {
      return buffer.length - (int) pos;
    }

    /**
     * Seeks on the stream
     * 
     * @param position
     *            position to jump to
     * @return the actual position
     */
    @Override
    public final long seek(long position) {
      // Bounds are checked by assert only; with assertions disabled any value is cast to int and
      // stored.
      assert position >= 0 && position <= buffer.length;
      pos = (int) position;
      return pos;
    }

    /**
     * Checks if a next Ptg is available
     * 
     * @return true if a next Ptg is available
     */
    public final boolean hasRemaining() {
      return pos < end;
    }
    
    /**
     * Reads the sid of the next Ptg.
     */
    public final void readSid() {
      sid = readUnsignedByte();
    }
    
    /**
     * Skips the Ptg data for the current formula token.
     * 
     */
    public final void skipPtg() {
      // Each skip count is the size of the data that follows the sid byte; operators carry no
      // data, hence skip(0).
      if (sid < 32) {
        switch (sid) {
          case 0x01: { // PtgExp
            skip(4);
            break;
          }
          case 0x02: { // PtgTbl
            skip(4);
            break;
          }
          case 0x03: { // PtgAdd
            skip(0);
            break;
          }
          case 0x04: { // PtgSub
            skip(0);
            break;
          }
          case 0x05: { // PtgMul
            skip(0);
            break;
          }
          case 0x06: { // PtgDiv
            skip(0);
            break;
          }
          case 0x07: { // PtgPower
            skip(0);
            break;
          }
          case 0x08: { // PtgConcat
            skip(0);
            break;
          }
          case 0x09: { // PtgLt
            skip(0);
            break;
          }
          case 0x0a: { // PtgLe
            skip(0);
            break;
          }
          case 0x0b: { // PtgEq
            skip(0);
            break;
          }
          case 0x0c: { // PtgGe
            skip(0);
            break;
          }
          case 0x0d: { // PtgGt
            skip(0);
            break;
          }
          case 0x0e: { // PtgNe
            skip(0);
            break;
          }
          case 0x0f: { // PtgIsect
            skip(0);
            break;
          }
          case 0x10: { // PtgUnion
            skip(0);
            break;
          }
          case 0x11: { // PtgRange
            skip(0);
            break;
          }
          case 0x12: { // PtgUplus
            skip(0);
            break;
          }
          case 0x13: { // PtgUminus 
            skip(0);
            break;
          }
          case 0x14: { // PtgPercent
            skip(0);
                    break;
          }
          case 0x15: { // PtgParen
            skip(0);
            break;
          }
          case 0x16: { // PtgMissArg
            skip(0);
            break;
          }
          case 0x17: { // PtgStr
            // No fixed size is skipped here; the position moves only by what the token constructor
            // reads from this reader.
            new RawStringToken(this);
            break;
          }
          case 0x19: { // PtgAttr 
            // As for the string token, the constructor's reads are what advance the position.
            new AttrToken(this);
            break;
          }
          case 0x1c: { // PtgErr
            skip(1);
            break;
          }
          case 0x1d: { // PtgBool
            skip(1);
            break;
          }
          case 0x1e: { // PtgInt
            skip(2);
            break;
          }
          case 0x1f: { // PtgNum
            skip(8);
            break;
          }
          // Also reached by sids that are not listed, such as 0x18, 0x1a and 0x1b, and by -1
          // before any readSid.
          default: {
            throw new IllegalStateException("Invalid sid "+sid);
          }
        }
      } else {
        // the operand class bits are normalized, so one case covers all classes of a token
        switch ((sid & 0x1f) | 0x20) {
          case 0x20: { // PtgArray
            skip(7);
            break;
          }
          case 0x21: { // PtgFunc
            skip(2);
            break;
          }
          case 0x22: { // PtgFuncVar
            skip(3);
            break;
          }
          case 0x23: { // PtgName     
           skip(4);
            break;
          }
          case 0x24: { // PtgRef
            skip(4);
            break;
          }
          case 0x25: { // PtgArea
            skip(8);
            break;
          }
          case 0x26: { // PtgMemArea
            skip(6);
            break;
          }
          case 0x27: { // PtgMemErr
            skip(6);
            break;
          }
          case 0x29: { // PtgMemFunc
            skip(2);
            break;
          }
          case 0x2a: { // PtgRefErr
            skip(4);
            break;
          }
          case 0x2b: { // PtgAreaErr
            skip(8);
            break;
          }
          case 0x2c: { // PtgRefN
            skip(4);
            break;
          }
          case 0x2d: { // PtgAreaN
            skip(8);
            break;
          }
          case 0x39: { // PtgNameX
            skip(6);
            break;
          }
          case 0x3a: { // PtgRef3d
            skip(6);
            break;
          }
          case 0x3b: { // PtgArea3d
            skip(10);
            break;
          }
          case 0x3c: { // PtgRefErr3d
            skip(6);
            break;
          }
          case 0x3d: { // PtgAreaErr3d
            skip(10);
            break;
          }
          // Sids outside the listed set, such as 0x28 after normalizing, throw here instead of
          // being skipped.
          default: {
            throw new UnsupportedOperationException(" Unknown Ptg in Formula: 0x" + Integer.toHexString(sid) + " (" + sid + ")");
          }
                
        }
      }
    }

    /**
     * Returns the current sid, with the operand class normalized for sids of 0x20 and above.
     *
     * @return the normalized sid
     */
    public final int ptgClass() {
      // 0x44 and 0x64 both map to 0x24; right after reset, -1 is returned.
      return sid < 0x20 ? sid : (sid & 0x1f) | 0x20;
    }

    @Override
    public final int readUnsignedByte() {
      assert pos + 1 <= buffer.length;
      // Values come out as 0..255; with assertions off, reading past buffer.length throws
      // ArrayIndexOutOfBoundsException.
      return (buffer[pos++] & 0x0ff);
    }

    @Override
    public final int readUnsignedShort() {
      assert pos + 2 <= buffer.length;
      final int b0 = 0x0ff & buffer[pos++];
      final int b1 = 0x0ff & buffer[pos++];
      // Little-endian: bytes 0x34, 0x12 give 0x1234.
      return (b0 << 0) + (b1 << 8);
    }

    @Override
    public final long getPosition() {
      return pos;
    }

    /**
     * Resets this PtgReader for a new buffer.
     * 
     * @param buffer    input buffer
     * @param length    length of the valid content in the buffer
     */
    public final void reset(byte[] buffer, int length) {
      // Sets sid back to -1, so skipPtg throws until readSid is called again.
      assert length <= buffer.length;
      this.buffer = buffer;
      this.end = length;
      this.pos = 0;
      this.sid = -1;
    }
    
    @Override
    public final byte readByte() {
      assert pos + 1 <= buffer.length;
      return buffer[pos++];
    }

    @Override
    public final double readDouble() {
      return Double.longBitsToDouble(readLong());
    }

    @Override
    public final void readFully(final byte[] buf) {
      readFully(buf, 0, buf.length);
    }

    @Override
    public final void readFully(final byte[] buf, final int offs, final int len) {
      assert pos + len <= buffer.length;
      System.arraycopy(buffer, pos, buf, offs, len);
      pos += len;    
    }

    @Override
    public final int readInt() {
      assert pos + 4 <= buffer.length;
      final int b0 = 0x0ff & buffer[pos++];
      final int b1 = 0x0ff & buffer[pos++];
      final int b2 = 0x0ff & buffer[pos++];
      final int b3 = 0x0ff & buffer[pos++];
      // Little-endian; a high byte of 0x80 or more yields a negative int.
      return
        (b0 << 0)  +
        (b1 << 8)  + 
        (b2 << 16) + 
        (b3 << 24);
    }

    @Override
    public final long readLong() {
      assert pos + 8 <= buffer.length;
      final int b0 = 0x0ff & buffer[pos++];
      final int b1 = 0x0ff & buffer[pos++];
      final int b2 = 0x0ff & buffer[pos++];
      final int b3 = 0x0ff & buffer[pos++];
      final int b4 = 0x0ff & buffer[pos++];
      final int b5 = 0x0ff & buffer[pos++];
      final int b6 = 0x0ff & buffer[pos++];
      final int b7 = 0x0ff & buffer[pos++];
      // b3 is widened before its shift because an int b3 << 24 could be negative and sign-extend;
      // the lower shifts stay within int range.
      return
        (((long) b7) << 56) +
        (((long) b6) << 48) +
        (((long) b5) << 40) +
        (((long) b4) << 32) +
        (((long) b3) << 24) + 
        ((long) (b2 << 16)) +
        (b1 << 8)  + 
        (b0 << 0);
    }

    @Override
    public final short readShort() {
      assert pos + 2 <= buffer.length;
      return (short) readUnsignedShort();
    }

    @Override
    public long skip(long n) {
      // n may be negative to move back; the bounds rule is asserted only.
      assert pos + n >= 0 && pos + n <= buffer.length;
      pos += n;
      return pos;
    }
  }
