/*
 * Acts on the two buttons of the bookmark popup menu, telling them apart by view ID. Delete
 * removes the selected bookmark from the document and from the list, then refreshes the grid.
 * Rename opens an input dialog prefilled with the current name, whose text watcher and OK and
 * Cancel listeners carry the edit forward. Both actions read the selected index set by the item
 * click listener, and both record a tracking event.
 */
package unnamed;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomDialog;

final class MenuItemClickListener implements View.OnClickListener {
    final BookmarkItemClickListener itemListener;

    MenuItemClickListener(BookmarkItemClickListener listener) {
        this.itemListener = listener;
    }

    @Override
    public final void onClick(View pressedButton) {
        // IDs are compared rather than view objects, so this one shared listener still recognizes
        // buttons from popups inflated after it was created.
        if (pressedButton.getId() == this.itemListener.deleteButton.getId()) {
            OfficeApp.getInstance().trackEvent((Context) itemListener.bookmarkDialog.writer, "writer_deletebookmark");
            Bookmark bookmark = this.itemListener.bookmarkDialog.bookmarks.get(this.itemListener.bookmarkDialog.selectedIndex);
            // The bookmark is removed through a range that spans the whole document, from 0 to its
            // length. This happens before the list entry is dropped, while the selected index
            // still points at it.
            DocumentView document = bookmark.getSpan().getRange();
            document.getRange(0, document.getLength()).getBookmarks().removeBookmark(bookmark);

            this.itemListener.bookmarkDialog.bookmarks.remove(this.itemListener.bookmarkDialog.selectedIndex);
            this.itemListener.bookmarkDialog.bookmarkAdapter.notifyDataSetChanged();
            this.itemListener.bookmarkDialog.bookmarkAdapter.notifyDataSetInvalidated();
            this.itemListener.bookmarkDialog.popupMenu.dismiss();

            // Once the last bookmark is gone, the grid is hidden and the empty view is shown
            // instead.
            if (this.itemListener.bookmarkDialog.bookmarks.size() == 0) {
                this.itemListener.bookmarkDialog.gridView.setVisibility(View.GONE);
                this.itemListener.bookmarkDialog.emptyView.setVisibility(View.VISIBLE);
            }
        } else if (pressedButton.getId() == this.itemListener.renameButton.getId()) {
            OfficeApp.getInstance().trackEvent((Context) itemListener.bookmarkDialog.writer, "writer_renamebookmark");
            CustomDialog renameDialog = new CustomDialog(this.itemListener.bookmarkDialog.writer, CustomDialog.IconType.none);
            renameDialog.setTitleResLeft(R.string.writer_bookmark_rename_title);
            // Keeps the dialog open after OK so a rejected name can be corrected. The confirm
            // listener dismisses the dialog itself on success.
            renameDialog.setDismissOnClick(false);
            String bookmarkName = this.itemListener.bookmarkDialog.bookmarks.get(this.itemListener.bookmarkDialog.selectedIndex).getName();
            EditText nameInput = new EditText(this.itemListener.bookmarkDialog.writer);
            // Allows one character over the limit, 41 for a limit of 40, so NameLengthWatcher sees
            // the overflow, truncates it and warns. A filter set at exactly the limit would block
            // the extra character without any message.
            InputFilter.LengthFilter lengthFilter =
                    new InputFilter.LengthFilter(this.itemListener.bookmarkDialog.maxNameLength + 1);
            nameInput.setFilters(new InputFilter[]{lengthFilter});

            // A null or empty name leaves the field blank.
            if ((bookmarkName != null) && (bookmarkName.length() != 0)) {
                nameInput.setText(bookmarkName);
            }
            nameInput.setSingleLine();
            nameInput.addTextChangedListener(new NameLengthWatcher(this, nameInput));
            nameInput.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            nameInput.setTextColor(nameInput.getResources().getColor(R.drawable.color_black));
            renameDialog.setCustomView(nameInput);
            renameDialog.setPositiveButton(R.string.public_ok, new RenameConfirmListener(this, nameInput));
            renameDialog.setNegativeButton(R.string.public_cancel, new RenameCancelListener(this));
            renameDialog.show();
            this.itemListener.bookmarkDialog.popupMenu.dismiss();
            // Focus and a full selection let the first keystroke replace the old name.
            nameInput.requestFocus();
            nameInput.selectAll();
        }
    }
}
