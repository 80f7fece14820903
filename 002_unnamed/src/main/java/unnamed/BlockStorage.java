/*
 * Fixed-size block store: allocate an id, then read or write whole blocks by that id.
 */
package unnamed;

import java.io.IOException;

interface BlockStorage
{
	byte[] readBlock(int id) throws IOException;
	void writeBlock(int id, byte[] block) throws IOException;
	int allocateBlock() throws IOException;
	int getBlockSize();
}
