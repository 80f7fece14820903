/*
 * Splits document text into styled TextRun4 runs for layout. classifyChar groups consecutive
 * characters whose class bits match exactly, and gives control characters and kinsoku-restricted
 * characters runs of their own. fillPending walks the document from the cursor in context
 * (lastLineEnd, a text position, and endCacheIndex, its converted index) through RunCache, which
 * holds the current run's attributes and a window of at most 128 characters. It also skips or lays
 * out fields marked by characters 19 to 21. Runs are queued in pending and handed out one at a
 * time by nextResult, while segmentText applies the same grouping to a caller's array without
 * reading or moving the cursor.
 */
package unnamed;

import java.util.ArrayList;

public final class TextSegmenter
{
    protected TextLayoutHelper styler;
    protected KinsokuChecker charClassifier;
    protected PropertyResolver styleSource;
    /**
     * Shared cursor and settings: lastLineEnd and endCacheIndex are read and advanced here,
     * range.end bounds the walk, and view supplies the layout mode and view type.
     */
    protected LayoutEnv context;
    protected FieldLayouter shapeResolver;
    protected RunCache runCache;
    protected BidiResolver scriptClassifier;
    /**
     * Reused holder that scriptClassifier.classify fills for each character; its category selects
     * which flags classifyChar adds.
     */
    protected BidiResolver.CharInfo scriptState;
    public TextSegmenter(LayoutEnv env, PropertyResolver styleSrc)
    {
        styleSource = null;
        runCache = null;

        context = null;
        styler = null;
        pending = null;

        shapeResolver = null;
        charClassifier = null;
        scriptClassifier = null;
        scriptState = new BidiResolver.CharInfo();
        flags = new int[1];
        span = new Span();
        context = env;
        runCache = new RunCache((byte)0);
        styleSource = styleSrc;
        pending = new ArrayList<>();
        shapeResolver = new FieldLayouter(context);
        charClassifier = context.editor.getPageSetupHelper();
        styler = new TextLayoutHelper(context);
        scriptClassifier = BidiResolver.getInstance();
        // The pool is static, so building a segmenter replaces it and drops entries pooled by any
        // other instance.
        PendingEntry.pool = new ArrayList<>();
    }

