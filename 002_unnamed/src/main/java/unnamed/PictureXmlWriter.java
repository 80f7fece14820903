/*
 * Writes one DrawingML a:graphic element for a shape, choosing one of three bodies. A chart
 * (property 467, or the shape itself when it has page geometry) gets an embedded package part, a
 * relationship from the writer's current part and an entry in ctx.numberings. A shape with a link
 * gets a pic:pic block: image relation, optional a14 image effects, crop, transform, fill and
 * line. Otherwise a render source yields four diagram parts, each registered in ctx and related to
 * the current part, whose ids go into dgm:relIds. A null shape writes nothing at all.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Graphic (drawing) and picture XML writer.
 *
 * <p>Emits DrawingML fragments: {@code a:graphic}, {@code c:chart} chart
 * graphicData, {@code pic:pic} picture blocks (blipFill, srcRect, stretch,
 * fgClr/bgClr pattern fills, ln borders), and {@code dgm:relIds} diagram
 * references.
 */
public final class PictureXmlWriter extends OoxmlValues {

    /**
     * Writes an a:srgbClr with a nested a:alpha whose val is alphaRatio in 100000ths, truncated;
     * 0.5 gives 50000 and 1.0 gives 100000.
     */
    private static void writeColorWithAlpha(TrackedXmlWriter xml, String color, float alphaRatio) {
        xml.startElement("a:srgbClr", "val", color);
        xml.writeEmptyElement("a:alpha", "val", String.valueOf((int)(100000.0f * alphaRatio)));
        xml.endElement("a:srgbClr");
    }

