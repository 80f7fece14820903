/*
 * Splits a file or an in-memory byte array into consecutive chunks of at most 0x200000 bytes
 * (2,097,152) for transfer, and carries the length, modification time and MD5 of the whole source.
 * The constructor prepares the first chunk at offset 0. getData returns the current chunk's bytes
 * and advances the offset by its size; next then sizes the chunk at the new offset and returns
 * false once the offset reaches the length. For a 5,000,000-byte source the chunks are 2,097,152,
 * 2,097,152 and 805,696 bytes.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

final class ChunkReader {

    private File            file = null;
    private byte[]          data = null;
    private long       lastModified;
    private long     length;
    private String          name;
    private boolean         fromFile = false;
    /**
     * Nominal size after clamping. currentChunkSize is the size of the chunk getData returns next
     * and is smaller only for the last chunk.
     */
    private int             chunkSize;
    private int offset;
    private int             currentChunkSize;
    private String          md5;

    /**
     *
     * @param path - The path to the file where chunks should be read.
     */
    public ChunkReader(final String path, long chunkSize) throws CloudException {

        try {
            file = new File(path);
            lastModified = file.lastModified();

            length = new Long(file.length());
            name = file.getName();
            fromFile = true;

            // A requested size of 0 selects the 0x200000 maximum and a larger one is cut down to
            // it; other values, such as 65,536, are used as given.
            if (chunkSize == 0) {
                long chunkSizeLong = 0x200000L;
                chunkSize = (int)(chunkSizeLong);
            } else if (chunkSize > 0x200000) {
                chunkSize = 0x200000;
            }

            this.chunkSize = (int)(chunkSize);
            this.offset = 0;

            // A source shorter than one chunk becomes a single chunk of its full length: 1,000
            // bytes with a 2,097,152-byte chunk size gives a first chunk of 1,000, and an empty
            // source gives 0.
            if (this.chunkSize > this.length) {
                this.currentChunkSize = (int)(this.length);
            } else {
                this.currentChunkSize = this.chunkSize;
            }

            this.md5 = this.computeMd5();
            // A missing or unreadable file yields a null digest. Turning that into an exception
            // here means the caller receives a CloudException rather than a reader without an MD5.
            if (this.md5 == null) {
                throw new IOException("Unable to compute MD5 of " + path);
            }
        } catch (Exception e) {
            // Every setup failure, including the IOException above, reaches the caller wrapped in
            // CloudException.
            throw new CloudException(e);
        }
    }

    /**
     * @param data - The data (in a byte array), to be chunked
     */
    public ChunkReader(final byte[] data, final long requestedChunkSize) {

        // The caller's array is kept, not copied, so changing it later changes the chunks that
        // getData returns.
        this.data = data;
        // In-memory data takes the construction time as its modification time.
        this.lastModified = System.currentTimeMillis();
        this.length = this.data.length;
        this.fromFile = false;

        long chunkSize = requestedChunkSize;

        if (chunkSize == 0) {
            long chunkSizeLong = 0x200000L;
            chunkSize = (int)(chunkSizeLong);
        } else if (chunkSize > 0x200000) {
            chunkSize = 0x200000;
        }

        this.chunkSize = (int)(chunkSize);
        this.offset = 0;

        if (this.chunkSize > this.length) {
            this.currentChunkSize = (int)(this.length);
        } else {
            this.currentChunkSize = this.chunkSize;
        }

        this.md5 = this.computeMd5();
    }

    /**
     * MD5 over the file content; for in-memory data nothing is digested.
     */
    private String computeMd5() {

        // The file is digested in 102,400-byte reads, so memory use stays the same whatever the
        // file size.
        int bufLength = 102400;
        byte[] buffer = new byte[bufLength];
        MessageDigest md;
        int read;
        String hex = null;

        try {
            md = MessageDigest.getInstance("MD5");

            if (this.fromFile) {

                FileInputStream input = new FileInputStream(this.file);

                try {
                    while ((read = input.read(buffer)) > 0) {
                        md.update(buffer, 0, read);
                    }
                } finally {
                    input.close();
                }
            }

            // Any exception leaves hex null; the file constructor rethrows that, while for
            // in-memory data getMd5 returns null when hashing fails. In-memory
            // data gets the digest of zero bytes.
            hex = Utils.toHex(md.digest());
        } catch (FileNotFoundException e) {
            // noop
        } catch (IOException | NoSuchAlgorithmException e) {
            // noop
        } catch (Exception e) {
            // noop
        }

        return hex;
    }

    public final String getLengthString() {
        return Long.toString(length);
    }

    public final long getLength() {
        return length;
    } 

    public final String getLastModifiedString() {

        SimpleDateFormat formatter = new SimpleDateFormat("E, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);

        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        String modTime = formatter.format(lastModified);
        // Returns only the text before the first '+', or the empty string when the formatted date
        // has no '+'.
        return modTime.indexOf("+") == -1 ? "" : modTime.substring(0, modTime.indexOf("+"));
    } 

    public final long getOffset() {
        return offset;
    } 

    public final String getCurrentChunkSizeString() {
        return Long.toString(currentChunkSize);
    }

    public final int getCurrentChunkSize() {
        return currentChunkSize;
    } 

    public final String getMd5() {
        return md5;
    } 

    /**
     * The current chunk size is not recomputed here; call next afterwards so the size fits the new
     * offset before calling getData.
     */
    public final void setOffset(int offset) {
        this.offset = offset;
    } 

    public final byte[] getData() throws CloudException {

        // The buffer always has the current chunk's size, as set by the constructor or the last
        // next call.
        byte[] mTmpData = new byte[this.currentChunkSize];

        if (this.fromFile) {
            try {

                RandomAccessFile raf = new RandomAccessFile(file, "r");

                try {
                    // Each call opens the file again and seeks to the offset, so chunks can be
                    // read in any order by using setOffset.
                    raf.seek(this.offset);
                    raf.read(mTmpData);
                } finally {
                    raf.close();
                }

            } catch (FileNotFoundException e) {
                throw new CloudException(e);
            } catch (IOException e) {
                throw new CloudException(e);
            }

            this.offset += this.currentChunkSize;

        } else {

            System.arraycopy(data, this.offset, mTmpData, 0, this.currentChunkSize);

            this.offset += this.currentChunkSize;
        } 

        return mTmpData;
    } 

    public final boolean next() {

        // With no bytes left, the method returns false and currentChunkSize keeps its last value.
        if (this.offset >= this.length) {
            return false;
        } else {
            // The final chunk takes whatever remains: length 5,000,000 at offset 4,194,304 gives
            // 805,696.
            if (this.offset + this.chunkSize > this.length) {
                long currentChunkSizeLong = this.length - this.offset;

                this.currentChunkSize = (int)(currentChunkSizeLong);
            } else {
                this.currentChunkSize = this.chunkSize;
            } 

            return true;
        }
    } 
}
