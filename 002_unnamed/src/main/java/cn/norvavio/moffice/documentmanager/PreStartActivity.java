/*
 * Entry activity that decides what opens at launch. With no new-document name and no opened file,
 * it either shows a start page for 1.5 seconds or goes straight to the document manager. Otherwise
 * it builds an intent for a template or for the opened file, copies the open mode, trace and
 * progress flags onto it and starts it for a result. The flags read from the launching intent are
 * kept in fields, and onActivityResult uses them again to clear working folders, possibly delete a
 * handed-in copy, send the close broadcast and finish.
 */
package cn.norvavio.moffice.documentmanager;

import android.app.ActionBar;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import unnamed.AppConfig;
import unnamed.BitmapUtils3;
import unnamed.BuildFlags;
import unnamed.FileUtil;
import unnamed.PathUtil;
import unnamed.ScreenUtil;

public class PreStartActivity extends cn.norvavio.moffice.common.beans.ActivityController {
    /**
     * Finds the start image for the UI language, falling back to the "default" folder, with the %s
     * in the pattern taking each code in turn. A copy under the app's assets path is preferred.
     * When none exists, the bundled asset is copied there and then decoded, so later launches read
     * the copy. Returns null when neither language has the image.
     */
    private BitmapDrawable getStartViewDrawable(StartViewType startViewType) {
        String imagePatch = null;
        boolean useLargeImage = false;
        // The hd logo and tip images are chosen for one fixed language code or on tablets; the
        // background has a single size.
        if ("cn00294".equals(OfficeApp.getInstance().getLanguageCode()) || ScreenUtil.isTablet(this)) {
            useLargeImage = true;
        }
        if (startViewType == StartViewType.startView_content) {
            imagePatch = useLargeImage ? "start/%s/start_logo_hd.png" : "start/%s/start_logo.png";
        } else if (startViewType == StartViewType.startView_tip) {
            imagePatch = useLargeImage ? "start/%s/start_tip_hd.png" : "start/%s/start_tip.png";
        } else if (startViewType == StartViewType.startView_bg) {
            imagePatch = "start/%s/start_bg.png";
        }
        if (imagePatch == null) {
            return null;
        }
        String imagePath = PathUtil.format(imagePatch, AppConfig.uiLanguageCode);
        String imageFile = OfficeApp.getInstance().assetsPath + imagePath;
        // First the local copy for the UI language, then the local default copy.
        if (!FileUtil.exists(imageFile)) {
            imagePath = PathUtil.format(imagePatch, "default");
            imageFile = OfficeApp.getInstance().assetsPath + imagePath;
        }
        if (FileUtil.exists(imageFile)) {
            return new BitmapDrawable(BitmapUtils3.decodeFile(imageFile));
        }
        // No local copy exists: open the bundled asset instead, again trying the UI language
        // before default.
        imagePath = PathUtil.format(imagePatch, AppConfig.uiLanguageCode);
        InputStream is = OfficeApp.getInstance().openAssetStream(imagePath);
        if (is == null) {
            imagePath = PathUtil.format(imagePatch, "default");
            is = OfficeApp.getInstance().openAssetStream(imagePath);
        }
        if (is == null) {
            return null;
        }
        // Copy the asset to the local assets path before decoding it
        imageFile = OfficeApp.getInstance().assetsPath + imagePath;
        // Parent folders are created so the copy has somewhere to go. The asset is then opened a
        // second time because the first stream was handed to copyStream.
        FileUtil.makeDirs(PathUtil.getParentPath(imageFile));
        FileUtil.copyStream(is, imageFile);
        is = OfficeApp.getInstance().openAssetStream(imagePath);
        // The drawable is built from the fresh stream; a failure to close that stream is ignored
        // and the drawable is still returned.
        BitmapDrawable result = new BitmapDrawable(is);
        try {
            is.close();
            return result;
        } catch (IOException e) {
            return result;
        }
    }