    /**
     * Branch order decides the body: a chart wins over a link, and the diagram branch runs only
     * when neither applies; if that branch also has no render source, an empty a:graphic is
     * written.
     */
    public static void writePicture(DocumentContext2 ctx, TrackedXmlWriter xml, Item shape) {
        if (shape == null) {
            return;
        }
        xml.startElement("a:graphic", "xmlns:a", "http://schemas.openxmlformats.org/drawingml/2006/main");

        // A shape without property 467 but with page geometry is treated as its own chart.
        Object chart = shape.getProperty(467);
        if (chart == null && OoxmlValues.hasPageGeometry(shape)) {
            chart = shape;
        }

        if (chart != null) {
            xml.startElement("a:graphicData", "uri", "http://schemas.openxmlformats.org/drawingml/2006/chart");
            Part parentPart = xml.getPictureStyle();
            // Chart parts are numbered one past the entries already recorded, so with two entries
            // in ctx.numberings the new part gets index 3; the put below is what advances the
            // count for the next chart.
            int chartIndex = ctx.numberings.size() + 1;
            EmbeddedPackagePart embeddedPart = EmbeddedPackagePart.fromParent(parentPart, chartIndex);
            // The returned relationship id becomes the r:id of c:chart, which is how the graphic
            // points at the embedded part.
            String relId = parentPart.addRelationship(embeddedPart);

            Item item = (Item)chart;
            // The three properties 464 to 466 form the key under which the embedded part is
            // stored; each must be a String or null, or the cast throws ClassCastException.
            LabelTriple key = new LabelTriple();
            key.first = (String)item.getProperty(464);
            key.second = (String)item.getProperty(465);
            key.third = (String)item.getProperty(466);
            ctx.numberings.put(key, embeddedPart);

            xml.writeEmptyElement("c:chart",
                    "xmlns:c", "http://schemas.openxmlformats.org/drawingml/2006/chart",
                    "xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                    "r:id", relId);
            xml.endElement("a:graphicData");
        } else if (shape.getLink() != null) {
            xml.startElement("a:graphicData", "uri", "http://schemas.openxmlformats.org/drawingml/2006/picture");
            xml.startElement("pic:pic", "xmlns:pic", "http://schemas.openxmlformats.org/drawingml/2006/picture");

            xml.startElement("pic:nvPicPr");
            // The link's limit serves both as the cNvPr id here and as the image lookup key passed
            // to resolveImageRelation below.
            int linkId = shape.getLink().getLimit();
            String linkName = shape.getLink().getLabel();
            if (linkName == null) {
                linkName = "Image";
            }
            xml.writeEmptyElement("pic:cNvPr", "id", String.valueOf(linkId), "name", String.valueOf(linkName));
            xml.writeEmptyElement("pic:cNvPicPr");
            xml.endElement("pic:nvPicPr");

            PictureFormat2 pf = shape.getLink();
            if (pf != null) {
                // A null relation id skips the whole pic:blipFill, while spPr with transform, fill
                // and line is still written.
                String embedId = OoxmlValues.resolveImageRelation(ctx, pf.getLimit(), xml);
                if (embedId != null) {
                    // Crop fractions become 100000ths, truncated: 0.1 becomes 10000.
                    int cropTop = (int)(pf.getCropTop() * 100000.0f);
                    int cropBottom = (int)(pf.getCropBottom() * 100000.0f);
                    int cropRight = (int)(pf.getCropRight() * 100000.0f);
                    int cropLeft = (int)(pf.getCropLeft() * 100000.0f);

                    boolean styled = shape.isStyled();
                    // rotWithShape is written only when styled, and then its value is always
                    // "true".
                    if (styled) {
                        xml.startElement("pic:blipFill", "rotWithShape", String.valueOf(styled));
                    } else {
                        xml.startElement("pic:blipFill");
                    }

                    xml.startElement("a:blip", "r:embed", embedId, "cstate", "print");
                    xml.startElement("a:extLst");

                    // Each adjustment falls back to a fixed value when outside its open range; the
                    // negated comparisons also send NaN to the fallback, because every comparison
                    // with NaN is false.
                    float sharpen = pf.getTint();
                    if (!(sharpen > -1.0f) || !(sharpen < 1.0f)) {
                        sharpen = 0.0f;
                    }

                    float contrast = pf.getContrast();
                    if (!(contrast > -1.0f) || !(contrast < 1.0f)) {
                        contrast = 50.0f;
                    }

                    float brightness = pf.getBrightness();
                    if (!(brightness > -1.0f) || !(brightness < 1.0f)) {
                        brightness = 50.0f;
                    }

                    float saturation = pf.getSaturation();
                    if (!(saturation > 0.0f) || !(saturation < 4.0f)) {
                        saturation = 1.0f;
                    }

                    // Temperatures outside the open range 1500 to 11500, or NaN, become 6500; the
                    // float is then truncated, so 7200.9 gives 7200.
                    int colorTemp = 6500;
                    float rawTemp;
                    if (!((rawTemp = pf.getColorTemperature()) > 1500.0f) || !(rawTemp < 11500.0f)) {
                        rawTemp = 6500.0f;
                    }
                    colorTemp = (int) rawTemp;

                    // The a14 effects extension is emitted only when some value differs from its
                    // fallback of 0, 50, 50, 1 or 6500, and inside it each effect gets its own
                    // a14:imgEffect only when its own value differs.
                    if (0.0f != sharpen || 50.0f != contrast || 50.0f != brightness || 1.0f != saturation || 6500.0f != (float)colorTemp) {
                        xml.startElement("a:ext", "uri", "{BEBA8EAE-BF5A-486C-A8C5-ECC9F3942E4B}");
                        xml.startElement("a14:imgProps", "xmlns:a14", "http://schemas.microsoft.com/office/drawing/2010/main");
                        xml.startElement("a14:imgLayer");

                        if (0.0f != sharpen) {
                            xml.startElement("a14:imgEffect");
                            // amount is the value in 100000ths, truncated: 0.25 gives 25000.
                            xml.writeEmptyElement("a14:sharpenSoften", "amount", String.valueOf((int)(sharpen * 100000.0f)));
                            xml.endElement("a14:imgEffect");
                        }

                        if (50.0f != contrast || 50.0f != brightness) {
                            xml.startElement("a14:imgEffect");
                            xml.writeEmptyElement("a14:brightnessContrast",
                                    "bright", String.valueOf((int)(contrast * 100000.0f)),
                                    "contrast", String.valueOf((int)(brightness * 100000.0f)));
                            xml.endElement("a14:imgEffect");
                        }

                        if (1.0f != saturation) {
                            xml.startElement("a14:imgEffect");
                            // A saturation of 1.5 yields sat 150000.
                            xml.writeEmptyElement("a14:saturation", "sat", String.valueOf((int)(saturation * 100000.0f)));
                            xml.endElement("a14:imgEffect");
                        }

                        if (6500.0f != (float)colorTemp) {
                            xml.startElement("a14:imgEffect");
                            xml.writeEmptyElement("a14:colorTemperature", "colorTemp", String.valueOf(colorTemp));
                            xml.endElement("a14:imgEffect");
                        }

                        xml.endElement("a14:imgLayer");
                        xml.endElement("a14:imgProps");
                        xml.endElement("a:ext");
                    }

                    // The useLocalDpi extension with val 0 is written for every resolved image,
                    // after the optional effects block, so a:extLst is never empty.
                    xml.startElement("a:ext", "uri", "{28A0092B-C50C-407E-A947-70E740481C1C}");
                    xml.writeEmptyElement("a14:useLocalDpi", "xmlns:a14", "http://schemas.microsoft.com/office/drawing/2010/main", "val", "0");
                    xml.endElement("a:ext");
                    xml.endElement("a:extLst");
                    xml.endElement("a:blip");

                    xml.writeEmptyElement("a:srcRect",
                            "l", String.valueOf(cropTop),
                            "t", String.valueOf(cropLeft),
                            "r", String.valueOf(cropBottom),
                            "b", String.valueOf(cropRight));
                    xml.startElement("a:stretch");
                    xml.writeEmptyElement("a:fillRect");
                    xml.endElement("a:stretch");
                    xml.endElement("pic:blipFill");
                }
            }

            xml.startElement("pic:spPr");

            // Attribute names and values are appended as alternating name/value pairs to this flat
            // list.
            ArrayList<String> xfrmAttrs = new ArrayList<>();
            ItemGeometry geom = shape.getGeometry();
            FixedPoint rotation = geom.getRotationValue();
            // Rotation is compared by reference against Defaults.ORIGIN, so any other object goes
            // through the conversion below even when its value is zero.
            if (Defaults.ORIGIN != rotation) {
                int rotValue;
                // Magnitudes within 1e-7 count as zero, and a zero result produces no rot
                // attribute.
                if (rotation.floatValue() <= 1.0E-7 && rotation.floatValue() >= -1.0E-7) {
                    rotValue = 0;
                } else {
                    // convert to 60000ths of a degree
                    int intPart = (int)(rotation.getIntegerPart() * 60000.0f);
                    // 0.91552734 is 60000/65536, so a fraction of 32768 adds 30000; with integer
                    // part 45 the total is 2700000 + 30000 = 2730000.
                    int fracPart = (int)(rotation.getFraction() * 0.91552734f);
                    rotValue = intPart + fracPart;
                }
                if (rotValue != 0) {
                    xfrmAttrs.add("rot");
                    xfrmAttrs.add(String.valueOf(rotValue));
                }
            }
            if (shape.isFlipX()) {
                xfrmAttrs.add("flipH");
                xfrmAttrs.add("1");
            }
            if (shape.isFlipY()) {
                xfrmAttrs.add("flipV");
                xfrmAttrs.add("1");
            }
            // Without rot or flip attributes the element is opened with no attributes.
            if (xfrmAttrs.size() > 0) {
                xml.writeEmptyElementList("a:xfrm", xfrmAttrs);
            } else {
                xml.startElement("a:xfrm");
            }

            BoundsRect unscaledBounds = geom.getBounds();
            // Extent is the unscaled bounds times the geometry's scale factors, converted from
            // points to EMU and truncated to int; a width of 100 at scale 0.5 converts 50 points.
            int cx = (int) UnitConverter5.pointsToEmu(unscaledBounds.width() * geom.getWidth());
            int cy = (int) UnitConverter5.pointsToEmu(unscaledBounds.height() * geom.getHeight());
            // Offset is always written as 0,0; only the extent carries the shape's size.
            xml.writeEmptyElement("a:off", "x", String.valueOf(0), "y", String.valueOf(0));
            xml.writeEmptyElement("a:ext", "cx", String.valueOf(cx), "cy", String.valueOf(cy));
            xml.endElement("a:xfrm");

            xml.startElement("a:prstGeom", "prst", "rect");
            xml.writeEmptyElement("a:avLst");
            xml.endElement("a:prstGeom");

            // Style kind 0 writes a solid fill from the text style and kind 1 a pattern fill from
            // the image style; any other kind, a null style or a null fill source writes no fill
            // element.
            ShapeStyle2 style = shape.getActiveStyle();
            if (style != null) {
                switch (style.getKind()) {
                    case 0:
                        SolidFill sf = shape.getTextStyle();
                        if (sf != null) {
                            xml.startElement("a:solidFill");
                            int color = sf.getColor();
                            // getScaleX supplies the alpha ratio handed to writeColorWithAlpha.
                            float alpha = sf.getScaleX();
                            String hex = OoxmlValues.formatHexColor(color);
                            writeColorWithAlpha(xml, hex, alpha);
                            xml.endElement("a:solidFill");
                        }
                        break;
                    case 1:
                        Label pattern = shape.getImageStyle();
                        if (pattern != null) {
                            xml.startElement("a:pattFill");

                            // The foreground takes its alpha from the pattern's scale, while the
                            // background below derives alpha from its own color value.
                            int fgArgb = pattern.getColor();
                            float fgAlpha = pattern.getScaleX();
                            xml.startElement("a:fgClr");
                            writeColorWithAlpha(xml, OoxmlValues.formatHexColor(fgArgb), fgAlpha);
                            xml.endElement("a:fgClr");

                            xml.startElement("a:bgClr");
                            int bgArgb = pattern.getBorderColor();
                            // The background alpha comes from the color's alpha byte over 255: 255
                            // gives 1.0, and 51 gives 0.2, written as 20000.
                            float bgAlpha = ColorUtils.alphaOf(bgArgb) / 255.0f;
                            writeColorWithAlpha(xml, OoxmlValues.formatHexColor(bgArgb), bgAlpha);
                            xml.endElement("a:bgClr");

                            xml.endElement("a:pattFill");
                        }
                        break;
                }
            }

            // Any non-null border produces an a:ln holding only a:noFill.
            if (shape.getBorder() != null) {
                xml.startElement("a:ln");
                xml.writeEmptyElement("a:noFill");
                xml.endElement("a:ln");
            }

            xml.endElement("pic:spPr");
            xml.endElement("pic:pic");
            xml.endElement("a:graphicData");
        } else {
            // Without a render source nothing goes inside a:graphic.
            TextRenderer renderSource = shape.getRenderSource();
            if (renderSource != null) {
                // Each diagram part is created under the writer's current part, registered in ctx
                // under a name taken from the render source, and related to the current part; the
                // four relationship ids then fill r:dm, r:lo, r:qs and r:cs.
                Part dgmPart = xml.getPictureStyle();
                ArchiveReader parser = ctx.getImageFactory();

                DiagramDataPart dataPart = DiagramDataPart.fromPart(dgmPart, parser.dataPartNumber());
                ctx.putNamedPicture(renderSource.getFooter(), dataPart);
                String dmId = dgmPart.addRelationship(dataPart);

                DiagramLayoutPart layoutPart = DiagramLayoutPart.fromPart(dgmPart, parser.layoutPartNumber());
                ctx.putNamedPicture(renderSource.getLabel(), layoutPart);
                String loId = dgmPart.addRelationship(layoutPart);

                DiagramStylePart stylePart = DiagramStylePart.fromPart(dgmPart, parser.stylePartNumber());
                ctx.putNamedPicture(renderSource.getHint(), stylePart);
                String qsId = dgmPart.addRelationship(stylePart);

                DiagramColorsPart colorsPart = DiagramColorsPart.fromPart(dgmPart, parser.stylePartNumber());
                ctx.putNamedPicture(renderSource.getSubtitle(), colorsPart);
                String csId = dgmPart.addRelationship(colorsPart);

                xml.startElement("a:graphicData", "uri", "http://schemas.openxmlformats.org/drawingml/2006/diagram");
                xml.startElement("dgm:relIds",
                        "xmlns:dgm", "http://schemas.openxmlformats.org/drawingml/2006/diagram",
                        "xmlns:r", "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
                        "r:dm", dmId, "r:lo", loId, "r:qs", qsId, "r:cs", csId);
                xml.endElement("dgm:relIds");
                xml.endElement("a:graphicData");
            }
        }
        // Closes the graphic opened at the top, reached from all three branches.
        xml.endElement("a:graphic");
    }
}
