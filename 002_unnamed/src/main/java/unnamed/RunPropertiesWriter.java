/*
 * Turns a run's property set into WordprocessingML w:rPr markup on a TrackedXmlWriter. Both public
 * entry points read key 48 for a Bookmark2 revision. When one is present, they first write the set
 * produced by PropertySet2.merge with the revision's kind, then a w:rPrChange element carrying the
 * revision attributes, and inside it the unmerged properties. writeRunPropertiesContent reads
 * integer keys and writes child elements in a fixed order. The three static tables map numeric
 * codes to attribute names through linear lookup helpers that fall back to "none".
 */
package unnamed;

import java.util.ArrayList;

/**
 * Writes out properties of a run (a group of characters sharing common properties such
 * as size, typeface, color, etc.). The run properties are represented by PropertySet2
 * instances.
 */
public final class RunPropertiesWriter extends OoxmlValues implements AttributeKeys
{
    /**
     * Pairs of an Integer code at each even index and its w:u name at the following odd index;
     * underlineName casts by that position, so entries must keep this alternation.
     */
    static final Object[] underlineValues = {
        1, "single",
        2, "words",
        3, "double",
        4, "thick",
        5, "dotted",
        6, "dottedHeavy",
        7, "dash",
        8, "dashedHeavy",
        9, "dashLong",
        10, "dashLongHeavy",
        11, "dotDash",
        12, "dashDotHeavy",
        13, "dotDotDash",
        14, "dashDotDotHeavy",
        15, "wave",
        16, "wavyHeavy",
        17, "wavyDouble",
        0, "none"
    };

    /**
     * Same code/name pairing as the underline table, read by emphasisName for the w:em value.
     */
    static final Object[] emphasisValues = {
        0, "none",
        1, "dot",
        2, "comma",
        3, "circle",
        4, "underDot"
    };

    /**
     * Same code/name pairing, read by highlightName for the w:highlight value; code 0 and unknown
     * codes both give "none".
     */
    static final Object[] highlightValues = {
        0, "none",
        1, "black",
        2, "blue",
        3, "cyan",
        4, "green",
        5, "magenta",
        6, "red",
        7, "yellow",
        8, "white",
        9, "darkBlue",
        10, "darkCyan",
        11, "darkGreen",
        12, "darkMagenta",
        13, "darkRed",
        14, "darkYellow",
        15, "darkGray",
        16, "lightGray"
    };

    /**
     * Writes out the run properties represented by the given property set including
     * the set of properties represented by a rPrChange element, if any.
     */
    public static void writeRunProperties(final DocumentContext2 context, final TrackedXmlWriter writer, final PropertySet2 props) {
        // A null set or one the context treats as default writes nothing at all, not even an empty
        // w:rPr.
        if ((props != null) && !DocumentContext2.isDefaultProps(props)) {
            writer.beginElement("w:rPr");

            // Key 48 holds the tracked-change record; when it is absent the run is written without
            // any w:rPrChange.
            final Bookmark2 revision = (Bookmark2)props.get(48);
            if (revision != null) {
                // The merged set is written first, so the outer w:rPr shows what
                // PropertySet2.merge produces from the current properties and the revision's kind.
                writeRunPropertiesContent(context, writer, PropertySet2.merge(props, revision.getKind()));
                // The context supplies the revision attributes of the w:rPrChange element that the
                // endElement call below closes, so the nested w:rPr must be written between these
                // two calls.
                context.writeRevisionAttributes("w:rPrChange", revision, writer);
                if (!DocumentContext2.isDefaultProps(props)) {
                    // The unmerged properties go into an inner w:rPr nested in w:rPrChange, after
                    // the revision attributes.
                    writer.beginElement("w:rPr");
                    writeRunPropertiesContent(context, writer, props);
                    writer.endElement("w:rPr");
                }
                writer.endElement("w:rPrChange");
            }
            else {
                writeRunPropertiesContent(context, writer, props);
            }
            writer.endElement("w:rPr");
        }
    }

