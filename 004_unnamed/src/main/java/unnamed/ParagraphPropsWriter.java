/*
 * Writes paragraph-level and default run-level text properties into an XML element tree.
 * applyParagraphProperties reads named records from a paragraph property set and a run property
 * set. For each property it either applies the supplied value or re-applies the value remembered
 * from an earlier call. Each private apply method converts its raw integer into the output form
 * (scaled lengths, percentages, enum strings, booleans or hex colors), then sets an attribute on
 * the given element or appends child elements through the inherited shape tree, and stores the
 * value in a field. Those fields persist, so later calls for other levels or paragraphs inherit
 * earlier settings, and call order changes the output. Bullet output also depends on the last
 * bullet flags record seen, and color output depends on setUseSchemeColors and on the inherited
 * geometry context used for font and color lookup.
 */
package unnamed;

public final class ParagraphPropsWriter extends PresetShapeBase {

    /**
     * Each of these fields holds the last value its apply method accepted.
     * applyParagraphProperties passes that value back in whenever the incoming property set lacks
     * the entry, so settings carry over between calls. Null, or -1 for the int fields, means
     * nothing has been applied yet, and the matching apply method then writes nothing.
     */
    private Object defaultTabSize = null;
    private int alignment = -1;
    private Object fontAlign = null;
    private Object spaceBefore = null;
    private Object spaceAfter = null;
    private Object fontColor = null;
    private Object fontSize = null;
    private String fontTypeface = null;
    /**
     * The family values are stored from font entries but only take part in the presence tests of
     * applyLatinFont and applyEastAsianFont; they are never written as attributes.
     */
    private int fontFamily = -1;
    private int fontCharset = -1;
    private String asianTypeface = null;
    private int asianFamily = -1;
    private int asianCharset = -1;
    private Object bulletChar = null;
    private Object bulletSize = null;
    private Object bulletColor = null;
    private Object lineSpacing = null;
    private Object textDirection = null;
    private Object textOffset = null;
    /**
     * Holds only bit 0 of the wrap flags (0 or 1), while wrapFlags keeps the whole value; both are
     * filled from the same wrapFlags record.
     */
    private Object eaLineBreak = null;
    private Object wrapFlags = null;
    private Object bold = null;
    private Object italic = null;
    private Object underline = null;
    private Object kumimoji = null;
    private ColorIndexRecord bulletFont = null;
    /**
     * Holds the bullet offset minus the text offset as computed in applyParagraphProperties, not
     * the raw bullet offset, so falling back to it re-applies that difference.
     */
    private Object bulletOffset = null;
    /**
     * Selects how applyColor and applySolidFill encode colors; set it through setUseSchemeColors
     * before applyParagraphProperties for it to take effect.
     */
    private boolean useSchemeColors = false;
    /**
     * Last non-null bullet flags record seen. When a later property set has none, the bullet
     * color, size, font and character choices fall back to its flags. The field is
     * package-private, so other classes in the package can read or replace it.
     */
    BulletFlags lastBulletSource = null;

    /**
     * Leaves geometry as the base class sets it. applyFontIndex skips font lookup when geometry is
     * null, but applyBulletFont and the non-scheme color path call it without a check, so those
     * need the two-argument constructor or geometry set by other means.
     */
    public ParagraphPropsWriter(NodeTree target) {
        super(target);
    }

    /**
     * Supplies the context used to look up font entries for font index records and to resolve
     * color values before hex conversion.
     */
    public ParagraphPropsWriter(NodeTree target, PptContext geom) {
        super(target);
        this.geometry = geom;
    }

