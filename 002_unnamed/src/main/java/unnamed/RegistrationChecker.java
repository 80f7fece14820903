package unnamed;

import android.content.Context;

import cn.norvavio.moffice.OfficeApp;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Checks with the pay server whether the stored KSO or Business key is still registered.
 */
public final class RegistrationChecker {

    private PayStore store;

    public RegistrationChecker(final Context context) {

        if (OfficeApp.getInstance().isJapanC212()) {
            // KSO

            store = new KsoPayStore(context);
            store.load();
        } else {
            // Business

            store = new BusinessPayStore(context);
            store.load();
        }
    }

    /**
     * Stores the key with its pay flags and end date.
     *
     * @param key key to store
     * @param flag1 sets flag 1
     * @param flag2 sets flag 2
     * @param flag4 sets flag 4
     * @param endDate end date
     */
    private void saveResult(final String key, final boolean flag1, final boolean flag2, final boolean flag4,
            final String endDate) {

        int flag = 0;
        if (flag1) {
            flag |= 1;
        } else {
            flag &= ~1;
        }
        if (flag2) {
            flag |= 2;
        } else {
            flag &= ~2;
        }
        if (flag4) {
            flag |= 4;
        } else {
            flag &= ~4;
        }

        store.save(key, flag, endDate);
        store.persist();
    }

    /**
     * Asks the server whether the key is registered and stores the result.
     *
     * @param id key to check
     * @return the server's result code, -2 on a network error, -3 on a malformed reply
     */
    private int checkRegistration(final String id) {

        String content;
        try {
            InputStream is = PayNetUtil.postForm((OfficeApp.getInstance().isJapanC212()) ? REGISTERED_KSO_URL : REGISTERED_BUSINESS_URL,
                    PathUtil.format("cdkey=%s&devid=%s&retType=json", new Object[]{id, AppConfig.clientId}), null);
            content = PayNetUtil.readAll(is);
        } catch (IOException e) {
            return -2;
        }

        try {
            JSONObject json = new JSONObject(content);

            int error = PayNetUtil.parseErrorCode(json.getString("code"));

            if (error == 6) {
                JSONObject jresult = json.getJSONObject("result");
                String flagStr1 = jresult.getString("w");
                String flagStr2 = jresult.getString("s");
                String flagStr3 = jresult.getString("p");
                String endDate = jresult.getString("enddate");
                saveResult(id, "1".equals(flagStr1), "1".equals(flagStr2), "1".equals(flagStr3), endDate);
            } else if ((error == 3) || (error == 2) || (error == 4) || (error == 0) || (error == -6)) {
                saveResult(id, false, false, false, null);
            }
            return  error;
        } catch (JSONException e) {
            return -3;
        }
    }

    /**
     * Re-checks the stored key if any pay flag is set.
     */
    public final void verifyStoredKey() {

        if (!store.hasAnyFlag()) {
            return;
        }

        PayInfo payInfo = store.getInfo();

        if (payInfo == null) {
            return;
        }

        String key = payInfo.getKey();

        checkRegistration(key);
    }

    public static final String REGISTERED_KSO_URL = AppConfig.payServerUrl + "isRegisteredKSO";

    public static final String REGISTERED_BUSINESS_URL = AppConfig.payServerUrl + "isRegisteredBusiness";
}
