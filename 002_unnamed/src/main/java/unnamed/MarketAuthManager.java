/*
 * Checks the app license through ALMLClient, stores the outcome, and runs a staged first-start
 * tracking sequence. authorize binds the client and, on success, requests a license check. The
 * check's callback verifies an RSA-decrypted signature and maps the result code to a message. Bind
 * failures -1, -2 and -99 and every callback result end in finishAuth. finishAuth shows the
 * message on failure, stores VERIFY_RESULT as on or off, and unbinds the client. isVerified reads
 * that stored value, and startTracking advances one saved stage per call.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;

import com.kddi.market.alml.lib.ALMLClient;
import com.kddi.market.alml.util.Base64;

import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import jp.gmotech.smaad.AdvSmaad;
import jp.ne.telrabex.tracking.ISTracking;

public final class MarketAuthManager {

    private Context mContext = null;

    public MarketAuthManager(Context context) {
        mContext = context;
        persist = new AlmlMarketPersistence(mContext);
    }

    private AlmlMarketPersistence persist;

    private ALMLClient client = null;

    /**
     * Starts true, and only the failing codes below set it to false before finishAuth reads it.
     */
    private boolean licensed = true;

    /**
     * Shown in a Toast only when the check ends unlicensed.
     */
    private String message = "";

    /**
     * Receives the license check result and verifies its signature.
     */
    private ALMLClient.IALMLClientCallback authCallback = new ALMLClient.IALMLClientCallback() {
        @Override
        public final void onAuthorizeLicenseResult(final int licensedResult, final String signatureResult,
                final String userIdResult, final Map<String, Object> extraMessages) {
            // Only result 0 with a signature goes through signature checking; every other code is
            // judged by its value alone.
            if (licensedResult == 0 && signatureResult != null) {
                byte[] pkeyValue = Base64
                        .decode("MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQC99zFZIjPCwD7Yb7SOgfe1Eac2Eij3eSgaDkcZD9oFrw724JSuJcdHSg6hl/6kfXQ5KmWxpTLTrDYHQK4b/zT8Y+x9zUhGBSA/FbExdMfizc++TFyyag046/pzzmGHz+VS/Yd+A3/O9KB87m8BD3WOJQuvH0igQB7630VoNnkC4wIDAQAB", 2);
                // The built-in X.509-encoded RSA public key becomes the PublicKey used to decrypt
                // the signature.
                KeyFactory keyFactory = null;
                X509EncodedKeySpec x509KeySpec = null;
                PublicKey publicKey = null;
                try {
                    keyFactory = KeyFactory.getInstance("RSA");
                    x509KeySpec = new X509EncodedKeySpec(pkeyValue);
                    publicKey = keyFactory.generatePublic(x509KeySpec);
                } catch (NoSuchAlgorithmException nsae) {
                } catch (InvalidKeySpecException ikse) {
                }

                byte[] decodedSignature = Base64.decode(signatureResult, 2);

                Cipher cipher = null;
                try {
                    // Decrypting with the public key recovers text that was encrypted with the
                    // matching private key; doFinal strips the PKCS#1 padding.
                    cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                } catch (NoSuchAlgorithmException nsae) {
                } catch (NoSuchPaddingException nspe) {
                }
                try {
                    cipher.init(Cipher.DECRYPT_MODE, publicKey);
                } catch (InvalidKeyException ike) {
                }
                byte[] plainText = null;
                try {
                    plainText = cipher.doFinal(decodedSignature);
                } catch (IllegalBlockSizeException ibse) {
                } catch (BadPaddingException bpe) {
                }
                // new String decodes the bytes with the platform default charset.
                String decordSign = new String(plainText);

                // The decrypted signature must equal the user id followed by the seed.
                String nonseedUId = userIdResult + "SEED";
                if (decordSign.equals(nonseedUId)) {
                    message = mContext.getString(R.string.au_one_Market_authentication_suc);

                } else {
                    licensed = false;
                    message = mContext.getString(R.string.Illegal_user);
                }
            } else if (-1 == licensedResult) {
                // Codes -1, -2, -3 and -8 leave licensed as it is and set the success message.
                message = mContext.getString(R.string.au_one_Market_authentication_suc);
            } else if (-2 == licensedResult) {
                message = mContext.getString(R.string.au_one_Market_authentication_suc);
            } else if (-3 == licensedResult) {
                message = mContext.getString(R.string.au_one_Market_authentication_suc);
            } else if (-4 == licensedResult) {
                // Codes -4, -5, -6, -7, -9, -98 and -99 each mark the license as failed, each with
                // its own message.
                licensed = false;
                message = mContext.getString(R.string.au_oneID_or_password_error);
            } else if (-5 == licensedResult) {
                licensed = false;
                message = mContext.getString(R.string.au_one_Market_is_updating);
            } else if (-6 == licensedResult) {
                licensed = false;
                message = mContext.getString(R.string.au_one_Market_need_version_up);
            } else if (-7 == licensedResult) {
                licensed = false;
                message = mContext.getString(R.string.Illegal_access);
            } else if (-8 == licensedResult) {
                message = mContext.getString(R.string.au_one_Market_authentication_suc);
            } else if (-9 == licensedResult) {
                licensed = false;
                message = mContext.getString(R.string.Captcha_error);
            } else if (-98 == licensedResult) {
                licensed = false;
                message = mContext.getString(R.string.au_one_Market_disconnect);
            } else if (-99 == licensedResult) {
                licensed = false;
                message = mContext.getString(R.string.Application_error);
            } else {

                // Any code not listed is handled like -99.
                licensed = false;
                message = mContext.getString(R.string.Application_error);
            }
            // Runs for every callback result, so the outcome is always stored and the client
            // unbound.
            finishAuth(licensed, message);
        }
    };

    /**
     * Needs client to be set, since it clears the client's cache and unbinds it. authorize creates
     * the client before any path that reaches here.
     */
    private void finishAuth(final boolean licensed, final String message) {
        if (!licensed) {
            client.clearCache(mContext);

            Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
        }
        // Saved at once, so isVerified sees the result on the next start.
        persist.set("VERIFY_RESULT", licensed ? "on" : "off");
        persist.save();

        client.unbind();
    }

    /**
     * Does nothing once OfficeApp's first-start flag is false. Stages run in the order
     * track_telrabex, track_advSmaad, track_none, one per call, and a missing stage counts as the
     * first. The third call clears the first-start flag.
     */
    public final void startTracking() {
        if (OfficeApp.getInstance().isAlmlFirstStart()) {
            String conversion = persist.get("FIRTTIME_TRACKING");
            if (conversion == null) {
                conversion = "track_telrabex";
            }
            if ("track_telrabex".equals(conversion)) {
                ISTracking tracking = ISTracking.getInstance();
                tracking.start(mContext.getApplicationContext());
                tracking.actionBrowsableTracking(mContext, "tracking://");
                persist.setTrackingStage("track_advSmaad");
                // The task's doInBackground calls OfficeApp.getAuthToken.
                new LoadPersistenceTask().execute2(new Void[0]);
            } else if ("track_advSmaad".equals(conversion)) {
                AdvSmaad smaad = new AdvSmaad(mContext);
                smaad.setRedirectScheme("ADVSMAAD_APP_ID", mContext.getPackageName(), "tracking://", "");
                smaad.doConv();
                // After this stage, the next call falls through to the branch that clears the
                // first-start flag.
                persist.setTrackingStage("track_none");
            } else {
                OfficeApp.getInstance().setAlmlFirstStart(false);
            }
        }
    }

    private final class LoadPersistenceTask extends BackgroundTask2 {
        @Override
        protected final Object doInBackground(final Object... params) {
            return OfficeApp.getInstance().getAuthToken();
        }
    }

    /**
     * A missing VERIFY_RESULT counts as verified, so the app is treated as licensed until a check
     * stores off.
     */
    public final boolean isVerified() {
        String verifyFlag = persist.get("VERIFY_RESULT");
        return verifyFlag == null || verifyFlag.equals("on");
    }

    /**
     * Keeps one ALMLClient across calls. Bind result 0 starts the license check, whose result
     * arrives through authCallback. -1, -2 and -99 fail at once with a message, and any other code
     * returns without storing anything.
     */
    public final void authorize() {
        if (client == null) {
            client = new ALMLClient();
        }

        int bindResult = client.bind(mContext);

        if (bindResult == 0) {
            // The "SEED" passed here is the same text the callback appends to the user id when it
            // compares the decrypted signature.
            client.authorizeLicense(mContext.getPackageName(), authCallback,
                    604800L, "SEED");
        } else if (-1 == bindResult) {
            licensed = false;
            message = mContext.getString(R.string.Need_to_install_au_one_Market);
            finishAuth(licensed, message);
        } else if (-2 == bindResult) {
            licensed = false;
            message = mContext.getString(R.string.NO_permission);
            finishAuth(licensed, message);
        } else if (-99 == bindResult) {
            licensed = false;
            message = mContext.getString(R.string.APP_restart);
            finishAuth(licensed, message);
        }
    }

}
