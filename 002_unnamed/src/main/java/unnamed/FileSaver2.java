/*
 * Writes the byte array given at construction to a file and reports the outcome as 0 for success
 * or -1 for a null or empty name or any exception thrown inside the try.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;

final class FileSaver2 {
    private final int BLOCK_SIZE = 1024;
    private byte[] codeArray;

    public FileSaver2(byte[] code) throws CloudException {
        codeArray = code;
    }

    public final int saveFile(String filename, int append) {
        int result = -1;
        do {
            if (filename == null)
                break;

            if ("".equals(filename))
                break;

            boolean istAppend = false;
            // A name with no '/' makes substring throw StringIndexOutOfBoundsException here,
            // before the try, so the caller gets that exception rather than -1.
            String path = filename.substring(0, filename.lastIndexOf("/"));

            try {
                // With append 0 the parent directories are created and the file is overwritten;
                // any other value appends and creates no directories.
                if (append == 0) {
                    File file = new File(path);
                    if (!file.exists())
                        file.mkdirs();
                } else {
                    istAppend = true;
                }
                FileOutputStream fostream = new FileOutputStream(filename, istAppend);
                try {
                    fostream.write(codeArray);
                } finally {
                    fostream.close();
                }
                result = 0;
            } catch (Exception e) {
            }

        } while (false);
        return result;
    }
}