    // Returns the advance in the upper bits and a stop flag in bit 0.
    private int classifyChar(int aint[], char c, int i)
    {
        // j is 1 (advance 0, stop), 2 (advance 1, continue) or 3 (advance 1, stop); aint[0]
        // carries the class of the run being built, 0 meaning empty, and i is passed through to
        // the kinsoku checks.
        int j = 1;
        int k;
        // Control and space characters get a fixed class other than 1; every other character keeps
        // k = 1 and is refined below from script and kinsoku data.
        switch(c)
        {
        default:
            k = 1;
            break;

        case 32: // ' '
        case 12288:
            k = 2;
            break;

        case 9: // '\t'
            k = 3;
            break;

        case 10: // '\n'
        case 11: // '\013'
            k = 4;
            break;

        case 7: // '\007'
        case 13: // '\r'
            k = 5;
            break;

        case 12: // '\f'
        case 14: // '\016'
            k = 6;
            break;

        case 2: // '\002'
        case 3: // '\003'
        case 4: // '\004'
            k = 2;
            break;

        case 1: // '\001'
            k = 8;
            break;

        case 5: // '\005'
            k = 11;
            break;

        case 8: // '\b'
            k = 9;
            break;

        case 8206: 
        case 8207: 
        case 8234: 
        case 8235: 
        case 8236: 
        case 8237: 
        case 8238: 
            k = 12;
            break;
        }
        // A special character is taken only into an empty run and stops it at once, so it always
        // forms a one-character run; in a non-empty run it returns 1, ending the run before it
        // without consuming it.
        if(k !=1)
        {
            if(k ==2 && c ==12288)
                k = BitFields.setFlag(k, 6, true);
            if(aint[0] ==0)
            {
                aint[0] = k;
                j = 3;
            }
        } else
        {
            int l = k;
            scriptClassifier.classify(scriptState, c);
            // Two ordinary characters share a run only when these bits match exactly; for example,
            // within category 1 a lowercase letter gets flag 19 and an uppercase one does not, so
            // they land in different runs.
            switch(scriptState.category)
            {
            case 5: // '\005'
                if(scriptClassifier.isInRtlRange(c))
                {
                    l = BitFields.setFlag(l, 26, true);
                    if(BidiResolver.isRightToLeft(c))
                        l = BitFields.setFlag(l, 27, true);
                }
                break;

            case 1: // '\001'
                // Only the first matching test applies, so a digit never also gets flag 28 here.
                if(BidiResolver.isAsciiDigit(c))
                    l = BitFields.setFlag(l, 12, true);
                else
                if(Character.isLowerCase(c))
                    l = BitFields.setFlag(l, 19, true);
                else
                if(BidiResolver.isMirrored(c))
                    l = BitFields.setFlag(l, 28, true);
                break;

            case 2: // '\002'
                l = BitFields.setFlag(l, 6, true);
                break;

            default:
                if(BidiResolver.isMirrored(c))
                    l = BitFields.setFlag(l, 28, true);
                break;
            }
            // flag stays true only for characters without kinsoku restrictions; a restricted
            // character never joins an existing run, and when it starts one it ends it
            // immediately.
            boolean flag = true;
            if(charClassifier.isAllProhibited(c))
            {
                l = BitFields.setFlag(l, 5, true);
                flag = false;
                if(charClassifier.isEndOfLineChar(c))
                {
                    l = BitFields.setFlag(l, 20, true);
                } else
                if(charClassifier.isStartOfLineChar(c))
                {
                    l = BitFields.setFlag(l, 21, true);
                }
            }
            // Left and right prohibition are exclusive here: a left-prohibited character is not
            // tested for the right case.
            if(charClassifier.isLeftProhibited(c, i))
            {
                l = BitFields.setFlag(l, 7, true);
                flag = false;
            } else
            if(charClassifier.isRightProhibited(c, i))
            {
                l = BitFields.setFlag(l, 8, true);
                flag = false;
            }
            // Worked case: with flags[0] = 0 the first character is stored and returns 2; a next
            // character with the same l returns 2 and extends the run, while a different l returns
            // 1 and is left for the next run.
            if(aint[0] ==0)
            {
                aint[0] = l;
                j = flag ? 2 : 3;
            } else
            if(l ==aint[0] && flag)
            {
                aint[0] = l;
                j = 2;
            }
        }
        return j;
    }

