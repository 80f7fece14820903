/*
 * Root of a document's page layout. It owns the ordered list of PageState pages, a LineWindow
 * editor, cell bounds, and a LargeTextBuffer of strings addressed at positions 1073741824 and
 * above. Static helpers map positions through a DocumentView: positions below that base go through
 * the page model's toPosition and toIndex, and higher ones are resolved through the field index.
 * The document has no geometry of its own, so its bound setters do nothing and its edges read 0,
 * while width and height are stored. After dispose the object is unusable.
 */
package unnamed;

import cn.norvavio.moffice.writer.view.LayoutConfig;
import java.util.HashMap;

public final class LayoutDocument extends LayoutElement
{
    public LargeTextBuffer textBuffer;
    public FloatTrack cellBounds;
    public LineWindow editor;
    CircularList<PageState> pages;
    CircularList.Cursor2<PageState> pageCursor;
    public HashMap<String, Integer> stringOffsets;
    WriterDocument document;
    float mWidth;
    float mHeight;
    float pageScale;

    public LayoutDocument(WriterDocument doc, LayoutConfig layoutConfig)
    {
        this.textBuffer = new LargeTextBuffer();
        this.cellBounds = new FloatTrack();
        this.pages = new CircularList<PageState>();
        this.pageCursor = null;
        this.stringOffsets = new HashMap<String, Integer>();
        this.mWidth = 0.0F;
        this.mHeight = 0.0F;
        this.pageScale = 0.0F;
        this.document = doc;
        this.editor = new LineWindow(this, layoutConfig);
        // The cursor is taken after pages exists, because it iterates that list.
        this.pageCursor = this.pages.iterator();
    }

    // Returns the position following the given one, or -1 at the end of the document.
    public static int getNextPosition(int position, DocumentView view)
    {
        int next;
        // A high position steps forward by one inside its field's range until it reaches the range
        // end; there, the next position is the one mapped from just past the field's end offset.
        // Both the field model and the field at the position are dereferenced, so they must be
        // present.
        if (position >= 1073741824)
        {
            FieldResultIndex fields = view.getTableModel();
            RangeState field = fields.fieldAt(position);
            if (position == field.getRange().end)
            {
                next = view.getPageModel().toIndex(field.field.end.getOffset() + 1);
                return next;
            }
            else
            {
                next = position + 1;
                return next;
            }
        }
        else
        {
            // A low position is turned into an index, advanced by one and mapped back; reaching
            // view.getLength() means the end. Example: with length 10, index 9 becomes 10 and
            // gives -1.
            int index = view.getPageModel().toPosition(position);
            ++index;
            if (index == view.getLength())
            {
                return -1;
            }
            else
            {
                next = view.getPageModel().toIndex(index);
                return next;
            }
        }
    }

    /**
     * Start of the unit that holds the position: for a high position, the begin offset of its
     * field, or -1 when there is no field model or field; otherwise the page model's position.
     */
    public static int getStartPosition(int position, DocumentView view)
    {
        if (position >= 1073741824)
        {
            FieldResultIndex fields = view.getTableModel();
            if (fields != null)
            {
                RangeState field = fields.fieldAt(position);
                return field != null && field.field != null ? field.field.begin.getOffset() : -1;
            }
            else
            {
                return -1;
            }
        }
        else
        {
            return view.getPageModel().toPosition(position);
        }
    }

    /**
     * Exclusive end: the field's end offset plus one, or for a low position the mapped position
     * plus one. A -1 from the page model is passed through rather than becoming 0.
     */
    public static int getEndPosition(int position, DocumentView view)
    {
        if (position >= 1073741824)
        {
            FieldResultIndex fields = view.getTableModel();
            if (fields != null)
            {
                RangeState field = fields.fieldAt(position);
                return field != null && field.field != null ? field.field.end.getOffset() + 1 : -1;
            }
            else
            {
                return -1;
            }
        }
        else
        {
            int end = view.getPageModel().toPosition(position);
            if (-1 != end)
            {
                ++end;
            }

            return end;
        }
    }

    public static int convertPosition(int position, DocumentView documentView)
    {
        return documentView.getPageModel().toIndex(position);
    }

    public final int getPageCount()
    {
        return this.pages.size();
    }

    @Override
    public final float getLeft()
    {
        return 0.0F;
    }

    @Override
    public final float getTop()
    {
        return 0.0F;
    }

    public final int indexOfPage(PageState page)
    {
        return this.pages.indexOf(page);
    }

    @Deprecated
    @Override
    public final void fillFrom(BoundsProvider bounds) { }

    @Override
    public final float getRight()
    {
        return 0.0F;
    }

    @Override
    public final float getBottom()
    {
        return 0.0F;
    }

    @Override
    public final void setLeft(float value) { }

