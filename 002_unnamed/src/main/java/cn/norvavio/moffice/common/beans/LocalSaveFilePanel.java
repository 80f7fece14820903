/*
 * Provides a save-dialog tab that browses the local file system. The current position is either
 * the "ROOT" marker, which shows a virtual list of storage locations, or a directory path kept
 * with a trailing separator. The root list is built from display names (documents, SD card, extra
 * volumes, USB, phone), and buildItems maps each name back to a path. Picking a root entry records
 * a location id, so navigateUp can tell when it is at the base of that location and return to the
 * root list. Storage changes trigger a delayed reload that resets to the root list and notifies
 * the path listener. The list view fetches the item to display through a provider callback that
 * reads this panel's state.
 */
package cn.norvavio.moffice.common.beans;

import android.view.LayoutInflater;
import android.view.View;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomFileListView.BaseFileItem;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItem;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItemClickListener;
import cn.norvavio.moffice.common.beans.CustomFileListView.FileItemProvider;
import cn.norvavio.moffice.common.beans.SaveDialog.FileTab;
import cn.norvavio.moffice.common.beans.SaveDialog.PathChangeListener;
import cn.norvavio.moffice.common.beans.login.LoginCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import unnamed.FileUtil;
import unnamed.PathUtil;

public final class LocalSaveFilePanel implements OfficeApp.StorageListener, FileTab {
    /**
     * Either "ROOT" or a directory path; navigateTo appends a trailing separator.
     */
    private String curPath;
    /**
     * Location picked from the root list: 0 phone, 1 documents, 2 SD card, 4 USB, 5 and up for
     * extra volumes, and -1 before any pick.
     */
    private int curLocationId;
    private ActivityController activity;
    private LayoutInflater inflater;
    private String mName;
    protected String myDocumentsName;
    protected String phoneName;
    private PathChangeListener pathChangeListener;
    private String rootMarker;
    private String rootPath;
    protected String sdcardName;
    private String sdcardPath;
    private CustomFileListView fileList;
    private View view;
    protected String usbName;
    private String usbPath;
    private RootItem rootItem;
    private ArrayList<StorageItem> storages;
    private String initialPath;
    /**
     * The directory item most recently given to the list; the provider returns it whenever the
     * panel is not at the root.
     */
    private CustomFileListView.LocalFileItem sdcardItem;

    // Virtual entry listing the storage locations; its path is the "ROOT" marker
    final class RootItem extends BaseFileItem {
        FileItem[] children;
        String path;

        RootItem() {
            this.path = "ROOT";
        }

        @Override
        public final boolean isDirectory() {
            return true;
        }

        @Override
        public final FileItem[] getChildren() {
            return this.children;
        }

        @Override
        public final String getPath() {
            return this.path;
        }

        /**
         * The name is the "ROOT" marker, the same as the path.
         */
        @Override
        public final String getName() {
            return this.path;
        }
    }

    /**
     * Root-list entry pairing a display name with a path; the path stays empty when buildItems
     * finds no match for the name.
     */
    final class LocalFileItem extends BaseFileItem {
        String name;
        String path;

        LocalFileItem() {
            this.name = "";
            this.path = "";
        }

        @Override
        public final boolean exists() {
            return new File(this.path).exists();
        }

        @Override
        public final String getPath() {
            return this.path;
        }

        @Override
        public final String getName() {
            return this.name;
        }
    }

    /**
     * An extra storage volume; loadStorages assigns its path, a display name and an id equal to
     * its index plus 5.
     */
    final class StorageItem {
        private int id;
        private String name;
        private String path;

        StorageItem() {
            this.name = "";
            this.path = "";
        }

        public final int getId() {
            return this.id;
        }

        public final String getName() {
            return this.name;
        }

        public final String getPath() {
            return this.path;
        }

        public final void setId(int mId) {
            this.id = mId;
        }

        public final void setName(String mName) {
            this.name = mName;
        }

        public final void setPath(String mPath) {
            this.path = mPath;
        }
    }

