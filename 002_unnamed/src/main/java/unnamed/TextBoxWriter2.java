/*
 * Writes a VML text box for an item whose text lives in a range of a separate story of the
 * containing document. writeTextBox finds the story, locates the item's marker in that story's
 * marker list, and builds the inset and style attributes. writeTextBoxContent then writes the text
 * between this marker and the next one inside w:txbxContent. Nothing is written if any of these
 * pieces is missing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class TextBoxWriter2 extends OoxmlValues {
  private static final String TAG = null;

  public static void writeTextBox(DocumentContext2 cont, TrackedXmlWriter writer, Item item) {
    // Nothing is written for items that have an action, have no renderer, lack the chosen story,
    // or whose marker range is empty.
    if (item.getAction() != null) {
      return;
    }
    ItemView view = (ItemView) item.getRenderer();
    if (view == null) {
      return;
    }
    TextDocument doc = (TextDocument) item.getContainer().getItemType();
    WriterDocument group = doc.getDocumentLock();
    // Story 6 is used when the context's styleCount is 2, and story 5 otherwise. The same id is
    // passed on to the range writer.
    int storyId = cont.styleCount == 2 ? 6 : 5;
    DocumentView fv = group.getStory(storyId);
    if (fv == null) {
      return;
    }
    ArrayList<String> attrlist = new ArrayList<String>();


    String str;
    Map<String, String> css2 = new HashMap<String, String>();
    RowMarkerList hyperlinkModel = fv.getHyperlinkModel();
    RowMarkerList.RowMarker marker = ( hyperlinkModel == null ? null : hyperlinkModel.findRowMarker( item.getAlignment()));

    if ( marker == null || marker.getOffset() == marker.getNext().getOffset()) {
      return;
    }

    // Margins go left, top, right, bottom, each with a pt suffix. The commas make the string
    // non-empty, so the inset pair is always added.
    str = appendPt(formatDecimal(view.getMarginLeft())) + ","
        + appendPt(formatDecimal(view.getMarginTop())) + ","
        + appendPt(formatDecimal(view.getMarginRight())) + ","
        + appendPt(formatDecimal(view.getMarginBottom()));

    if (null != str && str.length() != 0) {
      attrlist.add("inset");
      attrlist.add(str);
    }



    int index;
    String layoutFlow;
    // Styles 1 and 2 are vertical-ideographic, with 2 also adding bottom-to-top; 3 and 5 are
    // vertical; 4 is horizontal-ideographic. layout-flow is skipped only for 0, so an unknown
    // style such as 7 writes horizontal.
    switch (index = view.getStyle()) {
    case 1:
      layoutFlow = "vertical-ideographic";
      break;
    default:
    case 0:
      layoutFlow = "horizontal";
      break;
    case 2:
      layoutFlow = "vertical-ideographic";
      css2.put("mso-layout-flow-alt", "bottom-to-top");
      break;
    case 3:
      layoutFlow = "vertical";
      break;
    case 4:
      layoutFlow = "horizontal-ideographic";
      break;
    case 5:
      layoutFlow = "vertical";
      break;
    }
    if (index != 0)
      css2.put("layout-flow", layoutFlow);
    // An index of -1 means no linked box; any other index is written as "#index".
    if (-1 != (index = view.getIndex())) {
      css2.put("mso-next-textbox", "#" + String.valueOf( index));
    }

    if ( (index=rotationDegrees( view.getPriority())) != 0) {
      css2.put("mso-rotate", String.valueOf(index));
    }

    boolean enabled;
    if ((enabled = view.isEnabled()) == true) {
      css2.put("mso-fit-shape-to-text",
          String.valueOf(enabled));
    }
    if ((enabled = view.isChecked()) == true) {
      css2.put("mso-fit-text-to-shape",
          String.valueOf(enabled));
    }

    // enabled now holds the fit-text-to-shape flag, so the text scale is written only when that
    // flag is set.
    if (enabled) {
      index = rotationDegrees( view.getAnchor());
      if (index != 0) {
        css2.put("mso-text-scale", String.valueOf(index));
      }
    }
    if (null != (str=joinWithColon( css2)) && str.length() != 0) {
      str = str.toString();
    } else
      str = null;
    
    if (null != str && str.length() != 0) {
      attrlist.add("style");
      attrlist.add(str);
    }

    // attrlist holds at least the inset pair here. In either branch, endElement below closes
    // v:textbox after the content.
    if (null == attrlist || attrlist.size() == 0) {
      writer.beginElement("v:textbox");
    } else {
      writer.writeEmptyElementList( "v:textbox", attrlist );
    }

    

    writeTextBoxContent( writer, fv, storyId, marker );
    writer.endElement("v:textbox");
  }

  private static void writeTextBoxContent(TrackedXmlWriter writer, DocumentView tx,
      int storyid, RowMarkerList.RowMarker marker) {

    writer.beginElement("w:txbxContent");

    // Any exception from the range writer is printed and dropped, so w:txbxContent is still
    // closed.
    try {

      DocumentWriter2.writeRange( tx, marker.getOffset(), marker.getNext().getOffset(), 0, writer, storyid);

    }
    catch ( Exception xe ) {
      xe.printStackTrace();
    }

    writer.endElement("w:txbxContent");
  }

  /**
   * Maps 1 to 90, 2 to 180 and 3 to -90 degrees. Other values give 0, which callers treat as no
   * entry.
   */
  private static int rotationDegrees(int flags) {
    int i;
    switch (flags) {
 
      case 1:
        i = 0x005A;
        break;
      case 2:
        i = 0x00B4;
        break;
      default:
        i=0;
        break;
      case 3:
        i = -90;
        break;
    }
    return i;
  }
}
