/*
 * Builds label text from a style and lays it out as runs in front of a line. The text comes either
 * from per-level counters filled into a template or from a symbol mapping, followed by an optional
 * tab or space. layoutLine resolves the style from the context's tabStops, appends the text to the
 * shared text buffer and splits it into runs through TextSegmenter. It then flags right-to-left
 * runs in floating contexts, applies JustifyState's inline spacing and lays the runs end to end
 * from 0. Finally it shifts them by resolveSpacing's indent according to the style's level byte.
 * resolveSpacing writes cellMarginLeft and gutterWidth into the shared LayoutEnv, and layoutLine
 * sets its prevBreak.
 */
package unnamed;

import java.text.Bidi;

public final class TextLayoutEngine {
    protected LayoutEnv context = null;
    protected StyleResolver fontFace = null;
    protected DocumentTracker fontCache = null;
    protected JustifyState justifier = null;
    /**
     * Property sets in priority order for resolveSpacing: slot 0 holds node attributes, slot 1
     * style attributes and slot 2 tab-stop properties. Earlier slots win.
     */
    protected PropertySet2[] attributeStack = null;
    protected TextSegmenter lineWriter = null;
    protected PropertyResolver layoutSupport = null;

    /**
     * The style resolver comes from the document lock's header-footer store, and the segmenter is
     * built once, with this first context.
     */
    public TextLayoutEngine(LayoutEnv context) {
        fontCache = context.text.getLegacyModel();
        fontCache.init();
        this.context = context;
        fontFace = context.text.getDocumentLock().getHeaderFooterStore().styleResolver;
        justifier = new JustifyState();
        attributeStack = new PropertySet2[3];
        layoutSupport = new PropertyResolver(this.context.text);
        lineWriter = new TextSegmenter(context, layoutSupport);
    }

    /**
     * Each key is read from the first non-null set that has it, so the order of attrSets decides
     * precedence. Key 169 gives a percentage of pendingHeight for the left part, and key 168
     * supplies it directly when that percentage is 0. Key 171 gives a percentage of spaceAfter for
     * the margin; otherwise key 170 supplies the margin. E.g. key 168 = 18, key 171 = 200 and
     * spaceAfter 10 give margin 20 and a result of 38.
     */
    private float resolveSpacing(PropertySet2[] attrSets) {
        float margin = 0.0F;
        int idx = 0;
        int percent = 0;
        for (int pos = 0; pos < attrSets.length; pos++) {
            if (attrSets[pos] != null && attrSets[pos].has(169)) {
                percent = attrSets[pos].getInt(169, 0);
                break;
            }
        }

        float leftX = 0.0F;
        if (percent == 0) {
            for (int pos = 0; pos < attrSets.length; pos++) {
                if (attrSets[pos] != null && attrSets[pos].has(168)) {
                    leftX = attrSets[pos].getFloat(168, 0.0F);
                    break;
                }
            }

        } else {
            leftX = (float) (context.pendingHeight * percent * 0.01D);
        }
        int bgPercent = 0;
        for (int pos = 0; pos < attrSets.length; pos++) {
            if (attrSets[pos] != null && attrSets[pos].has(171)) {
                bgPercent = attrSets[pos].getInt(171, 0);
                break;
            }
        }

        if (bgPercent == 0 && percent >= 0) {
            while (idx < attrSets.length) {
                if (attrSets[idx] != null && attrSets[idx].has(170)) {
                    margin = attrSets[idx].getFloat(170, 0.0F);
                    break;
                }
                idx++;
            }
        } else if (leftX > 0.0F) {
            margin = (float) (context.spaceAfter * bgPercent * 0.01D);
        } else {
            margin = (float) (context.spaceAfter * bgPercent * 0.01D) - leftX;
        }
        context.cellMarginLeft = margin;
        context.gutterWidth = leftX;
        return leftX + margin;
    }

    /**
     * Returns null unless the template, its position bytes and the counters all exist. Positions
     * are 1-based and must be ascending, because tabIdx only moves forward on a match. At a listed
     * position, the character's value selects the level, and bold styles format with type 0
     * instead of the level's type code. A level outside the level count or the counters adds
     * nothing, and tab characters elsewhere in the template are dropped.
     */
    private static String buildDisplayText(DocumentTracker.Mark counters, StyleResolver styleResolver, StyleItem style) {
        String labelTemplate = style.getLabel();
        byte[] tabPositions = style.getData();
        StringBuffer textBuilder = new StringBuffer();
        String displayText = null;
        if (labelTemplate != null && tabPositions != null && counters.counts != null) {
            int templateLen = labelTemplate.length();
            int tabIdx = 0;
            for (int pos = 0; pos < templateLen; pos++) {
                // Listed positions hold level placeholders that are replaced by formatted counters
                if (tabIdx < tabPositions.length && pos == tabPositions[tabIdx]-1) {
                    tabIdx++;
                    char charValue = labelTemplate.charAt(pos);
                    if (charValue < styleResolver.getLevelCount() && charValue < counters.counts.length) {
                        StyleItem level = styleResolver.getStyle(charValue);
                        int valueRef = counters.counts[charValue];
                        StringBuffer pendingText = new StringBuffer();
                        if (style.isBold()) {
                            NumberFormats.format(valueRef, 0, pendingText);
                        } else {
                            NumberFormats.format(valueRef, level.getTypeCode(), pendingText);
                        }
                        textBuilder.append(pendingText);
                    }
                } else if (labelTemplate.charAt(pos) != '\t') {
                    textBuilder.append(labelTemplate.charAt(pos));
                }
            }
            displayText = textBuilder.toString();
        }
        return displayText;
    }

