package unnamed;

/// On a range delete, the last node inside the range is kept
/// and moved to the range end; the other nodes inside
/// the range are removed.
public class MarkLayer extends OffsetList
{
 public MarkLayer(DocumentView doc) { super(doc); }

 @Override
 public void onInsertRange(int a, int b)
 {
     CharPosition target = findAfter(a);
     shiftOffsets(target, b - a);
 }

 @Override
 public void onDeleteRange(int start, int end)
 {
     CharPosition t1 = findFirstFrom(start);
     CharPosition t2 = findFirstFrom(end);
     // When no node sits exactly at end, the last node inside the range grows to reach end, e.g.
     // by 4 from 14 with end 18. The loop stops before that node, so it survives.
     if (t1 != t2 && t2.offset != end) {
	 t2 = t2.prev;
	 growNode(t2, end - t2.offset);
     }
     while (t1 != t2) {
	 CharPosition n = t1.next;
	 detach(t1);
	 t1 = n;
     }
     shiftBack(t2, end - start);
 }
}
