/*
 * Binds the given cdKey to this device on the pay server from a background thread and reports the
 * outcome to a listener. The constructor loads the given PayStore first. When the reply is a
 * success of type b, the thread writes the key, three pay flags and the end date into that store
 * and persists it. At most two requests are sent, one second apart. The listener is called once,
 * from the worker thread.
 */
package unnamed;

import android.os.SystemClock;

import cn.norvavio.moffice.OfficeApp;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Binder for KSO/Business.
 *
 */
public final class DeviceBinder {

    /**
     * Both callbacks run on the bind thread. errorCode is the last result code: a server code, -2
     * for a network error or -3 for an unreadable reply.
     */
    public interface BindListener {
        void onSuccess();

        void onFailure(int errorCode);
    }

    private BindListener listener;

    private PayStore store;

    public DeviceBinder(final PayStore store) {
        this.store = store;
        store.load();
    }

    public final void startBind(final String cdKey, final BindListener listener) {
        // The listener is a shared field that the thread reads only when it finishes, so a later
        // startBind call replaces it for any thread still running.
        this.listener = listener;
        BindThread bindThread = new BindThread(cdKey);
        bindThread.start();
    }

    /**
     * The thread uses this URL unless OfficeApp reports isJapanC212, in which case it uses the KSO
     * URL below.
     */
    public static final String BIND_DEVICE_URL = AppConfig.payServerUrl + "bindDevice";

    public static final String BIND_DEVICE_KSO_URL = AppConfig.payServerUrl + "bindDeviceKSO";

    private final class BindThread extends Thread {

        String cdKey;

        BindThread(final String cdKey) {
            this.cdKey = cdKey;
        }

        @Override
        public final void run() {
            int tryCount = 0;
            int len = 2;
            int maxTryConnCount = len;
            // 6 means success throughout this method; any other value keeps the loop going while
            // tries remain.
            int resultCode = -3;

            while (resultCode != 6) {
                // The first try runs at once and later ones wait a second. With maxTryConnCount 2,
                // tryCount reaches 3 on the third pass, so the loop stops after two requests.
                if (tryCount > 0) {
                    SystemClock.sleep(1000);
                }
                tryCount++;
                if (tryCount > maxTryConnCount) {
                    break;
                }

                String pipeValue = OfficeApp.getInstance().getLanguageCode();
                try {
                    // The form carries the key, the client id and the language code as pipeline,
                    // and asks for a JSON reply.
                    InputStream is = PayNetUtil.postForm((!OfficeApp.getInstance().isJapanC212()) ? BIND_DEVICE_URL : BIND_DEVICE_KSO_URL, PathUtil.format("cdkey=%s&devid=%s&pipeline=%s&retType=json", new Object[]{
                            cdKey,
                            AppConfig.clientId,
                            pipeValue
                    }), null);
                    String content = PayNetUtil.readAll(is);
                    try {
                        JSONObject json = new JSONObject(content);
                        resultCode = PayNetUtil.parseErrorCode(json.getString("code"));
                        if (resultCode == 6) {
                            // Only a reply of type b carries data flags and an end date to store.
                            JSONObject jresult = json.getJSONObject("result");
                            String type = PayNetUtil.getJsonString(jresult, "type");

                            if ("b".equals(type)) {
                                JSONObject jdata = PayNetUtil.getJsonObject(jresult, "data");
                                String flagStr1 = jdata.getString("w");
                                String flagStr2 = jdata.getString("s");
                                String flagStr3 = jdata.getString("p");
                                String endDate = jresult.getString("enddate");
                                // w sets bit 1, s sets bit 2 and p sets bit 4; for example w=1,
                                // s=0, p=1 gives 5. Because flags starts at 0, the clearing
                                // branches change nothing.
                                int flags = 0;
                                if ("1".equals(flagStr1)) {
                                    flags |= 1;
                                } else {
                                    flags &= 0xFFFFFFFE;
                                }
                                if ("1".equals(flagStr2)) {
                                    flags |= 2;
                                } else {
                                    flags &= 0xFFFFFFFD;
                                }
                                if ("1".equals(flagStr3)) {
                                    flags |= 4;
                                } else {
                                    flags &= 0xFFFFFFFB;
                                }
                                store.save(cdKey, flags, endDate);
                                store.persist();
                                // continue returns to the loop test, which ends the loop because
                                // resultCode is 6. A success of any other type also ends as
                                // success, but stores nothing.
                                continue;
                            }
                            continue;

                        } else if ((resultCode == 2) || (resultCode == 0)) {
                            // Codes 2 and 0, and -6 below, stop retrying at once. Any other server
                            // code is retried while tries remain.
                            break;
                        } else {
                            if (resultCode == -6) {
                                break;
                            }
                        }
                    } catch (JSONException e) {
                        // An unparsable reply becomes -3 and stays in the retry loop, as an I/O
                        // failure does with -2.
                        resultCode = -3;
                    }
                } catch (IOException e) {
                    resultCode = -2;
                }
            }

            if (resultCode != 6) {
                listener.onFailure(resultCode);
            } else {
                listener.onSuccess();
            }
        }
    }
}
