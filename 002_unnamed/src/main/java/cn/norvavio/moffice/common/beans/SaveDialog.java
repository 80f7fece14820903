/*
 * Builds and runs a save-as dialog: the user picks a storage tab, moves through its folders, types
 * a name, picks an extension and confirms. Tabs are FileTab objects from TabFactory's static
 * cache. onTabChanged makes one of them currentTab, and the update helpers read currentTab to set
 * the path text, the buttons and the file filter. The name and format live in the static fields
 * fileName and currentFormat, so all instances share them, and FormatItemClickListener writes
 * them. Saving asks the tab for a Runnable through prepareSave and passes it, with the full path,
 * to the SaveCallback; a target that already exists goes through an overwrite confirmation first.
 */
package cn.norvavio.moffice.common.beans;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.login.LoginCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AppConfig;
import unnamed.BuildFlags;
import unnamed.FileUtil;
import unnamed.PathUtil;
import unnamed.ScreenUtil;
import unnamed.ViewUtils;

/**
 * 保存Dialog
 */
public final class SaveDialog implements TabHost.OnTabChangeListener, ActivityController.OrientationListener {
    /**
     * Contract for one storage location shown as a tab: it supplies its view and login view,
     * reports readiness and paths, navigates folders, filters the list by extension, creates
     * folders and prepares the save.
     */
    public static interface FileTab {
        void onShowing();

        void onDismiss();

        String getName();

        View getView();

        boolean isReady();

        boolean isLoaded();

        View createLoginView(LoginCallback callback);

        void setPathChangeListener(PathChangeListener l);

        void setOnFileItemClickListener(CustomFileListView.FileItemClickListener listener);

        String getRootPath();

        String getCurrentPath();

        String getDefaultFolderName();

        boolean canAddFolder();

        boolean canNavigateUp();

        void navigateUp();

        void navigateTo(CustomFileListView.FileItem fileItem);

        void refresh();

        void setFilterTypes(String[] suffix);

        boolean canCreateFolder(String fullFilePath);

        boolean folderExists(String fullFilePath);

        void createFolder(String fullFilePath);

        Runnable prepareSave(String path);

    }

    /**
     * Chooses only the title-bar background on phones; the three-argument constructor passes
     * WRITER.
     */
    public enum DocumentType {
        WRITER, SPREADSHEET, PRESENTATION,
    }

    /**
     * Fallback returned by TabFactory for unknown tags: it is never ready or loaded, returns null
     * for its name, view, paths and save Runnable, and ignores every command.
     */
    private static final class EmptyFileTab implements FileTab {

        @Override
        public void onShowing() {

        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public View getView() {
            return null;
        }

        @Override
        public boolean isReady() {
            return false;
        }

        @Override
        public boolean isLoaded() {
            return false;
        }

        @Override
        public View createLoginView(LoginCallback callback) {
            return null;
        }

        @Override
        public String getRootPath() {
            return null;
        }

        @Override
        public String getCurrentPath() {
            return null;
        }

        @Override
        public String getDefaultFolderName() {
            return null;
        }

        @Override
        public boolean canAddFolder() {
            return false;
        }

        @Override
        public boolean canNavigateUp() {
            return false;
        }

        @Override
        public void navigateUp() {
        }

        @Override
        public void refresh() {
        }

        @Override
        public void navigateTo(CustomFileListView.FileItem fileItem) {
        }

        @Override
        public void setPathChangeListener(PathChangeListener l) {
        }

        @Override
        public void setFilterTypes(String[] suffix) {
        }

        @Override
        public void setOnFileItemClickListener(CustomFileListView.FileItemClickListener listener) {
        }

        @Override
        public void onDismiss() {
        }

        @Override
        public boolean canCreateFolder(String fullFilePath) {
            return false;
        }

        @Override
        public boolean folderExists(String fullFilePath) {
            return false;
        }

        @Override
        public void createFolder(String fullFilePath) {
        }

        @Override
        public Runnable prepareSave(String path) {
            return null;
        }
    }

    static final class TabFactory {
        /**
         * Static, so all dialogs share it, keyed by tab tag; the constructor clears it so that
         * each new dialog builds fresh panels.
         */
        private static HashMap<String, FileTab> sCacheTabs = new HashMap<String, FileTab>();

        /**
         * Fills the cache with all four tabs on the first call after a clear. The local panel
         * takes defaultSavePath at that moment, so the constructor assigns defaultSavePath before
         * its first createTab call. Later calls, including those from onTabChanged, return the
         * cached instances.
         */
        public static FileTab createTab(String tag, ActivityController controller) {
            if (sCacheTabs.isEmpty()) {
                sCacheTabs.put(TAB_TAG_LOCAL, new LocalSaveFilePanel(controller, TAB_TAG_LOCAL,
                        defaultSavePath));

                sCacheTabs.put(TAB_TAG_LIVESPACE, new LiveSpaceFilePanel(controller,
                        TAB_TAG_LIVESPACE));

                sCacheTabs.put(TAB_TAG_SMARTBIZ, new SmartBizFilePanel(controller,
                        TAB_TAG_SMARTBIZ));

                sCacheTabs.put(TAB_TAG_EMPTY, new EmptyFileTab());
            }

            FileTab tab = sCacheTabs.get(tag);
            // An unknown tag yields the shared EmptyFileTab rather than null, so callers such as
            // onTabChanged can call methods on the result directly.
            if (tab == null) {
                return sCacheTabs.get(TAB_TAG_EMPTY);
            }

            return tab;
        }

        /**
         * After a clear, the next createTab builds new panels, using whatever defaultSavePath
         * holds then.
         */
        public static void clearTabCache() {
            sCacheTabs.clear();
        }
    }

