/*
 * Base for metafile records: parse casts the generic reader to WmfReader, throwing
 * ClassCastException otherwise, and delegates to readRecord.
 */
package unnamed;

import java.io.IOException;

public abstract class WmfRecord extends Chunk {
    protected WmfRecord() {
    }

    @Override
    public final Chunk parse(RecordReader3 reader, int param) throws IOException {
        return this.readRecord((WmfReader) reader, param);
    }

    public abstract WmfRecord readRecord(WmfReader wmfReader, int i) throws IOException;
}