    /**
     * Builds runs from the cursor and appends each, with the cursor state reached after it, to
     * pending. It keeps looping past space-like and end-punctuation runs, so the queue ends with
     * one ordinary run, or stops as soon as no run is produced. flag enables the layout-mode
     * space-like rules, and propertymap reaches RunCache whenever it reloads a line.
     */
    private void fillPending(boolean flag, PropertySet2 propertymap)
    {
        TextRun4 textrun;
        do
        {
            textrun = null;
            if(context.lastLineEnd < context.range.end)
            {
                // Positions at or above 0x40000000 are read through the range table.
                if(context.endCacheIndex >= 0x40000000)
                {
                    // The scan below advances only endCacheIndex; lastLineEnd stays put until the
                    // field's end is reached.
                    runCache.loadRunChars(context.lastLineEnd, context.endCacheIndex, propertymap);
                    flags[0] = 0;
                    textrun = ElementPools.obtainSpan();
                    textrun.setStartIndex(context.endCacheIndex);
                    int i = runCache.runStyle.getOffset();
                    runCache.runStyle.getAnchor();
                    // The scan also ends at the window's last index, so one pass never reads past
                    // the 128 buffered characters.
                    for(int j2 = context.endCacheIndex; j2 <= runCache.bufferRange[1]; j2++)
                    {
                        char c1 = runCache.textBuffer[j2 - runCache.bufferRange[0]];
                        int k1 = classifyChar(flags, c1, i);
                        context.endCacheIndex += k1 >> 1;
                        if((k1 & 1) ==1)
                            break;
                    }

                    textrun.flags = flags[0];
                    // Once the scan passes the field's last index, the run is clipped to
                    // queryRange[1], lastLineEnd jumps to the field end and endCacheIndex is
                    // recomputed from it.
                    if(context.endCacheIndex > runCache.queryRange[1])
                    {
                        textrun.setEndIndex(runCache.queryRange[1]);
                        context.lastLineEnd = runCache.runSpan.field.getEnd();
                        context.endCacheIndex = LayoutDocument.convertPosition(context.lastLineEnd, context.text);
                    } else
                    {
                        // End indices are inclusive: a scan from 500 that consumed 3 characters
                        // leaves endCacheIndex at 503 and the run at 500..502.
                        textrun.setEndIndex(context.endCacheIndex - 1);
                    }
                } else
                {
                    runCache.loadChars(context.lastLineEnd, context.endCacheIndex, propertymap);
                    // pendingRun is left by an earlier pass that stopped after a shape field's
                    // separator; when the cursor sits exactly one past that separator, the text up
                    // to the field end becomes a single run of type 8.
                    if(runCache.pendingRun != null)
                    {
                        FieldLayer.FieldRange fieldrange = runCache.pendingRun;
                        runCache.pendingRun = null;
                        if(fieldrange.separate.getOffset() +1 ==context.lastLineEnd)
                        {
                            textrun = ElementPools.obtainSpan();
                            textrun.setRunType(8);
                            textrun.setStartIndex(context.endCacheIndex);
                            textrun.setEndIndex(LayoutDocument.convertPosition(fieldrange.end.getOffset() -1, context.text));
                            context.lastLineEnd = fieldrange.end.getOffset();
                            context.endCacheIndex = LayoutDocument.convertPosition(context.lastLineEnd, context.text);
                        }
                    }
                    if(textrun ==null)
                    {
                        textrun = ElementPools.obtainSpan();
                        flags[0] = 0;
                        // span records the text positions consumed by this run, starting empty at
                        // lastLineEnd and growing in step with it.
                        span.set(context.lastLineEnd, context.lastLineEnd);
                        int j = runCache.runStyle.getOffset();
                        runCache.runStyle.getAnchor();
                        for(int k2 = context.endCacheIndex; k2 <= runCache.bufferRange[1]; k2++)
                        {
                            char c2 = runCache.textBuffer[k2 - runCache.bufferRange[0]];
                            boolean flag3 = false;
                            // Characters 19 to 21 count as field markers only when attribute 28 is
                            // true for the current line; otherwise they are classified like any
                            // other character.
                            if(c2 >= '\023' && c2 <= '\025' && runCache.attributes.getBoolean(28, false))
                            {
                                FieldLayer.FieldRange fieldrange1 = context.text.getCommentModel().findFieldAt(context.lastLineEnd);
                                // With no entry in the comment model, everything up to the
                                // matching character 21 becomes one space-like run: l6 is the
                                // nesting depth and i1 the closers seen. For 19 x 19 y 21 z 21 the
                                // inner 19 raises l6 to 2, and the second 21 makes i1 2, ending
                                // the skip just after it.
                                if(fieldrange1 ==null)
                                {
                                    int l6 = 1;
                                    int i1 = 0;
                                    context.lastLineEnd++;
                                    label0:
                                    while(context.lastLineEnd < context.range.end)
                                    {
                                        // Text is read one document run at a time because
                                        // attribute 28 is looked up per run.
                                        Run run1 = context.text.getColumnModel().runAt2(context.lastLineEnd);
                                        int i7 = run1.getRange().end;
                                        char ac2[] = new char[i7 - context.lastLineEnd];
                                        context.text.readChars(context.lastLineEnd, i7, ac2, 0);
                                        for(int i2 = 0; i2 < ac2.length; i2++)
                                        {
                                            char c4 = ac2[i2];
                                            context.lastLineEnd++;
                                            if(c4 == '\025')
                                            {
                                                // Because of the &&, i1 is incremented only for
                                                // closers whose run has attribute 28, so other 21
                                                // characters do not close the field.
                                                if(styleSource.computeNodeProperties(run1).getBoolean(28, false) && l6 ==++i1)
                                                    break label0;
                                                continue;
                                            }
                                            if(c4 == '\023' && styleSource.computeNodeProperties(run1).getBoolean(28, false))
                                                l6++;
                                        }

                                    }

                                    span.end = context.lastLineEnd;
                                    textrun.setSpaceLike(true);
                                } else
                                {
                                    // A known field is handled only while the run is still empty;
                                    // if text was already collected, the marker ends the run
                                    // unconsumed and is handled on the next pass.
                                    switch(c2)
                                    {
                                    case 19: // '\023'
                                        if(span.end <= span.start)
                                        {
                                            // layoutField's result picks where to continue: the
                                            // first flag skips one character, the second flag
                                            // moves endCacheIndex to the range start, a shape
                                            // field resumes after its separator and is remembered
                                            // in pendingRun, another field with a range resumes at
                                            // the range start, and one without a range is skipped
                                            // whole.
                                            RangeState rangestate = shapeResolver.layoutField(fieldrange1);
                                            context.endCacheIndex = -1;
                                            if(rangestate.isFirstFlag())
                                                context.lastLineEnd++;
                                            else
                                            if(rangestate.hasRange())
                                            {
                                                if(rangestate.isSecondFlag())
                                                    context.endCacheIndex = rangestate.getRange().start;
                                                else
                                                if(fieldrange1.begin.fieldType ==FieldType.FieldShape.getCode())
                                                {
                                                    context.lastLineEnd = fieldrange1.separate.getOffset() +1;
                                                    runCache.pendingRun = fieldrange1;
                                                } else
                                                {
                                                    context.lastLineEnd = rangestate.getRange().start;
                                                }
                                            } else
                                            {
                                                context.lastLineEnd = fieldrange1.end.getOffset() +1;
                                            }
                                            // When endCacheIndex was set from the layout result,
                                            // lastLineEnd is left unchanged and the run covers the
                                            // field only up to one past its separator.
                                            if(context.endCacheIndex ==-1)
                                                span.end = context.lastLineEnd;
                                            else
                                                span.end = fieldrange1.separate.getOffset() +1;
                                            textrun.setSpaceLike(true);
                                        }
                                        break;

                                    case 20: // '\024'
                                        if(span.end <= span.start)
                                        {
                                            // A separator skips to one past the field end, and the
                                            // run gets flag 9.
                                            context.lastLineEnd = fieldrange1.end.getOffset() +1;
                                            span.end = context.lastLineEnd;
                                            textrun.flags |= BitFields.setFlag(textrun.flags, 9, true);
                                        }
                                        break;

                                    case 21: // '\025'
                                        if(span.end <= span.start)
                                        {
                                            context.lastLineEnd++;
                                            span.end = context.lastLineEnd;
                                            textrun.flags |= BitFields.setFlag(textrun.flags, 9, true);
                                        }
                                        break;
                                    }
                                }
                                // Any field marker ends the scan, whether or not it was consumed.
                                flag3 = true;
                            }
                            if(flag3)
                                break;
                            int l1 = classifyChar(flags, c2, j);
                            context.lastLineEnd += l1 >> 1;
                            span.end += l1 >> 1;
                            // Reaching the end of the layout range also stops the scan.
                            if((l1 & 1) ==1 || context.lastLineEnd >= context.range.end)
                                break;
                        }

                        // endCacheIndex is resynced from lastLineEnd only while it is below
                        // 0x40000000; an index at or above it is kept for the next pass.
                        if(context.endCacheIndex < 0x40000000 && span.end > span.start)
                            context.endCacheIndex = LayoutDocument.convertPosition(context.lastLineEnd, context.text);
                        if(span.end > span.start)
                        {
                            int j1 = runCache.line.position();
                            // The start index is the line position's converted index plus
                            // span.start's offset from lineRange.start; with lineRange.start 40, a
                            // converted position of 1040 and span 45..48, the run is 1045..1047.
                            textrun.setStartIndex(LayoutDocument.convertPosition(j1, context.text) +(span.start - runCache.lineRange.start));
                            textrun.setEndIndex(textrun.getStartIndex() +span.end - span.start -1);
                            textrun.flags |= flags[0];
                            if(context.text.getCommentModel().findFieldAt(j1) !=null)
                                textrun.setShaded(true);
                            if(textrun.getStartIndex() >= 0)
                            {
                                // The flow state restarts at the run start when the line's
                                // vertical setting differs from the run's wrapped bit or the run
                                // has type 12; the wrapped bit is then taken from isRtl at that
                                // position.
                                if(runCache.vertical !=textrun.isWrapped() || textrun.getRunType() ==12)
                                    context.flowState.init(LayoutDocument.getStartPosition(textrun.getStartIndex(), context.text));
                                if(context.flowState.isReady())
                                {
                                    int k3 = LayoutDocument.getStartPosition(textrun.getStartIndex(), context.text);
                                    LayoutDocument.getEndPosition(textrun.getEndIndex(), context.text);
                                    context.flowState.moveTo(k3);
                                    textrun.setWrapped(context.flowState.isRtl());
                                }
                            } else
                            {
                                // A run with a negative start index is not queued; it goes back to
                                // the pool and this pass yields nothing.
                                ElementPools.recycleElement(textrun);
                                textrun = null;
                            }
                        } else
                        {
                            textrun = null;
                        }
                    }
                }
            }
            // A field skip can carry lastLineEnd beyond the range; clamping it and setting
            // endCacheIndex to -1 makes nextResult report the end.
            if(context.lastLineEnd > context.range.end)
            {
                context.lastLineEnd = context.range.end;
                context.endCacheIndex = -1;
            }
            if(textrun != null)
            {
                // k is the run's offset in textBuffer and i4 its inclusive length; for a run
                // 300..302 with bufferRange[0] at 290, k is 10 and i4 is 3.
                int k = textrun.getStartIndex() - runCache.bufferRange[0];
                int i4 = (textrun.getEndIndex() - textrun.getStartIndex()) +1;
                PropertySet2 propertymap1 = runCache.attributes.toMap();
                if(flag)
                {
                    // When flag is set, properties 46 and 45 make the run space-like only in these
                    // layout-mode and view-type combinations, which also keeps the loop going past
                    // it.
                    if(propertymap1.contains(46) && (3 ==context.view.getLayoutMode() || 2 ==context.view.getLayoutMode() && 0 ==context.view.getViewType()))
                        textrun.setSpaceLike(true);
                    if(propertymap1.contains(45) && (1 ==context.view.getLayoutMode() || 0 ==context.view.getLayoutMode() && 0 ==context.view.getViewType()))
                        textrun.setSpaceLike(true);
                }
                styler.layoutTextWithStyle(textrun, runCache.attributes.toMap(), runCache.textBuffer, k, i4, runCache.runStyle, runCache.styles);
                // For type 5 runs, the kerned bit records whether the current line position is the
                // last position of its paragraph.
                if(textrun.getRunType() ==5)
                {
                    ParagraphList2 paragraphlist = context.text.getLineModel();
                    int l2 = runCache.line.position();
                    ParagraphCollection.ParagraphCursor paragraphcursor = paragraphlist.paragraphAt(l2);
                    textrun.setKerned(paragraphlist.rangeEnd(paragraphcursor) -1 ==l2);
                }
                // start and end save the cursor after this run so that nextResult can restore it
                // when the run is returned.
                int j5 = PendingEntry.pool.size();
                PendingEntry pendingentry = j5 <= 0 ? new PendingEntry() : PendingEntry.pool.remove(j5 -1);
                pendingentry.start = context.lastLineEnd;
                pendingentry.end = context.endCacheIndex;
                pendingentry.result = textrun;
                pending.add(pendingentry);
            }
        } while(textrun != null && (textrun.isSpaceLike() || textrun.isEndPunct()));
    }

