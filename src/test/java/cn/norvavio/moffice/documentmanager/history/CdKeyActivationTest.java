package cn.norvavio.moffice.documentmanager.history;

import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.TextView;

import cn.norvavio.moffice.JapanVariantApp;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.R;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import standin.StandInServer;

/**
 * The CD key in the Japanese build: at the start, with no licence and no trial, the pay dialog
 * asks for a key; the key typed there goes to the licence server (the pay stand-in on the port
 * that the app's settings name), which refuses it, and the app says so and stays unpaid; "Try free"
 * starts the trial, whose countdown the recent tab shows beside Buy, and the app stays unpaid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "ja-w360dp-h640dp-mdpi")
public class CdKeyActivationTest {

    @Test
    public void aKeyTypedAtTheStartIsRefused() throws Exception {
        StandInServer server = StandInServer.start(18080, Files.createTempDirectory("standin").toFile());
        try {
            DocumentManager manager = launch();
            Dialog pay = null;
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                pay = shown.isShowing() && shown.findViewById(R.id.cdkey_input) != null ? shown : pay;
            }
            assertNotNull("the pay dialog shows at the start", pay);
            // the business channel's dialog: the Google market's trial text is not shown
            assertFalse(pay.findViewById(R.id.pay_view_googlemarketinfo).isShown());
            assertTrue(pay.findViewById(R.id.cdkey_input).isShown());
            // under the key field and Activate, the button that opens the page where a key is got says so
            TextView get = (TextView) pay.findViewById(R.id.btn_pay);
            assertEquals("Get a CD key", get.getText().toString());
            tap(get);
            assertEquals("http://127.0.0.1:18080/cdkey", shadowOf(manager).getNextStartedActivity().getDataString());
            ((TextView) pay.findViewById(R.id.cdkey_input)).setText("1234 5678 9012");
            tap(pay.findViewById(R.id.btn_activating));
            settleUntil(() -> ShadowDialog.getLatestDialog().findViewById(R.id.pay_errorinfo) != null);

            TextView error = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_errorinfo);
            assertEquals(manager.getString(R.string.public_pay_cdkey_iscorrect), error.getText().toString());
            assertFalse(OfficeApp.getInstance().payManager.isPayEnabled());
        } finally {
            server.stop();
        }
    }

    /**
     * The Google market's build sells through the market: its pay dialog shows the market's trial text and
     * Buy, but no CD key field nor Activate, which bind a key through the business pay store.
     */
    @Test
    @Config(application = JapanVariantApp.GoogleMarket.class)
    public void theGoogleMarketsPayDialogAsksForNoKey() throws Exception {
        launch();
        Dialog pay = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            pay = shown.isShowing() && shown.findViewById(R.id.btn_pay) != null ? shown : pay;
        }
        assertTrue(pay.findViewById(R.id.pay_view_googlemarketinfo).isShown());
        assertTrue(pay.findViewById(R.id.btn_pay).isShown());
        assertFalse(pay.findViewById(R.id.cdkey_input).isShown());
        assertFalse(pay.findViewById(R.id.btn_activating).isShown());
        assertFalse(OfficeApp.getInstance().payManager.isPayEnabled());
    }

    @Test
    public void tryFreeStartsTheTrialAndStaysUnpaid() throws Exception {
        DocumentManager manager = launch();
        Dialog pay = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            pay = shown.isShowing() && shown.findViewById(R.id.btn_try) != null ? shown : pay;
        }
        tap(pay.findViewById(R.id.btn_try));
        // the recent tab counts the trial's days down, beside Buy
        assertTrue(manager.findViewById(R.id.history_tryview).isShown());
        tap(manager.findViewById(R.id.pay_btn));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse("tried once", ShadowDialog.getLatestDialog().findViewById(R.id.btn_try).isEnabled());
        assertFalse(OfficeApp.getInstance().payManager.isPayEnabled());
    }
}
