/*
 * Guesses whether a buffered stream is a MIME message by scanning at most its first 20 lines for
 * MIME-Version, Content-Type and boundary headers. isMime caches its answer, because its reader
 * consumes the stream.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

public final class MimeDetector {

  private BufferedInputStream stream = null;
  private Boolean cachedResult = null;

  private static int maxLines = 20;

  public MimeDetector(BufferedInputStream bis) {
    this.stream = bis;
  }

  public final boolean isMime() {

    if (cachedResult != null) {
      return cachedResult;
    }

    boolean contentType = false;
    boolean boundary = false;
    boolean mimeVersion = false;

    if (stream != null) {
      BufferedReader reader = null;
      // Decodes with the platform default charset.
      reader = new BufferedReader(new InputStreamReader(stream));
      int index = 0;
      while ((index++) < maxLines) {

        String line = readLineOrNull(reader);
        if (line == null) {
          break;
        }

        // Lines are upper-cased so header names match regardless of case, e.g. "Mime-Version:".
        line = line.toUpperCase(Locale.ROOT);
        if (line.contains("MIME-VERSION:")) {
          mimeVersion = true;
        } else if (line.contains("CONTENT-TYPE:")) {
          contentType = true;
          if (line.contains("BOUNDARY=")) {
            boundary = true;
          }

        } else if (line.contains("BOUNDARY=")) {
          boundary = true;
        }
      }

    }

    // True only when there is a MIME-Version line plus a Content-Type line or a boundary. For
    // example, MIME-Version with only a boundary= line gives true, and Content-Type without
    // MIME-Version gives false.
    if (!contentType && !boundary || !mimeVersion) {
      return (cachedResult = (Boolean) false);
    } else {
      return (cachedResult = (Boolean) true);
    }

  }

  /**
   * A read error prints its message and returns null, which ends the scan as if the input had
   * ended.
   */
  private static String readLineOrNull(BufferedReader source) {

    String line = null;
    try {
      line = source.readLine();
    } catch (IOException e) {
      String msg = e.getMessage();
      if (msg != null) {
        System.out.println(msg);
      }
    }

    return line;
  }

}