    public LocalSaveFilePanel(ActivityController activity, String name, String path) {
        this.curPath = "";
        this.curLocationId = -1;
        this.activity = activity;
        this.mName = name;
        this.initialPath = path;
        this.inflater = LayoutInflater.from(this.activity);
        this.view = this.inflater.inflate(R.layout.public_save_local_tab, null);
        this.fileList = (CustomFileListView) this.view.findViewById(R.id.filelist);
        this.fileList.setCanShowTitleCategoryBar(false);
        // Registers the list for orientation changes and this panel for storage changes.
        activity.addOrientationListener(this.fileList);
        OfficeApp.getInstance().addStorageListener(this);
        // The list calls this to get the directory it should show. It returns null before any
        // folder has been opened if the panel is not at the root.
        this.fileList.setRefreshDataCallback(new FileItemProvider() {
            @Override
            public final FileItem getCurrentItem() {
                if ("ROOT".equals(LocalSaveFilePanel.this.curPath)) {
                    return LocalSaveFilePanel.this.rootItem;
                }
                return LocalSaveFilePanel.this.sdcardItem;
            }
        });
        this.rootMarker = "ROOT";
        this.myDocumentsName = activity.getString(R.string.documentmanager_myDocumentsRootName);
        this.sdcardName = activity.getString(R.string.documentmanager_sdcard);
        this.usbName = activity.getString(R.string.documentmanager_usb);
        this.phoneName = activity.getString(R.string.documentmanager_phone);
        // Only the storage fields are filled here; the root item is built lazily on the first
        // showRootList.
        loadStorages();
        // A null initialPath, or one without an existing folder, starts at the root list; otherwise
        // the start is the folder containing it (the file itself may be new), without a trailing
        // separator.
        File folder = this.initialPath == null ? null : new File(this.initialPath).getParentFile();
        if (folder == null || !folder.exists()) {
            this.curPath = "ROOT";
        } else {
            this.curPath = folder.getPath();
        }
    }

    /**
     * isPushFolder false replaces the directory stack; true with addToBackStack pushes a level,
     * and true without it pops one. For example, navigateTo("/sdcard/Docs", true, true) pushes
     * that folder and sets curPath to "/sdcard/Docs/".
     */
    private void navigateTo(String path, boolean isPushFolder, boolean addToBackStack) {
        if ("ROOT".equals(path)) {
            showRootList(false, false);
        } else {
            // Clears any highlight left from the previous folder and restores the user's saved
            // sort order, which showRootList overrides with -1.
            this.fileList.setFileItemHighlight(-1);
            this.fileList.setSortFlag(OfficeApp.getInstance().globalPrefs.getSortFlag());
            this.sdcardItem = new CustomFileListView.LocalFileItem(path);
            if (!isPushFolder) {
                this.fileList.setDirectory(this.sdcardItem);
            } else if (addToBackStack) {
                this.fileList.pushDirectory(this.sdcardItem);
            } else {
                this.fileList.popDirectory(this.sdcardItem);
            }
            this.curPath = path;
            if (!this.curPath.endsWith(File.separator)) {
                this.curPath += File.separator;
            }
        }
    }

    /**
     * The root list has no sort order, dates, sizes or item buttons; afterwards curPath is the
     * "ROOT" marker.
     */
    private void showRootList(boolean isPushFolder, boolean isAddToBackStack) {
        if (this.rootItem == null) {
            buildRootItem();
        }
        RootItem root = this.rootItem;
        this.fileList.setSortFlag(-1);
        this.fileList.setFileItemDateVisibility(false);
        this.fileList.setFileItemSizeVisibility(false);
        this.fileList.setFileItemButtonEnabled(false);
        if (!isPushFolder) {
            this.fileList.setDirectory(root);
        } else if (isAddToBackStack) {
            this.fileList.pushDirectory(root);
        } else {
            this.fileList.popDirectory(root);
        }
        this.curPath = root.getPath();
    }

    /**
     * Maps each display name to a path by comparing it with the known names. If several volumes
     * share a name, the last match wins. As a side effect, the documents entry refreshes rootPath.
     */
    private FileItem[] buildItems(List<String> list) {
        int i;
        LocalFileItem[] items = new LocalFileItem[list.size()];
        int length = items.length;
        for (i = 0; i < length; i++) {
            items[i] = new LocalFileItem();
            items[i].name = (String) list.get(i);
            LocalFileItem localFileItem = items[i];
            String name = (String) list.get(i);
            String path = "";
            if (name.equals(this.myDocumentsName)) {
                this.rootPath = OfficeApp.getInstance().documentsPath;
                path = this.rootPath;
            } else if (name.equals(this.phoneName)) {
                path = "/";
            } else if (name.equals(this.sdcardName)) {
                path = this.sdcardPath;
            } else if (name.equals(this.usbName)) {
                path = this.usbPath;
            } else if (this.storages != null) {
                for (int j = 0; j < this.storages.size(); j++) {
                    path = name.equals(((StorageItem) this.storages.get(j)).getName()) ? ((StorageItem) this.storages.get(j)).getPath() : path;
                }
            }
            localFileItem.path = path;
        }
        return items;
    }

