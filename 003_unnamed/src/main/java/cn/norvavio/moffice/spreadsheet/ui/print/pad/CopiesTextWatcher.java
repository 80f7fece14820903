/*
 * Keeps pageRange.copies in step with text typed into the copies field. beforeTextChanged records
 * the old text, and afterTextChanged returns early when the new text matches it. Otherwise an
 * empty field counts as one copy, and numeric text above 32767 is clamped, written back and
 * stored.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.text.Editable;
import android.text.TextWatcher;

final class CopiesTextWatcher
        implements TextWatcher {
    CopiesTextWatcher(PadPrintPageRange owner) {
        this.owner = owner;
        this.lastText = "";
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        String copies = this.owner.copiesEdit.getText().toString();
        if (copies.equals(this.lastText)) {
            return;
        }
        // Empty text stores one copy without rewriting the field, so the user can clear it while
        // typing.
        if (copies.length() <= 0) {
            copies = "1";
        }
        if (this.owner.isNumeric(copies)) {
            int iCopies = Integer.valueOf(copies);
            if (iCopies > 32767) {
                iCopies = 32767;
                // Writing 32767 back fires this watcher again; the new text then passes unclamped,
                // so the re-entry ends there.
                this.owner.setCopiesText(String.valueOf(iCopies));
            }
            this.owner.pageRange.copies = iCopies;
            this.owner.setDirty(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        this.lastText = text.toString();
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    final PadPrintPageRange owner;
    private String lastText;
}
