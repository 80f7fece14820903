/*
 * Parses a byte range of a file into ElementListener callbacks by reading it in chunks and feeding
 * each chunk to an XmlTokenizer whose sink is a StackingHandler. One read buffer is allocated in
 * the constructor and reused for every chunk; it is sized to the file length but is at most 10240
 * bytes.
 */
package unnamed;

import java.io.IOException;
import java.io.RandomAccessFile;

public final class FileChunkReader {
    private XmlTokenizer tokenizer;
    private RandomAccessFile file;
    private byte[] buffer;
    private int chunkSize;
    private ProgressListener2 progress;

    public FileChunkReader(String path) throws IOException {
        this.file = new RandomAccessFile(path, "r");
        this.chunkSize = (int)this.file.length();
        if(this.chunkSize > 10240) {
            this.chunkSize = 10240;
        }

        this.buffer = new byte[this.chunkSize];
        this.progress = null;
    }

    /**
     * A new handler and tokenizer are made on each call, so no unfinished token carries over from
     * an earlier range. Passing start as the offset keeps reported tag positions absolute within
     * the file.
     */
    public final void parseRange(ElementListener listener, NamespaceResolver2 resolver, int start, int end, boolean expectRoot) throws IOException {
        StackingHandler handler = new StackingHandler(listener, resolver, expectRoot);
        this.tokenizer = new XmlTokenizer(handler);
        this.file.seek(start);
        int toRead = this.chunkSize;
        if(end - start < this.chunkSize) {
            toRead = end - start;
        }

        while(true) {
            int read = this.file.read(this.buffer, 0, toRead);
            if(read <= 0) {
                return;
            }

            this.tokenizer.feed(this.buffer, read, start);
            if(this.progress != null) {
                this.progress.onProgress(read);
            }

            start += read;
            toRead = end - start < this.chunkSize?end - start + 1:this.chunkSize;
        }
    }

    public final int getLength() throws IOException {
        return (int)this.file.length();
    }

    public final void close() throws IOException {
        this.file.close();
    }
}
