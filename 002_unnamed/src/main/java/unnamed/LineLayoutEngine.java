/*
 * Lays out a range of text by building a ParagraphContext over one story of the document, then
 * asking the node handler for one line at a time until the context's lastLineEnd reaches the range
 * end. The end handler brackets each run with start and end calls. createHandlers wires six stage
 * objects that all share this coordinator and its context.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;

public class LineLayoutEngine extends LayoutCoordinator
{

    public LineLayoutEngine(LayoutDocument document, LayoutConfig view)
    {
        super(document, view);
    }

    public LineLayoutEngine(LayoutEnv context)
    {
        super(context);
    }

    @Override
    protected LayoutEnv createContext(LayoutDocument document, LayoutConfig view)
    {
        LayoutEnv context = new ParagraphContext();
        context.view = view;
        context.document = document;
        context.editor = document.getDocument();
        context.text = context.editor.getStory(5);
        context.isSplitting = true;
        context.visible = true;
        return context;
    }

    @Override
    public final void runNodeHandler()
    {
        endHandler.start();
        // Layout restarts at the range start, and endCacheIndex is always derived from lastLineEnd
        // through convertPosition so the two fields describe the same point.
        context.lastLineEnd = context.range.start;
        context.endCacheIndex = LayoutDocument.convertPosition(context.lastLineEnd, context.text);
        while(context.lastLineEnd < context.range.end) 
        {
            nodeHandler.processNextLine();
        }
        // Only an exact stop at the range end resumes the iterator; a line that overshoots the end
        // skips the resume.
        if(context.lastLineEnd == context.range.end)        
        {
            resumeFromIterator();
        }
        context.section.setFlagged(false);
        endHandler.end();
    }

    @Override
    protected final void createHandlers()
    {
        endHandler = new StartLayoutStage(this);
        indexHandler = new FlushLayoutStage(this);
        nodeHandler = new ElementLayouter(this);
        breakHandler = new WrappedLayout(this);
        revisionHandler = new FloatingLayout(this);
        formatHandler = new InlineLayout(this);
    }
}
