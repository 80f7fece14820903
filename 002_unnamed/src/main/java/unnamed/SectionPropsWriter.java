/*
 * Writes a section's properties as a WordprocessingML w:sectPr element through a TrackedXmlWriter.
 * writeSectionProps first emits header and footer references for six consecutive text ranges
 * bounded by the marker's cursors, registering each range as a new part in the context. It then
 * writes the page properties, wrapping the earlier values in a w:sectPrChange when the section
 * carries a non-empty change set. writePageProperties turns integer-keyed properties into child
 * elements in a fixed order and hands columns to writeColumns. The static sectionFrame and
 * lastPageIndex must be set through setSectionState before sections are written, and dispose
 * clears them; defaultProps is built on the first revision and kept for later calls.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Map;

public final class SectionPropsWriter
    extends OoxmlValues
{
    /**
     * End-of-list sentinel compared against a marker's next link: when the next link is this
     * object there is no following section, so the first-page footer runs to lastPageIndex instead
     * of the next section's start.
     */
    private static CharPosition sectionFrame;
    /**
     * End offset used for the final footer range; writeFooterReference unboxes it whenever a range
     * has no finishing cursor, so setSectionState must supply it before such a call.
     */
    private static Integer lastPageIndex = null;
    /**
     * Fallback values for revision output, built lazily for the first section with a non-empty
     * change set and reused by every later call, since dispose does not reset it.
     */
    private static PropertySet2 defaultProps = null;
    
    /**
     * Maps a kind to the w:type value shared by header and footer references; ODD and any other
     * kind become default, so only EVEN and FIRST get their own names.
     */
    private static String headerTypeName(HeaderFooterKind kind)
    {
        switch(kind)
        {
            case EVEN:
                return "even";
            case FIRST:
                return "first";
            case ODD:
                return "default";
            default:
                return "default";
        }
    }
    
    /**
     * Writes the children of w:sectPr in a fixed order: type, pgSz, pgMar, paperSrc, pgBorders,
     * lnNumType, pgNumType, cols, vAlign, titlePg, textDirection, bidi, rtlGutter, docGrid. Most
     * elements appear only when their key is set, but w:pgMar is written every time, falling back
     * to built-in margins. Used both for the current section and for the nested prior state inside
     * w:sectPrChange.
     */
    private static void writePageProperties(PropertySet2 props, 
            DocumentContext2 context, 
            TrackedXmlWriter writer)
    {
        WriterDocument document = context.getDocument();
        
        // Key 356 selects the w:type value; unknown numbers fall back to nextPage, which is also
        // what 2 maps to.
        Object val = props.get(356);
        
        if(val != null)
        {
            String typeName;
            
            switch(((Integer) val).intValue())
            {
                case 0:
                    typeName = "continuous";
                    break;
                case 1:
                    typeName = "nextColumn";
                    break;
                case 2:
                    typeName = "nextPage";
                    break;
                case 3:
                    typeName = "evenPage";
                    break;
                case 4:
                    typeName = "oddPage";
                    break;
                default:
                    typeName = "nextPage";
                    break;
            }
            
            writer.writeValAttr("w:type", typeName);
        }
        
        // Room for up to four name/value pairs; c counts the filled slots and is passed as the
        // length, so unused slots are ignored.
        String[] attrs = new String[8];
        int c = 0;
        // Without a size object, width and height take the fallback values, which the checks below
        // then skip, so neither w:w nor w:h is written.
        PageSize pageLayout = (PageSize) props.getOrDefault(351, null);
        float width = pageLayout != null ? pageLayout.getWidth() : 215.9F;
        float height = pageLayout != null ? pageLayout.getHeight() : 279.4F;
        
        // sizes are written in twips (points * 20)
        if ((215.9F != width)) 
        {
            // Only sizes that differ from the fallbacks are written; for example, a width of 612
            // becomes 612 * 20 = 12240.
            attrs[c++] = "w:w";
            attrs[c++] = Integer.toString((int) (width * 20.0F));
        }
        
        if ((279.4F != height)) 
        {
            attrs[c++] = "w:h";
            attrs[c++] = Integer.toString((int) (height * 20.0F));
        }
        
        if(null != (val = props.get(388)))
        {
            // Key 388 is written as w:code unchanged.
            attrs[c++] = "w:code";
            attrs[c++] = Integer.toString(((Integer) val).intValue());
        }
        
        if(null != (val = props.get(374)))
        {
            // Key 374 is 1 for portrait and 2 for landscape; any other number is written as
            // portrait.
            attrs[c++] = "w:orient";
            String orientation;
            
            switch (((Integer) val).intValue()) 
            {
                case 1:
                    orientation = "portrait";
                    break;
                case 2:
                    orientation = "landscape";
                    break;
                default:
                    orientation = "portrait";
                    break;
            }
            
            attrs[c++] = orientation;
        }
        
        if(c != 0)
        {
            // w:pgSz is left out entirely when no attribute was collected.
            writer.writeEmptyElement("w:pgSz", attrs, c);
        }
        
        ArrayList<String> margins = new ArrayList<>();
        
        final float defaultLeftMarginInPt = 90.0F; // 1.25 inch
        final float defaultRightMarginInPt = 90.0F; // 1.25 inch
        final float defaultTopMarginInPt = 72.0F;  // 1 inch
        final float defaultBottomMarginInPt = 72.0F; // 1 inch
        
        // The same size object supplies the margins, converted from points to twips; without it,
        // each side uses its fallback, so 72 pt top becomes 1440 and 90 pt left becomes 1800.
        pageLayout = (PageSize) props.get(351);
        
        float topMargin;
        float rightMargin;
        float bottomMargin;
        float leftMargin;
        
        if(pageLayout != null)
        {
            topMargin = pageLayout.getMarginTop() * 20.0F;
            rightMargin = pageLayout.getMarginRight() * 20.0F;
            bottomMargin = pageLayout.getMarginBottom() * 20.0F;
            leftMargin = pageLayout.getMarginLeft() * 20.0F;
        }
        else
        {
            topMargin = defaultTopMarginInPt * 20.0F;
            rightMargin = defaultRightMarginInPt * 20.0F;
            bottomMargin = defaultBottomMarginInPt * 20.0F;
            leftMargin = defaultLeftMarginInPt * 20.0F;
        }
        
        // Attributes are written as flat name/value pairs in a fixed order: top, right, bottom,
        // left, header, footer, gutter.
        margins.add("w:top");
        margins.add(Integer.toString((int)topMargin));
        margins.add("w:right");
        margins.add(Integer.toString((int)rightMargin));
        margins.add("w:bottom");
        margins.add(Integer.toString((int)bottomMargin));
        margins.add("w:left");
        margins.add(Integer.toString((int)leftMargin));
        float headerDistanceToBodyContent = 36.0F; 
        
        float f;
        
        // 36 pt is passed to getFloat as the fallback; either way the distance is converted to
        // twips, with 36 pt giving 720.
        headerDistanceToBodyContent = ((f = props.getFloat(357,
                headerDistanceToBodyContent)) != headerDistanceToBodyContent)
                ? f : headerDistanceToBodyContent;
         
        margins.add("w:header");
        margins.add(Integer.toString((int) (headerDistanceToBodyContent * 20.0F)));
        float footerDistanceToBodyContent = 36.0F; 
        
        footerDistanceToBodyContent = ((f = props.getFloat(358,
                    footerDistanceToBodyContent)) != footerDistanceToBodyContent)
                    ? f : footerDistanceToBodyContent;
         
        margins.add("w:footer");
        margins.add(Integer.toString((int) (footerDistanceToBodyContent * 20.0F)));
        int gutter = 0;
        
        margins.add("w:gutter");
        // The gutter from key 391 is written as stored, without the twips conversion applied to
        // the other margins, and falls back to 0.
        margins.add(Integer.toString(props.getInt(391, gutter)));
        
        if(margins != null && !margins.isEmpty())
        {
            writer.writeEmptyElementVarargs("w:pgMar", margins.toArray(new String[0]));
        }
        
        // Paper source pairs for the first page (key 386) and other pages (key 387), written only
        // if at least one of them is set.
        attrs = new String[4];
        c = 0;
        
        if(null != (val = props.get(386)))
        {
            attrs[c++] = "w:first";
            attrs[c++] = Integer.toString(((Integer) val).intValue());
        }
        
        if(null != (val = props.get(387)))
        {
            attrs[c++] = "w:other";
            attrs[c++] = Integer.toString(((Integer) val).intValue());
        }
        
        if(c != 0)
        {
            writer.writeEmptyElement("w:paperSrc", attrs, c);
        }
        
        // Key 390 holds three small integers mapped onto the pgBorders attributes: the second
        // picks zOrder, the first picks display and the third picks offsetFrom. Out-of-range
        // numbers take the value listed for 0.
        IntTriple borderFlags = (IntTriple) props.get(390);
        
        if(borderFlags != null)
        {
            attrs = new String[6];
            int idx = borderFlags.getSecond();
            
            String zOrder;
            
            attrs[0] = "w:zOrder";
            
            switch(idx)
            {
                case 0:
                    zOrder = "front";
                    break;
                case 1:
                    zOrder = "back";
                    break;
                default:
                    zOrder = "front";
                    break;
            }
            
            attrs[1] = zOrder;
            idx = borderFlags.getFirst();
            
            String display;
            
            attrs[2] = "w:display";
            
            switch(idx)
            {
                case 0:
                    display = "allPages";
                    break;
                case 1:
                    display = "firstPage";
                    break;
                case 2:
                    display = "notFirstPage";
                    break;
                default:
                    display = "allPages";
                    break;
            }
            
            attrs[3] = display;
            idx = borderFlags.getThird();
            
            String offsetFrom;
            
            attrs[4] = "w:offsetFrom";
            
            switch(idx)
            {
                case 0:
                    offsetFrom = "text";
                    break;
                case 1:
                    offsetFrom = "page";
                    break;
                default:
                    offsetFrom = "text";
                    break;
            }
            
            attrs[5] = offsetFrom;
            // All six slots are filled, so the count is fixed at 6.
            c = 6;
        }
        else
        {
            // Without the triple, c = 0 tells the branch below to open w:pgBorders with no
            // attributes.
            c = 0;
            attrs = null;
        }
        
        BorderLine borderTop = (BorderLine) props.get(392);
        BorderLine borderLeft = (BorderLine) props.get(393);
        BorderLine borderBottom = (BorderLine) props.get(394);
        BorderLine borderRight = (BorderLine) props.get(395);
        
        // w:pgBorders is written if the triple or any of the four border lines (keys 392 to 395)
        // is present; the border children follow in the order top, left, bottom, right.
        if(c != 0 || borderTop != null || borderLeft != null || borderBottom != null
                || borderRight != null)
        {
            if(c != 0)
            {
                // startElement with count 6 writes the three attribute pairs collected above.
                writer.startElement("w:pgBorders", attrs, 6);
            }
            else
            {
                writer.beginElement("w:pgBorders");
            }
            
            if(borderTop != null)
            {
                writeBorder(borderTop, "w:top", writer);
            }
            
            if(borderLeft != null)
            {
                writeBorder(borderLeft, "w:left", writer);
            }
            
            if(borderBottom != null)
            {
                writeBorder(borderBottom, "w:bottom", writer);
            }
            
            if(borderRight != null)
            {
                writeBorder(borderRight, "w:right", writer);
            }
            
            writer.endElement("w:pgBorders");
        }
        
        // Line numbering attributes from keys 381, 383, 382 and 380, written in that order; the
        // restart value maps 0, 1 and 2 to newPage, newSection and continuous, and anything else
        // to newPage.
        attrs = new String[8];
        c = 0;
        
        if(null != (val = props.get(381)))
        {
            attrs[c++] = "w:countBy";
            attrs[c++] = Integer.toString(((Integer) val).intValue());
        }

        if(null != (val = props.get(383)))
        {
            attrs[c++] = "w:start";
            attrs[c++] = Integer.toString(((Integer) val).intValue());
        }
        
        if(null != (val = props.get(382)))
        {
            attrs[c++] = "w:distance";
            attrs[c++] = Integer.toString(((Integer) val).intValue());
        }

        if(null != (val = props.get(380)))
        {
            attrs[c++] = "w:restart";
            String restart;

            switch(((Integer) val).intValue())
            {
                case 0:
                    restart = "newPage";
                    break;
                case 1:
                    restart = "newSection";
                    break;
                case 2:
                    restart = "continuous";
                    break;
                default:
                    restart = "newPage";
                    break;
            }

            attrs[c++] = restart;
        }
        
        if(c != 0)
        {
            writer.writeEmptyElement("w:lnNumType", attrs, c);
        }
        
        // Page numbering from keys 362, 365, 360 and 361; the format number picks one of the names
        // below, and any number without a case, such as 40 or a negative one, is written as
        // decimal.
        attrs = new String[8];
        c = 0;
        
        if(null != (val = props.get(362)))
        {
            attrs[c++] = "w:fmt";
            String fmt;

            switch(((Integer) val).intValue())
            {
                case 0:
                    fmt = "decimal";
                    break;
                case 1:
                    fmt = "upperRoman";
                    break;
                case 2:
                    fmt = "lowerRoman";
                    break;
                case 3:
                    fmt = "upperLetter";
                    break;
                case 4:
                    fmt = "lowerLetter";
                    break;
                case 5:
                    fmt = "ordinal";
                    break;
                case 6:
                    fmt = "cardinalText";
                    break;
                case 7:
                    fmt = "ordinalText";
                    break;
                case 8:
                    fmt = "hex";
                    break;
                case 9:
                    fmt = "chicago";
                    break;
                case 10:
                    fmt = "ideographDigital";
                    break;
                case 11:
                    fmt = "japaneseCounting";
                    break;
                case 12:
                    fmt = "aiueo";
                    break;
                case 13:
                    fmt = "iroha";
                    break;
                case 14:
                    fmt = "decimalFullWidth";
                    break;
                case 15:
                    fmt = "decimalHalfWidth";
                    break;
                case 16:
                    fmt = "japaneseLegal";
                    break;
                case 17:
                    fmt = "japaneseDigitalTenThousand";
                    break;
                case 18:
                    fmt = "decimalEnclosedCircle";
                    break;
                case 19:
                    fmt = "decimalFullWidth2";
                    break;
                case 20:
                    fmt = "aiueoFullWidth";
                    break;
                case 21:
                    fmt = "irohaFullWidth";
                    break;
                case 22:
                    fmt = "decimalZero";
                    break;
                case 23:
                    fmt = "bullet";
                    break;
                case 24:
                    fmt = "ganada";
                    break;
                case 25:
                    fmt = "chosung";
                    break;
                case 26:
                    fmt = "decimalEnclosedFullstop";
                    break;
                case 27:
                    fmt = "decimalEnclosedParen";
                    break;
                case 28:
                    fmt = "decimalEnclosedCircleChinese";
                    break;
                case 29:
                    fmt = "ideographEnclosedCircle";
                    break;
                case 30:
                    fmt = "ideographTraditional";
                    break;
                case 31:
                    fmt = "ideographZodiac";
                    break;
                case 32:
                    fmt = "ideographZodiacTraditional";
                    break;
                case 33:
                    fmt = "taiwaneseCounting";
                    break;
                case 34:
                    fmt = "ideographLegalTraditional";
                    break;
                case 35:
                    fmt = "taiwaneseCountingThousand";
                    break;
                case 36:
                    fmt = "taiwaneseDigital";
                    break;
                case 37:
                    fmt = "chineseCounting";
                    break;
                case 38:
                    fmt = "chineseLegalSimplified";
                    break;
                case 39:
                    fmt = "chineseCountingThousand";
                    break;
                case 41:
                    fmt = "koreanDigital";
                    break;
                case 42:
                    fmt = "koreanCounting";
                    break;
                case 43:
                    fmt = "koreanLegal";
                    break;
                case 44:
                    fmt = "koreanDigital2";
                    break;
                case 45:
                    fmt = "hebrew1";
                    break;
                case 46:
                    fmt = "arabicAlpha";
                    break;
                case 47:
                    fmt = "hebrew2";
                    break;
                case 48:
                    fmt = "arabicAbjad";
                    break;
                case 49:
                    fmt = "hindiVowels";
                    break;
                case 50:
                    fmt = "hindiConsonants";
                    break;
                case 51:
                    fmt = "hindiNumbers";
                    break;
                case 52:
                    fmt = "hindiCounting";
                    break;
                case 53:
                    fmt = "thaiLetters";
                    break;
                case 54:
                    fmt = "thaiNumbers";
                    break;
                case 55:
                    fmt = "thaiCounting";
                    break;
                case 56:
                    fmt = "vietnameseCounting";
                    break;
                case 57:
                    fmt = "numberInDash";
                    break;
                case 58:
                    fmt = "russianLower";
                    break;
                case 59:
                    fmt = "russianUpper";
                    break;
                default:
                    fmt = "decimal";
                    break;
            }

            attrs[c++] = fmt;
        }
        
        if(null != (val = props.get(365)))
        {
            attrs[c++] = "w:start";
            attrs[c++] = Integer.toString(((Integer) val).intValue());
        }
        
        // The chapter style is written as a plain number; the separator under key 361 maps 0 to 4
        // to its names and anything else to hyphen.
        if(null != (val = props.get(360)))
        {
            attrs[c++] = "w:chapStyle";
            attrs[c++] = Integer.toString(((Integer) val).intValue());
        }

        if(null != (val = props.get(361)))
        {
            attrs[c++] = "w:chapSep";
            String chNum;

            switch(((Integer) val).intValue())
            {
                case 0:
                    chNum = "hyphen";
                    break;
                case 1:
                    chNum = "period";
                    break;
                case 2:
                    chNum = "colon";
                    break;
                case 3:
                    chNum = "emDash";
                    break;
                case 4:
                    chNum = "enDash";
                    break;
                default:
                    chNum = "hyphen";
                    break;
            }

            attrs[c++] = chNum;
        }
        
        if(c != 0)
        {
            writer.writeEmptyElement("w:pgNumType", attrs, c);
        }
        
        // Columns are written after page numbering and before vAlign, keeping the fixed child
        // order.
        writeColumns(props, writer);
        
        // Key 385 maps 0 to 3 to top, center, both and bottom; any other number writes top.
        if(null != (val = props.get(385)))
        {
            String vAlign;

            switch(((Integer) val).intValue())
            {
                case 0:
                    vAlign = "top";
                    break;
                case 1:
                    vAlign = "center";
                    break;
                case 2:
                    vAlign = "both";
                    break;
                case 3:
                    vAlign = "bottom";
                    break;
                default:
                    vAlign = "top";
                    break;
            }
            
            writer.writeValAttr("w:vAlign", vAlign);
        }

        // The title page, bidi and RTL gutter flags go through writeOptionalBool with keys 359,
        // 375 and 376.
        writeOptionalBool(props, 359, "w:titlePg", writer);
        
        if(null != (val = props.get(389)))
        {
            // Key 389 is turned into its name by textDirectionName.
            writer.writeValAttr("w:textDirection", textDirectionName(((Integer) val).intValue()));
        }

        writeOptionalBool(props, 375, "w:bidi", writer);
        writeOptionalBool(props, 376, "w:rtlGutter", writer);
        
        // Document grid: key 352 gives the grid type, key 353 gives w:linePitch in twips (18 pt
        // gives 360), and key 354 gives w:charSpace.
        attrs = new String[8];
        c = 0;
        
        if(null != (val = props.get(352)))
        {
            attrs[c++] = "w:type";
            String type;

            switch(((Integer)val).intValue())
            {
                case 0:
                    type = "default";
                    break;
                case 1:
                    type = "linesAndChars";
                    break;
                case 2:
                    type = "lines";
                    break;
                case 3:
                    type = "snapToChars";
                    break;
                default:
                    type = "default";
                    break;
            }
            
            attrs[c++] = type;
        }
        
        if(null != (val = props.get(353)))
        {
            attrs[c++] = "w:linePitch";
            attrs[c++] = Integer.toString((int) (20.0F * ((Float) val).floatValue()));
        }

        if(null != (val = props.get(354)))
        {
            attrs[c++] = "w:charSpace";
            // The reference size comes from key 10 of style 0, or 10.5 pt when that style or value
            // is missing.
            Style2 defaultStyle = document.getStyleSheet().findStyle(0, false);
            // For example, a value of 12 against the 10.5 pt reference gives (12 - 10.5) * 4096 =
            // 6144, and a value below the reference gives a negative number.
            float defaultPointSize = defaultStyle != null 
                    ? defaultStyle.getProperties().getFloat(10, 
                    10.5F) : 10.5F;
            
            // difference to the default font size, in 1/4096 point
            attrs[c++] = Integer.toString((int) ((((Float) val).floatValue()
                      - defaultPointSize) * 4096.0F));
        }
        
        if(c != 0)
        {
            writer.writeEmptyElement("w:docGrid", attrs, c);
        }
    }
    
    /**
     * Stores the end-of-list marker and the final offset that writeSectionProps and
     * writeFooterReference read. Call it before writing sections and call dispose afterwards,
     * because the fields are static and shared by all callers.
     */
    public static void setSectionState(CharPosition sectionFrame,
                                       Integer lastPageIndex)
    {
        SectionPropsWriter.sectionFrame = sectionFrame;
        SectionPropsWriter.lastPageIndex = lastPageIndex;
    }
    
    /**
     * Writes one w:sectPr for the marker ps, or nothing when ps is null. Header and footer
     * references are emitted only when all six boundary cursors are present. Page properties
     * follow, written either directly or with a w:sectPrChange holding the earlier values when key
     * 398 carries a non-empty change set.
     */
    public static void writeSectionProps(MarkerList.Marker ps,
                                         DocumentContext2 context, 
                                         TrackedXmlWriter writer)
    {
        if(ps != null)
        {
            PropertySet2 sectionProps = ps.properties;
            // w:sectPr is opened even when no references are written, so it wraps the page
            // properties in every case.
            writer.beginElement("w:sectPr");
            
            // The six cursors are consecutive boundaries: each reference below covers the text
            // from one cursor to the next, in the order even header, odd header, even footer, odd
            // footer, first header, first footer.
            CharPosition evenHeaderLeft = ps.getLeft();
            CharPosition evenHeaderRight = ps.getRight();
            CharPosition oddHeaderLeft = ps.getParent();
            CharPosition oddHeaderRight = ps.getChild();
            CharPosition firstPageHeaderLeft = ps.getNext3();
            CharPosition firstPageHeaderRight = ps.getPrevious();

            if(evenHeaderLeft == null || evenHeaderRight == null
                    || oddHeaderLeft == null || oddHeaderRight == null
                    || firstPageHeaderLeft == null || firstPageHeaderRight == null)
            {
            }
            else
            {
                // References are written in this order, with headers and footers interleaved,
                // because each range starts where the previous one ends.
                writeHeaderReference(context, evenHeaderLeft, evenHeaderRight,
                        HeaderFooterKind.EVEN, writer);
                writeHeaderReference(context, evenHeaderRight, oddHeaderLeft,
                        HeaderFooterKind.ODD, writer);
                
                CharPosition evenFooterLeft = oddHeaderLeft;
                CharPosition oddFooterRight = oddHeaderRight;
                CharPosition oddFooterLeft = firstPageHeaderLeft;
            
                writeFooterReference(context, evenFooterLeft, oddFooterRight,
                        HeaderFooterKind.EVEN, writer);
                
                writeFooterReference(context, oddFooterRight,
                    oddFooterLeft, HeaderFooterKind.ODD, writer);
                
                writeHeaderReference(context, oddFooterLeft,
                    firstPageHeaderRight,
                    HeaderFooterKind.FIRST, writer);

                // the first-page footer ends where the next section starts, if there is one
                CharPosition ps1;
                
                // When the next link is the stored sectionFrame, the last footer gets a null end
                // and writeFooterReference uses lastPageIndex instead; otherwise the next marker's
                // left cursor ends the range.
                if((ps1 = ps.getNext()) != SectionPropsWriter.sectionFrame)
                {
                    ps1 = ((MarkerList.Marker) ps1).getLeft();
                }
                else
                {
                    ps1 = null;
                }
                
                final CharPosition firstPageFooterCursor = ps1;
                
                writeFooterReference(context, firstPageHeaderRight,
                    firstPageFooterCursor, HeaderFooterKind
                    .FIRST, writer);
            }
            
            Object v;
            
            // Key 398 holds the revision record; its getKind result is the set of properties that
            // changed.
            if(null != (v = sectionProps.get(398)))
            {
                Bookmark2 ap = (Bookmark2) v;
                PropertySet2 changedProps = ap.getKind();
                
                if(!changedProps.isEmpty())
                {
                    // The current state is written from the section properties combined with the
                    // change set by PropertySet2.merge.
                    writePageProperties(PropertySet2.merge(sectionProps, changedProps), context, writer);
                    final PropertyBuilder revisionOptimizer = new PropertyBuilder();
                    final int m = changedProps.size();
                    final int[] n;
                    // The loop below walks the keys array n; the values array is not kept.
                    changedProps.fillEntries(n = new int[m], new Object[m]);
                    PropertySet2 theDefaults;
                    
                    // values used for changed properties the section itself does not set
                    if((theDefaults = defaultProps) == null)
                    {
                        // Fallback values for the prior state; for example, 356 = 2 maps to
                        // nextPage and 374 = 1 maps to portrait in writePageProperties. The set is
                        // built once and stored in defaultProps.
                        final PropertyBuilder bob = new PropertyBuilder();
                        
                        bob.setInt(355, 0);
                        bob.setBoolean(377, true);
                        bob.setBoolean(384, false);
                        bob.setInt(385, 0);
                        bob.setInt(362, 0);
                        bob.setInt(380, 0);
                        bob.setInt(381, 0);
                        bob.setInt(382, 0);
                        bob.setInt(383, 1);
                        bob.setInt(374, 1);
                        bob.setBoolean(375, false);
                        bob.setInt(365, 0);
                        bob.setInt(391, 0);
                        bob.setInt(352, 0);
                        bob.setFloat(354, 0.0F);
                        bob.setInt(356, 2);
                        bob.setInt(388, 0);
                        bob.setValue(390, Defaults3.DEFAULT_INT_TRIPLE);
                        bob.setValue(376, Boolean.valueOf(false));
                        Defaults3.DEFAULT_BORDER_LINE.setColor(0xff000000);
                        bob.setValue(392, Defaults3.DEFAULT_BORDER_LINE);
                        bob.setValue(393, Defaults3.DEFAULT_BORDER_LINE_A);
                        bob.setValue(394, Defaults3.DEFAULT_BORDER_LINE_B);
                        bob.setValue(395, Defaults3.DEFAULT_BORDER_LINE_C);
                        theDefaults = (defaultProps = bob.build());
                    }
                        
                    // For each changed key, the prior state takes the section's own value, or the
                    // fallback when the section leaves it unset; a key with neither is dropped.
                    for(int i = 0; i < m; ++i)
                    {
                        final int currentKey = n[i];
                        
                        if(changedProps.contains(currentKey))
                        {
                            if((v = sectionProps.get(currentKey)) == null)
                            {
                                v = theDefaults.get(currentKey);
                            }

                            if(v != null)
                            {
                                revisionOptimizer.setValue(currentKey, v);
                            }
                        }
                    }

                    // Keys 351, 357, 358 and 391 feed w:pgSz and w:pgMar. Copying them from the
                    // section when they are not among the changed keys makes the prior-state
                    // margins repeat the section's geometry instead of the built-in fallbacks.
                    if(!revisionOptimizer.contains(351))
                    {
                        revisionOptimizer.setValue(351, sectionProps.get(351));
                    }

                    if(!revisionOptimizer.contains(357))
                    {
                        revisionOptimizer.setValue(357, sectionProps.get(357));
                    }

                    if(!revisionOptimizer.contains(358))
                    {
                        revisionOptimizer.setValue(358, sectionProps.get(358));
                    }

                    if(!revisionOptimizer.contains(391))
                    {
                        revisionOptimizer.setValue(391, sectionProps.get(391));
                    }

                    final PropertySet2 removedProps = revisionOptimizer.build();
                    // The revision attributes come first, then the optional nested w:sectPr, then
                    // the closing w:sectPrChange; the nested element is skipped when
                    // DocumentContext2.isDefaultProps reports the collected set as default.
                    context.writeRevisionAttributes("w:sectPrChange", ap, writer);
                        
                    if(!DocumentContext2.isDefaultProps(removedProps))
                    {
                        writer.beginElement("w:sectPr");
                        writePageProperties(removedProps, context, writer);
                        writer.endElement("w:sectPr");
                    }

                    writer.endElement("w:sectPrChange");
                }
                else
                {
                    // An empty change set writes only the current properties, with no
                    // w:sectPrChange.
                    writePageProperties(sectionProps, context, writer);
                }
            }
            else
            {
                writePageProperties(sectionProps, context, writer);
            }
        
            // Closes the w:sectPr opened at the start, after the references and properties.
            writer.endElement("w:sectPr");
        }
    }
    
    /**
     * Registers a header part for the text between two cursors and writes its reference. The range
     * runs from the start offset to one before the finish offset and is kept only if start < end.
     * For example, offsets 10 and 11 give 10 < 10, so nothing is written, while 10 and 12 give the
     * range 10 to 11.
     */
    private static void writeHeaderReference(DocumentContext2 context,
                                             CharPosition startCursor,
                                             CharPosition finishCursor,
                                             HeaderFooterKind kind,
                                             TrackedXmlWriter writer)
    {
        int firstRead = startCursor.getOffset();
        int finishRead = finishCursor.getOffset() - 1;
        
        if(firstRead < finishRead)
        {
            // The map in context.paragraphStyles tracks header parts and their offsets; its size
            // plus one numbers the new part, so parts are numbered 1, 2, 3 in the order they are
            // registered.
            Map<HeaderPart, IntPair3> partMap = context.paragraphStyles;
            Part first = context.createSizedImage(PartTypes.HEADER, 
                    partMap.size() + 1);
            ArchiveReader factory = context.getImageFactory();
            // The relationship id returned here becomes the r:id of the reference, tying it to the
            // new part.
            String relId = factory.addRelationship(first);
            IntPair3 offsets = new IntPair3(firstRead, finishRead);
            partMap.put((HeaderPart) first, offsets);
            
            writer.writeEmptyElementVarargs("w:headerReference", "w:type",
                headerTypeName(kind), "r:id", relId);
        }
    }

    /**
     * Works like writeHeaderReference but records footer parts in context.charStyles, numbered
     * separately from headers. A null finish cursor marks the last section's first-page footer,
     * whose range ends at lastPageIndex - 2, so 500 gives 498 as the last offset.
     */
    private static void writeFooterReference(DocumentContext2 context,
                                             CharPosition startCursor,
                                             CharPosition finishCursor,
                                             HeaderFooterKind kind,
                                             TrackedXmlWriter writer)
    {
        int firstRead = startCursor.getOffset();
        int finishRead = finishCursor != null 
                ? finishCursor.getOffset() - 1 
                    : lastPageIndex.intValue() - 2;
        
        if(firstRead < finishRead)
        {
            Map<FooterPart, IntPair3> partMap = context.charStyles;
            Part first = context.createSizedImage(PartTypes.FOOTER,
                partMap.size() + 1);
            ArchiveReader factory = context.getImageFactory();
            String relId = factory.addRelationship(first);
            IntPair3 offsets = new IntPair3(firstRead, finishRead);
            partMap.put((FooterPart) first, offsets);
            
            writer.writeEmptyElementVarargs("w:footerReference", "w:type",
                    headerTypeName(kind), "r:id", relId);
        }
    }
    
    /**
     * Writes w:cols with up to four attributes and one w:col child per column spec; the element
     * appears if any attribute is set or the spec array exists, even when that array is empty.
     */
    private static void writeColumns(PropertySet2 props,
                              TrackedXmlWriter writer)
    {
        Object v;
        String colAttrs[] = new String[8];
        int next = 0;
        
        // Boolean flags for equal width (key 377) and the separator (key 384) are written through
        // toBinaryFlag.
        if(null != (v = props.get(377)))
        {
            colAttrs[next++] = "w:equalWidth";
            colAttrs[next++] = toBinaryFlag(
                               ((Boolean) v).booleanValue());
        }
        
        Float width;
        
        // Spacing from key 367 is converted from points to twips, so 36 gives 720.
        if(null != (width = (Float) props.get(367)))
        {
            colAttrs[next++] = "w:space";
            colAttrs[next++] = Integer.toString((int) (
                               width.floatValue() * 20.0F));
        }
        int cols;
        
        // Key 355 stores one less than the column count: 0 writes w:num 1, and 2 writes 3.
        if(null != (v = props.get(355)))
        {
            cols = ((Integer) v).intValue() + 1;
            colAttrs[next++] = "w:num";
            colAttrs[next++] = Integer.toString(cols);
        }

        if(null != (v = props.get(384)))
        {
            colAttrs[next++] = "w:sep";
            colAttrs[next++] = toBinaryFlag(
                               ((Boolean) v).booleanValue());
        }

        // Per-column specs from key 396; their width and spacing are written as stored, without
        // the twips conversion used above.
        CellSpacing[] specs = (CellSpacing[]) props.get(396);
        
        if(next != 0 || specs != null)
        {
            // startElement takes colAttrs with the count next, so unused slots are ignored.
            writer.startElement("w:cols", colAttrs, next);
            
            if(specs != null)
            {
                for(int ntr = 0; ntr < specs.length; ++ntr) 
                {
                    CellSpacing spec = specs[ntr];
                    String attrs[] = new String[4];
                    int attrsPtr = 0;
                    int epr;
                    
                    // Zero values are left out, and a spec where both values are zero writes no
                    // w:col at all.
                    if((epr = spec.getWidth()) != 0)
                    {
                        attrs[attrsPtr++] = "w:w";
                        attrs[attrsPtr++] = Integer.toString(epr);
                    }
                    
                    if((epr = spec.getSpacing()) != 0)
                    {
                        attrs[attrsPtr++] = "w:space";
                        attrs[attrsPtr++] = Integer.toString(epr);
                    }
                    
                    if(attrsPtr != 0)
                    {
                        writer.writeEmptyElement("w:col", attrs, attrsPtr);
                    }
                }
            }
            
            writer.endElement("w:cols");
        }
    }
    
    /**
     * Clears the state set by setSectionState; defaultProps stays in place because it holds only
     * fixed fallbacks.
     */
    public static void dispose()
    {
        SectionPropsWriter.sectionFrame = null;
        lastPageIndex = null;
    }
}