    /**
     * Returns the next run at the cursor, or null at the range end or when no run can be built.
     * The queue is used only while its head starts at the current endCacheIndex; otherwise it is
     * discarded and rebuilt, so the cursor may be moved between calls. When the returned entry was
     * the last one queued, fillPending runs from its end state first, refilling the lookahead that
     * peekPending reads.
     */
    public final TextRun4 nextResult(boolean flag, PropertySet2 propertymap)
    {
        if(context.lastLineEnd >= context.range.end)
        {
            context.lastLineEnd = context.range.end;
            context.endCacheIndex = -1;
            PendingEntry.recycleAll(pending);
            return null;
        }
        int i = context.endCacheIndex;
        if(pending.size() ==0)
        {
            fillPending(flag, propertymap);
            if(pending.size() ==0)
                return null;
        }
        PendingEntry pendingentry = pending.remove(0);
        if(pendingentry.result.getStartIndex() !=i)
        {
            PendingEntry.recycleAll(pending);
            fillPending(flag, propertymap);
            if(pending.size() ==0)
                return null;
            pendingentry = pending.remove(0);
        }
        if(pending.size() ==0)
        {
            context.lastLineEnd = pendingentry.start;
            context.endCacheIndex = pendingentry.end;
            fillPending(flag, propertymap);
        }
        // Restored after the lookahead fill, which moved the cursor further, so the cursor ends
        // just after the returned run.
        context.lastLineEnd = pendingentry.start;
        context.endCacheIndex = pendingentry.end;
        TextRun4 textrun = pendingentry.result;
        // Only the entry returns to the pool; its run is handed to the caller and is not released
        // here.
        PendingEntry.recycle(pendingentry);
        return textrun;
    }

