package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A .csv file read the way CsvSheetLoader reads it: logical lines, then quoted fields. */
public class CsvTextTest {

    private static String[] fields(TextChunker chunker, String line) {
        List<String> out = new ArrayList<String>();
        chunker.setText(line);
        while (chunker.hasMore())
            out.add(chunker.next());
        return out.toArray(new String[0]);
    }

    @Test
    public void quotedFieldsKeepDelimitersAndLineBreaks() throws Exception {
        File file = File.createTempFile("sheet", ".csv");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write("name,amount\n\"Smith, J\",\"1,200\"\n\"two\nlines\",\"say \"\"hi\"\"\"\n".getBytes("US-ASCII"));
        out.close();

        List<Character> comma = Arrays.asList(',');
        CsvLineReader reader = new CsvLineReader(file.getPath(), true, comma);
        TextChunker chunker = new DelimitedTextChunker(comma, false, '"');
        assertArrayEquals(new String[] {"name", "amount"}, fields(chunker, reader.nextLine()));
        assertArrayEquals(new String[] {"Smith, J", "1,200"}, fields(chunker, reader.nextLine()));
        assertArrayEquals(new String[] {"two\nlines", "say \"hi\""}, fields(chunker, reader.nextLine()));
        assertNull(reader.nextLine());
    }
}
