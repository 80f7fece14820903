/*
 * Holds process-wide state for the office suite as an Application singleton: storage paths,
 * preferences, file-type tables, history and thumbnail files, and trial and payment state.
 * onCreate must run first. It stores the instance used by every static helper, loads preferences,
 * derives a device id, builds all directory paths in initPaths and loads the extension lists from
 * XML assets. A media receiver rebuilds the paths whenever storage is mounted or unmounted and
 * then notifies each registered StorageListener. Incoming documents come in through
 * getOpenedFilePath, which copies content, file and web URIs to local files; buildOpenIntent then
 * picks the viewer activity from the extension lists. Most settings are strings in appPrefs, and
 * most boolean setters store "on" or "off" and save at once.
 */
package cn.norvavio.moffice;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.os.StrictMode;
import android.os.storage.StorageManager;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.provider.Settings.Secure;
import android.text.TextUtils;

import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.documentmanager.DisplayFlags;
import cn.norvavio.moffice.documentmanager.DocumentIconProvider;
import cn.norvavio.moffice.documentmanager.DocumentItem;
import cn.norvavio.moffice.documentmanager.StartPDFActivity;
import cn.norvavio.moffice.documentmanager.StartPresentationActivity;
import cn.norvavio.moffice.documentmanager.StartSpreadsheetActivity;
import cn.norvavio.moffice.documentmanager.StartWriterActivity;
import cn.norvavio.moffice.documentmanager.history.DocumentHistory;
import cn.norvavio.moffice.documentmanager.history.GalleryViewItem;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;
import cn.norvavio.moffice.documentmanager.history.template.TemplateDialog.TemplateItem;
import cn.norvavio.pay.googlemarket.GoogleMarketHelper;
import cn.norvavio.widget.WidgetDatabase;

import com.mobclick.android.MobclickAgent;

import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

import unnamed.AppConfig;
import unnamed.AppConfig.AppId;
import unnamed.AppConfig.UiLanguage;
import unnamed.BackgroundTask2;
import unnamed.BitmapHolder;
import unnamed.BitmapUtils3;
import unnamed.BuildFlags;
import unnamed.CdKeyActivationDialog;
import unnamed.DateUtils;
import unnamed.DexLoader;
import unnamed.DocumentType;
import unnamed.EmailIntents;
import unnamed.Environment2;
import unnamed.FileUploader;
import unnamed.FileUtil;
import unnamed.FormatDetector;
import unnamed.LogCleaner;
import unnamed.Md5Util;
import unnamed.MarketAuthManager;
import unnamed.NetworkUtil;
import unnamed.OfficeKeyChecker;
import unnamed.PathUtil;
import unnamed.PayInfo;
import unnamed.PayNetUtil;
import unnamed.PayStatusManager;
import unnamed.RecentFileStore;
import unnamed.ScreenUtil;
import unnamed.SecretDeliveryActivity;
import unnamed.SyncDatabase;
import unnamed.TapnowServiceBinder;
import unnamed.Updatable;
import unnamed.UploadTask;
import unnamed.VerifyResultStore;
import unnamed.VerifySettings;
import unnamed.XmlUtils2;

/**
 * Only one instance is expected per process; onCreate assigns it to the static field so static
 * helpers such as loadWidgetBitmap and getWidgetPath can reach the instance paths without a
 * Context.
 */
public class OfficeApp extends Application {
    /**
     * Display density copied from the resources in onCreate; it stays zero until onCreate has run.
     */
    public static float density;

    /**
     * Key/value store behind most setters and getters below; booleans are kept as the strings "on"
     * and "off", and each setter calls save right after set.
     */
    private PersistentMap appPrefs;
    /**
     * Separate store for trial bookkeeping, holding only HASTRIED and TRYENDTIME (the end time in
     * milliseconds as a decimal string); clearAll empties it together with appPrefs.
     */
    private TryPersistence trialPrefs;
    private GalleryHistory recentList;
    /**
     * Internal files directory with a trailing separator; initPaths sets it only while it is null,
     * and clearPath resets it so a storage change recomputes it.
     */
    public String baseDir;
    /**
     * Root for copied incoming files (attachments, downloads, files renamed after format
     * detection); internal baseDir + "file/" unless external storage exists, then
     * <storage>/DocSuite/file/.
     */
    public String filePath;
    /**
     * External storage root with a trailing separator; initPaths sets it only when external
     * storage is mounted, so it stays null when the app falls back to a secondary volume.
     */
    public String sdcardPath;
    public String documentsPath;
    public String historyPath;
    public String scrollMemoryPath;
    public String smartbizPath;
    public String dropboxPath;
    public String ftpPath;
    public String webdavPath;
    public String gdocPath;
    public String tempPath;
    public String backupPath;
    public String assetsPath;
    public String autoSavePath;
    public String logPath;
    public String liveSpacePath;
    public String usbPath;
    public String templatePath;
    public String evernotePath;
    public String ptUiTempPath;
    public String ptTempPath;
    public String ptPoolPath;
    public String ptThumbCachePath;
    public String usrDictPath;
    /**
     * Extra mounted volumes found by initPaths, each with a trailing separator; it is rebuilt in
     * place on every call and its first entry stands in for external storage when none is mounted.
     */
    public List<String> storageVolumes;
    public GeneralSettings appState;
    public SearchSortSettings globalPrefs;
    public AppConfig appConfig;
    private SyncDatabase fileRecord;
    public PayStatusManager payManager;
    private GoogleMarketHelper googleMarketHelper;
    private OfficeKeyChecker licenseManager;
    private MarketAuthManager payFeatureE;
    private TapnowServiceBinder payFeatureD;
    private VerifySettings payFeatureA;
    private SecretDeliveryActivity payFeatureF;
    private VerifyResultStore payFeatureB;
    private BroadcastReceiver mediaReceiver;
    /**
     * Last external storage state seen, refreshed each time onStorageStateChanged runs.
     */
    private String sdcardState;
    /**
     * Listeners are notified after the paths are rebuilt; the list accepts duplicates, and
     * addStorageListener drops only null.
     */
    private ArrayList<StorageListener> storageListeners;
    /**
     * The extension lists below are filled from asset XML in onCreate; the spreadsheet,
     * presentation and office lists are filled only in the main process, so they stay empty in the
     * other processes.
     */
    private List<String> otherFileTypes = new ArrayList<String>();
    private List<String> writerFileTypes = new ArrayList<String>();
    private List<String> spreadsheetFileTypes = new ArrayList<String>();
    private List<String> presentationFileTypes = new ArrayList<String>();
    private List<String> pdfFileTypes = new ArrayList<String>();
    private List<String> officeDocFileTypes = new ArrayList<String>();
    private List<String> plainTextFileTypes = new ArrayList<String>();
    /**
     * Set at the very start of onCreate; getInstance returns null before that.
     */
    private static OfficeApp instance; // singleton
    private int pendingIndex;
    private DocumentHistory historyManager;
    /**
     * Stored and returned without being read anywhere in this class; -2 is the value until
     * setOrientationOverride changes it.
     */
    private static int orientationOverride = -2;
    public DocumentIconProvider documentManager;
    /**
     * Only the display name column is asked for when an email attachment URI is queried for a file
     * name.
     */
    private static final String[] displayNameProjection = new String[] { OpenableColumns.DISPLAY_NAME, };

    /**
     * Runs checkOnlineVersion off the main thread; checkUpdateAsync starts it only when
     * shouldCheckUpdate allows, and its result is discarded.
     */
    private final class UpdateCheckTask extends BackgroundTask2<Void, Void, Object> {
        private UpdateCheckTask() {
        }

        @Override
        protected Object doInBackground(Void... params) {
            checkOnlineVersion();
            return null;
        }
    }

    /**
     * Implemented by screens that cache paths; onStorageChanged runs after clearPath and initPaths
     * have already recomputed every path field.
     */
    public interface StorageListener {
        void onStorageChanged();
    }

    /**
     * Tells Environment2 where temp or backup files go: one instance with temp=true answers with
     * temp directories, one with false answers with backup directories, and both defer to the
     * per-file rules in getTempDirFor and getBackupDirFor.
     */
    private final class DirectoryProvider implements Environment2.PathResolver {
        boolean temp;

        public DirectoryProvider(boolean temp) {
            this.temp = temp;
        }

        @Override
        public String resolve(String filePath) {
            return temp ? getTempDirFor(filePath) : getBackupDirFor(filePath);
        }

        @Override
        public String getDefaultPath() {
            return temp ? getTempDir() : getBackupDir();
        }
    }

