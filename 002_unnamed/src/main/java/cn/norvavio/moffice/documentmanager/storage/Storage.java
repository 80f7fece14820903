package cn.norvavio.moffice.documentmanager.storage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.MyAutoCompleteTextView;
import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageListAdapter;
import cn.norvavio.moffice.documentmanager.storage.common.StorageUploader;

import unnamed.AppConfig;
import unnamed.CloudService2;
import unnamed.CloudServiceDatabase;
import unnamed.FileUtil;
import unnamed.Md5Util;
import unnamed.StorageManager2;
import unnamed.SyncDatabase;
import unnamed.SyncRecord;

/**
 * Main controller class for the cloud storage UI.
 * Manages the list of cloud storage services, handles adding/editing/deleting
 * storage entries, and delegates file operations to the appropriate
 * CloudStorage provider implementation.
 */
public class Storage extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener {

    /** Currently selected CloudStorage provider instance */
    private CloudStorage currentCloudStorage;
    /** Shared storage uploader */
    private StorageUploader uploader;
    /** Hosting application controller */
    public ActivityController activity;

    /** Cache of storage entries from the database */
    public CloudService2[] storages;
    /** UI model objects for the storage list ListView */
    public StorageListAdapter.StorageItem[] storageItemModels;
    /** Database of storage entries */
    public CloudServiceDatabase storageStore;
    /** Pre-loaded bitmap resources for storage type icons */
    private Bitmap liveSpaceIcon = null;
    private Bitmap boxNetIcon = null;
    private Bitmap dropboxIcon = null;
    private Bitmap ftpIcon = null;
    private Bitmap otherIcon = null;
    /** Number of built-in presets in the storage list */
    private int presetCount;

    /** Root view container (contains storage list + manage bar) */
    public View view;
    /** Back buttons that leave the storage list */
    private ImageButton backHomeButton;
    private ImageButton backCloseButton;

    /** Factory that creates CloudStorage provider instances */
    private static CloudStorageProvider storageFactory;
    /** Manage bar; visible only in edit mode */
    private View managingBar;
    /** Button that toggles edit mode on the storage list */
    private Button editButton;
    private Button addButton;

    /** Dialog for adding/editing a cloud storage entry (URL + name input) */
    private CustomDialog addDialog;
    /** ListView displaying cloud storage entries */
    private ListView storageListView;
    /** Adapter bridging storage item models to ListView rows */
    public StorageListAdapter storageAdapter;
    /** Auto-completing URL field with predefined root addresses */
    private MyAutoCompleteTextView serviceUrlField;
    /** Button to show the URL dropdown list */
    private ImageButton serviceUrlDropButton;
    /** Text field for the storage entry display name */
    private EditText serviceNameField;
    /** Button to add new storage entries */
    private Button addDialogButton;
    /** Button to update an existing storage entry */
    private Button updateButton;
    private Button cancelButton;
    /** Currently selected storage item index in the list */
    public int selectedIndex = -1;

    /** Name of the entry currently being edited (empty in add mode) */
    private String editingName = "";
    /** Currently displayed toast notification */
    private MessageToast currentToast = null;

    /** Tab changed listener notified when user presses back */
    private TabChangedListener tabChangedListener;

    /** File path of the document to upload, set externally */
    private static String uploadFilePath;

    /** Listener notified when a document is opened from cloud storage */
    private OpenDocumentListener openDocumentListener;

    /**
     * Listener interface for receiving notification when a cloud storage
     * document is opened.
     */
    public static interface OpenDocumentListener {
        void onDocumentOpened(String path, boolean isChanged);
    }

    /** Registers a listener to be notified of document open events. */
    public void setOpenDocomentListener(OpenDocumentListener listener) {
        openDocumentListener = listener;
    }

    /**
     * Notifies the registered listener that a document from cloud storage was opened.
     */
    public void notifyDocumentOpened(String path, boolean isChanged) {
        if (openDocumentListener != null) {
            openDocumentListener.onDocumentOpened(path, isChanged);
        }
    }

    /** File sync manager instance, responsible for file cache lifecycle. */
    private SyncDatabase syncMgr;

    /**
     * @return the SyncDatabase instance used to manage cached remote files
     * and their upload/download tasks
     */
    public final SyncDatabase getFileManager() {
        return syncMgr;
    }

