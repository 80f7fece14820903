/*
 * Jumps the editor to a bookmark picked from the panel list. The picked position indexes the
 * command's bookmarks list. The bookmark's span supplies the document, start and end, and its
 * bound-range type decides whether a jump is possible at all. A jumpable bookmark becomes the
 * editor selection, scrolled into view when the span's range type is 0. The overlay painter is
 * then placed at the selection's line for 5000 ms.
 */
package cn.norvavio.moffice.writer.shell.command;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.shell.command.WriterCommands.BookmarkCommand;
import cn.norvavio.moffice.writer.view.TextEditor;

import unnamed.Bookmark;
import unnamed.ClipShape;
import unnamed.DocumentCursor;
import unnamed.DocumentView;
import unnamed.LayoutItem2;
import unnamed.SelectionController;
import unnamed.SelectionMode;

final class BookmarkJumpListener implements AdapterView.OnItemClickListener {
    final BookmarkCommand bookmarkCommand;
    final TextEditor editor;

    BookmarkJumpListener(BookmarkCommand bookmarkCommand, TextEditor textEditor) {
        this.bookmarkCommand = bookmarkCommand;
        this.editor = textEditor;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        // The popup closes on both the jump path and the toast path.
        this.bookmarkCommand.writer.dismissPopup();
        Bookmark item = this.bookmarkCommand.bookmarks.get(pos);
        int type = item.getSpan().getBoundRange().getType();
        // Only bound-range types 0 and 2 can be jumped to. Other types get a toast centered and
        // shifted down by 150.
        if (type == 0 || type == 2) {
            SelectionMode mode;
            boolean trailing;
            int point = item.getSpan().getStart();
            SelectionController selection = this.editor.getSelection();
            DocumentView document = item.getSpan().getOwner();
            // When the single character at the start holds field marks, the bookmark sits on a
            // shape. The cell marker's index picks the layout item, which is wrapped as the only
            // form-field shape. The selection then covers just that one character, from start to
            // start + 1.
            if (new DocumentCursor(document, point, point + 1).containsFieldMarks()) {
                int position = document.getParagraphModel().findCellMarker(point).getCellIndex();
                ClipShape clipShape = new ClipShape(document.getBaseLayout().getItem(position));
                selection.getFormFields().clear();
                selection.getFormFields().addShape(clipShape);
                // A locked clip shape is selected as an inline shape; an unlocked one as a free
                // shape.
                if (clipShape.isLocked()) {
                    mode = SelectionMode.INLINESHAPE;
                } else {
                    mode = SelectionMode.SHAPE;
                }
                // Range type 0 scrolls first and passes scrollToCpVisible's result as the trailing
                // flag. Other range types select without scrolling.
                if (item.getSpan().getRange().getType() == 0) {
                    trailing = this.editor.scrollToCpVisible(document, point, false, true);
                    selection.setSelectionNotify(mode, item.getSpan().getRange(), point, point + 1, trailing);
                } else {
                    selection.setSelectionDefault(mode, item.getSpan().getRange(), point, point + 1);
                }
            } else if (item.getSpan().getRange().getType() == 0) {
                trailing = this.editor.scrollToCpVisible(document, point, false, true);
                selection.selectRangeWithFlags(item.getSpan().getRange(), point, item.getSpan().getEnd(), false, trailing);
            } else {
                selection.selectRange(item.getSpan().getRange(), point, item.getSpan().getEnd());
            }
            // The flag is 1 in wide caret mode, else 0. It goes with the new selection start to
            // find the layout item whose Y places the overlay.
            int trailingFlag = this.editor.getCaret().isWideMode() ? 1 : 0;
            LayoutItem2 layoutItem2 = this.editor.getLayoutEngine().getLayoutItemWithFlags(item.getSpan().getRange(), this.bookmarkCommand.getSelection().getStart(), trailingFlag);
            // The overlay sits 5 to the right of the horizontal scroll offset and 5 above the
            // item's Y. For example, a scroll of 200 and a Y of 840 give (205, 835.0).
            this.editor.getOverlayPainter().setPosition(this.editor.getScrollOffsetX() + 5, layoutItem2.getY() - 5.0f);
            this.editor.getOverlayPainter().setDuration(5000);
            return;
        }
        Toast toast = Toast.makeText(this.bookmarkCommand.writer, R.string.writer_bookmark_not_support_tips, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 150);
        toast.show();
    }
}