    public static interface PathChangeListener {
        void onPathChanged();
    }

    static final String TAB_TAG_LOCAL = "TAB_TAG_LOCAL";
    static final String TAB_TAG_LIVESPACE = "TAB_TAG_LIVESPACE";
    static final String TAB_TAG_SMARTBIZ = "TAB_TAG_SMARTBIZ";
    static final String TAB_TAG_EMPTY = "TAB_TAG_EMPTY";
    /**
     * Static and read by TabFactory when it builds the local panel; it is set to null when the
     * PathProvider uses a custom path.
     */
    static String defaultSavePath; // 外部传入的默认保存路径
    // 当前文件夹
    private String currentDirectory = "";

    /**
     * When set, its format name replaces formats[0] as the default extension.
     */
    private FormatProvider formatProvider;

    // set the format to use
    static String[] currentFormat = new String[1];
    // saved file name
    private static String fileName = "";

    // supported file format list
    private String[] formats = new String[1];
    // formats for which the encrypt button is disabled
    private String[] reservedNames;

    /**
     * Tab last chosen through onTabChanged; it stays null until the first tab change, which is why
     * getCurrentPath, navigateUp and similar helpers check for null.
     */
    private FileTab currentTab;

    private LayoutInflater inflater;
    /**
     * True for pad builds or tablet screens. It picks the pad layout, hides the encrypt button,
     * enables layout resizing and orientation tracking, and makes the name field take focus on
     * edits.
     */
    private boolean isPad;

    private ActivityController controller;
    private Dialog dialog;

    // UI
    private View rootView;
    private TabNavigationBarLR tabNavBar;
    private View bottomBar;
    private ViewGroup fileListGroup;
    private ViewGroup loginGroup;
    private CustomTabHost tabHost;

    private TextView pathText;
    private EditText nameEdit;
    /**
     * Package-visible so that FormatItemClickListener can close its dropdown.
     */
    NewSpinner formatSpinner;

    private View titleHead;
    private View cancelButton;
    private View upButton;
    private View addFolderButton;
    private Button saveButton;
    private View encryptButton;

    private SaveCallback saveCallback;
    private DialogInterface.OnDismissListener dismissListener;

    private PathProvider pathProvider;

    /**
     * Kept so that a second confirmation is not opened over a showing one, and so that the local
     * tab's path listener can close it when the folder changes.
     */
    private CustomDialog overwriteDialog;
    /**
     * Kept so that dismiss and path changes can close it, and so that showNewFolderDialog opens at
     * most one at a time.
     */
    private CustomDialog newFolderDialog;

    private View.OnClickListener encryptClickListener; // 如果NULL，加密按钮不可见，否则，点击后，回调

    /**
     * 输入变化时隐藏错误提示
     */
    private final class ErrorHintWatcher implements TextWatcher {
        private TextView errorView;

        public ErrorHintWatcher(TextView errorView) {
            this.errorView = errorView;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Hides the error only if it is showing; the OK button shows it again when the next
            // check fails.
            if (errorView.getVisibility() == View.VISIBLE) {
                errorView.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    public SaveDialog(ActivityController controller, PathProvider pathProvider, String[] ext) {
        // Delegates with WRITER as the document type.
        this(controller, pathProvider, ext, DocumentType.WRITER);
    }

    public SaveDialog(ActivityController controller, final PathProvider pathProvider, String[] ext,
            DocumentType type) {

        // formats must hold at least one entry, because getDefaultFormat reads formats[0] when no
        // FormatProvider is set.
        this.controller = controller;
        this.pathProvider = pathProvider;
        formats = ext;

        inflater = LayoutInflater.from(controller);
        isPad = BuildFlags.isPadVersion() || ScreenUtil.isTablet(controller);
        if (isPad) {
            SaveDialogLayout layout = new SaveDialogLayout(controller);
            // With attachToRoot set to true, inflate returns the SaveDialogLayout itself, which is
            // why rootView is later cast to SaveDialogLayout on the pad path.
            rootView = inflater.inflate(R.layout.public_save_dialog_pad, layout, true);
        } else {
            rootView = inflater.inflate(R.layout.public_save_dialog, null);
        }

        cancelButton = rootView.findViewById(R.id.save_cancel);
        fileListGroup = (ViewGroup) rootView.findViewById(R.id.save_filelist_group);
        loginGroup = (ViewGroup) rootView.findViewById(R.id.save_login_group);

        // 初始化Tab
        tabHost = (CustomTabHost) rootView.findViewById(R.id.custom_tabhost);
        tabHost.setOnTabChangedListener(this);
        // Clears the cache so that panels from an earlier dialog, and the save path they took, are
        // not reused.
        TabFactory.clearTabCache();

        int style = isPad ? R.style.Dialog_Fullscreen_DropDown_TransparentDialog
                : R.style.Dialog_Fullscreen_StatusBar_push_left_in_right_out;

        dialog = new CustomDialog.TrackedDialog(controller, style);
        if (isPad) {
            ((SaveDialogLayout) rootView)
                    .setOnSizeChangedListener(new SaveDialogLayout.SizeChangedListener() {
                        @Override
                        public void onLayoutSizeChanged() {
                            // Posting defers the resize until the current layout pass has
                            // finished.
                            rootView.post(new Runnable() {
                                @Override
                                public void run() {
                                    adjustLayoutSize();
                                }
                            });
                        }
                    });
        }
        dialog.setContentView(rootView);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 返回键：对话框几乎占满屏幕时返回上一层目录
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Works in dp and converts to pixels: at density 2 the threshold is 360 px, so
                    // on a 1920 px screen a dialog at least 1560 px tall is treated as nearly full
                    // screen. In that case back moves up one folder when possible; otherwise it
                    // returns false and the default back handling runs.
                    final float SCREEN_HEIGHT_THRESHOLD = 180;
                    float threshold = SCREEN_HEIGHT_THRESHOLD * OfficeApp.density;
                    int screenHeight = ViewUtils.getScreenHeight(controller);
                    Rect r = new Rect();
                    rootView.getDrawingRect(r);
                    if (r.height() >= (screenHeight - threshold)) {
                        if (canNavigateUp()) {
                            navigateUp();
                            return true;
                        }
                        return false;
                    }
                }

                // 将其他按键传递到编辑框
                if (TAB_TAG_LOCAL.equals(tabHost.getCurrentTabTag()) && KeyEvent.ACTION_DOWN == event.getAction()
                        && !nameEdit.isFocused()) {
                    return nameEdit.onKeyDown(keyCode, event);
                } // fall through otherwise
                return false;
            }
        });

