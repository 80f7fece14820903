/*
 * Relays a spreadsheet open request. It sets the global read-only flag from OpenMode (ReadOnly, in
 * any case) and the history feature from ClearTrace, starts the spreadsheet activity by class name
 * and finishes at once. Without extras, read-only is cleared and history is left as it was.
 */
package cn.norvavio.moffice.documentmanager;

import android.os.Bundle;

import cn.norvavio.moffice.common.beans.ActivityController;

import unnamed.BuildFlags;

public class StartSpreadsheetActivity extends cn.norvavio.moffice.common.beans.ActivityController {
    private static final String TAG = null;

    protected void onCreate(Bundle savedInstanceState) {
        boolean readOnly = false;
        super.onCreate(savedInstanceState);
        String openModeString = null;

        Bundle data = getIntent().getExtras();
        if (data != null) {
            openModeString = data.getString("OpenMode");
            if (openModeString != null && openModeString.equalsIgnoreCase("ReadOnly")) {
                readOnly = true;
            }
            BuildFlags.setHistoryFeature(!data.getBoolean("ClearTrace"));
        }

        BuildFlags.setReadOnly(readOnly);
        String classStr = "cn.norvavio.moffice.spreadsheet.Spreadsheet";
        startActivityByName(classStr);
        finish();
    }
}
