package unnamed;

public final class RowPropertiesWriter extends BorderWriterBase {

  /**
   * Writes the row properties: gridBefore, gridAfter, cantSplit, trHeight,
   * tblHeader, tblCellSpacing, jc and the row's revision marks.
   */
  public static void writeRowProperties( DocumentContext2 cont, LineLayout2 lay, TrackedXmlWriter writer) {
    PropertySet2 elem = lay.getProps();
    
    // specify extra 'grid lines' to pad out a row
    int nCol; 
    if ( (nCol=lay.getFirstLine()) > 0 ) {
      writer.writeIntElement("w:gridBefore", nCol);
    }
    if ( (nCol=lay.getLastLine()) > 0 ) {
      writer.writeIntElement("w:gridAfter", nCol);
    }



    Object prop;
    // allow spread of rows across page boundaries ?
    if ((prop = elem.getProperty(264)) != null) {
      writer.writeBoolElement( "w:cantSplit", ((Boolean) prop).booleanValue());
    }
    // row height

    if ((prop = elem.getProperty(265)) != null) {
      // The sign selects the rule: positive means atLeast, negative means exact with the magnitude
      // used, and zero means auto.
      float rateFactor= ((Float) prop).floatValue();
         
      String rule;
      if (rateFactor > (float) 0) {
        rule = "atLeast";
      }
      else if (rateFactor <(float) 0) {
        rule= "exact";
        rateFactor=-rateFactor;
      }
      else {
        rule = "auto";
      }
      // Converts points to twentieths with truncation, e.g. -12.5 gives hRule exact and val 250.
      int height = (int) (rateFactor * (float) 20 );
      writer.writeEmptyElementVarargs("w:trHeight",
          "w:val", String.valueOf(height),
          "w:hRule", rule );
    }

    // row to repeat as header of table
    if ((prop = elem.getProperty(280)) != null) {
      writer.writeBoolElement( "w:tblHeader", ((Boolean) prop).booleanValue());
    }

    // cell spacing
    if ((prop = elem.getProperty(259)) != null) {
      writeWidthElement(((SizeRule) prop).getValue(), "w:tblCellSpacing", writer);
    }

    // left/right justification
    if ((prop = elem.getProperty(263)) != null) {
      writeJustification(((Integer) prop).intValue(), writer);
    }

    // Property 321 is appended as raw text after jc.
    if ((prop = elem.getProperty(321)) != null) {
      writer.writeRawText((String) prop);
    }

    // revision marks, written only when the properties differ from the defaults
    elem = lay.getParagraphProps();
    // Revision marks are written only when paragraph props exist and differ from the defaults.
    // Start and end are emitted back to back for the same props.
    if (elem != null && !DocumentContext2.isDefaultProps(elem)) {
      RevisionTracker rev= cont.revisions;
      rev.startRevisions(elem, writer);
      rev.endRevisions(elem, writer);
    }
  }
}
