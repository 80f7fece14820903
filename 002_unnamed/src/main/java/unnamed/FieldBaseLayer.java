package unnamed;

/// Nodes within a deleted range are removed,
/// nodes at or after the range end are shifted back.
public class FieldBaseLayer extends OffsetList
{
 public FieldBaseLayer(DocumentView doc) { super(doc); }

 @Override
 public void onInsertRange(int from, int to)
 {
     // Nodes from findFirstFrom(from) onward move by to - from, e.g. 5 for an insert of [20, 25).
     CharPosition sn = findFirstFrom(from);
     shiftOffsets(sn, to - from);
 }

 @Override
 public void onDeleteRange(int start, int end)
 {
     CharPosition t1 = findFirstFrom(start);
     CharPosition t2 = findFirstFrom(end);
     while (t1 != t2) {
	 CharPosition n = t1.next;
	 detach(t1);
	 t1 = n;
     }
     shiftBack(t2, end - start);
 }
}
