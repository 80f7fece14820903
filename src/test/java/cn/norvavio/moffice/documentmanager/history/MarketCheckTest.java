package cn.norvavio.moffice.documentmanager.history;

import static cn.norvavio.moffice.StartProgram.launch;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import cn.norvavio.moffice.JapanVariantApp;
import cn.norvavio.moffice.OfficeApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The Japanese markets' checks at the start: the Yahoo build's refusal shows in its dialog
 * with the help link, the Tapnow build asks the market's licence service, which refuses, and the au
 * build's licence client finds no au Market to ask and says so; no build is paid afterwards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class MarketCheckTest {

    @Test
    @Config(application = JapanVariantApp.Yahoo.class)
    public void yahooBuildShowsTheMarketsRefusal() throws Exception {
        launch();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        Spanned text = (Spanned) ((TextView) shadowOf(dialog).getView()).getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("ヘルプ・お問い合わせ", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString().trim());
        assertFalse(OfficeApp.getInstance().isPayRestricted());
    }

    @Test
    @Config(application = JapanVariantApp.Tapnow.class)
    public void tapnowBuildAsksTheMarketWhichRefuses() throws Exception {
        launch();
        // bound, answered and let go
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().size());
        assertFalse(OfficeApp.getInstance().isPayRestricted());
    }

    @Test
    @Config(application = JapanVariantApp.AuMarket.class)
    public void auBuildFindsNoMarketToAsk() throws Exception {
        launch();
        assertEquals(RuntimeEnvironment.getApplication().getString(cn.norvavio.R.string.Need_to_install_au_one_Market),
                ShadowToast.getTextOfLatestToast());
        assertFalse(OfficeApp.getInstance().isPayRestricted());
    }
}