    /**
     * Moves every run by dx horizontally, keeping their spacing relative to each other.
     */
    private static void shiftAll(CircularList<TextRun4> model, float dx) {
        CircularList.Cursor2<TextRun4> cur = model.iterator();
        while (!cur.isEnd()) {
            cur.next().offset(dx, 0.0F);
        }
    }

    private void writeChars(CircularList<TextRun4> target, char[] text, int startIdx, PropertySet2 pendingAttributes) {
        lineWriter.segmentText(target, text, startIdx, pendingAttributes);
    }

    /**
     * Only the context, the property resolver and the tracker are rebound; fontFace and lineWriter
     * keep what the constructor gave them.
     */
    public final void setContext(LayoutEnv lfc) {
        context = lfc;
        layoutSupport.setContext(context.text);
        fontCache = context.text.getLegacyModel();
        fontCache.init();
    }

    /**
     * Clears the helpers and drops their references, so the engine must not be used after this
     * call.
     */
    public final void dispose() {
        if (lineWriter != null) {
            lineWriter.dispose();
            lineWriter = null;
        }
        if (attributeStack != null) {
            attributeStack[0] = attributeStack[1] = attributeStack[2] = null;
            attributeStack = null;
        }
        if (layoutSupport != null) {
            layoutSupport.dispose();
            layoutSupport = null;
        }
        if (justifier != null) {
            justifier.dispose();
            justifier = null;
        }
        context = null;
        fontFace = null;
    }

