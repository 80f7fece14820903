/*
 * Abstract base for block-based hashes. update gathers input into blockSize-byte blocks and hands
 * each full block to the subclass's processBlock. digest feeds the subclass padding through update
 * and asks for the result. It then clears the byte count and buffer and calls reset, so the same
 * object can hash a new message.
 */
package unnamed;

public abstract class BlockHash {
    protected String name;
    protected int digestSize;
    protected int blockSize;
    protected long byteCount;
    protected byte[] buffer;

    protected BlockHash(String name, int digestSize, int blockSize) {
        this.name = name;
        this.digestSize = digestSize;
        this.blockSize = blockSize;
        this.buffer = new byte[blockSize];
        this.reset();
    }

    protected abstract byte[] getPadding();

    protected abstract byte[] computeDigest();

    protected abstract void reset();

    public final byte[] digest() {
        byte[] padding = this.getPadding();
        this.update(padding, 0, padding.length);
        byte[] result = this.computeDigest();
        this.byteCount = 0L;

        for (int i = 0; i < this.blockSize; ++i) {
            this.buffer[i] = 0;
        }

        this.reset();
        return result;
    }

    protected abstract void processBlock(byte[] block, int start);

    /**
     * The third argument is a byte count, not an end index. Example with 64-byte blocks, 10 bytes
     * buffered and 100 new bytes: 54 bytes complete the buffer, which is processed. No further
     * whole block fits, so the last 46 bytes are buffered, matching 110 % 64 = 46.
     */
    public final void update(byte[] input, int start, int end) {
        int bufferOffset = 0;
        int offset = (int) (this.byteCount % (long) this.blockSize);
        this.byteCount += end;
        int fill = this.blockSize - offset;
        int index;
        if (end >= fill) {
            // Complete the buffered block, then process whole blocks straight from the input
            System.arraycopy(input, start, this.buffer, offset, fill);
            this.processBlock(this.buffer, 0);

            for (index = fill; index + this.blockSize - 1 < end; index += this.blockSize) {
                this.processBlock(input, start + index);
            }
        } else {
            index = 0;
            bufferOffset = offset;
        }

        if (index < end) {
            System.arraycopy(input, start + index, this.buffer, bufferOffset, end - index);
        }

    }
}
