/*
 * Keeps cell markers sorted by offset and leaves edit handling to FieldBaseLayer unchanged.
 * Markers are added through addCellMarker. They are found either by exact offset or by a linear
 * scan on cellIndex.
 */
package unnamed;

public final class CellMarkerList extends FieldBaseLayer
{
 public CellMarkerList(DocumentView doc) { super(doc); }

 @Override
 public final void onInsertRange(int start, int end) {
     super.onInsertRange(start, end);
 }

 @Override
 public final void onDeleteRange(int start, int end) {
     super.onDeleteRange(start, end);
 }

 public final CellMarker addCellMarker(int offset, int ci)
 {
     CellMarker cm = new CellMarker();
     cm.cellIndex = ci;
     cm.offset = offset;
     insertSorted(cm);
     return cm;
 }

 /**
  * findFirstFrom may land on a later node or the head; only a marker exactly at offset is returned,
  * else null.
  */
 public final CellMarker findCellMarker(int offset) {
     CharPosition c = findFirstFrom(offset);
     if (c == head || c.offset != offset)
	 c = null;
     return((CellMarker) c);
 }

 /**
  * Scans in list order and returns the first marker whose cellIndex equals ci, so with duplicates
  * the earliest one in the list wins. Reaching the head sentinel ends the scan with null.
  */
 public final CellMarker findCellMarkerByIndex(int ci)
 {
     for (ElementIterator it = firstIterator();
	  it != endIterator();
	  it.moveNext())
     {
	 if (it.isHead())
	     return(null);
	 CellMarker cm = (CellMarker) it.node;
	 if (cm.cellIndex == ci) {
	     return(cm);
	 }
     }
     return(null);
 }

 public final static class CellMarker extends CharPosition
 {
     @Tracked int cellIndex;

     public final int getCellIndex() { return cellIndex; }
 }
}
