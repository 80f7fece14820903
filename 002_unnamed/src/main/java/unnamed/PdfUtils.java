/*
 * Static helpers: writeObject serializes an object and records its starting byte offset under its
 * id, and the rest read big-endian numbers and skip bytes in input streams.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.TreeMap;

public final class PdfUtils {
  private static long writeAt(CountingOutputStream writer, TreeMap<Integer, Long> xref,
      int objectId, byte[] data) {
    // Taken before writing so xref gets the object's start; it is stored only if the write
    // succeeds.
    long at = writer.getPosition();
    try {
      writer.write(data);
      xref.put(Integer.valueOf(objectId), Long.valueOf(at));
    } catch (IOException e) {
      throw new UncheckedIOException(e);
    }
    return at;
  }

  public static long writeObject(CountingOutputStream writer, TreeMap<Integer, Long> xref, PdfObject object) {
    return writeAt(writer, xref, object.getId(), object.getBytes());
  }

  public static void skipFully(InputStream is, int skip) throws IOException {
    // Stops when skip makes no progress, such as at end of stream, so fewer bytes may be skipped.
    while(skip > 0) {
      long skipped = is.skip(skip);
      if(skipped <= 0) {
        break;
      }

      skip -= skipped;
    }
  }

  public static boolean isFourLetters(String name) {
    if(name.length() != 4) {
      return false;
    }
    for(int i = 0; i < 4; i++) {
      char c = name.charAt(i);
      // Only ASCII letters pass: IHDR passes, IHD1 does not.
      if((c < 'a' || c > 'z') && (c < 'A' || c > 'Z' )) {
        return false;
      }
    }
    return true;
  }

  public static int readInt(InputStream is) throws IOException {
    // Big-endian: bytes 00 00 01 02 give 258.
    return (is.read() << 24) + (is.read() << 16) + (is.read() << 8) + is.read();
  }

  public static int readShort(InputStream is) throws IOException {
    return (is.read() << 8) + is.read();
  }
}