    /**
     * Splits ac into runs with the same grouping as classifyChar, numbering them from base index
     * i, and appends them to itemlist. The cache is cleared first, so runStyle comes from
     * propertymap alone.
     */
    public final void segmentText(CircularList<TextRun4> itemlist, char ac[], int i, PropertySet2 propertymap)
    {
        int j = ac.length;
        runCache.clear();
        runCache.runStyle = styler.buildCharStyle(propertymap, runCache.styles);
        int k = runCache.runStyle.getOffset();
        runCache.runStyle.getAnchor();
        for(int l = 0; l < j;)
        {
            flags[0] = 0;
            int i1 = l;
            for(int j1 = l; j1 < j; j1++)
            {
                int k1 = classifyChar(flags, ac[j1], k);
                i1 += k1 >> 1;
                if((k1 & 1) ==1)
                    break;
            }

            // Each pass consumes at least its first character, because flags[0] starts at 0 and
            // classifyChar always takes a character into an empty run; the loop therefore always
            // advances, and an empty array yields no runs.
            if(i1 > l)
            {
                TextRun4 textrun = ElementPools.obtainSpan();
                textrun.setStartIndex(l + i);
                // Example: with i = 100, characters 3 up to but not including 6 become indices
                // 103..105.
                textrun.setEndIndex((i1 - 1) + i);
                textrun.flags = flags[0];
                styler.layoutTextWithStyle(textrun, propertymap, ac, l, i1 - l, runCache.runStyle, runCache.styles);
                itemlist.addLast(textrun);
            }
            l = i1;
        }

    }