    /**
     * The action bar API exists only from Honeycomb on, and getActionBar can return null when the
     * theme has no action bar.
     */
    private void setDisplayShowCustomEnabled(boolean show) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setDisplayShowCustomEnabled(show);
            }
        }
    }

    /**
     * Uses the current enterAnim, which onCreate sets to fade_in after a start page. It then sends
     * the close broadcast if one was requested and finishes, so this activity does not remain
     * behind the document manager.
     */
    private void startDocumentManager() {
        Intent i = new Intent();
        i.setClass(this, DocumentManager.class);
        startActivity(i);
        overridePendingTransition(enterAnim, exitAnim);
        setDisplayShowCustomEnabled(false);
        sendFileCloseBroadcast();
        finish();
    }

    /**
     * Sent only when the launcher asked for it with SendCloseBroad. It carries the caller's
     * package, the closed file's path (null when unknown) and the last view progress.
     */
    private void sendFileCloseBroadcast() {
        if (this.sendCloseBroadcast) {
            Intent intent = new Intent("cn.norvavio.moffice.file.close");
            Bundle data = new Bundle();
            data.putString("ThirdPackage", this.thirdPackage);
            data.putString("CloseFile", this.closeFileUri != null ? this.closeFileUri.getPath() : null);
            data.putInt("ViewProgress", this.viewProgress);
            intent.putExtras(data);
            sendBroadcast(intent);
        }
    }

    /**
     * Runs when the editor started in onCreate returns. The result's ViewProgress, or 0 when it is
     * absent, replaces the stored progress before the broadcast. With ClearBuffer the auto-save,
     * backup and temp folders are emptied. With ClearFile the closed file is deleted, but only
     * when it is a handed-in copy.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.viewProgress = 0;
        if (data != null) {
            Bundle resultData = data.getExtras();
            if (resultData != null) {
                this.viewProgress = resultData.getInt("ViewProgress");
            }
        }
        if (this.clearBuffer) {
            FileUtil.clearDirectory(OfficeApp.getInstance().autoSavePath);
            FileUtil.clearDirectory(OfficeApp.getInstance().backupPath);
            FileUtil.clearDirectory(OfficeApp.getInstance().tempPath);
        }
        if (this.clearFile && this.closeFileUri != null) {
            String closePath = this.closeFileUri.getPath();
            if (closePath != null && isHandedInCopy(closePath)) {
                FileUtil.deleteFile(closePath);
            }
        }
        sendFileCloseBroadcast();
        finish();
    }

    /** Whether the path lies in the folders that the app copies files handed in by other apps to. */
    private boolean isHandedInCopy(String path) {
        try {
            // Both paths are resolved to canonical form, so links and .. segments are compared by
            // where they really point. Only direct children of filePath or filePath/net count, not
            // deeper files, and any I/O error answers false, so nothing is deleted.
            String fileDir = new File(OfficeApp.getInstance().filePath).getCanonicalPath();
            String parent = new File(path).getCanonicalFile().getParent();
            return fileDir.equals(parent) || new File(fileDir, "net").getPath().equals(parent);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Animations for the next transition; enterAnim is switched to fade_in when a start page was
     * shown.
     */
    private int enterAnim = R.anim.activity_enter;
    private int exitAnim = R.anim.hold;
    private String openMode;
    private boolean readOnly = false;
    /**
     * The file whose closing is reported and which ClearFile may delete.
     */
    private Uri closeFileUri;
    private boolean sendCloseBroadcast = false;
    private String thirdPackage;
    private boolean clearBuffer;
    private boolean clearTrace;
    private boolean clearFile;
    /**
     * Reading position passed to the editor and returned in the close broadcast; it is updated
     * from the editor's result.
     */
    private int viewProgress;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OfficeApp.getInstance();
        OfficeApp.enableStrictMode();

        String openedFile = null;
        String newFile = null;
        Intent intent1 = getIntent();
        Bundle extras = intent1.getExtras();
        if (extras != null) {
            newFile = extras.getString("NEWDOCUMENT");
        }

        openedFile = OfficeApp.getInstance().getOpenedFilePath(this);
        openMode = "Normal";
        sendCloseBroadcast = false;
        thirdPackage = null;
        readOnly = false;
        clearBuffer = true;
        clearTrace = false;
        clearFile = false;
        viewProgress = 0;

        // The intent's data URI takes priority over the opened path for the close report.
        closeFileUri = getIntent().getData();
        if (closeFileUri == null && openedFile != null) {
            closeFileUri = Uri.fromFile(new File(openedFile));
        }
        Bundle data = getIntent().getExtras();
        if (data != null) {
            // Missing keys read as null, false or 0, so a launcher that sends any extras must set
            // every flag it needs; OpenMode is then passed on as null.
            openMode = data.getString("OpenMode");
            if (openMode != null && openMode.equalsIgnoreCase("ReadOnly")) {
                readOnly = true;
            }
            sendCloseBroadcast = data.getBoolean("SendCloseBroad");
            thirdPackage = data.getString("ThirdPackage");
            // clearBuffer starts true but becomes false whenever the intent has extras without
            // ClearBuffer, because getBoolean defaults to false.
            clearBuffer = data.getBoolean("ClearBuffer");
            clearTrace = data.getBoolean("ClearTrace");
            clearFile = data.getBoolean("ClearFile");
            viewProgress = data.getInt("ViewProgress");
        }
        // The global flags are set before any editor starts; ClearTrace turns the history feature
        // off.
        BuildFlags.setHistoryFeature(!clearTrace);
        BuildFlags.setReadOnly(readOnly);
        // Plain launch: there is neither a new document nor a file to open.
        if (newFile == null && openedFile == null) {
            if (OfficeApp.getInstance().isStartPageEnabled()) {
                BitmapDrawable contentBmp = getStartViewDrawable(StartViewType.startView_content);
                // Without a logo image the start page is skipped, and the app records that none
                // can be shown.
                if (contentBmp != null) {
                    setContentView(R.layout.documents_start_page);
                    View bgView = findViewById(R.id.start_image_bg);
                    BitmapDrawable tipBmp = null;
                    ImageView centerView = (ImageView) findViewById(R.id.start_image_content_center);
                    ImageView contentView = (ImageView) findViewById(R.id.start_image_content);
                    ImageView tipView = (ImageView) findViewById(R.id.start_image_tip);
                    tipBmp = getStartViewDrawable(StartViewType.startView_tip);
                    // With a tip image, logo and tip are shown in their own views and the centered
                    // view is hidden; otherwise the logo is centered alone.
                    if (tipBmp != null) {
                        findViewById(R.id.start_image_content_tip).setVisibility(View.VISIBLE);
                        contentView.setBackgroundDrawable(contentBmp);
                        tipView.setBackgroundDrawable(tipBmp);
                        centerView.setVisibility(View.GONE);
                    } else {
                        centerView.setBackgroundDrawable(contentBmp);
                    }
                    contentBmp = getStartViewDrawable(StartViewType.startView_bg);
                    if (contentBmp != null) {
                        bgView.setBackgroundDrawable(contentBmp);
                    }
                    enterAnim = R.anim.fade_in;
                    Handler h = new Handler();
                    // The document manager opens 1500 ms later, after the start page has been on
                    // screen.
                    h.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            startDocumentManager();
                        }
                    }, 1500);
                } else {
                    OfficeApp.getInstance().setCanHasStartPage(false);
                    startDocumentManager();
                }
            } else {
                startDocumentManager();
            }
        } else {
            Intent intent = null;
            // A new-document name takes priority over an opened file.
            if (newFile != null) {
                intent = OfficeApp.getInstance().getTemplateIntent(this, newFile);
            } else {
                Uri uri = getIntent().getData();
                intent = OfficeApp.getInstance().buildOpenIntent(this, openedFile, uri);
            }
            if (intent != null) {
                OfficeApp.getInstance().checkUpdateAsync();

                // getComponent must be non-null, so the built intent has to name an explicit
                // class.
                final String name = intent.getComponent().getClassName();

                // When isHoneycomb reports true, the PDF, spreadsheet and presentation launchers
                // are refused. An error dialog is shown instead, and dismissing it finishes this
                // activity.
                if ((StartPDFActivity.class.getName().equals(name)
                        || StartSpreadsheetActivity.class.getName().equals(name)
                        || StartPresentationActivity.class.getName().equals(name))
                        && OfficeApp.isHoneycomb()) {
                    String msg = getString(R.string.public_multidex_error, getString(R.string.public_app_name));
                    CustomDialog alert = new CustomDialog(this, CustomDialog.IconType.error);
                    alert.setTitleResLeft(R.string.public_error)
                            .setMessage2(msg)
                            .setNeutralButton(R.string.public_close, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                    alert.setCancelable(true);
                    alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            finish();
                        }
                    });
                    alert.show();
                } else {
                    // The flags are added to any extras that the target intent already carries.
                    Bundle openExtras = intent.getExtras();
                    if (openExtras == null) {
                        openExtras = new Bundle();
                    }
                    openExtras.putString("OpenMode", openMode);
                    openExtras.putBoolean("ClearTrace", clearTrace);
                    openExtras.putInt("ViewProgress", viewProgress);
                    intent.putExtras(openExtras);
                    // Request code 1 is never checked; onActivityResult handles every result the
                    // same way.
                    startActivityForResult(intent, 1);
                    overridePendingTransition(enterAnim, exitAnim);
                    setDisplayShowCustomEnabled(false);
                }
            } else {
                // Unsupported file: a short toast is shown, then the activity finishes 1.5 seconds
                // later.
                Toast.makeText(this, getText(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT).show();
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1500);
            }
        }
    }

    /**
     * Selects which start image getStartViewDrawable loads: logo, tip or background.
     */
    public enum StartViewType {
        startView_content,
        startView_tip,
        startView_bg;
    }
}
