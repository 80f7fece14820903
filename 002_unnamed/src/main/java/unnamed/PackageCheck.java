package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Tells whether a file is a zip package (an OOXML file) from the signature of its first local
 * file header.
 */
final class PackageCheck {
    private PackageCheck() {
    }

    /** True when the file starts with "PK\3\4"; the file pointer is put back. */
    static boolean isPackage(RandomAccessFile file) throws IOException {
        long old = file.getFilePointer();
        try {
            if (file.length() < 4) {
                return false;
            }
            file.seek(0);
            return file.readInt() == 0x504B0304;
        } finally {
            file.seek(old);
        }
    }
}
