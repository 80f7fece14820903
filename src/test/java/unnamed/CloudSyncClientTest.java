package unnamed;

import static cn.norvavio.moffice.StartProgram.find;
import static cn.norvavio.moffice.StartProgram.settleUntil;
import static cn.norvavio.moffice.StartProgram.tap;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.form;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.View;
import android.widget.TextView;

import cn.norvavio.moffice.JapanVariantApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * The business cloud's sign-in stays refused while the app ships no licence file: the
 * connect step fails before any account is sent; in the SmartBiz-only build the cloud tab's
 * SmartBiz asks for a domain, a user and a password, and its sign-in reports that it cannot
 * connect and keeps the form.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudSyncClientTest {

    @Test
    public void signInIsRefusedWithoutTheLicenceFile() throws Exception {
        try {
            new CloudSyncClient(RuntimeEnvironment.getApplication()).login("acme:anna", "secret");
            fail("signed in without a licence");
        } catch (StorageErrors.ServerErrorException e) {
            assertEquals("ライセンスXMLの取得失敗しました。", e.getMessage());
        }
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-mdpi", application = JapanVariantApp.SmartBizOnly.class)
    public void theCloudTabsSignInIsRefusedAndKeepsItsForm() throws Exception {
        View login = form(null, RuntimeEnvironment.getApplication().getString(R.string.smartbiz));
        assertTrue(login.findViewById(R.id.login_domainAddressEdit).isShown());
        ((TextView) login.findViewById(R.id.login_domainAddressEdit)).setText("acme");
        ((TextView) login.findViewById(R.id.login_emailAddressEdit)).setText("anna");
        ((TextView) login.findViewById(R.id.login_PasswordEdit)).setText("secret");
        tap(login.findViewById(R.id.login_buttonLogin));
        settleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(login.getContext().getString(R.string.documentmanager_loginView_toastNetError),
                ShadowToast.getTextOfLatestToast());
        assertTrue(login.isShown());
        assertNull(find(find(login.getRootView(), Storage.class), CustomFileListView.class));
    }
}
