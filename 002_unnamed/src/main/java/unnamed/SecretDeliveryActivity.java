/*
 * Runs a verification flow through the secret-delivery library and saves the outcome in
 * VerifyResultStore. refresh() calls updateStatus(), which acts on the library's current status:
 * it starts activation, requests the secret, sets the verified flag, or shows an error dialog with
 * a clickable help line. The secret request is asynchronous; SecretReceiver stores the bytes and
 * posts updateStatus() back to the main thread, so a second pass sees the new status. Every pass
 * ends by saving the verified flag.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import jp.co.yahoo.android.ymarket.secretdeliver.YSecretDeliver;
import jp.co.yahoo.android.ymarket.secretdeliver.common.IYSecretDeliverStatus;
import jp.co.yahoo.android.ymarket.secretdeliver.common.IYSecretReceiver;

public final class SecretDeliveryActivity implements IYSecretDeliverStatus {
    private Activity activity = null;

    /**
     * Set by SecretReceiver from the library callback; non-null means a secret was delivered.
     */
    private byte[] secretBytes = null;

    /**
     * Only the SECRET_GETTED branch writes this, so other passes save the last result from that
     * branch, or false before one.
     */
    private boolean verified = false;

    private VerifyResultStore verifyStore = null;

    private YSecretDeliver secretDeliver = null;

    private Handler mHandler = null;

    public SecretDeliveryActivity(Activity paramActivity) {
        this.activity = paramActivity;
        this.secretDeliver = new YSecretDeliver(this.activity);
        Looper localLooper = this.activity.getMainLooper();
        // Bound to the activity's main looper so the callback's follow-up runs on the UI thread.
        this.mHandler = new Handler(localLooper);
        this.verifyStore = new VerifyResultStore(paramActivity);
    }

    /**
     * Makes its text start an ACTION_VIEW intent for a fixed help address from the held activity.
     */
    private final class HelpLinkSpan extends ClickableSpan {
        private HelpLinkSpan() {
        }

        @Override
        public final void onClick(View paramAnonymousView) {
            Intent localIntent = new Intent("android.intent.action.VIEW",
                    Uri.parse("http://srd.yahoo.jp/ymk/android/help/top"));
            SecretDeliveryActivity.this.activity.startActivity(localIntent);
        }
    }

    /**
     * Dialog body: white text and links (-1 is 0xFFFFFFFF), 18 scaled pixels (unit 2), and
     * LinkMovementMethod so the help span receives taps.
     */
    private TextView createTextView(Spannable paramSpannable) {
        TextView localTextView = new TextView(this.activity);
        localTextView.setMovementMethod(LinkMovementMethod.getInstance());
        localTextView.setTextColor(-1);
        localTextView.setLinkTextColor(-1);
        localTextView.setTextSize(2, 18.0f);
        localTextView.setPadding(6, 0, 6, 0);
        localTextView.setText(paramSpannable);
        return localTextView;
    }

    private final class SecretReceiver implements IYSecretReceiver {
        private SecretReceiver() {
        }

        @Override
        public final void getSecret(byte[] paramArrayOfByte, int paramInt) {
            SecretDeliveryActivity.this.secretBytes = paramArrayOfByte;
            SecretDeliveryActivity.this.mHandler.post(new Runnable() {
                @Override
                public final void run() {
                    SecretDeliveryActivity.this.updateStatus();
                }
            });
        }
    }

    private void updateStatus() {
        IYSecretDeliverStatus.SecretDeliverStatus localSecretDeliverStatus = this.secretDeliver.getStatus();
        final int i = this.secretDeliver.getErrorCode();
        switch (localSecretDeliverStatus) {
            case NOT_ACTIVATED:
                // Activation is keyed by this activity's canonical class name; CHECK_VERSION_UP
                // does the same.
                this.secretDeliver.startActivate(this.activity.getClass().getCanonicalName());
                break;
            case ACTIVATED:
                // Asynchronous: updateStatus() runs again once SecretReceiver is called.
                this.secretDeliver.getSecret(new SecretReceiver());
                break;
            case SECRET_GETTED:
                // Counts as verified only if the receiver actually delivered bytes.
                this.verified = (this.secretBytes != null);
                break;
            case SECRET_CANNOT_GETTED:
                Spannable localSpannableString2 = new SpannableString(
                        this.secretDeliver.getErrorMsg(i) + "\n(エラーコード" + this.secretDeliver.getErrorCode()
                                + ")\n\n" + "ヘルプ・お問い合わせ\n");
                // The span offsets are fixed numbers, not computed from the message, so changing
                // the message or the literal text changes which characters become the help link;
                // flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE.
                localSpannableString2.setSpan(new HelpLinkSpan(), 52, 63, 33);
                new AlertDialog.Builder(this.activity).setIcon(
                        android.R.drawable.ic_dialog_info).setTitle(
                        this.secretDeliver.getErrorTitle(i)).setView(
                        createTextView(localSpannableString2)).setPositiveButton("終了",
                        new DialogInterface.OnClickListener() {
                            // Empty handler: pressing the button only dismisses the dialog.
                            public final void onClick(
                                    DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                            }
                        }).show();
                break;
            case ACTIVATE_CANCELLED:
                Spannable localSpannableString3 = new SpannableString(this.secretDeliver.getErrorMsg(i) + "\n" + "\n"
                        + "ヘルプ・お問い合わせ\n");
                localSpannableString3.setSpan(new HelpLinkSpan(), 67, 77, 33);
                new AlertDialog.Builder(this.activity).setIcon(
                        android.R.drawable.ic_dialog_info).setTitle(
                        this.secretDeliver.getErrorTitle(i)).setView(
                        createTextView(localSpannableString3)).setPositiveButton("認証",
                        new DialogInterface.OnClickListener() {
                            // The positive button restarts activation from the cancelled state;
                            // the negative one only closes the dialog.
                            public void onClick(DialogInterface dialog, int which) {
                                SecretDeliveryActivity.this.secretDeliver
                                        .startActivate(SecretDeliveryActivity.this.activity.getClass()
                                                .getCanonicalName());
                            }
                        }).setNegativeButton("終了", new DialogInterface.OnClickListener() {
                    public final void onClick(DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                    }
                }).show();
                break;
            case ACTIVATE_FAILED:
                Spannable localSpannableString1 = new SpannableString(this.secretDeliver.getErrorMsg(i) + "\n(エラーコード"
                        + this.secretDeliver.getErrorCode() + ")\n" + "\n" + "ヘルプ・お問い合わせ\n");
                // Codes 205, 206 and 207 each get their own fixed span range; any other code uses
                // 88 to 100.
                if (i == 205)
                    localSpannableString1.setSpan(new HelpLinkSpan(), 71, 82, 33);
                else if (i == 206)
                    localSpannableString1.setSpan(new HelpLinkSpan(), 83, 95, 33);
                else if (i == 207)
                    localSpannableString1.setSpan(new HelpLinkSpan(), 40, 52, 33);
                else {
                    localSpannableString1.setSpan(new HelpLinkSpan(), 88, 100, 33);
                }
                new AlertDialog.Builder(this.activity).setIcon(
                        android.R.drawable.ic_dialog_info).setTitle(
                        this.secretDeliver.getErrorTitle(i)).setView(
                        createTextView(localSpannableString1)).setPositiveButton("終了",
                        new DialogInterface.OnClickListener() {
                            public final void onClick(
                                    DialogInterface paramAnonymousDialogInterface, int paramAnonymousInt) {
                            }
                        }).show();
                break;
            case CHECK_VERSION_UP:
                this.secretDeliver.startActivate(this.activity.getClass().getCanonicalName());
                break;
        }
        // Runs after every branch, so each pass saves the current flag even when the status only
        // started an asynchronous step.
        this.verifyStore.setVerified(this.verified);
    }

    /**
     * Public entry point to start or advance the flow; each call reads the library status again.
     */
    public final void refresh() {
        updateStatus();
    }
}
