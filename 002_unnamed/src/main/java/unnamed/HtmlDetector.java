/*
 * Decides whether a buffered stream looks like HTML by first guessing its charset and then
 * searching decoded text for common tags. detectCharset feeds at most about 64 KB to a charset
 * detector and then rewinds the stream, so isHtml can decode from the start with that charset.
 * isHtml reads up to 2048 chars and looks, in lower case, for opening html, head, body or table
 * tags. The answer is cached after the first call, since the stream has been consumed by then.
 */
package unnamed;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import org.mozilla.universalchardet.UniversalDetector;

public final class HtmlDetector {

  private BufferedInputStream stream = null;
  private Boolean cachedResult = null;

  private static int bufferSize = 2048;

  public HtmlDetector(BufferedInputStream bis) {
    this.stream = bis;
  }

  public final boolean isHtml() {

    if (cachedResult != null) {
      return cachedResult;
    }

    if (stream == null) {
      return (cachedResult = false);
    }

    String text = null;

    try {
      String encoding = detectCharset();
      char[] buffer = new char[bufferSize];

      // A single read may return fewer than 2048 chars, and only that first chunk is searched.
      int len = new InputStreamReader(stream, encoding).read(buffer);
      if (len <= 0) {
        return (cachedResult = false);
      }
      text = new String(buffer, 0, len);
    } catch (IOException e) {
      String msg = e.getMessage();
      if (msg != null) {
        System.out.println(msg);
      }

      return (cachedResult = false);
    }

    if (text == null || text.length() == 0) {
      return (cachedResult = (Boolean) false);
    }

    // Tags are matched in lower case, so an upper-case "<HTML>" matches as well.
    text = text.toLowerCase(Locale.ROOT);
    if (text.contains("<html") ||
        text.contains("<head") ||
        text.contains("<body") ||
        text.contains("<table")) {

      return (cachedResult = true);
    }

    return (cachedResult = false);
  }

  /**
   * Detects the charset of the stream, falling back to GBK.
   */
  private String detectCharset() throws IOException {

    if (stream == null) {
      return "GBK";
    }

    byte[] buf = new byte[4096];
    // The read limit must exceed the 64 KB sample cap, because the loop checks the cap only after
    // reading, so it can read one more 4096-byte buffer before it stops; without this margin
    // reset() would fail.
    stream.mark(64 * 1024 + 2 * buf.length);
    UniversalDetector detector = new UniversalDetector(null);

    int nread, total = 0;
    while ((nread = stream.read(buf)) > 0 && !detector.isDone()
        && total < 64 * 1024) {
      total += nread;
      detector.handleData(buf, 0, nread);
    }

    stream.reset();
    detector.dataEnd();

    String charset = detector.getDetectedCharset();
    if (charset == null) {
      charset = "GBK";
    } else if (charset == "GB18030") {
      charset = "GBK";
    } else if (charset == "IBM855") {
      charset = "GBK";
    }

    return charset;
  }

}
