/*
 * Static helpers shared by the table, row and cell property writers turn border, width, margin and
 * alignment values into OOXML elements through a TrackedXmlWriter. writeCellMargins collects one
 * width per side and passes each one to writeWidthElement. writeTableBorders wraps up to six
 * borders in a single element whose tag the caller chooses. Each helper writes only what it has
 * data for, so callers open and close any enclosing parent themselves.
 */
package unnamed;

/**
 * Shared helpers for writing table, row and cell properties.
 */
public class BorderWriterBase extends OoxmlValues {


  /** Border names used by writeTableBorders, created on first use.
   * 
   */
  static String[] cellBorderNames =  null;
    /**
     * Side names in the bit order that writeCellMargins uses: bit 0 is top, bit 1 left, bit 2
     * bottom and bit 3 right.
     */
    static final String[] sideNames = { "top" ,  "left" , "bottom",  "right"  };

  static void writeTableBorders( 
      CellBorders3 whole, TrackedXmlWriter writer, String tag)  {
    BorderLine border;
    int i;
    // The name table is filled on the first call. Index i names the border returned by
    // getBorder(i), so indices 4 and 5 are the inside horizontal and vertical lines.
    if ( cellBorderNames == null) {
      cellBorderNames = new String[6];
    cellBorderNames[0]= "top";
    cellBorderNames[1]= "left";
    cellBorderNames[2]="bottom";
    cellBorderNames[3]="right";
    cellBorderNames[4]="insideH" ;
    cellBorderNames[5]="insideV";   
    }

    
    writer.beginElement( tag );
    for ( i=0; i < 6; i++ ) {
      border = whole.getBorder(i);
      if ( border != null ) {
        writeBorder( border, "w:" +  cellBorderNames[i], writer);
   
      }
    }
    writer.endElement( tag );
  }

  /**
   * Writes a width element (w:w and w:type) under the given tag.
   */
  static void writeWidthElement( Measure2 sr, String tagName, TrackedXmlWriter writer) {

    if ( sr != null ) {
      // Points are multiplied by 20, so 12.5 pt becomes 250. Percent is multiplied by 50, so 40
      // percent becomes 2000. A type other than 0, 2 or 3 writes 0 with type auto, and a null
      // measure writes nothing.
      switch ( sr.getType() ) {
      case 0:
        writer.writeEmptyElementVarargs( tagName, "w:w", Integer.toString((int) (sr.getPoints() * (float) 20)), "w:type", "nil");
        break;
      case 2:
        writer.writeEmptyElementVarargs( tagName, "w:w", Integer.toString((int) (sr.getPercent() * 50.0F)), "w:type", "pct");
        break;
      case 3:
        writer.writeEmptyElementVarargs( tagName, "w:w", Integer.toString((int) (sr.getPoints() * 20.0F)), "w:type", "dxa");
        break;
      default:
        writer.writeEmptyElementVarargs( tagName, "w:w", "0", "w:type", "auto");
        break;
      }
    }

  }

  static void writeCellMargins( SpacingRule[] vals ,TrackedXmlWriter writer) {
    SpacingRule rule;
    int i, aside, j, nb;
    Measure2[] sizes = new Measure2[4];

    // Each rule's flag bits pick the sides it sets, so flags 5 set top and bottom. A later rule
    // with the same bit replaces the earlier value for that side.
    for ( i=0; i < vals.length; i++ ) {
      if ( (rule = vals[i]) != null ) {
        nb=rule.getFlags();
        for ( j=0; j < 4; j++ ) {
          if ( ((1<< j) & nb) != 0 ) {
            sizes[j]= rule.getValue( ); 
          }
        }

      }
    }
    i = 0;
    aside = sizes.length;
    
    for ( ; i < aside; i++ ) {
      if ( sizes[i] != null ) {
        writeWidthElement(sizes[i], "w:" + sideNames[i], writer);
      }
    }
  }
  
  static void writeJustification(int val, TrackedXmlWriter writer ) {
    switch ( val ) {
    case 1:
      writer.writeValAttr("w:jc", "center");
      break;
    case 2:
      writer.writeValAttr("w:jc", "right");
      break;
    default:
      writer.writeValAttr("w:jc", "left");
      break;
    }
  }

}
