/*
 * Closes both the rename dialog and the bookmark popup menu when the user cancels, leaving the
 * bookmark's name unchanged.
 */
package unnamed;

import android.content.DialogInterface;

final class RenameCancelListener
        implements DialogInterface.OnClickListener {
    final MenuItemClickListener menuListener;

    RenameCancelListener(MenuItemClickListener listener) {
        this.menuListener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
        this.menuListener.itemListener.bookmarkDialog.popupMenu.dismiss();
    }
}
