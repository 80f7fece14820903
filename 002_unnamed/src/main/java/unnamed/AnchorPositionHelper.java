package unnamed;

public final class AnchorPositionHelper
{
 AnchorPositionHelper() {}

 /**
  * Returns -1 when doc, its paragraph model or p is null, or when no cell marker has the index
  * p.getAlignment() gives.
  */
 public static int getCellPosition(Document4 doc, CharacterProperties p)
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

 public static boolean isCellVisible(Document4 doc, int position)
 {
     PositionedNode run;
     run = doc.getColumnModel().runAt(position);
     return(doc.getPageModel().isVisible(run));
 }

 /**
  * Returns null unless a cell marker sits exactly at position.
  */
 public static CharacterProperties getCellAt(Document4 doc, int position)
 {
     CellMarkerList.CellMarker cm;
     cm = doc.getParagraphModel().findCellMarker(position);
     if (cm == null)
	 return(null);
     return(doc.getBaseLayout().propertiesAt(cm.getCellIndex()));
 }
}
