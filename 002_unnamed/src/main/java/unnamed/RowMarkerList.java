/*
 * Keeps row markers sorted by offset with MarkLayer edit handling, under which a delete keeps the
 * last marker inside the range and moves it to the range end. Markers are added by offset and
 * looked up by position or cellIndex. Each RowMarker spans from its own offset to the next node's
 * offset.
 */
package unnamed;

public final class RowMarkerList extends MarkLayer
{
 public RowMarkerList(DocumentView doc) { super(doc); }

 public final void removeMarker(RowMarkerList.RowMarker m) {
     detach(m);
 }

 public final RowMarker getRowMarker(int position) {
     return ((RowMarker) findFirstFrom(position));
 }

 public final RowMarker findRowMarker(int idx)
 {
     for (var it = firstIterator();
	  !it.equals(endIterator());
	  it.moveNext()) {
	 RowMarkerList.RowMarker rm = (RowMarkerList.RowMarker) it.node;
	 // Returns the first marker whose cellIndex matches; a node for which isAtEnd holds is never
	 // returned.
	 if (rm.cellIndex == idx && !isAtEnd(rm))
	     return(rm);
     }
     return(null);
 }

 public final RowMarker addRowMarker(int position)
 {
     RowMarkerList.RowMarker rm = new RowMarkerList.RowMarker();
     rm.offset = position;
     insertSorted(rm);
     return(rm);
 }

 public final static class RowMarker extends CharPosition
 {
     @Tracked int cellIndex;
     /**
      * Only cellIndex is tracked and only setCellIndex calls beforeChange; flags, the widths and
      * the three booleans are plain fields that are set directly.
      */
     private long flags;
     private short widthA;
     private short widthB;
     private short widthC;
     private boolean flagA;
     private boolean flagB;
     private boolean flagC;

     public final void setFlags(long v) { flags = v; }
     public final long getFlags() { return flags; }
     public final int getCellIndex() { return cellIndex; }

     public final short getWidthA() { return widthA; }
     public final short getWidthB() { return widthB; }
     public final short getWidthC() { return widthC; }

     public final boolean isFlagA() { return flagA; }
     public final boolean isFlagB() { return flagB; }
     public final boolean isFlagC() { return flagC; }

     public final void setWidthA(short v) { widthA = v; }
     public final void setWidthB(short v) { widthB = v; }
     public final void setWidthC(short v) { widthC = v; }

     public final Span getSpan()
     {
	 // The end is taken from the next node, so the span covers the text up to the following
	 // marker.
	 CharPosition n = next;
	 int lastPos = n.offset;
	 int firstPos = this.offset;
	 return (new Span(firstPos, lastPos));
     }

     public final void setCellIndex(int v) { beforeChange(); cellIndex = v; }

     public final void setFlagA(boolean value) { flagA = value; }
     public final void setFlagB(boolean value) { flagB = value; }
     public final void setFlagC(boolean value) { flagC = value; }
 }
}
