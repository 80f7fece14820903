/*
 * Reports whether a stream begins with the four bytes of a PDF header, reading them once and
 * caching the answer.
 */
package unnamed;

import java.io.IOException;
import java.io.PushbackInputStream;

public final class MagicNumberProbe {

  private static final String TAG = null;
  private PushbackInputStream stream = null;
  private Boolean cachedResult = null;

  public MagicNumberProbe(PushbackInputStream stream) {
    this.stream = stream;
  }

  public final boolean isMagicMatch() {

    if (cachedResult != null) {
      return cachedResult;
    }

    boolean result = false;

    byte[] bytes = new byte[4];
    try {
      // Read the first four bytes
      InputStreams.readFully(stream, bytes);
    } catch (IOException exc) {
    }

    Counter counter = new Counter(0, bytes);
    if (counter.get() == 0x46445025) {
      /// 0x46445025 is "%PDF" in little-endian byte order
      result = true;
    }

    // Cached so that a second call does not read further into the stream.
    return (cachedResult = result);
  }

}
