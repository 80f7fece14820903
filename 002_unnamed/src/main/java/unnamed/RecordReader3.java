/*
 * Base for record-based readers: subclasses supply header and record parsing, and run() drives
 * them over the buffer. Record types a subclass has no handler for fall back to a SkipChunk.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public abstract class RecordReader3 extends BufferReader {

	protected ElementHost header;
	
	protected Chunk defaultRecord;
    public List<Chunk> records;

    public RecordReader3(InputStream is) {
    	super(is);
    	
        this.records = new ArrayList<Chunk>();
        this.defaultRecord = new SkipChunk();
    }

    public RecordReader3(InputStream is, int count) {
    	super(is, count);
    	
        this.records = new ArrayList<Chunk>();
        this.defaultRecord = new SkipChunk();
    }

    public RecordReader3(byte[] data) {
    	super(data);
    	
        this.records = new ArrayList<Chunk>();
        this.defaultRecord = new SkipChunk();
    }

	public abstract SizeF2 readSize();

	public final ElementHost getHeader() {
		return this.header;
	}

	public final List<Chunk> getRecords() {
		return this.records;
	}
	
	public abstract ElementHost readHeader() throws IOException;
	public abstract Chunk readRecord() throws IOException;

	public final void run() throws IOException {
		// Rewinds, parses the header, then collects records until readRecord returns null. Any
		// exception is rethrown as IOException, and close() in finally always runs, so data is
		// null once run returns.
		reset();

		try {
			this.header = readHeader();
	        
			while (true) {
				Chunk record = readRecord();
	
				if (record == null) {
					return;
				}
				this.records.add(record);
			}
		} catch (Exception e) {
			String message = "exception " + e;
			throw new IOException(message, e);
		} finally {
			close();
		}
	}
	
}
