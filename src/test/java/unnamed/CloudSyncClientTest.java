package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The business cloud's sign-in (J9f) stays refused while the app ships no licence file: the
 * connect step fails before any account is sent.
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
}
