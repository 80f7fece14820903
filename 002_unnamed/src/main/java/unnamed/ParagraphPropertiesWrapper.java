/*
 * Adapts a ParagraphProperties4 element to the FormatProperties interface. Each getter walks from
 * the wrapped source to one child element or attribute and returns null when any link on that path
 * is absent, so callers can tell an unset property from false or zero. On/off elements become
 * Boolean through isVal, measures and counts become Long through getLongValue, and enumerated
 * codes are converted through enumerations whose numeric codes the constructor registers once.
 * Shading and frame wrappers are built lazily and cached, while border and tab wrappers are
 * rebuilt on every call. getNumbering and getFooter return null here and are overridden by
 * TablePropertiesWrapper.
 */
package unnamed;

public class ParagraphPropertiesWrapper extends  FormatProperties {
    /**
     * The element every reading getter walks from. It is protected so a subclass can reach it, and
     * it is stored without a null check, so a null source makes any getter that reads it throw
     * NullPointerException.
     */
    protected ParagraphProperties4 source;

    /**
     * Cache for the PatternFillView built by getShading. It stays null until a shd element is
     * found, so an absent element is looked up again on each call.
     */
    private ShadingProperties numbering;
    /**
     * Cache for the ParagraphSettings2 wrapper that getTabs builds over the framePr element. It is
     * filled only on the first lookup that finds that element.
     */
    private TextWrap frameProperties;

    /**
     * Registers numeric codes for the four FormatProperties enumerations and the TextDirection
     * registry before storing the source. Each block is guarded by isInitialized, so only the
     * first construction to reach a block runs it, and later instances reuse the codes already
     * registered.
     */
    public ParagraphPropertiesWrapper(ParagraphProperties4 source) {
        // register the numeric codes of the enumerations once
        if (!(FormatProperties.VerticalAlignment.isInitialized())) {
            // Within each block, initValues runs before any registerValue call.
            // getVerticalAlignment passes source codes to fromValue of this enumeration, so these
            // numbers decide which constant a code maps to; with this table, code 4 gives BOTTOM.
            FormatProperties.VerticalAlignment.initValues();
            FormatProperties.VerticalAlignment.TOP.registerValue(1);
            FormatProperties.VerticalAlignment.CENTER.registerValue(2);
            FormatProperties.VerticalAlignment.BASELINE.registerValue(3);
            FormatProperties.VerticalAlignment.BOTTOM.registerValue(4);
            FormatProperties.VerticalAlignment.AUTO.registerValue(5);
        }
        if (!(FormatProperties.JustificationType.isInitialized())) {
            // Twelve justification constants receive codes 1 through 12. getJustification converts
            // the jc code through this table, so a value whose code is 4 becomes BOTH and 12
            // becomes RIGHT.
            FormatProperties.JustificationType.initValues();
            FormatProperties.JustificationType.START.registerValue(1);
            FormatProperties.JustificationType.CENTER.registerValue(2);
            FormatProperties.JustificationType.END.registerValue(3);
            FormatProperties.JustificationType.BOTH.registerValue(4);
            FormatProperties.JustificationType.MEDIUM_KASHIDA.registerValue(5);
            FormatProperties.JustificationType.DISTRIBUTE.registerValue(6);
            FormatProperties.JustificationType.NUM_TAB.registerValue(7);
            FormatProperties.JustificationType.HIGH_KASHIDA.registerValue(8);
            FormatProperties.JustificationType.LOW_KASHIDA.registerValue(9);
            FormatProperties.JustificationType.THAI_DISTRIBUTE.registerValue(10);
            FormatProperties.JustificationType.LEFT.registerValue(11);
            FormatProperties.JustificationType.RIGHT.registerValue(12);
        }
        // LineSpacing.LineRule is the only set whose codes start at 0: AUTO is 0, EXACT 1 and AT_LEAST 2.
        if (!(FormatProperties.LineSpacingRule.isInitialized())) {
            FormatProperties.LineSpacingRule.initValues();
            FormatProperties.LineSpacingRule.AUTO.registerValue(0);
            FormatProperties.LineSpacingRule.EXACT.registerValue(1);
            FormatProperties.LineSpacingRule.AT_LEAST.registerValue(2);
        }
        if (!(FormatProperties.LineSpanMode.isInitialized())) {
            // Five line-span modes get codes 1 to 5, which getLineSpanMode reads back from the
            // textbox-tight-wrap element.
            FormatProperties.LineSpanMode.initValues();
            FormatProperties.LineSpanMode.NONE.registerValue(1);
            FormatProperties.LineSpanMode.ALLLINES.registerValue(2);
            FormatProperties.LineSpanMode.FIRSTANDLASTLINE.registerValue(3);
            FormatProperties.LineSpanMode.FIRSTLINEONLY.registerValue(4);
            FormatProperties.LineSpanMode.LASTLINEONLY.registerValue(5);
        }
        if (!(FormatRegistries.TextDirection.isInitialized())) {
            // This registry is set up through initRegistry and register rather than initValues and
            // registerValue, and getBorderStyle reads it through fromCode. Its codes run from 1 to
            // 12.
            FormatRegistries.TextDirection.initRegistry();
            FormatRegistries.TextDirection.TopToBottom.register(1);
            FormatRegistries.TextDirection.RightToLeft.register(2);
            FormatRegistries.TextDirection.LeftToRight.register(3);
            FormatRegistries.TextDirection.TopToBottomRotated.register(4);
            FormatRegistries.TextDirection.RightToLeftRotated.register(5);
            FormatRegistries.TextDirection.LeftToRightRotated.register(6);
            FormatRegistries.TextDirection.BottomToTop_LeftToRight.register(7);
            FormatRegistries.TextDirection.LeftToRight_TopToBottom.register(8);
            FormatRegistries.TextDirection.LeftToRight_TopToBottomRotated.register(9);
            FormatRegistries.TextDirection.TopToBottom_LeftToRightRotated.register(10);
            FormatRegistries.TextDirection.TopToBottom_RightToLeft.register(11);
            FormatRegistries.TextDirection.TopToBottom_RightToLeftRotated.register(12);
        }
        // Fields are assigned only after registration has run. Both caches start empty, so the
        // first getShading or getTabs call builds its wrapper.
        this.source = source;
        this.numbering = null;
        this.frameProperties = null;
    }

