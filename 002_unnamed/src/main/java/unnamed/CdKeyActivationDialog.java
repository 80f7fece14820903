/*
 * Shows the key-activation UI when the interface language is Japanese, and turns a typed key or
 * phone number into a device binding. show() builds one of two dialogs: a plain key-entry dialog
 * for the trial variant, or a pay dialog that combines activation, a trial button and a purchase
 * button according to the pay channel. Both dialogs submit through activate(), which shows a
 * progress dialog and starts a DeviceBinder. The binder's callbacks post to finishHandler on
 * success or to resultHandler on failure. The tryStarted flag is shared by the pay dialog's
 * buttons and its dismiss listener, and decides whether closing that dialog starts the trial.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.R;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.common.beans.CustomDialog;

public final class CdKeyActivationDialog {
    /**
     * Purchase page URL template, read lazily from pay_cdkey_url_jp on the first business-channel
     * purchase click, then reused and formatted with the current language code.
     */
    String tryUrl;
    private View payView;
    private LayoutInflater inflater;
    public Activity activity;
    /**
     * Pay state read once from the application singleton's payManager; asked whether a binding is
     * valid and whether paying is enabled.
     */
    private PayStatusManager payState;
    /**
     * Callback for when a dialog from this class closes: called by the pay dialog's dismiss
     * listener, or by the key dialog's onFinish after a successful activation.
     */
    public interface DismissListener {
        void onDismissed();

    }

    /**
     * Shared by activate() and both handlers; while it is showing, activate() starts no new bind,
     * so it keeps binds from overlapping.
     */
    private ProgressDialog progressDialog;
    /**
     * 是否展示过激活界面
     */
    boolean tryStarted;
    /**
     * Read by isPayDialogShowing() and dismissed from several buttons; each pay-dialog build in
     * show() replaces it with a new instance.
     */
    CustomDialog payDialog;
    /**
     * Kept so show() does not open a second key dialog while one is already showing.
     */
    CustomDialog cdKeyDialog;  // cdkey对话框
    /**
     * 激活结束返回监听器
     */
    DismissListener listener;
    /**
     *  激活成功后执行
     */
    private Runnable pendingAction;

    /**
     * The no-argument Handler binds to the looper of the thread that built this object, so this UI
     * work runs there whatever thread the binder reports success on. It closes the progress dialog
     * before running the callback from the latest activate() call.
     */
    Handler finishHandler = new Handler() {
        public final void handleMessage(Message message) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (pendingAction != null) {
                pendingAction.run();
            }
        }
    };
    /**
     * Maps the failure code in the returnCode extra to an alert with a matching string: 3
     * havebound, -2 neterror, -5 maximumcount, -6 expired, and any other code iscorrect. For
     * example, onFailure(-6) shows the expired text. pendingAction is not run on failure.
     */
    Handler resultHandler = new Handler() {
        public final void handleMessage(Message message) {
            int rCode;
            Bundle data = message.getData();
            rCode = data.getInt("returnCode");
            if (rCode == 3) {
                CustomDialog errDialog = new CustomDialog(activity, CustomDialog.IconType.alert);
                errDialog.setTitleResLeft(R.string.public_pay_cdkey_binderrortitle);
                errDialog.setCustomViewRes(R.layout.public_pay_activation_error_info);
                ((TextView) errDialog.getCustomView().findViewById(R.id.pay_errorinfo)).setText(activity.getString(R.string.public_pay_cdkey_havebound));
                errDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface infoDialog, int arg) {
                        infoDialog.dismiss();

                    }
                });
                errDialog.show();
            } else if (rCode == -2) {
                CustomDialog errDialog = new CustomDialog(activity, CustomDialog.IconType.alert);
                errDialog.setTitleResLeft(R.string.public_pay_cdkey_binderrortitle);
                errDialog.setCustomViewRes(R.layout.public_pay_activation_error_info);
                ((TextView) errDialog.getCustomView().findViewById(R.id.pay_errorinfo)).setText(activity.getString(R.string.public_pay_cdkey_neterror));
                errDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface infoDialog, int arg) {
                        infoDialog.dismiss();

                    }
                });
                errDialog.show();
            } else if (rCode == -5) {
                CustomDialog errDialog = new CustomDialog(activity, CustomDialog.IconType.alert);
                errDialog.setTitleResLeft(R.string.public_pay_cdkey_binderrortitle);
                errDialog.setCustomViewRes(R.layout.public_pay_activation_error_info);
                ((TextView) errDialog.getCustomView().findViewById(R.id.pay_errorinfo)).setText(activity.getString(R.string.public_pay_cdkey_maximumcount));
                errDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface infoDialog, int arg) {
                        infoDialog.dismiss();

                    }
                });
                errDialog.show();
            } else if (rCode == -6) {
                CustomDialog errDialog = new CustomDialog(activity, CustomDialog.IconType.alert);
                errDialog.setTitleResLeft(R.string.public_pay_cdkey_binderrortitle);
                errDialog.setCustomViewRes(R.layout.public_pay_activation_error_info);
                ((TextView) errDialog.getCustomView().findViewById(R.id.pay_errorinfo)).setText(activity.getString(R.string.public_pay_cdkey_expired));
                errDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface infoDialog, int arg) {
                        infoDialog.dismiss();

                    }
                });
                errDialog.show();
            } else {
                CustomDialog errDialog = new CustomDialog(activity, CustomDialog.IconType.alert);
                errDialog.setTitleResLeft(R.string.public_pay_cdkey_binderrortitle);
                errDialog.setCustomViewRes(R.layout.public_pay_activation_error_info);
                ((TextView) errDialog.getCustomView().findViewById(R.id.pay_errorinfo)).setText(activity.getString(R.string.public_pay_cdkey_iscorrect));
                errDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface infoDialog, int arg) {
                        infoDialog.dismiss();

                    }
                });
                errDialog.show();
            }
            // Closed after the alert is shown; the progress dialog is not cancelable, so without
            // this it would stay on screen after a failure.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        }
    };
    /**
     * Passed to startGoogleMarket when the gmarket helper is missing; on update it clears
     * tryStarted before dismissing, so closing the pay dialog this way does not start the trial.
     */
    private Updatable trialCallback = new Updatable() {
        public final void update() {
            tryStarted = false;
            if (payDialog != null && payDialog.isShowing()) {
                payDialog.dismiss();
            }
        }
    };

    /**
     * Keeps the Activity for dialogs, strings and finishing, and reads the pay manager from the
     * application singleton once, here.
     */
    public CdKeyActivationDialog(Activity context) {
        this.activity = context;
        this.payState = OfficeApp.getInstance().payManager;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Reformats the field's text on every change. setText re-enters onTextChanged, so the equality
     * check is what ends the loop: it stops once the formatter returns its input unchanged. After
     * each rewrite the caret moves to the end, and a null formatter leaves input untouched.
     */
    private void bindFormatter(final EditText edittext, final TextFormatter formatter) {
        edittext.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable editable) {
            }

            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
                if (formatter == null) return;
                String format = formatter.format(text.toString());
                String origin = text.toString();
                if (!format.equals(origin)) {
                    edittext.setText(format);
                    edittext.setSelection(format.length());
                }
            }
        });
    }

    /**
     * Maps raw field text to its displayed form. bindFormatter calls it on every change, so it
     * must return already formatted text unchanged, or the watcher keeps rewriting the field.
     */
    interface TextFormatter {
        String format(String phone);
    }

    /**
     * Records callback as the success action, then starts a bind only if no progress dialog is
     * showing. A second press while a bind is in flight therefore replaces the callback but starts
     * nothing new.
     */
    final void activate(String cdkey, Runnable callback) {
        pendingAction = callback;
        if (progressDialog == null || !progressDialog.isShowing()) {

            progressDialog = ProgressDialog.show(activity, activity.getString(R.string.public_keyActivation),
                    activity.getString(R.string.public_auto_activation_loading),
                    true, true);
            // Not cancelable, so only finishHandler or resultHandler close it once the binder
            // reports back.
            progressDialog.setCancelable(false);
            progressDialog.show();

            OfficeApp inst = OfficeApp.getInstance();
            // The store handed to DeviceBinder depends on isJapanC212: KsoPayStore when true,
            // BusinessPayStore otherwise.
            DeviceBinder binder = inst.isJapanC212()
                    ? new DeviceBinder(new KsoPayStore(activity))
                    : new DeviceBinder(new BusinessPayStore(activity));
            // The listener only posts messages; all dialog work happens in the handlers on the
            // thread that created this object.
            binder.startBind(cdkey, new DeviceBinder.BindListener() {
                public void onSuccess() {
                    finishHandler.sendEmptyMessage(0);
                }

                public void onFailure(int code) {
                    Message msg = Message.obtain();
                    Bundle bd = new Bundle();
                    bd.putInt("returnCode", code);
                    msg.setData(bd);
                    resultHandler.sendMessage(msg);
                }
            });
        }
    }

    /**
     * Only null and empty strings fail, with a short toast (duration 0 is Toast.LENGTH_SHORT);
     * whitespace such as " " passes.
     */
    final boolean checkInput(String input) {
        boolean valid;
        if (input == null || input.length() == 0) {
            Toast.makeText(activity, activity.getString(R.string.public_pay_cdkey_noinput), 0).show();
            valid = false;
        } else {
            valid = true;
        }
        return valid;
    }

    public final void setListener(CdKeyActivationDialog.DismissListener dismissListener) {
        this.listener = dismissListener;
    }

    /**
     * Used by show() so a pay dialog already on screen is not built a second time.
     */
    public final boolean isPayDialogShowing() {
        return (this.payDialog != null) && this.payDialog.isShowing();
    }

    /**
     * 显示激活对话框
     */
    public final void show() {
        // Nothing is shown when a pay dialog is already up or when the UI language is not
        // Japanese.
        if (!isPayDialogShowing()) {
            if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
                //显示日本的激活dialog
                if (OfficeApp.getInstance().isJapanTrialVariant()) {
                    // Builds the key-entry dialog only when none is showing.
                    if (cdKeyDialog == null || !cdKeyDialog.isShowing()) {
                        final View cdKeyItemView = this.inflater.inflate(R.layout.public_pay_cdkey_activation_input, null);
                        cdKeyDialog = new CustomDialog(this.activity, CustomDialog.IconType.none);
                        cdKeyDialog.setTitleRes(R.string.public_keyActivation, 1);
                        cdKeyDialog.setCustomView(cdKeyItemView);
                        final boolean japanC212 = OfficeApp.getInstance().isJapanC212();
                        final EditText nameEdit = ((EditText) cdKeyItemView.findViewById(R.id.pay_cdkey_edit));
                        // The C212 variant takes free text capped at 29 characters and formatted
                        // by formatSerialKey; other trial variants take a phone number formatted
                        // by formatPhone.
                        if (japanC212) {
                            nameEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                            InputFilter[] filters = new InputFilter[1];
                            filters[0] = new InputFilter.LengthFilter(29);
                            nameEdit.setFilters(filters);
                            bindFormatter(nameEdit, new TextFormatter() {
                                @Override
                                public String format(String in) {
                                    return PayNetUtil.formatSerialKey(in);
                                }
                            });
                        } else {
                            nameEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                            bindFormatter(nameEdit, new TextFormatter() {
                                @Override
                                public String format(String in) {
                                    return PayNetUtil.formatPhone(in);
                                }

                            });
                        }
                        // Run by finishHandler after a successful bind: it closes the key dialog,
                        // which triggers its dismiss listener, and then notifies the outer
                        // listener.
                        final Runnable onFinish = new Runnable() {
                            @Override
                            public void run() {
                                cdKeyDialog.dismiss();
                                if (listener != null) {
                                    listener.onDismissed();
                                }
                            }
                        };
                        // Each variant converts the text before binding: identity for C212 keys,
                        // formatWithPrefix for phone numbers. Empty input only shows the toast.
                        cdKeyDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg) {
                                if (japanC212) {
                                    if (checkInput(nameEdit.getText().toString())) {
                                        ScreenUtil.hideSoftInput(nameEdit);
                                        activate(PayNetUtil.identity(nameEdit.getText().toString()), onFinish);
                                    }
                                } else {
                                    if (checkInput(nameEdit.getText().toString())) {
                                        ScreenUtil.hideSoftInput(nameEdit);
                                        activate(PayNetUtil.formatWithPrefix(nameEdit.getText().toString()), onFinish);
                                    }
                                }
                            }
                        });
                        cdKeyDialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int arg) {
                                dialog.dismiss();
                            }
                        });
                        // With dismissal on click turned off, the negative handler closes the
                        // dialog itself, and the positive handler leaves it open until activation
                        // succeeds and onFinish runs.
                        cdKeyDialog.setDismissOnClick(false);
                        // Runs on every dismissal, whether by Cancel or after success. Unless
                        // isPayRestricted() is true, it flushes preferences, then finishes the
                        // activity and kills the process, so preferences are written before the
                        // process ends.
                        cdKeyDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            public void onDismiss(DialogInterface arg0) {
                                if (!OfficeApp.getInstance().isPayRestricted()) {
                                    OfficeApp.getInstance().flushPrefs();
                                    activity.finish();
                                    Process.killProcess(Process.myPid());
                                }
                            }
                        });
                        cdKeyDialog.show();
                    }
                } else {
                    // Set first so that closing the dialog by the try button or the back key
                    // starts the trial; only a successful activation or trialCallback clears it
                    // beforehand.
                    tryStarted = true;
                    payView = inflater.inflate(R.layout.public_pay_view_jp, null);
                    payDialog = new CustomDialog(this.activity, CustomDialog.IconType.none);
                    payDialog.setCustomView(payView);
                    payDialog.clearCustomPanelPadding();
                    //设置电话号码
                    final EditText phoneNumEditText = ((EditText) payView.findViewById(R.id.cdkey_input));
                    phoneNumEditText.setInputType(InputType.TYPE_CLASS_PHONE);
                    bindFormatter(phoneNumEditText, new TextFormatter() {
                        @Override
                        public String format(String in) {
                            return PayNetUtil.formatPhone(in);
                        }
                    });
                    //尝试
                    final View tryBtn = payView.findViewById(R.id.btn_try);
                    //激活按钮
                    final View activatingBtn = payView.findViewById(R.id.btn_activating);
                    final View payButtonView = payView.findViewById(R.id.btn_pay);
                    // 序列号
                    String serialno = OfficeApp.getInstance().getSerialNumber();
                    // Prefills the serial number when one exists; a valid binding below replaces
                    // it with the stored pay info.
                    if (serialno != null) {
                        ((EditText) payView.findViewById(R.id.cdkey_input))
                                .setText(serialno);
                    }
                    // 信息
                    final View view = payView;
                    final EditText phoneNumEdit = ((EditText) view.findViewById(R.id.cdkey_input));
                    final View apView = view.findViewById(R.id.btn_try);
                    final View ap2View = view.findViewById(R.id.btn_activating);
                    final Button button = ((Button) view
                            .findViewById(R.id.btn_pay));
                    final TextView infoText = ((TextView) view
                            .findViewById(R.id.pay_view_info));
                    // With a valid binding, the field shows the bound pay info, and both the field
                    // and the activating button are disabled, so the binding cannot be changed
                    // here.
                    Boolean valid = this.payState.hasValidBinding();
                    if (valid.booleanValue()) {
                        phoneNumEdit.setText(OfficeApp.getInstance().getPayInfo());
                    }

                    phoneNumEdit.setEnabled(!valid.booleanValue());
                    ap2View.setEnabled(!valid.booleanValue());
                    // Try stays enabled only if no trial has been taken, paying is not enabled,
                    // and pay is not restricted.
                    apView.setEnabled((!OfficeApp.getInstance().hasTried())
                            && (!this.payState.isPayEnabled())
                            && (!OfficeApp.getInstance().isPayRestricted()));
                    button.setEnabled(!OfficeApp.getInstance().isPayRestricted());
                    String payChannel = OfficeApp.getInstance().getPayChannel();
                    // The title and pay button label are set only for the business and gmarket
                    // channels; other channels keep the layout's and dialog's defaults.
                    if ("business".equals(payChannel)) {
                        button.setText(R.string.public_pay_try_view_paybtn_business);
                        payDialog.setTitleResLeft(R.string.public_keyActivation);
                    } else {
                        if ("gmarket"
                                .equals(payChannel)) {
                            button.setText(R.string.public_pay_try_view_paybtn_googlemarket);
                            payDialog.setTitleResLeft(R.string.public_dialog_title_text);
                        }
                    }
                    String cdkeyExpireDoc = null;
                    String trialExpireDoc = null;
                    // Picks the info text: a key-expiry message when paying is enabled, otherwise
                    // a trial-expired message, otherwise a trial-start message. The business
                    // trial-start text is filled with the trial length in days and in hours, so
                    // payTryDays = 15 gives 15 and 360.
                    if (this.payState.isPayEnabled()) {
                        if ("business".equals(payChannel)) {
                            cdkeyExpireDoc = this.activity
                                    .getString(R.string.public_warnedit_dialog_paytext_cdkey_expire_business);
                        } else if ("gmarket"
                                .equals(payChannel)) {
                            cdkeyExpireDoc = this.activity
                                    .getString(R.string.public_warnedit_dialog_paytext_cdkey_expire_googlemarket);
                        }
                    } else if (OfficeApp.getInstance().isTrialExpired()) {
                        // The generic trial-expired text is kept only for channels other than
                        // business and gmarket; those two replace it.
                        trialExpireDoc = this.activity
                                .getString(R.string.public_pay_try_view_info_try_expired);

                        if ("business"
                                .equals(payChannel)) {
                            trialExpireDoc = this.activity
                                    .getString(R.string.public_warnedit_dialog_paytext_trial_expire_business);
                        } else if ("gmarket"
                                .equals(payChannel)) {
                            trialExpireDoc = PathUtil.format(this.activity.getString(R.string.public_warnedit_dialog_paytext_trial_expire_googlemarket), AppConfig.payTryDays);
                        }
                    } else {
                        if ("business"
                                .equals(payChannel)) {
                            trialExpireDoc = PathUtil.format(this.activity.getString(R.string.public_pay_try_view_info_begintry_business), AppConfig.payTryDays, AppConfig.payTryDays * 24);
                        } else if ("gmarket"
                                .equals(payChannel)) {
                            trialExpireDoc = PathUtil.format(this.activity.getString(R.string.public_pay_try_view_info1));
                        }
                    }
                    // The key-expiry text wins; when neither text was set, the layout's own text
                    // stays.
                    if (cdkeyExpireDoc != null) {

                        infoText.setText(cdkeyExpireDoc);
                    } else {
                        if (trialExpireDoc != null) {

                            infoText.setText(trialExpireDoc);
                        }
                    }
                    View view1 = payView;
                    View groupBusiness = view1
                            .findViewById(R.id.business_group);
                    View groupGoogleMarket = view1
                            .findViewById(R.id.googlemarket_group);
                    // Both channel groups are hidden first so that only the one matching the
                    // current channel becomes visible; any other channel shows neither.
                    groupBusiness.setVisibility(View.GONE);
                    groupGoogleMarket.setVisibility(View.GONE);
                    String payChannel2 = OfficeApp.getInstance().getPayChannel();
                    if ("gmarket"
                            .equals(payChannel2)) {
                        groupGoogleMarket.setVisibility(View.VISIBLE);
                        // Same days-and-hours pair as above; payTryDays = 7 gives 7 and 168.
                        String tryInfo = PathUtil.format(activity.getString(R.string.public_pay_try_view_info_begintry_googlemarket), AppConfig.payTryDays, AppConfig.payTryDays * 24);
                        TextView gpTry = (TextView) view.findViewById(R.id.pay_view_googlemarketinfo);
                        gpTry.setText(tryInfo);
                    } else if ("business".equals(payChannel2)) {
                        groupBusiness.setVisibility(View.VISIBLE);
                    }
                    if (OfficeApp.getInstance().hasTried()) {
                        tryBtn.setEnabled(false);
                    }

                    // Only dismisses; the trial is then started by the dismiss listener, since
                    // tryStarted is still true at this point.
                    tryBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            if (payDialog != null && payDialog.isShowing()) {
                                payDialog.dismiss();
                            }
                        }
                    });

                    // Success action for activation from this dialog: it clears tryStarted before
                    // dismissing, so a bound key does not also start the trial.
                    final Runnable onTrialStarted = new Runnable() {
                        public void run() {
                            tryStarted = false;
                            if (payDialog != null && payDialog.isShowing()) {
                                payDialog.dismiss();
                            }
                        }
                    };
                    // Reads the field again at click time, so edits made after the dialog opened
                    // are used; the number goes through formatWithPrefix before binding.
                    activatingBtn.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            String cdKey = ((EditText) payView.findViewById(R.id.cdkey_input)).getText().toString();
                            if (checkInput(cdKey)) {
                                ScreenUtil.hideSoftInput(phoneNumEdit);
                                cdKey = PayNetUtil.formatWithPrefix(cdKey);
                                activate(cdKey, onTrialStarted);
                            }
                        }
                    });
                    // Reads the pay channel at click time. Business opens tryUrl, with the
                    // language code substituted, in whatever app handles the URL; gmarket launches
                    // the pay_a purchase only if the helper already exists.
                    payButtonView.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View arg0) {
                            String payChannel = OfficeApp.getInstance()
                                    .getPayChannel();
                            if ("business"
                                    .equals(payChannel)) {
                                if (tryUrl == null) {
                                    tryUrl = (String) activity.getResources().getText(R.string.pay_cdkey_url_jp);
                                }
                                String lang = OfficeApp.getInstance()
                                        .getLanguageCode();
                                Uri uri = Uri.parse(String
                                        .format(tryUrl, lang));
                                Intent intent = new Intent(
                                        Intent.ACTION_VIEW, uri);
                                activity.startActivity(intent);
                            } else if ("gmarket"
                                    .equals(payChannel)) {
                                if (null != OfficeApp.getInstance()
                                        .getGoogleMarketHelper()) {
                                    OfficeApp.getInstance()
                                            .getGoogleMarketHelper().launchPurchase("pay_a");
                                }
                            }
                        }
                    });
                    // For gmarket, starts the helper here when it is absent, with trialCallback to
                    // run on its update.
                    String payChannel3 = OfficeApp.getInstance().getPayChannel();
                    if ("gmarket"
                            .equals(payChannel3)) {
                        if (OfficeApp.getInstance().getGoogleMarketHelper() == null) {
                            OfficeApp.getInstance().startGoogleMarket(activity, trialCallback);
                        }
                    }
                    // Starts the trial for payTryDays when tryStarted is still set, then notifies
                    // the outer listener on every dismissal.
                    payDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        public void onDismiss(DialogInterface arg0) {
                            if (tryStarted) {
                                OfficeApp.getInstance().startTrial(AppConfig.payTryDays);
                            }
                            if (listener != null) {
                                listener.onDismissed();
                            }
                        }
                    });
                    // Key code 4 is KEYCODE_BACK and action 1 is ACTION_UP. Releasing Back closes
                    // the dialog through dismiss, so the dismiss listener still runs, and the
                    // event is consumed; other events keep their default handling.
                    payDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                        public boolean onKey(DialogInterface arg0, int arg1,
                                             KeyEvent arg2) {
                            if (arg1 == 4 && arg2.getAction() == 1) {
                                if (payDialog != null && payDialog.isShowing()) {
                                    payDialog.dismiss();
                                }
                                return true;
                            }
                            return false;
                        }
                    });
                    payDialog.show();
                }
            }
        }
    }

}
