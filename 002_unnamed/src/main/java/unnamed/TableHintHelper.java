/*
 * Keeps a suggestion bubble placed below the caret of a text editor. scheduleUpdate asks the
 * editor to hide the soft keyboard, then recomputes either at once or when the keyboard callback
 * arrives. updateHint finds the caret's bottom, the bottom of the page holding the caret and a
 * page size from the nearest preceding marker, then passes them to the bubble. layoutHint and
 * drawHint do nothing until updateHint has created the bubble.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import cn.norvavio.moffice.writer.view.TextEditor;

public final class TableHintHelper
{
    private TextEditor editor;
    
    private SuggestionBubble hintView = null;
    
    public TableHintHelper(TextEditor editor)
    {
        this.editor = editor;
    }
    
    final class UpdateReceiver extends ResultReceiver
    {
        public UpdateReceiver(Handler handler)
        {
            super(handler);
        }
        
        @Override
        protected final void onReceiveResult(int resultCode, Bundle resultData)
        {
            // A ResultReceiver built with a null handler, as scheduleUpdate creates it, receives
            // its result on the sending thread. The update is therefore posted to the editor's
            // thread.
            editor.post(new Runnable() {
                @Override
                public final void run()
                {
                    updateHint();
                }
            });
        }
    }
    
    private void updateHint()
    {
        boolean needsUpdate = false;
        
        SelectionController selection = editor.getSelection();
        DocumentView doc = editor.getDocument().getStory(selection.getDocType());
        
        // The editor scrolls to the selection start before any layout position is read.
        editor.scrollToCp(doc, selection.getStart(), false);
        boolean isShowPagebreak = editor.getSelection().insertPageBreak();
        
        if (isShowPagebreak)
        {
            editor.getCaret().invalidateCaret();
            editor.getTableHelper().updateFromSelection();
            
            if (editor.getLayoutController().getLayoutMode() == 0)
            {
                LayoutDocument root = editor.getLayoutEngine().getLayoutManager();
                
                WriterDocument doc2 = editor.getDocument();
                
                int start = editor.getSelection().getStart();
                LayoutItem2 lr = editor.getLayoutEngine().getRenderer().getPositionFinder().locateWithFlags(editor.getSelection().getDocument(), start, 2);
                
                if ((lr != null) && (lr.isValid()) && (lr.getRect() != null))
                {
                    float selectionBottom;
                    // When lr.isTopLine() holds, the line rectangle's bottom is used instead of
                    // the item rectangle's bottom.
                    if (lr.isTopLine()) {
                        selectionBottom = lr.getLineRect().bottom;
                    } else {
                        selectionBottom = lr.getRect().bottom;
                    }
                    
                    float sectionBottom;
                    
                    // sectionBottom defaults to the last page's bottom, or 0 when there are no
                    // pages. It is then replaced by the bottom of the first page containing the
                    // caret index, found with the document locked.
                    if (root.hasPages())
                    {
                        sectionBottom = root.getPages().last().getBottom();
                    } else {
                        sectionBottom = 0;
                    }
                    
                    doc2.lock();
                    
                    CircularList.Cursor2<PageState> iter = root.getPages().iterator();
                    while (!iter.isEnd())
                    {
                        PageState page = iter.next();
                        if (page.containsIndex(start))
                        {
                            sectionBottom = page.getBottom();
                            break;
                        }
                    }
                    
                    doc2.unlock();
                    // base adds one more item height below that bottom: a bottom at 500 with a
                    // 20-pixel item gives 520.
                    float base = selectionBottom + lr.getRect().height();
                    
                    needsUpdate = true;
                    
                    if (hintView == null) {
                        hintView = new SuggestionBubble(editor);
                    }
                    
                    // find the last section marker that starts at or before the caret
                    MarkerList markers = doc2.getMainStory().getRevisionModel();
                    MarkerList.Marker marker = null;
                    MarkerList.Marker lastMarker = null;
                    if (markers != null) {
                        lastMarker = markers.getLastMarker();
                        marker = markers.getFirstMarker();
                    }
                    
                    // Walks markers from the first one. When a marker starts after the caret,
                    // lastMarker becomes its predecessor. If none does, lastMarker stays the
                    // list's last marker.
                    while (marker != null)
                    {
                        int offset = marker.getOffset();
                        if (offset > start)
                        {
                            lastMarker = (MarkerList.Marker)marker.getPrev();
                            break;
                        }
                        
                        CharPosition node = marker.getNext();
                        if ((node instanceof MarkerList.Marker)) {
                            marker = (MarkerList.Marker)node;
                        } else {
                            marker = null;
                        }
                    }
                    
                    // Without a marker, or without that attribute on it, the first page serves as
                    // the layout source.
                    PageSize laystp = (lastMarker != null) ? (PageSize)lastMarker.properties.getAttribute(351) : null;
                    
                    if (laystp != null) {
                        hintView.applyLayout(laystp, base, sectionBottom, editor.getLayoutController().getScale());
                    } else {
                        hintView.applyLayout((LayoutContainer)root.getPages().first(), base, sectionBottom, editor.getLayoutController().getScale());
                    }
                }
                
                if (needsUpdate)
                {
                    // The layout engine is messaged only when the bubble was laid out in this
                    // pass.
                    editor.getLayoutEngine().sendMessage(20, null);
                }
            }
        }
    }
    
    public final void scheduleUpdate()
    {
        // When hideSoftInput returns false no callback will follow, so the hint is updated on the
        // spot.
        if (!editor.hideSoftInput(editor, new UpdateReceiver(null))) {
            updateHint();
        }
    }
    
    public static boolean isCellMark(DocumentView doc, int start, int limit)
    {
        // Only a one-character range can be a cell mark, and only if that character is one of the
        // listed control characters.
        if (limit - start == 1)
        {
            char ch = doc.charAt(start);
            if ((ch == '\f') || (ch == '\016') || (ch == '\f')) {
                return true;
            }
        }
        return false;
    }
    
    public final void layoutHint()
    {
        if (hintView != null)
        {
            // The bubble renders against the editor's current drawing rectangle.
            Rect bounds = new Rect();
            editor.getDrawingRect(bounds);
            hintView.render(bounds);
        }
    }
    
    public final void drawHint(Canvas canvas)
    {
        if (hintView != null) {
            hintView.draw(canvas);
        }
    }
    
    public static boolean canShowHint(TextEditor editor)
    {
        SelectionMode mode = editor.getSelection().getSelectionMode();
        // Hints are off in shape, scale and clip selection modes and for any selection that
        // isSpecialType reports.
        if ((mode == SelectionMode.SHAPE) || (mode == SelectionMode.SCALE) || (mode == SelectionMode.CLIP) || (editor.getSelection().isSpecialType())) {
            return false;
        }
        return true;
    }
}
