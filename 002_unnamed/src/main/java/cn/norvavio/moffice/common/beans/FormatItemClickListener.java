/*
 * Handles a pick in the format dropdown: it closes the list, stores the extension, then updates
 * the encrypt button and refilters the file list.
 */
package cn.norvavio.moffice.common.beans;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

final class FormatItemClickListener implements AdapterView.OnItemClickListener {
    final SaveDialog saveDialog;

    FormatItemClickListener(SaveDialog dialog) {
        saveDialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        saveDialog.formatSpinner.dismissDropDown();
        // Entries read "." plus the extension, so substring(1) turns ".docx" into "docx".
        String s = ((TextView) view).getText().toString().substring(1);
        SaveDialog.currentFormat[0] = s;
        saveDialog.updateEncryptState(s);
        saveDialog.refreshFileList();
    }
}
