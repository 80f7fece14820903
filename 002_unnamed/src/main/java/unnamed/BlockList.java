/*
 * Ordered collection of top-level blocks, with lookups by offset and by nesting level.
 */
package unnamed;

public interface BlockList
{
	Block findParent(int offset, int level);
	Block findAtLevel(int offset, int level);
	Block getBlock(int index);
	int size();
}
