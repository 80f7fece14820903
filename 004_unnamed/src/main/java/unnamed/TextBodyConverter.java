/*
 * Converts one text record into a DrawingML text body. It gathers the paragraph header, text,
 * paragraph record and spacing atom from the record's elements and, when a run header points to a
 * run group in the geometry context, also from that group's format runs. It then writes txBody
 * with bodyPr taken from the shape's property set, and an lstStyle that may receive a master style
 * table and placeholder fix-ups on a sibling shape. Last come the paragraphs: the text is split at
 * '\r' characters and each slice goes to a TextRangeRenderer that shares the list style.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class TextBodyConverter extends PresetShapeBase {
    /**
     * List style handed to every TextRangeRenderer; set by the third constructor and replaced
     * during conversion when a header/footer placeholder style is found, and that replacement
     * stays on this instance.
     */
    private ParagraphStyleSource listStyle;

    public TextBodyConverter(final NodeTree ctx) {
        super(ctx);
    }

    public TextBodyConverter(final NodeTree ctx, final PptContext geom) {
        super(ctx);

        this.geometry = geom;
    }

    public TextBodyConverter(final NodeTree ctx, final PptContext geom, final ParagraphStyleSource pstyle) {
        super(ctx);

        this.geometry = geom;
        this.listStyle = pstyle;
    }

    /**
     * The order is fixed because later steps use earlier results: the scans fill the locals, the
     * split positions depend on the final text, and txBody, bodyPr and lstStyle must exist before
     * paragraphs are rendered into txtNode. When baseStateMgr is null, bodyPr stays empty.
     */
    public final void convertTextBody(final TextBodyData customCmd, final EndNode endNode,
            final ChangeListener3 baseStateMgr) {
        RunHeader runHead = null;
        ParagraphRecord owrn = null;
        TextHeaderRecord parFlg = null;
        String TextString = "";
        MasterTextPropAtom spacing = null;
        boolean isPlaceholder = false;
        boolean dateTimeAdded = false;
        boolean isWriteSpan = false;
        PptRecord[] elems = customCmd.getElements();
        int len = elems.length;

        // First pass over the record's own elements; a later text or paragraph record of the same
        // kind overwrites an earlier one.
        for (int i = 0; i < len; i++) {
            if ((elems[i] instanceof RunHeader)) {
                runHead = (RunHeader) elems[i];
            } else if ((elems[i] instanceof TextHeaderRecord)) {
                parFlg = (TextHeaderRecord) elems[i];
            } else {
                if ((elems[i] instanceof TextRun6)) {
                    TextString = ((TextRun6) elems[i]).getText();
                } else if ((elems[i] instanceof SymbolRun)) {
                    TextString = ((SymbolRun) elems[i]).getText();
                } else if ((elems[i] instanceof ParagraphRecord)) {
                    owrn = (ParagraphRecord) elems[i];
                } else if ((elems[i] instanceof PendingEntry)) {
                    // Pending entries and date-time fields are registered only for source type 0.
                    // The flags set here stop the run group's copies from being registered a
                    // second time; for other source types, date-time atoms are simply skipped.
                    if (this.geometry.getSourceType() == 0) {
                        PendingEntry pe = (PendingEntry) elems[i];

                        this.geometry.addPendingEntry(pe);
                        isPlaceholder = true;
                    }
                } else {
                    if ((elems[i] instanceof DateTimeAtom)) {
                        if (this.geometry.getSourceType() != 0) {

                            continue;
                        }
                        DateTimeAtom dtf = (DateTimeAtom) elems[i];

                        this.geometry.addDateTimeField(dtf);
                        dateTimeAdded = true;

                        continue;
                    }

                    // A spacing atom found directly on the record wins over one in the run group,
                    // as isWriteSpan records.
                    if ((elems[i] instanceof MasterTextPropAtom)) {
                        spacing = (MasterTextPropAtom) elems[i];
                        isWriteSpan = true;
                    }
                }
            }
        }
        // Second pass over the run group's format runs. The paragraph header, text and paragraph
        // record found here replace those from the first pass. Pending, date-time and spacing
        // records only fill in what the first pass left unset.
        if (runHead != null) {
            TextRuns tr = this.geometry.getGroup(runHead.getRunIndex());

            if (tr != null) {
                // elems now refers to the group's format runs, and that array, not the record's
                // own elements, is what the renderers receive below.
                elems = tr.getFormatRuns();

                int len2 = elems.length;

                for (int i = 0; i < len2; i++) {
                    if ((elems[i] instanceof TextHeaderRecord)) {
                        parFlg = (TextHeaderRecord) elems[i];
                    } else if ((elems[i] instanceof TextRun6)) {
                        TextString = ((TextRun6) elems[i]).getText();
                    } else if ((elems[i] instanceof SymbolRun)) {
                        TextString = ((SymbolRun) elems[i]).getText();
                    } else if ((elems[i] instanceof ParagraphRecord)) {
                        owrn = (ParagraphRecord) elems[i];
                    } else if ((elems[i] instanceof PendingEntry)) {
                        if (!isPlaceholder) {
                            if (this.geometry.getSourceType() == 0) {
                                PendingEntry pe = (PendingEntry) elems[i];

                                this.geometry.addPendingEntry(pe);
                            }
                        }
                    } else if ((elems[i] instanceof DateTimeAtom)) {
                        if (!dateTimeAdded) {
                            if (this.geometry.getSourceType() == 0) {
                                DateTimeAtom dtf = (DateTimeAtom) elems[i];

                                this.geometry.addDateTimeField(dtf);
                            }
                        }
                    } else if (elems[i] instanceof MasterTextPropAtom) {
                        if (!isWriteSpan) {
                            spacing = (MasterTextPropAtom) elems[i];
                        }
                    }
                }
            }
        }
        // The paragraph record receives the final text length before any range is rendered.
        if (owrn != null) {
            owrn.setLength(TextString.length());
        }

        // StartLine marks a break at position 0 and isParagraf a break at the last position; both
        // decide how the first and last slices are trimmed.
        boolean StartLine = false;
        boolean isParagraf = false;
        int len2 = TextString.length();
        // Positions of the paragraph breaks ('\r') in the text
        List ndal = new ArrayList();

        for (int i = 0; i < len2; i++) {
            if (TextString.charAt(i) == '\r') {
                if (i == 0) {
                    StartLine = true;
                }
                if (i == len2 - 1) {
                    isParagraf = true;
                }

                ndal.add(Integer.valueOf(i));
            }
        }

        // parsedSpaceRds marks empty text or a lone '\r', which yields only an empty paragraph
        // unless the body is a:txBody.
        boolean parsedSpaceRds = false;

        // Boundary fix-up: without a leading break, 0 is inserted at the front, and without a
        // trailing break, the last index is appended, so consecutive entries bound each paragraph.
        // Example "ab\rcd": the break at 2 gives [2], then [0, 2], then [0, 2, 4].
        if (len2 == 0) {
            parsedSpaceRds = true;
        } else if (len2 == 1) {
            if (!StartLine) {
                // A single non-break character gives the list [0], which later takes the
                // single-range path.
                ndal.add(Integer.valueOf(0));
            } else {
                parsedSpaceRds = true;
            }
        } else {
            if (!StartLine) {
                ndal.add(0, Integer.valueOf(0));
            }
            if (!isParagraf) {
                ndal.add(Integer.valueOf(len2 - 1));
            }
        }

        // A geometry text type of 1 switches the body element to a:txBody; any other value keeps
        // p:txBody. Its children are appended in the order bodyPr, lstStyle, then paragraphs.
        OfficeXmlElement txtBodyName = OfficeXmlElement.P2006_TXBODY;
        int textType = getGeometry().getTextType();

        if (textType == 1) {
            txtBodyName = OfficeXmlElement.A2006_TXBODY;
        }

        EndNode txtNode = this.shape.appendElement(new NodeIndex(endNode), txtBodyName).getEndNode();
        ElementNode bodyPr = this.shape.appendElement(new NodeIndex(txtNode), OfficeXmlElement.A2006_BODYPR);

        if (baseStateMgr != null) {
            // Property 135 selects the anchor: 0 and 3 give top, 1 and 4 center, 2 and 5 bottom;
            // any other value writes no anchor.
            IntProperty intProp = (IntProperty) baseStateMgr.getProperty(135);

            if (intProp != null) {
                int value = intProp.getValue();
                VAlign vAlign = null;

                switch (value) {
                case 0:
                case 3:
                    vAlign = VAlign.T;

                    break;

                case 1:
                case 4:
                    vAlign = VAlign.CTR;

                    break;

                case 2:
                case 5:
                    vAlign = VAlign.B;
                }

                if (vAlign != null) {
                    bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHOR, vAlign);
                }

                // anchorCtr is written false for 0 and 2 and true for 3, 4 and 5, so 3 to 5 repeat
                // the anchors of 0 to 2 with anchorCtr set; value 1 writes no anchorCtr.
                if (value == 0) {
                    bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR, Boolean.valueOf(false));
                } else if (value == 2) {
                    bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR, Boolean.valueOf(false));
                } else if ((value == 3) || (value == 4) || (value == 5)) {
                    bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_ANCHORCTR, Boolean.valueOf(true));
                }
            }

            // Property 133 sets wrapping: 0 and 1 give square, 2 gives none, and other values
            // leave wrap unset.
            intProp = (IntProperty) baseStateMgr.getProperty(133);
            if (intProp != null) {
                int value = intProp.getValue();

                if ((value == 0) || (value == 1)) {
                    bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_WRAP, Shadow.SQUARE);
                } else if (value == 2) {
                    bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_WRAP, Shadow.NONE);
                }
            }

            // Property 136 selects the text direction. Horizontal is the default and is never
            // written, so 0 and any unlisted value leave vert unset; both 2 and 5 give vert.
            intProp = (IntProperty) baseStateMgr.getProperty(136);

            if (intProp != null) {
                int val = intProp.getValue();
                TextDirection textDirection = TextDirection.HORZ;

                switch (val) {
                case 0:
                    textDirection = TextDirection.HORZ;

                    break;

                case 1:
                    textDirection = TextDirection.EAVERT;

                    break;

                case 2:
                case 5:
                    textDirection = TextDirection.VERT;

                    break;

                case 3:
                    textDirection = TextDirection.VERT270;

                    break;

                case 4:
                    textDirection = TextDirection.MONGOLIANVERT;
                }

                if (textDirection != TextDirection.HORZ) {
                    bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_VERT, textDirection);
                }
            }

            // Properties 129 to 132 become the left, top, right and bottom insets, copied
            // unchanged when present.
            IntProperty lInsets = (IntProperty) baseStateMgr.getProperty(129);
            IntProperty tInsets = (IntProperty) baseStateMgr.getProperty(130);
            IntProperty rInsets = (IntProperty) baseStateMgr.getProperty(131);
            IntProperty bInsets = (IntProperty) baseStateMgr.getProperty(132);

            if (lInsets != null) {
                bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_LINS, Integer.valueOf(lInsets.getValue()));
            }
            if (tInsets != null) {
                bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_TINS, Integer.valueOf(tInsets.getValue()));
            }
            if (rInsets != null) {
                bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_RINS, Integer.valueOf(rInsets.getValue()));
            }
            if (bInsets != null) {
                bodyPr.setProperty(OoxmlPropertyTag.PR_A2006_BODYPR_BINS, Integer.valueOf(bInsets.getValue()));
            }

            intProp = (IntProperty) baseStateMgr.getProperty(191);

            if (intProp != null) {
                // Shape auto-fit only when both flag bits 1 and 17 are set
                boolean autofit = (intProp.getValue() >> 1 & 0x1) == 1;
                // Example: value 0x20002 has both bits set and adds spAutoFit inside bodyPr;
                // 0x00002 alone adds nothing.
                boolean autotxtA = ((intProp.getValue() >> 17 & 0x1) == 1) && autofit;

                if (autotxtA) {
                    EndNode autofitEl = bodyPr.getEndNode();

                    this.shape.appendElement(new NodeIndex(autofitEl), OfficeXmlElement.A2006_SPAUTOFIT);
                }
            }
        }
        NodeIndex lstStyleRef = new NodeIndex(txtNode);
        ElementNode lstStyle = this.shape.appendElement(lstStyleRef, OfficeXmlElement.A2006_LSTSTYLE);
        // lvl stays -1 without a paragraph header, which fails both the lvl > 1 test and the
        // 6-to-8 placeholder test below.
        int lvl = -1;

        ParagraphStyleSource pstyle;

        if (parFlg != null) {
            lvl = parFlg.getTextType();
            if (this.geometry.isHeaderFooterVisible()) {
                int indentLevel = parFlg.getStyleIndex();

                // Placeholder styles are keyed by style index plus ten times the text type: style
                // index 2 with text type 1 looks up key 12. A missing entry keeps the current list
                // style.
                pstyle = (ParagraphStyleSource) this.geometry.getHeaderFooterPlaceholders().get(indentLevel + lvl * 10);
                if (pstyle != null) {
                    this.listStyle = pstyle;
                }
            }
        }
        SheetRecord2 smpr = this.geometry.getCurrentSource();
        TableBox tab = null;

        // Master table lookup runs only for a paragraph header on a master slide whose color
        // mapping has a nonzero master id; the low 16 bits of that id select the table array, e.g.
        // 0x10005 selects 5.
        if ((parFlg != null) && ((smpr instanceof MasterSlideRecord))) {
            MasterSlideRecord msr = (MasterSlideRecord) smpr;

            if (msr != null) {
                ColorMapping clrmap = msr.getColorMapping();

                if (clrmap != null) {
                    if (clrmap.getMasterId() != 0) {
                        int number = clrmap != null ? clrmap.getMasterId() & 0xFFFF : -1;
                        TableBox[] tables = this.geometry.tableBoxes.get(number);

                        if (tables != null) {
                            // The first table whose version equals lvl is recorded in the geometry
                            // context. A version 4 table is still recorded, but tab is cleared so
                            // nothing is written into lstStyle.
                            for (int k = 0; k < tables.length; k++) {
                                if (lvl == tables[k].getVersion()) {
                                    tab = tables[k];
                                    this.geometry.setTable(tab);
                                    if (tables[k].getVersion() == 4) {
                                        tab = null;
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
        PlaceholderType defaultPlaceholder = this.geometry.getPlaceholderType();
        // lstStyle content is written for source type 2, or for source type 0 when lvl exceeds 1
        // or no default placeholder type is set; other source types leave lstStyle empty.
        if ((this.geometry.getSourceType() == 2)
                || (this.geometry.getSourceType() == 0) && (
                        (lvl > 1) || (defaultPlaceholder == null))) {
            if (tab != null) {
                TableWriter2 WriterText = new TableWriter2(this.shape, this.geometry);

                WriterText.writeTable(tab, lstStyle.getEndNode());
            }
            // For text types 6, 7 and 8 when the geometry text type is -1, the neighbouring shape
            // is patched. Its p:nvPr and p:ph are found by descendant search from the p:sp reached
            // through a following-sibling step, and are created when absent.
            if (((lvl == 6) || (lvl == 7) || (lvl == 8)) && (textType == -1)) {
                FollowingSiblingStep step = new FollowingSiblingStep(
                        new NodeTypeTest(OfficeXmlElement.P2006_SP));
                Node2 spRef = txtNode.startNode.getChildBy(step).getChildBy(
                        new DescendantStep(
                                new NodeTypeTest(OfficeXmlElement.P2006_NVSPPR)));

                if (spRef != null) {
                    Node2 nvPr = spRef.getChildBy(new DescendantStep(
                            new NodeTypeTest(OfficeXmlElement.P2006_NVPR)));
                    Node2 ph;

                    if (nvPr == null) {
                        ElementNode nvPrElement = this.shape.appendElement(new NodeIndex(spRef.getEndNode()),
                                OfficeXmlElement.P2006_NVPR);

                        ph = this.shape.appendElement(new NodeIndex(nvPrElement.getEndNode()),
                                OfficeXmlElement.P2006_PH);
                    } else {
                        ph = nvPr.getChildBy(new DescendantStep(
                                new NodeTypeTest(OfficeXmlElement.P2006_PH)));
                        if (ph == null) {
                            ph = this.shape.appendElement(new NodeIndex(nvPr.getEndNode()),
                                    OfficeXmlElement.P2006_PH);
                        }

                    }

                    String szValue = null;
                    PlaceholderType placeholderType = null;

                    // 7 gives a body placeholder with sz half, 8 a body placeholder with sz
                    // quarter, and 6 gives ctrTitle with no sz.
                    if (lvl == 7) {
                        szValue = "half";
                        placeholderType = PlaceholderType.body;
                    } else if (lvl == 8) {
                        szValue = "quarter";
                        placeholderType = PlaceholderType.body;
                    } else if (lvl == 6) {
                        placeholderType = PlaceholderType.ctrTitle;
                    }

                    if (ph != null) {
                        ph.setProperty(OoxmlPropertyTag.PR_P2006_PH_TYPE, placeholderType);
                        if (szValue != null) {
                            ph.setProperty(OoxmlPropertyTag.PR_P2006_PH_SZ, szValue);
                        }
                        // idx is set for 7 and 8 every time, but for 6 only when the placeholder
                        // has no idx yet, so an existing title index is kept.
                        if ((lvl != 6)
                                || (ph.getProperty(OoxmlPropertyTag.PR_P2006_PH_IDX).empty())) {
                            ph.setProperty(OoxmlPropertyTag.PR_P2006_PH_IDX, Long.valueOf(4294967295L));
                        }
                    }
                }
            }
        }

        NodeIndex rendRF;
        int endFrom;
        int begFrom;

        // Paragraph rendering also runs for a:txBody when the text is empty or a lone break;
        // otherwise such text takes the bare-paragraph branch at the end.
        if ((textType == 1) || (!parsedSpaceRds)) {
            int len3 = ndal.size();
            short[] spaces = null;

            if (spacing != null) {
                spaces = spacing.getSpacings();
            }

            // Zero or one boundary means no split: the whole text goes to one renderRangeWithFlag
            // call covering 0 to len2, with the first spacing entry when a spacing atom exists.
            if (len3 <= 1) {
                TextRangeRenderer rr = new TextRangeRenderer(this.shape, this.geometry, this.listStyle);

                if (spaces != null) {
                    rr.setSpacingMode(spaces[0]);
                }
                rr.renderRangeWithFlag(elems, txtNode, 0, 0, len2);
            } else {
                // Each consecutive pair of boundaries gives one paragraph slice, trimmed so that
                // break characters fall outside it. Example "ab\rcd" with boundaries [0, 2, 4]: i
                // = 0 gives 0..1 after endFrom is decremented, and i = 1, the last pair, gives
                // 3..4 after begFrom skips the break.
                for (int i = 0; i < len3 - 1; i++) {
                    TextRangeRenderer rr = new TextRangeRenderer(this.shape, this.geometry, this.listStyle);

                    begFrom = i == 0 ? 0 : (Integer) ndal.get(i);

                    endFrom = (Integer) ndal.get(i + 1);
                    boolean miniRange = false;

                    if (i == 0) {
                        // A leading break is first rendered as its own range 0..0, and the first
                        // slice then starts after it. Example "\rab" with boundaries [0, 2]: after
                        // 0..0, begFrom becomes 1 and the slice is 1..2.
                        if (StartLine == true) {
                            rr.renderRange(elems, txtNode, 0, 0);
                            if (begFrom + 1 == endFrom) {
                                miniRange = false;
                                begFrom = endFrom;
                            } else if ((len3 == 2) && (isParagraf == false)) {
                                begFrom++;
                                miniRange = false;
                            } else {
                                miniRange = true;
                            }
                        } else if ((len3 != 2) || (isParagraf != false)) {
                            endFrom--;
                            miniRange = false;
                        } else {
                            miniRange = false;
                        }
                    } else if ((i > 0) && (i < len3 - 2)) {
                        if (begFrom + 1 == endFrom) {
                            miniRange = false;
                            begFrom = endFrom;
                        } else {
                            miniRange = true;
                        }
                    } else if (i == len3 - 2) {
                        if (isParagraf == true) {
                            if (begFrom + 1 == endFrom) {
                                miniRange = false;
                                begFrom = endFrom;
                            } else {
                                miniRange = true;
                            }
                        } else {
                            begFrom++;
                            miniRange = false;
                        }
                    }

                    if (miniRange == true) {
                        begFrom++;
                        endFrom--;
                    }
                    if (spacing != null) {
                        rr.setSpacingMode(spacing.getSpacing(begFrom));
                    }

                    rr.renderRange(elems, txtNode, begFrom, endFrom);
                }
            }
        } else {
            // Empty text or a lone break outside a:txBody gives one a:p holding only endParaRPr.
            NodeIndex pNodeI = new NodeIndex(txtNode);
            ElementNode pNode = this.shape.appendElement(pNodeI, OfficeXmlElement.A2006_P);
            EndNode pEndNode = pNode.getEndNode();

            rendRF = new NodeIndex(pEndNode);
            this.shape.appendElement(rendRF, OfficeXmlElement.A2006_ENDPARARPR);
        }
    }
}
