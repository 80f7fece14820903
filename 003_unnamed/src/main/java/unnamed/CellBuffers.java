package unnamed;

import java.util.Arrays;

/**
 * A base class for CellGrid that adds cell value allocation etc.
 */
abstract class CellBuffers {

  /**
   * Each thread gets its own 7-byte buffer, one cell wide, so threads never share scratch space.
   */
  private final static ThreadLocal<byte[]> scratch = new ThreadLocal<byte[]>() {
    @Override protected final byte[] initialValue() {
      return new byte[7];
    }
  };

  /**
   * Gets a byte[7] for local scratch purposes, of which every thread keeps one
   * for itself, and which is cleared on each call. Not for nesting.
   *
   * In general, this scratch area should be used only when the number of bytes
   * that's handled is actually quite small, like no more than cell width.
   */
  public static byte[] getScratch() {
    final byte[] buf = scratch.get();
    // Zeroed on every call, so a second call on the same thread wipes what the first caller holds.
    Arrays.fill(buf, (byte) 0);
    return buf;
  }

  public static byte[] newCell() {
    return new byte[7];
  }

  public final static boolean isValidX(int x) {
    return x >= 0 && x < 65536;
  }

  public final static boolean isValidY(int y) {
    return y >= 0 && y < 256;
  }

}