    /**
     * Writes out the run properties represented by the given property set including
     * the set of properties represented by a rPrChange element, if any.
     */
    public static void writeRunPropertiesWithRevision(final DocumentContext2 context, final TrackedXmlWriter writer, final PropertySet2 props) {
        // Unlike writeRunProperties, this adds no outer w:rPr of its own and does not check props
        // for null before reading key 48. Each set goes through writeRunPropertiesElement, which
        // opens its own w:rPr and adds the context's revision markup.
        final Bookmark2 revision = (Bookmark2)props.get(48);
        if (revision != null) {
            writeRunPropertiesElement(context, writer, PropertySet2.merge(props, revision.getKind()));
            context.writeRevisionAttributes("w:rPrChange", revision, writer);
            if (!DocumentContext2.isDefaultProps(props)) {
                // A default property set produces no nested w:rPr, leaving w:rPrChange with only
                // its attributes.
                writeRunPropertiesElement(context, writer, props);
            }
            writer.endElement("w:rPrChange");
        }
        else {
            writeRunPropertiesElement(context, writer, props);
        }
    }

    /**
     * Shared by both sets written in writeRunPropertiesWithRevision; null or default sets are
     * skipped just as in writeRunProperties.
     */
    private static void writeRunPropertiesElement(final DocumentContext2 context, final TrackedXmlWriter writer, final PropertySet2 props) {
        if ((props != null) && !DocumentContext2.isDefaultProps(props)) {
            writer.beginElement("w:rPr");

            final RevisionTracker revisions = context.revisions;
            // Both revision calls come right after the element opens and before any property
            // child, so anything they emit precedes the run properties inside this w:rPr.
            revisions.startRevisions(props, writer);
            revisions.endRevisions(props, writer);

            writeRunPropertiesContent(context, writer, props);
            writer.endElement("w:rPr");
        }
    }

