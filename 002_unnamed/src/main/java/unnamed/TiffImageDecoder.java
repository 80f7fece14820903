/*
 * Opens single pages of a multi-page image: getPage checks the index against the directory count
 * and builds a TiffImage sharing this reader and options.
 */
package unnamed;

import java.io.IOException;

public final class TiffImageDecoder {
    protected BufferReader reader;

    protected RecordFlags options;

    public TiffImageDecoder(BufferReader reader, RecordFlags flags) {
        this.reader = reader;
        this.options = flags;
    }

    public final TiffImage getPage(int pageIndex) throws IOException {
        // Negative or too-large indices raise IOException, not an index exception.
        if (pageIndex >= 0 && pageIndex < TagReader.getIfdCount(this.reader)) {
            return new TiffImage(this.reader, this.options, pageIndex);
        } else {
            throw new IOException("TIFFImageDecoder0");
        }
    }
}
