/*
 * Copies a file's text into the caller's StringBuffer, capped by a limit, by parsing the file with
 * EnmlParser and a TextBufferSink as listener. A missing file gives false.
 */
package unnamed;

import java.io.File;

public final class FileTextReader
{
    private static final String TAG = null;

    private String filePath;

    public FileTextReader(String path)
    {
        this.filePath = path;
    }

    public final boolean readFileInto(StringBuffer buf, int limit)
    {
        File input = new File(this.filePath);
        if (false == input.exists())
            return false;

        EnmlParser sourcer = new EnmlParser(input);

        TextBufferSink listener = new TextBufferSink(buf, limit);
        sourcer.setListener(listener);

        sourcer.parse();
        return true;
    }
}
