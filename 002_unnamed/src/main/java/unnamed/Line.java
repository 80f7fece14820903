/*
 * Read-only view of one table paragraph in a block: its span, attributes and cell runs.
 */
package unnamed;

public interface Line
{
	PropertySet2 getAttributes();
	Block getBlock();
	float getSpacing();
	int getWidthCount();
	boolean isHidden();
	int getLineStart();
	int getLineEnd();
	boolean isBreak();
	Span getRange();
	int getIndex();
	float getWidth(int cellIndex);
	TableCell3 getRun(int index);
	TableCell3 findRunAt(int offset);
	int size();
}
