package cn.norvavio.moffice.common.beans;

import static cn.norvavio.moffice.StartProgram.click;
import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.follow;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.settle;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TabHost;
import android.widget.TextView;

import cn.norvavio.moffice.JapanVariantApp;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.sdcard.SDCardFiles;
import cn.norvavio.moffice.writer.Writer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The save-as panel (J10) as the writer shows it: a file opened from the Folders tab, its Save as
 * button; the local tab opens in the document's folder and suggests its name, the typed name with
 * the chosen format (the writer's first, .doc) is where the document goes, and an empty name is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class SaveDialogTest {

    /** The writer showing folder/report.txt, opened from the Folders tab, and its save-as panel. */
    static Dialog saveAs(File folder) throws Exception {
        folder.mkdirs();
        FileOutputStream out = new FileOutputStream(new File(folder, "report.txt"));
        out.write("minutes of the meeting".getBytes("UTF-8"));
        out.close();
        OfficeApp.getInstance().setSdcardLastPath(folder.getPath());
        DocumentManager manager = launch();
        find(manager.getWindow().getDecorView(), TabHost.class).setCurrentTabByTag(".browsefolders");
        settle();
        click(find(find(manager.getWindow().getDecorView(), SDCardFiles.class), CustomFileListView.class), "report.txt");
        final Writer writer = (Writer) follow(manager);
        settleUntil(() -> writer.isLoaded());
        writer.findViewById(R.id.writer_edittoolbar_saveAsBtn).performClick();
        settle();
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void savesUnderTheTypedNameInTheDocumentsFolder() throws Exception {
        File folder = new File(OfficeApp.getInstance().baseDir + "save-test/");
        Dialog dialog = saveAs(folder);
        TextView name = (TextView) dialog.findViewById(R.id.save_new_name);
        assertEquals("the document's name, made unique in its folder", "report(1)", name.getText().toString());

        name.setText("minutes");
        dialog.findViewById(R.id.btn_save).performClick();
        settle();
        assertFalse(dialog.isShowing());
        // the writer's first format
        assertTrue(new File(folder, "minutes.doc").isFile());
    }

    @Test
    public void refusesAnEmptyName() throws Exception {
        File folder = new File(OfficeApp.getInstance().baseDir + "save-empty-test/");
        Dialog dialog = saveAs(folder);
        ((TextView) dialog.findViewById(R.id.save_new_name)).setText("");
        dialog.findViewById(R.id.btn_save).performClick();
        settle();
        assertTrue(dialog.isShowing());
        assertEquals(dialog.getContext().getString(R.string.public_invalidFileNameTips), ShadowToast.getTextOfLatestToast());
        assertFalse(new File(folder, ".doc").exists());
    }

    @Test
    @Config(application = JapanVariantApp.SmartBizOnly.class)
    public void smartBizOnlyBuildOffersItsStorageBeforeSignIn() throws Exception {
        Dialog dialog = saveAs(new File(OfficeApp.getInstance().baseDir + "save-smartbiz-test/"));
        assertTrue(dialog.isShowing());
        assertFalse(dialog.findViewById(R.id.btn_save).isEnabled());
    }
}
