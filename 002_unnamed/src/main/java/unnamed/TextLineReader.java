package unnamed;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * Reads a text file line by line for the text importer. The charset is detected from the first
 * bytes of the file; when nothing is detected the encoding given to the constructor is used and
 * getEncoding returns null. A byte order mark at the start is not part of the first line.
 */
public final class TextLineReader {

    private final BufferedReader reader;
    private final String detectedEncoding;
    private boolean firstLine = true;

    public TextLineReader(String path, String encoding) throws IOException {
        BufferedInputStream stream = new BufferedInputStream(new FileInputStream(path));
        try {
            this.detectedEncoding = detectCharset(stream);
            String charset = this.detectedEncoding != null ? this.detectedEncoding : encoding;
            this.reader = new BufferedReader(new InputStreamReader(stream, charset));
        } catch (IOException e) {
            stream.close();
            throw e;
        }
    }

    /**
     * Feeds at most 64 KB to the detector and rewinds the stream to its start.
     */
    private static String detectCharset(BufferedInputStream stream) throws IOException {
        final int limit = 64 * 1024;
        stream.mark(limit + 4096);
        byte[] buf = new byte[4096];
        UniversalDetector detector = new UniversalDetector(null);
        int nread, total = 0;
        while (total < limit && !detector.isDone() && (nread = stream.read(buf)) > 0) {
            total += nread;
            detector.handleData(buf, 0, nread);
        }
        stream.reset();
        detector.dataEnd();
        return detector.getDetectedCharset();
    }

    /**
     * The charset the detector found, or null when the constructor's encoding is used.
     */
    public final String getEncoding() {
        return detectedEncoding;
    }

    /**
     * The next line without its end (\n, \r or \r\n), or null at the end of the file.
     */
    public final String readLine() throws IOException {
        String line = reader.readLine();
        if (firstLine && line != null) {
            firstLine = false;
            if (line.length() > 0 && line.charAt(0) == '\uFEFF') {
                line = line.substring(1);
            }
        }
        return line;
    }

    public final void close() throws IOException {
        reader.close();
    }
}