    /**
     * Cached text and queued runs refer to the old environment's positions, so both are dropped
     * along with the rebind.
     */
    public final void setContext(LayoutEnv layoutenv)
    {
        context = layoutenv;
        shapeResolver.env = layoutenv;
        clearCache();
    }

    /**
     * Leaves the queue unchanged and returns the first queued run that is not space-like, or null.
     */
    public final TextRun4 peekPending()
    {
        if(pending.size() >0)
        {
            for(int i = 0; i < pending.size(); i++)
            {
                TextRun4 textrun = pending.get(i).result;
                if(!textrun.isSpaceLike())
                    return textrun;
            }

        }
        return null;
    }

    /**
     * Queued entries go back to the pool with their run references cleared; the runs themselves
     * are not disposed.
     */
    public final void clearCache()
    {
        runCache.clear();
        PendingEntry.recycleAll(pending);
    }

    /**
     * Afterwards the segmenter cannot be used, since runCache, pending and context are null;
     * unlike clearCache, queued runs are disposed.
     */
    public final void dispose()
    {
        styleSource = null;
        if(shapeResolver !=null)
        {
            FieldLayouter fieldlayouter = shapeResolver;
            fieldlayouter.env = null;
            fieldlayouter.fallbackResult = null;
            shapeResolver = null;
        }
        if(styler !=null)
        {
            styler.dispose();
            styler = null;
        }
        // The pool is static, so disposing one instance empties it for all of them.
        if(PendingEntry.pool !=null)
        {
            int i = PendingEntry.pool.size();
            for(int i0 = 0; i0 < i; i0++)
                PendingEntry.pool.get(i0).disposeResult();

            PendingEntry.pool.clear();
            PendingEntry.pool = new ArrayList<>();
        }
        if(pending !=null)
        {
            int j = pending.size();
            for(int j0 = 0; j0 < j; j0++)
                pending.get(j0).disposeResult();

            pending.clear();
            pending = null;
        }
        if(runCache !=null)
        {
            RunCache runcache = runCache;
            runcache.line = null;
            if(runcache.attributes !=null)
                runcache.attributes = null;
            runcache.textBuffer = null;
            runcache.lineRange = null;
            runcache.bufferRange = null;
            runcache.queryRange = null;
            runcache.pendingRun = null;
            runcache.runSpan = null;
            runcache.runStyle = null;
            runcache.styles = null;
            runCache = null;
        }
        styleSource = null;
        context = null;
        charClassifier = null;
        scriptClassifier = null;
    }

