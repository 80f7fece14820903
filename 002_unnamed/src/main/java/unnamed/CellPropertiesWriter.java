/*
 * Writes the children of one table cell's property block from a LayoutContext2: width, span,
 * vertical merge, borders, shading, margins, text direction, fit-text, vertical alignment, hide
 * mark and an optional raw label. The cell border object and the list of cell locations are read
 * once and drive several of the later steps. The calls run in a fixed order, which is the order
 * the children appear in the output.
 */
package unnamed;

import java.util.ArrayList;

public final class CellPropertiesWriter extends BorderWriterBase {

  public static void writeCellProperties(TrackedXmlWriter writer, LayoutContext2 props) {
    PropertySet2 elem = props.getTextLayout();
    writer.writeEmptyElementVarargs("w:tcW", 
        "w:w", Integer.toString(props.getWidth()),
        "w:type", "dxa" );

    // A span of 0 or 1 writes no gridSpan element.
    int gridSpan = props.getRowIndex();
    if ( gridSpan > 1 ) {
      writer.writeIntElement("w:gridSpan", gridSpan);
    }

    // A merge value of 3 starts a vertical merge, and any other non-zero value continues it.
    // Without a border object there is no merge.
    int vMerge = props.getCellBorders() != null ? props.getCellBorders().getVerticalMerge() : 0;
    if ( vMerge!= 0 ) {
      writer.writeValAttr("w:vMerge",
         vMerge==3 ? "restart" : "continue");
    }

    // neue tcBorder Eintraege zusammenfassen
    int i;
    TableCell4 tb = props.getCellBorders();
    ArrayList<CellLocation> tbList = props.getCellShapes();

    // The border block is opened when either source exists, even if neither one ends up writing a
    // border.
    if ( tb != null || tbList != null) {
      writer.beginElement("w:tcBorders");

      if ( tb != null ) {
        BorderLine[] br = tb.getBorders();
      
        // The four sides are written only when the border array has at least four entries.
        if ( br != null && br.length >= 4 ) {
          // Umrandungen ausgeben
          writeBorder( tb.getTopBorder(), "w:top", writer );
          writeBorder( tb.getLeftBorder(), "w:left", writer );
          writeBorder( tb.getBottomBorder(), "w:bottom", writer );
          writeBorder( tb.getRightBorder(), "w:right", writer );
        }
      }
      if ( tbList != null ) {
        int count = tbList.size();
        CellLocation cl;

        for ( i=0; i < count; i++ ) {
           cl = tbList.get(i);
           // Only locations with span 0x0010 or 0x0020 become diagonal borders; other values are
           // skipped.
           switch ( cl.getSpan() ) {
           case 0x0010:
             // Diagonale von links oben nach rechts unten
             writeBorder( cl.getBorder(), "w:tl2br", writer );
             break;
           case 0x0020:
             // Diagonale von rechts oben nach links unten
             writeBorder( cl.getBorder(), "w:tr2bl", writer );
             break;
           }
        }
      }
      writer.endElement("w:tcBorders");
    }
    // Property 269, when present, is cast to CellPlacement and written as shading.
    Object prop = elem.getProperty( 269 );
    if ( prop != null ) {
      CellPlacement sh = (CellPlacement) prop;

      if (sh != null) {
        writeShading(writer, sh);

      }
    }

    SpacingRule[] clip = props.getRuns();
    if ( clip != null ) {
      writer.beginElement("w:tcMar");
      writeCellMargins(clip, writer);
      writer.endElement("w:tcMar");
    }

    int fl;
    if ( tb != null && (fl=tb.getTextFlow()) != 0 ) {
      writer.writeValAttr("w:textDirection", textDirectionName(fl));
    }
    // Always written, with false when there is no border object.
    writer.writeBoolElement("w:tcFitText", tb != null && tb.isFitText());

    if (tb != null && (fl = tb.getPreferredWidth()) != 0) {
      writer.writeEmptyElementVarargs("w:vAlign", "w:val", verticalAlignName(fl));
    }

    LineRange items;
    if ( (items=props.getFrame()) != null && items.isEnabled() ) {
      writer.writeEmptyElementVarargs("w:hideMark");
    }

    // The label is emitted last, as raw text after all other children.
    if (tb != null && tb.getLabel() != null) {
      writer.writeRawText(tb.getLabel());
    }

  }

  /** 
   * Writes a w:vAlign element unless the value is 0.
   */
  public static void writeVerticalAlign(TrackedXmlWriter writer, int value) {

    if (value != 0) {
      writer.writeEmptyElementVarargs("w:vAlign", "w:val", verticalAlignName(value));
    }

  }

}