        /**
         * Reads the text-direction element's value code and converts it through the TextDirection
         * registry; for example, code 2 yields RightToLeft. Returns null if either the element or
         * its value is missing.
         */
        @Override
        public final FormatRegistries.TextDirection getBorderStyle() {
            FormatRegistries.TextDirection ret = null;
            ParagraphProperties4 pThis = source;
            TextDirection3 td = pThis.getTextDirection();
            if (td != null) {
                TextDirection4.TextDirectionValue value = td.getValue();
                if (value != null) {
                    ret = FormatRegistries.TextDirection.fromCode(value.code);
                }
            }
            return ret;
        }

        /**
         * Returns the cached wrapper if one exists. Otherwise it reads the shd element and, when
         * present, wraps it in a PatternFillView that is stored and returned by every later call.
         */
        @Override
        public final ShadingProperties getShading() {
            if (this.numbering != null) { return this.numbering; }

            ParagraphProperties4 pThis = source;
            Shading2 orig = pThis.getShd();
            if (orig == null) { return null; }
            else { return this.numbering = new PatternFillView(orig); }
        }

        /**
         * Wraps the pBdr element in a new BorderWrapper on every call with no caching, so two
         * calls return distinct objects over the same borders. Returns null when no border element
         * exists.
         */
        @Override
        public final  EdgeSet getFrameProperties() {
            ParagraphProperties4 pThis = source;
            ParagraphBorders orig = pThis.getPBdr();
            return orig == null ? null : new BorderWrapper(orig);
        }

        /**
         * Returns null in this class. TablePropertiesWrapper overrides it to expose run
         * properties, which is why it is not final.
         */
        @Override
        public TextBoxHolder getNumbering() { return null; }

        /**
         * Returns the string value of the pStyle element, or null when that element is absent.
         */
        @Override
        public final String getFontName() {
            ParagraphProperties4 pThis = source;
            StringValue2 value = pThis.getPStyle();
            return value == null ? null : value.getVal();
        }

