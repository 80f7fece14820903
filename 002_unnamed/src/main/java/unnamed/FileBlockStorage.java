/*
 * Implements block storage on a file opened read-write. Block ids are byte offsets, handed out in
 * steps of blockSize with no file access, and each read or write seeks to its offset.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

final class FileBlockStorage implements BlockStorage
{
	File file;
	RandomAccessFile raf;
	/**
	 * Allocation only advances this counter: with 2048-byte blocks, the ids are 0, 2048, 4096 and
	 * so on.
	 */
	int blockSize, nextOffset = 0;
	
	FileBlockStorage(int blockSize, File file) throws IOException {
		this.file = file;
		raf = new RandomAccessFile(this.file, "rw");
		this.blockSize = blockSize;
		int size = this.blockSize;
	}
	@Override
	public final int allocateBlock() throws IOException {
		int offset = nextOffset;
		nextOffset += blockSize;
		return offset;
	}
	@Override
	public final void writeBlock(int offset, byte[] data) throws IOException {
		raf.seek(offset);
		raf.write(data);
	}
	@Override
	public final int getBlockSize() {
		return blockSize;
	}
	/**
	 * Asserts that a whole block was read; a block beyond the end of the file yields fewer bytes
	 * or -1.
	 */
	@Override
	public final byte[] readBlock(int offset) throws IOException {
		byte[] data = new byte[blockSize];
		raf.seek(offset);
		int readCount = raf.read(data);
		TagUtil.assertEquals(blockSize, readCount);
		return data;
	}
	
}
