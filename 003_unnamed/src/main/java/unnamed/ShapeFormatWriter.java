/*
 * Writes DrawingML shape formatting (spPr, with a fill and an outline) for chart parts through the
 * XmlVisitor. writeShapeProperties and writeChartShape read a record's shade, border and link
 * parts; they either return early, write an all-noFill shape, or hand off to writeFill for the
 * fill and writeLineStyle for the outline. writeShapeLine writes only an outline. writeSolidFill
 * is the shared leaf that emits a solidFill with an srgbClr and optional alpha, and
 * TextPropertiesWriter uses it too. Stored colors are byte-swapped between their low and high
 * bytes before they are written.
 */
package unnamed;

public final class ShapeFormatWriter {
    
    /**
     * Alpha values from 0 to 254 are scaled to 100000ths; for example, 128 gives 100000*128/255 =
     * 50196. A value of 255, or any value outside 0 to 254, omits the alpha element.
     */
    public static void writeSolidFill(XmlVisitor xml, int color, int alpha) {
        
        xml.startTag("a", "solidFill");
        xml.startTag("a", "srgbClr");
        xml.writeAttribute("val", HexUtil.toArgbHex(color));
        if (alpha >= 0 && alpha < 255) {
            xml.startTag("a", "alpha");
            xml.writeIntAttribute("val", (100000 * alpha / 255));
            xml.endTag("a", "alpha");
        }
        xml.endTag("a", "srgbClr");
        xml.endTag("a", "solidFill");
    }
    
