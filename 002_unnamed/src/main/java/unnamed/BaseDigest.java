package unnamed;

/**
 * Base of the block digests (Md4Digest): buffers input into blocks of blockLength bytes, hands each
 * full block to processBlock, and on digest() appends getPadding, takes computeDigest and starts
 * over.
 */
public abstract class BaseDigest implements Cloneable {
	protected final String name;
	protected final int digestLength;
	protected final int blockLength;
	/** Bytes processed so far. */
	protected long byteCount;
	/** The partial block not yet processed. */
	protected byte[] buffer;

	protected BaseDigest(String name, int digestLength, int blockLength) {
		this.name = name;
		this.digestLength = digestLength;
		this.blockLength = blockLength;
		this.buffer = new byte[blockLength];
		resetAll();
	}

	protected abstract byte[] getPadding();

	protected abstract byte[] computeDigest();

	protected abstract void reset();

	protected abstract void processBlock(byte[] block, int offset);

	public abstract Object clone();

	public final void update(byte b) {
		int n = (int) (byteCount % blockLength);
		byteCount++;
		buffer[n] = b;
		if (n == blockLength - 1) {
			processBlock(buffer, 0);
		}
	}

	public final void update(byte[] data, int offset, int length) {
		int n = (int) (byteCount % blockLength);
		byteCount += length;
		int partLen = blockLength - n;
		int i = 0;
		if (length >= partLen) {
			System.arraycopy(data, offset, buffer, n, partLen);
			processBlock(buffer, 0);
			for (i = partLen; i + blockLength - 1 < length; i += blockLength) {
				processBlock(data, offset + i);
			}
			n = 0;
		}
		if (i < length) {
			System.arraycopy(data, offset + i, buffer, n, length - i);
		}
	}

	public final byte[] digest() {
		byte[] tail = getPadding();
		update(tail, 0, tail.length);
		byte[] result = computeDigest();
		resetAll();
		return result;
	}

	private void resetAll() {
		byteCount = 0L;
		for (int i = 0; i < blockLength; i++) {
			buffer[i] = 0;
		}
		reset();
	}
}
