/*
 * Position-keyed node store offering exact lookup, insertion, removal, and searches for the last
 * or first node inside a begin-end range.
 */
package unnamed;

import java.util.Iterator;

interface PropertyList extends Iterable<PositionNode>
{
	PositionNode getAt(int cp);
	int size();
	PositionNode insert(int cp, PropertySet2 attrs);
	ChpxTable getOwner();
	PositionNode findPrevious(int begin, int end);
	PositionNode findNext(int begin, int end);
	void remove2(PositionNode node);
	@Override
	Iterator<PositionNode> iterator();
}
