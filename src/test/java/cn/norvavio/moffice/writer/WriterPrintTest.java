package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.shown;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.service.OfficeService;
import cn.norvavio.moffice.service.impl.MOfficeService;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import unnamed.ShadowShownSurfaceView;

/**
 * Print to PostScript, on a phone and on a tablet: the writer's Print button opens the print
 * dialog (its tabs laid out for each), Save as PS asks for a file in the save dialog, and the
 * file written through the app's document service is PostScript.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowShownSurfaceView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WriterPrintTest {

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void phonePrintsToAPostScriptFile() throws Exception {
        printsToAPostScriptFile(false);
    }

    @Test
    @Config(qualifiers = "sw800dp-w800dp-h1280dp-mdpi")
    public void tabletPrintsToAPostScriptFile() throws Exception {
        printsToAPostScriptFile(true);
    }

    private static void printsToAPostScriptFile(boolean tablet) throws Exception {
        // the system binds the app's document service for the print thread
        Intent bind = new Intent(OfficeService.class.getName()).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), MOfficeService.class),
                Robolectric.setupService(MOfficeService.class).onBind(bind));
        Writer writer = WriterMenuTest.open("report.docx");
        if (tablet) {
            // the tablet's writer opens with its edit toolbar folded away
            tap(writer.findViewById(R.id.writer_maintoolbar_showToolbarBtn));
        }
        tap(writer.findViewById(R.id.writer_edittoolbar_printBtn));
        tap(shown(R.id.writer_print_save_as_ps));
        File ps = new File(((TextView) shown(R.id.save_all_path)).getText().toString(),
                ((TextView) shown(R.id.save_new_name)).getText() + ".ps");
        tap(shown("Save"));
        settleUntil(() -> text(ps).contains("%%EOF"));
        String text = text(ps);
        assertTrue(text, text.startsWith("%!PS") && text.contains("showpage"));
    }

    private static String text(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), "ISO-8859-1");
        } catch (java.io.IOException e) {
            return "";
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void phonesPrintDialogClosesAtOneBackAfterItsPageSettingIsCancelled() throws Exception {
        Writer writer = WriterMenuTest.open("report.docx");
        tap(writer.findViewById(R.id.writer_edittoolbar_printBtn));
        tap(shown(R.id.writer_print_page_open_page_setting));
        tap(shown(R.id.writer_print_pagesetting_top_pagesize_list));
        tap(shown("A5"));
        settleUntil(() -> shown(R.id.writer_print_title_cancle_btn).isShown());
        tap(shown(R.id.writer_print_title_cancle_btn));
        tap(shown(R.id.writer_print_back));
        settleUntil(() -> shown(R.id.writer_print_back) == null);
        assertNull(shown(R.id.writer_print_back));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi")
    public void pageRangeTakesTwoRangesAsItsFormatIsWritten() throws Exception {
        Writer writer = WriterMenuTest.open("report.docx");
        tap(writer.findViewById(R.id.writer_edittoolbar_printBtn));
        tap(shown(R.id.writer_print_page_selfdef));
        EditText range = (EditText) shown(R.id.writer_print_page_selfdef_input);
        range.setText("1-2,3-4");
        assertEquals("1-2,3-4", range.getText().toString());
    }
}
