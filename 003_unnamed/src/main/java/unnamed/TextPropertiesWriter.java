/*
 * Emits chart text properties (txPr) that carry only a default run color, via
 * ShapeFormatWriter.writeSolidFill, with an empty bodyPr and an endParaRPr tagged lang en-US.
 * writeTextColorProperties takes the color from a FontStyle; writeTextProperties looks up a
 * PointStyle's label index in the chart color map.
 */
package unnamed;

public final class TextPropertiesWriter {
    
    public static void writeTextColorProperties(XmlVisitor xml, FontStyle inf) {
        if (inf != null) {
            int cl = inf.color;

            // Only the low 24 bits count, and the color is written as is, with no byte swap. A
            // null font, or a color that is 0 in those bits, writes nothing.
            cl &= 0x00FFFFFF;
            if (cl != 0) {

	 	        xml.startTag("c", "txPr");
                xml.startTag("a", "bodyPr");
                xml.endTag("a", "bodyPr");

                xml.startTag("a", "p");
                xml.startTag("a", "pPr");
                xml.startTag("a", "defRPr");
                        
                ShapeFormatWriter.writeSolidFill(xml, cl, 255);
                xml.endTag("a", "defRPr");
                xml.endTag("a", "pPr");

                xml.startTag("a", "endParaRPr");

                xml.writeAttribute("lang", "en-US");
                xml.endTag("a", "endParaRPr");

                xml.endTag("a", "p");
                xml.endTag("c", "txPr");
            }
        }
    }
    
    public static void writeTextProperties(XmlVisitor xml, PointStyle style) {
        
        // A null style, or label index 8, 77 or 78, writes nothing. Any other index is looked up
        // in the color map and masked to 24 bits.
        boolean isEnabled = (style != null) ? ((style.labelIndex == 8) || (style.labelIndex == 77) || (style.labelIndex == 78)) : false;
        if (style != null && !isEnabled) {

            xml.startTag("c", "txPr");
            xml.startTag("a", "bodyPr");
            xml.endTag("a", "bodyPr");
            xml.startTag("a", "p");
            xml.startTag("a", "pPr");
            xml.startTag("a", "defRPr");
            ShapeFormatWriter.writeSolidFill(xml, ChartWriter2.colorMap.getColor(style.labelIndex) & 0x00FFFFFF, 255);
            xml.endTag("a", "defRPr");
            xml.endTag("a", "pPr");

            xml.startTag("a", "endParaRPr");
            xml.writeAttribute("lang", "en-US");
            xml.endTag("a", "endParaRPr");
            xml.endTag("a", "p");
            xml.endTag("c", "txPr");
        }
    }
}
