/*
 * Read-only view of a group of table paragraphs held as lines, with offsets, nesting level, style
 * and parent.
 */
package unnamed;

public interface Block
{
	boolean isOpen();
	TableLook2 getParagraphStyle();
	TableCell3 getParent();
	Margin getBorder();
	ItemGeometry getShading();
	int getBlockStart();
	int getBlockEnd();
	CellPlacement getFrame();
	Span getRange();
	int getLevel();
	int getStyleId();
	Line getLine(int index);
	Line findLineAt(int offset);
	int size();
}