    /**
     * Fixed order: documents, SD card if its path is known, each extra volume, USB if its path is
     * known, then phone.
     */
    private void buildRootItem() {
        List<String> names = new ArrayList();
        names.add(this.myDocumentsName);
        if (this.sdcardPath != null) {
            names.add(this.sdcardName);
        }
        if (this.storages != null) {
            for (int i = 0; i < this.storages.size(); i++) {
                names.add(((StorageItem) this.storages.get(i)).getName());
            }
        }
        if (this.usbPath != null) {
            names.add(this.usbName);
        }
        names.add(this.phoneName);
        FileItem[] children = buildItems(names);
        RootItem root = new RootItem();
        root.children = children;
        this.rootItem = root;
    }

    /**
     * Fills the storage fields from the app; storages stays null when no volume paths are
     * reported.
     */
    private void loadStorages() {
        int i;
        this.rootPath = OfficeApp.getInstance().documentsPath;
        this.sdcardPath = OfficeApp.getInstance().sdcardPath;
        List<String> volumePaths = OfficeApp.getInstance().getStorageVolumePaths();
        if (volumePaths == null || volumePaths.size() <= 0) {
            this.storages = null;
        } else {
            this.storages = new ArrayList();
            for (i = 0; i < volumePaths.size(); i++) {
                this.storages.add(new StorageItem());
                ((StorageItem) this.storages.get(i)).setPath((String) volumePaths.get(i));
            }
        }
        this.usbPath = OfficeApp.getInstance().getUsbPath();
        if (this.storages != null) {
            for (i = 0; i < this.storages.size(); i++) {
                File file = new File(((StorageItem) this.storages.get(i)).getPath());
                String path = ((StorageItem) this.storages.get(i)).getPath();
                // Flag 2 is Pattern.CASE_INSENSITIVE, so a path such as "/mnt/media_rw/USB1" is
                // named with the USB label plus "(USB1)", and other volumes with the SD card label
                // plus their folder name.
                if (Pattern.compile("usb", 2).matcher(path).find()) {
                    ((StorageItem) this.storages.get(i)).setName(this.activity.getString(R.string.documentmanager_usb) + "(" + file.getName() + ")");
                } else {
                    ((StorageItem) this.storages.get(i)).setName(this.activity.getString(R.string.documentmanager_sdcard) + "(" + file.getName() + ")");
                }
                ((StorageItem) this.storages.get(i)).setId(i + 5);
            }
        }
    }

    /**
     * True when curPath is the base path of the location chosen from the root list, which tells
     * navigateUp to go back to the root list instead of the parent folder. For example, with id 2,
     * sdcardPath "/sdcard" and curPath "/sdcard/", it returns true.
     */
    private boolean isCurrentLocation() {
        if ((samePath(this.curPath, this.sdcardPath) && this.curLocationId == 2) || ((samePath(this.curPath, this.usbPath) && this.curLocationId == 4) || (samePath(this.curPath, this.rootPath) && this.curLocationId == 1))) {
            return true;
        }
        if (this.storages == null) {
            return false;
        }
        boolean result = false;
        for (int i = 0; i < this.storages.size(); i++) {
            if (((StorageItem) this.storages.get(i)).getId() == this.curLocationId && samePath(this.curPath, ((StorageItem) this.storages.get(i)).getPath())) {
                result = true;
            }
        }
        return result;
    }

    private static boolean samePath(String a, String b) {
        // Compares File objects, so a trailing separator does not matter: "/sdcard/" and "/sdcard"
        // are equal, and a null on either side is never equal.
        return a != null && b != null && new File(a).equals(new File(b));
    }

    @Override
    public final View createLoginView(LoginCallback callback) {
        return null;
    }

    @Override
    public final void navigateTo(FileItem entry) {
        String name;
        // The location id is updated only when the entry was picked from the root list; entries
        // deeper down keep the id already set.
        if ("ROOT".equals(this.curPath)) {
            name = entry.getName();
            if (name.equals(this.myDocumentsName)) {
                this.curLocationId = 1;
            } else if (name.equals(this.phoneName)) {
                this.curLocationId = 0;
            } else if (name.equals(this.sdcardName)) {
                this.curLocationId = 2;
            } else if (name.equals(this.usbName)) {
                this.curLocationId = 4;
            } else {
                for (int i = 0; i < this.storages.size(); i++) {
                    if (name.equals(((StorageItem) this.storages.get(i)).getName())) {
                        this.curLocationId = ((StorageItem) this.storages.get(i)).getId();
                    }
                }
            }
        }
        // Every entry, root or folder, is opened by pushing it onto the back stack.
        name = entry.getPath();
        navigateTo(name, true, true);
    }

