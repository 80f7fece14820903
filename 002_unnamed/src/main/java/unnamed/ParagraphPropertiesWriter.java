package unnamed;

/**
 * Writes a paragraph's properties as w:pPr, in the schema's element order, from the keys the
 * .docx reader stores them under (DocPropertyConverter): style 151, the on/off flags, numbering
 * 194/195, borders 188-193/215, spacing 174-182, indents 168-173, alignment 153, direction 206,
 * text alignment 167, outline level 154; a format change (keys 47/48) becomes w:pPrChange. A
 * paragraph's pPr also carries its mark's run properties and the section that ends with it.
 */
public final class ParagraphPropertiesWriter {

    private ParagraphPropertiesWriter() {
    }

    /** The w:pPr of a style, a table style part or the document defaults. */
    public static void write(DocumentContext2 context, TrackedXmlWriter writer, PropertySet2 props) {
        writeParagraphProperties(context, writer, props, null, null);
    }

    public static void writeParagraphProperties(DocumentContext2 context, TrackedXmlWriter writer, PropertySet2 props) {
        writeParagraphProperties(context, writer, props, null, null);
    }

    /**
     * The w:pPr of a paragraph: its properties, then the paragraph mark's run properties and the
     * section properties when the paragraph ends a section. Nothing is written when all are empty.
     */
    public static void writeParagraphProperties(DocumentContext2 context, TrackedXmlWriter writer, PropertySet2 props,
            PropertySet2 markProps, MarkerList.Marker section) {
        boolean hasProps = props != null && !DocumentContext2.isDefaultProps(props);
        boolean hasMark = markProps != null && !DocumentContext2.isDefaultProps(markProps);
        if (!hasProps && !hasMark && section == null) {
            return;
        }
        writer.beginElement("w:pPr");
        Bookmark2 revision = hasProps && props.getBoolean(47, false) ? (Bookmark2) props.get(48) : null;
        if (hasProps) {
            writeContent(context, writer, revision != null ? PropertySet2.merge(props, revision.getKind()) : props);
        }
        if (hasMark) {
            RunPropertiesWriter.writeRunProperties(context, writer, markProps);
        }
        if (section != null) {
            SectionPropsWriter.writeSectionProps(section, context, writer);
        }
        if (revision != null) {
            context.writeRevisionAttributes("w:pPrChange", revision, writer);
            writer.beginElement("w:pPr");
            writeContent(context, writer, props);
            writer.endElement("w:pPr");
            writer.endElement("w:pPrChange");
        }
        writer.endElement("w:pPr");
    }

    private static void writeContent(DocumentContext2 context, TrackedXmlWriter w, PropertySet2 props) {
        Object value = props.get(151);
        if (value != null && ((Integer) value).intValue() != 0xfff) {
            w.writeValAttr("w:pStyle", DocumentContext2.styleName(((Integer) value).intValue()));
        }
        OoxmlValues.writeOptionalBool(props, 158, "w:keepNext", w);
        OoxmlValues.writeOptionalBool(props, 159, "w:keepLines", w);
        OoxmlValues.writeOptionalBool(props, 160, "w:pageBreakBefore", w);
        OoxmlValues.writeOptionalBool(props, 157, "w:widowControl", w);
        writeNumbering(context, w, props);
        OoxmlValues.writeOptionalBool(props, 213, "w:suppressLineNumbers", w);
        writeBorders(w, props);
        OoxmlValues.writeShading(w, (CellPlacement) props.get(188));
        OoxmlValues.writeOptionalBool(props, 214, "w:suppressAutoHyphens", w);
        OoxmlValues.writeOptionalBool(props, 161, "w:kinsoku", w);
        OoxmlValues.writeOptionalBool(props, 162, "w:wordWrap", w);
        OoxmlValues.writeOptionalBool(props, 163, "w:overflowPunct", w);
        OoxmlValues.writeOptionalBool(props, 164, "w:topLinePunct", w);
        OoxmlValues.writeOptionalBool(props, 165, "w:autoSpaceDE", w);
        OoxmlValues.writeOptionalBool(props, 166, "w:autoSpaceDN", w);
        OoxmlValues.writeOptionalBool(props, 211, "w:bidi", w);
        OoxmlValues.writeOptionalBool(props, 155, "w:adjustRightInd", w);
        OoxmlValues.writeOptionalBool(props, 156, "w:snapToGrid", w);
        writeSpacing(w, props);
        writeIndents(w, props);
        OoxmlValues.writeOptionalBool(props, 212, "w:contextualSpacing", w);
        OoxmlValues.writeOptionalBool(props, 222, "w:mirrorIndents", w);
        OoxmlValues.writeOptionalBool(props, 209, "w:suppressOverlap", w);
        value = props.get(153);
        if (value != null) {
            w.writeValAttr("w:jc", OoxmlValues.alignmentName(((Integer) value).intValue()));
        }
        value = props.get(206);
        if (value != null) {
            w.writeValAttr("w:textDirection", OoxmlValues.textDirectionName(((StyleFlags) value).intValue()));
        }
        value = props.get(167);
        if (value != null) {
            w.writeValAttr("w:textAlignment", textAlignmentName(((Integer) value).intValue()));
        }
        value = props.get(154);
        if (value != null) {
            w.writeIntElement("w:outlineLvl", ((Integer) value).intValue());
        }
    }