    /**
     * @param editing true to enter edit mode
     */
    private void setEditMode(boolean editing) {
        storageAdapter.setEditMode(editing);
        addButton.setEnabled(!editing);
        String editText = editing ? getContext().getString(R.string.documentmanager_finishEdit) : getContext().getString(R.string.documentmanager_editstorage);
        editButton.setText(editText);
        managingBar.setVisibility(editing ? View.VISIBLE : View.GONE);
        // Edit stays disabled while every entry is a preset, matching reloadStorages.
        if (presetCount == storageItemModels.length) {
            editButton.setEnabled(false);
        } else {
            editButton.setEnabled(true);
        }
        // The name field is locked in edit mode so the add dialog cannot be typed into while rows
        // are being managed; editStorage unlocks it for the update dialog.
        serviceNameField.setEnabled(!editing);
        serviceNameField.setCursorVisible(!editing);
        serviceNameField.setFocusable(!editing);
        serviceNameField.setFocusableInTouchMode(!editing);
    }

    /**
     * @param enabled true to enable URL input
     */
    private void setUrlEnabled(boolean enabled) {
        serviceUrlField.setEnabled(enabled);
    }

    /**
     * Validates that the given text does not contain prohibited characters
     * (single/double quote, backslash, backspace, tab, newline, formfeed).
     *
     * @return true if the text contains no prohibited characters
     */
    private static boolean isValidText(String text) {
        // Any one of these seven characters makes the text invalid. An empty string is valid here;
        // emptiness is checked elsewhere.
        char[] prohibitedChars = new char[] {
                    '\'', '"', '\\', '\b', '\t', '\n', '\f'
                };
        for (char c : prohibitedChars) {
            if (text.indexOf(c) != -1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Constructs the Storage view panel.
     * Sets up the storage list view, add/edit dialog, and button handlers.
     * Initializes FTP service autocomplete for Japan UI locale.
     */
    public Storage(ActivityController controller) {
        super(controller);
        activity = controller;
        syncMgr = new SyncDatabase(controller);
        uploader = StorageUploader.peekInstance();
        // A finished upload opens the target storage at the uploaded path.
        uploader.setUploadCallback(new StorageUploader.UploadResultListener() {
            @Override
            public void onUploadResult(CloudService2 cloudService, String path) {
                openStorage(cloudService, path);
            }
        });
        removeAllViews();
        view = LayoutInflater.from(activity).inflate(R.layout.documents_storage_list, null);

        addButton = (Button)view.findViewById(R.id.storage_bt_add);
        addButton.setOnClickListener(this);
        editButton = (Button)view.findViewById(R.id.storage_bt_edit);
        editButton.setOnClickListener(this);
        managingBar = view.findViewById(R.id.storage_managingbar);
        managingBar.setVisibility(View.GONE);

        backHomeButton = (ImageButton) view.findViewById(R.id.back_home);
        backCloseButton = (ImageButton) view.findViewById(R.id.back_close);
        backHomeButton.setOnClickListener(this);
        backCloseButton.setOnClickListener(this);

        View dialogView = LayoutInflater.from(activity).inflate(R.layout.documents_storage_add_dialog, null);
        serviceUrlField = (MyAutoCompleteTextView)dialogView.findViewById(R.id.addstorage_dialog_et_serviceurl);

        String[] urlDropTypes;
        // Japan UI offers only ftp and ftps.
        if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
            urlDropTypes = new String[] {
                    "ftp://", "ftps://"
                };
        } else {
            urlDropTypes = getResources().getStringArray(R.array.urlType);
        }

        ArrayAdapter<String> urlTypeAdapter = new ArrayAdapter<String>(activity,
                R.layout.documents_autocomplete_item, urlDropTypes);

        if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
            serviceUrlField.setText("ftp://");
        } else {
            serviceUrlField.setText("http://");
        }
        // Puts the cursor after the prefix so typing continues the URL.
        serviceUrlField.setSelection(serviceUrlField.length());
        // With an unreachable threshold, typing never opens the suggestion list. It only appears
        // when the drop button calls showDropDown.
        serviceUrlField.setThreshold(Integer.MAX_VALUE);
        serviceUrlField.setClippingEnabled(false);
        serviceUrlField.setAdapter(urlTypeAdapter);

        serviceUrlField.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });

