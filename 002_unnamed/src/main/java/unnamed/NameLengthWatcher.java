/*
 * Keeps the rename input at or below the dialog's name limit and warns the user when a longer name
 * is entered.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.Toast;

import cn.norvavio.R;

final class NameLengthWatcher implements TextWatcher {
    final MenuItemClickListener menuListener;
    final EditText nameInput;

    NameLengthWatcher(MenuItemClickListener listener, EditText text) {
        this.menuListener = listener;
        this.nameInput = text;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String bookmarkName = this.nameInput.getText().toString();
        // Example with a limit of 40: typing a 41st character cuts the text back to 40, puts the
        // cursor at the end, hides the keyboard and shows a centred toast 150 pixels down. setText
        // fires this watcher again, but 40 is not over the limit, so it stops there.
        if (bookmarkName.length() > this.menuListener.itemListener.bookmarkDialog.maxNameLength) {
            this.nameInput.setText(bookmarkName.substring(0, this.menuListener.itemListener.bookmarkDialog.maxNameLength));
            this.nameInput.setSelection(this.menuListener.itemListener.bookmarkDialog.maxNameLength);

            this.menuListener.itemListener.bookmarkDialog.writer.getTextEditor().hideSoftInput(this.nameInput, null);

            Toast toast = Toast.makeText(this.menuListener.itemListener.bookmarkDialog.writer,
                    R.string.writer_bookmark_overLitmit_tips, 500);
            toast.setGravity(Gravity.CENTER, 0, 150);
            toast.show();
        }

    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int beginIndex, int count, int afterCount) {
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int begin, int before, int count) {
    }
}
