package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;
import java.util.ArrayList;

/**
 * Lays out the balloon of one tracked change in the markup area beside the page: its label
 * ("Inserted", "Deleted", "Formatted") and a colon, then the changed text for an insertion or
 * deletion inside a paragraph, or a description of the new formatting for a formatting change.
 * NoteLayout fills the RevisionRef (text, range, target, section, width, height, reversed) and
 * calls runNodeHandler once per balloon. The text parts of a description come in through
 * appendText from RevisionDescriptions.
 */
public final class RevisionBalloonLayout extends LayoutCoordinator
{
    /** The label runs (the revision labels, brackets, colon and strings by content). */
    public LayoutLabels pageOps;

    /** The description parts appended since the last flush. */
    private final ArrayList<String> parts = new ArrayList<String>();

    public RevisionBalloonLayout(LayoutDocument source, LayoutConfig presentation)
    {
        super(source, presentation);
    }

    @Override
    protected final LayoutEnv createContext(LayoutDocument document, LayoutConfig presentation)
    {
        RevisionRef context = new RevisionRef();
        context.document = document;
        context.editor = document.getDocument();
        context.text = context.editor.getMainStory();
        context.anchorType = 0;
        context.view = presentation;
        return context;
    }

    @Override
    protected final void createHandlers()
    {
        this.endHandler = new NoteTitleLayout(this);
        this.indexHandler = new FlushLayoutStage(this);
        this.nodeHandler = new NoteItemLayout(this);
        this.breakHandler = new WrappedLayout(this);
        this.revisionHandler = new FloatingLayout(this);
        this.formatHandler = new LayeredLayoutAction(this);
    }

    /**
     * Adds one part of a description. fixed is true for the words and punctuation of the string
     * table and false for values (numbers, colours, names); both are laid out as label runs, one
     * run per part, in the order they come.
     */
    public final void appendText(String text, boolean fixed)
    {
        if (text != null && text.length() > 0)
        {
            this.parts.add(text);
        }
    }

    /**
     * Queued runs get type 10; the line loop lays them out before the range's own text.
     */
    private void queueItem(TextRun4 run)
    {
        run.setRunType(10);
        this.context.cursorRange.addLast(run);
    }

    private TextRun4 labelOf(int mark)
    {
        switch (mark)
        {
        case 1:
            return this.pageOps.getDeleteLabel();
        case 2:
            return this.pageOps.getInsertLabel();
        default:
            return this.pageOps.getFormatLabel();
        }
    }

    /**
     * The properties to describe: the current ones (paragraph or run at the range start) whose
     * keys the change recorded with their former values. Without recorded keys, the current
     * direct properties.
     */
    private PropertySet2 changedProperties(RevisionRef ref)
    {
        PropertySet2 current;
        if (ref.reversed)
        {
            ParagraphCollection.ParagraphCursor paragraph = ref.text.getLineModel().paragraphAt(ref.range.start);
            current = paragraph == null ? null : paragraph.getAttrs();
        }
        else
        {
            RunCollection.RunCursor run = ref.text.getColumnModel().runAt(ref.range.start);
            current = run == null || run.isEnd() ? null : run.getAttrs();
        }
        if (current == null)
        {
            return PropertySet2.EMPTY;
        }
        PropertySet2 former = ref.target.getKind();
        if (former == null || former.isEmpty())
        {
            return current;
        }
        int[] keys = new int[former.size()];
        former.copyTo(keys, new Object[keys.length]);
        PropertyBuilder changed = new PropertyBuilder();
        for (int key : keys)
        {
            if (current.has(key))
            {
                changed.put(key, current.get(key));
            }
        }
        return changed.build();
    }

    private void describeParagraph(PropertySet2 props)
    {
        RevisionDescriptions.ParagraphDescriber describer = new RevisionDescriptions.ParagraphDescriber();
        describer.init(props, this.context.view.getContext(), this, this.context);
        describer.appendAlignment();
        describer.appendOutlineLevel();
        describer.appendIndents();
        describer.appendAutoAdjustRight();
        describer.appendSpacing();
        describer.appendLineSpacing();
        describer.appendAutoNumbering();
        describer.appendKinsoku();
        describer.appendWordWrap();
        describer.appendOverflowPunct();
        describer.appendAutoSpaceDE();
        describer.appendAutoSpaceDN();
        describer.appendSnapToGridFlag();
        describer.appendTabStops();
        describer.dispose();
    }

    private void describeRun(PropertySet2 props)
    {
        RevisionDescriptions.RunFormatDescriber describer = new RevisionDescriptions.RunFormatDescriber();
        describer.init(props, this.context.view.getContext(), this, this.context);
        describer.appendFontDetails();
        describer.appendColor();
        describer.appendEmphasisMark();
        describer.appendVerticalAlign();
        describer.appendStrikethrough();
        describer.appendSmallCaps();
        describer.appendAllCaps();
        describer.appendScale();
        describer.appendCharSpacing();
        describer.appendPosition();
        describer.appendUnderline();
        describer.appendSnapToGrid();
        describer.dispose();
    }

    /**
     * Queues the appended parts; every item of a description ends with ",", so the last one is
     * dropped.
     */
    private void flushParts()
    {
        int n = this.parts.size();
        if (n > 0 && ",".equals(this.parts.get(n - 1)))
        {
            --n;
        }
        for (int i = 0; i < n; i++)
        {
            this.queueItem(this.pageOps.getLabel(this.parts.get(i)));
        }
        this.parts.clear();
    }

    /**
     * Lays out the balloon of the change in context into its section. Nothing happens without a
     * change.
     */
    @Override
    public final void runNodeHandler()
    {
        RevisionRef ref = (RevisionRef) this.context;
        if (ref.target == null || ref.text == null || ref.section == null)
        {
            return;
        }
        // The story may differ from one balloon to the next, so the handlers are bound again.
        this.setContext(ref);
        this.contextHandler.clearCache();

        int mark = ref.target.getMark();
        this.queueItem(labelOf(mark));
        boolean showText = !ref.reversed && (mark == 1 || mark == 2);
        if (mark != 1 && mark != 2)
        {
            this.parts.clear();
            PropertySet2 props = changedProperties(ref);
            if (ref.reversed)
            {
                describeParagraph(props);
            }
            else
            {
                describeRun(props);
            }
            if (!this.parts.isEmpty())
            {
                this.queueItem(this.pageOps.getColon());
                this.queueItem(this.pageOps.getSpace());
                flushParts();
            }
        }
        else if (showText)
        {
            this.queueItem(this.pageOps.getColon());
            this.queueItem(this.pageOps.getSpace());
        }
        if (!showText)
        {
            // Only the queued runs are laid out.
            ref.range.end = ref.range.start;
        }

        this.endHandler.start();
        ref.lastLineEnd = ref.range.start;
        ref.endCacheIndex = LayoutDocument.convertPosition(ref.lastLineEnd, ref.text);
        while (ref.lastLineEnd < ref.range.end || !ref.cursorRange.empty())
        {
            this.nodeHandler.processNextLine();
        }
        if (ref.lastLineEnd == ref.range.end)
        {
            this.resumeFromIterator();
        }
        ref.section.setFlagged(false);
        this.endHandler.end();
    }

    @Override
    public final void dispose()
    {
        super.dispose();
        this.pageOps = null;
        this.parts.clear();
    }
}