        /**
         * Uses a two-level null check: a missing jc element or a missing value both yield null.
         * Otherwise the value's code goes through JustificationType.fromValue.
         */
        @Override
        public final FormatProperties.JustificationType getJustification() {
            FormatProperties.JustificationType ret = null;
            ParagraphProperties4 pThis = source;
            Justification value = pThis.getJc();
            if (value != null) {
                Justification3.JustificationValue value_val = value.getVal();
                if (value_val != null) {
                    ret = FormatProperties.JustificationType.fromValue(value_val.code);
                }
            }
            return ret;
        }

        /**
         * Reads the text-alignment element's value and maps its code through
         * VerticalAlignment.fromValue. The value type is written as unnamed.VerticalAlignment
         * because the VerticalAlignment member type inherited from FormatProperties would
         * otherwise shadow it inside this class.
         */
        @Override
        public final FormatProperties.VerticalAlignment getVerticalAlignment() {
            FormatProperties.VerticalAlignment ret = null;
            ParagraphProperties4 pThis = source;
            TextAlignment ta = pThis.getTextAlignment();
            if (ta != null) {
                unnamed.VerticalAlignment.VerticalAlignmentValue value = ta.getTextAlignment();
                if (value != null) {
                    ret = FormatProperties.VerticalAlignment.fromValue(value.code);
                }
            }
            return ret;
        }

        /**
         * Reads the kinsoku on/off element; the keepLines element is exposed through isRequired
         * instead. Like every on/off getter here, it returns null when the element is absent and
         * otherwise boxes its isVal flag, so a present element set to off gives FALSE, not null.
         */
        @Override
        public final Boolean isKeepLines() {
            ParagraphProperties4 pThis = source;
            OnOffValue keepLines = pThis.getKinsoku();
            return keepLines == null ? null : Boolean.valueOf((keepLines.isVal()));
        }

