/*
 * Computes the Adler-32 checksum of a byte range, continuing from an earlier checksum passed in as
 * crc. The low 16 bits of crc seed s1, the running byte sum. Bits 16 to 31 seed s2, the sum of
 * every successive s1. Bytes are added in blocks, both sums are reduced modulo 65521 after each
 * block, and the result packs s2 above s1; e.g. the single byte 97 from crc 1 gives s1 = 98, s2 =
 * 98, result (98 << 16) | 98.
 */
package unnamed;

final class Checksum {
  static long adler32(long crc, byte[] b, int offset, int len) {
    long result;
    long s1;
    long s2;
    int n;
    // A null array returns 1, the Adler-32 starting value, whatever crc was given.
    if (b == null) {
      result = 1L;
      return result;
    }
    s1 = crc & 65535L;
    s2 = (crc >> 16) & 65535L;
    do {
      if ((len <= 0)) break;
      // largest block whose sums cannot overflow before the modulo
      n = (len < 5552) ? len : 5552;
      len -= n;
      // Sixteen bytes are handled per pass; the fewer than 16 left in the block go through the
      // byte loop below.
      while (n >= 16) {
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        s1 += b[offset++] & 255;
        s2 += s1;
        n -= 16;
      }
      if ((n != 0)) {
        do {
          s1 += b[offset++] & 255;
          s2 += s1;
          n -= 1;
        } while (n != 0);
      }
      // Reducing once per block rather than once per byte is why the block size is capped.
      s1 %= 65521L;
      s2 %= 65521L;
    } while (true);
    result = (s2 << 16) | s1;
    return result;
  }
}
