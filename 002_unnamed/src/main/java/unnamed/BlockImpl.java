/*
 * Groups consecutive table paragraph boundaries with matching properties into one block of lines
 * that covers a single contiguous offset span. The constructor seeds the block from one boundary.
 * append grows it at either end. commit then runs one table styler layout pass and links adjacent
 * cells. Lines are found by index, or by scanning each line's span for an offset.
 */
package unnamed;

import java.util.LinkedList;

public final class BlockImpl implements Block
{
	int level = 0;
	Margin border = null;
	ItemGeometry shading = null;
	CellPlacement frame = null;
	BorderLine []tabStops = new BorderLine[4];
	int styleId = 0xFFF;
	TableLook2 paragraphStyle = null;
	TableCell3 parent = null;
	DocumentView text = null;
	Span range = new Span();
	PropertySet2 attributes = null;
	boolean open = false;
	LinkedList<Line> lines = new LinkedList<Line> ();
	
	BlockImpl(TableScanner.TableCellBoundary tableCell, DocumentView document, TableCell3 parent, int level)
	{
		text = document;
		this.level = level;
		this.parent = parent;
		range.set(tableCell.getStart(), tableCell.getEnd());
		lines.add (LayoutFactory.newLine(tableCell, document, this));
		attributes = tableCell.getProperties();
	}

	@Override
	public final boolean isOpen()
	{
		return open;
	}

	@Override
	public final TableLook2 getParagraphStyle()
	{
		return paragraphStyle;
	}

	@Override
	public final TableCell3 getParent()
	{
		return parent;
	}

	@Override
	public final Margin getBorder()
	{
		return border;
	}

	@Override
	public final ItemGeometry getShading()
	{
		return shading;
	}

	@Override
	public final int getBlockStart()
	{
		return range.start;
	}

	@Override
	public final int getBlockEnd()
	{
		return range.end;
	}

	@Override
	public final CellPlacement getFrame()
	{
		return frame;
	}

	@Override
	public final Span getRange()
	{
		return range;
	}
	
	/**
	 * Accepts a boundary only if it touches the block and its properties match the seed's. A start
	 * equal to the current end adds a last line, and an end equal to the current start adds a
	 * first line. Example: a block spanning 10 to 20 takes 20 to 30 and becomes 10 to 30, while 25
	 * to 30 is refused with false and leaves the block unchanged.
	 */
	public final boolean append(TableScanner.TableCellBoundary tableCell)
	{
		boolean result = true;
		
		if (range.end == tableCell.getStart()) {
			if (TableStyler.hasSameProperties(attributes, tableCell.getProperties())) {
				lines.addLast(LayoutFactory.newLine(tableCell, text, this));
				range.end = tableCell.getEnd();
			} else {
				result = false;
			}
		} else if ((tableCell.getEnd() == range.start) && TableStyler.hasSameProperties(attributes, tableCell.getProperties())) {
			range.start = tableCell.getStart();
			lines.addFirst(LayoutFactory.newLine(tableCell, text, this));
		} else {
			result = false;
		}
		
		return result;
	}
	
	public final void commit()
	{
		// The styler is created for this one pass and disposed once layout and cell linking are
		// done.
		TableStyler presenter = new TableStyler(text);
		
		presenter.applyTableLayout(this);
		TableStyler.linkAdjacentCells(this);
		presenter.dispose();
	}

	@Override
	public final int getLevel()
	{
		return level;
	}

	@Override
	public final int getStyleId()
	{
		return styleId;
	}

	@Override
	public final Line getLine(int index)
	{
		return ((index >= 0) && (index < lines.size())) ? lines.get(index) : null;
	}

	@Override
	public final Line findLineAt(int offset)
	{
		int size = lines.size();
		Line result = null;
		Line l;
		int i = 0;
		
		while (i < size) {
			l = lines.get(i);
			
			if (l.getRange().contains(offset)) {
				result = l;
				break;
			}
			
			i++;
		}
		
		return result;
	}

	@Override
	public final int size()
	{
		return lines.size();
	}
	
}