        /**
         * Reads the firstLine measure of the ind element as a Long. Returns null when the ind
         * element or its firstLine value is missing.
         */
        @Override
        public final Long getIndentLeft() {
            Long ret = null;
            ParagraphProperties4 pThis = source;
            Indentation value = pThis.getInd();
            if (value != null) {
                LongMeasure left = value.getFirstLine();
                if (left != null) {
                    ret = left.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the firstLineChars value of ind. It is typed RawElement rather than LongMeasure,
         * but both types expose getLongValue.
         */
        @Override
        public final Long getIndentRight() {
            Long ret = null;
            ParagraphProperties4 pThis = source;
            Indentation value = pThis.getInd();
            if (value != null) {
                RawElement right = value.getFirstLineChars();
                if (right != null) {
                    ret = right.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the hanging measure of the ind element.
         */
        @Override
        public final Long getIndentFirstLine() {
            Long ret = null;
            ParagraphProperties4 pThis = source;
            Indentation value = pThis.getInd();
            if (value != null) {
                LongMeasure firstLine = value.getHanging();
                if (firstLine != null) {
                    ret = firstLine.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the pageBreakBefore on/off element directly.
         */
        @Override
        public final Boolean isPageBreakBefore() {
            ParagraphProperties4 pThis = source;
            OnOffValue pb = pThis.getPageBreakBefore();
            return pb != null ? Boolean.valueOf((pb.isVal())) : null;
        }

        /**
         * Reads the overflowPunct on/off element; the widowControl element feeds
         * isContextualSpacing.
         */
        @Override
        public final Boolean isWidowControl() {
            ParagraphProperties4 pThis = source;
            OnOffValue ov = pThis.getOverflowPunct();
            return ov !=  null ? Boolean.valueOf((ov .isVal())) : null;
        }

        /**
         * Reads the topLinePunct element; the keepNext element is exposed by isPrinted.
         */
        @Override
        public final Boolean isKeepNext() {
            ParagraphProperties4 pThis = source;
            OnOffValue ov = pThis.getTopLinePunct();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }

        /**
         * Reads the widowControl element; the contextualSpacing element is exposed by isLocked.
         */
        @Override
        public final Boolean isContextualSpacing() {
            ParagraphProperties4 pThis = source;
            OnOffValue ov = pThis.getWidowControl();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }

        /**
         * Reads the wordWrap on/off element.
         */
        @Override
        public final Boolean isAutoSpaceDE() {
            ParagraphProperties4 pThis = source;
            OnOffValue ov = pThis.getWordWrap();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }

        /**
         * Reads the autoSpaceDE element; the autoSpaceDN element feeds isBidi.
         */
        @Override
        public final Boolean isAutoSpaceDN() {
            ParagraphProperties4 pThis = source;
            OnOffValue ov = pThis.getAutoSpaceDE();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }

        /**
         * Reads the autoSpaceDN element; the bidi element is exposed by isEnabled.
         */
        @Override
        public final Boolean isBidi() {
            ParagraphProperties4 pThis = source;
            OnOffValue ov = pThis.getAutoSpaceDN();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }

        /**
         * Reads the mirrorIndents element; the suppressAutoHyphens element feeds isAdjustRightInd.
         */
        @Override
        public final Boolean isSuppressAutoHyphens() {
            ParagraphProperties4 pThis = source;
            OnOffValue ov = pThis.getMirrorIndents();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }

        /**
         * Reads the outlineLvl element's val as a Long, returning null when either level is
         * missing; the ind leftChars value goes to getOutlineLevel.
         */
        @Override
        public final Long getSpacingBefore() {
            Long ret = null;
            ParagraphProperties4 pThis = source;
            IntegerAttributes ol = pThis.getOutlineLvl();
            if (ol != null) {
                RawElement v = ol.getVal();
                if (v != null) {
                    ret = v.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the suppressAutoHyphens on/off element.
         */
        @Override
        public final Boolean isAdjustRightInd() {
            ParagraphProperties4 pThis = source;
            OnOffValue ov = pThis.getSuppressAutoHyphens();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }

        /**
         * Reads the suppressLineNumbers element; the snapToGrid element feeds isVisible.
         */
        @Override
        public final Boolean isSnapToGrid() {
            ParagraphProperties4 pThis = source;
            OnOffValue ov = pThis.getSuppressLineNumbers();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }

        /**
         * Reads the textbox-tight-wrap value and maps its code through LineSpanMode.fromValue.
         * With the constructor's codes, 3 yields FIRSTANDLASTLINE.
         */
        @Override
        public final FormatProperties.LineSpanMode getLineSpanMode() {
            FormatProperties.LineSpanMode ret = null;
            ParagraphProperties4 pThis = source;
            TextboxTightWrap value = pThis.getTextboxTightWrap();
            if (value != null) {
                ParagraphBorderDisplay.ParagraphBorderDisplayValue value_val = value.getTextboxTightWrap();
                if (value_val != null) {
                    ret = FormatProperties.LineSpanMode.fromValue(value_val.code);
                }
            }
            return ret;
        }

        /**
         * Lazily wraps the framePr element in ParagraphSettings2 and caches it in frameProperties.
         * The tabs element itself is exposed by getCellMargins.
         */
        @Override
        public final TextWrap getTabs() {
            if (this.frameProperties != null) { return this.frameProperties; }

            ParagraphProperties4 pThis = source;
            FrameProperties value = pThis.getFramePr();
            if (value == null) { return null; }
            else { return this.frameProperties = new ParagraphSettings2(value); }
        }

        /**
         * Reads the suppressOverlap on/off element.
         */
        @Override
        public final Boolean isSuppressLineNumbers() {
            ParagraphProperties4 pThis = source;
            OnOffValue ov = pThis.getSuppressOverlap();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }

        /**
         * Reads the adjustRightInd on/off element.
         */
        @Override
        public final Boolean isSuppressOverlap() {
            ParagraphProperties4 pThis = source;
            OnOffValue ov = pThis.getAdjustRightInd();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }

        /**
         * Reads the hangingChars value of the ind element.
         */
        @Override
        public final Long getSpacingAfter() {
            Long ret = null;
            ParagraphProperties4 pThis = source;
            Indentation value = pThis.getInd();
            if (value != null) {
                RawElement sa = value.getHangingChars();
                if (sa != null) {
                    ret = sa.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the startChars value of ind; the spacing element's line value is exposed by
         * getLeftPadding.
         */
        @Override
        public final Long getLineSpacing() {
            Long ret = null;
            ParagraphProperties4 pThis = source;
            Indentation value = pThis.getInd();
            if (value != null) {
                RawElement ls = value.getStartChars();
                if (ls != null) {
                    ret = ls.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the start value of ind, which is typed IndentValueFallback.
         */
        @Override
        public final Long getHangingIndent() {
            Long ret = null;
            ParagraphProperties4  pThis = source;
            Indentation value = pThis.getInd();
            if (value != null) {
                IndentValueFallback hi = value.getStart();
                if (hi != null) {
                    ret = hi.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the spacing element's beforeAutospacing flag through getBooleanValue; the
         * afterAutospacing flag feeds isTableHeader.
         */
        @Override
        public final Boolean isAutoSpacing() {
            Boolean ret = null;
            ParagraphProperties4  pThis = source;
            ParagraphSpacing value = pThis.getSpacing();
            if (value != null) {
                OnOffFlag ba = value.getBeforeAutospacing();
                if (ba != null) {
                    ret = ba.getBooleanValue();
                }
            }
            return ret;
        }

        /**
         * Reads the leftChars value of ind.
         */
        @Override
        public final Long getOutlineLevel() {
            Long ret = null;
            ParagraphProperties4  pThis = source;
            Indentation value = pThis.getInd();
            if (value != null) {
                RawElement ol = value.getLeftChars();
                if (ol != null) {
                    ret = ol.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the left value of ind.
         */
        @Override
        public final Long getWidth() {
            Long ret = null;
            ParagraphProperties4  pThis = source;
            Indentation value = pThis.getInd();
            if (value != null) {
                IndentValueFallback w = value.getLeft();
                if (w != null) {
                    ret = w.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the endChars value of ind.
         */
        @Override
        public final Long getHeight() {
            Long ret = null;
            ParagraphProperties4  pThis = source;
            Indentation value = pThis.getInd();
            if (value != null) {
                RawElement h = value.getEndChars();
                if (h != null) {
                    ret = h.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the end value of ind.
         */
        @Override
        public final Long getMinHeight() {
            Long ret = null;
            ParagraphProperties4  pThis = source;
            Indentation value = pThis.getInd();
            if (value != null) {
                IndentValueFallback hr = value.getEnd();
                if (hr != null) {
                    ret = hr.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the rightChars value of ind.
         */
        @Override
        public final Long getMaxHeight() {
            Long ret = null;
            ParagraphProperties4  pThis = source;
            Indentation value = pThis.getInd();
            if (value != null) {
                RawElement mh = value.getRightChars();
                if (mh != null) {
                    ret = mh.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the right value of ind. Across the ind-based getters, each of firstLine,
         * firstLineChars, hanging, hangingChars, start, startChars, left, leftChars, end,
         * endChars, right and rightChars is read by exactly one getter.
         */
        @Override
        public final Long getColumnSpan() {
            Long ret = null;
            ParagraphProperties4  pThis = source;
            Indentation value = pThis.getInd();
            if (value != null) {
                IndentValueFallback cs = value.getRight();
                if (cs != null) {
                    ret = cs.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the beforeLines value of the spacing element.
         */
        @Override
        public final Long getRowSpan() {
            Long ret = null;
            ParagraphProperties4  pThis = source;
            ParagraphSpacing ps = pThis.getSpacing();
            if (ps != null) {
                RawElement bl = ps.getBeforeLines();
                if (bl != null) {
                    ret = bl.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the before measure of the spacing element.
         */
        @Override
        public final Long getGridCol() {
            Long ret = null;
            ParagraphProperties4 pThis = source;
            ParagraphSpacing value = pThis.getSpacing();
            if (value != null) {
                LongMeasure bef = value.getBefore();
                if (bef != null) {
                    ret = bef.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the spacing element's afterAutospacing flag through getBooleanValue.
         */
        @Override
        public final Boolean isTableHeader() {
            Boolean ret = null;
            ParagraphProperties4  pThis = source;
            ParagraphSpacing value = pThis.getSpacing();
            if (value != null) {
                OnOffFlag aa = value.getAfterAutospacing();
                if (aa != null) {
                    ret = aa.getBooleanValue();
                }
            }
            return ret;
        }

        /**
         * Reads the afterLines value of the spacing element.
         */
        @Override
        public final Long getTopPadding() {
            Long ret = null;
            ParagraphProperties4 pThis = source;
            ParagraphSpacing value = pThis.getSpacing();
            if (value != null) {
                RawElement al = value.getAfterLines();
                if (al != null) {
                    ret = al.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the after measure of the spacing element.
         */
        @Override
        public final Long getBottomPadding() {
            Long ret = null;
            ParagraphProperties4 pThis = source;
            ParagraphSpacing value = pThis.getSpacing();
            if (value != null) {
                LongMeasure a = value.getAfter();
                if (a != null) {
                    ret = a.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the spacing lineRule, typed as a HeightRule value, and converts its code through
         * LineSpacingRule.fromValue. With the codes registered in the constructor, 1 gives EXACT.
         */
        @Override
        public final FormatProperties.LineSpacingRule getLineSpacingRule() {
            FormatProperties.LineSpacingRule ret = null;
            ParagraphProperties4 pThis = source;
            ParagraphSpacing value = pThis.getSpacing();
            if (value != null) {
                HeightRule.HeightRuleValue hr = value.getLineRule();
                if (hr != null) {
                    ret = FormatProperties.LineSpacingRule.fromValue(hr.code);
                }
            }
            return ret;
        }

        /**
         * Reads the line value of the spacing element.
         */
        @Override
        public final Long getLeftPadding() {
            Long ret = null;
            ParagraphProperties4 pThis = source;
            ParagraphSpacing value = pThis.getSpacing();
            if (value != null) {
                IndentValueFallback l = value.getLine();
                if (l != null) {
                    ret = l.getLongValue();
                }
            }
            return ret;
        }

        /**
         * Reads the snapToGrid on/off element.
         */
        @Override
        public final Boolean isVisible() {
            ParagraphProperties4  pThis = source;
            OnOffValue ov = pThis.getSnapToGrid();
            return ov == null ? null : Boolean.valueOf((ov.isVal()));
        }

        /**
         * Walks three levels, numPr then ilvl then val, and returns null if any level is missing.
         */
        @Override
        public final Long getRightPadding() {
            Long ret = null;
            ParagraphProperties4  pThis = source;
            NumPr npr = pThis.getNumPr();
            if (npr != null) {
                IntegerAttributes ilvl = npr.getIlvl();
                if (ilvl != null) {
                    RawElement v = ilvl.getVal();
                    if (v != null) {
                        ret = v.getLongValue();
                    }
                }
            }
            return ret;
        }

        /**
         * Follows the same walk as getRightPadding but through numId, so the two getters share
         * numPr and differ only in the child they read.
         */
        @Override
        public final Long getSpacingPixels() {
            Long ret = null;
            ParagraphProperties4  pThis = source;
            NumPr npr = pThis.getNumPr();
            if (npr != null) {
                IntegerAttributes ni = npr.getNumId();
                if (ni != null) {
                    RawElement v = ni.getVal();
                    if (v != null) {
                        ret = v.getLongValue();
                    }
                }
            }
            return ret;
        }

        /**
         * Wraps the tabs element in a new WrappedItemArray on every call, with no caching, unlike
         * getShading and getTabs.
         */
        @Override
        public final TableGridHolder getCellMargins() {
            ParagraphProperties4  pThis = source;
            Tabs value = pThis.getTabs();
            return value == null ? null : new WrappedItemArray(value);
        }

        /**
         * Returns null here. The method is not final so TablePropertiesWrapper can return the
         * pPrChange record instead.
         */
        @Override
        public ShapeBase3 getFooter() {
            return null;
        }

        /**
         * Reads the bidi on/off element.
         */
        @Override
        public final Boolean isEnabled() {
            ParagraphProperties4  pThis = source;
            OnOffValue ov = pThis.getBidi();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }

        /**
         * Reads the contextualSpacing on/off element.
         */
        @Override
        public final Boolean isLocked() {
            ParagraphProperties4  pThis = source;
            OnOffValue ov = pThis.getContextualSpacing();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }

        /**
         * Reads the keepLines on/off element.
         */
        @Override
        public final Boolean isRequired() {
            ParagraphProperties4  pThis = source;
            OnOffValue ov = pThis.getKeepLines();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }

        /**
         * Reads the keepNext on/off element.
         */
        @Override
        public final Boolean isPrinted() {
            ParagraphProperties4 pThis = source;
            OnOffValue ov = pThis.getKeepNext();
            return ov != null ? Boolean.valueOf((ov.isVal())) : null;
        }
}