        Window window = dialog.getWindow();
        // Stores the original soft-input mode before it is changed to adjust-resize, so that the
        // dismiss listener can restore it.
        final int softInputMode = window.getAttributes().softInputMode;
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restores the mode first, then passes the event to the listener given through
                // setOnDismissListener, if there is one.
                SaveDialog.this.dialog.getWindow().setSoftInputMode(softInputMode);

                if (dismissListener != null) {
                    dismissListener.onDismiss(dialog);
                }
            }
        });

        // 初始化View
        View root = rootView;
        pathText = (TextView) root.findViewById(R.id.save_all_path);

        nameEdit = (EditText) root.findViewById(R.id.save_new_name);

        // The 80-character limit matches the truncation in setFileName, so typed and filled-in
        // names obey the same limit.
        nameEdit.setFilters(new InputFilter[] { new InputFilter.LengthFilter(80) });
        formatSpinner = (NewSpinner) root.findViewById(R.id.format_choose_btn);
        upButton = root.findViewById(R.id.btn_updir);
        saveButton = (Button) root.findViewById(R.id.btn_save);
        // 显示模式
        bottomBar = root.findViewById(R.id.save_bottombar);

        if ((AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan)) {
            // With the Japanese UI language, newlines are removed from the save label so that it
            // stays on one line.
            saveButton.setText(rootView.getResources().getString(R.string.public_saveAs)
                    .replaceAll("\n", ""));
        }

        encryptButton = root.findViewById(R.id.btn_encrypt);
        // On phones the button stays disabled until updateEncryptState enables it, which it does
        // only after setEncryptClickListener has supplied a listener.
        if (isPad) {
            encryptButton.setVisibility(View.GONE);
        } else {
            encryptButton.setEnabled(false);
        }
        addFolderButton = root.findViewById(R.id.btn_add_folder);

        tabNavBar = (TabNavigationBarLR) root.findViewById(R.id.tab_navigation_bar);
        if (isPad) {
            tabNavBar.setStyle(2);
        }

        if (null != saveButton) {
            saveButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored while the tab is not ready, for example before a login
                    // completes.
                    if (currentTab.isReady()) {
                        hideKeyboard();
                        // 文件名是否合法
                        boolean valid = FileUtil.isValidFileName(getFileNameWithFormat());
                        final int READY_TO_SAVE = 0;
                        final int FILE_EXISTS = 1;
                        final int INVALID_FILENAME = 2;
                        // An invalid name is checked first; only a valid name is then tested for
                        // an existing target at getFullFilePath. A valid name whose full path
                        // folderExists reports as present therefore gives FILE_EXISTS.
                        int result = !valid ? INVALID_FILENAME :
                                (currentTab != null && currentTab.folderExists(getFullFilePath())) ? FILE_EXISTS : READY_TO_SAVE;
                        switch (result) {
                            case READY_TO_SAVE:
                                // The ready path dismisses first and then saves; the overwrite
                                // path saves first, in OverwriteConfirmListener, and then
                                // dismisses.
                                dismiss();
                                save();
                                break;
                            case INVALID_FILENAME:
                                Toast.makeText(controller, R.string.public_invalidFileNameTips,
                                        Toast.LENGTH_SHORT).show();
                                break;
                            case FILE_EXISTS:
                                // A confirmation that is already showing is left alone instead of
                                // being stacked.
                                if ((null == overwriteDialog) || (!overwriteDialog.isShowing())) {
                                    String message = controller.getResources().getString(
                                            R.string.public_shouldOverwrite)
                                            + "\n" + getFullFilePath();
                                    // When isJapanC42() is true, the message shows the current
                                    // folder plus the trimmed name instead of the root-based full
                                    // path.
                                    if (OfficeApp.getInstance().isJapanC42()) {
                                        String newFilePath = controller.getResources().getString(R.string.public_shouldOverwrite)
                                                + "\n"
                                                + getCurrentPath()
                                                + getFileNameWithFormat().trim();
                                        message = newFilePath;
                                    }
                                    // OK saves over the file and closes both dialogs; Cancel
                                    // closes only this confirmation.
                                    overwriteDialog = new CustomDialog(controller,
                                            CustomDialog.IconType.alert);
                                    overwriteDialog
                                            .setMessage2(message)
                                            .setTitleLeft(
                                                    controller.getResources().getString(
                                                            R.string.public_save))
                                            .setPositiveButton(
                                                    controller.getResources().getString(
                                                            R.string.public_ok),
                                                    new OverwriteConfirmListener(SaveDialog.this))
                                            .setNeutralButton(
                                                    controller.getResources().getString(
                                                            R.string.public_cancel),
                                                    new CancelClickListener(SaveDialog.this));
                                    overwriteDialog.setCancelable(true);
                                    overwriteDialog.show();
                                }
                                break;
                        }
                    }
                }
            });
        }

        if (null != cancelButton) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideKeyboard();
                    dismiss();
                }
            });
        }

        if (addFolderButton != null) {
            addFolderButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // New folders are offered only while the tab is ready.
                    if (currentTab.isReady()) {
                        showNewFolderDialog();
                    }
                }
            });
        }

        if (null != upButton) {
            upButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    navigateUp();
                    updateAddFolderButton();
                }
            });
        }

        // 设置格式下拉列表
        if (null != formatSpinner) {
            setupFormatSpinner();
        }

        // 判断是否为Japan C42
        if (OfficeApp.getInstance().isJapanC42()) {
            tabNavBar.setLeftButtonOnClickListener(R.string.smartbiz, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabHost.setCurrentTabByTag(TAB_TAG_SMARTBIZ);
                }
            });
        } else {
            tabNavBar.setLeftButtonOnClickListener(R.string.public_save_tab_local, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tabHost.setCurrentTabByTag(TAB_TAG_LOCAL);
                }
            });
            if (OfficeApp.getInstance().isPopupAllowed()) {
                tabNavBar.setRightButtonOnClickListener(R.string.documentmanager_liveSpace, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        tabHost.setCurrentTabByTag(TAB_TAG_LIVESPACE);
                    }
                });
            }
        }

        // Must run before the first createTab call, because the local panel takes defaultSavePath
        // when the cache is filled.
        if (pathProvider.isUsingCustomPath()) {
            defaultSavePath = null;
        } else {
            defaultSavePath = pathProvider.getDefaultPath();
        }
        FileTab tab;

        if (OfficeApp.getInstance().isJapanC42()) {
            tab = TabFactory.createTab(TAB_TAG_SMARTBIZ, controller);
            // This listener keeps the up button, path text and save button in step when the tab
            // moves to another folder.
            tab.setPathChangeListener(new PathChangeListener() {
                @Override
                public void onPathChanged() {
                    updateUpButton();
                    updatePathText();
                    updateSaveButtonState();

                    formatSpinner.dismissDropDown();
                }
            });
            tabHost.addTab(TAB_TAG_SMARTBIZ, tab.getView());
            tabHost.setCurrentTabByTag(TAB_TAG_SMARTBIZ);
            tabNavBar.setButtonPressed(0);
        } else {
            tab = TabFactory.createTab(TAB_TAG_LOCAL, controller);
            tabHost.addTab(TAB_TAG_LOCAL, tab.getView());
            // A folder change in the local tab refreshes the list and every control, and it closes
            // an open overwrite or new-folder dialog, because both refer to the previous folder.
            tab.setPathChangeListener(new PathChangeListener() {
                @Override
                public void onPathChanged() {
                    updatePathText();
                    refreshFileList();
                    updateAddFolderButton();
                    updateUpButton();
                    updateSaveButtonState();
                    formatSpinner.dismissDropDown();

                    if (null != overwriteDialog) {
                        if (overwriteDialog.isShowing()) {
                            overwriteDialog.dismiss();
                        }
                    }
                    if (null != newFolderDialog) {
                        if (newFolderDialog.isShowing()) {
                            newFolderDialog.dismiss();
                        }
                    }
                }
            });

            // 添加LiveSpace类型
            if (OfficeApp.getInstance().isPopupAllowed()) {
                // This tab is added without a PathChangeListener; only the tab created first gets
                // one here.
                tab = TabFactory.createTab(TAB_TAG_LIVESPACE, controller);
                tabHost.addTab(TAB_TAG_LIVESPACE, tab.getView());
            }

            tabHost.setCurrentTabByTag(TAB_TAG_LOCAL);
            tabNavBar.setButtonPressed(0);
        }

        // Called once, after every addTab.
        tabHost.setupTabs();

        View tabBtnGroup = rootView.findViewById(R.id.tab_btn_group);
        TextView tabTitle = (TextView) rootView.findViewById(R.id.tab_title_text);
        // With more than one tab the switch buttons are shown; with a single tab a plain title is
        // shown instead.
        if (1 < tabHost.getTabCount()) {
            tabBtnGroup.setVisibility(View.VISIBLE);
            tabTitle.setVisibility(View.GONE);
        } else {
            tabBtnGroup.setVisibility(View.GONE);
            // 修改一下Tab的中文显示
            if (OfficeApp.getInstance().isJapanC42()) {
                tabTitle.setText(R.string.smartbiz);
            }
            tabTitle.setVisibility(View.VISIBLE);
        }

        // Sets the initial UI state; each helper reads currentTab and copes with it being null.
        updateUpButton();
        updateAddFolderButton();
        updatePathText();
        updateDefaultFileName();

        updateSaveButtonState();
        // Added after the default name has been set. setFileName writes fileName directly, so the
        // shared name is correct even without the watcher.
        nameEdit.addTextChangedListener(nameWatcher);
        if (!isPad) {
            titleHead = rootView.findViewById(R.id.save_title_head);
            // Phones only: the pad layout does not look up save_title_head.
            switch (type) {
                case WRITER:
                    titleHead.setBackgroundResource(R.drawable.writer_maintoolbar_bg);
                    break;
                case SPREADSHEET:
                    titleHead.setBackgroundResource(R.drawable.et_titlebar_bg);
                    break;
                case PRESENTATION:
                    titleHead.setBackgroundResource(R.drawable.ppt_maintoolbar_bg);
                    break;
            }
        }
    }

    /**
     * On the local tab, encryption is disabled when fmt appears in reservedNames or the current
     * folder is not writable. On the other two tabs only reservedNames counts. Other tags leave
     * the button unchanged. So does a missing encryptClickListener, which means the button keeps
     * the disabled state set in the constructor.
     */
    void updateEncryptState(String fmt) {
        if (TAB_TAG_LOCAL.equals(tabHost.getCurrentTabTag())) {
            if (((reservedNames != null && reservedNames.length > 0 && PathUtil.contains(reservedNames, fmt)))
                    || !FileUtil.isWritable(getCurrentPath())) {
                if (encryptButton != null && encryptClickListener != null) {
                    encryptButton.setEnabled(false);
                }
            } else {
                if (encryptButton != null && encryptClickListener != null) {
                    encryptButton.setEnabled(true);
                }
            }
        } else if (TAB_TAG_LIVESPACE.equals(tabHost.getCurrentTabTag())
                || TAB_TAG_SMARTBIZ.equals(tabHost.getCurrentTabTag())) {
            if (reservedNames != null && reservedNames.length > 0
                    && PathUtil.contains(reservedNames, fmt)) {
                if (encryptButton != null && encryptClickListener != null) {
                    encryptButton.setEnabled(false);
                }
            } else {
                if (encryptButton != null && encryptClickListener != null) {
                    encryptButton.setEnabled(true);
                }
            }
        }
    }

    // Called when the edit text is modified.
    private TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // On pads this keeps focus in the name field while the user types.
            requestNameFocus();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Stores each edit in the static fileName, which getFileNameWithFormat reads when it
            // builds the target name.
            fileName = s.toString();
            requestNameFocus();
        }
    };

    /**
     * Handles taps in the tab's file list, but only while the tab is ready. Below the "ROOT"
     * pseudo-path, a folder tap navigates into it and a file tap only copies its name. A missing
     * item shows a toast.
     */
    private CustomFileListView.FileItemClickListener fileItemClickListener = new CustomFileListView.FileItemClickListener() {
        @Override
        public void onFileItemClick(CustomFileListView v, CustomFileListView.FileItem item, int pos) {
            if (currentTab.isReady()) {
                if (item.exists()) {
                    // At "ROOT" a tap picks a storage location. currentDirectory records the
                    // parent of the new path so that updatePathText can show paths relative to it.
                    // For example, entering /mnt/sdcard/Docs stores /mnt/sdcard and shows "Docs";
                    // entering Sub below it shows "Docs/Sub".
                    if ("ROOT".equals(getCurrentPath())) {
                        currentTab.navigateTo(item);

                        String currentPath = getCurrentPath();
                        if (!"/".equals(currentPath) && currentPath.length() > 0) {
                            File f = new File(currentPath);
                            // File.getParent returns null for a path with no parent part, and
                            // updatePathText checks for that null.
                            currentDirectory = f.getParent();
                        } else if ("/".equals(currentPath)) {
                            // "/" is kept as it is; updatePathText skips relative display for "/"
                            // and shows the full path.
                            currentDirectory = currentPath;
                        } else {
                            currentDirectory = "";
                        }

                        updateUpButton();
                        updatePathText();
                        updateSaveButtonState();
                        updateAddFolderButton();
                    } else {
                        if (item.isDirectory()) {
                            currentTab.navigateTo(item);

                            updateUpButton();
                            updateSaveButtonState();
                            updatePathText();
                            updateAddFolderButton();
                        } else { // It's a file
                            // Tapping a file only fills the name field. It does not navigate, and
                            // the extension still comes from currentFormat, so saving then targets
                            // that file and goes through the overwrite check.
                            String name = item.getName();
                            name = PathUtil.getBaseName(name);
                            setFileName(name);
                        }
                    }

                } else { // 文件不存在
                    Toast.makeText(controller,
                            controller.getText(R.string.documentmanager_fileNotExist),
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    };

    /**
     * 设置文件名
     * 
     * @param name
     */
    private void setFileName(String name) {
        // Truncates to 80 characters, the same limit as the input filter; a 100-character name
        // keeps its first 80. The whole name is selected so that typing replaces it.
        fileName = name.length() > 80 ? name.substring(0, 80) : name;
        nameEdit.setText(fileName);
        nameEdit.setSelection(0, fileName.length());
    }

    /**
     * 刷新
     */
    private void refreshAll() {
        setupFormatSpinner();
        updateUpButton();
        updatePathText();
        updateAddFolderButton();
    }

    /**
     * 更新路径显示
     */
    private void updatePathText() {
        String text;
        // Relative display needs the local tab, a currentDirectory that is non-empty and not "/",
        // and a current path longer than it. The +1 skips the separator that follows
        // currentDirectory.
        if (TAB_TAG_LOCAL.equals(tabHost.getCurrentTabTag()) && (null != currentDirectory)
                && (0 < currentDirectory.length()) && (!"/".equals(currentDirectory))
                && getCurrentPath().length() > currentDirectory.length()) {
            text = getCurrentPath().substring(currentDirectory.length() + 1);
        } else if ("ROOT".equals(getCurrentPath())) {
            text = rootView.getResources().getString(R.string.public_save_choose_position);
        } else {
            text = getCurrentPath();
        }
        pathText.setText(text);
    }

    /**
     * 返回当前路径
     */
    private String getCurrentPath() {
        // An empty string is returned only when no tab has been chosen yet.
        return currentTab != null ? currentTab.getCurrentPath() : "";
    }

    /**
     * 更新缺省文件名
     */
    private void updateDefaultFileName() {
        String directoryPath;
        // At "ROOT" the folder part is empty, so only the file name decides the proposed name.
        if ("ROOT".equals(getCurrentPath())) {
            directoryPath = "";
        } else {
            directoryPath = getCurrentPath();
        }

        String path;
        // The candidate is either the current folder plus the custom suffix, or the current folder
        // plus the file name of the default path. makeUniquePath then adjusts it, and only its
        // base name is kept for the name field.
        if (pathProvider.isUsingCustomPath()) {
            path = directoryPath + pathProvider.getCustomPathSuffix();
        } else {
            path = directoryPath + PathUtil.getFileName(pathProvider.getDefaultPath());
        }

        if (null != path) {
            String name = PathUtil.getFileName(FileUtil.makeUniquePath(path));
            name = PathUtil.getBaseName(name);
            path = name;
        }
        setFileName(path != null ? path : "");
    }

    /**
     * 返回文件名（包括扩展名）
     */
    private String getFileNameWithFormat() {
        // When no format has been chosen yet, the extension of the default path is used. For
        // example, "Report" with format "docx" gives "Report.docx", with any newlines removed.
        if (currentFormat[0] == null) {
            setFormat(PathUtil.getExtension(pathProvider.getDefaultPath()));
        }
        return (fileName + "." + currentFormat[0]).replaceAll("\\n", "");
    }

    private String getFullFilePath() {
        // Joins the tab's root path with the trimmed name and extension. Saving, the overwrite
        // check and its message all use this path.
        return currentTab != null ? currentTab.getRootPath() + getFileNameWithFormat().trim() : "";
    }

    private String getDefaultFormat() {
        String defaultFormat = formats[0];
        if (formatProvider != null) {
            defaultFormat = formatProvider.getFormatName();
        }

        return defaultFormat;
    }

    private void setupFormatSpinner() {
        // Every call resets the format to the default, so a refreshAll from a tab change,
        // setFormatProvider or setEncryptClickListener replaces the user's earlier dropdown
        // choice.
        setFormat(getDefaultFormat());

        ArrayList<String> dropdownValues = new ArrayList<String>();
        for (int i = 0; i < formats.length; ++i) {
            // Each entry gets a leading "." for display; FormatItemClickListener removes it again.
            dropdownValues.add(("." + formats[i]));
        }

        formatSpinner.setClippingEnabled(false);
        formatSpinner.setAdapter(new ArrayAdapter<String>(controller,
                R.layout.public_simple_dropdown_item, dropdownValues));
        formatSpinner.setOnItemClickListener(new FormatItemClickListener(this));
    }

    /**
     * 返回上一层目录
     */
    private void navigateUp() {
        // After the tab moves up, every control is re-evaluated and the format dropdown is closed
        // so that it does not stay open over the new folder.
        if (null != currentTab) {
            currentTab.navigateUp();
            updateUpButton();
            updatePathText();
            updateSaveButtonState();
            updateAddFolderButton();
            formatSpinner.dismissDropDown();
        }
    }

    /**
     * The filter is applied before the refresh so that the reloaded list shows only files in the
     * current format. Package-visible for FormatItemClickListener.
     */
    void refreshFileList() {
        applyFilterTypes();
        if (null != currentTab) {
            currentTab.refresh();
        }
    }

    /**
     * 更新保存按钮是否可用
     */
    private void updateSaveButtonState() {
        String tabInfo = "mCustomTabHost.getCurrentTabTag()::" + tabHost.getCurrentTabTag();
        // Local tab: on pads, save is disabled at "ROOT" or in an unwritable folder. On phones the
        // whole bottom bar is hidden at "ROOT", and the writability check applies elsewhere.
        // Encryption is re-evaluated only once a format is set.
        if (TAB_TAG_LOCAL.equals(tabHost.getCurrentTabTag())) {
            if (isPad) {
                if ("ROOT".equals(getCurrentPath())
                        || !FileUtil.isWritable(getCurrentPath())) {
                    saveButton.setEnabled(false);
                    encryptButton.setEnabled(false);
                } else {
                    saveButton.setEnabled(true);
                    if (currentFormat[0] != null) {
                        updateEncryptState(currentFormat[0]);
                    }
                }
            } else {
                if ("ROOT".equals(getCurrentPath())) {
                    bottomBar.setVisibility(View.GONE);
                } else {
                    bottomBar.setVisibility(View.VISIBLE);
                    if (!FileUtil.isWritable(getCurrentPath())) {
                        saveButton.setEnabled(false);
                        encryptButton.setEnabled(false);
                    } else {
                        saveButton.setEnabled(true);
                        if (currentFormat[0] != null) {
                            updateEncryptState(currentFormat[0]);
                        }
                    }
                }
                hideKeyboard();
            }
        } else if (TAB_TAG_LIVESPACE.equals(tabHost.getCurrentTabTag())
                || TAB_TAG_SMARTBIZ.equals(tabHost.getCurrentTabTag())) {
            if (isPad) {
                saveButton.setEnabled(true);
                if (currentFormat[0] != null) {
                    updateEncryptState(currentFormat[0]);
                }
            } else {
                bottomBar.setVisibility(View.VISIBLE);
                saveButton.setEnabled(true);
                if (currentFormat[0] != null) {
                    updateEncryptState(currentFormat[0]);
                }
            }
        }

        // 判断是否为Japan 版本，且不为共有文件夹
        if (TAB_TAG_SMARTBIZ.equals(tabHost.getCurrentTabTag())) {
            String path = getCurrentPath();
            if ((null == path) || (0 == path.length()) || (path.equals("共有フォルダ/"))) {
                saveButton.setEnabled(false);
                encryptButton.setEnabled(false);
            }
        }
    }

    /**
     * 更新返回上一层按钮
     */
    private void updateUpButton() {
        // The button is hidden, not just disabled, when the tab cannot go up.
        if (!canNavigateUp()) {
            upButton.setVisibility(View.GONE);
        } else {
            upButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 更新新建文件夹按钮
     */
    private void updateAddFolderButton() {
        // Without a tab the visibility is left as it is.
        if (null != currentTab) {
            if (currentTab.canAddFolder()) {
                addFolderButton.setVisibility(View.VISIBLE);
            } else {
                addFolderButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置文件过滤类型
     */
    private void applyFilterTypes() {
        // Passes the shared one-element array itself; nothing is applied until both a format and a
        // tab exist.
        if (null != currentFormat[0] && null != currentTab) {
            currentTab.setFilterTypes(currentFormat);
        }
    }

    // 是否可以返回上一层目录
    private boolean canNavigateUp() {
        return currentTab != null ? currentTab.canNavigateUp() : false;
    }

    /**
     * 隐藏输入法
     */
    private void hideKeyboard() {
        // HIDE_NOT_ALWAYS leaves a keyboard open that the user opened explicitly.
        InputMethodManager imm = (InputMethodManager) controller
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(nameEdit.getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 设置文件编辑器激活
     */
    private void requestNameFocus() {
        // Only pads force focus; phones leave focus where the user put it.
        if (isPad) {
            nameEdit.requestFocus();
        }
    }

    private void adjustLayoutSize() {
        // Sizes the pad dialog from the visible window frame. In landscape the frame is converted
        // to dp, capped at 818 by 675 dp and converted back: at density 2 a 2000×1100 px frame
        // becomes 1000×550 dp, then 818×550, so 1636×1100 px. In portrait the width is the screen
        // width and the height is the smaller of the frame and two thirds of the screen: 1800 px
        // on a 1920 px screen becomes 1280.
        DisplayMetrics dm = controller.getResources().getDisplayMetrics();
        boolean isLandscape = dm.widthPixels > dm.heightPixels;

        LinearLayout dialog = (LinearLayout) rootView.findViewById(R.id.save_tab_layout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) dialog.getLayoutParams();
        Rect r = new Rect();
        dialog.getWindowVisibleDisplayFrame(r);
        float w = r.width() / dm.density;
        float h = r.height() / dm.density;

        if (isLandscape) {
            float thresholdX = 818;
            float thresholdY = 675;
            w = w > thresholdX ? thresholdX : w;
            h = h > thresholdY ? thresholdY : h;

            lp.width = Math.round(w * dm.density);
            lp.height = Math.round(h * dm.density);
            dialog.setBackgroundResource(R.drawable.public_savedialog_fullshadow);
            dialog.requestLayout();
        } else {
            lp.width = dm.widthPixels;
            int maxh = dm.heightPixels * 2 / 3;
            lp.height = r.height() > maxh ? maxh : r.height();
            dialog.setBackgroundResource(R.drawable.public_savedialog_bottomshadow);
            dialog.requestLayout();
        }
    }

    void save() {
        // The tab turns the path into a Runnable, which can be null (EmptyFileTab returns null).
        // It is passed on without being run, and nothing happens when no callback is set.
        String fullPath = getFullFilePath();
        if (currentTab != null) {
            Runnable saveCallbackRunnable = currentTab.prepareSave(fullPath);
            if (saveCallback != null) {
                saveCallback.onSave(fullPath, saveCallbackRunnable);
            }
        }
    }

    /**
     * Receives the target path and the Runnable from the tab's prepareSave.
     */
    public static interface SaveCallback {
        void onSave(String fullPath, Runnable saveCallbackRunnable);
    }

    /**
     * Lets the host choose the default extension instead of formats[0].
     */
    public static interface FormatProvider {
        /**
         * 获取文件格式
         */
        String getFormatName();
    }

    /**
     * The default path supplies the default extension and, unless a custom path is in use, the
     * proposed file name; a custom path uses getCustomPathSuffix for the name and sets
     * defaultSavePath to null.
     */
    public static interface PathProvider {
        String getDefaultPath();

        boolean isUsingCustomPath();

        String getCustomPathSuffix();
    }

    /** 
     * 设置当前文件保存格式
     * @param format 指定的文件保存格式
     */
    private void setFormat(String format) {
        // format must not be null. "DOCX" shows ".docx" in the spinner and stores "docx" in the
        // shared slot read by getFileNameWithFormat and applyFilterTypes.
        format = format.toLowerCase();
        // add '.' in front of suffix name.
        if (formatSpinner != null) {
            formatSpinner.setText("." + format);
        }
        currentFormat[0] = format;

        updateEncryptState(format);
    }

    public void setFormatProvider(FormatProvider provider) {
        // setFormat applies the provider's format at once; refreshAll rebuilds the spinner, which
        // applies it again.
        formatProvider = provider;
        setFormat(getDefaultFormat());

        refreshAll();
    }

    public void setSaveCallback(SaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }

    public void setEncryptClickListener(View.OnClickListener listener) {
        // A non-null listener makes the button visible even on pads, where the constructor hid it.
        // refreshAll then re-evaluates whether it is enabled.
        encryptClickListener = listener;

        if (encryptButton != null) {
            if (encryptClickListener != null) {
                encryptButton.setOnClickListener(encryptClickListener);
                encryptButton.setVisibility(View.VISIBLE);
            } else {
                encryptButton.setVisibility(View.GONE);
            }
        }

        refreshAll();
    }

    @Override
    public void onOrientationChanged(int degree) {
        // Registered only on pads, by show, and removed by dismiss.
        adjustLayoutSize();
    }

    @Override
    public void onGlobalLayoutChanged(int diff) {
    }

    public void setReservedNames(String[] reservedNames) {
        // Takes effect at the next updateEncryptState; nothing is refreshed here.
        this.reservedNames = reservedNames;
    }

    public void dismiss() {
        // Does nothing unless the dialog is showing. It tells the tab, closes a new-folder dialog
        // and, on pads, stops orientation tracking.
        if ((dialog != null) && dialog.isShowing()) {
            dialog.dismiss();

            if (currentTab != null) {
                currentTab.onDismiss();
            }

            // 关闭退出时的对话框
            if (null != newFolderDialog) {
                if (newFolderDialog.isShowing()) {
                    newFolderDialog.dismiss();
                }
            }

            if (isPad) {
                controller.removeOrientationListener(this);
            }
        }
    }

    public boolean isShowing() {
        return dialog == null ? false : dialog.isShowing();
    }

    @Override
    public void onTabChanged(String tabTag) {
        // Tab changes always go through TabFactory's cache, so switching back to a tab returns the
        // same panel with its folder position.
        currentTab = TabFactory.createTab(tabTag, controller);

        updateSaveButtonState();
        applyFilterTypes();

        // An unloaded tab may supply a login view, which replaces the file list until the login
        // succeeds. A null login view leaves both groups as they were; a failed login or an error
        // changes nothing.
        if (!currentTab.isLoaded()) {
            View loginView = currentTab.createLoginView(new LoginCallback() {
                @Override
                public void onLoginResult(boolean success) {
                    // On success, shows the file list and reselects the tab by its name, which
                    // matches its tag.
                    if (!success) {
                        return;
                    }
                    fileListGroup.setVisibility(View.VISIBLE);
                    loginGroup.setVisibility(View.GONE);
                    tabHost.setCurrentTabByTag(currentTab.getName());

                    refreshFileList();
                }

                @Override
                public void onError(Exception e) {
                }
            });
            if (loginView != null) {
                fileListGroup.setVisibility(View.GONE);
                loginGroup.setVisibility(View.VISIBLE);
                loginGroup.removeAllViews();
                loginGroup.addView(loginView);
            }
        } else {
            fileListGroup.setVisibility(View.VISIBLE);
            loginGroup.setVisibility(View.GONE);
            tabHost.setCurrentTabByTag(currentTab.getName());
        }
        // The shared listener is attached on every change, whether or not a login is pending.
        currentTab.setOnFileItemClickListener(fileItemClickListener);

        refreshAll();
        refreshFileList();
        requestNameFocus();
    }

    public void showNewFolderDialog() {
        // Builds a new dialog each time, but only when none is showing. The name field is filled
        // with the tab's default folder name, fully selected.
        if (null == newFolderDialog || !newFolderDialog.isShowing()) {
            View view = inflater.inflate(R.layout.public_save_new_folder_dialog, new FrameLayout(
                    controller), false);
            final EditText folderNameEdit = (EditText) view.findViewById(R.id.folder_name);
            folderNameEdit.setText(currentTab.getDefaultFolderName());
            folderNameEdit.setSelection(0, folderNameEdit.length());
            final TextView errorInfo = (TextView) view.findViewById(R.id.error_info);

            folderNameEdit.addTextChangedListener(new ErrorHintWatcher(errorInfo));

            newFolderDialog = new CustomDialog(controller, CustomDialog.IconType.none);
            // The dialog stays open after OK, so that a validation error can be shown in it; it
            // closes only after a folder has been created.
            newFolderDialog.setDismissOnClick(false);
            newFolderDialog.setTitleRes(R.string.public_newFolder, Gravity.CENTER);
            newFolderDialog.setCustomView(view);
            newFolderDialog.setPositiveButton(R.string.public_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String folderName = folderNameEdit.getText().toString().trim();
                    // The new folder goes in the tab's current folder, not its root.
                    String fullFilePath = currentTab.getCurrentPath() + folderName;
                    // -1 means "no error"; resource ids are positive, so the check below uses > 0.
                    int errorInfoResId = -1;

                    // 判断新建文件夹的合法性
                    boolean valid = FileUtil.isValidFileName(folderName);
                    if (!valid) {
                        // 文件名非法
                        errorInfoResId = R.string.public_invalidFileNameTips;
                    } else if (currentTab.folderExists(fullFilePath)) {
                        errorInfoResId = R.string.public_folderExist;
                    }
                    boolean flag = false;
                    if (errorInfoResId > 0) {
                        errorInfo.setText(errorInfoResId);
                        errorInfo.setVisibility(View.VISIBLE);
                    } else if (currentTab.canCreateFolder(fullFilePath)) {
                        refreshFileList();

                        currentTab.createFolder(fullFilePath);
                        flag = true;
                    }

                    if (flag) {
                        newFolderDialog.dismiss();
                    }
                }
            });
            newFolderDialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    newFolderDialog.dismiss();
                }
            });

            // Resizes for the soft keyboard so that the name field and buttons stay visible.
            newFolderDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            newFolderDialog.show();
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public void show() {
        // On pads, orientation changes resize the layout while the dialog is showing.
        if (isPad) {
            controller.addOrientationListener(this);
        }

        // Proposes a new unique file name on every show, reloads the list, then tells the current
        // tab that it is showing.
        if ((dialog == null) || !dialog.isShowing()) {
            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

            updateDefaultFileName();
            refreshFileList();
            if (currentTab != null) {
                FileTab tab = currentTab;
                nameEdit.getText().toString();
                tab.onShowing();
            }
        }
    }
}
