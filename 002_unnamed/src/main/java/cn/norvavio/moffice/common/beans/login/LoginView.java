/*
 * Wraps a LoginDialogView in a screen with a title bar holding back and home buttons, and turns
 * the form's events into calls on an UploadListener. A validated login sends user name, password,
 * port and remember-me state to onUploadResult; register calls onUploadStart; back calls
 * onUploadCancel and home calls onUploadFinish, each after hiding the keyboard. While attached to
 * a window it listens for global layout passes and closes the user name suggestion list on each
 * one when dropDownEnabled is set. Most other public methods forward straight to the inner form.
 */
package cn.norvavio.moffice.common.beans.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.R;

import unnamed.UploadListener;

public class LoginView extends LinearLayout implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {

    private Context context;
    /**
     * When false, the title bar is hidden once in the constructor; the field is read again on
     * every layout pass, so changing it later affects only dropdown dismissal.
     */
    public boolean dropDownEnabled;
    private LoginDialogView loginDialog;
    /**
     * Every button handler calls this without a null check, so it must be non-null.
     */
    private UploadListener loginListener;
    public View loginHead;
    public ImageButton backButton,homeButton; //返回按钮、返回首页按钮
    public TextView titleText;//标题
    private View view;

    public LoginView(Context context, UploadListener loginListener,
                     boolean dropDownEnabled) {
        super(context);
        this.dropDownEnabled = true;
        this.context = context;
        this.dropDownEnabled = dropDownEnabled;
        this.loginListener = loginListener;
        removeAllViews();
        // Sized the same way as the form in LoginDialogView.initView: added first to get default
        // params, then stretched to MATCH_PARENT.
        view = LayoutInflater.from(this.context).inflate(R.layout.documents_storage_login,null);
        addView(view);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        this.setLayoutParams(lp);

        //初始化控件
        this.titleText = (TextView)view.findViewById(R.id.storage_title);
        this.backButton = (ImageButton)view.findViewById(R.id.storage_back);
        this.homeButton = (ImageButton)view.findViewById(R.id.back_home);
        loginHead = view.findViewById(R.id.login_head);

        //隐藏顶部标题栏
        if (!dropDownEnabled) {
            loginHead.setVisibility(View.GONE);
        }

        //添加监听
        this.backButton.setOnClickListener(this);
        this.homeButton.setOnClickListener(this);
        // Runs on every layout pass of the window's view tree, for example when the keyboard
        // resizes the screen. The listener is added on attach and removed on detach.
        // The layout must declare login_dialog as a LoginDialogView, otherwise this cast fails.
        this.loginDialog = (LoginDialogView) view.findViewById(R.id.login_dialog);
        // Runs only after the form has validated user name and password; the domain is not passed
        // and must be read through getDomain.
        this.loginDialog.setOnLoginButtonClickListener(new OnClickListener() {

            @Override
            public final void onClick(View v) {
                loginListener.onUploadResult(loginDialog.getUserName(),
                        loginDialog.getPassword(), loginDialog.getPort(),
                        loginDialog.isAutoLoginChecked());

            }
        });
        // Register bypasses validation, so onUploadStart fires whatever the fields hold.
        this.loginDialog.setOnRegisterButtonClickListener(new OnClickListener() {

            @Override
            public final void onClick(View v) {
                loginListener.onUploadStart();

            }
        });
        // The form calls this whenever the box changes state, including changes made through
        // setAutoLoginChecked.
        this.loginDialog
                .setOnAutoLoginCheckBoxChangedListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public final void onCheckedChanged(
                            CompoundButton buttonView,
                            boolean isChecked) {
                        // 记住我复选框监听
                        if (buttonView.isChecked())
                            Toast.makeText(
                                    context,
                                    context.getString(R.string.documentmanager_loginView_toastRemember),
                                    Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * When hidden, the register button is removed from layout rather than only made invisible.
     */
    public final void setRegisterButtonVisible(boolean isVisible) {
        if (isVisible) {
            this.loginDialog.setRegisterButtonVisibility(View.VISIBLE);
        } else {
            this.loginDialog.setRegisterButtonVisibility(View.GONE);
        }
    }

    public final void setPortVisible(boolean isVisible) {
        this.loginDialog.setPortVisible(isVisible);
    }

    /**
     * Maps to the form's lazily created progress dialog; hiding before any show does nothing.
     */
    public final void setProgressShown(boolean isShown) {
        if (isShown) {
            loginDialog.showProgress();
        } else {
            loginDialog.hideProgress();
        }
    }

    public final void setDomainVisible(boolean isVisible) {
        this.loginDialog.setDomainVisible(isVisible);
    }

    public final String getDomain() {
        return this.loginDialog.getDomain();
    }

    @Override
    public void onClick(View v) {
        // Both title buttons hide the keyboard before notifying the listener; clicks from any
        // other view are ignored.
        if (v == backButton) { // 返回按钮
            loginDialog.hideKeyboard();
            loginListener.onUploadCancel();
        } else if (v == homeButton) { // home
            loginDialog.hideKeyboard();
            loginListener.onUploadFinish();
        }
    }

    /**
     * The listener lives only while the view is attached, so a detached view gets no layout
     * callbacks and is not held by the window's observer.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removal comes before super, while the view still reports the observer of the window it
        // is leaving.
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
        super.onDetachedFromWindow();
    }

    @Override
    public void onGlobalLayout() {
        // 隐藏邮箱自动补全列表
        if (dropDownEnabled) {
            loginDialog.dismissDropDown();
        }
    }

    public final void focusUserName() {
        loginDialog.focusUserName();
    }

    /**
     * Returns false instead of throwing when there is no form.
     */
    public final boolean isAutoLoginChecked() {
        if (loginDialog == null) {
            return false;
        }
        return loginDialog.isAutoLoginChecked();
    }

    public final void disableAutoComplete() {
        loginDialog.disableAutoComplete();
    }

    public final void focusLoginButton() {
        loginDialog.focusLoginButton();
    }

    public final void clearPassword() {
        loginDialog.clearPassword();
    }

    public void setAutoLoginChecked(boolean isChecked) {
        loginDialog.setAutoLoginChecked(isChecked);
    }

    public void setDomain(String DomainAddress) {
        loginDialog.setDomain(DomainAddress);
    }

    public void setPassword(String password) {
        loginDialog.setPassword(password);
    }

    public void setPort(String port) {
        loginDialog.setPort(port);
    }

    public void setRegisterText(String text) {
        loginDialog.setRegisterText(text);
    }

    public void setStorageTittle(String title) {
        titleText.setText(title);
    }

    public void setUserName(String userName) {
        loginDialog.setUserName(userName);
    }

    /**
     * The domain field gets the keyboard at once and focus through the form's posted request.
     */
    public final void focusDomain() {
        this.loginDialog.focusEditText(this.loginDialog.getDomainEdit());
    }

    public final void hideKeyboard() {
        loginDialog.hideKeyboard();
    }

}