    /**
     * Chooses at most one fill. Both inputs null gives noFill; a bold label style gives nothing;
     * shape properties with a fill style use that style; otherwise the label style's alignment
     * decides.
     */
    private static void writeFill(XmlVisitor xml, LabelStyle labelStyle, ShapeProperties shapeProperties) {
        
        boolean written = false;
        if (labelStyle == null && shapeProperties == null) {
            xml.startTag("a", "noFill");
            xml.endTag("a", "noFill");
        } else if (labelStyle != null && labelStyle.isBold()) {
        } else if (shapeProperties != null) {
            // The value under LabelFontId acts as the fill style: 0 gives a solid color, 4 or 7 a
            // gradient. Any other value writes no fill but still marks the fill as written.
            Integer fillStyle = (Integer) shapeProperties.getValue(Integer.valueOf(StyleIds.LabelFontId));
            if (fillStyle != null) {
                if (fillStyle.intValue() == 0) {
                    // This color goes through the byte swap below; for example, 0x112233 becomes
                    // 0x332211.
                    int color = ((Integer)shapeProperties.getValue(Integer.valueOf(StyleIds.TitleFontId))).intValue();

                    //swap RGB and BGR
                    color = (color & 0x0000FF) << 16 | (color & 0x00FF00) | (color & 0xFF0000)>> 16;
                    // A missing AxisFontId value falls back to 255, for which writeSolidFill
                    // writes no alpha element.
                    Integer shadeValue = (Integer)shapeProperties.getValue(Integer.valueOf(StyleIds.AxisFontId));
                    if (shadeValue != null) {
                        writeSolidFill(xml, color, shadeValue.intValue());
                    } else {
                        writeSolidFill(xml, color, 255);
                    }
                } else if (fillStyle.intValue() == 7 || fillStyle.intValue() == 4) {
                    Object value = shapeProperties.getValue(Integer.valueOf(StyleIds.PlotColorId));
                    if (value != null) {
                        // The array is read as pairs: each even index holds a color and the
                        // following odd index holds its stop position.
                        int[] colors = (int[]) value;
                        if (colors.length > 0) {
                            
                            xml.startTag("a", "gradFill");
                            int colorLength = colors.length;

                            if (colorLength != 0) {
                                xml.startTag("a", "gsLst");
                                for (int i = 0; i < colorLength; i+=2) {
                                    // Long arithmetic keeps the product from overflowing. The
                                    // position is converted from 65536ths to 100000ths, so 32768
                                    // becomes 50000.
                                    long pos = colors[i + 1] * 100000L / 65536L;
                                    // Gradient stop colors keep only their low 24 bits and, unlike
                                    // solid colors, are not byte-swapped.
                                    int color = (colors[i] & 0x00FFFFFF);
                                    
                                    xml.startTag("a", "gs");
                                    xml.writeIntAttribute("pos", (int)pos);
                                    xml.startTag("a", "srgbClr");
                                    xml.writeAttribute("val", HexUtil.toArgbHex(color));
                                    xml.endTag("a", "srgbClr");
                                    xml.endTag("a", "gs");
                                }
                                xml.endTag("a", "gsLst");
                            }
                            Object intervals = shapeProperties.getValue(Integer.valueOf(StyleIds.LineWidthId));
                            if (intervals != null) {
                                // The quotient by 65536 is treated as degrees and brought into 0
                                // to 360. Values up to 90 become 90 minus the angle, larger ones
                                // 450 minus the angle, and the result is multiplied by 60000; for
                                // example, 45 gives 2700000 and 180 gives 270, then 16200000.
                                int angle = ((Integer)intervals).intValue() / 65536;
                                while (angle < 0) {
                                    angle += 360;
                                }
                                if (angle > 360) {
                                    angle = angle % 360;
                                }
                                
                                if (angle >= 0 && angle <= 90) {
                                    angle = 90 - angle;
                                } else if (angle > 90 && angle <= 360) {
                                    angle = 450 - angle;
                                }
                                angle *= 60000;
                                
                                xml.startTag("a", "lin");
                                xml.writeIntAttribute("ang", angle);
                                xml.writeIntAttribute("scaled", 0);
                                xml.endTag("a", "lin");
                            }
                            xml.endTag("a", "gradFill");
                        }
                    }
                }                
                written = true;
            }
        }
        // This fallback runs only when there are no shape properties and the label style is
        // present and not bold. Alignment 1 gives a solid fill from the color map entry for the
        // foreground index, alignment 0 gives noFill, and any other alignment writes no fill.
        if (!written && shapeProperties == null && labelStyle != null && !labelStyle.isBold()) {
            if (labelStyle.getAlignment() == 1) {
                writeSolidFill(xml, ChartWriter2.colorMap.getColor(labelStyle.getForegroundIndex()) & 0x00FFFFFF, 255);
            } else if (labelStyle.getAlignment() == 0) {
                xml.startTag("a", "noFill");
                xml.endTag("a", "noFill");
            }
        }
        
    }
    
    /**
     * Null info, or all three parts null, yields the all-noFill shape. A bold label style with a
     * link whose isVisible is true writes nothing. Anything else gets spPr with a fill and an
     * outline.
     */
    public static void writeShapeProperties(XmlVisitor xml, CellRef2 info) {
        
        if (info == null) {
            writeEmptyShape(xml);
            return;
        }
        ShapeProperties shapeProperties    = info.getShade();
        LabelStyle labelStyle = info.getBorder();
        ValueRecord valueRecord           = info.getLink();

        if ((labelStyle == null) && (valueRecord == null) && (shapeProperties == null)) {
            writeEmptyShape(xml);
            return;
        }

        if ((labelStyle != null) && (labelStyle.isBold()) && (valueRecord != null) && (valueRecord.isVisible())) {
            return;
        }

        xml.startTag("c", "spPr");
        writeFill(xml, labelStyle, shapeProperties);
        writeLineStyle(xml, valueRecord);
        xml.endTag("c", "spPr");
    }