    /**
     * One-element accumulator for the class of the run being scanned; callers reset flags[0] to 0
     * before each run.
     */
    private int flags[];
    /**
     * Lookahead queue filled by fillPending and drained from the front by nextResult.
     */
    public ArrayList<PendingEntry> pending;
    /**
     * Text positions of the run being built in fillPending; end is exclusive.
     */
    private Span span;

    /**
     * bufferRange holds the inclusive converted indices currently in textBuffer, so index x is
     * read at x - bufferRange[0].
     */
    private final class RunCache
    {

        /**
         * i is a text position and j a converted index. The line is reloaded unless it contains i
         * and j falls within its converted extent, and the window is refilled from j when it does
         * not cover j. For a line converting to 100 with length 300 and j = 150, 250 characters
         * remain, so the window becomes 150..277.
         */
        protected void loadChars(int i, int j, PropertySet2 propertymap)
        {
            boolean flag = true;
            if(line !=null && lineRange.contains(i))
            {
                int k = line.position();
                int i1 = LayoutDocument.convertPosition(k, context.text);
                int l = line.getRange().end -k;
                if(i1 <= j && l +i1 -1 >= j)
                    flag = false;
            }
            if(flag)
                loadLine(i, propertymap);
            if(bufferRange[0] > j || bufferRange[1] < j)
            {
                int j1 = line.position();
                int l1 = LayoutDocument.convertPosition(j1, context.text);
                int k1 = line.getRange().end -j1;
                bufferRange[0] = j;
                bufferRange[1] = Math.min(k1 +l1 -j, 128) +j -1;
                context.text.getSectionModel().getChars(bufferRange[0], bufferRange[1] +1, textBuffer, 0);
            }
        }

        /**
         * The cached field is reused only if it begins at i and still contains j; otherwise the
         * line is reloaded and queryRange set to the field holding j. The window ends at the
         * field's last index or after 128 characters, whichever comes first.
         */
        protected void loadRunChars(int i, int j, PropertySet2 propertymap)
        {
            boolean flag = true;
            if(runSpan !=null && runSpan.field.begin.getOffset() ==i && line !=null && queryRange[0] <= j && queryRange[1] >= j)
                flag = false;
            if(flag)
            {
                loadLine(i, propertymap);
                runSpan = context.text.getTableModel().fieldAt(j);
                queryRange[0] = runSpan.getRange().start;
                queryRange[1] = runSpan.getRange().end;
            }
            if(bufferRange[0] > j || bufferRange[1] < j)
            {
                bufferRange[0] = j;
                bufferRange[1] = Math.min((queryRange[1] -j) +1, 128) +j -1;
                context.document.textBuffer.getChars(bufferRange[0], bufferRange[1] +1, textBuffer, 0);
            }
        }

