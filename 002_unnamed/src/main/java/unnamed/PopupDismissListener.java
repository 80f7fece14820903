/*
 * Reports each dismissal of the bookmark popup menu to the writer, whichever path closes it.
 */
package unnamed;

import android.widget.PopupWindow;

final class PopupDismissListener
        implements PopupWindow.OnDismissListener {
    final BookmarkItemClickListener itemListener;

    PopupDismissListener(BookmarkItemClickListener listener) {
        this.itemListener = listener;
    }

    @Override
    public final void onDismiss() {
        this.itemListener.bookmarkDialog.writer.onPopupDismissed();
    }
}
