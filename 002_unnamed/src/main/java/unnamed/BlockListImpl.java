/*
 * Turns a table scanner's top-level boundaries into blocks and answers offset and level queries.
 * As a change listener, it clears the list and the cached block on any document change. size and
 * getBlock rebuild the whole list on each call. Offset lookups build only the block around the
 * offset and cache it.
 */
package unnamed;

import java.util.ArrayList;

public final class BlockListImpl implements ChangeListener, BlockList
{
	TableScanner source = null;
	ArrayList<Block> blocks = new ArrayList<Block> ();
	DocumentView text = null;
	Block lastBlock = null;
	
	BlockListImpl(TableScanner source, DocumentView document)
	{
		this.source = source;
		text = document;
		text.getChangeDispatcher().addListener(this);
	}
	
	/**
	 * Appends each boundary from the root to the current block. A refused boundary commits and
	 * stores that block and seeds the next one, so blocks come out in document order. Without a
	 * valid root the list stays empty.
	 */
	private void rebuild()
	{
		TableScanner.TableCellBoundary cell;
		BlockImpl block;
		
		blocks.clear();
		cell = source.getRoot();
		
		if ((null != cell) && cell.isValid()) {
			block = LayoutFactory.newBlock(cell, text, null, 1);
			cell = cell.getNext();
			
			while ((null != cell) && cell.isValid()) {
				if (!block.append(cell)) {
					block.commit();
					blocks.add(block);
					block = LayoutFactory.newBlock(cell, text, null, 1);
				}
				
				cell = cell.getNext();
			}
			
			block.commit();
			blocks.add(block);
		}
	}
	
	private Block blockAt(int offset)
	{
		TableScanner.TableCellBoundary cell;
		BlockImpl newBlock;

		Block block = null;

		// The cached block is reused only when offset lies in its half-open span [start, end).
		if ((null == lastBlock) || (offset < lastBlock.getBlockStart()) || (offset >= lastBlock.getBlockEnd())) {
			cell = source.findBoundary(offset, 1);

			if ((null != cell) && cell.isValid()) {
				newBlock = LayoutFactory.newBlock(cell, text, null, 1);
				// Grows backwards through earlier boundaries first, then forwards from the block
				// end while the style set's contains check holds there.
				cell = cell.getPrevious();

				while ((null != cell) && cell.isValid() && newBlock.append(cell)) {
					cell = cell.getPrevious();
				}

				offset = newBlock.getBlockEnd();

				while ((offset < text.getLength()) && text.getStyleSet().contains(offset, 1)) {
					cell = source.findBoundary(offset, 1);

					if ((null == cell) || !cell.isValid() || !newBlock.append(cell)) {
						break;
					}

					offset = newBlock.getBlockEnd();
				}

				newBlock.commit();
				lastBlock = newBlock;
				block = newBlock;
			}
		} else {
			block = lastBlock;
		}

		return block;
	}
	
	@Override
	public final void onChange(ChangeRecord e)
	{
		blocks.clear();
		lastBlock = null;
	}

	@Override
	public final Block findParent(int offset, int level)
	{
		TableCell3 cell;
		Line line;
		Block result = blockAt(offset);
		Block block;
		
		if (null != result) {
			line = result.findLineAt(offset);
			cell = line.findRunAt(offset);
			
			if (null != cell) {
				block = cell.getLayout(offset);
				
				while ((null != block) && (block.getBlockEnd() >= level - 1)) {
					line = block.findLineAt(offset);
					cell = line.findRunAt(offset);
					
					if (null == cell) {
						result = block;
						break;
					} else {
						result = block;
						block = cell.getLayout(offset);
					}
				}
			}
		}
		
		return result;
	}

	@Override
	public final Block findAtLevel(int offset, int level)
	{
		TableCell3 cell;
		Line line;
		Block result = null;
		Block block;
		
		if (0 < level) {
			block = blockAt(offset);
			
			if (null != block) {
				if (1 == level) {
					result = block;
				} else {
					line = block.findLineAt(offset);
					cell = line.findRunAt(offset);
						
					if (null != cell) {
						block = cell.getLayout(offset);

						while (null != block) {
							if (level == block.getLevel()) {
								result = block;
								break;
							}

							line = block.findLineAt(offset);
							cell = line.findRunAt(offset);

							if (null == cell) {
								break;
							}

							block = cell.getLayout(offset);
						}
					}
				}
			}
		}
		
		return result;
	}

	@Override
	public final Block getBlock(int index)
	{
		Block result = null;
		
		if (index >= 0) {
			rebuild();
			
			if (index < blocks.size()) {
				result = blocks.get(index);
			}
		}
		
		return result;
	}

	@Override
	public final int size()
	{
		rebuild();
		
		return blocks.size();
	}

}
