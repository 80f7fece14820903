package cn.norvavio.moffice.documentmanager.history.template;

import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.StartWriterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** New from a template (J8): the recent tab's "new" button lists the bundled templates, and one opens in its editor. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class TemplateDialogTest {

    @Test
    public void newButtonOpensTheChosenTemplateInItsEditor() throws Exception {
        DocumentManager manager = launch();

        manager.findViewById(R.id.documents_toolbar_btn_newfile).performClick();
        settle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("the template dialog shows", dialog.isShowing());
        GridView grid = (GridView) dialog.findViewById(R.id.documentTemplates);
        assertEquals(4, grid.getAdapter().getCount());
        grid.performItemClick(null, 0, 0);

        Intent open = shadowOf(manager).getNextStartedActivityForResult().intent;
        assertNotNull(open);
        assertEquals(StartWriterActivity.class.getName(), open.getComponent().getClassName());
        assertTrue(open.getBooleanExtra("NEWDOCUMENT", false));
        assertEquals("Blank document", open.getStringExtra("TEMPLATENAME"));
        assertEquals("doc", open.getStringExtra("TEMPLATETYPE"));
    }
}