    /**
     * A null line gives an ln containing noFill, and a line whose isVisible is true writes
     * nothing. Otherwise getHeight picks the ln body: 5 gives noFill, 0 gives a solid color, and
     * any other value leaves ln empty.
     */
    private static void writeLineStyle(XmlVisitor xml, ValueRecord line) {

        if (line == null) {
            xml.startTag("a", "ln");
            xml.startTag("a", "noFill");
            xml.endTag("a", "noFill");
            xml.endTag("a", "ln");
        } else if (!line.isVisible()) {
            xml.startTag("a", "ln");
            switch (line.getHeight()) {
                case 5:
                    
                    xml.startTag("a", "noFill");
                    xml.endTag("a", "noFill");
                    break;

                case 0:
                    {
                        
                        // The color comes from getWidth and is byte-swapped. If the swapped value
                        // is 0, the color map entry for getStyle, masked to 24 bits, is used
                        // instead.
                        int lineColor = line.getWidth();
                        
                        // swap RGB and BGR
                        lineColor = ((lineColor & 0x0000FF) << 16) | (lineColor & 0x00FF00) | ((lineColor >> 16) & 0xFF);

                        if (lineColor == 0) {
                            lineColor = ChartWriter2.colorMap.getColor(line.getStyle()) & 0x00FFFFFF;
                        }
                        writeSolidFill(xml, lineColor, 255);
                    }
                    
                    break;
            }
            xml.endTag("a", "ln");
        }
    }
    
    /**
     * Unlike writeLineStyle, a null line here writes nothing, and any non-null line always
     * produces spPr and ln. Height 0 with isVisible true writes a solid fill of color value 0, and
     * heights other than 0 or 5 leave ln empty.
     */
    public static void writeShapeLine(XmlVisitor xml, ValueRecord line) {
        
        if (line != null) {
            xml.startTag("c", "spPr");
            xml.startTag("a", "ln");
            switch (line.getHeight()) {
                default:
                    break;

                case 0:
                    if (!line.isVisible()) {
                        
                        int lineColor = line.getWidth();
                        
                        // swap RGB and BGR
                        lineColor = ((lineColor & 0x0000FF) << 16) | (lineColor & 0x00FF00) | ((lineColor >> 16) & 0xFF);

                        if (lineColor == 0) {
                            lineColor = ChartWriter2.colorMap.getColor(line.getStyle()) & 0x00FFFFFF;
                        }
                        writeSolidFill(xml, lineColor, 255);
                    } else {
                        writeSolidFill(xml, 0, 255);
                    }
                    break;

                case 5:
                    xml.startTag("a", "noFill");
                    xml.endTag("a", "noFill");
                    break;
            }
            xml.endTag("a", "ln");
            xml.endTag("c", "spPr");
        }
    }
    
    /**
     * spPr with noFill for both fill and outline, used when there is no formatting data.
     */
    private static void writeEmptyShape(XmlVisitor xml) {
        
        xml.startTag("c", "spPr");
        xml.startTag("a", "noFill");
        xml.endTag("a", "noFill");

        xml.startTag("a", "ln");
        xml.startTag("a", "noFill");
        xml.endTag("a", "noFill");
        xml.endTag("a", "ln");
        xml.endTag("c", "spPr");
    }
    
    /**
     * Behaves like writeShapeProperties, except that when all three parts are null it writes
     * nothing instead of the empty shape. A null shapeData still gets the empty shape.
     */
    public static void writeChartShape(XmlVisitor xml, CellStyle shapeData) {
        
        if (shapeData == null) {
            writeEmptyShape(xml);
            return;
        }
        ShapeProperties shapeProperties    = shapeData.getShade();
        LabelStyle labelStyle = shapeData.getBorder();
        ValueRecord valueRecord           = shapeData.getLink();

        if ((labelStyle == null) && (valueRecord == null) && (shapeProperties == null)) {
            return;
        }

        if ((labelStyle != null) && (labelStyle.isBold()) && (valueRecord != null) && (valueRecord.isVisible())) {
            return;
        }

        xml.startTag("c", "spPr");
        writeFill(xml, labelStyle, shapeProperties);
        writeLineStyle(xml, valueRecord);
        xml.endTag("c", "spPr");
    }
    
}
