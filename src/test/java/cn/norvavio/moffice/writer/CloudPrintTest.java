package cn.norvavio.moffice.writer;

import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.shown;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.StartProgram;
import cn.norvavio.moffice.common.beans.print.CloudPrintJsBridge;
import cn.norvavio.moffice.service.OfficeService;
import cn.norvavio.moffice.service.impl.MOfficeService;

import java.util.Base64;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Print settings and Cloud Print: in the writer's print dialog the user asks for three copies
 * of two pages per sheet and picks Cloud Print; the Cloud Print dialog's Continue loads Google's
 * print page, which (its script stood in for by the test, through the bridge the page calls)
 * gets the PostScript of the document with those settings, and its close message closes the dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CloudPrintTest {

    @Test
    public void cloudPrintGetsTheDocumentAsSetUp() throws Exception {
        // the system binds the app's document service for the print thread
        Intent bind = new Intent(OfficeService.class.getName()).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(RuntimeEnvironment.getApplication(), MOfficeService.class),
                Robolectric.setupService(MOfficeService.class).onBind(bind));
        Writer writer = WriterMenuTest.open("report.docx");
        tap(writer.findViewById(R.id.writer_edittoolbar_printBtn));
        tap(shown(R.id.writer_print_copy_count_increase));
        tap(shown(R.id.writer_print_copy_count_increase));
        tap(shown(R.id.writer_print_pages_per_sheet_input));
        StartProgram.tap(String.format(writer.getString(R.string.public_print_number_pages), 2));
        tap(shown(R.id.writer_print_cloud_print));
        int go = writer.getResources().getIdentifier("cloudPrintContinueBtn", "id", writer.getPackageName());
        settleUntil(() -> shown(go) != null && shown(go).isShown());
        tap(shown(go));

        WebView page = (WebView) shown(writer.getResources().getIdentifier("printWebview", "id", writer.getPackageName()));
        assertEquals("https://www.google.com/cloudprint/dialog.html", shadowOf(page).getLastLoadedUrl());
        CloudPrintJsBridge bridge = (CloudPrintJsBridge) shadowOf(page).getJavascriptInterface("PrintJSInterface");
        assertEquals("base64", bridge.getEncoding());
        String ps = new String(Base64.getDecoder().decode(bridge.getContent()), "ISO-8859-1");
        assertEquals("application/postscript", bridge.getType());
        assertTrue(ps.startsWith("%!PS") && ps.contains("/NumCopies 3"));
        // two portrait pages side by side on a landscape A4 sheet
        assertTrue(ps.contains("/PageSize [841 595]"));
        View dialog = page.getRootView();
        bridge.onPostMessage("cp-dialog-on-close");
        StartProgram.settle();
        assertFalse(dialog.isShown());
    }
}
