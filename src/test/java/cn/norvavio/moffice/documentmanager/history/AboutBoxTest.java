package cn.norvavio.moffice.documentmanager.history;

import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * The about box, from the recent tab's More, About: the version line as the code formats it
 * (the version, the build number, the channel code), no CD-key rows in the English build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AboutBoxTest {

    @Test
    public void aboutShowsTheVersionAndNoKeyRows() throws Exception {
        DocumentManager manager = launch();
        tap(manager.findViewById(R.id.historyfiles_connectbtn));
        tap(manager.findViewById(R.id.documents_toolbar_btn_about));
        Dialog about = ShadowDialog.getLatestDialog();
        assertEquals("4.3.1.1-en00001", ((TextView) about.findViewById(R.id.documents_about_appversion)).getText().toString());
        assertFalse(about.findViewById(R.id.documents_about_cdkey_group).isShown());
        assertFalse(about.findViewById(R.id.documents_about_cdkey_activation).isShown());
    }
}