    /**
     * Turns an incoming URI into a readable local path, or null. Content URIs are copied into
     * filePath, file URIs are used in place or copied when renaming or relocating is needed, and
     * http/https URIs are downloaded into filePath/net/. Any other scheme, or a null URI, gives
     * null.
     */
    private String resolveUriPath(Uri uri, String mimeType, Activity activity) {
        String str;
        String path = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            String host = uri.getHost();
            // Every content URI is tracked as an email open, even for providers other than the two
            // email hosts; a content URI with no host returns null without copying.
            if ("content".equals(scheme)) {
                ContentResolver resolver = activity.getContentResolver();
                instance.trackEvent(instance, "openfrom_otherapp_email");
                // The prefix passed on decides whether copyUriToCache asks the provider for a
                // display name; the generic "attachment" prefix skips that query and names the
                // file from the MIME type.
                if ("gmail-ls".equals(host)) {
                    path = copyUriToCache(uri, mimeType, resolver, "gmail_attachment");
                } else if ("com.android.email.attachmentprovider".equals(host)) {
                    path = copyUriToCache(uri, mimeType, resolver, "email_attachment");
                } else if (host != null) {
                    path = copyUriToCache(uri, mimeType, resolver, "attachment");
                }
            } else if ("file".equals(scheme)) {
                path = uri.getPath();
                // Paths given with the literal /sdcard/ prefix are rewritten to the real external
                // root, e.g. "/sdcard/a.doc" becomes "/mnt/sdcard/a.doc" when sdcardPath is
                // "/mnt/sdcard/".
                if (path.startsWith("/sdcard/") && instance.sdcardPath != null) {
                    path = path.replaceFirst("/sdcard/", instance.sdcardPath);
                }
                String displayName = PathUtil.getFileName(path);
                String extension = PathUtil.getExtension(displayName);
                // A file without an extension cannot be routed by buildOpenIntent, so when the
                // header reveals the format a copy named with that format is made, e.g. "report"
                // detected as DOC is copied to filePath + "report.doc".
                if ("".equals(extension) && mimeType != null) {
                    FormatDetector detector = new FormatDetector(new File(path));
                    DocumentType headerFormat = detector.detectFormatOrNull();
                    if (headerFormat != null) {
                        String dest = filePath + PathUtil.getBaseName(displayName) + "." + headerFormat.name().toLowerCase();
                        dest = FileUtil.makeUniquePath(dest);
                        FileUtil.copyFile(path, dest);
                        path = dest;
                    }
                } else {
                    // On one specific device model, files handed over from the email app cache or
                    // the storage cache folder are copied into filePath under a unique name, so
                    // the open works on a private copy rather than the cached file.
                    if ("GT-I9100".equals(Build.MODEL) && instance.sdcardPath != null
                            && (path.startsWith(instance.sdcardPath.concat("Android/data/com.android.email/cache/")) || path
                                    .startsWith(instance.sdcardPath.concat("cache/")))) {
                        String dest = filePath + displayName;
                        dest = FileUtil.makeUniquePath(dest);
                        FileUtil.copyFile(path, dest);
                        path = dest;
                    }
                }
                str = "openfrom_otherapp_filebrowser";
                instance.trackEvent(instance, str);
            } else if ("http".equals(scheme) || "https".equals(scheme)) {
                String fname = null;
                String url = null;
                // Downloads go into a "net/" subfolder of filePath; buildOpenIntent compares
                // against this same prefix to decide whether the stored upload URL still applies.
                String tempPath = filePath + "net/";
                File dir = new File(tempPath);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                {
                    // path starts as the URL itself and becomes the local file only once the
                    // stream opens, so a failed download leaves null rather than a URL.
                    url = uri.toString();
                    path = url;
                    fname = PathUtil.getFileName(url);
                    String mURLParent = PathUtil.getParentPath(url);

                    try {
                        InputStream in = NetworkUtil.openUrlStream(url, null);
                        // The downloaded file keeps the last URL segment as its name, and an older
                        // download with the same name is deleted first, not renamed.
                        path = tempPath.concat(fname);
                        File tF = new File(path);
                        if (tF.exists()) {
                            tF.delete();
                        }
                        FileUtil.writeStream(path, in);

                        // The parent URL is saved so confirmOpenAndRun can later offer to send the
                        // edited file back to that location.
                        setHttpUploadUrlPath(mURLParent);
                    } catch (IOException e) {
                        path = null;
                    }
                }

            }
        }
        return path;
    }

    /**
     * Copies the stream of a content URI to a file under filePath and returns its path, or null if
     * the stream cannot be opened. The name comes from the provider display name for email
     * attachments, else from the prefix plus an extension chosen from the MIME type.
     */
    private String copyUriToCache(Uri uri, String mimeType, ContentResolver resolver, String prefix) {
        String path = null;
        try {
            boolean single_file = false;
            String mURLParent = filePath;

            String dir = mURLParent;
            // Only the two email prefixes query the provider for a display name; the generic
            // "attachment" prefix goes straight to MIME-based naming.
            if ("gmail_attachment".equals(prefix) || "email_attachment".equals(prefix)) {
                Cursor cursor = null;
                try {
                    // Let's try to determine a nice filename
                    cursor = resolver.query(uri, displayNameProjection, null, null, null);
                    if (cursor != null && cursor.getCount() == 1 && cursor.moveToFirst()) {
                        final int displayNameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                        if (displayNameIndex != -1) {
                            String displayName = cursor.getString(displayNameIndex);
                            if (!TextUtils.isEmpty(displayName)) {
                                String name = new File(displayName).getName();
                                // Only the last path segment of the provider name is kept and "."
                                // or ".." is refused, so the copy cannot land outside filePath;
                                // e.g. a display name "x/../../a.doc" reduces to "a.doc".
                                if (!TextUtils.isEmpty(name) && !".".equals(name) && !"..".equals(name)) {
                                    path = dir + name;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    path = null;
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

            // Fallback name: prefix plus MIME extension, e.g. "gmail_attachment.xls", made unique
            // so repeated attachments do not overwrite each other; a ".file" result is left as is
            // because it is renamed after detection below.
            if (path == null) {
                path = prefix;
                path = mURLParent.concat(path);
                String extension = FileUtil.getExtensionWithDot(mimeType);
                path += extension;
                // ".file" marks a MIME type with no known extension; only in that case is the
                // header checked after the copy.
                single_file = ".file".equals(extension);
                if (!single_file) {
                    path = FileUtil.makeUniquePath(path);
                }
            }

            // An existing file at the chosen name is deleted so writeStream starts from an empty
            // file; for unique names this only matters for the display-name and ".file" cases.
            File tF = new File(path);
            if (tF.exists()) {
                tF.delete();
            }
            FileUtil.writeStream(path, resolver.openInputStream(uri));
            // When the header gives a format the copy is renamed, e.g. "attachment.file" becomes
            // "attachment.doc" (made unique); if detection fails the ".file" name is returned as
            // is.
            if (single_file) {
                // the real type is only known from the file header
                FormatDetector detector = new FormatDetector(tF);
                DocumentType headerFormat = detector.detectFormatOrNull();
                if (headerFormat != null) {
                    String fname = mURLParent + PathUtil.getBaseName(path) + "." + headerFormat.name().toLowerCase();
                    fname = FileUtil.makeUniquePath(fname);
                    tF.renameTo(new File(fname));
                    path = fname;
                }
            }
        } catch (FileNotFoundException e) {
            path = null;
        }
        return path;
    }

    /**
     * Maps an activity class name to a module tag for analytics. Tags are tried in the order
     * writer, spreadsheet, presentation, pdf, and the first substring found wins. Null, empty or
     * the package name itself fall back to "documentmanager" for page views and "public"
     * otherwise; e.g. ".spreadsheet.MainActivity" gives "spreadsheet".
     */
    private String getModuleName(String className, boolean pageView) {
        String moduleName = "public";
        if (pageView) {
            moduleName = "documentmanager";
        }
        if (null != className && className.length() != 0 && !getPackageName().equals(className)) {
            moduleName = "writer";
            if (!className.contains(moduleName)) {
                moduleName = "spreadsheet";
                if (!className.contains(moduleName)) {
                    moduleName = "presentation";
                    if (!className.contains(moduleName)) {
                        moduleName = "pdf";
                        if (!className.contains(moduleName)) {
                            moduleName = pageView ? "documentmanager" : "public";
                        }
                    }
                }
            }
        }
        return moduleName;
    }

    /**
     * Appends the text of every <string> element of an asset XML file to names. Any IO or parse
     * failure is swallowed, so the list can end up empty or partly filled, and duplicates are
     * kept.
     */
    private void loadSupportedTypes(List<String> names, String file) {
        InputStream in = null;
        try {
            AssetManager am = this.getResources().getAssets();
            DocumentBuilder builder = XmlUtils2.createDocumentBuilder();
            in = am.open(file);
            Document doc = builder.parse(in);
            Element root = doc.getDocumentElement();
            NodeList nodes = root.getElementsByTagName("string");
            for (int i = 0; i < nodes.getLength(); i++) {
                Node node = nodes.item(i);
                String name;
                // The first child is usually the text node holding the extension; an empty element
                // contributes its own node value, which for an element is null.
                if (node.hasChildNodes()) {
                    name = node.getChildNodes().item(0).getNodeValue();
                } else {
                    name = node.getNodeValue();
                }
                names.add(name);
            }
        } catch (IOException e) {
        } catch (SAXException ex) {
        } catch (ParserConfigurationException e) {
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * Closes a stream and ignores both null and close errors; used in finally blocks where a
     * second exception would hide the first.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
            }
        }
    }

    public static Rect getThumbnailRect(Activity activity, String filePath) {
        return GalleryViewItem.getItemRect(activity, filePath);
    }

    /**
     * Stored with the prefix "HTTPUPLOADURLPATH"; null clears it, which buildOpenIntent does for
     * files outside filePath/net/.
     */
    private void setHttpUploadUrlPath(String value) {
        appPrefs.set("HTTPUPLOADURLPATH", value);
        appPrefs.save();
    }

    /**
     * Prefers the saved history thumbnail (isThumb true) and falls back to the generic file-type
     * icon from IconCache (isThumb false); null only when neither bitmap can be obtained.
     */
    public static BitmapHolder loadWidgetBitmap(String filePath) {
        boolean isThumb;
        String path = instance.getThumbPath(filePath);
        File file = new File(path);
        Bitmap bitmap;
        if (file.exists()) {
            bitmap = BitmapUtils3.decodeFile(path);
            isThumb = true;
        } else {
            bitmap = IconCache.getInstance().getFileBitmap(filePath);
            isThumb = false;
        }
        if (null != bitmap) {
            return new BitmapHolder(bitmap, isThumb);
        }
        return null;
    }

    /**
     * Widget images sit next to the thumbnails with a "widget_" prefix, e.g. thumbnail "<md5>.png"
     * gives historyPath + "widget_<md5>.png"; the name follows whichever thumbnail variant
     * getThumbPath found.
     */
    public static String getWidgetPath(String filepath) {
        String thumbPath = instance.getThumbPath(filepath);
        return instance.historyPath + "widget_" + PathUtil.getFileName(thumbPath);
    }

    public static void setOrientationOverride(int orient) {
        orientationOverride = orient;
    }

    /**
     * Thumbnail names are the MD5 hex of the full document path plus ".png", so one path always
     * maps to one file and renaming the document orphans its thumbnail; the history directory is
     * created on demand.
     */
    private String getHistoryThumbPath(String filePath) {
        File historyDir = new File(historyPath);
        if (!historyDir.exists()) {
            historyDir.mkdirs();
        }
        return historyPath + Md5Util.md5Hex(filePath) + ".png";
    }

    /**
     * Resets only the fields initPaths recomputes from scratch, baseDir above all, so the next
     * initPaths call picks up the new storage layout.
     */
    private void clearPath() {
        baseDir = null;
        filePath = null;
        documentsPath = null;
        sdcardPath = null;
        storageVolumes = null;
        historyPath = null;
        webdavPath = null;
    }

    /**
     * True only when the launching intent carries FLAG_ATTACHMENT set to true; buildOpenIntent
     * sets it for content URIs with a host, which makes confirmOpenAndRun offer to mail the file
     * back.
     */
    public static boolean hasAttachmentFlag(Activity activity) {
        Intent intent = activity.getIntent();
        if (null != intent) {
            Bundle bundle = intent.getExtras();
            if (bundle != null && bundle.containsKey("FLAG_ATTACHMENT")) {
                return bundle.getBoolean("FLAG_ATTACHMENT");
            }
        }
        return false;
    }

    /**
     * Stored as a decimal string of epoch milliseconds; read back by getTryEndTime.
     */
    private void setTryEndTime(long val) {
        this.trialPrefs.set("TRYENDTIME", String.valueOf(val));
        trialPrefs.save();
    }

    /**
     * Pins the activity to the sensor variant of its current orientation; for square or undefined
     * configurations it passes -1, which equals SCREEN_ORIENTATION_UNSPECIFIED and so leaves
     * rotation free.
     */
    public static void lockCurrentOrientation(Activity activity) {
        int oldOrientation = activity.getResources().getConfiguration().orientation;
        int orientation = -1;
        if (Configuration.ORIENTATION_LANDSCAPE == oldOrientation) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
        } else if (Configuration.ORIENTATION_PORTRAIT == oldOrientation) {
            orientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
        }
        activity.setRequestedOrientation(orientation);
    }

    public static void unlockOrientation(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }

    public static int getOrientationOverride() {
        return orientationOverride;
    }

    /**
     * Returns 0 when no end time is stored or it does not parse, which getRemainingTrialDays reads
     * as zero days left.
     */
    private long getTryEndTime() {
        long val = 0;
        String str = trialPrefs.get("TRYENDTIME");
        if (null != str) {
            try {
                val = Long.parseLong(str);
            } catch (NumberFormatException e) {
            }
        }
        return val;
    }

    /**
     * Created lazily on first use so the verifier is built only for the channel that needs it;
     * isPayRestricted and showTrialDialog both go through this.
     */
    private boolean isPaidFeatureA() {
        if (null == payFeatureA) {
            payFeatureA = new VerifySettings(this);
        }
        return payFeatureA.isVerifyOn();
    }

    private boolean isPaidFeatureB() {
        if (null == payFeatureB) {
            payFeatureB = new VerifyResultStore(this);
        }
        return payFeatureB.isVerified();
    }

    public static OfficeApp getInstance() {
        return instance;
    }

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Free bytes as block size times available blocks, e.g. 4096-byte blocks with 250000 free
     * gives 1,024,000,000; the system root partition is measured when no external storage is
     * mounted.
     */
    public static long getAvailableStorageSize() {
        StatFs statFs;
        long blockSize;
        long blockCount;
        if (isExternalStorageMounted()) {
            long storageSize;
            if (android.os.Environment.MEDIA_MOUNTED.equals(android.os.Environment
                    .getExternalStorageState())) {
                File path = android.os.Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize1 = stat.getBlockSize();
                long availableBlocks = stat.getAvailableBlocks();
                storageSize = blockSize1 * availableBlocks;
            } else {
                storageSize = 0;
            }
            return storageSize;
        } else {
            File path = Environment.getRootDirectory();
            statFs = new StatFs(path.getPath());
            blockSize = statFs.getBlockSize();
            blockCount = statFs.getAvailableBlocks();
            return blockSize * blockCount;
        }
    }

    public static IconCache getAppServices() {
        return IconCache.getInstance();
    }

    /**
     * Builds every storage path, external first, and creates the directories. Internal paths under
     * baseDir are set first, then replaced with <storage>/DocSuite/... when external storage or a
     * fallback volume is found. Finally Environment2 is pointed at the temp, backup and dictionary
     * roots, and at a pdf folder derived from tempPath.
     */
    private void initPaths() {
        if (storageVolumes == null) {
            storageVolumes = new ArrayList<String>();
        } else {
            storageVolumes.clear();
        }

        // A mounted /mnt/usb/ wins: its visible mounted subfolders become the storage volumes and
        // the external/prefix scan below is skipped.
        if (FileUtil.isMountedDir("/mnt/usb/")) {
            usbPath = "/mnt/usb/";
            File usb = new File(usbPath);
            if (usb.isDirectory()) {
                File[] usbfiles = usb.listFiles();
                if (null != usbfiles) {
                    for (File file : usbfiles) {
                        if (file.isDirectory() && !file.isHidden() && FileUtil.isMountedDir(file.getPath())) {
                            String pathname = file.getPath();
                            if (!pathname.endsWith(File.separator)) {
                                pathname += File.separator;
                            }
                            storageVolumes.add(pathname);
                        }
                    }
                }
            }
        } else if (!isExternalStorageMounted()) {
            for (String storagePath : AppConfig.storagePrefixes) {
                if (FileUtil.exists(storagePath)) {
                    storageVolumes.add(storagePath);
                } else {
                    File file = new File(storagePath);
                    if (file.isDirectory()) {
                        File[] children = file.listFiles();
                        if (children != null) {
                            for (File child : children) {
                                if (child.isDirectory() && !child.isHidden() && FileUtil.exists(child.getPath())) {
                                    String pathname = child.getPath();
                                    if (!pathname.endsWith(File.separator)) {
                                        pathname += File.separator;
                                    }
                                    storageVolumes.add(pathname);
                                }
                            }
                        }
                    }
                }
            }
        }

        // baseDir survives repeated calls unless clearPath ran, so later path strings stay
        // consistent with earlier ones.
        if (null == baseDir) {
            baseDir = this.getFilesDir().getAbsolutePath().concat(File.separator);
        }

        filePath = baseDir + "file/";
        documentsPath = baseDir + "file/documents/";
        historyPath = baseDir + ".history/";
        scrollMemoryPath = baseDir + ".scrollMemery/";
        liveSpacePath = baseDir + "file/liveSpace/";
        webdavPath = baseDir + "file/webdav";
        gdocPath = baseDir + "file/gdoc";
        smartbizPath = baseDir + "file/.smartbiz";
        ftpPath = baseDir + "file/ftp";
        dropboxPath = baseDir + "file/dropbox";
        tempPath = baseDir + ".temp/";
        backupPath = baseDir + ".backup/";
        autoSavePath = baseDir + ".autoSave/";
        usrDictPath = baseDir + ".usrDict/";
        assetsPath = baseDir + "assets/";
        templatePath = baseDir + "file/template/";
        evernotePath = baseDir + "file/evernote/";
        ptUiTempPath = baseDir + "ptUiTemp/";
        ptTempPath = baseDir + "ptTemp";
        ptPoolPath = baseDir + "ptPool";
        ptThumbCachePath = baseDir + "ptThumbCache";

        // sdcardDir has no trailing separator; the fallback volume has its separator stripped so
        // both branches build paths the same way.
        String sdcardDir = null;
        if (isExternalStorageMounted()) {
            sdcardDir = Environment.getExternalStorageDirectory().getAbsolutePath();
            sdcardPath = sdcardDir.concat(File.separator);
        } else if (storageVolumes != null && storageVolumes.size() > 0) {
            sdcardDir = storageVolumes.get(0);
            if (sdcardDir.endsWith(File.separator)) {
                sdcardDir = sdcardDir.substring(0, sdcardDir.length() - 1);
            }
        }
        if (null != sdcardDir) {
            filePath = sdcardDir.concat(File.separator) + "DocSuite/file/";
            // Only the c2.13t channel keeps documents inside DocSuite; the others use a top-level
            // documents folder on the storage root.
            if (isJapanC213()) {
                documentsPath = sdcardDir.concat(File.separator) + "DocSuite/documents/";
            } else {
                documentsPath = sdcardDir.concat(File.separator) + "documents/";
            }
            liveSpacePath = sdcardDir.concat(File.separator) + "DocSuite/file/liveSpace/";
            webdavPath = sdcardDir.concat(File.separator) + "DocSuite/file/webdav";
            gdocPath = sdcardDir.concat(File.separator) + "DocSuite/file/gdoc";
            smartbizPath = sdcardDir.concat(File.separator) + "DocSuite/file/.smartbiz";
            ftpPath = sdcardDir.concat(File.separator) + "DocSuite/file/ftp";
            dropboxPath = sdcardDir.concat(File.separator) + "DocSuite/file/dropbox";
            // The history folder ends in ".nomedia/" on external storage, so the PNG thumbnails
            // sit inside a directory with that name.
            historyPath = sdcardDir.concat(File.separator) + "DocSuite/.history/.nomedia/";
            tempPath = sdcardDir.concat(File.separator) + "DocSuite/.temp/";
            backupPath = sdcardDir.concat(File.separator) + "DocSuite/.backup/";
            autoSavePath = sdcardDir.concat(File.separator) + "DocSuite/.autoSave/";
            usrDictPath = sdcardDir.concat(File.separator) + "DocSuite/.usrDict/";

            // logPath is set only when a storage root exists and is never cleared here, which is
            // why its creation below checks for null and empty.
            logPath = sdcardDir.concat(File.separator).concat("DocSuite/log/");

            templatePath = sdcardDir.concat(File.separator).concat("DocSuite/file/template/");
            evernotePath = sdcardDir.concat(File.separator).concat("DocSuite/file/evernote/");

            ptUiTempPath = sdcardDir.concat(File.separator) + "DocSuite/ptUiTemp/";
            ptTempPath = sdcardDir.concat(File.separator) + "DocSuite/ptTemp";
            ptPoolPath = sdcardDir.concat(File.separator) + "DocSuite/ptPool";
            ptThumbCachePath = sdcardDir.concat(File.separator) + "DocSuite/ptThumbCache";
        }

        File dir;
        dir = new File(filePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(documentsPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(historyPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(tempPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(backupPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(assetsPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(autoSavePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        dir = new File(usrDictPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        if (null != logPath && logPath.length() > 0) {
            dir = new File(logPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
        }

        dir = new File(templatePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(evernotePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(ptUiTempPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(ptPoolPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(ptTempPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(ptThumbCachePath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        dir = new File(smartbizPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        // Environment2 reads these roots from now on, so it must be refreshed each time paths
        // change; initPaths does this on every call.
        Environment2.setTempRoot(tempPath);
        Environment2.setCacheRoot(backupPath);
        Environment2.setSecondaryDir(usrDictPath);

        // The resolvers are installed only once; because they read tempPath and backupPath at call
        // time they keep working after paths are rebuilt.
        if (null == Environment2.getPrimaryResolver()) {
            Environment2.setPrimaryResolver(new DirectoryProvider(true));
        }
        if (null == Environment2.getFallbackResolver()) {
            Environment2.setFallbackResolver(new DirectoryProvider(false));
        }

        // The pdf base is a sibling of the temp folder, e.g. "/mnt/sdcard/DocSuite/.temp/" loses
        // "DocSuite/.temp/" and becomes "/mnt/sdcard/DocSuite/pdf/"; internally ".../files/.temp/"
        // becomes ".../files/pdf/".
        if (null != sdcardDir) {
            String pdfPath = tempPath.substring(0, tempPath.length() -
                    "DocSuite/.temp/".length()) + "DocSuite/pdf/";
            Environment2.setBaseDir(pdfPath);
        } else {
            String pdfPath = tempPath.substring(0, tempPath.length() -
                    ".temp/".length()) + "pdf/";
            Environment2.setBaseDir(pdfPath);
        }
    }

    public static void initEngine() {
        LogCleaner.deleteOldLogs();
    }

    /**
     * Turns on StrictMode detection of network access on the calling thread; API levels below 9
     * have no StrictMode, so nothing is done there.
     */
    public static void enableStrictMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .detectNetwork()
                    .build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    public static boolean isKindleFire() {
        return "Kindle Fire".equals(Build.MODEL);
    }

    public static boolean isHoneycomb() {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * True only for a Japanese UI whose manifest channel is "c1.8t"; it reads the manifest value
     * directly rather than the corrected channel from getLanguageCode.
     */
    public static boolean isJapanSpecialVersion() {
        return UiLanguage.UILanguage_japan == AppConfig.uiLanguage &&
                "c1.8t".equals(instance.getUmengChannel());
    }

    /**
     * Called from the media receiver and once on registration; the order matters, since listeners
     * must see the rebuilt paths, so clearPath and initPaths run before any listener.
     */
    private void onStorageStateChanged() {
        final String state = Environment.getExternalStorageState();
        sdcardState = state;

        clearPath();
        initPaths();

        for (StorageListener listener : storageListeners) {
            if (null != listener) {
                listener.onStorageChanged();
            }
        }
    }

    /**
     * Files whose folder lies in internal storage get internal baseDir/.temp/ (created if needed);
     * all others, and files whose parent does not exist, use tempPath, e.g.
     * "/data/.../files/file/a.doc" maps to "/data/.../files/.temp/".
     */
    public final String getTempDirFor(String filePath) {
        String path = tempPath;
        String fileParent = PathUtil.getParentPath(filePath);
        if (FileUtil.exists(fileParent)) {
            if (fileParent.startsWith(baseDir)) {
                path = baseDir + ".temp/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        }
        return path;
    }

    /**
     * Same rule as getTempDirFor for backups: internal files back up under baseDir/.backup/,
     * everything else under backupPath.
     */
    public final String getBackupDirFor(String filePath) {
        String path = backupPath;
        final String fileParent = PathUtil.getParentPath(filePath);
        if (FileUtil.exists(fileParent)) {
            if (fileParent.startsWith(baseDir)) {
                path = baseDir + ".backup/";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
            }
        }
        return path;
    }

    public final Intent buildOpenIntent(Context activityContext, String targetFile, Uri referrer) {
        return buildOpenIntent(activityContext, targetFile, referrer, false);
    }

    /**
     * fromWidget is passed in the showSavePanel slot and so ends up as the FLAG_WIDGET extra; no
     * template, no forced landscape and no document-manager flag.
     */
    public final Intent buildOpenIntent(Context activityContext, String targetFile, Uri referrer,
            boolean fromWidget) {
        return buildOpenIntent(activityContext, targetFile, null, false, referrer, fromWidget,
                false);
    }

    /**
     * Builds the intent that opens targetFile in the matching viewer, or returns null. A missing
     * file gives null unless a template is given, and so does an extension that no viewer list
     * contains. Checks run in the order writer, presentation, spreadsheet, pdf, so a type listed
     * twice goes to the first match.
     */
    public final Intent buildOpenIntent(Context activityContext, String targetFile,
            TemplateItem tplItem, boolean forceLandscape, Uri referrer, boolean showSavePanel,
            boolean fromDocumentManager) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        File targetFileRef;

        if (tplItem == null && !new File(targetFile).exists()) {
            return null;
        }

        // Opening anything outside the download folder clears the saved upload URL, so
        // confirmOpenAndRun only offers to upload files that came from the web.
        if (!targetFile.startsWith(filePath + "net/")) {
            if (null != this.getHttpUploadUrlPath()) {
                this.setHttpUploadUrlPath(null);
            }
        }

        // Files from content providers with a host are flagged as attachments, which makes
        // confirmOpenAndRun offer to mail them back.
        if (null != referrer && "content".equals(referrer.getScheme())) {
            if (null != referrer.getHost()) {
                bundle.putBoolean("FLAG_ATTACHMENT", true);
            }
        }

        // FLAG_ANIM carries the forceLandscape argument.
        bundle.putBoolean("FLAG_ANIM", forceLandscape);

        bundle.putBoolean("FLAG_WIDGET", showSavePanel);
        bundle.putBoolean("FLAG_FROMDOCUMENTMANAGER", fromDocumentManager);

        // The writer check uses the extension only, while presentation, spreadsheet and pdf fall
        // back to the whole lowercase path when there is no extension.
        if (isWriterFile(targetFile)) {
            bundle.putString("FILEPATH", targetFile);
            if (tplItem != null) {
                bundle.putBoolean("NEWDOCUMENT", true);
                bundle.putString("TEMPLATENAME", tplItem.name);
                bundle.putString("TEMPLATETYPE", tplItem.type);
            }

            intent.setClass(activityContext, StartWriterActivity.class);
            intent.putExtras(bundle);
        } else if (isPresentationFile(targetFile)) {
            if (tplItem != null) {
                bundle.putBoolean("NEWDOCUMENT", true);
                bundle.putString("TEMPLATENAME", tplItem.name);
                bundle.putString("TEMPLATETYPE", tplItem.type);
            }
            bundle.putString("FILEPATH", targetFile);
            intent.setClass(activityContext, StartPresentationActivity.class);
            intent.putExtras(bundle);

            // Spreadsheet
        } else if (isSpreadsheetFile(targetFile)) {
            // Spreadsheet templates are copied into tempPath first, from the file itself for
            // online templates and from assets otherwise, and the copy is opened as a new
            // document.
            if (tplItem != null) {
                InputStream is = null;
                DataOutputStream out = null;
                try {
                    if ("TEMPLATE_TYPE_ONLINE".equals(tplItem.type)) {
                        is = new FileInputStream(targetFile);
                    } else {
                        is = instance.getAssets().open(tplItem.filePath);
                    }

                    // copy the file to temp
                    OfficeApp app = OfficeApp.getInstance();
                    // The name from the template path is replaced at once: the copy is named after
                    // the localized new-document string plus ".xls", whatever the template type.
                    String filemane = PathUtil.getFileName(tplItem.filePath);
                    filemane = getText(R.string.et_new_document_name).toString() + "."
                            + FileType.XLS.toString().toLowerCase();
                    File savedFile = new File(app.tempPath, filemane);
                    FileUtil.deleteFile(savedFile.getPath());

                    out = new DataOutputStream(new BufferedOutputStream(
                            new FileOutputStream(savedFile)));

                    final int buffer_size = 1024;
                    byte[] b = new byte[buffer_size];
                    while (true) {
                        int n = is.read(b, 0, buffer_size);
                        if (n == -1) {
                            break;
                        }
                        out.write(b, 0, n);
                    }

                    out.flush();
                    out.close();
                    is.close();
                    // targetFile moves to the copy only after a full copy; on any exception it
                    // keeps the original path while the action stays NewDocument.
                    targetFile = savedFile.getPath();
                } catch (Exception e) {
                } finally {
                    closeQuietly(out);
                    closeQuietly(is);
                }
                bundle.putString("cn.norvavio.moffice.spreadsheet.ActionType",
                        "cn.norvavio.moffice.spreadsheet.NewDocument");
            } else {
                bundle.putString("cn.norvavio.moffice.spreadsheet.ActionType",
                        "cn.norvavio.moffice.spreadsheet.OpenDocument");
            }

            bundle.putString("cn.norvavio.moffice.spreadsheet.ActionValue", targetFile);
            intent.setClass(activityContext, StartSpreadsheetActivity.class);
            intent.putExtras(bundle);
            // If a spreadsheet_timer.log file exists in tempPath, a timestamped open entry is
            // appended to it; nothing is written when it is absent.
            targetFileRef = new File(instance.tempPath + "spreadsheet_timer.log");
            if (targetFileRef.exists()) {
                String debugFilePath = targetFileRef.getPath();
                String timerInfo = "OPT : OPENFILE START; FILENAME : " + PathUtil.getFileName(targetFile)
                        + "; TIME:" + String.valueOf(System.currentTimeMillis()) + "\n";
                FileUtil.appendText(debugFilePath, timerInfo, true);
            }
        } else {
            // A path with no extension is matched as a whole, so a PDF list entry has to equal the
            // full lowercase path for such a file to open.
            String extOrTarget = PathUtil.getExtension(targetFile);
            if (extOrTarget.equals("")) {
                extOrTarget = targetFile;
            }
            extOrTarget = extOrTarget.toLowerCase();
            if (pdfFileTypes.contains(extOrTarget)) {
                bundle.putString("FILEPATH", targetFile);
                intent.setClass(activityContext, StartPDFActivity.class);
                intent.putExtras(bundle);
            } else {
                return null;
            }
        }

        // The event name is built from the file type, e.g. a DOC file gives "app_open_doc".
        FileType type = FileTypes.getFileType(targetFile);
        instance.trackEvent(this, "app_open_" + type.toString().toLowerCase());

        return intent;
    }

    /**
     * The helper is created and started once; later calls return it unchanged even for another
     * activity, until shutdownStorage finishes and clears it.
     */
    public final GoogleMarketHelper startGoogleMarket(Activity activity,
            Updatable updatable) {
        if (null == googleMarketHelper) {
            googleMarketHelper = new GoogleMarketHelper(activity, updatable);
            googleMarketHelper.onStart();
        }
        return googleMarketHelper;
    }

    /**
     * Registering is a no-op once a receiver exists; error reporting runs only when collection is
     * allowed.
     */
    public final void onActivityStart(Activity activity) {
        registerStorageReceiver();
        if (appState.isCollectionAllowed()) {
            reportError(activity);
        }
    }

    /**
     * A negative widget index skips the reload broadcast; the analytics pause is sent only when
     * collection is allowed and a network is up.
     */
    public final void sendWidgetReload(Activity activity, int widgetIndex) {
        if (widgetIndex >= 0) {
            Intent intent = new Intent("ACTION_APP_WIDGET_RELOAD");
            intent.putExtra("widgetIndex", widgetIndex);
            sendBroadcast(intent);
        }

        if (appState.isCollectionAllowed()
                && NetworkUtil.isNetworkAvailable(this)) {
            MobclickAgent.onPause(activity);
        }
    }

    /**
     * Shows the payment dialog only for a Japanese UI, and otherwise does nothing. Three store
     * channels get an informational text with just a close button. All others get a pay button
     * that opens the CD-key dialog with the given listener, and a wait button. Title and text
     * follow the key or trial state.
     */
    public final void showPayDialog(final Activity activity,
            final CdKeyActivationDialog.DismissListener cdkeyListener) {
        int title = R.string.public_warnedit_dialog_title_text;
        String star = activity.getString(R.string.public_warnedit_dialog_paytext);

        String strChannel = getPayChannel();

        if (UiLanguage.UILanguage_japan == AppConfig.uiLanguage) {

            CustomDialog warnedit_dialog = new CustomDialog(activity,
                    CustomDialog.IconType.alert);

            if (instance.isJapanC17()) {
                star = activity.getString(R.string.warnedit_dialog_au_one_market_no);

                warnedit_dialog.setNeutralButton(R.string.public_close, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else if (instance.isJapanC10()) {
                star = activity.getString(R.string.warnedit_dialog_yahoo_market_no);

                warnedit_dialog.setNeutralButton(R.string.public_close, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else if (instance.isJapanC41()) {
                star = activity.getString(R.string.warnedit_dialog_tapnow_market_no);

                warnedit_dialog.setNeutralButton(R.string.public_close, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            } else {
                // The expired-key text comes before the expired-trial text; when neither applies,
                // the default pay text and title set at the top are shown.
                if (payManager.needsRebind()) {
                    title = R.string.public_pay_cdkey_expiredtitle;
                    star = activity.getString(R.string.public_warnedit_dialog_paytext_cdkey_expire);
                    if ("business".equals(strChannel)) {
                        star = activity.getString(R.string.public_warnedit_dialog_paytext_cdkey_expire_business);
                    } else if ("gmarket".equals(strChannel)) {
                        star = activity.getString(R.string.public_warnedit_dialog_paytext_cdkey_expire_googlemarket);
                    }
                } else if (isTrialExpired()) {
                    title = R.string.public_pay_try_expired;
                    star = activity.getString(R.string.public_warnedit_dialog_paytext_trial_expire);
                    if ("business".equals(strChannel)) {
                        star = activity.getString(R.string.public_warnedit_dialog_paytext_trial_expire_business);
                    } else if ("gmarket".equals(strChannel)) {
                        // The Play-market variant puts AppConfig.payTryDays into the message text.
                        star = PathUtil.format(
                                activity.getString(R.string.public_warnedit_dialog_paytext_trial_expire_googlemarket),
                                        AppConfig.payTryDays);
                    }
                }

                warnedit_dialog.setPositiveButton(R.string.public_warnedit_dialog_paybtn,
                        new OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                CdKeyActivationDialog cdKeyDialog = new CdKeyActivationDialog(activity);
                                cdKeyDialog.setListener(cdkeyListener);
                                cdKeyDialog.show();
                            }
                        });

                warnedit_dialog.setNegativeButton(R.string.public_wait, new OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
            }

            warnedit_dialog.setTitleResLeft(title);
            warnedit_dialog.setMessage2(star);

            warnedit_dialog.show();
        }
    }

    /**
     * Page views go out as a broadcast, not a direct analytics call, with the module tag from
     * getModuleName and the documentmanager default.
     */
    public final void trackPageView(Activity activity, String pageViewName) {
        if (appState.isCollectionAllowed() && NetworkUtil.isNetworkAvailable(this)) {
            ComponentName componentName = activity.getComponentName();
            Intent intent = new Intent("cn.norvavio.moffice.trackpageview");
            intent.putExtra("componentname",
                    getModuleName(componentName.getShortClassName(), true));
            intent.putExtra("pageViewName", pageViewName);
            sendBroadcast(intent);
        }
    }

    /**
     * Only an Activity context gives a module from its class; any other context passes its package
     * name, which getModuleName maps to "public".
     */
    public final void trackEvent(Context context, String eventId) {
        if (appState.isCollectionAllowed() && NetworkUtil.isNetworkAvailable(this)) {
            Intent intent = new Intent("cn.norvavio.moffice.trackevent");
            if (context instanceof Activity) {
                ComponentName componentName = ((Activity) context).getComponentName();
                intent.putExtra("componentname",
                        getModuleName(componentName.getShortClassName(), false));
            } else {
                intent.putExtra("componentname", getModuleName(context.getPackageName(), false));
            }

            intent.putExtra("eventid", eventId);
            sendBroadcast(intent);
        }
    }

    public final void addStorageListener(StorageListener listener) {
        if (listener != null) {
            storageListeners.add(listener);
        }
    }

    public final void updateHistoryProgress(String filePath, int type, float progress) {
        historyManager.recordProgress(filePath, type, progress);
    }

    public final void saveThumbnail(String filePath, Bitmap thumbnail) {
        saveThumbnail(filePath, thumbnail, false);
    }

    /**
     * Replaces a document thumbnail: old thumbnail and widget files are deleted, the widget row is
     * reset to a null state, and the new bitmap is saved (dialog variant name when vertical). Then
     * the widget image is generated and widgets are told to refresh history. A null bitmap still
     * removes the old files.
     */
    public final void saveThumbnail(String filePath, Bitmap thumbnail, boolean vertical) {
        removeThumbnailFiles(filePath);
        saveWidgetState(filePath, null);

        String thumbPath = instance.getHistoryThumbPath(filePath);
        if (null != thumbnail) {
            if (vertical) {
                thumbPath = ScreenUtil.toDialogVariantPath(thumbPath);
            }
            BitmapUtils3.saveBitmap(thumbnail, thumbPath);
        }

        generateWidgetThumb(filePath);

        notifyHistoryUpdate();
    }

    public final void setHistoryItems(ArrayList<HashMap<String, String>> items) {
        recentList.saveGalleryItems(items);
    }

    public final void addHistoryItems(List<DocumentItem> list, int max) {
        historyManager.loadRecentFiles(list, max);
    }

    /**
     * Runs the follow-up action after asking about sending or uploading. Attachments get an email
     * offer, and OK mails the file without running the runnable. Files from a URL get an upload
     * offer, and both buttons run it. Other files queue an upload task and run it at once. The
     * return value is false on every path, and nothing happens if an argument is null.
     */
    public final boolean confirmOpenAndRun(final Activity activity, final String targetFile,
            final Runnable runnable) {
        if (null != activity && null != targetFile && null != runnable) {
            String lastSaveTarget = getHttpUploadUrlPath();
            if (hasAttachmentFlag(activity)) {
                CustomDialog warnedit_dialog = new CustomDialog(activity,
                        CustomDialog.IconType.info);
                {
                    warnedit_dialog
                            .setTitleResLeft(R.string.documentmanager_send)
                            .setMessage2(getResources().getString(R.string.public_isSendEmail))
                            .setPositiveButton(
                                    getResources().getString(R.string.public_ok),
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            getInstance().trackAppEvent("send_mail");
                                            Uri uri = Uri.fromFile(new File(targetFile));
                                            EmailIntents.shareByEmailForResult(activity, uri, 2);
                                        }
                                    })
                            .setNeutralButton(
                                    getResources().getString(R.string.public_cancel),
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            if (null != runnable) {
                                                runnable.run();
                                            }
                                        }
                                    });
                }
                warnedit_dialog.setCancelable(true);
                warnedit_dialog.show();
            } else if (null != lastSaveTarget && lastSaveTarget.length() > 0) {
                CustomDialog warnedit_dialog = new CustomDialog(activity,
                        CustomDialog.IconType.info);
                {
                    warnedit_dialog
                            .setTitleResLeft(R.string.public_save)
                            .setMessage2(
                                    String.format(
                                            getResources().getString(
                                                    R.string.documentmanager_isSave2Cloud),
                                            lastSaveTarget))
                            .setPositiveButton(
                                    getResources().getString(R.string.public_ok),
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            new FileUploader(activity, targetFile);
                                            if (null != runnable) {
                                                runnable.run();
                                            }
                                        }
                                    })
                            .setNeutralButton(
                                    getResources().getString(R.string.public_cancel),
                                    new OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            if (null != runnable) {
                                                runnable.run();
                                            }
                                        }
                                    });

                    warnedit_dialog.setCancelable(true);
                    warnedit_dialog.show();
                }
            } else {
                // Upload type 1 is queued; addUploadTask skips files with no sync record.
                this.addUploadTask(targetFile, 1);
                runnable.run();
            }
        }
        return false;
    }

    /**
     * True when the thumbnail exists; for spreadsheets and writer documents a widget database row
     * for the path MD5 is also required. It generates the widget image first as a side effect.
     */
    public final boolean isDocumentAvailable(String filePath, AppId type) {
        generateWidgetThumb(filePath);
        String thumbPath = getThumbPath(filePath);
        File file = new File(thumbPath);
        boolean exist = file.exists();
        if (type == AppId.appID_spreadsheet || type == AppId.appID_writer) {
            WidgetDatabase widgetDb = new WidgetDatabase(this);
            String md5 = Md5Util.md5Hex(filePath);
            boolean existsInDatabase = widgetDb.findByPathMd5(md5) != null;

            if (existsInDatabase && exist) {
                exist = true;
            } else {
                exist = false;
            }
        }
        return exist;
    }

    /**
     * Clears backup folders (temp too when asked) in both the current location and internal
     * storage, finishes the market helper and unregisters the media receiver. The next
     * onActivityStart registers the receiver again and rebuilds paths.
     */
    public final void shutdownStorage(boolean removeTemp) {
        if (removeTemp) {
            FileUtil.clearDirectory(this.tempPath);
            FileUtil.clearDirectory(this.baseDir + ".temp/");
        }
        FileUtil.clearDirectory(backupPath);
        FileUtil.clearDirectory(this.baseDir + ".backup/");

        if (null != googleMarketHelper) {
            googleMarketHelper.onFinish();
            googleMarketHelper = null;
        }

        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, e.g. on a second call; the exception is ignored so a repeated shutdown does
        // no harm, and mediaReceiver stays set.
        try {
            unregisterReceiver(mediaReceiver);
            mediaReceiver = null;
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Watches mount, unmount and share events; the "file" data scheme is required because these
     * media broadcasts carry a file URI and would not match a filter without it. The direct call
     * afterwards syncs paths with the current state.
     */
    private void registerStorageReceiver() {
        if (null == mediaReceiver) {
            mediaReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    onStorageStateChanged();
                }
            };

            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_MEDIA_MOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_UNMOUNTED);
            filter.addAction(Intent.ACTION_MEDIA_SHARED);
            filter.addDataScheme("file");
            registerReceiver(mediaReceiver, filter);
            onStorageStateChanged();
        }
    }

    /**
     * Posts version, channel and client id to the update server and returns true only when the
     * JSON "code" equals "Ok". Any non-empty code records today as the last check, so
     * shouldCheckUpdate skips further checks until the next day; network or JSON errors return
     * false without recording.
     */
    private boolean checkOnlineVersion() {
        String v = getString(R.string.app_version);
        String c = instance.getLanguageCode();
        String i = AppConfig.clientId;

        try {
            String response = NetworkUtil.httpPost(AppConfig.checkUpdateServerUrl, PathUtil.format(
                    "v=%s&c=%s&i=%s&retType=json", v, c, i), null);

            JSONObject result = new JSONObject(response);
            String code = result.getString("code");

            if (null != code && code.length() > 0) {
                appState.setPostLiveTime(new Date().getTime());
            }
            return "Ok".equals(code);
        } catch (IOException e) {
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Booleans are stored as "on" or "off"; isCallUploadTask treats a missing value as off.
     */
    public final void setCallUploadTask(boolean enabled) {
        appPrefs.set("CALL_UPLOAD_TASK", enabled ? "on" : "off");
        appPrefs.save();
    }

    public final void setPopEditToolbar(boolean enabled) {
        appPrefs.set("POPEDITTOOLBAR", enabled ? "on" : "off");
        appPrefs.save();
    }

    public final void setFirstStart(boolean first) {
        appPrefs.set("FIRST_START", first ? "on" : "off");
        appPrefs.save();
    }

    public final void setCanAutoUpdate(boolean on) {
        appPrefs.set("CAN_AUTOUPDATE", on ? "on" : "off");
        appPrefs.save();
    }

    public final void setCanHasStartPage(boolean on) {
        appPrefs.set("CANHAS_STARTPAGE", on ? "on" : "off");
        appPrefs.save();
    }

    public final void setCanHasLogo(boolean on) {
        appPrefs.set("CANHAS_LOGO", on ? "on" : "off");
        appPrefs.save();
    }

    public final void setAlmlFirstStart(boolean first) {
        appPrefs.set("ALML_FIRST_START", first ? "on" : "off");
        appPrefs.save();
    }

    public final void setFirstShowTutorial(boolean first) {
        appPrefs.set("FIRST_SHOW_TUTORIAL", first ? "on" : "off");
        appPrefs.save();
    }

    public final void setTipAutosave(boolean first) {
        appPrefs.set("TIP_AUTOSAVE", first ? "on" : "off");
        appPrefs.save();
    }

    /**
     * Locked both on the application and on appPrefs, so exit-mode writes cannot interleave with
     * the synchronized readers below.
     */
    public final synchronized void setExitMode(boolean on) {
        synchronized (appPrefs) {
            appPrefs.set("EXIT_MODE", on ? "on" : "off");
            appPrefs.save();
        }
    }

    public final synchronized void setExitExceptionMode(boolean on) {
        synchronized (appPrefs) {
            appPrefs.set("EXIT_EXCEPTION_MODE", on ? "on" : "off");
            appPrefs.save();
        }
    }

    public final void setDocManagerUpdateHistory(boolean update) {
        appPrefs.set("DOCMENTMANAGER_UPDATEHISTORY", update ? "on" : "off");
        appPrefs.save();
    }

    public final void setHistoryGalleryMoveToFirst(boolean open) {
        appPrefs.set("HISTORY_GALLERYP_MOVE_TO_FIRST", open ? "on" : "off");
        appPrefs.save();
    }

    /**
     * Hands the activity to the analytics error reporter, and only when a network is available.
     */
    public final void reportError(Activity activity) {
        if (NetworkUtil.isNetworkAvailable(this)) {
            MobclickAgent.onError(activity);
        }
    }

    public final void showErrorDialog(Context context, String title) {
        CustomDialog warnedit_dialog = new CustomDialog(context, CustomDialog.IconType.error);
        {
            warnedit_dialog
                    .setTitleResLeft(R.string.public_error)
                    .setMessage2(title)
                    .setNeutralButton(R.string.public_close, new OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
        }
        warnedit_dialog.setCancelable(true);
        warnedit_dialog.show();
    }

    /**
     * Adds a path to the history list and the document history, and drops the oldest list entry
     * when the limit is passed. On the c4.2t channel the history feature flag is switched off
     * first, so nothing is recorded. storePreference marks the history as needing reload by the
     * document manager.
     */
    public final void addRecentFile(String filePath, boolean storePreference) {
        if (instance.isJapanC42()) {
            BuildFlags.setHistoryFeature(false);
        }
        if (BuildFlags.isHistoryFeature()) {
            HistoryFiles.HistoryStore.init();

            if (HistoryFiles.HistoryStore.isOverLimit(HistoryFiles.HistoryStore
                    .addEntryToFront(HistoryFiles.HistoryStore.createEntry(filePath, new Date())))) {
                HistoryFiles.HistoryStore.removeEntryAt(HistoryFiles.HistoryStore.findOldestIndex());
            }

            historyManager.addOrUpdateFile(new File(filePath));

            if (storePreference) {
                setDocManagerUpdateHistory(true);
            }

        }
    }

    /**
     * Fills templates from template/<ui language>/DocumentTemplate.xml, falling back to the
     * "default" folder if the localized file is missing. Each <template> needs exactly one name,
     * file and picture; file and picture paths become relative to the XML folder. Parse errors are
     * swallowed, so a partly filled list can come back.
     */
    public final void loadTemplates(ArrayList<TemplateItem> templates) {
        final String defaultLang = "default";

        InputStream is = null;
        final String xmlPath = "template/%s/DocumentTemplate.xml";
        String docPath = PathUtil.format(xmlPath, AppConfig.uiLanguageCode);

        try {
            is = openAssetStream(docPath);
            if (null == is) {
                docPath = PathUtil.format(xmlPath, defaultLang);
                is = openAssetStream(docPath);
            }

            final String assetsdir = PathUtil.getParentPath(docPath);
            DocumentBuilder builder = XmlUtils2.createDocumentBuilder();
            Document doc = builder.parse(is);
            Element root = doc.getDocumentElement();
            NodeList nodes = root.getElementsByTagName("template");
            for (int i = 0; i < nodes.getLength(); ++i) {
                Node node = nodes.item(i);
                if (node.getNodeType() == Node.ELEMENT_NODE) {
                    Element element = (Element) node;
                    NodeList names = element.getElementsByTagName("name");
                    NodeList files = element.getElementsByTagName("file");
                    NodeList pictures = element.getElementsByTagName("picture");
                    NodeList types = element.getElementsByTagName("type");
                    if (names.getLength() == 1 && files.getLength() == 1
                            && pictures.getLength() == 1) {
                        TemplateItem item = new TemplateItem();
                        item.name = names.item(0).getChildNodes().item(0).getNodeValue();
                        item.filePath = assetsdir + File.separator
                                + files.item(0).getChildNodes().item(0).getNodeValue();
                        item.assetPath = assetsdir + File.separator
                                + pictures.item(0).getChildNodes().item(0).getNodeValue();
                        item.type = types.item(0).getChildNodes().item(0).getNodeValue();
                        // presentation templates are not listed for the c4.2t channel
                        if (!isJapanC42() || !"ppt".equals(item.type)) {
                            templates.add(item);
                        }
                    }
                }
            }
        } catch (IOException io) {
        } catch (SAXException e) {
        } catch (ParserConfigurationException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Compares only the lowercase extension, so "A.DOC" matches a "doc" entry; a path without an
     * extension never matches.
     */
    public final boolean isWriterFile(String filePath) {
        String ext = PathUtil.getExtension(filePath);
        String tmp = ext.toLowerCase();
        return writerFileTypes.contains(tmp);
    }

    /**
     * With no extension the whole lowercase path is looked up instead.
     */
    public final boolean isSpreadsheetFile(String filePath) {
        String ext = PathUtil.getExtension(filePath);
        String tmp = ext.equals("") ? filePath : ext;
        tmp = tmp.toLowerCase();
        return spreadsheetFileTypes.contains(tmp);
    }

    /**
     * Returns whether the extension of filePath is one of the presentation file types.
     */
    public final boolean isPresentationFile(String filePath) {
        String ext = PathUtil.getExtension(filePath);
        String tmp = ext.equals("") ? filePath : ext;
        tmp = tmp.toLowerCase();
        return presentationFileTypes.contains(tmp);
    }

    public final boolean isOfficeDocFile(String filePath) {
        String ext = PathUtil.getExtension(filePath);
        String tmp = ext.toLowerCase();
        return officeDocFileTypes.contains(tmp);
    }

    public final boolean isPlainTextFile(String path) {
        String ext = PathUtil.getExtension(path);
        String tmp = ext.toLowerCase();
        return plainTextFileTypes.contains(tmp);
    }

    /**
     * Returns null instead of throwing when the asset is missing; loadTemplates and loadHelpItems
     * use that null to try the default language folder.
     */
    public final InputStream openAssetStream(String path) {
        InputStream is = null;
        try {
            is = this.getResources().getAssets().open(path);
        } catch (IOException io) {
        }
        return is;
    }

    public final void trackAppEvent(String k) {
        this.trackEvent(this, k);
    }

    public final void sendBroadcastAction(String action) {
        Intent intent = new Intent(action);
        this.sendBroadcast(intent);
    }

    public final void setDropboxKey(String key) {
        appPrefs.set("DROPBOX_KEY", key);
        appPrefs.save();
    }

    public final void setDropboxSecret(String secret) {
        appPrefs.set("DROPBOX_SECRET", secret);
        appPrefs.save();
    }

    public final void setHandwriteStartOnce(String key) {
        appPrefs.set("HANDWRITESTARTONCE", key);
        appPrefs.save();
    }

    public final void setSdcardLastPath(String path) {
        appPrefs.set("sdcard_last_path", path);
        appPrefs.save();
    }

    public final synchronized void setExitModeFilePath(String workingFilePath) {
        synchronized (appPrefs) {
            appPrefs.set("EXIT_MODE_FILEPATH", workingFilePath);
            appPrefs.save();
        }
    }

    public final void setExceptionTipInfo(String info) {
        appPrefs.set("EXCEPTION_TIP_INFO", info);
        appPrefs.save();
    }

    public final void addRecentFileAndSave(String path) {
        this.addRecentFile(path, true);
    }

    public final void updateHistoryFile(final String filePath) {
        historyManager.addOrUpdateFile(new File(filePath));
    }

    public final int getHistoryIndex(String filePath) {
        return historyManager.getFileType(filePath);
    }

    public final float getHistoryProgress(String filePath) {
        return historyManager.getFileProgress(filePath);
    }

    /**
     * Returns true unless a purchase check is needed. The feature check runs only off the c1.4t
     * and c2.13t channels, when no payment source is active, and when the trial has not been
     * started or has expired. E.g. an unpaid user inside an active trial can open directly.
     */
    public final boolean canOpenDirectly(String filePath) {
        boolean featureDetectionPassed = true;

        if (!isJapanC14() && !isJapanC213() && !isPayRestricted()
                && (!hasTried() || isTrialExpired())) {
            featureDetectionPassed = payManager.isFeatureEnabled(filePath);
        }
        return featureDetectionPassed;
    }

    /**
     * Deletes the four files one document can leave behind: the thumbnail, its widget copy, the
     * "encrypt_" variant and that variant's widget copy.
     */
    public final void removeThumbnailFiles(String filePath) {
        {
            String path = getHistoryThumbPath(filePath);
            FileUtil.deleteFile(path);

            String widgetTargetPath = historyPath + "widget_" + PathUtil.getFileName(path);
            File widgetTarget = new File(widgetTargetPath);
            if (widgetTarget.exists()) {
                FileUtil.deleteFile(widgetTargetPath);
            }

            String encryptedPath = historyPath + "encrypt_" + PathUtil.getFileName(path);
            File encryptedFile = new File(encryptedPath);
            if (encryptedFile.exists()) {
                FileUtil.deleteFile(encryptedPath);
            }

            String encryptedThumbPath = historyPath + "widget_" + PathUtil.getFileName(encryptedPath);
            File encryptedThumbFile = new File(encryptedThumbPath);
            if (encryptedThumbFile.exists()) {
                FileUtil.deleteFile(encryptedThumbPath);
            }
        }
    }

    public final void setReadStyle(int readStyle) {
        appPrefs.set("READ_STYLE", readStyle + "");
        appPrefs.save();
    }

    /**
     * Starts a trial once, only off the Japanese trial channels, when no trial was recorded and
     * payment is not enabled; the end time is now plus days, e.g. 15 days from the call.
     */
    public final void startTrial(int days) {
        if (!this.isJapanTrialVariant()) {
            if (!hasTried() && !payManager.isPayEnabled()) {
                final Date endTime = DateUtils.getDateAfterDays(days);
                this.trialPrefs.set("HASTRIED", "on");
                this.trialPrefs.save();
                this.setTryEndTime(endTime.getTime());
            }
        }
    }

    public final void notifyHistoryUpdate() {
        sendBroadcastAction("ACTION_APP_WIDGET_REQUEST_HISTORY_UPDATE");
    }

    public final void setPendingIndex(int pendingIndex) {
        this.pendingIndex = pendingIndex;
    }

    /**
     * Returns the channel from app state, repairing it from the manifest when it is missing or
     * does not match the UI language (Chinese needs "cn", English "en"); e.g. a Chinese UI holding
     * "en1" is replaced by the manifest value and saved. Other languages repair only a null
     * channel.
     */
    public final String getLanguageCode() {
        String channel = appState.getUmengChannel();
        // correct channel in client side
        if (null == channel
                || (AppConfig.uiLanguage == UiLanguage.UILanguage_chinese ? !channel.startsWith("cn")
                        : AppConfig.uiLanguage == UiLanguage.UILanguage_english
                                && !channel.startsWith("en"))) {
            String fix = getUmengChannel();
            if (!fix.equals(channel)) {
                appState.setUmengChannel(fix);
                flushPrefs();
                channel = fix;
            }
        }
        return channel;
    }

    public final String getTempDir() {
        return tempPath;
    }

    public final String getBackupDir() {
        return backupPath;
    }

    /**
     * Opens the first template whose type equals the argument as a new document from the document
     * manager; null when no template has that type.
     */
    public final Intent getTemplateIntent(Activity activity, String type) {
        ArrayList<TemplateItem> templates = new ArrayList<TemplateItem>();
        this.loadTemplates(templates);
        TemplateItem targetItem = null;
        for (TemplateItem item : templates) {
            if (item.type.equals(type)) {
                targetItem = item;
                break;
            }
        }
        return targetItem != null ? this.buildOpenIntent(activity, targetItem.filePath, targetItem,
                false, null, false, true) : null;
    }

    public final void onActivityResume(Activity activity) {
        if (appState.isCollectionAllowed()
                && NetworkUtil.isNetworkAvailable(this)) {
            MobclickAgent.onResume(activity);
        }
    }

    /**
     * Removes a document from every history store, deletes its thumbnails and drops it from the
     * recent files; it must remove thumbnails too, or stale images would remain keyed by its path
     * MD5.
     */
    public final void removeRecentFile(String filePath, boolean storePreference) {

        HistoryFiles.HistoryStore.init();
        HistoryFiles.HistoryStore.removePath(filePath);
        historyManager.removeFile(new File(filePath));
        removeThumbnailFiles(filePath);

        if (storePreference) {
            setDocManagerUpdateHistory(true);
        }
        removeFileFromRecentFiles(filePath);
    }

    private void removeFileFromRecentFiles(String path) {
        File file = new File(path);
        RecentFileStore recentFileStore = RecentFileStore.getInstance(this);
        if (recentFileStore.contains(file)) {
            recentFileStore.remove(file);
        }
    }

    /**
     * Writes a widget image scaled to a quarter of the screen width with the aspect kept, e.g.
     * screen 480 gives width 120, and a 300x400 thumbnail gives scale 0.4 and height 160. The file
     * is written only if no widget image exists yet, so a changed thumbnail needs
     * removeThumbnailFiles first.
     */
    public final void generateWidgetThumb(String filePath) {
        String thumbFilePath = instance.getThumbPath(filePath);
        String widgetPath = getWidgetPath(filePath);

        int[] size = BitmapUtils3.getImageSize(thumbFilePath);
        float scaledWidth = getResources().getDisplayMetrics().widthPixels * 1.0f / 4;
        float scale = scaledWidth / size[0];
        int scaledHeight = (int) (size[1] * scale);

        Bitmap bitmap = BitmapUtils3.decodeScaledFile(thumbFilePath, (int) scaledWidth, scaledHeight);
        if (!new File(widgetPath).exists()) {
            if (null != bitmap) {
                BitmapUtils3.saveBitmap(bitmap, widgetPath);
                bitmap.recycle();
            }
        }
    }

    /**
     * Also creates the widget image before checking, so callers get the widget file as a side
     * effect.
     */
    public final boolean isThumbnailReady(String filePath) {
        generateWidgetThumb(filePath);
        String thumbPath = getThumbPath(filePath);
        File thumbFile = new File(thumbPath);
        return thumbFile.exists();
    }

    /**
     * Falls back to the dialog variant name when the normal thumbnail is missing but the variant
     * exists; otherwise the normal name is returned even if no file is there.
     */
    public final String getThumbPath(String filePath) {
        String thumbPath = getHistoryThumbPath(filePath);

        File thumbTarget = new File(thumbPath);
        if (!thumbTarget.exists()) {
            String variantPath = ScreenUtil.toDialogVariantPath(thumbPath);
            if (new File(variantPath).exists()) {
                return variantPath;
            }
        }
        return thumbPath;
    }

    /**
     * Scroll positions are stored per document as <md5 of path>.xml in a hidden folder that is
     * created on demand.
     */
    public final String getScrollMemoryFile(String file) {
        File memoryDir = new File(scrollMemoryPath);
        if (!memoryDir.exists()) {
            memoryDir.mkdirs();
        }
        return scrollMemoryPath + Md5Util.md5Hex(file) + ".xml";
    }

    public final void setRecentUsedFunctions(String recentUsedFunctions) {
        appPrefs.set("ET_RECENT_USED_FUNCTION_LIST", recentUsedFunctions);
        appPrefs.save();
    }

    /**
     * The sync database is keyed by the path MD5 and is opened lazily here, as in addUploadTask
     * and flushFileRecord.
     */
    public final void markFileUsed(String path) {
        String pathMd5 = Md5Util.md5Hex(path);
        if (null == this.fileRecord) {
            this.fileRecord = new SyncDatabase(this);
        }
        this.fileRecord.enqueueTask(pathMd5);
    }

    /**
     * Resets the app to a fresh state: recent files, history, all preferences and app state are
     * cleared. Then the internal files tree and the DocSuite folder on storage are deleted, and
     * initPaths recreates the empty directory layout. The storage root is found the same way
     * initPaths finds it.
     */
    public final void clearAll() {
        RecentFileStore recentFileStore = RecentFileStore.getInstance(this);
        recentFileStore.clear();

        instance.clearHistory();

        this.appPrefs.clear();
        this.trialPrefs.clear();
        globalPrefs.reset();
        appState.resetAll();

        if (null == this.fileRecord) {
            this.fileRecord = new SyncDatabase(this);
        }
        // CLEAR FILES
        String dir = null;
        if (OfficeApp.isExternalStorageMounted()) {
            dir = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            if (instance.storageVolumes != null && instance.storageVolumes.size() > 0) {
                dir = instance.storageVolumes.get(0);
                if (dir.endsWith(File.separator)) {
                    dir = dir.substring(0, dir.length() - 1);
                }
            }
        }
        FileUtil.deleteDirectory(instance.baseDir);
        if (dir != null) {
            FileUtil.deleteDirectory(dir.concat(File.separator) + "DocSuite/");
        }

        instance.initPaths();
    }

    /**
     * Clears the history stores before deleting the thumbnail folder, then flags the document
     * manager to reload its history view.
     */
    public final void clearHistory() {
        historyManager.clearHistory();

        HistoryFiles.HistoryStore.init();
        HistoryFiles.HistoryStore.clearEntries();

        FileUtil.deleteDirectory(historyPath);
        setDocManagerUpdateHistory(true);
    }

    /**
     * Every activity destroy clears the backup folders and unregisters the media receiver, keeping
     * the temp folders.
     */
    public final void onActivityDestroy(Activity activity) {
        this.shutdownStorage(false);
    }

    /**
     * Finds the document to open. The intent data URI comes first, then the EXTRA_STREAM of a SEND
     * action, then a plain FILEPATH extra. URIs go through resolveUriPath, so they may be copied
     * or downloaded first; null when nothing usable is found.
     */
    public final String getOpenedFilePath(Activity activity) {
        String path = null;
        Intent intent = activity.getIntent();
        Uri uri = intent.getData();
        Bundle extras = intent.getExtras();
        if (null != uri) {
            String uriPath = this.resolveUriPath(uri, intent.getType(), activity);
            if (null == uriPath) {
                path = null;
            } else {
                path = uriPath;
            }
        } else if (null != extras && Intent.ACTION_SEND.equals(intent.getAction())) {
            uri = (Uri) extras.get(Intent.EXTRA_STREAM);
            String uriPath = this.resolveUriPath(uri, intent.getType(), activity);
            if (null != uriPath) {
                path = uriPath;
            }
        } else if (null != extras) {
            String s = extras.getString("FILEPATH");
            if (extras != null && s != null) {
                path = s;
            }
        }
        return path;
    }

    /**
     * Queues an upload only for files already in the sync database. A stored task keeps its upload
     * type and moves from status 1 to 2; otherwise a new task is inserted with the given type,
     * status 4 and 0 as its last value. The CALL_UPLOAD_TASK flag is then set so the uploader
     * runs.
     */
    public final void addUploadTask(String target, int uploadType) {
        String pathMd5 = Md5Util.md5Hex(target);
        if (null == this.fileRecord) {
            this.fileRecord = new SyncDatabase(this);
        }

        if (this.fileRecord.findRecord(pathMd5) == null) {
            return;
        }

        UploadTask task = new UploadTask(pathMd5, uploadType, 4, 0);
        UploadTask stored = this.fileRecord.findTask(pathMd5);
        if (stored != null) {
            if (stored.status == 1) {
                task.status = 2;
            }
            task.uploadType = stored.uploadType;
            this.fileRecord.updateTaskByKey(pathMd5, task);
        } else {
            this.fileRecord.insertTask(task);
        }

        setCallUploadTask(true);
    }

    public final void setHistoryOpenFromGallery(boolean value) {
        appPrefs.set("HISTORY_OPEN_FROM_GALLERY", value ? "on" : "off");
        appPrefs.save();
    }

    /**
     * Only the c1.7t and c1.71t channels do anything: the market auth manager is created once,
     * then authorization and tracking start.
     */
    public final void showAutoPayDialog(Activity activity) {
        if (this.isJapanC17()) {
            if (null == payFeatureE) {
                payFeatureE = new MarketAuthManager(activity);
            }
            payFeatureE.authorize();
            payFeatureE.startTracking();
        }
    }

    /**
     * Binds the store service only while the verify setting is off; the binder is created once and
     * reused.
     */
    public final void showTrialDialog(Activity activity) {
        if (!this.isPaidFeatureA()) {
            if (null == payFeatureD) {
                payFeatureD = new TapnowServiceBinder(activity);
            }
            payFeatureD.bindTapnowService();
        }
    }

    /**
     * Updates the widget row keyed by the path MD5 if one exists, else inserts one, and returns
     * the database result.
     */
    public final boolean saveWidgetState(String filePath, String running) {
        WidgetDatabase widget_database = new WidgetDatabase(this);
        String md5 = Md5Util.md5Hex(filePath);
        return widget_database.findByPathMd5(md5) != null
                ? widget_database.updateEntry(filePath, running, Md5Util.md5Hex(filePath))
                : widget_database.insertEntry(filePath, running, Md5Util.md5Hex(filePath));
    }

    /**
     * Refreshes the delivery check only while the stored verification is missing.
     */
    public final void showUpgradeDialog(Activity activity) {
        if (!this.isPaidFeatureB()) {
            if (null == payFeatureF) {
                payFeatureF = new SecretDeliveryActivity(activity);
            }
            payFeatureF.refresh();
        }
    }

    public final ArrayList<HashMap<String, String>> getRecentItems() {
        return recentList.loadGalleryItems();
    }

    /**
     * Writes the two settings objects loaded in onCreate; appPrefs and trialPrefs save themselves
     * on every set and are not written here.
     */
    public final void flushPrefs() {
        globalPrefs.save();
        appState.save();
    }

    /**
     * Off unless set to "on"; the start-page, logo, first-start and tutorial getters below instead
     * default to on when nothing is stored.
     */
    public final boolean isAutoUpdateEnabled() {
        String value = appPrefs.get("CAN_AUTOUPDATE");
        return value != null && value.equals("on");
    }

    public final boolean isStartPageEnabled() {
        String value = appPrefs.get("CANHAS_STARTPAGE");
        return value == null || value.equals("on");
    }

    public final boolean isLogoEnabled() {
        String value = appPrefs.get("CANHAS_LOGO");
        return value == null || value.equals("on");
    }

    public final boolean isAlmlFirstStart() {
        String value = appPrefs.get("ALML_FIRST_START");
        return value == null || value.equals("on");
    }

    public final boolean isFirstShowTutorial() {
        String value = appPrefs.get("FIRST_SHOW_TUTORIAL");
        return value == null || value.equals("on");
    }

    /**
     * Falls back to DisplayFlags.capabilityFlag when no mode is stored or it does not parse.
     */
    public final int getWriterMode() {
        String value = appPrefs.get("WRITER_MODE");
        if (value != null) {
            int mode;
            try {
                mode = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                mode = DisplayFlags.capabilityFlag;
            }
            return mode;
        }
        return DisplayFlags.capabilityFlag;
    }

    public final boolean isTipAutosave() {
        String value = appPrefs.get("TIP_AUTOSAVE");
        return value == null || value.equals("on");
    }

    public final synchronized boolean isExitMode() {
        synchronized (appPrefs) {
            String value = appPrefs.get("EXIT_MODE");
            return value != null && value.equals("on");
        }
    }

    public final synchronized String getExitModeFilePath() {
        synchronized (appPrefs) {
            return appPrefs.get("EXIT_MODE_FILEPATH");
        }
    }

    public final synchronized boolean isExitExceptionMode() {
        synchronized (appPrefs) {
            String value = appPrefs.get("EXIT_EXCEPTION_MODE");
            return value != null && value.equals("on");
        }
    }

    public final String getExceptionTipInfo() {
        return appPrefs.get("EXCEPTION_TIP_INFO");
    }

    public final int getReadStyle() {
        int mode = 0;
        String value = appPrefs.get("READ_STYLE");
        if (value != null) {
            try {
                mode = Integer.parseInt(value);
            } catch (NumberFormatException e) {
            }
        }
        return mode;
    }

    public final boolean isDocManagerUpdateHistory() {
        String value = appPrefs.get("DOCMENTMANAGER_UPDATEHISTORY");
        return value != null && value.equals("on");
    }

    public final boolean isHistoryOpenFromGallery() {
        String value = appPrefs.get("HISTORY_OPEN_FROM_GALLERY");
        return value != null && value.equals("on");
    }

    public final boolean isHistoryGalleryMoveToFirst() {
        String value = appPrefs.get("HISTORY_GALLERYP_MOVE_TO_FIRST");
        return value != null && value.equals("on");
    }

    public final boolean hasTried() {
        String value = trialPrefs.get("HASTRIED");
        return value != null && value.equals("on");
    }

    /**
     * True for a Japanese UI on any channel except c1.4t and c2.13t.
     */
    public final boolean isMarketDisabled() {
        return !isJapanC14() && !isJapanC213() &&
                AppConfig.uiLanguage == UiLanguage.UILanguage_japan;
    }

    /**
     * Returns true when any payment source counts as paid: a valid office key, market auth on
     * c1.7t/c1.71t, the c1.0t verified result, the c4.1t verify setting, a market purchase, or the
     * "pay_a" feature. Sources are tried in that order and later ones are skipped once one passes.
     */
    public final boolean isPayRestricted() {
        boolean payEnabled = false;
        if (licenseManager.isOfficeKeyValid()) {
            payEnabled = true;
        } else {
            if (isJapanC17()) {
                if (null == payFeatureE) {
                    payFeatureE = new MarketAuthManager(this);
                }
                payEnabled = payFeatureE.isVerified();
            }

            if (!payEnabled) {
                payEnabled = (this.isJapanC10() && isPaidFeatureB())
                        || (this.isJapanC41() && isPaidFeatureA())
                        || payManager.isMarketPaid()
                        || payManager.isFeatureEnabled("pay_a");
            }
        }
        return payEnabled;
    }

    public final boolean isLicenseValid() {
        return licenseManager.isOfficeKeyValid();
    }

    /**
     * A trial counts as expired only after it was started, and then when no days are left or
     * payment is enabled.
     */
    public final boolean isTrialExpired() {
        return hasTried() && (getRemainingTrialDays() <= 0 || payManager.isPayEnabled());
    }

    /**
     * Days left until the stored end time, capped at AppConfig.payTryDays; a larger count moves
     * the stored end time back, e.g. with payTryDays 15 and 20 days left the end is reset to 15
     * days from now and 15 is returned. Past or missing end times give 0.
     */
    public final int getRemainingTrialDays() {
        int days = 0;
        final long val = getTryEndTime();
        if (val > 0) {
            final Date tryEndTime = new Date(val);
            final Date now = new Date();
            if (tryEndTime.after(now)) {
                days = (int) DateUtils.daysBetween(now, tryEndTime);
                if (days > AppConfig.payTryDays) {
                    this.setTryEndTime(DateUtils.getDateAfterDays(AppConfig.payTryDays).getTime());
                }
                days = Math.min(AppConfig.payTryDays, days);
            }
        }
        return days;
    }

    public final String getPayInfo() {
        PayInfo pi = payManager.getPayDetail();
        return (pi != null) ? pi.getKey() : "";
    }

    /**
     * Screen height capped at 1000 pixels, e.g. 1280 gives 1000 and 800 gives 800.
     */
    public final int getScreenMaxHeight() {
        return Math.min(1000, this.getResources().getDisplayMetrics().heightPixels);
    }

    public final int getScreenMaxWidth() {
        return Math.min(1000, getResources().getDisplayMetrics().widthPixels);
    }

    /**
     * Reads help/<ui language>/Help.xml, falling back to the "default" folder, and returns name,
     * file path, picture path and text in that order. Large screens and pad builds use <picture_x>
     * instead of <picture>. Null when no file is found, parsing fails or any tag is missing or
     * repeated.
     */
    public final String[] loadHelpItems() {
        String helpfile = null;
        InputStream is = null;
        String[] s = null;
        final String DefaultLanguage = "default";
        final String XMLIndex = "help/%s/Help.xml";

        try {
            helpfile = PathUtil.format(XMLIndex, AppConfig.uiLanguageCode);

            is = openAssetStream(helpfile);
            if (null == is) {
                helpfile = PathUtil.format(XMLIndex, DefaultLanguage);
                is = openAssetStream(helpfile);
            }

            if (null == is) {
                return s;
            }

            final String assetsdir = PathUtil.getParentPath(helpfile);
            DocumentBuilder builder = XmlUtils2.createDocumentBuilder();
            Document doc = builder.parse(is);
            Element root = doc.getDocumentElement();
            NodeList names = root.getElementsByTagName("name");
            NodeList files = root.getElementsByTagName("file");
            NodeList txts = root.getElementsByTagName("txt");
            NodeList pictures = null;

            if (BuildFlags.isPadVersion() || ScreenUtil.isLargeScreen(this)) {
                pictures = root.getElementsByTagName("picture_x");
            } else {
                pictures = root.getElementsByTagName("picture");
            }

            if (names.getLength() == 1 && files.getLength() == 1 && pictures.getLength() == 1 &&
                    txts.getLength() == 1) {
                s = new String[4];
                s[0] = names.item(0).getChildNodes().item(0).getNodeValue();
                s[1] = assetsdir + File.separator +
                        files.item(0).getChildNodes().item(0).getNodeValue();
                s[2] = assetsdir + File.separator +
                        pictures.item(0).getChildNodes().item(0).getNodeValue();
                s[3] = txts.item(0).getChildNodes().item(0).getNodeValue();
            }

        } catch (IOException io) {
        } catch (SAXException e) {
        } catch (ParserConfigurationException e) {
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
        }
        return s;
    }

    /**
     * Returns the custom link URL and a local picture path. The first run parses custom/custom.xml
     * from assets and then copies the XML and the picture into assetsPath/custom. Later runs parse
     * the copy and, if the picture is gone, delete the copy and start over from assets. Null when
     * the XML cannot be read or lacks exactly one url and picture.
     */
    public final String[] loadCustomConfig() {
        String[] values;
        try {
            DocumentBuilder builder = XmlUtils2.createDocumentBuilder();
            String dir = instance.assetsPath + "custom/";
            String tar = dir.concat("custom.xml");
            boolean extract = !FileUtil.exists(tar);

            InputStream xmlIn = extract ? this.getResources().getAssets().open("custom/custom.xml") : null;
            Document doc;
            try {
                doc = extract ? builder
                        .parse(xmlIn) : builder
                        .parse(new File(tar));
            } finally {
                closeQuietly(xmlIn);
            }
            Element root = doc.getDocumentElement();
            NodeList links = root.getElementsByTagName("url");
            NodeList pictures = root.getElementsByTagName("picture");
            if (links.getLength() != 1 || pictures.getLength() != 1) {
                return null;
            }
            values = new String[2];
            values[0] = "";
            values[1] = "";
            // Every child node of <url> is joined, so a URL split into several text or entity
            // nodes comes out whole.
            NodeList nd = links.item(0).getChildNodes();
            for (int i = 0, len = nd.getLength(); i < len; i += 1) {
                values[0] = values[0] + nd.item(i).getNodeValue();
            }

            values[1] = pictures.item(0).getChildNodes().item(0).getNodeValue();
            if (extract) {
                FileUtil.recreateDir(dir);
                InputStream xmlCopy = this.getResources().getAssets().open("custom/custom.xml");
                try {
                    FileUtil.copyStream(xmlCopy, tar);
                } finally {
                    closeQuietly(xmlCopy);
                }
                InputStream pictureIn = this.getResources().getAssets().open(values[1]);
                try {
                    FileUtil.copyStream(
                            pictureIn, instance.assetsPath +
                                    values[1]);
                } finally {
                    closeQuietly(pictureIn);
                }
                values[1] = instance.assetsPath + values[1];
            } else {
                values[1] = instance.assetsPath + values[1];
                if (!FileUtil.exists(values[1])) {
                    FileUtil.deleteFile(tar);
                    return loadCustomConfig();
                }
            }
        } catch (IOException io) {
            return null;
        } catch (SAXException e) {
            return null;
        } catch (ParserConfigurationException e) {
            return null;
        }
        return values;
    }

    /**
     * Reads the UMENG_CHANNEL manifest metadata; a missing key turns into the string "null"
     * through String.valueOf, and an unknown package gives "".
     */
    public final String getUmengChannel() {
        String channel = "";
        try {
            channel = String.valueOf(getPackageManager().getApplicationInfo(getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("UMENG_CHANNEL"));
        } catch (PackageManager.NameNotFoundException e) {
        }
        return channel;
    }

    public final String getUserName() {
        return appPrefs.get("USERNAME");
    }

    public final String getDropboxKey() {
        return appPrefs.get("DROPBOX_KEY");
    }

    public final String getDropboxSecret() {
        return appPrefs.get("DROPBOX_SECRET");
    }

    public final boolean isHandwriteStartOnce() {
        String flag = appPrefs.get("HANDWRITESTARTONCE");
        return flag == null || flag.equals("true");
    }

    public final boolean isCallUploadTask() {
        String value = appPrefs.get("CALL_UPLOAD_TASK");
        return value != null && value.equals("on");
    }

    /** Whether a local copy is deleted once its upload to a cloud storage has finished. */
    public final boolean isDeleteAfterUploadEnabled() {
        String value = appPrefs.get("DELETE_AFTER_UPLOAD");
        return value != null && value.equals("on");
    }

    /** True when the device has no storage volumes besides the primary one. */
    public static boolean hasSingleStorage() {
        List<String> volumes = instance.storageVolumes;
        return volumes == null || volumes.size() <= 1;
    }

    public final String getSdcardLastPath() {
        return appPrefs.get("sdcard_last_path");
    }

    public final String getHttpUploadUrlPath() {
        return appPrefs.get("HTTPUPLOADURLPATH");
    }

    /**
     * A stored value wins; with none, tablets default to off and phones to on.
     */
    public final boolean isPopEditToolbar() {
        boolean state = true;
        String value = appPrefs.get("POPEDITTOOLBAR");

        if (value != null) {
            state = value.equals("on");
        } else {
            if (ScreenUtil.isTablet(instance)) {
                state = false;
            } else {
                state = true;
            }
        }
        return state;
    }

    public final boolean isFirstStart() {
        String value = appPrefs.get("FIRST_START");
        return value == null || value.equals("on");
    }

    public final GoogleMarketHelper getGoogleMarketHelper() {
        return googleMarketHelper;
    }

    public final void flushFileRecord() {
        if (null == this.fileRecord) {
            this.fileRecord = new SyncDatabase(this);
        }
        this.fileRecord.pauseAllTasks();
    }

    public final int getPendingIndex() {
        return pendingIndex;
    }

    /**
     * Returns 1 when the package info cannot be read.
     */
    public final int getVersionCode() {
        int version = 1;
        try {
            PackageManager packageManager = this.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(this.getPackageName(), 0);
            version = packInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * Each channel test below needs a Japanese UI and compares the corrected channel from
     * getLanguageCode, which can save a repaired channel as a side effect.
     */
    public final boolean isJapanC14(){
        if(UiLanguage.UILanguage_japan == AppConfig.uiLanguage && (("c1.4t").equals(getLanguageCode()))){
            return true;
        }else{
            return false;
        }
    }
    public final boolean isJapanC213(){
        if(UiLanguage.UILanguage_japan == AppConfig.uiLanguage && (("c2.13t").equals(getLanguageCode()))){
            return true;
        }else{
            return false;
        }
    }

    /**
     * True for a Japanese UI on one of eight listed channels.
     */
    public final boolean isJapanPayVariant() {
        boolean result = false;
        if (UiLanguage.UILanguage_japan == AppConfig.uiLanguage) {
            String lc = getLanguageCode();
            if ("c4.2t".equals(lc) ||
                    "c1.0t".equals(lc) ||
                    "c2.12t".equals(lc) ||
                    "c1.5t".equals(lc) ||
                    "c2.13t".equals(lc) ||
                    "c1.9t".equals(lc) ||
                    "c4.1t".equals(lc) ||
                    "c2.16t".equals(lc)) {
                result = true;
            }
        }
        return result;
    }

    public final boolean isJapanC17(){
        if(UiLanguage.UILanguage_japan == AppConfig.uiLanguage){
            String code = getLanguageCode();
            if (("c1.7t").equals(code) || ("c1.71t").equals(code)) {
                return true;
            } else {
                return false;
            }
        }else{
            return false;
        }
    }

    public final boolean isJapanC171(){
        if(UiLanguage.UILanguage_japan == AppConfig.uiLanguage && (("c1.71t").equals(getLanguageCode()))){
            return true;
        }else{
            return false;
        }
    }

    public final boolean isJapanC216(){
        if(UiLanguage.UILanguage_japan == AppConfig.uiLanguage && (("c2.16t").equals(getLanguageCode()))){
            return true;
        }else{
            return false;
        }
    }

    public final boolean isJapanC42(){
        if(UiLanguage.UILanguage_japan == AppConfig.uiLanguage && (("c4.2t").equals(getLanguageCode()))){
            return true;
        }else{
            return false;
        }
    }

    public final boolean isJapanC10(){
        if(UiLanguage.UILanguage_japan == AppConfig.uiLanguage && (("c1.0t").equals(getLanguageCode()))){
            return true;
        }else{
            return false;
        }
    }

    public final boolean isJapanC41(){
        if(UiLanguage.UILanguage_japan == AppConfig.uiLanguage && (("c4.1t").equals(getLanguageCode()))){
            return true;
        }else{
            return false;
        }
    }

    /**
     * True on c4.1t, c1.7t, c1.71t and c1.0t, and for a Japanese UI on c1.4t, c1.5t, c1.9t or
     * c2.12t; startTrial does nothing when this is true.
     */
    public final boolean isJapanTrialVariant() {
        boolean result = true;
        if (!isJapanC41() && !isJapanC17() && !isJapanC10()) {
            result = false;
            if (UiLanguage.UILanguage_japan == AppConfig.uiLanguage) {
                String lc = getLanguageCode();
                if ("c1.4t".equals(lc) ||
                        "c1.5t".equals(lc) ||
                        "c1.7t".equals(lc) ||
                        "c1.71t".equals(lc) ||
                        "c1.9t".equals(lc) ||
                        "c2.12t".equals(lc)) {
                    result = true;
                }
            }
        }
        return result;
    }

    public final boolean isJapanC212() {
        if (UiLanguage.UILanguage_japan == AppConfig.uiLanguage && (("c2.12t").equals(getLanguageCode()))) {
            return true;
        }
        return false;
    }

    /**
     * "gmarket" only for a Japanese UI on channel c1.1t; every other case is "business".
     */
    public final String getPayChannel() {
        String result = "business";
        String lc = getLanguageCode();
        if (UiLanguage.UILanguage_japan == AppConfig.uiLanguage) {
            if ("c1.1t".equals(lc)) {
                result = "gmarket";
            }
        }
        return result;
    }

    /**
     * Lists extra mounted volumes through StorageManager.getVolumePaths, skipping the external
     * root and /mnt/usb/. Null on API 8 and below or when reflection fails, and an empty list when
     * sdcardPath is null, since every path is skipped then.
     */
    public final List<String> getStorageVolumePaths(){
        List<String> storageVolumPaths = null;

        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO){

            StorageManager sm = (StorageManager) getSystemService(Context.STORAGE_SERVICE);
            Class<StorageManager> c = StorageManager.class;
            Method method = null;
            try {
                // not part of the public API, looked up by reflection
                method = c.getMethod("getVolumePaths", new Class[0]);
                method.setAccessible(true);
            } catch (SecurityException e) {
            } catch (NoSuchMethodException e) {
            }

            String[] volumePaths = null;
            if(null != method){
                try {
                    volumePaths = (String[])method.invoke(sm, new Object[0]);
                } catch (IllegalArgumentException e) {
                } catch (IllegalAccessException e) {
                } catch (InvocationTargetException e) {
                }
            }

            if(null != volumePaths){
                storageVolumPaths = new ArrayList<String>();
                for (String path : volumePaths) {
                    if (!path.endsWith(File.separator)) {
                        path += File.separator;
                    }

                    if(null != sdcardPath){
                        if(!path.startsWith(sdcardPath) && !path.equals("/mnt/usb/")){
                            if(FileUtil.isMountedDir(path)){
                                storageVolumPaths.add(path);
                            }
                        }
                    }
                }
            }
        }
        return storageVolumPaths;
    }

    public final String getRecentUsedFunctions() {
        return appPrefs.get("ET_RECENT_USED_FUNCTION_LIST");
    }

    /**
     * Never on c2.16t or c4.2t; otherwise only a Chinese UI allows popups, and i18n builds also
     * allow a Japanese UI.
     */
    public final boolean isPopupAllowed() {
        boolean ret = true;
        if (this.isJapanC216() || this.isJapanC42()) {
            ret = false;
        } else if (!BuildFlags.isI18nVersion()) {
            ret = AppConfig.uiLanguage == UiLanguage.UILanguage_chinese;
        } else {
            ret = AppConfig.uiLanguage == UiLanguage.UILanguage_chinese ||
                    AppConfig.uiLanguage == UiLanguage.UILanguage_japan;
        }
        return ret;
    }

    /**
     * usbPath is only ever set to "/mnt/usb/", so this returns that string once a USB mount was
     * found and null before.
     */
    public final String getUsbPath() {
        return "/mnt/usb/".equals(usbPath) ? usbPath : null;
    }

    /**
     * Builds the auth URL by putting android_id, or a random "aaa" id when it is missing, into a
     * string resource, and reads the whole response; any IO failure returns null.
     */
    public final String getAuthToken() {
        String aid, url;
        String token = null;
        try {
            String preformed = getString(R.string.au_one_Market_authentication_startonce);
            aid = Settings.System.getString(this.getContentResolver(), "android_id");
            if (null == aid || aid.length() == 0) {
                aid = "aaa".concat(PathUtil.randomString(29));
            }
            url = PathUtil.format(preformed, aid);
            token = PayNetUtil.readAll(NetworkUtil.openUrlStream(url, null));
        } catch (IOException e) {
        }
        return token;
    }

    /**
     * Checks only on Wi-Fi, when the build allows network use or auto-update is on, and at most
     * once per calendar day, measured from the time checkOnlineVersion recorded.
     */
    public final boolean shouldCheckUpdate() {
        boolean shouldCheck = false;
        if (NetworkUtil.isWifiConnected(this)) {
            if (!BuildFlags.isNoNetVersion() || this.isAutoUpdateEnabled()) {
                if (!DateUtils.isSameDay(new Date(this.appState.getPostLiveTime()), new Date())) {
                    shouldCheck = true;
                }
            }
        }
        return shouldCheck;
    }

    public final void checkUpdateAsync() {
        if (shouldCheckUpdate()) {
            new UpdateCheckTask().execute2();
        }
    }

    /**
     * Sets up the process. The singleton is stored and preferences and settings are loaded. A
     * device id is fixed on first run, then AppConfig and the paths are built. Class loaders or
     * type lists are set for the current process, the remaining type lists and history helpers are
     * loaded, and the media receiver is registered.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Set before anything else, since later steps such as AppInitializer and initPaths can
        // reach the app through getInstance.
        instance = this;
        AppInitializer.init(instance);

        appPrefs = new PersistentMap(this);
        trialPrefs = new TryPersistence(this);
        recentList = new GalleryHistory(this);
        licenseManager = new OfficeKeyChecker(this);
        sdcardState = Environment.getExternalStorageState();
        storageListeners = new ArrayList<StorageListener>();

        globalPrefs = new SearchSortSettings();
        appState = new GeneralSettings();

        SharedPreferences persist = this.getSharedPreferences("application_persist",
                Context.MODE_PRIVATE);
        globalPrefs.load(persist);
        SharedPreferences appS = this.getSharedPreferences("application_appstate",
                Context.MODE_PRIVATE);
        appState.load(appS);

        String data = getUserName();

        AppInitializer.init(instance);
        Object serverAddress = AppConfig.payServerUrl;

        // The device id is computed once and stored, so it stays stable across launches even when
        // a random fallback was used.
        String check_deviceid = appPrefs.get("CHECK_DEVICEID");
        if (check_deviceid == null) {
            String deviceId = Secure.getString(this.getContentResolver(), Secure.ANDROID_ID);
            if (deviceId == null || deviceId.length() == 0) {
                deviceId = "aaa".concat(PathUtil.randomString(29));
            } else {
                // This one fixed id value gets a random "bbb" id instead of its hash, as a missing
                // id gets a random "aaa" one; every other id is stored as its MD5 hex.
                if (deviceId.equals("9774d56d682e549c")) {
                    deviceId = "bbb".concat(PathUtil.randomString(29));
                } else {
                    deviceId = Md5Util.md5Hex(deviceId);
                }
            }
            check_deviceid = deviceId;
            appPrefs.set("CHECK_DEVICEID", check_deviceid);
            appPrefs.save();
        }

        // AppConfig needs the device id, and the paths below need AppConfig's storage prefixes, so
        // this order must be kept.
        appConfig = new AppConfig(this, check_deviceid);
        Environment2.setTempDir(AppConfig.uiLanguageCode);
        Environment2.setCacheDir("default");
        if (data != null && data.length() > 0) {
            Environment2.setUserName(data);
        }

        initPaths();

        payManager = new PayStatusManager(this);

        density = getResources().getDisplayMetrics().density;
        IconCache.getInstance().setContext(this);

        DexLoader.getInstance(getApplicationContext());

        // Finds this process by pid among the running processes and prepares it by name. The main
        // process loads the spreadsheet, presentation and office type lists, and each viewer
        // subprocess gets its own class loader. The first pid match ends the loop.
        ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> procs = am.getRunningAppProcesses();
        if (null != procs) {
            int pid = android.os.Process.myPid();
            final String ppt = "presentation", et = "spreadsheet", pdf = "pdfreader";
            String app, pres, ss, pd;
            app = this.getPackageName();
            ss = app + ":" + et;
            pres = app + ":" + ppt;
            pd = app + ":" + pdf;

            for (int i = 0, pl = procs.size(); i < pl; i++) {
                if (pid == procs.get(i).pid) {
                    if (app.equals(procs.get(i).processName)) {
                        loadSupportedTypes(spreadsheetFileTypes, "SpeadsheetSupportedFileTypes.xml");
                        loadSupportedTypes(presentationFileTypes,
                                "PresentationSupportedFileTypes.xml");
                        loadSupportedTypes(officeDocFileTypes, "OfficeDocFileTypes.xml");
                        break;
                    }
                    if (ss.equals(procs.get(i).processName)) {
                        ActivityController.injectClassLoader(this, DexLoader.getInstance().getLoader());
                        break;
                    }
                    if (pres.equals(procs.get(i).processName)) {
                        ActivityController.injectClassLoader(this, DexLoader.getInstance()
                                .getContextLoader());
                        break;
                    }
                    if (pd.equals(procs.get(i).processName)) {
                        ActivityController.injectClassLoader(this, DexLoader.getInstance()
                                .getAppLoader());
                    }
                    break;
                }
            }
        }
        // These three lists are loaded in every process, unlike the lists loaded for the main
        // process above.
        loadSupportedTypes(pdfFileTypes, "PDFSupportedFileTypes.xml");
        loadSupportedTypes(writerFileTypes, "WriterSupportedFileTypes.xml");
        loadSupportedTypes(plainTextFileTypes, "PlainTxtFileTypes.xml");

        historyManager = new DocumentHistory(this);
        documentManager = new DocumentIconProvider();
        documentManager.init(this);

        pendingIndex = 0;

        registerStorageReceiver();
    }

    /**
     * Saves settings and drops references; after this, getters that read appState, payManager or
     * the cleared paths would fail.
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        this.flushPrefs();

        instance.appConfig = null;

        instance.payManager = null;

        globalPrefs = null;
        appState = null;
        clearPath();
        IconCache.getInstance().terminate();

        instance.otherFileTypes.clear();
        instance.otherFileTypes = null;
        instance.writerFileTypes.clear();
        instance.writerFileTypes = null;
    }

    /**
     * Also passes the name to Environment2 at once, as onCreate does with the stored name at
     * startup.
     */
    public final void setUserName(String userName) {
        appPrefs.set("USERNAME", userName);
        appPrefs.save();
        Environment2.setUserName(userName);

    }

    /**
     * Returns a fixed value only on channel c2.16t and null everywhere else.
     */
    public final String getSerialNumber(){
        if(isJapanC216()){
            return "SERIAL_NUMBER_PLACEHOLDER";
        }else{
            return null;
        }
    }

}
