/*
 * Converts per-index format assignments into nodes of a document's comment field layer, and
 * rebases those nodes' offsets. applyFormats creates one node per assignment key and copies a
 * masked kind and field type into it. shiftOffsets walks the same layer from its first node and
 * subtracts the first bookmark entry's word start from each offset.
 */
package unnamed;

import java.util.Iterator;

public final class EntryApplier
{
    public static void applyFormats(FormatAssignments assignments, DocumentView model)
    {
        // A null or empty assignment set returns at once without touching the model.
        if (assignments != null && assignments.getCount() != 0)
        {
            FieldLayer grid = model.getCommentModel();

            if (grid != null)
            {
                Iterator<Integer> keys = assignments.getKeys();
                while (keys.hasNext())
                {
                    int index = keys.next();
                    FieldFormat assignment = assignments.getFormat(index);

                    // Each key from the iterator doubles as the field index, so the node is
                    // created at that index.
                    FieldLayer.FieldNode marker = grid.addFieldAt(index);
                    
                    // Only the low five bits of the kind are kept, e.g. 0x25 becomes 0x05.
                    marker.kind = (char)(assignment.getKind() & 0x1f);
                    // Only the low byte of the field type is kept, e.g. 0x1FF becomes 0xFF.
                    marker.fieldType = assignment.getFieldType() & 0xff;
                }
            }
        }
    }

    /**
     * Makes every entry's offset relative to the first bookmark entry.
     */
    public static void shiftOffsets(WordDocumentFile file, DocumentView model)
    {
        BookmarkTable table = file.getBookmarksTable();
        // Entry 1, not entry 0, supplies the base. For example, a wordStart of 100 turns an offset
        // of 150 into 50.
        int begin = table.getEntry(1).wordStart;
        
        FieldLayer grid = model.getCommentModel();
        
        OffsetList.ElementIterator iter = grid.firstIterator();
        // The walk ends once the iterator reports it is back at the head, so each node is visited
        // once.
        while (!iter.isHead())
        {
            FieldLayer.FieldNode marker = (FieldLayer.FieldNode)iter.getNode();
            marker.setOffset(marker.getOffset() - begin);
            
            iter.moveNext();
        }
    }
}
