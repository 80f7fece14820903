package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

/**
 * A stream that deflates (zlib) what is written to it at the given compression level, as the
 * metafile blips of a drawing are stored; closing it finishes the data and closes the target.
 */
public final class CompressedOutputStream extends DeflaterOutputStream {
    public CompressedOutputStream(OutputStream out, int level) {
        super(out, new Deflater(level));
    }

    @Override
    public void close() throws IOException {
        try {
            super.close();
        } finally {
            def.end();
        }
    }
}
