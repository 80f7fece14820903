/*
 * Shows the document's bookmarks in a full-screen dialog as a grid. The grid's column count
 * follows device type and orientation: one or two columns on a phone, two or three on a tablet.
 * show() builds a fresh adapter over the current list, wires the item click handler and registers
 * for orientation callbacks. Dismissing the dialog unregisters it again. The package-private
 * fields are the shared state that the item, menu, rename and watcher listeners read and write,
 * such as the selected index, the popup and the empty-list view.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import cn.norvavio.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.contextmenu.ContextMenuPopup;
import cn.norvavio.moffice.writer.Writer;

import java.util.ArrayList;

public final class BookmarkDialog implements ActivityController.OrientationListener {
    BookmarkAdapter bookmarkAdapter;
    ArrayList<Bookmark> bookmarks;
    View anchorView;
    private Dialog dialog;
    /**
     * Position of the bookmark whose popup menu is open. It stays -1 until an item click sets it
     * from the clicked cell's tag, and both delete and rename index the list with it.
     */
    int selectedIndex;
    GridView gridView;
    LayoutInflater inflater;
    /**
     * Longest allowed bookmark name, 40 characters. The rename input accepts one character more so
     * the length watcher can see the overflow and truncate it.
     */
    int maxNameLength;
    ContextMenuPopup popupMenu;
    View emptyView;
    /**
     * Created on the first item click and then reused for every later popup.
     */
    View.OnClickListener menuClickListener;
    View popupView;
    Writer writer;
    /**
     * Column counts chosen by device type and orientation in show() and onOrientationChanged().
     */
    private int phoneLandscapeColumns;
    private int phonePortraitColumns;
    private int padPortraitColumns;
    private int padLandscapeColumns;

    public BookmarkDialog(Writer writer, ArrayList<Bookmark> bookmarks) {
        this.selectedIndex = -1;
        this.maxNameLength = 40;
        this.phonePortraitColumns = 1;
        this.phoneLandscapeColumns = 2;
        this.padPortraitColumns = 2;
        this.padLandscapeColumns = 3;
        this.menuClickListener = null;
        this.writer = writer;
        this.inflater = LayoutInflater.from(this.writer);
        this.bookmarks = bookmarks;
        this.dialog = new CustomDialog.TrackedDialog(this.writer,
                R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out);
        View contentView = this.inflater.inflate(R.layout.writer_bookmark_dialog, null);
        this.gridView = ((GridView) contentView.findViewById(R.id.bookmark_list));
        this.emptyView = contentView.findViewById(R.id.bookmark_empty);
        View backButton = contentView.findViewById(R.id.bookmark_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BookmarkDialog.this.dismiss();
            }
        });
        View closeButton = contentView.findViewById(R.id.bookmark_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                BookmarkDialog.this.dismiss();
            }
        });
        this.dialog.setContentView(contentView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.FILL_PARENT));
        Dialog bookmarkDialog = this.dialog;
        // Removes the orientation listener on every dismissal, pairing with the
        // addOrientationListener call that each show() makes.
        DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                BookmarkDialog.this.writer.removeOrientationListener(BookmarkDialog.this);
            }
        };
        bookmarkDialog.setOnDismissListener(dismissListener);
    }

    /**
     * Does nothing until show() has created the adapter, so orientation changes that arrive before
     * the first show are ignored. Both the adapter and the grid receive the count.
     */
    private void setColumnCount(int numColumns) {
        if ((this.gridView != null) && (this.bookmarkAdapter != null)) {
            this.bookmarkAdapter.setColumnCount(numColumns);
            this.gridView.setNumColumns(numColumns);
        }
    }

    public final void dismiss() {
        if (this.dialog.isShowing())
            this.dialog.dismiss();
    }

    @Override
    public final void onGlobalLayoutChanged(int value) {
    }

    @Override
    public final void onOrientationChanged(int orientation) {
        // The popup is shown at a grid cell that the new column count below rearranges, so the
        // popup is closed first.
        if ((this.popupMenu != null) && (this.popupMenu.isShowing())) {
            this.popupMenu.dismiss();
        }
        if (this.dialog.isShowing()) {
            if (ScreenUtil.isTablet(this.writer)) {
                // A configuration orientation of 1 is portrait, and any other value takes the
                // wider layout. For example, a tablet turned to landscape gets 3 columns and a
                // phone gets 2.
                if (this.writer.getResources().getConfiguration().orientation == 1) {
                    setColumnCount(this.padPortraitColumns);
                } else
                    setColumnCount(this.padLandscapeColumns);
            } else if (this.writer.getResources().getConfiguration().orientation == 1) {
                setColumnCount(this.phonePortraitColumns);
            } else
                setColumnCount(this.phoneLandscapeColumns);
        }
    }

    /**
     * Only stores the list; the grid shows it on the next show(), which builds a new adapter from
     * it.
     */
    public final void setBookmarks(ArrayList<Bookmark> bookmarks) {
        this.bookmarks = bookmarks;
    }

    public final void show() {
        if (!this.dialog.isShowing()) {
            int numColums = this.phonePortraitColumns;
            if (ScreenUtil.isTablet(this.writer)) {
                if (this.writer.getResources().getConfiguration().orientation == 1) {
                    numColums = this.padPortraitColumns;
                } else {
                    numColums = this.padLandscapeColumns;
                }
            } else if (this.writer.getResources()
                    .getConfiguration().orientation == 1) {
                numColums = this.phonePortraitColumns;
            } else
                numColums = this.phoneLandscapeColumns;
            ArrayList<Bookmark> bookmarks = this.bookmarks;

            // Resets the grid and hides the empty view, because deleting the last bookmark during
            // an earlier showing may have swapped them.
            this.gridView.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);

            this.bookmarks = bookmarks;
            // A new adapter is made on each showing, so a list passed to setBookmarks() appears.
            this.bookmarkAdapter = new BookmarkAdapter(this.writer, this.bookmarks, true, true);
            BookmarkItemClickListener itemClickListener = new BookmarkItemClickListener(this);
            this.bookmarkAdapter.setOnClickListener(itemClickListener);
            this.gridView.setAdapter(this.bookmarkAdapter);
            setColumnCount(numColums);
            // Registered before the dialog opens; the dismiss listener set in the constructor
            // removes it.
            this.writer.addOrientationListener(this);
            this.dialog.show();
        }
    }
}