    /** w:numPr: the level and the list's w:num id, which the numbering part gives each list. */
    private static void writeNumbering(DocumentContext2 context, TrackedXmlWriter w, PropertySet2 props) {
        Object level = props.get(194);
        Object list = props.get(195);
        if (level == null && list == null) {
            return;
        }
        w.beginElement("w:numPr");
        if (level != null) {
            w.writeIntElement("w:ilvl", ((Integer) level).intValue());
        }
        if (list != null) {
            int id = ((Integer) list).intValue();
            // list id 0 is "no numbering"
            w.writeIntElement("w:numId", id == 0 ? 0 : context.indexOfValue(id, true));
        }
        w.endElement("w:numPr");
    }

    private static void writeBorders(TrackedXmlWriter w, PropertySet2 props) {
        if (OoxmlValues.countPresent(props, 189, 191, 190, 192, 215, 193) == 0) {
            return;
        }
        w.beginElement("w:pBdr");
        OoxmlValues.writeBorder((BorderLine) props.get(189), "w:top", w);
        OoxmlValues.writeBorder((BorderLine) props.get(191), "w:left", w);
        OoxmlValues.writeBorder((BorderLine) props.get(190), "w:bottom", w);
        OoxmlValues.writeBorder((BorderLine) props.get(192), "w:right", w);
        OoxmlValues.writeBorder((BorderLine) props.get(215), "w:between", w);
        OoxmlValues.writeBorder((BorderLine) props.get(193), "w:bar", w);
        w.endElement("w:pBdr");
    }

    /**
     * w:spacing: before/after in points (177/174, written in twips), in hundredths of a line
     * (178/175), automatic (179/176); the line (182: 0 a multiple in 181, 1 exact and 2 at least
     * in points in 180).
     */
    private static void writeSpacing(TrackedXmlWriter w, PropertySet2 props) {
        if (OoxmlValues.countPresent(props, 174, 175, 176, 177, 178, 179, 180, 181, 182) == 0) {
            return;
        }
        java.util.ArrayList<String> attrs = new java.util.ArrayList<String>();
        addTwips(attrs, "w:before", props.get(177));
        addInt(attrs, "w:beforeLines", props.get(178));
        addBool(attrs, "w:beforeAutospacing", props.get(179));
        addTwips(attrs, "w:after", props.get(174));
        addInt(attrs, "w:afterLines", props.get(175));
        addBool(attrs, "w:afterAutospacing", props.get(176));
        Object mode = props.get(182);
        if (mode != null) {
            int rule = ((Integer) mode).intValue();
            if (rule == 0) {
                Object multiple = props.get(181);
                if (multiple != null) {
                    attrs.add("w:line");
                    attrs.add(Integer.toString(Math.round(((Number) multiple).floatValue() * 240f)));
                }
                attrs.add("w:lineRule");
                attrs.add("auto");
            } else {
                Object points = props.get(180);
                if (points != null) {
                    attrs.add("w:line");
                    attrs.add(Integer.toString(Math.round(Math.abs(((Number) points).floatValue()) * 20f)));
                }
                attrs.add("w:lineRule");
                attrs.add(rule == 1 ? "exact" : "atLeast");
            }
        }
        if (attrs.size() > 0) {
            w.writeEmptyElement("w:spacing", attrs.toArray(new String[attrs.size()]), attrs.size());
        }
    }

    /**
     * w:ind: left and right in points (170/172) or hundredths of a character (171/173), the
     * first line (168 points, 169 characters), negative for a hanging indent.
     */
    private static void writeIndents(TrackedXmlWriter w, PropertySet2 props) {
        if (OoxmlValues.countPresent(props, 168, 169, 170, 171, 172, 173) == 0) {
            return;
        }
        java.util.ArrayList<String> attrs = new java.util.ArrayList<String>();
        addTwips(attrs, "w:left", props.get(170));
        addInt(attrs, "w:leftChars", props.get(171));
        addTwips(attrs, "w:right", props.get(172));
        addInt(attrs, "w:rightChars", props.get(173));
        Object first = props.get(168);
        if (first != null) {
            float points = ((Number) first).floatValue();
            attrs.add(points < 0 ? "w:hanging" : "w:firstLine");
            attrs.add(Integer.toString(Math.round(Math.abs(points) * 20f)));
        }
        Object firstChars = props.get(169);
        if (firstChars != null) {
            int chars = ((Integer) firstChars).intValue();
            attrs.add(chars < 0 ? "w:hangingChars" : "w:firstLineChars");
            attrs.add(Integer.toString(Math.abs(chars)));
        }
        w.writeEmptyElement("w:ind", attrs.toArray(new String[attrs.size()]), attrs.size());
    }

    private static void addTwips(java.util.ArrayList<String> attrs, String name, Object points) {
        if (points != null) {
            attrs.add(name);
            attrs.add(Integer.toString(Math.round(((Number) points).floatValue() * 20f)));
        }
    }

    private static void addInt(java.util.ArrayList<String> attrs, String name, Object value) {
        if (value != null) {
            attrs.add(name);
            attrs.add(Integer.toString(((Number) value).intValue()));
        }
    }

    private static void addBool(java.util.ArrayList<String> attrs, String name, Object value) {
        if (value != null) {
            attrs.add(name);
            attrs.add(((Boolean) value).booleanValue() ? "1" : "0");
        }
    }

    /** The codes the reader gives w:textAlignment (top, center, baseline, bottom, auto). */
    private static String textAlignmentName(int code) {
        switch (code) {
            case 0:
                return "top";
            case 1:
                return "center";
            case 3:
                return "bottom";
            case 4:
                return "auto";
            default:
                return "baseline";
        }
    }
}
