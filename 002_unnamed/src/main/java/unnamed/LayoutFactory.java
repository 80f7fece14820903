/*
 * Factory methods for lines, blocks and block lists that return null instead of constructing when
 * the boundary, scanner or document argument is null.
 */
package unnamed;

public final class LayoutFactory
{
	public static Line newLine(TableScanner.TableCellBoundary cell, DocumentView document, Block block)
	{
		Line line = null;
		
		if ((null != cell) && (null != document)) {
			line = new LineImpl(cell, document, block);
		}
		
		return line;
	}
	
	/**
	 * BlockListImpl passes level 1 and a null parent here for its top-level blocks.
	 */
	public static BlockImpl newBlock(TableScanner.TableCellBoundary cell, DocumentView document, TableCell3 parent, int level)
	{
		BlockImpl block = null;
		
		if ((null != cell) && (null != document)) {
			block = new BlockImpl(cell, document, parent, level);
		}
		
		return block;
	}
	
	public static BlockList newBlockList(TableScanner tableIndex, DocumentView document)
	{
		BlockList list = null;
		
		if ((null != tableIndex) && (null != document)) {
			list = new BlockListImpl(tableIndex, document);
		}
		
		return list;
	}
}
