/*
 * Handles taps on the plus and minus copies buttons of PadPrintPageRange. It reads the copies
 * field, steps the number by one, and writes the result both to the field and to the owner's
 * pageRange.copies. Results outside 1 to 32767 are dropped.
 */
package cn.norvavio.moffice.spreadsheet.ui.print.pad;

import android.view.View;

final class CopiesButtonListener
        implements View.OnClickListener {
    CopiesButtonListener(PadPrintPageRange owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        String copiesText = this.owner.copiesEdit.getText().toString();
        int copies = 0;
        // An empty field counts as 0 before stepping, so plus on an empty field gives 1.
        if (copiesText.length() > 0) {
            copies = Integer.valueOf(copiesText);
        }
        if (view == this.owner.copiesPlusButton) {
            copies++;
        } else if (view == this.owner.copiesMinusButton) {
            // Minus on 0 gives 1 rather than an invalid count. Minus on 1 gives 0, which the check
            // below rejects, so minus never takes the count under 1.
            if (copies > 0) {
                copies--;
            } else {
                copies = 1;
            }
        }
        // An out-of-range result leaves both the field and pageRange unchanged; for example, plus
        // on 32767 gives 32768 and returns here.
        if ((copies <= 0) || (copies > 32767)) {
            return;
        }
        copiesText = String.valueOf(copies);

        // Setting the field text also fires CopiesTextWatcher, which stores the same value.
        this.owner.setCopiesText(copiesText);
        if (copiesText.length() <= 0) {
            copiesText = "1";
        }
        if (this.owner.isNumeric(copiesText)) {
            copies = Integer.valueOf(copiesText);
            if (copies > 32767) {
                copies = 32767;
                this.owner.setCopiesText(String.valueOf(copies));
            }
            this.owner.pageRange.copies = copies;
            this.owner.setDirty(false);
        }
    }

    final PadPrintPageRange owner;
}