    @Override
    public final Runnable prepareSave(String filename) {
        return null;
    }

    @Override
    public final boolean folderExists(String filename) {
        return new File(filename).exists();
    }

    @Override
    public final boolean canCreateFolder(String parent) {
        FileUtil.makeDirs(parent);
        return true;
    }

    @Override
    public final void createFolder(String name) {
        // Marks the named path as the selected item in the list.
        this.fileList.setSelectedFileItem(new CustomFileListView.LocalFileItem(new File(name)));
    }

    @Override
    public final String getName() {
        return this.mName;
    }

    @Override
    public final View getView() {
        return this.view;
    }

    @Override
    public final void onStorageChanged() {
        // Waits 2000 ms, then reloads volumes, rebuilds the root list and shows it, which resets
        // curPath to "ROOT", before telling the path listener.
        this.view.postDelayed(new Runnable() {
            @Override
            public final void run() {
                LocalSaveFilePanel.this.loadStorages();
                LocalSaveFilePanel.this.buildRootItem();
                LocalSaveFilePanel.this.showRootList(false, false);
                if (LocalSaveFilePanel.this.pathChangeListener != null) {
                    LocalSaveFilePanel.this.pathChangeListener.onPathChanged();
                }
            }
        }, 2000);
    }

    @Override
    public final void onDismiss() {
    }

    @Override
    public final String getCurrentPath() {
        return this.curPath;
    }

    @Override
    public final void navigateUp() {
        // At "/" or at the base of the chosen location, the filters are cleared and the root list
        // is popped into view. Otherwise the parent folder is popped: from "/sdcard/Docs/" the
        // parent "/sdcard" becomes the new curPath "/sdcard/".
        if ((this.curPath != null && canNavigateUp() && "/".equals(this.curPath)) || isCurrentLocation() || this.curPath.equals("/")) {
            this.fileList.setFilterTypes(null);
            showRootList(true, false);
        } else if (this.curPath != null && canNavigateUp()) {
            navigateTo(new File(this.curPath).getParent(), true, false);
        }
    }

    @Override
    public final void refresh() {
        // At the root, or when the current folder no longer exists, the root list is shown,
        // building it first if needed. navigateTo then runs in every case, so at the root it shows
        // the root list again.
        if ("ROOT".equals(this.curPath) || !new File(this.curPath).exists()) {
            if (this.rootItem == null) {
                loadStorages();
                buildRootItem();
            }
            showRootList(false, false);
        }
        navigateTo(this.curPath, false, false);
    }

    @Override
    public final boolean canNavigateUp() {
        // Going up is blocked only at the root marker or when there is no path.
        if (this.curPath == null || this.rootMarker == null || this.curPath.equals(this.rootMarker)) {
            return false;
        }
        return true;
    }

    @Override
    public final String getRootPath() {
        // The root list has no file-system path, so callers receive an empty string.
        if ("ROOT".equals(this.curPath)) {
            return "";
        }
        return this.curPath;
    }

    @Override
    public final boolean canAddFolder() {
        boolean ret = false;
        // New folders are allowed only inside a real folder that FileUtil reports as writable.
        if (!"ROOT".equals(this.curPath) && FileUtil.isWritable(this.curPath)) {
            ret = true;
        }
        return ret;
    }

    @Override
    public final boolean isReady() {
        return true;
    }

    @Override
    public final void onShowing() {
    }

    @Override
    public final boolean isLoaded() {
        return true;
    }

    @Override
    public final String getDefaultFolderName() {
        // curPath ends with a separator, so appending the localized "new folder" name forms a
        // child path; the result is the last name component of the unique path that FileUtil
        // returns.
        return PathUtil.getFileName(FileUtil.makeUniquePath(this.curPath + this.activity.getResources().getString(R.string.public_newFolder)));
    }

    @Override
    public final void setFilterTypes(String[] filterTypes) {
        // The root list is never filtered, so every storage location stays visible.
        if ("ROOT".equals(this.curPath)) {
            this.fileList.setFilterTypes(null);
        } else {
            this.fileList.setFilterTypes(filterTypes);
        }
    }

    @Override
    public final void setOnFileItemClickListener(FileItemClickListener l) {
        // A null listener is ignored, so the previous one stays in place.
        if (l != null) {
            this.fileList.setOnFileItemClickListener(l);
        }
    }

    @Override
    public final void setPathChangeListener(PathChangeListener l) {
        // Notified after a storage change has reset the panel to the root list.
        this.pathChangeListener = l;
    }
}
