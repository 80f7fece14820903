/*
 * An offset list whose deletes keep the nodes inside the range instead of detaching them, moving
 * them with growNode before later nodes shift back.
 */
package unnamed;

public class SpanLayer extends OffsetList
{
 public SpanLayer(DocumentView doc) { super(doc); }

 public final void insertAt(int offset, CharPosition m)
 {
     CharPosition afterTarget = findAfter(offset);
     insertBefore(afterTarget, m);
 }

 @Override
 public void onInsertRange(int start, int end)
 {
     CharPosition p = findAfter(start);
     shiftOffsets(p, end - start);
 }

 @Override
 public void onDeleteRange(int start, int end)
 {
     CharPosition t1 = findFirstFrom(start);
     CharPosition t2 = findFirstFrom(end);
     while (t1 != t2) {
	 CharPosition n = t1.next;
	 // For example, a node at 15 in a delete of [10, 20) gets growNode(t1, -5).
	 int span = t1.offset - start;
	 growNode(t1, -span);
	 t1 = n;
     }
     shiftBack(t2, end - start);
 }
}