    /**
     * Sets the alignment attribute on ppr from the integer code mapped by toAlignment, and skips
     * -1. The field is updated before the level check, so an out-of-range level still changes the
     * value that later calls fall back to.
     */
    private void applyParagraphAlignment(int level, int align, ElementNode ppr) {
        if (align != -1) {
            alignment = align;
            TextAlign alignVal;
            alignVal = toAlignment(align);
            // Every branch writes the same attribute; the chain only limits output to levels 1
            // through 9. Callers pass level + 1, so source levels 0 to 8 produce output and other
            // levels write nothing.
            if (1 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, alignVal);
            } else if (2 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, alignVal);
            } else if (3 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, alignVal);
            } else if (4 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, alignVal);
            } else if (5 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, alignVal);
            } else if (6 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, alignVal);
            } else if (7 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, alignVal);
            } else if (8 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, alignVal);
            } else if (9 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_ALGN, alignVal);
            }
        }
    }

    /**
     * Appends either a percentage child or a points child at ndx. Callers point ndx at the end of
     * a spacing element they have just appended, so the value becomes that element's child. The
     * sign of spacing selects the form.
     */
    private void applySpacing(int spacing, NodeIndex ndx) {
        // Non-negative values are percentages scaled by 1000; for example, 100 becomes 100000.
        if (spacing >= 0) { //percent
            ElementNode elCopy = shape.appendElement(ndx, OfficeXmlElement.A2006_SPCPCT);
            elCopy.setProperty(OoxmlPropertyTag.PR_A2006_SPCPCT_VAL, Integer.valueOf((spacing * 1000)));
        } else { //points
            // Negative values carry points in their magnitude; for example, -96 gives 96 * 100 / 8
            // = 1200, and integer division drops any remainder.
            int mySpacing = Math.abs(spacing);
            ElementNode elCopy = shape.appendElement(ndx, OfficeXmlElement.A2006_SPCPTS);
            elCopy.setProperty(OoxmlPropertyTag.PR_A2006_SPCPTS_VAL, Integer.valueOf(mySpacing * 100 / 8));
        }
    }

    /**
     * Writes the indent attribute for levels 1 to 9. It receives the bullet offset already reduced
     * by the text offset in applyParagraphProperties and stores that difference in bulletOffset
     * for later fallback.
     */
    private void applyIndent(int level, Object indent, ElementNode ppr) {
        if (indent != null) {
            bulletOffset = indent;
            // Multiplies before dividing: 576 gives 576 * 12700 / 8 = 914400, and a negative
            // difference such as -288 gives -457200. Inputs above about 169000 exceed int range
            // during the multiplication.
            int indentVal = (Integer) indent * 12700 / 8;
            if (1 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_INDENT, Integer.valueOf(indentVal));
            } else if (2 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_INDENT, Integer.valueOf(indentVal));
            } else if (3 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_INDENT, Integer.valueOf(indentVal));
            } else if (4 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_INDENT, Integer.valueOf(indentVal));
            } else if (5 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_INDENT, Integer.valueOf(indentVal));
            } else if (6 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_INDENT, Integer.valueOf(indentVal));
            } else if (7 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_INDENT, Integer.valueOf(indentVal));
            } else if (8 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_INDENT, Integer.valueOf(indentVal));
            } else if (9 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_INDENT, Integer.valueOf(indentVal));
            }
        }
    }

    /**
     * Appends a latin child to ppr when at least one of the three font values is set, then writes
     * whichever of typeface and charset are present.
     */
    private void applyLatinFont(int charset, String typeface, int family, ElementNode ppr) {
        // Skips entirely when all three values are at their unset markers, which is the state
        // before any Latin font has been applied.
        if (!((charset == -1) && (typeface == null) && (family == -1))) {
            //create and append the child
            NodeIndex ndx = new NodeIndex(ppr.getEndNode());
            // The child is positioned at ppr's end node, so it follows whatever ppr already holds,
            // and children appear in the order their apply calls run.
            ElementNode elCopy = shape.appendElement(ndx, OfficeXmlElement.A2006_LATIN);
            if (typeface != null) {
                elCopy.setProperty(OoxmlPropertyTag.PR_A2006_LATIN_TYPEFACE, typeface);
            }

            if (charset != -1) {
                elCopy.setProperty(OoxmlPropertyTag.PR_A2006_LATIN_CHARSET, Integer.valueOf(charset));
            }
        }
    }

    /**
     * Stores the record, appends a buFont child and fills it from the font entry that geometry
     * finds for the record. The child is appended even when no entry is found, and then it has no
     * attributes. geometry must be set, because it is used without a null check.
     */
    private void applyBulletFont(ElementNode ppr, ColorIndexRecord bulletFont) {
        if (bulletFont != null) {
            this.bulletFont = bulletFont;
            NodeIndex ndx = new NodeIndex(ppr.getEndNode());
            ElementNode elCopy = shape.appendElement(ndx, OfficeXmlElement.A2006_BUFONT);
            NamedEntry entry = geometry.findNamedEntry(bulletFont);
            if (entry != null) {
                int charset = entry.getCharset();
                String typeface = entry.getName();
                int family = entry.getFamily();
                if (typeface != null) {
                    elCopy.setProperty(OoxmlPropertyTag.PR_A2006_BUFONT_TYPEFACE, typeface);
                }

                if (charset != -1) {
                    elCopy.setProperty(OoxmlPropertyTag.PR_A2006_BUFONT_CHARSET, Integer.valueOf(charset));
                }
            }
        }
    }

    /**
     * Looks up the font entry for index and routes it by the record's own name. An
     * asian.font.index record fills the East Asian fields and an ea child, a font.index record
     * fills the Latin fields and a latin child, and any other name writes nothing. When geometry
     * is null or no entry is found, nothing is written and the remembered font is not used for
     * that call.
     */
    private void applyFontIndex(ColorIndexRecord index, ElementNode ppr) {
        String name = index.getName();
        int charset = -1;
        String typeface = null;
        int family = -1;
        if (geometry != null) {
            NamedEntry entry = geometry.findNamedEntry(index);
            if (entry != null) {
                charset = entry.getCharset();
                typeface = entry.getName();
                family = entry.getFamily();
                // The string comparison makes routing depend on the record's name, not on which
                // key the caller used to fetch it.
                if ("asian.font.index".equals(name)) {
                    asianCharset = charset;
                    asianFamily = family;
                    asianTypeface = typeface;
                    applyEastAsianFont(charset, typeface, family, ppr);
                } else if ("font.index".equals(name)) {
                    fontCharset = charset;
                    fontFamily = family;
                    fontTypeface = typeface;
                    applyLatinFont(charset, typeface, family, ppr);
                }
            }
        }
    }

    /**
     * Stores the size and writes it scaled by 100 as the sz attribute; for example, 18 becomes
     * 1800.
     */
    private void applyFontSize(Object fontSize, ElementNode ppr) {
        if (fontSize != null) {
            this.fontSize = fontSize;
            int size = (Integer) fontSize * 100;
            ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_SZ, Integer.valueOf(size));
        }
    }

    private void applyDefaultTabSize(int level, Object propertyValue, ElementNode ppr) {
        if (propertyValue != null) {
            this.defaultTabSize = propertyValue;
            int tabSz = (Integer) propertyValue;
            // Divides before multiplying, unlike the indent and margin conversions, so the
            // remainder below 8 is dropped: 100 gives 12 * 12700 = 152400, whereas 100 * 12700 / 8
            // would give 158750.
            tabSz = tabSz / 8 * 12700;
            if (1 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_DEFTABSZ, Integer.valueOf(tabSz));
            } else if (2 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_DEFTABSZ, Integer.valueOf(tabSz));
            } else if (3 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_DEFTABSZ, Integer.valueOf(tabSz));
            } else if (4 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_DEFTABSZ, Integer.valueOf(tabSz));
            } else if (5 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_DEFTABSZ, Integer.valueOf(tabSz));
            } else if (6 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_DEFTABSZ, Integer.valueOf(tabSz));
            } else if (7 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_DEFTABSZ, Integer.valueOf(tabSz));
            } else if (8 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_DEFTABSZ, Integer.valueOf(tabSz));
            } else if (9 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_DEFTABSZ, Integer.valueOf(tabSz));
            }
        }
    }

    /**
     * East Asian counterpart of applyLatinFont: it appends an ea child when any of the three
     * values is set and writes typeface and charset where present.
     */
    private void applyEastAsianFont(int charset, String typeface, int family, ElementNode ppr) {
        if ((charset != -1) || (typeface != null) || (family != -1)) {
            //create and append the child
            NodeIndex ndx = new NodeIndex(ppr.getEndNode());
            ElementNode elCopy = shape.appendElement(ndx, OfficeXmlElement.A2006_EA);

            if (typeface != null) {
                elCopy.setProperty(OoxmlPropertyTag.PR_A2006_EA_TYPEFACE, typeface);
            }

            if (charset != -1) {
                elCopy.setProperty(OoxmlPropertyTag.PR_A2006_EA_CHARSET, Integer.valueOf(charset));
            }
        }
    }

    /**
     * Stores the value and writes it unchanged as the kumimoji attribute of the element passed in,
     * which applyParagraphProperties makes the defRPr child.
     */
    private void applyKumimoji(Object kumi, ElementNode ppr) {
        if (kumi != null) {
            kumimoji = kumi;
            ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_KUMIMOJI, kumimoji);
        }
    }

    /**
     * Writes the left margin for levels 1 to 9 and stores the raw offset in textOffset.
     * applyParagraphProperties subtracts that stored value from the bullet offset, so this step
     * must run before the indent step.
     */
    private void applyMarginLeft(int level, Object propertyValue, ElementNode ppr) {
        if (propertyValue != null) {
            this.textOffset = propertyValue;
            // Same conversion as the indent: 576 gives 914400.
            int offset = (Integer) propertyValue * 12700 / 8;
            if (1 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_MARL, Integer.valueOf(offset));
            } else if (2 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_MARL, Integer.valueOf(offset));
            } else if (3 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_MARL, Integer.valueOf(offset));
            } else if (4 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_MARL, Integer.valueOf(offset));
            } else if (5 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_MARL, Integer.valueOf(offset));
            } else if (6 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_MARL, Integer.valueOf(offset));
            } else if (7 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_MARL, Integer.valueOf(offset));
            } else if (8 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_MARL, Integer.valueOf(offset));
            } else if (9 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_MARL, Integer.valueOf(offset));
            }
        }
    }

    /**
     * Writes the italic value exactly as given, without conversion to a boolean.
     */
    private void applyItalic(Object propertyValue, ElementNode ppr) {
        if (propertyValue != null) {
            italic = propertyValue;
            ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_I, propertyValue);
        }
    }

    /**
     * Writes the font alignment as a string. A String value passes through unchanged. An Integer
     * is mapped 0 to base, 2 to t, 3 to ctr and 4 to b, and any other number becomes base. A value
     * of any other type also becomes base.
     */
    private void applyFontAlign(int level, Object propertyValue, ElementNode ppr) {
        if (propertyValue != null) {
            String align = propertyValue instanceof String ? (String) propertyValue : "base";
            if (propertyValue instanceof Integer) {
                int value = ((Integer) propertyValue).intValue();
                if (value == 0) {
                    align = "base";
                } else if (value == 2) {
                    align = "t";
                } else if (value == 3) {
                    align = "ctr";
                } else if (value == 4) {
                    align = "b";
                } else {
                    align = "base";
                }
            }
            // The stored value is the mapped string, so a later fallback call takes the String
            // path and writes the same result again.
            fontAlign = align;
            if (1 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_FONTALGN, align);
            } else if (2 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_FONTALGN, align);
            } else if (3 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_FONTALGN, align);
            } else if (4 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_FONTALGN, align);
            } else if (5 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_FONTALGN, align);
            } else if (6 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_FONTALGN, align);
            } else if (7 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_FONTALGN, align);
            } else if (8 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_FONTALGN, align);
            } else if (9 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_FONTALGN, align);
            }
        }
    }

    /**
     * Writes the bold value exactly as given, without conversion.
     */
    private void applyBold(Object bold, ElementNode ppr) {
        if (bold != null) {
            this.bold = bold;
            ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_B, bold);
        }
    }

    /**
     * Keeps only bit 0 of the wrap flags, so 5 and 1 both write 1 while 4 writes 0. The masked
     * Integer, not a boolean, is written and stored, and masking the stored value again on
     * fallback leaves it unchanged.
     */
    private void applyEaLineBreak(int level, Object propertyValue, ElementNode ppr) {
        if (propertyValue != null) {
            eaLineBreak = ((Integer) propertyValue & 0x00000001);
            if (1 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_EALNBRK, eaLineBreak);
            } else if (2 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_EALNBRK, eaLineBreak);
            } else if (3 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_EALNBRK, eaLineBreak);
            } else if (4 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_EALNBRK, eaLineBreak);
            } else if (5 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_EALNBRK, eaLineBreak);
            } else if (6 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_EALNBRK, eaLineBreak);
            } else if (7 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_EALNBRK, eaLineBreak);
            } else if (8 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_EALNBRK, eaLineBreak);
            } else if (9 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_EALNBRK, eaLineBreak);
            }
        }
    }

    /**
     * Writes the underline value exactly as given, without conversion.
     */
    private void applyUnderline(Object underline, ElementNode ppr) {
        if (underline != null) {
            this.underline = underline;
            ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXCPR_U, underline);
        }
    }

    /**
     * Reads the same wrap flags as applyEaLineBreak but tests bit 2: 4 or 5 gives true, and 1
     * gives false. The unmasked value is stored in wrapFlags so that fallback can test the bit
     * again.
     */
    private void applyHangingPunct(int level, Object propertyValue, ElementNode ppr) {
        if (propertyValue != null) {
            wrapFlags = (Integer) propertyValue;
            boolean hangingPunct = false;
            if ((((Integer) propertyValue).intValue() & 4) == 4) {
                hangingPunct = true;
            }
            if (1 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_HANGINGPUNCT, Boolean.valueOf(hangingPunct));
            } else if (2 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_HANGINGPUNCT, Boolean.valueOf(hangingPunct));
            } else if (3 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_HANGINGPUNCT, Boolean.valueOf(hangingPunct));
            } else if (4 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_HANGINGPUNCT, Boolean.valueOf(hangingPunct));
            } else if (5 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_HANGINGPUNCT, Boolean.valueOf(hangingPunct));
            } else if (6 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_HANGINGPUNCT, Boolean.valueOf(hangingPunct));
            } else if (7 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_HANGINGPUNCT, Boolean.valueOf(hangingPunct));
            } else if (8 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_HANGINGPUNCT, Boolean.valueOf(hangingPunct));
            } else if (9 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_HANGINGPUNCT, Boolean.valueOf(hangingPunct));
            }
        }
    }

    /**
     * Writes the bullet color as a buClr child holding either a schemeClr or an srgbClr, and
     * stores the raw value in bulletColor. In scheme mode, a value whose low 24 bits are zero
     * names a scheme slot, and any other value is converted to hex directly. Outside scheme mode,
     * geometry first resolves the value, then the result is converted to hex.
     */
    private void applyColor(Object color, ElementNode ppr) {
        if (color != null) {
            bulletColor = color;
            int clr = ((Integer) color).intValue();
            if (useSchemeColors) {
                // The remainder is zero exactly when the low 24 bits are zero. This includes
                // negative values such as 0xFF000000, whose remainder in Java is also 0.
                if ((clr % 0x01000000) == 0) {
                    // Scheme color index is stored in the top byte
                    int index = (clr & 0xff000000) >> 24 & 0xff;

                    String name = schemeColorName(index);
                    if (name != null) {
                        NodeIndex ndx0 = new NodeIndex(ppr.getEndNode());
                        ElementNode elCopy0 = shape.appendElement(ndx0, OfficeXmlElement.A2006_BUCLR);
        
                        // The color child is placed at buClr's own end node, so it nests inside
                        // buClr rather than beside it.
                        NodeIndex ndx1 = new NodeIndex(elCopy0.getEndNode());
                        ElementNode elCopy1 = shape.appendElement(ndx1, OfficeXmlElement.A2006_SCHEMECLR);
                        elCopy1.setProperty(OoxmlPropertyTag.PR_A2006_SCHEMECLR_VAL, name);
                    }
                } else {
                    // In scheme mode, a value with any of its low 24 bits set is converted to hex
                    // as is, without going through geometry.
                    String hex = toHexColor(clr);
                    if (hex != null) {
                        NodeIndex ndx0 = new NodeIndex(ppr.getEndNode());
                        ElementNode elCopy0 = shape.appendElement(ndx0, OfficeXmlElement.A2006_BUCLR);
        
                        NodeIndex ndx1 = new NodeIndex(elCopy0.getEndNode());
                        ElementNode elCopy1 = shape.appendElement(ndx1, OfficeXmlElement.A2006_SRGBCLR);
                        elCopy1.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, hex);
                    }
                }
            } else {
                // Only this branch depends on geometry, which must not be null here.
                String hex = toHexColor(geometry.resolveColor(clr));
                if (hex != null) {
                    NodeIndex ndx0 = new NodeIndex(ppr.getEndNode());
                    ElementNode elCopy0 = shape.appendElement(ndx0, OfficeXmlElement.A2006_BUCLR);
        
                    NodeIndex ndx1 = new NodeIndex(elCopy0.getEndNode());
                    ElementNode elCopy1 = shape.appendElement(ndx1, OfficeXmlElement.A2006_SRGBCLR);
                    elCopy1.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, hex);
                }
            }
        }
    }

    private void applyRtl(int level, Object propertyValue, ElementNode ppr) {
        if (propertyValue != null) {
            textDirection = propertyValue;
            boolean rtl = false;
            if (((Integer) textDirection).intValue() != 0) {
                rtl = true;
            }

            if (1 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_RTL, Boolean.valueOf(rtl));
            } else if (2 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_RTL, Boolean.valueOf(rtl));
            } else if (3 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_RTL, Boolean.valueOf(rtl));
            } else if (4 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_RTL, Boolean.valueOf(rtl));
            } else if (5 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_RTL, Boolean.valueOf(rtl));
            } else if (6 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_RTL, Boolean.valueOf(rtl));
            } else if (7 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_RTL, Boolean.valueOf(rtl));
            } else if (8 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_RTL, Boolean.valueOf(rtl));
            } else if (9 == level) {
                ppr.setProperty(OoxmlPropertyTag.PR_A2006_TXPPR_RTL, Boolean.valueOf(rtl));
            }
        }
    }

    /**
     * Same color logic as applyColor, but it writes a solidFill child into the element passed in,
     * which is defRPr, and stores the value in fontColor.
     */
    private void applySolidFill(Object color, ElementNode ppr) {
        if (color != null) {
            this.fontColor = color;
            int clr = ((Integer) color).intValue();
            if (useSchemeColors) {
                // Same scheme test as in applyColor: the low 24 bits must be zero, and the top
                // byte then selects the scheme slot.
                if ((clr % 0x01000000) == 0) {
                    // Scheme color index is stored in the top byte
                    int index = (clr & 0xff000000) >> 24 & 0xff;

                    String name = schemeColorName(index);
                    if (name != null) {
                        NodeIndex ndx0 = new NodeIndex(ppr.getEndNode());
                        ElementNode elCopy0 = shape.appendElement(ndx0, OfficeXmlElement.A2006_SOLIDFILL);
        
                        NodeIndex ndx1 = new NodeIndex(elCopy0.getEndNode());
                        ElementNode elCopy1 = shape.appendElement(ndx1, OfficeXmlElement.A2006_SCHEMECLR);
                        elCopy1.setProperty(OoxmlPropertyTag.PR_A2006_SCHEMECLR_VAL, name);
                    }
                } else {
                    String hex = toHexColor(clr);
                    if (hex != null) {
                        NodeIndex ndx0 = new NodeIndex(ppr.getEndNode());
                        ElementNode elCopy0 = shape.appendElement(ndx0, OfficeXmlElement.A2006_SOLIDFILL);
        
                        NodeIndex ndx1 = new NodeIndex(elCopy0.getEndNode());
                        ElementNode elCopy1 = shape.appendElement(ndx1, OfficeXmlElement.A2006_SRGBCLR);
                        elCopy1.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, hex);
                    }
                }
            } else {
                String hex = toHexColor(geometry.resolveColor(clr));
                if (hex != null) {
                    NodeIndex ndx0 = new NodeIndex(ppr.getEndNode());
                    ElementNode elCopy0 = shape.appendElement(ndx0, OfficeXmlElement.A2006_SOLIDFILL);
        
                    NodeIndex ndx1 = new NodeIndex(elCopy0.getEndNode());
                    ElementNode elCopy1 = shape.appendElement(ndx1, OfficeXmlElement.A2006_SRGBCLR);
                    elCopy1.setProperty(OoxmlPropertyTag.PR_A2006_SRGBCLR_VAL, hex);
                }
            }
        }
    }

    /**
     * Maps scheme slots 0 to 7 to their names. Any other index returns null, and then the color
     * methods append nothing.
     */
    private static String schemeColorName(int index) {
        String name = null;
        switch (index) {
        case 0:
            name = "bg1";
            break;
        case 1:
            name = "tx1";
            break;
        case 2:
            name = "bg2";
            break;
        case 3:
            name = "tx2";
            break;
        case 4:
            name = "accent1";
            break;
        case 5:
            name = "accent2";
            break;
        case 6:
            name = "hlink";
            break;
        case 7:
            name = "folHlink";
            break;
        default:
            name = null;
        }
        return name;
    }

    /**
     * Converts a BGR coded color value to a hex color string (RRGGBB).
     */
    public static String toHexColor(int color) {
        // Emits the low byte first, then the middle byte, then the third byte, each as two
        // lowercase hex digits with the high nibble first, so 0x00336699 becomes 996633. The top
        // byte is ignored, and the result is always six characters.
        String result = hexDigit((color & 0x000000F0) >> 4) +
                        hexDigit(color & 0x0000000F);
        result += hexDigit((color & 0x0000F000) >> 12);
        result += hexDigit((color & 0x00000F00) >> 8);
        result += hexDigit((color & 0x00F00000) >> 20);
        result += hexDigit((color & 0x000F0000) >> 16);
        return result;
    }

    /**
     * Callers mask to a single nibble, so digit is 0 to 15; values 0 to 9 go through
     * String.valueOf.
     */
    private static String hexDigit(int digit) {
        //if digit is below 10, it is 0..9.
        //Otherwise 10-15 map to a,b,c,d,e,f
        return digit == 10 ? "a" :
               digit == 11 ? "b" :
               digit == 12 ? "c" :
               digit == 13 ? "d" :
               digit == 14 ? "e" :
               digit == 15 ? "f" :
               String.valueOf(digit);
    }

    /**
     * Maps integer codes 0 to L, 2 to R, 3 to JUST, 4 to DIST, 5 to THAI_DIST and 6 to JUST_LOW.
     * The code 1 and any other value, negative ones included, fall through to CTR.
     */
    public static TextAlign toAlignment(int align) {
        return align == 0 ? TextAlign.L :
               align == 6 ? TextAlign.JUST_LOW :
               align == 2 ? TextAlign.R :
               align == 3 ? TextAlign.JUST :
               align == 4 ? TextAlign.DIST :
               align == 5 ? TextAlign.THAI_DIST :
               TextAlign.CTR;
    }

    /**
     * Stores the raw size and appends a bullet size child chosen by range. Sizes from 25 to 400
     * become a percentage child holding size * 1000 (100 gives 100000). Sizes from -1 to -4000
     * become a points child holding the magnitude * 100 (-12 gives 1200). Any other value,
     * including 0, appends nothing but is still remembered for fallback.
     */
    private void applyBulletSize(Object propertyValue, ElementNode ppr) {
        if (propertyValue != null) {
            bulletSize = propertyValue;
            NodeIndex ndx = new NodeIndex(ppr.getEndNode());
            int size = (Integer) propertyValue;
            if ((size >= 25) && (size <= 400)) {
                ElementNode elCopy = shape.appendElement(ndx, OfficeXmlElement.A2006_BUSZPCT);
                elCopy.setProperty(OoxmlPropertyTag.PR_A2006_SCHEMECLR_VAL, Integer.valueOf(size * 1000));
            } else if ((size < 0) && (size >= -4000)) {
                ElementNode elCopy = shape.appendElement(ndx, OfficeXmlElement.A2006_BUSZPTS);
                elCopy.setProperty(OoxmlPropertyTag.PR_A2006_SPCPCT_VAL, Integer.valueOf(Math.abs(size) * 100));
            }
        }
    }

    /**
     * Stores the code and appends a buChar child whose char attribute is the code narrowed to a
     * Java char; for example, 65 gives A. Values above 0xFFFF keep only their low 16 bits.
     */
    private void applyBulletChar(Object propertyValue, ElementNode ppr) {
        if (propertyValue != null) {
            this.bulletChar = propertyValue;
            char value = (char) ((Integer) propertyValue).intValue();
            NodeIndex ndx = new NodeIndex(ppr.getEndNode());
            ElementNode elCopy = shape.appendElement(ndx, OfficeXmlElement.A2006_BUCHAR);
            elCopy.setProperty(OoxmlPropertyTag.PR_A2006_BUCHAR_CHAR, String.valueOf(value));
        }
    }

    /**
     * Appends an lnSpc child and then, inside it, the percentage or points child built by
     * applySpacing.
     */
    private void applyLineSpacing(Object propertyValue, ElementNode ppr) {
        if (propertyValue != null) {
            lineSpacing = propertyValue;
            NodeIndex ndx = new NodeIndex(ppr.getEndNode());

            ElementNode elCopy = shape.appendElement(ndx, OfficeXmlElement.A2006_LNSPC);
            NodeIndex ndxLnSpc = new NodeIndex(elCopy.getEndNode());

            applySpacing(((Integer) propertyValue).intValue(), ndxLnSpc);
        }
    }

    /**
     * Same pattern as applyLineSpacing, with an spcBef wrapper.
     */
    private void applySpaceBefore(Object propertyValue, ElementNode ppr) {
        if (propertyValue != null) {
            spaceBefore = propertyValue;
            NodeIndex ndx = new NodeIndex(ppr.getEndNode());

            ElementNode elCopy = shape.appendElement(ndx, OfficeXmlElement.A2006_SPCBEF);
            NodeIndex ndxLnSpc = new NodeIndex(elCopy.getEndNode());

            applySpacing(((Integer) spaceBefore).intValue(), ndxLnSpc);
        }
    }

    /**
     * Same pattern as applyLineSpacing, with an spcAft wrapper.
     */
    private void applySpaceAfter(Object propertyValue, ElementNode ppr) {
        if (propertyValue != null) {
            spaceAfter = propertyValue;
            NodeIndex ndx = new NodeIndex(ppr.getEndNode());

            ElementNode elCopy = shape.appendElement(ndx, OfficeXmlElement.A2006_SPCAFT);
            NodeIndex ndxLnSpc = new NodeIndex(elCopy.getEndNode());

            applySpacing(((Integer) spaceAfter).intValue(), ndxLnSpc);
        }
    }

    /**
     * Applies default paragraph properties.
     * @param runProps
     * @param paraProps
     * @param ppr
     * @param level
     * @param pps
     */
    public final void applyParagraphProperties(CharacterRun runProps, CharacterRun paraProps, ElementNode ppr, int level, ParagraphStyle3 pps) {
        // For each property, a value present in paraProps or runProps wins. Otherwise the
        // remembered field is passed, which writes nothing if that property was never set.
        // Paragraph attributes go onto ppr, and bullet children follow in the order color, size,
        // font, then autonumber, none or character. Last, a defRPr child is appended and filled
        // from runProps. The level argument is zero-based here and is passed on as level + 1.
        ColorIndexRecord index;
        ColorIndexRecord textOffsetIndex;
        BulletFlags bulletSource;

        index = paraProps.getProperty("alignment");
        if (index != null) {
            applyParagraphAlignment(level + 1, index.getValue(), ppr);
        } else {
            //Apply properties that are set by deafult
            applyParagraphAlignment(level + 1, alignment, ppr);
        }
        index=paraProps.getProperty("defaulttab");
        if(index!=null){
            applyDefaultTabSize(level+1,Integer.valueOf(index.getValue()),ppr);
        }
        else{
            applyDefaultTabSize(level+1,defaultTabSize,ppr);
        }
        // The raw code is boxed as an Integer so that applyFontAlign takes its numeric mapping
        // path.
        index=paraProps.getProperty("fontAlign");
        if(index!=null){
            applyFontAlign(level+1,Integer.valueOf(index.getValue()),ppr);
        }
        else{
            applyFontAlign(level+1,fontAlign,ppr);
        }
        // One wrapFlags value feeds both attributes. On fallback, each attribute uses its own
        // stored form: the masked bit for eaLnBrk and the raw flags for hangingPunct.
        index=paraProps.getProperty("wrapFlags");
        if(index!=null){
            applyEaLineBreak(level+1,Integer.valueOf(index.getValue()),ppr);
            applyHangingPunct(level+1,Integer.valueOf(index.getValue()),ppr);
        }
        else{
            applyEaLineBreak(level+1,eaLineBreak,ppr);
            applyHangingPunct(level+1,wrapFlags,ppr);
        }
        index=paraProps.getProperty("textDirection");
        if(index!=null){
            applyRtl(level+1,Integer.valueOf(index.getValue()),ppr);
        }
        else{
            applyRtl(level+1,textDirection,ppr);
        }

        // The margin step must come before the bullet offset step, because it updates textOffset,
        // which that step reads.
        textOffsetIndex = paraProps.getProperty("text.offset");
        if (textOffsetIndex != null) {
            applyMarginLeft(level + 1, Integer.valueOf(textOffsetIndex.getValue()), ppr);
        } else {
            applyMarginLeft(level + 1, textOffset, ppr);
        }

        // The indent is the bullet offset relative to the text offset: with text.offset 576 and
        // bullet.offset 288, the indent is -288. If no text offset has ever been applied, the
        // bullet offset is used as is.
        index = paraProps.getProperty("bullet.offset");
        if (index != null) {
            int offset = index.getValue();
            if (textOffset != null) {
                offset -= (Integer) textOffset;
            }
            applyIndent(level + 1, Integer.valueOf(offset), ppr);
        } else {
            applyIndent(level + 1, bulletOffset, ppr);
        }

        index = paraProps.getProperty("linespacing");
        if (index != null) {
            applyLineSpacing(Integer.valueOf(index.getValue()), ppr);
        } else {
            applyLineSpacing(lineSpacing, ppr);
        }

        index=paraProps.getProperty("spacebefore");
        if(index!=null){
            applySpaceBefore(Integer.valueOf(index.getValue()),ppr);
        }
        else{
            applySpaceBefore(spaceBefore,ppr);
        }

        index=paraProps.getProperty("spaceafter");
        if(index!=null){
            applySpaceAfter(Integer.valueOf(index.getValue()),ppr);
        }
        else{
            applySpaceAfter(spaceAfter,ppr);
        }

        // The bullet flags record is fetched under BulletFlags.NAME and remembered, so later calls
        // without one reuse its flags.
        bulletSource = (BulletFlags) paraProps.getProperty(BulletFlags.NAME);
        if (bulletSource != null) {
            lastBulletSource = bulletSource;
        }

        // Flag 2 governs the bullet color. The fallback branch uses lastBulletSource only when
        // this property set has no flags record. A record that is present but lacks flag 2 writes
        // no color, even if an earlier record had that flag.
        if ((bulletSource != null) && bulletSource.hasFlag(2)) {
            index = paraProps.getProperty("bullet.color");
            if (index != null) {
                applyColor(Integer.valueOf(index.getValue()), ppr);
            } else {
                applyColor(bulletColor, ppr);
            }
        } else if ((bulletSource == null) && (lastBulletSource != null) && lastBulletSource.hasFlag(2)) {
            index = paraProps.getProperty("bullet.color");
            if (index != null) {
                applyColor(Integer.valueOf(index.getValue()), ppr);
            } else {
                applyColor(bulletColor, ppr);
            }
        }

        // Flag 3 governs the bullet size, with the same rule: current record first, last record
        // only when none is present.
        if ((bulletSource != null) && bulletSource.hasFlag(3)) {
            index = paraProps.getProperty("bullet.size");
            if (index != null) {
                applyBulletSize(index.getValue(), ppr);
            } else {
                applyBulletSize(bulletSize, ppr);
            }
        } else if ((bulletSource == null) && (lastBulletSource != null) && lastBulletSource.hasFlag(3)) {
            index = paraProps.getProperty("bullet.size");
            if (index != null) {
                applyBulletSize(index.getValue(), ppr);
            } else {
                applyBulletSize(bulletSize, ppr);
            }
        }

        // Flag 1 governs the bullet font, with the same rule. The record itself, not its value, is
        // passed so that applyBulletFont can look up the font entry.
        if ((bulletSource != null) && bulletSource.hasFlag(1)) {
            index = paraProps.getProperty("bullet.font");
            //Index into the font table
            if (index != null) {
                applyBulletFont(ppr, index);
            } else {
                applyBulletFont(ppr, bulletFont);
            }
        } else if ((bulletSource == null) && (lastBulletSource != null) && lastBulletSource.hasFlag(1)) {
            index = paraProps.getProperty("bullet.font");
            //Index into the font table
            if (index != null) {
                applyBulletFont(ppr, index);
            } else {
                applyBulletFont(ppr, bulletFont);
            }
        }

        // When a ParagraphStyle3 is given, only autonumbering is considered: a nonzero numbering
        // flag with a non-null type appends buAutoNum. In that case the bullet none and bullet
        // character branches below are skipped entirely.
        if (pps != null) {
            if (pps.getNumberingFlag() != 0) {
                NumberingType type = pps.getNumberingType();
                if (type != null) {
                    NodeIndex ndx0 = new NodeIndex(ppr.getEndNode());
                    ElementNode elCopy0 = shape.appendElement(ndx0, OfficeXmlElement.A2006_BUAUTONUM);
                    elCopy0.setProperty(OoxmlPropertyTag.PR_A2006_BUAUTONUM_TYPE, type);
                }
            }
        } else if ((bulletSource != null) && !bulletSource.hasFlag(0)) {
            NodeIndex ndx0 = new NodeIndex(ppr.getEndNode());
            shape.appendElement(ndx0, OfficeXmlElement.A2006_BUNONE);
        } else if ((bulletSource != null) && bulletSource.hasFlag(0)) {
            index = paraProps.getProperty("bullet.char");
            if (index != null) {
                applyBulletChar(index.getValue(), ppr);
            } else {
                applyBulletChar(bulletChar, ppr);
            }
        } else if ((lastBulletSource != null) && !lastBulletSource.hasFlag(0)) {
            NodeIndex ndx0 = new NodeIndex(ppr.getEndNode());
            shape.appendElement(ndx0, OfficeXmlElement.A2006_BUNONE);
        } else if ((lastBulletSource != null) && lastBulletSource.hasFlag(0)) {
            index = paraProps.getProperty("bullet.char");
            if (index != null) {
                applyBulletChar(index.getValue(), ppr);
            } else {
                applyBulletChar(bulletChar, ppr);
            }
        }

        // defRPr is appended after all paragraph-level children, and it is appended even when
        // runProps is null, in which case it stays empty.
        NodeIndex ndx = new NodeIndex(ppr.getEndNode());
        ElementNode defRPr = shape.appendElement(ndx, OfficeXmlElement.A2006_DEFRPR);
        //(defRPr is what we are populating)
        if (runProps != null) {
            // The font color becomes a solidFill child of defRPr, not of ppr.
            index = runProps.getProperty("font.color");
            if (index != null) {
                applySolidFill(Integer.valueOf(index.getValue()), defRPr);
            } else {
                applySolidFill(fontColor, defRPr);
            }

            // applyFontIndex routes by the record's own name; the remembered Latin font is used
            // only when the record is absent.
            index=runProps.getProperty("font.index");
            if(index!=null){
                applyFontIndex(index,defRPr);
            }
            else{
                applyLatinFont(fontCharset,fontTypeface,fontFamily,defRPr);
            }
            // The East Asian font follows the same rule, with the remembered East Asian values as
            // its fallback.
            index=runProps.getProperty("asian.font.index");
            if(index!=null){
                applyFontIndex(index,defRPr);
            }
            else{
                applyEastAsianFont(asianCharset,asianTypeface,asianFamily,defRPr);
            }

            // The bold, italic, underline and kumi values are written as the raw integers from
            // their records.
            index=runProps.getProperty("bold");
            if(index!=null){
                applyBold(Integer.valueOf(index.getValue()),defRPr);
            }
            else{
                applyBold(bold,defRPr);
            }

            index=runProps.getProperty("italic");
            if(index!=null){
                applyItalic(Integer.valueOf(index.getValue()),defRPr);
            }
            else{
                applyItalic(italic,defRPr);
            }

            index=runProps.getProperty("underline");
            if(index!=null){
                applyUnderline(Integer.valueOf(index.getValue()),defRPr);
            }
            else{
                applyUnderline(underline,defRPr);
            }

            // The font size is scaled by 100 inside applyFontSize before it is written.
            index=runProps.getProperty("font.size");
            if(index!=null){
                applyFontSize(Integer.valueOf(index.getValue()),defRPr);
            }
            else{
                applyFontSize(fontSize,defRPr);
            }

            index=runProps.getProperty("kumi");
            if(index!=null){
                applyKumimoji(Integer.valueOf(index.getValue()),defRPr);
            }
            else{
                applyKumimoji(kumimoji,defRPr);
            }
        }
    }

    /**
     * Sets the value of the useSchemeColors.
     * @param useSchemeColors The useSchemeColors to set.
     */
    public final void setUseSchemeColors(boolean useSchemeColors) {
        // Affects only colors written after this call by applyColor or applySolidFill.
        this.useSchemeColors = useSchemeColors;
    }
}
