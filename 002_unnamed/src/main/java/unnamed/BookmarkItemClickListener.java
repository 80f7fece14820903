/*
 * Handles a tap on a bookmark cell by building a fresh popup menu, with delete and rename buttons,
 * anchored at that cell. It records the anchor, popup view, popup and selected index on the
 * dialog. The menu, rename and dismiss listeners later read them from there.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

import cn.norvavio.R;
import cn.norvavio.moffice.common.beans.contextmenu.ContextMenuPopup;

final class BookmarkItemClickListener implements View.OnClickListener {
    final BookmarkDialog bookmarkDialog;
    /**
     * Kept so the menu listener can tell which button was pressed by comparing view IDs.
     */
    Button deleteButton;
    Button renameButton;

    BookmarkItemClickListener(BookmarkDialog dialog) {
        this.bookmarkDialog = dialog;
    }

    @Override
    public final void onClick(View anchor) {
        this.bookmarkDialog.anchorView = anchor;
        this.bookmarkDialog.popupView =
                this.bookmarkDialog.inflater.inflate(R.layout.writer_bookmark_popup_menu, null);
        this.deleteButton = (Button) this.bookmarkDialog.popupView.findViewById(R.id.writer_bookmark_delete);
        this.renameButton = (Button) this.bookmarkDialog.popupView.findViewById(R.id.writer_bookmark_rename);

        this.bookmarkDialog.popupMenu = new ContextMenuPopup(this.bookmarkDialog.anchorView, this.bookmarkDialog.popupView);

        if (this.bookmarkDialog.menuClickListener == null) {
            this.bookmarkDialog.menuClickListener = new MenuItemClickListener(this);
        }

        // The cell's tag must hold an Integer position into the dialog's bookmark list; a tag of
        // any other type makes this cast fail.
        this.bookmarkDialog.selectedIndex = ((((Integer) anchor.getTag()).intValue()));

        this.renameButton.setOnClickListener(this.bookmarkDialog.menuClickListener);
        this.deleteButton.setOnClickListener(this.bookmarkDialog.menuClickListener);

        this.bookmarkDialog.popupMenu.showAtAnchor(false, true);
        this.bookmarkDialog.popupMenu.setOnDismissListener(new PopupDismissListener(this));
    }
}