    @Override
    public final void setTop(float value) { }

    @Override
    public final void setRight(float value) { }

    public final WriterDocument getDocument()
    {
        return document;
    }

    public final CircularList<PageState> getPages()
    {
        return this.pages;
    }

    public final boolean hasPages()
    {
        return !this.pages.isEmpty();
    }

    public final boolean hasContent()
    {
        return this.document.getRangeList().size() > 0;
    }

    /**
     * True only when the main story has a bookmark model whose head links to some node other than
     * itself.
     */
    public final boolean hasSelectionRange()
    {
        boolean hasRange = false;
        HyperlinkLayer layer = this.document.getMainStory().getBookmarkModel();
        if (layer != null)
        {
            CharPosition head = layer.getHead();
            if (head.getNext() != head)
            {
                hasRange = true;
            }
        }

        return hasRange;
    }

    public final float getPageScale()
    {
        return this.pageScale;
    }

    /**
     * Counts this page plus its neighbours in the same group. Walking back, each earlier page is
     * counted up to and including the first whose pageData has flag bit 2; walking forward, later
     * pages are counted until one with flag bit 1, which is not counted. Example: for pages A B C
     * D E with C given, B marked with bit 2 and E with bit 1, the count is C, B and D, so 3.
     */
    public final int countPagesFrom(PageState page)
    {
        int pageCount = 1;
        CircularList.Cursor2<PageState> cursor = this.pages.iterator();
        cursor.moveTo(page);

        for(cursor.previous(); !cursor.isEnd(); cursor.previous())
        {
            PageState previous = cursor.value();
            ++pageCount;
            if (previous.pageData.hasFlagBit2())
            {
                break;
            }
        }

        // The cursor is moved back to the page before the forward walk, because the backward loop
        // left it elsewhere.
        cursor.moveTo(page);
        cursor.next();

        while(!cursor.isEnd())
        {
            PageState following = cursor.value();
            if (following.pageData.hasFlagBit1())
            {
                break;
            }

            ++pageCount;
            cursor.next();
        }

        return pageCount;
    }

    @Override
    public final void copyFrom(BoundsProvider bounds) { }

    @Deprecated
    @Override
    public final void computeBounds(BoundsProvider bounds) { }

    @Override
    public final void dispose()
    {
        // Editor fields are cleared before the editor is dropped. After this, every owned buffer,
        // list and map is gone, so no other method may be called.
        this.document = null;
        this.textBuffer.dispose();
        this.textBuffer = null;
        this.cellBounds.primary.dispose();
        this.cellBounds.secondary.dispose();
        this.cellBounds = null;
        this.editor.block = null;
        this.editor.currentIndex = 0;
        this.editor.lineIterator = null;
        this.editor.view = null;
        this.editor = null;
        this.stringOffsets.clear();
        this.stringOffsets = null;
        this.pages.dispose();
        this.pages = null;
        super.dispose();
    }

    @Override
    public final int getType()
    {
        return 11;
    }

    @Override
    public final float height()
    {
        return this.mHeight;
    }

    /**
     * Scans from the first page and returns the first page whose containsIndex accepts the
     * position, or null when none does.
     */
    public final PageState findPageAt(int position)
    {
        PageState found = null;
        CircularList.Cursor2<PageState> cursor = this.pages.iterator();

        while (!cursor.isEnd())
        {
            PageState page = cursor.next();
            if (page.containsIndex(position))
            {
                found = page;
                break;
            }
        }

        return found;
    }

    public final PageState getPage(int index)
    {
        return pages.nodeAt(index);
    }

    /**
     * Each distinct string is appended once, and later calls return the same offset. Example: on
     * an empty buffer, "abc" gets 1073741824, then "de" gets 1073741827, and "abc" again returns
     * 1073741824, where textBuffer.charAt gives 'a'.
     */
    public final int getStringOffset(String text)
    {
        int offset = 0;
        if (this.stringOffsets.containsKey(text))
        {
            Integer stored = this.stringOffsets.get(text);
            offset = stored.intValue();
        }
        else
        {
            offset = this.textBuffer.getOffsetLength();
            this.textBuffer.append(text);
            this.stringOffsets.put(text, Integer.valueOf(offset));
        }

        return offset;
    }

    @Override
    public final void offset(float dx, float dy) { }

    @Override
    public final void offsetTo(float x, float y) { }

    @Override
    public final void set(float left, float top, float right, float bottom) { }

    @Override
    public final void setEmpty() { }

    @Override
    public final void setHeight(float mHeight)
    {
        this.mHeight = mHeight;
    }

    @Override
    public final void setWidth(float mWidth)
    {
        this.mWidth = mWidth;
    }

    @Override
    public final float width()
    {
        return this.mWidth;
    }
}
