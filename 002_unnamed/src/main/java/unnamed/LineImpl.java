/*
 * Represents one table paragraph boundary inside a block. It copies the boundary's properties and
 * offset span and builds one cell per row range found under that boundary. Offset lookups scan the
 * runs in order. getIndex finds the line's own position by identity comparison against each line
 * of the owning block.
 */
package unnamed;

import java.util.ArrayList;

public final class LineImpl implements Line
{
	DocumentView text = null;
	float spacing = 0;
	float []widths = null;
	boolean hidden = false;
	Block block = null;
	PropertySet2 attributes = null;
	Span range = new Span();
	ArrayList<TableCell3> runs = new ArrayList<TableCell3> ();
	boolean breakFlag = false;

	public LineImpl(TableScanner.TableCellBoundary tableCell, DocumentView document, Block parent)
	{
		// text must be set before buildRuns, since each cell is created with it.
		text = document;
		block = parent;
		attributes = tableCell.getProperties();
		range.set(tableCell.getStart(), tableCell.getEnd());
		
		buildRuns (tableCell);
	}
	
	private void buildRuns(TableScanner.TableCellBoundary parent)
	{
		TableScanner.TableRowRange run;
		
		run = parent.getRange();
		
		// Runs are followed through getNext until a sentinel, which reports isValid false, ends
		// the walk.
		while ((null != run) && run.isValid()) {
			runs.add ((null != run && text != null) ? new TableCellImpl(run, text, this) : null);
			run = run.getNext();
		}
	}
	
	public final PropertySet2 getAttributes()
	{
		return attributes;
	}
	
	public final Block getBlock()
	{
		return block;
	}
	
	public final float getSpacing()
	{
		return spacing;
	}
	
	public final int getWidthCount()
	{
		return (null == widths) ? 0 : widths.length;
	}
	
	public final boolean isHidden()
	{
		return hidden;
	}
	
	public final int getLineStart()
	{
		return range.start;
	}
	
	public final int getLineEnd()
	{
		return range.end;
	}
	
	public final boolean isBreak()
	{
		return breakFlag;
	}

	@Override
	public final Span getRange()
	{
		return range;
	}

	@Override
	public final int getIndex()
	{
		// Linear search; -1 when there is no owning block or this line is not among its lines.
		int result = -1;
		
		if (null != block) {
			int count = block.size();
			int i = 0;
			
			while (i < count) {
				if (this == block.getLine (i)) {
					result = i;
					break;
				}
				
				i++;
			}
		}
		
		return result;
	}

	@Override
	public final float getWidth(int cellIndex)
	{
		float result = 0;
		
		// A negative or too large index, or a missing widths array, gives 0 instead of throwing.
		if ((cellIndex >= 0) && (null != widths) && (cellIndex < widths.length)) {
			result = widths[cellIndex];
		}
		
		return result;
	}

	@Override
	public final TableCell3 getRun(int index)
	{
		TableCell3 result = null;
		
		if ((index >= 0) && (index < runs.size())) {
			result = runs.get (index);
		}
		
		return result;
	}

	@Override
	public final TableCell3 findRunAt(int offset)
	{
		final int count = runs.size();
		int iRun = 0;
		TableCell3 cell;
		TableCell3 result = null;
		
		while (iRun < count) {
			cell = runs.get (iRun);
			
			// Runs are checked in insertion order, so the first cell whose range contains offset
			// wins; null when none does.
			if (cell.getCellRange().contains(offset)) {
				result = cell;
				break;
			}
			
			iRun++;
		}
		
		return result;
	}

	@Override
	public final int size()
	{
		return runs.size();
	}
}
