/*
 * Builds a login form from an inflated layout with user name, password, port and domain fields, a
 * remember-me check box, and login and register buttons. Login can start three ways: the login
 * button, the IME Done action on the password field, or an Enter key down in that field. All three
 * go through attemptLogin, which checks that user name and password are non-empty before calling
 * the listener the owner set. Owners supply listeners for login, register and the check box, and
 * read field values through the getters, because both click listeners are always called with a
 * null view. While the user types a user name, suggestions from ScreenUtil feed an autocomplete
 * dropdown until disableAutoComplete is called.
 */
package cn.norvavio.moffice.common.beans.login;

import android.app.ProgressDialog;
import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.MyAutoCompleteTextView;

import unnamed.ScreenUtil;

/**
 * The view is its own click, key and check listener; each handler compares the source view with
 * its fields to tell which widget fired.
 */
public class LoginDialogView extends LinearLayout implements
        View.OnClickListener, View.OnKeyListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Takes focus before each keyboard-triggered login attempt, so the password field is no longer
     * focused during it.
     */
    Button loginButton;
    private Button registerButton;
    /**
     * Starts true; once disableAutoComplete sets it false the text watcher stops replacing the
     * adapter, but an adapter already set stays on the field.
     */
    boolean autoCompleteEnabled = true;
    private CheckBox autoLoginCheckBox;
    /**
     * Both click listeners are set only through setters and are invoked with a null view argument.
     */
    private OnClickListener loginClickListener;
    private OnClickListener registerClickListener;

    Context mContext;
    private EditText domainEdit;
    private View domainLayout;

    // 邮箱账号输入框
    MyAutoCompleteTextView userNameEdit;
    // 密码输入框
    private EditText passwordEdit;
    // 端口输入框
    private EditText portEdit;
    // 端口号输入的布局，可显示或隐藏
    private View portLayout;
    /**
     * Created lazily by showProgress and kept after dismissal, so later calls reuse the same
     * dialog.
     */
    private ProgressDialog progressDialog;

    /**
     * Optional outside observer of the remember-me box, notified before this view's own toast.
     */
    private CompoundButton.OnCheckedChangeListener autoLoginChangeListener;

    // 加载布局
    private View rootView;

    public LoginDialogView(Context context) {
        super(context);
        this.mContext = context;
        initView();
    }

    /**
     * This form is the one used when the view is declared in an XML layout, as LoginView's layout
     * does.
     */
    public LoginDialogView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    /**
     * Must run once from a constructor; every other method assumes the fields it fills are
     * non-null.
     */
    private void initView() {
        /**
         * 加载登录界面的布局文件并实例化
         */
        rootView = LayoutInflater.from(mContext).inflate(
                R.layout.documents_login_view, null);
        // Inflating with a null parent leaves the root without layout params; addView gives it
        // LinearLayout's default ones, so getLayoutParams below is not null.
        addView(rootView);
        ViewGroup.LayoutParams lp = rootView.getLayoutParams();
        // The defaults wrap content; both dimensions are overridden to MATCH_PARENT so the form
        // fills this view, and the same params object is then applied to this view too.
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        this.setLayoutParams(lp);

        /**
         * 初始化控件
         */
        userNameEdit = (MyAutoCompleteTextView) rootView
                .findViewById(R.id.login_emailAddressEdit);
        passwordEdit = (EditText) rootView.findViewById(R.id.login_PasswordEdit);
        portEdit = (EditText) rootView.findViewById(R.id.login_PortEdit);
        portLayout = (View) rootView.findViewById(R.id.login_port);
        autoLoginCheckBox = (CheckBox) rootView
                .findViewById(R.id.login_rememberMe);
        loginButton = (Button) rootView.findViewById(R.id.login_buttonLogin);
        registerButton = (Button) rootView.findViewById(R.id.login_buttonRegister);
        // The email-address variation asks the soft keyboard for an address-oriented key layout.
        userNameEdit.setInputType(InputType.TYPE_CLASS_TEXT
                | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        domainEdit = (EditText) rootView.findViewById(R.id.login_domainAddressEdit);
        domainLayout = (View) rootView.findViewById(R.id.login_domain);

        /**
         * 注册监听
         */
        userNameEdit.setOnKeyListener(this);
        userNameEdit.setOnClickListener(this);
        // 邮箱输入框自动补全的监听
        userNameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public final void afterTextChanged(Editable editable) {
            }

            @Override
            public final void beforeTextChanged(CharSequence text,
                                                int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence text,
                                            int start, int before, int count) {
                // Each keystroke builds a new ArrayAdapter from the field's full current text; a
                // null result from getSuggestions closes any open dropdown rather than clearing
                // the adapter.
                if (autoCompleteEnabled) {
                    /**
                     * 用户输入字符时只展示匹配到的邮箱字符串
                     */

                    String[] suggestions = ScreenUtil.getSuggestions(getContext(),
                            userNameEdit.getText().toString());
                    if (suggestions != null) {
                        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                                mContext,
                                R.layout.documents_autocomplete_item, suggestions);
                        userNameEdit.setAdapter(adapter);
                    } else {
                        userNameEdit.dismissDropDown();
                    }
                }

            }
        });
        passwordEdit.setOnKeyListener(this);
        passwordEdit.setOnClickListener(this);
        passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public final boolean onEditorAction(TextView view, int actionId,
                                                KeyEvent event) {
                // Only the Done action is consumed; any other action returns false so the
                // framework handles it.
                if (EditorInfo.IME_ACTION_DONE == actionId) {
                    loginButton.requestFocus();
                    attemptLogin();
                    return true;
                }
                return false;
            }
        });
        loginButton.setOnClickListener(this);
        registerButton.setOnClickListener(this);
        autoLoginCheckBox.setOnCheckedChangeListener(this);
    }

    /**
     * Shared entry point for every login trigger. Checks run in order and stop at the first
     * failure, so only one toast appears: with user name "a" and an empty password the password
     * toast shows and the listener is not called. Port and domain are never checked and may be
     * empty; with no listener set, a valid form does nothing.
     */
    final void attemptLogin() {
        // The keyboard is hidden on every attempt, including ones rejected by validation.
        ScreenUtil.hideSoftInput(userNameEdit);
        if (userNameEdit.getText().length() == 0) {
            Toast.makeText(
                    mContext,
                    mContext.getString(R.string.documentmanager_loginView_toastEmailAddress),
                    Toast.LENGTH_SHORT).show();

        } else if (passwordEdit.getText().length() == 0) {
            Toast.makeText(mContext, mContext.getString(R.string.documentmanager_loginView_toastpassword),
                    Toast.LENGTH_SHORT).show();

        } else {
            // The listener gets null, so it must read the values through getUserName, getPassword
            // and the other getters.
            if (loginClickListener != null)
                loginClickListener.onClick(null);
        }
    }

    /**
     * Shows the keyboard at once but posts the focus request to the field's message queue, so
     * focus is taken after the current event handling finishes.
     */
    public final void focusEditText(final EditText editText) {
        // 弹出输入法
        ScreenUtil.showSoftInput(editText);
        // editText抢夺焦点
        editText.post(new Runnable() {
            @Override
            public final void run() {
                editText.requestFocus();
            }
        });
    }

    /**
     * GONE removes the port row from layout, so the rows around it close the gap; VISIBLE restores
     * it.
     */
    public final void setPortVisible(boolean isVisible) {
        if (isVisible) {
            portLayout.setVisibility(View.VISIBLE);
        } else {
            portLayout.setVisibility(View.GONE);
        }
    }

    public final void setDomainVisible(boolean isVisible) {
        if (isVisible) {
            domainLayout.setVisibility(View.VISIBLE);
        } else {
            domainLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Acts only while the popup is showing; LoginView calls this on every global layout pass.
     */
    public final void dismissDropDown() {
        if (userNameEdit != null && userNameEdit.isPopupShowing()) {
            userNameEdit.dismissDropDown();
        }
    }

    public final String getDomain() {
        return domainEdit.getText().toString();
    }

    public final String getPassword() {
        return passwordEdit.getText().toString();
    }

    public final String getUserName() {
        return userNameEdit.getText().toString();
    }

    /**
     * The forwarded listener runs first; the toast then depends on the box's current state, which
     * equals isChecked here.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // 记住我复选框的监听处理，选中时弹出提示
        if (buttonView == autoLoginCheckBox) {
            if (autoLoginChangeListener != null) {
                autoLoginChangeListener.onCheckedChanged(buttonView, isChecked);
            }
            if (autoLoginCheckBox.isChecked()) {
                Toast.makeText(
                        mContext,
                        mContext.getString(R.string.documentmanager_loginView_toastRemember),
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    // 登录与注册按钮的点击处理
    @Override
    public void onClick(View v) {
        // Login goes through the same validation as the keyboard triggers; register skips
        // validation and only hides the keyboard before notifying its listener with a null view.
        if (v == loginButton) {
            attemptLogin();
        } else if (v == registerButton) {
            ScreenUtil.hideSoftInput(userNameEdit);
            if (registerClickListener != null)
                registerClickListener.onClick(null);
        }
    }

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN counts, so one Enter press logs in once and not again on key up. Enter
        // in the user name field returns false and passes through.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && keyCode == KeyEvent.KEYCODE_ENTER
                && view == passwordEdit) {
            loginButton.requestFocus();
            attemptLogin();
            return true;
        }
        return false;
    }

    /**
     * Same deferred focus as focusEditText, applied to the user name field.
     */
    public final void focusUserName() {
        ScreenUtil.showSoftInput(userNameEdit);
        userNameEdit.post(new Runnable() {
            @Override
            public final void run() {
                userNameEdit.requestFocus();
            }
        });
    }

    // 隐藏软键盘
    public final void hideKeyboard() {
        // Only a focused descendant of this view counts; with nothing focused no hide call is
        // made.
        if (this.findFocus() != null)
            ScreenUtil.hideSoftInput(this.findFocus());
    }

    public final String getPort() {
        return portEdit.getText().toString();
    }

    public final boolean isAutoLoginChecked() {
        return autoLoginCheckBox.isChecked();
    }

    public final void disableAutoComplete() {
        autoCompleteEnabled = false;
    }

    public final void focusLoginButton() {
        loginButton.requestFocus();
    }

    /**
     * After this getPassword returns an empty string, so the next attempt is rejected until the
     * field is filled again.
     */
    public final void clearPassword() {
        passwordEdit.setText("");
    }

    /**
     * Indeterminate and cancelable are both true, so the dialog shows an endless spinner and the
     * back key can dismiss it.
     */
    public final void showProgress() {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.show(mContext,
                    mContext
                            .getString(R.string.documentmanager_loginView_toastConnecting),
                    mContext.getString(R.string.documentmanager_loginView_toastConnectingWaiting),
                    true, true);
        } else {
            progressDialog.show();
        }
    }

    /**
     * Dismissal keeps the instance; before the first showProgress this does nothing.
     */
    public final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public final EditText getDomainEdit() {
        return domainEdit;
    }

    public void setAutoLoginChecked(boolean checked) {
        autoLoginCheckBox.setChecked(checked);
    }

    public void setDomain(String domain) {
        domainEdit.setText(domain);
    }

    /**
     * A null argument is ignored here and in the two setters below, so none of them can clear a
     * listener once it is set.
     */
    public void setOnAutoLoginCheckBoxChangedListener(
            CompoundButton.OnCheckedChangeListener autoLoginListener) {
        if (autoLoginListener != null) {
            this.autoLoginChangeListener = autoLoginListener;
        }

    }

    /**
     * The login listener is reached only after attemptLogin finds user name and password
     * non-empty.
     */
    public void setOnLoginButtonClickListener(OnClickListener loginClickListener) {
        if (loginClickListener != null) {
            this.loginClickListener = loginClickListener;
        }
    }

    public void setOnRegisterButtonClickListener(
            OnClickListener registerClickListener) {
        if (registerClickListener != null) {
            this.registerClickListener = registerClickListener;
        }
    }

    public void setPassword(String password) {
        passwordEdit.setText(password);
    }

    public void setPort(String port) {
        portEdit.setText(port);
    }

    /**
     * Takes a View visibility constant directly; LoginView maps its boolean to VISIBLE or GONE.
     */
    public void setRegisterButtonVisibility(int visibility) {
        registerButton.setVisibility(visibility);
    }

    public void setRegisterText(String text) {
        registerButton.setText(text);
    }

    /**
     * setText fires the text watcher, so with autocomplete enabled a programmatic user name also
     * fetches suggestions and sets an adapter.
     */
    public void setUserName(String userName) {
        userNameEdit.setText(userName);
    }

}
