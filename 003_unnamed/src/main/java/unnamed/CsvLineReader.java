package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;

public final class CsvLineReader {
    private BufferedLineReader reader;
    private List<Character> delimiters;
    private boolean multiline;

    public CsvLineReader(String path, boolean init, List<Character> separators)
            throws IOException {
        delimiters = separators;
        File file = new File(path);
        String charset = FileCharset.detect(file);
        FileInputStream stream = new FileInputStream(path);
        InputStreamReader input = new InputStreamReader(stream, charset);
        reader = new BufferedLineReader(input);
        multiline = init;
        if (TextFiles.hasUtf16Bom(path))
            reader.skip(1L);
    }

    public final String nextLine() throws IOException {
        String result = reader.readLine();
        if (result != null) {
            result = result.replaceAll("\u0000", "");
            if (multiline) {
                if (!CsvQuotes.isBalanced(result, false, delimiters)) {
                    int kind = reader.getLineEnding();
                    for (;;) {
                        String extra = reader.readLine();
                        if (extra == null)
                            break;
                        if (kind == 3) {
                            result += "\r\n";
                        }
                        else if (kind == 2) {
                            result += "\n";
                        }
                        extra = extra.replaceAll("\u0000", "");
                        result = result.concat(extra);
                        kind = reader.getLineEnding();
                        if (CsvQuotes.isBalanced(extra, true, delimiters)) {
                            break;
                        }
                    }
                }
            }
        }
        else {
            reader.close();
            result = null;
        }
        return result;
    }
}
