/*
 * Validates the entered name when the rename dialog's OK is pressed and, if it passes, renames the
 * selected bookmark and refreshes the grid. The name is trimmed, must be non-empty, must not
 * belong to another bookmark and must pass two pattern checks. Each failure shows a centred toast
 * and leaves the dialog open for correction.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import cn.norvavio.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class RenameConfirmListener implements DialogInterface.OnClickListener {
    final MenuItemClickListener menuListener;
    final EditText nameInput;

    RenameConfirmListener(MenuItemClickListener listener, EditText text) {
        this.menuListener = listener;
        this.nameInput = text;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // The keyboard is hidden first, whatever the outcome.
        this.menuListener.itemListener.bookmarkDialog.writer.getTextEditor().hideSoftInput(this.nameInput, null);
        // Because of the trim, " Intro " is checked and stored as "Intro".
        String bookmarkName = this.nameInput.getText().toString().trim();

        if (bookmarkName.length() > 0) {
            boolean flag = false;
            // Sets flag when any bookmark, the selected one included, already has this name.
            for (int i = 0; i < this.menuListener.itemListener.bookmarkDialog.bookmarks.size(); i++) {
                if (this.menuListener.itemListener.bookmarkDialog.bookmarks.get(i).getName().equals(bookmarkName)) {
                    flag = true;
                    break;
                }
            }
            // Checked before flag because the selected bookmark matches its own unchanged name.
            // Keeping the old name simply closes the dialog and popup with no error.
            if (this.menuListener.itemListener.bookmarkDialog.bookmarks.get(this.menuListener.itemListener.bookmarkDialog.selectedIndex)
                    .getName().equals(bookmarkName)) {
                dialogInterface.dismiss();
                this.menuListener.itemListener.bookmarkDialog.popupMenu.dismiss();
            } else if (!flag) {
                // The name may not start with a digit, whitespace or underscore and may only
                // contain CJK, full-width punctuation, word characters and digits.
                Pattern pattern = Pattern.compile("[\\d\\s_]");
                // Matches against the first character alone, so "_note" or "2nd" is rejected here.
                Matcher matcher = pattern.matcher(bookmarkName.substring(0, 1));
                Pattern headPattern = Pattern.compile("[^(\\u4e00-\\u9fa5\\u3000-\\u301e\\ufe10-\\ufe19\\ufe30-\\ufe44\\ufe50-\\ufe6b\\uff01-\\uffee\\w\\d)]");
                // find() on the whole name succeeds on any character outside the allowed set, so a
                // single hit rejects it. For example, "note-1" fails because of the hyphen.
                Matcher headMatcher = headPattern.matcher(bookmarkName);

                if ((!matcher.find()) && (!headMatcher.find())) {
                    // Renames in place and refreshes the grid, then closes both the dialog and the
                    // popup.
                    this.menuListener.itemListener.bookmarkDialog.bookmarks.get(this.menuListener.itemListener.bookmarkDialog.selectedIndex).setName(bookmarkName);
                    this.menuListener.itemListener.bookmarkDialog.bookmarkAdapter.notifyDataSetChanged();
                    this.menuListener.itemListener.bookmarkDialog.bookmarkAdapter.notifyDataSetInvalidated();
                    dialogInterface.dismiss();
                    this.menuListener.itemListener.bookmarkDialog.popupMenu.dismiss();
                } else {
                    Toast toast = Toast.makeText(this.menuListener.itemListener.bookmarkDialog.writer,
                            R.string.writer_bookmark_format_error_tips, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 150);
                    toast.show();
                }
            } else {
                // Another bookmark already uses this name.
                Toast toast = Toast.makeText(this.menuListener.itemListener.bookmarkDialog.writer,
                        R.string.writer_bookmark_exist_tips, Toast.LENGTH_SHORT);
                toast.setGravity(Gravity.CENTER, 0, 150);
                toast.show();
            }
        } else {
            // Nothing but whitespace, or nothing at all, was entered.
            Toast toast = Toast.makeText(this.menuListener.itemListener.bookmarkDialog.writer,
                    R.string.writer_bookmark_format_error_tips, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 150);
            toast.show();
        }

    }
}