    /**
     * Writes one child element per key present, in a fixed order; absent keys produce nothing, and
     * an empty set writes no children. The caller must already have opened the enclosing element.
     */
    private static void writeRunPropertiesContent(final DocumentContext2 context, final TrackedXmlWriter writer, final PropertySet2 props) {
        if ((props != null) && (props.size() != 0)) {
            final Object style = props.get(2);
            if (style != null) {
                final int id = ((Integer)style).intValue();
                // A style id of 4095 is skipped, so no w:rStyle is written for it.
                if (id != 4095) {
                    writer.writeValAttr("w:rStyle", DocumentContext2.styleName(id));
                }
            }

            // Font attributes are gathered as alternating name/value strings so that a single
            // w:rFonts carries all of them. For example, key 3 = "Arial" with hint 1 gives
            // w:ascii="Arial" w:hint="eastAsia".
            final ArrayList<String> a = new ArrayList<String>();
            final Object ascii = props.get(3);
            if (ascii != null) {
                a.add("w:ascii");
                a.add((String)ascii);
            }
            final Object cs = props.get(36);
            if (cs != null) {
                a.add("w:cs");
                a.add((String)cs);
            }
            final Object eastAsia = props.get(4);
            if (eastAsia != null) {
                a.add("w:eastAsia");
                a.add((String)eastAsia);
            }
            final Object hAnsi = props.get(35);
            if (hAnsi != null) {
                a.add("w:hAnsi");
                a.add((String)hAnsi);
            }
            final Object hint = props.get(40);
            if (hint != null) {
                a.add("w:hint");
                String s = "default";
                // Hint codes other than 0, 1 and 2 keep the initial "default".
                switch (((Integer)hint).intValue()) {
                    case 0: s = "default"; break;
                    case 1: s = "eastAsia"; break;
                    case 2: s = "cs"; break;
                }
                a.add(s);
            }
            // w:rFonts is written only if at least one of the five font keys was set.
            if (a.size() != 0) {
                writer.writeEmptyElementVarargs("w:rFonts", a.toArray(new String[a.size()]));
            }
            final Object bold = props.get(5);
            if (bold != null) {
                writer.writeBoolElement("w:b", (Boolean)bold);
            }
            final Object boldCs = props.get(38);
            if (boldCs != null) {
                writer.writeBoolElement("w:bCs", (Boolean)boldCs);
            }
            final Object italic = props.get(6);
            if (italic != null) {
                writer.writeBoolElement("w:i", (Boolean)italic);
            }
            final Object italicCs = props.get(39);
            if (italicCs != null) {
                writer.writeBoolElement("w:iCs", (Boolean)italicCs);
            }
            final Object caps = props.get(17);
            if (caps != null) {
                writer.writeBoolElement("w:caps", (Boolean)caps);
            }
            final Object smallCaps = props.get(16);
            if (smallCaps != null) {
                writer.writeBoolElement("w:smallCaps", (Boolean)smallCaps);
            }
            final Object strike = props.get(7);
            if (strike != null) {
                // Key 7 is a three-way code rather than a Boolean: 0 gives w:strike off, 1 gives
                // w:strike on, and 2 gives w:dstrike. Any other value writes nothing.
                switch (((Integer)strike).intValue()) {
                    case 0: writer.writeBoolElement("w:strike", false); break;
                    case 1: writer.writeBoolElement("w:strike", true); break;
                    case 2: writer.writeBoolElement("w:dstrike", true); break;
                }
            }
            final Object outline = props.get(21);
            if (outline != null) {
                writer.writeBoolElement("w:outline", (Boolean)outline);
            }
            final Object shadow = props.get(63);
            if (shadow != null) {
                writer.writeBoolElement("w:shadow", (Boolean)shadow);
            }
            final Object emboss = props.get(66);
            if (emboss != null) {
                writer.writeBoolElement("w:emboss", (Boolean)emboss);
            }
            final Object imprint = props.get(65);
            if (imprint != null) {
                writer.writeBoolElement("w:imprint", (Boolean)imprint);
            }
            final Object noProof = props.get(69);
            if (noProof != null) {
                writer.writeBoolElement("w:noProof", (Boolean)noProof);
            }
            final Object snapToGrid = props.get(27);
            if (snapToGrid != null) {
                writer.writeBoolElement("w:snapToGrid", (Boolean)snapToGrid);
            }
            final Object vanish = props.get(18);
            if (vanish != null) {
                writer.writeBoolElement("w:vanish", (Boolean)vanish);
            }
            final Object webHidden = props.get(60);
            if (webHidden != null) {
                writer.writeBoolElement("w:webHidden", (Boolean)webHidden);
            }
            final Object color = props.get(11);
            if (color != null) {
                writer.writeValAttr("w:color", formatColor((Integer)color));
            }
            final Object spacing = props.get(24);
            if (spacing != null) {
                // Spacing is stored as a Float in points and written in twentieths, truncated
                // toward zero; 1.5 becomes 30.
                writer.writeIntElement("w:spacing", (int)((Float)spacing * 20));
            }
            final Object scaleW = props.get(23);
            if (scaleW != null) {
                // The character scale is stored as a fraction and written as a percentage; 1.5
                // becomes 150.
                writer.writeIntElement("w:w", (int)((Float)scaleW * 100));
            }
            final Object kern = props.get(26);
            if (kern != null) {
                // Kerning, position and both sizes are stored in points and written in
                // half-points, truncated toward zero. For example, 10.5 becomes 21 and a position
                // of -1.25 becomes -2.
                writer.writeIntElement("w:kern", (int)((Float)kern * 2));
            }
            final Object position = props.get(25);
            if (position != null) {
                writer.writeIntElement("w:position", (int)((Float)position * 2));
            }
            final Object sz = props.get(10);
            if (sz != null) {
                writer.writeIntElement("w:sz", (int)((Float)sz * 2));
            }
            final Object szCs = props.get(37);
            if (szCs != null) {
                writer.writeIntElement("w:szCs", (int)((Float)szCs * 2));
            }
            final Object highlight = props.get(15);
            if (highlight != null) {
                writer.writeValAttr("w:highlight", highlightName((Integer)highlight));
            }
            final Object underline = props.get(8);
            if (underline != null) {
                // The underline color at key 9 is consulted only when an underline style is
                // present; on its own it writes nothing.
                final int uStyle = ((Integer)underline).intValue();
                final Object color2 = props.get(9);
                if (color2 == null) {
                    // A style code missing from underlineValues is written as "none".
                    writer.writeValAttr("w:u", underlineName(uStyle));
                }
                else {
                    writer.writeEmptyElementVarargs("w:u", "w:val", underlineName(uStyle), "w:color", formatColor(((Integer)color2).intValue()));
                }
            }
            final Object effect = props.get(67);
            if (effect != null) {
                String eff = "none";
                // Effect codes outside 0 to 6 are written as "none".
                switch (((Integer)effect).intValue()) {
                    case 0: eff = "none"; break;
                    case 1: eff = "lights"; break;
                    case 2: eff = "blinkBackground"; break;
                    case 3: eff = "sparkle"; break;
                    case 4: eff = "antsBlack"; break;
                    case 5: eff = "antsRed"; break;
                    case 6: eff = "shimmer"; break;
                }
                writer.writeValAttr("w:effect", eff);
            }

            if (props.get(68) != null) {
                writeBorder((BorderLine)props.get(68), "w:bdr", writer);
            }

            final Object shading = props.get(14);
            if (shading != null) {
                writeShading(writer, (CellPlacement)shading);
            }
            final Object fitText = props.get(70);
            if (fitText != null) {
                // The fit-text width is scaled by 20 and truncated; a ratio of 36.5 gives
                // w:val="730", alongside the entry's id.
                final ScaleEntry s = (ScaleEntry)fitText;
                writer.writeEmptyElementVarargs("w:fitText", "w:val", Integer.toString((int)(s.getRatio() * 20)), "w:id", Integer.toString(s.getID()));
            }
            final Object vertAlign = props.get(13);
            if (vertAlign != null) {
                String va = "baseline";
                // Only codes 1 and 2 select superscript or subscript; 0 and every other code give
                // "baseline".
                switch (((Integer)vertAlign).intValue()) {
                    case 1: va = "superscript"; break;
                    case 2: va = "subscript"; break;
                }
                writer.writeValAttr("w:vertAlign", va);
            }
            final Object rtl = props.get(57);
            if (rtl != null) {
                // Only the presence of w:rtl is written: a value other than OFF emits the bare
                // element, and OFF emits nothing, so no explicit off state appears.
                if (ToggleMode.OFF != (ToggleMode)rtl) {
                    writer.writeEmptyElementVarargs("w:rtl");
                }
            }
            final Object complexScript = props.get(72);
            if (complexScript != null) {
                // Key 72 is a separate Boolean that also writes an element named w:cs; it is
                // unrelated to the w:cs font attribute at key 36.
                writer.writeBoolElement("w:cs", (Boolean)complexScript);
            }
            final Object emphasis = props.get(12);
            if (emphasis != null) {
                writer.writeValAttr("w:em", emphasisName((Integer)emphasis));
            }
            final ArrayList<String> langv = new ArrayList<String>();
            final Object langVal = props.get(41);
            // Each language id is written only when it is greater than 1024, and its locale text
            // comes from LocaleCodes.lcidToLocale. The three attributes share a single w:lang
            // element, in the order val, bidi, eastAsia.
            if ((langVal != null) && (((Integer)langVal).intValue() > 1024)) {
                langv.add("w:val");
                langv.add(LocaleCodes.lcidToLocale.get(langVal));
            }
            final Object langBidi = props.get(43);
            if ((langBidi != null) && (((Integer)langBidi).intValue() > 1024)) {
                langv.add("w:bidi");
                langv.add(LocaleCodes.lcidToLocale.get(langBidi));
            }
            final Object langEastAsia = props.get(42);
            if ((langEastAsia != null) && (((Integer)langEastAsia).intValue() > 1024)) {
                langv.add("w:eastAsia");
                langv.add(LocaleCodes.lcidToLocale.get(langEastAsia));
            }
            if (langv.size() != 0) {
                writer.writeEmptyElementVarargs("w:lang", langv.toArray(new String[langv.size()]));
            }
            final Object eastAsianLayout = props.get(71);
            if (eastAsianLayout != null) {
                final OutlineSettings eal = (OutlineSettings)eastAsianLayout;
                // Fixed six-slot array of attribute name/value pairs; w:id is always filled from
                // getStart.
                final String values[] = new String[6];
                values[0] = "w:id";
                values[1] = Integer.toString(eal.getStart());
                final int scale = eal.getScale();
                // Scale 2 selects combined characters with a bracket style taken from getLevel.
                // Levels 1 to 4 map to round, square, angle and curly, and any other level gives
                // "none".
                if (scale == 2) {
                    values[2] = "w:combine";
                    values[3] = toOnOff(true);
                    values[4] = "w:combineBrackets";
                    String s = "none";
                    switch (eal.getLevel()) {
                        case 1: s = "round"; break;
                        case 2: s = "square"; break;
                        case 3: s = "angle"; break;
                        case 4: s = "curly"; break;
                    }
                    values[5] = s;
                }
                else if (scale == 1) {
                    values[2] = "w:vert";
                    values[3] = toOnOff(true);
                    values[4] = "w:vertCompress";
                    values[5] = toTrueFalseFlag(eal.isVisible());
                }
                writer.writeEmptyElementVarargs("w:eastAsianLayout", values);
            }
            final Object specVanish = props.get(61);
            if (specVanish != null) {
                writer.writeBoolElement("w:specVanish", (Boolean)specVanish);
            }

            // write raw strings for unknown xml elements
            Object rawString;
            // Keys 75 to 85 are written verbatim in ascending key order, after all recognised
            // elements, so unrecognised markup is kept at the end of the run properties.
            if ((rawString = props.get(75)) != null) { writer.writeRawText((String)rawString); }
            if ((rawString = props.get(76)) != null) { writer.writeRawText((String)rawString); }
            if ((rawString = props.get(77)) != null) { writer.writeRawText((String)rawString); }
            if ((rawString = props.get(78)) != null) { writer.writeRawText((String)rawString); }
            if ((rawString = props.get(79)) != null) { writer.writeRawText((String)rawString); }
            if ((rawString = props.get(80)) != null) { writer.writeRawText((String)rawString); }
            if ((rawString = props.get(81)) != null) { writer.writeRawText((String)rawString); }
            if ((rawString = props.get(82)) != null) { writer.writeRawText((String)rawString); }
            if ((rawString = props.get(83)) != null) { writer.writeRawText((String)rawString); }
            if ((rawString = props.get(84)) != null) { writer.writeRawText((String)rawString); }
            if ((rawString = props.get(85)) != null) { writer.writeRawText((String)rawString); }

            // Key 86 goes through writeOptionalBool with an element name that carries its own w14
            // namespace declaration, so the element can be written without that prefix being
            // declared on an ancestor.
            writeOptionalBool(props, 86, "w14:cntxtAlts xmlns:w14=\"http://schemas.microsoft.com/office/word/2010/wordml\"", writer);
        }
    }

