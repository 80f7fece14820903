package cn.norvavio.moffice.common.beans;

import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The save-as panel (J10) over the running app: its local tab opens in the document's folder and
 * suggests its name; the typed name, with the chosen format, is the path handed to the editor.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SaveDialogTest {

    @Test
    public void savesUnderTheTypedNameInTheDocumentsFolder() throws Exception {
        DocumentManager manager = launch();

        final File folder = new File(OfficeApp.getInstance().baseDir + "save-test/");
        folder.mkdirs();
        new File(folder, "report.doc").createNewFile();
        SaveDialog save = new SaveDialog(manager, new SaveDialog.PathProvider() {
            public String getDefaultPath() {
                return new File(folder, "report.doc").getPath();
            }

            public boolean isUsingCustomPath() {
                return false;
            }

            public String getCustomPathSuffix() {
                return null;
            }
        }, new String[] {"doc", "txt"});
        final List<String> saved = new ArrayList<String>();
        save.setSaveCallback(new SaveDialog.SaveCallback() {
            public void onSave(String fullPath, Runnable saveCallbackRunnable) {
                saved.add(fullPath);
            }
        });
        save.show();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView name = (TextView) dialog.findViewById(R.id.save_new_name);
        assertEquals("the document's name, made unique in its folder", "report(1)", name.getText().toString());

        name.setText("minutes");
        dialog.findViewById(R.id.btn_save).performClick();
        settle();
        assertFalse(save.isShowing());
        assertEquals(1, saved.size());
        assertTrue(saved.get(0), saved.get(0).endsWith("save-test/minutes.doc"));
    }
}
