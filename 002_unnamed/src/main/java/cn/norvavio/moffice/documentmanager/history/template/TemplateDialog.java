/*
 * Builds and shows a fullscreen dialog for picking a new-document template. It has a local tab and
 * an online tab, a tab navigation bar, a cancel button and a network setting button. The dialog is
 * built on the first show, using the DocumentManager as both Context and host for the two pages,
 * and is reused after that. onTabChanged activates the chosen page, deactivates the other, and
 * shows the setting button only on the online tab. The setting button opens a small dialog, built
 * once, that saves Wi-Fi-only or any-network as 0 or 1 in the global preferences. Showing and
 * dismissing the dialog each log a tracking event.
 */
package cn.norvavio.moffice.documentmanager.history.template;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomTabHost;
import cn.norvavio.moffice.common.beans.TabNavigationBarLR;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import unnamed.AppConfig;

public final class TemplateDialog implements TabHost.OnTabChangeListener {

    /**
     * A plain holder for one template. name becomes both the grid label and part of the
     * "new_document_" event. type picks the icon. assetPath locates the thumbnail in the app
     * assets.
     */
    public static final class TemplateItem {
        /** 文件名 */
        public String name;
        /** 文件类型：doc,xls,ppt */
        public String type;
        /** 模板预览图所在路径 */
        public String assetPath;
        public String filePath;
    }

    /**
     * Package-visible because LocalTemplate and OnlineTemplate reach through the host to open
     * templates and register listeners.
     */
    DocumentManager documentManager;
    
    private View rootView;
    private LocalTemplate localTemplate;
    private OnlineTemplate onlineTemplate;
    CustomTabHost tabHost;
    TabNavigationBarLR tabNavigationBar;
    LayoutInflater layoutInflater;
    private ImageButton settingButton;
    private Dialog dialog;
    CustomDialog settingDialog;

    public TemplateDialog(DocumentManager documentManager) {
        this.documentManager = documentManager;
    }

    public void dismiss() {
        // Does nothing before the first show or when the dialog is already hidden.
        if (dialog !=null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public boolean isShowing() {
        if (dialog != null) {
            return dialog.isShowing();
        }else {
            return false;
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // Tab ids must match the tags given to addTab in show. The new page is activated first,
        // then the other is deactivated.
        if (tabId.equals("TAB_TAG_LOCAL")) {
            localTemplate.setActive(true);
            onlineTemplate.setActive(false);
            // INVISIBLE rather than GONE keeps the button's space, so the header layout does not
            // shift between tabs.
            settingButton.setVisibility(View.INVISIBLE);

        }else if (tabId.equals("TAB_TAG_ONLINE")) {
            onlineTemplate.setActive(true);
            localTemplate.setActive(false);
            settingButton.setVisibility(View.VISIBLE);
        }
    }

    public void show() {
        // Everything inside this block runs only once. Later calls skip straight to showing the
        // existing dialog.
        if (dialog == null) {
            dialog = new CustomDialog.TrackedDialog(documentManager, R.style.Dialog_Fullscreen_StatusBar);
            layoutInflater = LayoutInflater.from(documentManager);
            rootView = (LinearLayout) layoutInflater.inflate(R.layout.documents_history_template, null);
            dialog.setContentView(rootView);
            
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                
                @Override
                public void onDismiss(DialogInterface dialog) {
                    OfficeApp.getInstance().trackEvent(documentManager, ".default");
                }
            });
            tabNavigationBar = (TabNavigationBarLR)rootView.findViewById(R.id.tab_navigation_bar);
            // For any UI language other than Chinese, the two-button bar is hidden and a plain
            // text view is shown in its place.
            if (AppConfig.uiLanguage != AppConfig.UiLanguage.UILanguage_chinese) {
                tabNavigationBar.setVisibility(View.GONE);
                rootView.findViewById(R.id.tab_navigation_bar_textview).setVisibility(View.VISIBLE);
            }
            
            
            // Marks the left (local) button as pressed to match the local tab opened at the end of
            // setup.
            tabNavigationBar.setButtonPressed(0);
            tabNavigationBar.setLeftButtonOnClickListener(R.string.documentmanager_template_local_title, new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tabHost.setCurrentTabByTag("TAB_TAG_LOCAL");
                }
            });
            
            
            tabNavigationBar.setRightButtonOnClickListener(R.string.documentmanager_template_online_title, new android.view.View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    tabHost.setCurrentTabByTag("TAB_TAG_ONLINE");
                }
            });

            rootView.findViewById(R.id.selectTemplateCancelBtn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            


            settingButton = (ImageButton) rootView.findViewById(R.id.btn_setting);
            settingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The setting dialog and its radio listener are built on the first tap and
                    // reused on later taps.
                    if (settingDialog == null) {
                        FrameLayout fl = new FrameLayout(documentManager);
                        View view = layoutInflater.inflate(R.layout.documents_history_template_network_setting_view, fl, false);
                        settingDialog = new CustomDialog(documentManager, CustomDialog.IconType.info);
                        settingDialog.setTitleResLeft(R.string.documentmanager_template_setting);
                        settingDialog.setCustomView(view);
                        settingDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                settingDialog.dismiss();
                            }
                        });

                        final RadioButton onlyWifiButton = (RadioButton)view.findViewById(R.id.btn_onlywifi);
                        final RadioButton anyNetButton = (RadioButton)view.findViewById(R.id.btn_anynet);
                        RadioGroup radioGroup = (RadioGroup)view.findViewById(R.id.radiogroup);
                        
                        // Stored setting: 0 = Wi-Fi only, 1 = any network
                        int value = OfficeApp.getInstance().globalPrefs.getOnlineTemplateSetting();
                        // Maps the stored value to a button id. A stored 1 checks anyNetButton.
                        if (value== 0) {
                            value = onlyWifiButton.getId();
                        }else if (value == 1) {
                            value = anyNetButton.getId();
                        }
                        radioGroup.check(value);
                        
                        // The listener is attached after the initial check, so restoring the saved
                        // choice does not write it back to the preferences.
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                if (checkedId == onlyWifiButton.getId()) {
                                    OfficeApp.getInstance().globalPrefs.setOnlineTemplateSetting(0);
                                }else if (checkedId == anyNetButton.getId()) {
                                    OfficeApp.getInstance().globalPrefs.setOnlineTemplateSetting(1);
                                }
                            }
                        });
                    }
                    
                    if (settingDialog.isShowing() == false){
                        settingDialog.show();
                    }                    
                }
            });
            
            tabHost = (CustomTabHost) rootView.findViewById(R.id.custom_tabhost);
            // onTabChanged dereferences both pages and the setting button, so all three are
            // created before the first setCurrentTabByTag call below.
            tabHost.setOnTabChangedListener(this);
            tabHost.setupTabs();
            // Each page receives this dialog as its host, which gives it documentManager.
            localTemplate = new LocalTemplate(this);
            onlineTemplate = new OnlineTemplate(this);
            
            tabHost.addTab("TAB_TAG_LOCAL", localTemplate);
            tabHost.addTab("TAB_TAG_ONLINE", onlineTemplate);
            // The dialog always opens on the local tab the first time it is built.
            tabHost.setCurrentTabByTag("TAB_TAG_LOCAL");
        }
        // Shows and logs the ".template" event only when the dialog is not already visible, so
        // repeated show calls log once.
        if (dialog!= null && !dialog.isShowing()) {
            dialog.show();
            OfficeApp.getInstance().trackEvent(documentManager, ".template");
        }
    }
}
