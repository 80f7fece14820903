/*
 * Keeps a sorted list of markers in which the first node is pinned. insertSorted never places a
 * new marker before it, deletes skip it, and an insert at offset 0 starts shifting after it. Each
 * Marker carries six link fields and a property set, and every setter calls beforeChange before
 * assigning.
 */
package unnamed;

public final class MarkerList extends OffsetList
{
 public MarkerList (DocumentView doc) { super(doc); }

 public final Marker getFirstMarker() { return ((Marker) head.next); }
 public final Marker getLastMarker() { return ((Marker) head.prev); }

 @Override
 final void onInsertRange(int start, int end) {
     CharPosition e = findFirstFrom(start);
     // At start 0, the node found is stepped past unless it is the end, so that node keeps its
     // offset.
     if (start == 0 && !isAtEnd(e))
	 e = e.next;
     shiftOffsets(e, end - start);
 }

 @Override
 final void onDeleteRange(int start, int end) {
     CharPosition t1 = findFirstFrom(start);
     CharPosition t2 = findFirstFrom(end);
     while (t1 != t2) {
	 CharPosition n = t1.next;
	 // The first marker is skipped here, so it survives a delete that covers its offset.
	 if (t1 != getFirstMarker()) {
	     detach(t1);
	 }
	 t1 = n;
     }
     shiftBack(t2, end - start);
 }

 @Override
 public final void insertSorted(CharPosition m) {
     CharPosition e = findFirstFrom(m.offset);
     // When the found node is the first marker, insertion moves to before the second node, so the
     // first marker stays in front even if m.offset is lower.
     if (e == head.next)
	 e = head.next.next;
     insertBefore(e, m);
 }

 public final Marker addMarkerAt(int offset)
 {
     Marker pm = new Marker();
     pm.offset = offset;
     insertSorted(pm);
     return pm;
 }

 /**
  * Starts after the first marker, walks to the first node whose offset is not below offset, and
  * returns the node before it. With markers at 0, 10 and 20, an offset of 15 returns the marker at
  * 10, and an offset of 10 returns the marker at 0.
  */
 public final Marker findMarkerAfter(int offset) {
     CharPosition e = head.next.next;
     CharPosition prev;
     while (e != head && e.offset < offset)
	 e = e.next;
     prev = e.prev;
     if (prev == head)
	 return(null);
     return((Marker) prev);
 }

 public final static class Marker extends CharPosition
 {
     @Tracked CharPosition left;
     @Tracked CharPosition right;
     @Tracked CharPosition parent;
     @Tracked CharPosition child;
     @Tracked CharPosition nextNode;
     @Tracked CharPosition previous;
     @Tracked public PropertySet2 properties;

     public Marker() { this.properties = PropertySet2.EMPTY; }

     public final PropertySet2 getStyle() { return this.properties; }

     public final CharPosition getLeft() { return this.left; }
     public final CharPosition getRight() { return this.right; }
     public final CharPosition getParent() { return this.parent; }
     public final CharPosition getChild() { return this.child; }
     public final CharPosition getNext3() { return this.nextNode; }
     public final CharPosition getPrevious() { return this.previous; }

     public final void setLeft(CharPosition v) { beforeChange(); left = v; }
     public final void setRight(CharPosition v) { beforeChange(); right = v; }
     public final void setParent(CharPosition v) { beforeChange(); parent = v; }
     public final void setChild(CharPosition v) { beforeChange(); child = v; }
     public final void setNext(CharPosition v) { beforeChange(); nextNode = v; }
     public final void setPrevious(CharPosition v) { beforeChange(); previous = v; }
     public final void setStyle(PropertySet2 s) { beforeChange(); properties = s; }

 }
}