        serviceUrlDropButton = (ImageButton)dialogView.findViewById(R.id.addstorage_dialog_et_serviceurlBtn);
        serviceUrlDropButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The array is rebuilt on every click because the loop below appends the typed
                // text to each item in place. Reusing it would stack earlier text onto the
                // prefixes.
                String[] urlDropTypes;
                if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
                    urlDropTypes = new String[] {
                            "ftp://", "ftps://"
                    };
                } else {
                    urlDropTypes = getResources().getStringArray(R.array.urlType);
                }
                String InputAreaText = serviceUrlField.getText().toString();
                if (InputAreaText.toLowerCase().startsWith("https://")) {
                    InputAreaText = InputAreaText.replace("https://", "");
                }
                InputAreaText = InputAreaText.replace("HTTPS://", "");

                if (InputAreaText.toLowerCase().startsWith("http://")) {
                    InputAreaText = InputAreaText.replace("http://", "");
                }
                InputAreaText = InputAreaText.replace("HTTP://", "");

                if (InputAreaText.toLowerCase().startsWith("ftp://")) {
                    InputAreaText = InputAreaText.replace("ftp://", "");
                }
                InputAreaText = InputAreaText.replace("FTP://", "");

                if (InputAreaText.toLowerCase().startsWith("ftps://")) {
                    InputAreaText = InputAreaText.replace("ftps://", "");
                }
                InputAreaText = InputAreaText.replace("FTPS://", "");

                for (int i = 0; i < urlDropTypes.length; i++) {
                    urlDropTypes[i] = urlDropTypes[i] + InputAreaText;
                }

                ArrayAdapter<String> urlTypeAdapter = new ArrayAdapter<String>(activity,
                        R.layout.documents_autocomplete_item, urlDropTypes);
                serviceUrlField.setAdapter(urlTypeAdapter);
                serviceUrlField.setShowDropDownWrap(true);
                serviceUrlField.showDropDown();
            }
        });
        serviceUrlField.requestFocus();

        serviceNameField = (EditText)dialogView.findViewById(R.id.addstorage_dialog_et_servicename);
        serviceUrlField.addTextChangedListener(inputWatcher);
        serviceNameField.addTextChangedListener(inputWatcher);
        serviceNameField.addTextChangedListener(duplicateWatcher);

        addDialogButton = (Button)dialogView.findViewById(R.id.addstorage_dialog_add);
        addDialogButton.setEnabled(false);
        updateButton = (Button)dialogView.findViewById(R.id.addstorage_dialog_update);
        updateButton.setVisibility(View.GONE);
        cancelButton = (Button)dialogView.findViewById(R.id.addstorage_dialog_cancel);
        addDialogButton.setOnClickListener(this);
        updateButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        addDialog = new CustomDialog(activity, CustomDialog.IconType.none);
        addDialog.setTitleResLeft(R.string.documentmanager_addstorage);
        addDialog.setCustomView(dialogView);

        storageListView = (ListView)view.findViewById(R.id.storageitem_view);
        // A transparent cache colour hint keeps the list background from turning solid while it
        // scrolls.
        storageListView.setCacheColorHint(0);
        storageListView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        storageListView.setOnItemClickListener(this);
        // The adapter must exist before reloadStorages runs, because reloadStorages may call
        // setEditMode, which uses storageAdapter, addButton, editButton, managingBar and
        // serviceNameField. All of these are assigned above.
        storageAdapter = new StorageListAdapter(this);

        reloadStorages();
        storageAdapter.setItems(storageItemModels);
        storageListView.setAdapter(storageAdapter);

        // This build hides add and edit, leaving only the listed entries.
        if (OfficeApp.getInstance().isJapanC42()) {
            addButton.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
        }
        addView(view);

        // The view only has layout params once addView has assigned it default ones, so addView
        // must come before this call or lp would be null.
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.width = LayoutParams.MATCH_PARENT;
        lp.height = LayoutParams.MATCH_PARENT;
        setLayoutParams(lp);

        // storageFactory is static, so every Storage instance shares one factory.
        storageFactory = getStorageFactory();
    }

    /**
     * Validates storage name and URL before adding/updating.
     *
     * @param name  storage entry display name
     * @param url   cloud storage URL
     * @return true if validation passed, false if a toast was shown for any constraint violation
     */
    private boolean validateInput(String name, String url) {
        boolean ok = false;
        if (name.equals("")) {
            set(MessageToast.create(activity, activity.getText(
                                        R.string.documentmanager_addstorage_addshow_datacannotempty), 0));
            serviceNameField.requestFocus();
            return ok;
        }

        if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
            if (!url.toLowerCase().startsWith("ftp://")
                    && !url.toLowerCase().startsWith("ftps://")) {
                set(MessageToast.create(activity, activity.getText(
                                            R.string.documentmanager_addstorage_addshow_starterror), 0));
                serviceUrlField.requestFocus();
                return ok;
            }
        }
        else {
            if (!url.startsWith("https://")
                    && !url.startsWith("http://")
                    && !url.toLowerCase().startsWith("ftp://")
                    && !url.toLowerCase().startsWith("ftps://")) {
                set(MessageToast.create(activity, activity.getText(
                                            R.string.documentmanager_addstorage_addshow_starterror), 0));
                serviceUrlField.requestFocus();
                return ok;
            }
        }

        // Only lowercase prefixes are stripped here. The remainder is used only for the empty and
        // character checks below; the stored URL is the untrimmed-of-scheme original.
        if (url.startsWith("https://")) {
            url = url.substring("https://".length());
        } else if (url.startsWith("http://")) {
            url = url.substring("http://".length());
        } else if (url.startsWith("ftps://")) {
            url = url.substring("ftps://".length());
        } else if (url.startsWith("ftp://")) {
            url = url.substring("ftp://".length());
        }

        if (url.equals("")) {
            set(MessageToast.create(activity, activity.getText(
                                        R.string.documentmanager_addstorage_addshow_pleaseinputurl), 0));
            serviceUrlField.requestFocus();
            return ok;
        }

        // The name must also pass FileUtil.isValidFileName, on top of the seven prohibited
        // characters.
        if (!isValidText(url) || !isValidText(name) || !FileUtil.isValidFileName(name)) {
            set(MessageToast.create(activity, activity.getText(
                                        R.string.documentmanager_addstorage_addshow_specialchar), 0));
            return ok;
        }

        ok = true;
        return ok;
    }

    /**
     * Submits a new cloud storage entry to the database.
     * Determines the storage type (WebDAV or FTP) from the URL scheme,
     * validates input fields, checks for duplicates, and persists the entry.
     */
    private void submitNewStorage() {
        // The URL field is disabled during submission. The finally block re-enables it on every
        // exit, including each early return.
        setUrlEnabled(false);
        try {
            String storageName = serviceNameField.getText().toString().trim();
            String storageUrl = serviceUrlField.getText().toString().trim();

            if (!validateInput(storageName, storageUrl)) {
                return;
            }

            CloudService2[] storages = this.storages;
            // Duplicates are matched exactly, after trimming. Within each entry the URL is checked
            // before the name, and the first clashing entry decides which toast appears.
            for (CloudService2 controller : storages) {
                if (controller.url.equals(storageUrl)) {
                    set(MessageToast.create(activity, activity.getText(
                                                R.string.documentmanager_addstorage_addshow_samedataexist_url), 0));
                    return;
                } else if (controller.name.equals(storageName)) {
                    set(MessageToast.create(activity, activity.getText(
                                                R.string.documentmanager_addstorage_addshow_samedataexist_title), 0));
                    return;
                }
            }

            if (storageUrl.toLowerCase().startsWith("http://")
                    || storageUrl.toLowerCase().startsWith("https://")) {
                // http and https URLs are stored as type 2 and tracked as WebDAV; ftp and ftps
                // URLs are stored as type 3.
                boolean insertOk = storageStore.insertService(new CloudService2(storageName, storageUrl, "", "", "", 2, true));
                if (insertOk) {
                    OfficeApp.getInstance().trackAppEvent("add_webdav");
                } else {
                    set(MessageToast.create(activity, activity.getText(
                                                R.string.documentmanager_addstorage_addshow_dataaddfalse), 0));
                    return;
                }
            } else if (storageUrl.toLowerCase().startsWith("ftp://")
                    || storageUrl.toLowerCase().startsWith("ftps://")) {
                boolean insertOk = storageStore.insertService(new CloudService2(storageName, storageUrl, "", "", "", 3, true));
                if (insertOk) {
                    OfficeApp.getInstance().trackAppEvent("add_ftp");
                } else {
                    set(MessageToast.create(activity, activity.getText(
                                                R.string.documentmanager_addstorage_addshow_dataaddfalse), 0));
                    return;
                }

            }

            // The list is rebuilt from the database so the adapter sees the new row.
            reloadStorages();
            storageAdapter.setItems(storageItemModels);
            // Scrolls toward the end of the list after an add.
            storageListView.setSelection(storageItemModels.length);
            resetAddDialog();
        } finally {
            setUrlEnabled(true);
        }
    }

    /**
     * Resets the add dialog to its initial state (protocol prefix, empty name).
     * Called after successful add/update or when the user cancels.
     */
    private void resetAddDialog() {
        addDialog.dismiss();
        String InputAreaText = serviceUrlField.getText().toString();
        String protocolPrefix;
        if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan) {
            protocolPrefix = "ftp://";
        } else {
            protocolPrefix = "http://";
        }
        serviceUrlField.setText(protocolPrefix);
        serviceUrlField.setSelection(serviceUrlField.length());
        serviceNameField.setText("");
        editingName = "";
    }

    /**
     * Reloads the list of cloud storage entries from the database.
     * Maps each storage entry to a StorageItem with appropriate icon
     * based on type (Dropbox, LiveSpace, BoxNet, FTP, or other).
     * Automatically exits edit mode if only presets remain.
     */
    private void reloadStorages() {
        // Edit is disabled first and re-enabled only if at least one deletable (non-preset) entry
        // is loaded.
        editButton.setEnabled(false);

        storageStore = new CloudServiceDatabase(getContext());
        // Storage changes are checked before the query, so the list reflects them. storageStore is
        // replaced with a new database object on each reload.
        StorageManager2.getInstance(storageStore).checkStorageChanges();
        CloudService2[] allStorages = storageStore.queryAllServices();
        storages = allStorages;

        storageItemModels = new StorageListAdapter.StorageItem[allStorages.length];
        StorageListAdapter.StorageItem[] items = storageItemModels;
        presetCount = 0;
        for (int i = 0; i < allStorages.length; i++) {
            Bitmap image = null;
            // Branded icons are used only for non-deletable entries of types 4, 1 and 6. Type 3
            // always gets the FTP icon. Everything else gets the generic icon. Each bitmap is
            // decoded once and then reused.
            if (allStorages[i].type == 4 &&
                    !allStorages[i].coulddelete) {
                if (dropboxIcon == null)
                    dropboxIcon = BitmapFactory.decodeResource(activity.getResources(),
                                                               R.drawable.documents_storageicon_dropbox);
                image = dropboxIcon;
            } else if (allStorages[i].type == 1 &&
                       !allStorages[i].coulddelete) {
                if (liveSpaceIcon == null)
                    liveSpaceIcon = BitmapFactory.decodeResource(activity.getResources(),
                                                                 R.drawable.documents_storageicon_livespace);
                image = liveSpaceIcon;
            } else if (allStorages[i].type == 6 &&
                       !allStorages[i].coulddelete) {
                if (boxNetIcon == null)
                    boxNetIcon = BitmapFactory.decodeResource(activity.getResources(),
                                 R.drawable.documents_storageicon_boxnet);
                image = boxNetIcon;
            } else if (allStorages[i].type == 3) {
                if (ftpIcon == null)
                    ftpIcon = BitmapFactory.decodeResource(activity.getResources(),
                                                           R.drawable.documents_storageicon_ftp);
                image = ftpIcon;
            } else {
                if (otherIcon == null)
                    otherIcon = BitmapFactory.decodeResource(activity.getResources(),
                                                             R.drawable.documents_storageicon_other);
                image = otherIcon;
            }
            // items[i] is built from storages[i] in the same order, so a list position is also an
            // index into storages; onItemClick depends on this.
            items[i] = new StorageListAdapter.StorageItem(allStorages[i].key,
                    allStorages[i].name, image, allStorages[i].coulddelete);

            if (allStorages[i].coulddelete) {
                editButton.setEnabled(true);
            } else {
                presetCount++;
            }
        }

        // If only presets remain, edit mode is left, since there is nothing to edit or delete.
        if (presetCount == items.length) {
            setEditMode(false);
        }
    }

    /** Returns the shared storage factory, loading it by class name on first use. */
    public static CloudStorageProvider getStorageFactory() {
        if (storageFactory == null) {
            try {
                // The factory is loaded by class name at runtime. Any of the three failures is
                // printed and leaves the field null, so the next call tries again.
                storageFactory = (CloudStorageProvider) Class.forName("cn.norvavio.moffice.documentmanager.storage.internal." + "StorageFactory").newInstance();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
        return storageFactory;
    }

    /**
     * Opens a cloud storage entry by creating the appropriate provider instance
     * and navigating to the specified path.
     */
    public final void openStorage(CloudService2 cloudService, String path) {
        // A null panel from the factory is ignored.
        CloudStorage cloudStorage = storageFactory.createCloudStorage(cloudService, this);
        if (cloudStorage != null)
            cloudStorage.openFolder(path);
    }

    /**
     * Deletes a cloud storage entry and removes it from the storage factory.
     */
    public final void deleteStorage(final String storageKey) {
        // The factory entry and the list change only if the database row was actually deleted.
        if (storageStore.deleteServiceByKey(storageKey)) {
            storageFactory.removeStorage(storageKey);
            reloadStorages();
            storageAdapter.setItems(storageItemModels);
        }
    }

    /**
     * Deletes local cached files and their records belonging to a storage entry.
     *
     * @param storageKey   the cloud storage entry that changed
     * @param forceRemove  true to delete files, records and tasks immediately;
     *                     false to delete, after a delay, only files without a pending task
     */
    public final void deleteStorageFiles(final String storageKey, boolean forceRemove) {
        if (forceRemove) {
            // A forced removal deletes the file, its record and its task for every record of the
            // storage, with no check for pending tasks.
            for (SyncRecord record : syncMgr.findRecordsByStorageKey(storageKey)) {
                FileUtil.deleteFile(record.localPath);
                syncMgr.deleteRecord(record.localPathMd5);
                syncMgr.deleteTask(record.localPathMd5);
                String diag = "force delete: " + record.localPath;
            }
        } else {
            // Runs on this view's handler after 2000 ms and re-queries the records at that time.
            // Records with a pending task are kept, along with their files.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (SyncRecord record : syncMgr.findRecordsByStorageKey(storageKey)) {
                        if (syncMgr.findTask(record.localPathMd5) == null) {
                            FileUtil.deleteFile(record.localPath);
                            syncMgr.deleteRecord(record.localPathMd5);
                            String diag = "delete: " + record.localPath;
                        }
                    }
                }
            }, 2000);
        }
    }

    /**
     * Loads the add/edit dialog pre-filled with an existing storage entry's data
     * for editing (sets name and URL, switches to update mode).
     */
    public final void editStorage(String serviceName) {
        // editingName is set even when no entry matches. The dialog opens only for the first entry
        // with this name, in update mode.
        editingName = serviceName;
        CloudService2[] storages = this.storages;
        for (CloudService2 service : storages) {
            if (service.name.equals(serviceName)) {
                serviceNameField.setEnabled(true);
                serviceNameField.setCursorVisible(true);
                serviceNameField.setFocusable(true);
                serviceNameField.setFocusableInTouchMode(true);
                addDialog.show();
                serviceNameField.setText(serviceName);
                serviceNameField.setSelection(serviceName.length());
                serviceUrlField.setText(service.url);
                serviceUrlField.setSelection(service.url.length());
                updateButton.setVisibility(View.VISIBLE);
                addDialogButton.setVisibility(View.GONE);
                break;
            }
        }
    }

    /** Handles clicks on home/close buttons and dialog action buttons. */
    @Override
    public void onClick(View v) {
        // Edit mode is left before the back request, so the list is not left in edit state.
        if (v == backHomeButton || v == backCloseButton) {
            if (storageAdapter.isEditMode()) {
                setEditMode(false);
            }
            if (tabChangedListener != null) {
                tabChangedListener.onBackRequested();
            }
        } else if (v == updateButton) {
            try {
                String serviceName = serviceNameField.getText().toString().trim();
                String serviceUrl = serviceUrlField.getText().toString().trim();
                if (validateInput(serviceName, serviceUrl)) {
                    CloudService2 modService = null;
                    CloudService2[] storages = this.storages;
                    // modService is the entry whose name equals editingName. URL and name clashes
                    // are ignored for that entry, so saving it unchanged passes.
                    for (CloudService2 controller : storages) {
                        if (controller.name.equals(editingName)) {
                            modService = controller;
                        }
                        if (controller.url.equals(serviceUrl)
                                && !controller.name.equals(editingName)) {
                            set(MessageToast.create(activity, activity.getText(
                                                        R.string.documentmanager_addstorage_addshow_samedataexist_url), 0));
                            return;
                        } else if (controller.name.equals(serviceName)
                                   && !controller.name.equals(editingName)) {
                            set(MessageToast.create(activity, activity.getText(
                                                        R.string.documentmanager_addstorage_addshow_samedataexist_title), 0));
                            return;
                        }
                    }

                    modService.name = serviceName;
                    modService.url = serviceUrl;
                    modService.key = Md5Util.md5Hex(modService.name + modService.url);
                    // The row is looked up by its old name (editingName), because the name itself
                    // may have just been changed.
                    boolean updateOk = storageStore.updateService(editingName, modService);
                    if (updateOk) {
                        reloadStorages();
                        storageAdapter.setItems(storageItemModels);
                        resetAddDialog();
                    } else {
                        set(MessageToast.create(activity, activity.getText(
                                                    R.string.documentmanager_addstorage_addshow_dataupdatefalse), 0));
                        return;
                    }

                }
            } finally {
                setUrlEnabled(true);
            }
        } else if (v == addDialogButton) {
            submitNewStorage();

        } else if (v == cancelButton) {
            if (addDialog.isShowing()) {
                resetAddDialog();
            }

        } else if (v == editButton) {
            setEditMode(!storageAdapter.isEditMode());
        } else if (v == addButton) {
            // The reset dismisses the dialog and clears the name and editingName. The dialog
            // therefore always opens here in add mode, with Add disabled until both fields are
            // filled.
            resetAddDialog();
            addDialogButton.setVisibility(View.VISIBLE);
            updateButton.setVisibility(View.GONE);

            if (!addDialog.isShowing()) {
                if (!serviceUrlField.getText().toString().trim().equals("")
                        && !serviceNameField.getText().toString().trim().equals("")) {
                    addDialogButton.setEnabled(true);
                } else {
                    addDialogButton.setEnabled(false);
                }
                addDialog.show();
            }
        }
    }

    /**
     * Handles clicks on storage entries in the list.
     * Creates the appropriate CloudStorage provider and navigates in.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Row clicks are ignored while editing.
        if (!storageAdapter.isEditMode()) {
            CloudService2 cloudService = storages[position];
            switch (cloudService.type) {
                case 4:
                    OfficeApp.getInstance().trackAppEvent("dropbox");
                    break;
                case 5:
                    OfficeApp.getInstance().trackAppEvent("googledoc");
                    break;
                default:
                    break;
            }

            CloudStorage cloudStorage = storageFactory.createCloudStorage(cloudService, this);
            // The factory is shared: a panel that the Storage before DocumentManager rebuilt its
            // tabs (a turn) still holds moves to this one.
            if (cloudStorage.storage != this && cloudStorage.getParent() != null)
                ((ViewGroup) cloudStorage.getParent()).removeView(cloudStorage);
            cloudStorage.storage = this;
            cloudStorage.dispatchLoginState();
            currentCloudStorage = cloudStorage;
            // The list is replaced by the provider's panel; show() puts the list back.
            removeAllViews();
            addView(cloudStorage);
            // A non-negative selectedIndex tells handleBack that a provider panel is showing.
            selectedIndex = position;
        }
    }

    /**
     * Notifies the tab-changed listener that the user wants to go back.
     */
    public final void notifyTabChange() {
        if (tabChangedListener != null)
            tabChangedListener.onBackRequested();
    }

    public final void show() {
        removeAllViews();
        addView(view);
        selectedIndex = -1;
        storageAdapter.notifyDataSetChanged();
    }

    /**
     * Returns true when back was consumed: either edit mode was left, or a provider panel was
     * released. It returns false when the list itself is showing.
     */
    public final boolean handleBack() {
        if (storageAdapter.isEditMode()) {
            setEditMode(false);
            return true;
        }

        // -1 means the list is showing, so back is left to the caller.
        if (selectedIndex == -1)
            return false;
        if (currentCloudStorage != null) {
            currentCloudStorage.release();
        }
        return true;
    }

    /**
     * Listener for back navigation out of the storage list.
     */
    public static interface TabChangedListener {
        void onBackRequested();
    }

    /**
     * Registers a tab-changed listener for cross-tab navigation.
     */
    public void setTabChangedListener(TabChangedListener listener) {
        tabChangedListener = listener;
    }

    /**
     * Called when the cloud storage tab is selected.
     * If more than one storage entry exists, shows the list;
     * otherwise initializes the single storage provider view.
     */
    public final void onTabChanged(String tabId) {
        // With more than one entry the list is shown. With zero or one entry, only an already open
        // provider is re-initialised.
        if (tabId.equals(".cloudstorage")) {
            if (storageItemModels.length > 1) {
                show();
            } else if (currentCloudStorage != null) {
                currentCloudStorage.initView();
            }
        }
    }

    /**
     * Sets a toast to be displayed immediately.
     * Cancels any previously displayed toast.
     */
    public void set(MessageToast toast) {
        // Any earlier toast is cancelled first, so at most one message is on screen.
        if (currentToast == null) {
            currentToast = toast;
        } else {
            currentToast.cancel();
            currentToast = toast;
        }
        currentToast.show();
    }

    /** Saves the given storage entry under its name. */
    public void setStorageSetting(CloudService2 cloudService) {
        // The row is matched by the entry's current name.
        storageStore.updateService(cloudService.name, cloudService);
    }

    /** Starts pending uploads via the StorageUploader. */
    public final void refreshUploads() {
        uploader.startUpload();
    }

    /** Text watcher that validates URL/name input and enables/disables the add button. */
    private TextWatcher inputWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
            // Attached to both fields. Add is enabled only when both trimmed values are non-empty.
            String serviceUrl = serviceUrlField.getText().toString().trim();
            String serviceName = serviceNameField.getText().toString().trim();
            if (serviceUrl.equals("") || serviceName.equals("")) {
                addDialogButton.setEnabled(false);
            } else {
                addDialogButton.setEnabled(true);
            }

            // While either field holds a prohibited character, the warning is repeated on each
            // change. Otherwise the current toast is cancelled, including a duplicate warning.
            if (!isValidText(serviceNameField.getText().toString().trim())
                    || !isValidText(serviceUrlField.getText().toString().trim())) {
                set(MessageToast.create(activity, activity.getText(
                                            R.string.documentmanager_addstorage_addshow_specialchar), 0));
            } else {
                if (currentToast != null)
                    currentToast.cancel();
            }
        }

        @Override
        public void beforeTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable arg0) {
        }
    };

    /** Text watcher that detects duplicate URL or name in the storage list. */
    private TextWatcher duplicateWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        }

        @Override
        public void beforeTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // This watcher is attached to the name field only, so a duplicate URL is reported when
            // the name changes, not while the URL is typed. URLs are checked first. The first URL
            // match ends the check, even when it is the edited entry and no toast is shown.
            String theUrl = serviceUrlField.getText().toString().trim();
            CloudService2[] storages = Storage.this.storages;
            for (CloudService2 controller : storages) {
                if (controller.url.equals(theUrl)) {
                    if (editingName.equals("")
                            || !controller.name.equals(editingName)) {
                        set(MessageToast.create(activity, activity.getText(
                                                    R.string.documentmanager_addstorage_addshow_samedataexist_url), 0));
                    }
                    return;
                }
            }

            String theName = serviceNameField.getText().toString().trim();
            for (CloudService2 controller : storages) {
                if (controller.name.equals(theName)) {
                    // In edit mode, a name equal to the entry being edited is not a duplicate.
                    if (!editingName.equals("")
                            && controller.name.equals(editingName))
                        return;

                    set(MessageToast.create(activity, activity.getText(
                                                R.string.documentmanager_addstorage_addshow_samedataexist_title), 0));
                    return;
                }
            }
        }

    };

    /**
     * A simple toast notification with cancel support.
     * Used to show validation and status messages in the storage UI.
     */
    private static final class MessageToast {

        private MessageToast(Toast t) {
            toast = t;
        }

        /**
         * Callers pass 0, which is Toast.LENGTH_SHORT.
         */
        public static MessageToast create(Context context, CharSequence text, int duration) {
            return new MessageToast(Toast.makeText(context, text, duration));
        }

        /** Displays this toast to the user. */
        public final void show() {
            toast.show();
        }

        /** Cancels this toast. */
        public final void cancel() {
            toast.cancel();
        }

        private Toast toast;
    }

    /**
     * Sets the file path of the document to upload.
     */
    public static void setUploadFilePath(String path) {
        uploadFilePath = path;
    }

    /** Called when the containing activity is paused. */
    public static void onPause() {
    }

    /** Called when the containing activity is resumed. */
    public static void onResume() {
    }

    /** Returns true if a file path has been set for upload. */
    public static boolean hasUploadFilePath() {
        // The path is static, so it is shared by every Storage instance.
        return uploadFilePath != null;
    }

    /** Returns the file path set for upload, or null if none. */
    public static String getUploadFilePath() {
        return uploadFilePath;
    }

    /** Registers a listener for upload success (file upload completion) events. */
    public void setUploadSuccessInterface(StorageUploader.UploadSuccessListener listener) {
        if (uploader != null)
            uploader.setUploadSuccessInterface(listener);
    }

}