    /**
     * Does nothing unless tabStops holds key 195 and the resolver both knows and selects that
     * style. Key 195 supplies the depth, and key 194 the style id, default 0. The label runs are
     * written into tabModel.
     */
    public final void layoutLine(CircularList<TextRun4> tabModel) {
        DocumentTracker.Mark tabMark;
        if (context.tabStops.has(195)) {
            int depth = context.tabStops.getInt(195);
            int styleId = context.tabStops.getInt(194, 0);
            if (fontFace.hasStyle(depth, styleId)) {
                fontCache.scanTo(context.endOffset);
                tabMark = fontCache.getOrCreateMark(depth, styleId, context.startOffset);
            } else {
                tabMark = null;
            }
        } else {
            tabMark = null;
        }
        if (tabMark != null && fontFace.select(tabMark.styleId, tabMark.depth)) {
            StyleItem currentStyle = fontFace.getCurrentStyle();
            StyleResolver tracker = fontFace;
            // When the style's key 18 flag is set, no text is added, but any runs already in
            // tabModel are still spaced, linked and shifted below.
            if (!currentStyle.getValueB().getBoolean(18, false)) {
                PropertyBuilder builder = context.pendingTabs.copy();
                builder.putAll(currentStyle.getValueB());
                builder.setBoolean(18, false);
                PropertySet2 pendingAttributes = builder.build();
                String displayText;
                // Type code 23 turns each label character into one code point chosen by font name
                // and character. Characters whose high byte is 0xF0 are first reduced to their low
                // byte. Any unlisted character or font gives 9679, so the text keeps the label's
                // length.
                if (currentStyle.getTypeCode() == 23) {
                    int symType = currentStyle.getValueB().getInt(33, -1);
                    String baseFont = pendingAttributes.getString(3, "");
                    String code = currentStyle.getLabel();
                    char[] updated = new char[code.length()];
                    int codeLen = code.length();
                    // Map symbol-font characters to Unicode bullet glyphs
                    for (int s = 0; s < codeLen; s++) {
                        if ('\u00f0' == (char) (code.charAt(s) >> 8)) {
                            updated[s] = (char) (code.charAt(s) & 0xff);
                        } else {
                            updated[s] = code.charAt(s);
                        }
                        char outCh = updated[s];
                        int pictureCode;
                        if (baseFont.equals("Webdings")) {
                            switch (outCh) {
                                case 'l': // 'l'
                                    pictureCode = 8857;
                                    break;

                                default:
                                    pictureCode = 9679;
                                    break;
                            }
                        } else if (baseFont.equals("CommercialPi BT")) {
                            switch (outCh) {
                                case 38: // '&'
                                    pictureCode = 9679;
                                    break;

                                default:
                                    pictureCode = 9679;
                                    break;
                            }
                        } else if (baseFont.equals("Wingdings")) {
                            switch (outCh) {
                                case 117: // 'u'
                                    pictureCode = 9670;
                                    break;

                                case 110: // 'n'
                                    pictureCode = 9632;
                                    break;

                                default:
                                    pictureCode = 9679;
                                    break;

                                case 178: // '²'
                                    pictureCode = 9671;
                                    break;

                                case 252: // 'ü'
                                    pictureCode = 8730;
                                    break;
                            }
                        } else {
                            pictureCode = 9679;
                        }
                        updated[s] = (char) pictureCode;
                    }

                    displayText = new String(updated);
                } else {
                    displayText = buildDisplayText(tabMark, tracker, currentStyle);
                }
                String tabText;
                switch (currentStyle.getShortCode()) {
                    case 0: // '\0'
                        tabText = "\t";
                        break;

                    case 1: // '\001'
                        tabText = " ";
                        break;

                    case 2: // '\002'
                    default:
                        tabText = null;
                        break;
                }
                if (displayText != null && displayText.length() > 0) {
                    // The start index is taken before the append, in the buffer's offset positions
                    // (0x40000000 up), so the new runs index the text just added to the shared buffer.
                    int clusterStart = context.document.textBuffer.getOffsetLength();
                    context.document.textBuffer.append(displayText);
                    writeChars(tabModel, displayText.toCharArray(), clusterStart, pendingAttributes);
                }
                if (tabText != null && tabText.length() > 0) {
                    int clusterStart = context.document.textBuffer.getOffsetLength();
                    context.document.textBuffer.append(tabText);
                    writeChars(tabModel, tabText.toCharArray(), clusterStart, pendingAttributes);
                    // The run holding a trailing tab is marked empty; the space added by short
                    // code 1 is not.
                    if (currentStyle.getShortCode() == 0) {
                        tabModel.last().setEmpty();
                    }
                }
                // In floating contexts, a run is flagged as wrapped when its first character has
                // an odd level under java.text.Bidi with a right-to-left base direction (flag 1).
                // Indices are taken relative to the first run's start.
                if (context.isFloating && !tabModel.isEmpty()) {
                    StringBuffer labelText = new StringBuffer();
                    if (displayText != null && displayText.length() > 0) {
                        labelText.append(displayText);
                    }
                    if (tabText != null && tabText.length() > 0) {
                        labelText.append(tabText);
                    }
                    Bidi bidi = new Bidi(labelText.toString(), 1);
                    CircularList.Cursor2<TextRun4> cursor = tabModel.iterator();
                    int startOffset = cursor.value().getStartIndex();
                    while (!cursor.isEnd()) {
                        TextRun4 tab = cursor.next();
                        tab.setWrapped(bidi.getLevelAt(tab.getStartIndex() - startOffset) % 2 == 1);
                    }
                }
            }
            float advance = 0.0F;
            // Inline spacing may widen runs, so positions are recomputed afterwards: runs are laid
            // end to end from x 0, and advance ends as the label's total width.
            if (!tabModel.isEmpty()) {
                CircularList.Cursor2<TextRun4> cursor = tabModel.iterator();
                while (!cursor.isEnd()) {
                    TextRun4 tab = cursor.next();
                    justifier.applyInlineSpacing(tab, context);
                    tab.setUnderlined(true);
                }
                cursor.resetToFirst();
                advance = 0.0F;
                while (!cursor.isEnd()) {
                    TextRun4 tab = cursor.next();
                    tab.offsetTo(advance, 0.0F);
                    advance = tab.getRight();
                }
            }
            RunLinker.linkRuns(tabModel);
            PropertySet2 styleAttrs = currentStyle.getValueA();
            context.prevBreak = (RangeTable) styleAttrs.getObject(196);
            // Slot 0 is cleared first, so a missing currentNode cannot leave the attributes of an
            // earlier line in place.
            attributeStack[0] = null;
            if (context.currentNode != null) {
                attributeStack[0] = context.currentNode.getAttrs();
            }
            attributeStack[1] = styleAttrs;
            attributeStack[2] = context.tabStops.toPropertySet();
            float indent = resolveSpacing(attributeStack);
            // The level byte aligns the label on the indent: 0 puts its left edge there, 2 its
            // right edge and 1 its centre, and other values leave the runs where they were laid.
            // With indent 36 and width 12, the left edge lands at 36, 24 or 30.
            switch (currentStyle.getLevelByte()) {
                case 0: // '\0'
                    shiftAll(tabModel, indent);
                    break;

                case 2: // '\002'
                    shiftAll(tabModel, indent - advance);
                    break;

                case 1: // '\001'
                    shiftAll(tabModel, indent - advance / 2.0F);
                    break;
            }
        }
    }
}