    /**
     * Steps through the table two slots at a time, comparing each even-index code and returning
     * the name after the first match. For example, 3 gives "double", and 99 matches nothing and
     * falls back to "none".
     */
    private static final String underlineName(final int value) {
        String result = "none";
        for (int v = 0; v < underlineValues.length; v+=2) {
            if (((Integer)underlineValues[v]).intValue() == value) {
                result = (String)underlineValues[v + 1];
                break;
            }
        }
        return result;
    }

    /**
     * Same paired linear scan over emphasisValues; 4 gives "underDot", and unknown codes give
     * "none".
     */
    private static final String emphasisName(final int value) {
        String result = "none";
        for (int v = 0; v < emphasisValues.length; v+=2) {
            if (((Integer)emphasisValues[v]).intValue() == value) {
                result = (String)emphasisValues[v + 1];
                break;
            }
        }
        return result;
    }

    /**
     * Same paired linear scan over highlightValues; 9 gives "darkBlue", and unknown codes give
     * "none".
     */
    private static final String highlightName(final int value) {
        String result = "none";
        for (int v = 0; v < highlightValues.length; v+=2) {
            if (((Integer)highlightValues[v]).intValue() == value) {
                result = (String)highlightValues[v + 1];
                break;
            }
        }
        return result;
    }
}
