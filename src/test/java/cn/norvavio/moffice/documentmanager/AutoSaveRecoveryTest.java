package cn.norvavio.moffice.documentmanager;

import static cn.norvavio.moffice.StartProgram.button;
import static cn.norvavio.moffice.StartProgram.follow;
import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.writer.Writer;
import cn.norvavio.moffice.writer.WriterDocxTest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import unnamed.Md5Util;

/**
 * Recovery after a crash: a document left with an autosave copy is offered at the start, and
 * "resume" reopens it in its editor with the autosave copy: the writer shows the autosaved text,
 * counts it as unsaved and does not ask again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AutoSaveRecoveryTest {

    @Test
    public void startOffersTheAutosavedDocumentAndResumesIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OfficeApp office = OfficeApp.getInstance();
        File doc = new File(office.baseDir + "recover-test/notes.txt");
        doc.getParentFile().mkdirs();
        Files.write(doc.toPath(), "saved text".getBytes("UTF-8"));
        new File(office.autoSavePath).mkdirs();
        File autoSave = new File(office.autoSavePath + "." + Md5Util.md5Hex(doc.getPath()) + ".~tmp");
        Files.write(autoSave.toPath(), "typed after the save".getBytes("UTF-8"));
        HashMap<String, String> mapping = new HashMap<String, String>();
        mapping.put(autoSave.getName(), doc.getPath());
        ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(office.autoSavePath + ".mapping.srl"));
        out.writeObject(mapping);
        out.close();

        DocumentManager manager = launch();

        Button resume = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            if (resume == null && dialog.isShowing())
                resume = button(dialog.getWindow().getDecorView(), manager.getString(R.string.writer_resume_document_yes));
        assertNotNull("the autosaved document is offered", resume);
        tap(resume);
        Intent open = shadowOf(app).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(StartWriterActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(doc.getPath(), open.getStringExtra("FILEPATH"));
        assertTrue(open.getBooleanExtra("FLAG_SAVED_BEFORE", false));
        assertEquals(autoSave.getPath(), open.getStringExtra("AUTOSAVED_FILEPATH"));

        Writer writer = (Writer) follow(open);
        settleUntil(writer::isLoaded);
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertFalse("the writer does not ask again", dialog.isShowing() && dialog.getOwnerActivity() == writer);
        assertTrue(WriterDocxTest.text(writer), WriterDocxTest.text(writer).startsWith("typed after the save"));
        assertTrue("the recovered text is unsaved", writer.findViewById(R.id.writer_edittoolbar_saveBtn).isEnabled());
    }
}
