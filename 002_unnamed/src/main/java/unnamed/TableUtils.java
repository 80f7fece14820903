package unnamed;

/**
 * The objects anchored in a story's text: each sits on a marker character whose offset the story's
 * CellMarkerList maps to the object's id (Item.getAlignment) in the story's layout.
 */
public final class TableUtils
{
 TableUtils() {}

 /**
  * Returns -1 when doc, its paragraph model or p is null, or when no cell marker has the index
  * p.getAlignment() gives.
  */
 public static int getCellPosition(DocumentView doc, Item p)
 {
     int position = -1;
     if (doc != null &&
	 doc.getParagraphModel() != null &&
	 p != null) {
	 CellMarkerList.CellMarker cm;
	 cm = doc.getParagraphModel().findCellMarkerByIndex(p.getAlignment());
	 if (cm != null)
	     position = cm.position();
     }
     return(position);
 }

 public static boolean isCellVisible(DocumentView doc, int position)
 {
     Run run;
     run = doc.getColumnModel().runAt2(position);
     return(doc.getPageModel().isFieldChar(run));
 }

 /**
  * Returns null unless a cell marker sits exactly at position.
  */
 public static Item getCellAt(DocumentView doc, int position)
 {
     CellMarkerList.CellMarker cm;
     cm = doc.getParagraphModel().findCellMarker(position);
     if (cm == null)
	 return(null);
     return(doc.getBaseLayout().getItem(cm.getCellIndex()));
 }
}