        /**
         * With line null, the next loadChars always reloads; the line reload itself resets the
         * buffer bounds to -1.
         */
        public void clear()
        {
            line = null;
            attributes.clear();
            lineRange.set(0, 0);
            bufferRange[0] = bufferRange[1] = 0;
            queryRange[0] = queryRange[1] = 0;
            pendingRun = null;
            runSpan = null;
            runStyle = null;
            vertical = false;
            rangeCache.set(-1, -1);
        }

        /**
         * The vertical setting, inherited property 211 (false when absent), is re-read only when i
         * leaves the cached paragraph range. Attributes are rebuilt from node values, then the
         * bookmark kind for attribute 48 in layout modes 0 and 1, then the caller's propertymap,
         * merged in that order.
         */
        private void loadLine(int i, PropertySet2 propertymap)
        {
            if(!rangeCache.contains(i))
            {
                ParagraphCollection.ParagraphCursor paragraphcursor = context.text.getLineModel().paragraphAt(i);
                rangeCache.copyFrom(paragraphcursor.getRange());
                Object obj = styleSource.resolveInherited(paragraphcursor.getAttrs(), 211);
                if(obj ==null)
                    vertical = false;
                else
                    vertical = ((Boolean)obj).booleanValue();
            }
            attributes.clear();
            // Bounds of -1 make bufferRange[1] < j true for any j of 0 or more, so the caller
            // refills the window.
            bufferRange[0] = bufferRange[1] = -1;
            line = context.text.getPageModel().findRunAt(i, lineHolder);
            lineRange.copyFrom(line.getRange());
            styleSource.applyNodeValues(attributes, line, context.isViewMode());
            if(attributes.containsKey(48) && (1 ==context.view.getLayoutMode() || 0 ==context.view.getLayoutMode()))
            {
                Bookmark2 bookmark2 = (Bookmark2)attributes.get(48);
                attributes.merge(bookmark2.getKind());
            }
            attributes.merge(propertymap);
            runStyle = styler.buildCharStyle(attributes.toMap(), styles);
        }

        public Run line;
        public PropertyBuilder attributes;
        public Span lineRange;
        public int queryRange[];
        public char textBuffer[];
        public int bufferRange[];
        public RangeState runSpan;
        public FieldLayer.FieldRange pendingRun;
        public TextAttributes runStyle;
        public LineMetrics styles[];
        public boolean vertical;
        private int lineHolder[];
        Span rangeCache;

        private RunCache()
        {
            line = null;
            attributes = new PropertyBuilder();
            lineRange = new Span();
            queryRange = new int[2];
            textBuffer = new char[128];
            bufferRange = new int[2];
            runSpan = null;
            pendingRun = null;
            runStyle = null;
            styles = (new LineMetrics[] {
                new LineMetrics(), new LineMetrics()
            });
            vertical = false;
            rangeCache = new Span(-1, -1);
            lineHolder = new int[1];
        }

        RunCache(byte byte0)
        {
            this();
        }
    }

    /**
     * Pairs a run with the cursor state after it: start is lastLineEnd and end is endCacheIndex.
     */
    public static final class PendingEntry
    {

        /**
         * Clearing result first means a pooled entry holds no run.
         */
        static void recycle(PendingEntry pendingentry)
        {
            pendingentry.result = null;
            pool.add(pendingentry);
        }

        /**
         * Empties the list from the back, moving every entry into the shared pool.
         */
        static void recycleAll(ArrayList<PendingEntry> arraylist)
        {
            while(arraylist.size() >0) 
                recycle(arraylist.remove(arraylist.size() -1));
        }

        final void disposeResult()
        {
            if(result !=null)
            {
                result.dispose();
                result = null;
            }
        }

        /**
         * Static and shared by all segmenters; construction and dispose both replace it.
         */
        static ArrayList<PendingEntry> pool;
        int start;
        int end;
        public TextRun4 result;
    }

}
