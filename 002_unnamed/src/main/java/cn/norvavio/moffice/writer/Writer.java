package cn.norvavio.moffice.writer;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.ArrowPopupWindow;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.SaveDialog;
import cn.norvavio.moffice.common.beans.SimulatedProgress;
import cn.norvavio.moffice.documentmanager.history.GalleryTopView;
import cn.norvavio.moffice.documentmanager.history.HistoryAnimator;
import cn.norvavio.moffice.writer.shell.command.EditToolbarCommands;
import cn.norvavio.moffice.writer.shell.command.ShellCommands;
import cn.norvavio.moffice.writer.shell.command.ViewCommands;
import cn.norvavio.moffice.writer.shell.command.WriterCommands;
import cn.norvavio.moffice.writer.shell.font.FontToolbar;
import cn.norvavio.moffice.writer.shell.search.FindReplacePanel;
import cn.norvavio.moffice.writer.shell.table.DialogTableAttributePanel;
import cn.norvavio.moffice.writer.shell.table.InlineTableAttributePanel;
import cn.norvavio.moffice.writer.view.BalloonView;
import cn.norvavio.moffice.writer.view.BorderRulerView;
import cn.norvavio.moffice.writer.view.DividerView;
import cn.norvavio.moffice.writer.view.SpellCheckView;
import cn.norvavio.moffice.writer.view.TextEditor;
import cn.norvavio.moffice.writer.view.TitleBar;
import cn.norvavio.moffice.writer.view.UserInfoBar;
import cn.norvavio.moffice.writer.view.WriterFrame;
import cn.norvavio.moffice.writer.view.baseframe.TextSurfaceViewHost;

import java.io.File;

import unnamed.AutoSaveRecovery;
import unnamed.BuildFlags;
import unnamed.CloudDocument;
import unnamed.Command;
import unnamed.DocumentException;
import unnamed.EnmlNoteImporter;
import unnamed.FileFormat;
import unnamed.HandlerRouter;
import unnamed.ItemStateHandler;
import unnamed.PageSize;
import unnamed.PasswordDialogs;
import unnamed.ScreenUtil;
import unnamed.SelectionController;
import unnamed.ViewClickCommand;
import unnamed.WriterDocument;
import unnamed.WriterSharePanel;
import unnamed.ZoomPanel;

/**
 * The writer activity. It opens the document named by the launch extras in its TextEditor,
 * routes the toolbar buttons and the editor's menu ids to the command handlers, and owns the
 * panels, the edit toolbar, auto-save and the save, save-as and exit flows.
 */
public class Writer extends ActivityController {
    public static final String TAG = "Writer";

    /** Extensions offered by save-as; the first is the default for a new document. */
    private static final String[] SAVE_FORMATS = { "doc", "docx", "txt" };

    /** Delay between two auto-save checks, in ms. */
    private static final long AUTO_SAVE_INTERVAL = 60000L;

    /** Longest open password that the binary and OOXML writers accept. */
    private static final int MAX_PASSWORD_LENGTH = 15;

    /** Answer to an encrypt request: the new password, "" to remove it, null when cancelled. */
    public interface PasswordCallback {
        void onPasswordEntered(String password);
    }

    /**
     * Takes the document's modification events (which may come from the layout thread) and the
     * selection changes, and handles them on the UI thread. State 0 is the first modification of
     * the document, state 1 any later change.
     */
    final class StateHandler implements WriterDocument.ModeListener {
        final Callback selectionCallback = new Callback(this);

        @Override
        public final void onFirstModification() {
            uiHandler.post(new StateChangeRunnable(this, 0));
        }

        /**
         * An edit of the document ended: the writer counts the document as changed (the
         * document's own flag only tells of an edit under way), so Save is enabled, Back offers to
         * save it and the next auto-save round writes a copy.
         */
        @Override
        public final void onModification() {
            modified = true;
            autoSaved = false;
            uiHandler.post(new StateChangeRunnable(this, 1));
        }

        final void onStateChanged(int state) {
            if (destroyed) {
                return;
            }
            if (state == 0) {
                autoSaved = false;
                scheduleAutoSave();
            }
            shellController.scheduleToolbarRefresh(false);
        }

        /**
         * Selection listener of the editor: every selection change reports state 1.
         */
        final class Callback implements SelectionController.ChangeListener {
            final StateHandler handler;

            Callback(StateHandler handler) {
                this.handler = handler;
            }

            @Override
            public final void onSelectionChanged() {
                uiHandler.post(new CallbackStateRunnable(this));
            }
        }
    }

    /** Whether the document is opened from its auto-save copy. */
    static final class RecoveryState {
        private boolean recovered;

        final void setRecovered(boolean recovered) {
            this.recovered = recovered;
        }

        final boolean isRecovered() {
            return this.recovered;
        }
    }

    // Views of the writer layout.
    WriterFrame frame;
    View contentView;
    TextEditor editView;
    View toolbar;
    GalleryTopView galleryTopView;
    HistoryAnimator galleryOpenAnimator;
    HistoryAnimator galleryCloseAnimator;
    private UserInfoBar userInfoBar;

    Dialog promptDialog;
    boolean destroyed;
    boolean userConfirmed;
    final RecoveryState recoveryState = new RecoveryState();
    /** Default target of the print dialog's save step. */
    public SaveDialog.PathProvider printSource;

    private WriterShellController shellController;
    private HandlerRouter handlerRouter;
    private AutoSaveHandler autoSaveHandler;
    private StateHandler stateHandler;
    /** Progress of the document's load; the editor takes no keys until it is finished. */
    private final SimulatedProgress loadProgress = new SimulatedProgress(3000);
    private final Object[] panels = new Object[5];
    private ArrowPopupWindow popup;
    private SaveDialog saveDialog;
    private View.OnClickListener backListener;
    private final Handler uiHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            return handleMessage2(msg);
        }
    });

    // Launch state.
    private String filePath;
    private String openPath;
    /** The auto-save copy that the document manager's resume hands in, or null. */
    private String autoSavedPath;
    private String password;
    private boolean newDocument;
    private String templateType;
    /** The widget card's index that opened the document; the widget reloads its page on pause. */
    private int widgetIndex;
    private boolean readOnly;

    private boolean loadStarted;
    private boolean loaded;
    private boolean autoSaved;
    /** The document changed since it was opened or saved. */
    private boolean modified;
    /** The document was saved since it was opened. */
    private boolean saved;
    private boolean closing;
    private boolean galleryAnimating;
    private boolean toolbarShown;
    private boolean toolbarPending;
    private boolean handwriting;
    private boolean jumpPrompted;
    private Animation toolbarHideAnimation;
    private Animation groupHideAnimation;

    // ---------------------------------------------------------------- lifecycle

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launcher activity waits for this to finish itself.
        sendBroadcast(new Intent("WRITER_START_ACTION"));

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            this.filePath = extras.getString("FILEPATH");
            this.newDocument = extras.getBoolean("NEWDOCUMENT");
            this.templateType = extras.getString("TEMPLATETYPE");
            this.widgetIndex = extras.getInt("widgetIndex", 0);
            String openMode = extras.getString("OpenMode");
            this.readOnly = openMode != null && openMode.equalsIgnoreCase("ReadOnly");
            // The document manager's resume: the document opens from its auto-save copy.
            this.recoveryState.setRecovered(extras.getBoolean("FLAG_SAVED_BEFORE"));
            this.autoSavedPath = extras.getString("AUTOSAVED_FILEPATH");
        }
        this.readOnly |= BuildFlags.isReadOnly();
        if (this.filePath == null) {
            Toast.makeText(this, R.string.public_fileNotExist, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        this.openPath = this.filePath;

        setContentView(R.layout.writer);
        this.frame = (WriterFrame) findViewById(R.id.writer_layout);
        this.contentView = findViewById(R.id.writer_editview_group);
        this.editView = (TextEditor) findViewById(R.id.text_editor);
        this.toolbar = findViewById(R.id.writer_edittoolbar);
        this.galleryTopView = (GalleryTopView) findViewById(R.id.writer_gallery_top);
        this.userInfoBar = new UserInfoBar(findViewById(R.id.writer_userinfo));
        // The views around the editor and the editor know each other.
        BorderRulerView ruler = (BorderRulerView) findViewById(R.id.borderRulerView);
        BalloonView balloons = (BalloonView) findViewById(R.id.writer_balloonview);
        SpellCheckView spellCheck = (SpellCheckView) findViewById(R.id.writer_spellcheckview);
        TitleBar titleBar = (TitleBar) findViewById(R.id.writer_titlebar);
        DividerView divider = (DividerView) findViewById(R.id.divider);
        balloons.setEditor(this.editView);
        spellCheck.setEditor(this.editView);
        titleBar.setTextEditor(this.editView);
        divider.setTextEditor(this.editView);
        this.editView.setBorderRulerView(ruler);
        this.editView.setBalloonView(balloons);
        this.editView.setSpellCheckView(spellCheck);
        this.editView.setTitleBar(titleBar);
        this.editView.setDividerView(divider);
        this.editView.setHandlerOfWriter(this.uiHandler);
        this.editView.setProgressData(this.loadProgress);

        this.shellController = new WriterShellController(this);
        this.handlerRouter = new HandlerRouter(this);
        this.autoSaveHandler = new AutoSaveHandler(this);
        this.stateHandler = new StateHandler();
        this.printSource = new SaveDialog.PathProvider() {
            @Override
            public String getDefaultPath() {
                return getDocumentPath();
            }

            @Override
            public boolean isUsingCustomPath() {
                return newDocument;
            }

            @Override
            public String getCustomPathSuffix() {
                return new File(getDocumentPath()).getName();
            }
        };
        registerCommands();
        bindToolbar();
        this.toolbarShown = OfficeApp.getInstance().isPopEditToolbar();
        if (!this.toolbarShown) {
            new HideToolbarRunnable(this).run();
        }
        if (this.newDocument) {
            this.autoSaveHandler.createNewDocument(true, this.templateType);
        } else {
            this.autoSaveHandler.setFilePath(this.filePath);
        }
        if (getIntent().getBooleanExtra("FLAG_ANIM", false) && this.galleryTopView != null) {
            openGallery();
        }

        // A document left with unsaved changes offers its auto-save copy first, unless the
        // document manager has asked already.
        if (this.newDocument || this.recoveryState.isRecovered()
                || !AutoSaveRecovery.showResumeDialog(this, this.filePath, new WriterResumeCallback(this))) {
            continueOpen();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isModified() && !this.closing) {
            OfficeApp.getInstance().setExitMode(true);
            OfficeApp.getInstance().setExitModeFilePath(getDocumentPath());
        }
        OfficeApp.getInstance().sendWidgetReload(this, this.widgetIndex);
    }

    @Override
    protected void onResume() {
        super.onResume();
        OfficeApp.getInstance().setExitMode(false);
    }

    /**
     * Results of the activities the commands start: 1 is the page setup (PageSetting returns
     * result code 1 with a PageSize under "pagesetup"), 5 the camera (the picture lies at
     * PictureInsertHelper.getLastCapturePath()) and 6 the gallery (the picture's content URI).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (this.editView == null) {
            return;
        }
        switch (requestCode) {
        case 1:
            if (resultCode == 1 && data != null && data.getExtras() != null) {
                PageSize pageSize = (PageSize) data.getExtras().getSerializable("pagesetup");
                int pos = this.editView.getSelection().getRangeCopy().getStart();
                try {
                    getDocument().setPageSetup(pos, pageSize);
                } catch (Exception e) {
                    Toast.makeText(this, R.string.public_error, Toast.LENGTH_SHORT).show();
                }
            }
            break;
        case 5:
            if (resultCode == RESULT_OK) {
                String path = WriterCommands.PictureInsertHelper.getLastCapturePath();
                if (path != null && new File(path).exists()) {
                    this.editView.insertPicture(path);
                }
            }
            break;
        case 6:
            if (resultCode == RESULT_OK && data != null && data.getData() != null) {
                String path = pathOfImage(data.getData());
                if (path != null) {
                    this.editView.insertPicture(path);
                }
            }
            break;
        default:
            break;
        }
    }

    /** The file behind a picked image: a file URI's path, or the media store's DATA column. */
    private String pathOfImage(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = null;
        try {
            cursor = getContentResolver().query(uri,
                    new String[] { MediaStore.Images.Media.DATA }, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        this.destroyed = true;
        this.loadProgress.completeImmediately(null);
        dismissPopup();
        if (this.autoSaveHandler != null) {
            this.autoSaveHandler.onFinish();
        }
        if (this.shellController != null) {
            this.shellController.disposeToolbarManager();
            this.shellController.dispose();
        }
        new ReleaseRunnable(this).run();
        clearOrientationListeners();
        super.onDestroy();
    }

    /**
     * Every way out of the writer ends here (the close button finishes it directly). A file saved
     * here goes back to its cloud account (or, when it came from a mail, is offered to be sent
     * back), as the other editors do when they close.
     */
    @Override
    public void finish() {
        // The recent tab's picture of the file, as the other editors leave theirs: its first page,
        // in the PDF reader's thumbnail size, or the lock of a file opened with a password; not
        // while the page shows edits that the file lacks.
        if (this.loaded && !this.newDocument && !isModified()) {
            OfficeApp.getInstance().saveThumbnail(getDocumentPath(), this.password != null
                    ? OfficeApp.getAppServices().getEncryptBitmap() : this.editView.captureBitmap(600, 853));
        }
        if (this.saved) {
            OfficeApp.getInstance().confirmOpenAndRun(this, getDocumentPath(), new Runnable() {
                @Override
                public void run() {
                    Writer.super.finish();
                }
            });
            return;
        }
        super.finish();
    }

    @Override
    public void onBackPressed() {
        if (this.backListener != null) {
            this.backListener.onClick(null);
            return;
        }
        if (this.popup != null && this.popup.isShowing()) {
            dismissPopup();
            return;
        }
        if (this.shellController.getModeManager().getMode() != 0) {
            this.shellController.enableFeature(this.shellController.getModeManager().getMode());
            return;
        }
        continueExit(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware menu toggles the edit toolbar, as the exit command does.
        if (keyCode == KeyEvent.KEYCODE_MENU && isEditable()) {
            this.shellController.restoreState();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    // ---------------------------------------------------------------- opening

    /**
     * Opens the document once the recovery question is answered (or when there was none).
     */
    final void continueOpen() {
        if (this.recoveryState.isRecovered()) {
            this.openPath = this.autoSavedPath != null ? this.autoSavedPath
                    : this.autoSaveHandler.getTempPath();
        }
        // Before the first layout pass, so that the editor's host lays out its insets.
        this.uiHandler.post(new LoadDocumentRunnable(this));
    }

    void cancelOpen() {
        this.closing = true;
        finish();
    }

    /**
     * Starts loading the document into the editor. Loading runs on the editor's layout thread,
     * which reports back through handleMessage2. A second call while a load is running does
     * nothing.
     */
    final void loadDocument() {
        if (this.destroyed || (this.loadStarted && !this.loaded && this.editView.isRendering())) {
            return;
        }
        this.loadStarted = true;
        this.loaded = false;
        // A recovered copy holds changes that its file lacks.
        this.modified = this.recoveryState.isRecovered();
        this.editView.setIsLoading(true);
        this.loadProgress.startSimulation();
        boolean isTemplate = this.newDocument && !this.recoveryState.isRecovered();
        this.editView.openDocument(this.filePath, this.password, this.openPath, isTemplate,
                this.templateType, this.stateHandler, this.recoveryState.isRecovered());
        // The ruler takes the editor's zoom, which exists once a document is open.
        this.editView.getBorderRuler().setTextEditor(this.editView);
        ((TextSurfaceViewHost) findViewById(R.id.text_editor_holder)).setSurfaceView(this.editView);
        WriterDocument document = this.editView.getDocument();
        document.setReadOnly(this.readOnly);
        this.editView.addSelectionListener(this.stateHandler.selectionCallback);
        this.editView.getTitleBar().setTitle(new File(getDocumentPath()).getName());
        this.editView.getTitleBar().setFilePath(getDocumentPath());
        this.editView.setLayoutMode(this.editView.getLayoutMode());
        new ShowViewFocusRunnable(this).run();
    }

    /**
     * Messages of the editor's layout thread: 0 layout changed, 2 load finished, 3 load progress,
     * 4 load failed, 5 wrong password, 6 password needed, 23 layout failure, 25 the item asked for
     * by requestRenderAt is laid out; 1 comes from the Evernote panel: the note picked there is
     * imported at the selection.
     */
    @Override
    public boolean handleMessage2(Message msg) {
        if (this.destroyed) {
            return true;
        }
        switch (msg.what) {
            case 0:
                this.shellController.scheduleToolbarRefresh(false);
                break;
            case 1:
                new EnmlNoteImporter((CloudDocument) msg.obj, this.editView.getSelection()).parseContent();
                break;
            case 2:
                onLoadFinished();
                break;
            case 3:
                offerJump();
                break;
            case 4:
            case 23:
                this.editView.setIsLoading(false);
                this.loadProgress.completeImmediately(null);
                this.promptDialog = new CustomDialog(this, CustomDialog.IconType.error)
                        .setTitleResLeft(R.string.public_error)
                        .setMessageRes(R.string.public_loadDocumentError)
                        .setPositiveButton(R.string.public_ok, null)
                        .setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                cancelOpen();
                            }
                        });
                ((CustomDialog) this.promptDialog).getPositiveButton().setOnClickListener(new ShowLoadingClickListener(this));
                this.loadStarted = false;
                new ApplyDocumentRunnable(this).run();
                break;
            case 5:
            case 6:
                this.editView.setIsLoading(false);
                this.loadProgress.completeImmediately(null);
                this.loadStarted = false;
                requestOpenPassword(msg.what == 5);
                break;
            case 25:
                if (msg.arg1 >= 0) {
                    this.editView.scrollToCp(this.editView.getDocument().getMainStory(), msg.arg1, false);
                }
                this.editView.setIsLoading(false);
                break;
            default:
                break;
        }
        return true;
    }

    private void onLoadFinished() {
        this.loaded = true;
        this.editView.setIsLoading(false);
        this.loadProgress.completeImmediately(null);
        // The loaded page takes its zoom and size in the editor; while the editor's surface shows
        // it, the layout thread keeps them as the layout goes on.
        updateLayout();
        WriterDocument document = getDocument();
        if (this.recoveryState.isRecovered()) {
            // The recovered copy, once read, is saved back to the document's own path.
            document.setPathNoSave(this.filePath);
        }
        // The text scale is that of web layout, where the text flows in the window's width; in
        // page layout the page keeps the zoom that fits it to the window.
        if (document != null && FileFormat.FF_TXT == document.getFileFormat()
                && this.editView.getLayoutMode() == 1) {
            this.editView.post(new MinScaleRunnable(this));
        }
        if (shouldUpdateRecent() && !this.newDocument) {
            OfficeApp.getInstance().addRecentFileAndSave(this.filePath);
        }
        this.editView.postDelayed(new FlagCheckedRunnable(this), AUTO_SAVE_INTERVAL);
        this.contentView.post(new DeferredRunnable(this));
        updateCommandStates();
    }

    /**
     * A caller may ask to continue at a saved position (the ViewProgress extra). The question is
     * asked once, when the first part of the document is laid out.
     */
    private void offerJump() {
        final int index = OfficeApp.getInstance().getPendingIndex();
        if (this.jumpPrompted || index <= 0) {
            return;
        }
        this.jumpPrompted = true;
        CustomDialog dialog = new CustomDialog(this, CustomDialog.IconType.info)
                .setTitleResLeft(R.string.writer_resume_document_yes)
                .setMessageRes(R.string.writer_jump_to_last_position)
                .setPositiveButton(R.string.public_ok, null)
                .setNegativeButton(R.string.public_cancel, null);
        dialog.getPositiveButton().setOnClickListener(new LoadingClickListener(this, index));
        this.promptDialog = dialog;
        this.contentView.post(new ApplyDocRunnable(this));
    }

    private void requestOpenPassword(boolean wrongPassword) {
        PasswordDialogs.DecryptListener listener = new PasswordDialogs.DecryptListener() {
            @Override
            public void onDismissed() {
                cancelOpen();
            }

            @Override
            public void onPasswordEntered(String s) {
                password = s;
                loadDocument();
            }

            @Override
            public String getFilePath() {
                return filePath;
            }
        };
        Dialog dialog = wrongPassword ? PasswordDialogs.showDecryptErrorDialog(this, listener)
                : PasswordDialogs.showDecryptDialog(this, listener);
        dialog.show();
    }

    /**
     * Work that waits until the document is shown: the toolbar preference and the button states
     * are read again.
     */
    final void runDelayedInit() {
        this.shellController.refreshCachedFlag();
        updateCommandStates();
    }

    /**
     * One auto-save round: a modified document is written to its temp copy, and the next round
     * is scheduled while the writer lives.
     */
    final void runScheduledTask() {
        if (this.destroyed) {
            return;
        }
        if (isModified() && !this.autoSaveHandler.isSaving() && !this.autoSaved) {
            this.autoSaveHandler.sendEmptyMessage(0);
        }
        scheduleAutoSave();
    }

    void scheduleAutoSave() {
        if (this.destroyed || this.editView == null) {
            return;
        }
        this.uiHandler.removeCallbacksAndMessages(ScheduledTaskRunnable.class);
        this.uiHandler.postAtTime(new ScheduledTaskRunnable(this), ScheduledTaskRunnable.class,
                android.os.SystemClock.uptimeMillis() + AUTO_SAVE_INTERVAL);
    }

    void releaseEditor() {
        if (this.editView != null) {
            this.editView.stopRenderThread();
            this.editView.dispose();
        }
    }

    // ---------------------------------------------------------------- commands

    /**
     * Registers the command handler of every toolbar button and menu id with the router. The
     * pairs follow the names of buttons and handlers.
     */
    private void registerCommands() {
        HandlerRouter r = this.handlerRouter;
        // edit toolbar
        r.register(R.id.writer_edittoolbar_saveBtn, new WriterCommands.SaveCommand());
        r.register(R.id.writer_edittoolbar_saveAsBtn, new WriterCommands.SaveAsCommand());
        r.register(R.id.writer_edittoolbar_undoBtn, new WriterCommands.UndoCommand());
        r.register(R.id.writer_edittoolbar_redoBtn, new WriterCommands.RedoCommand());
        r.register(R.id.writer_edittoolbar_searchBtn, new WriterCommands.SearchCommand());
        r.register(R.id.writer_edittoolbar_increaseSizeBtn, new WriterCommands.GrowFontCommand());
        r.register(R.id.writer_edittoolbar_reduceSizeBtn, new WriterCommands.ShrinkFontCommand());
        r.register(R.id.writer_edittoolbar_styleBtn, new WriterCommands.StyleListCommand());
        r.register(R.id.writer_edittoolbar_directionRightBtn, new WriterCommands.RtlCommand());
        r.register(R.id.writer_edittoolbar_directionLeftBtn, new WriterCommands.LtrCommand());
        r.register(R.id.writer_edittoolbar_alignLeftBtn, new WriterCommands.AlignLeftCommand());
        r.register(R.id.writer_edittoolbar_alignCenterBtn, new WriterCommands.AlignCenterCommand());
        r.register(R.id.writer_edittoolbar_alignRightBtn, new WriterCommands.AlignRightCommand());
        r.register(R.id.writer_edittoolbar_alignBothBtn, new WriterCommands.JustifyCommand());
        r.register(R.id.writer_edittoolbar_alignDistributeBtn, new WriterCommands.AlignDistributeCommand());
        r.register(R.id.writer_edittoolbar_boldBtn, new WriterCommands.BoldCommand());
        r.register(R.id.writer_edittoolbar_italicBtn, new WriterCommands.ItalicCommand());
        r.register(R.id.writer_edittoolbar_underlineBtn, new WriterCommands.UnderlineCommand());
        // HighlightCommand offers any colour (ColorPickerMore) and FontColorCommand the palette's
        // highlight colours (ColorPickerGrid), as the font dialog's text and highlight pickers do
        r.register(R.id.writer_edittoolbar_textColorBtn, new WriterCommands.HighlightCommand());
        r.register(R.id.writer_edittoolbar_textHighlightColorBtn, new WriterCommands.FontColorCommand());
        r.register(R.id.writer_edittoolbar_textMoreBtn, new WriterCommands.FontCommand());
        r.register(R.id.writer_edittoolbar_pageSetBtn, new WriterCommands.PageSetupCommand());
        r.register(R.id.writer_edittoolbar_paragraphsetBtn, new WriterCommands.IndentCommand());
        r.register(R.id.writer_edittoolbar_itemnumberBtn, new WriterCommands.PageNumberCommand());
        r.register(R.id.writer_edittoolbar_insertBtn, new WriterCommands.InsertCommand());
        r.register(R.id.writer_edittoolbar_shareBtn, new WriterCommands.ShareCommand());
        r.register(R.id.writer_edittoolbar_countWordsBtn, new WriterCommands.WordCountCommand());
        r.register(R.id.writer_edittoolbar_spellCheckBtn, new WriterCommands.SpellCheckCommand());
        r.register(R.id.writer_edittoolbar_encryptBtn, new WriterCommands.EncryptCommand());
        r.register(R.id.writer_edittoolbar_readSetBtn, new WriterCommands.ReadModeCommand());
        r.register(R.id.writer_edittoolbar_copyBtn, new WriterCommands.CopyCommand());
        r.register(R.id.writer_edittoolbar_pasteBtn, new WriterCommands.PasteCommand());
        r.register(R.id.writer_edittoolbar_printBtn, new WriterCommands.PrintCommand());
        r.register(R.id.writer_edittoolbar_bookmarkBtn, new WriterCommands.BookmarkCommand());
        r.register(R.id.writer_edittoolbar_webBtn, new WriterCommands.ViewModeCommand());
        r.register(R.id.writer_edittoolbar_balloonBtn, new WriterCommands.CommentCommand());
        r.register(R.id.writer_edittoolbar_zoomBtn, new WriterCommands.EditPanelCommand());
        r.register(R.id.writer_edittoolbar_screenBtn, new WriterCommands.ExitCommand());
        r.register(R.id.writer_maintoolbar_backBtn, new EditToolbarCommands.CloseCommand());
        r.register(R.id.writer_maintoolbar_showToolbarBtn, new EditToolbarCommands.ExitCommand());
        r.register(R.id.writer_maintoolbar_view_group_btn, new EditToolbarCommands.ViewGroupCommand());
        r.register(R.id.writer_maintoolbar_others_group_btn, new EditToolbarCommands.OthersGroupCommand());
        r.register(R.id.writer_maintoolbar_edit_group_btn, new EditToolbarCommands.EditGroupCommand());
        r.register(R.id.writer_maintoolbar_common_group_btn, new EditToolbarCommands.CommonGroupCommand());
        // context menus of the editor, the shapes and the tables
        r.register(android.R.id.copy, new ShellCommands.CopyCommand());
        r.register(android.R.id.cut, new ShellCommands.CutCommand());
        r.register(android.R.id.paste, new ShellCommands.PasteCommand());
        r.register(android.R.id.selectAll, new ShellCommands.SelectHeaderFooterCommand());
        r.register(android.R.id.startSelectingText, new ShellCommands.ShowMenuCommand());
        r.register(android.R.id.keyboardView, new ShellCommands.ToggleKeyboardCommand());
        r.register(android.R.id.switchInputMethod, new ShellCommands.ShowInputMethodPickerCommand());
        r.register(-999, new ShellCommands.HyperlinkCommand());
        r.register(-998, new ShellCommands.ShowPanelCommand());
        r.register(-997, new ShellCommands.RotatePictureCommand());
        r.register(-996, new ShellCommands.DeleteOrRemoveCommand());
        r.register(-993, new ShellCommands.WrapStyleDialogCommand());
        r.register(-992, new ShellCommands.NoOpCommand());
        r.register(-991, new WriterCommands.TableAttributeCommand());
        r.register(0, new ViewCommands.SearchPreviousCommand());
        r.register(1, new ViewCommands.SearchNextCommand());
        // share menu and share panel
        r.register(896, new ShellCommands.SaveTextCommand());
        r.register(897, new ShellCommands.SendSavedTextCommand());
        r.register(889, new ShellCommands.EnableCaptureFlagCommand());
        r.register(890, new ShellCommands.ClearSelectionCommand());
        r.register(901, new ShellCommands.RefreshSelectionCommand());
        r.register(891, new ShellCommands.SendCaptureTextCommand());
        r.register(892, new ShellCommands.SelectAndSharePanelCommand());
        r.register(903, new ShellCommands.SelectAndInsertCommand());
        r.register(895, new ShellCommands.ForwardTextCommand());
        r.register(905, new ShellCommands.SelectAndForwardCommand());
        r.register(894, new ShellCommands.InsertTextCommand());
        r.register(902, new ShellCommands.OpenFileCommand());
        r.register(904, new ShellCommands.SelectAndShareCommand());
        r.register(906, new ShellCommands.ShareTextCommand());
        // keys forwarded by the editor
        r.register(-1001, new ViewCommands.ApplyStyleCommand());
        r.register(-1002, new ViewCommands.RemoveStyleCommand());
        r.register(-900, new ViewCommands.SetFlagOnCommand());
        r.register(-899, new ViewCommands.SetFlagOffCommand());
        r.register(-898, new ViewCommands.UndoCommand());
        r.register(-897, new ViewCommands.PrintCommand());
        r.register(-896, new ViewCommands.ShowDialogCommand());
        r.register(-895, new ViewCommands.ToggleTrackingCommand());
        r.register(-894, new ViewCommands.EmptyCommandB());
        r.register(-893, new ViewCommands.EmptyCommandC());
        r.register(-892, new ViewCommands.EmptyCommandE2());
        r.register(-891, new ViewCommands.EmptyCommandF());
        r.register(-890, new ViewCommands.EmptyCommandG());
        r.register(-889, new ShellCommands.DefaultCommand());
    }

    /**
     * Every button of the edit toolbar sends its own view as the command.
     */
    private void bindToolbar() {
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                execute(new ViewClickCommand(v));
                updateCommandStates();
            }
        };
        int[] ids = new int[] { R.id.writer_maintoolbar_backBtn, R.id.writer_maintoolbar_showToolbarBtn,
                R.id.writer_maintoolbar_view_group_btn, R.id.writer_maintoolbar_others_group_btn,
                R.id.writer_maintoolbar_edit_group_btn, R.id.writer_maintoolbar_common_group_btn };
        for (int id : ids) {
            View v = findViewById(id);
            if (v != null) {
                v.setOnClickListener(click);
            }
        }
        ToolbarButtonManager buttons = new ToolbarButtonManager().attach(this, this.handlerRouter);
        for (View v : buttons.buttonViews) {
            v.setOnClickListener(click);
        }
    }

    /**
     * Runs a command through the router, as a click on its button would.
     */
    public final void execute(Command command) {
        this.handlerRouter.execute(command);
    }

    @Override
    public void onStateUpdate(Command cmd) {
        execute(cmd);
    }

    public final HandlerRouter getHandlerRouter() {
        return this.handlerRouter;
    }

    /**
     * Asks every toolbar button's handler for its state now.
     */
    public final void updateCommandStates() {
        if (this.shellController != null && !this.destroyed) {
            this.shellController.scheduleToolbarRefresh(true);
        }
    }

    public final void refreshState() {
        if (this.shellController != null) {
            this.shellController.refreshState();
        }
    }

    /**
     * Shows one group of the edit toolbar and hides the other three.
     */
    public final void showToolbarGroup(int groupId) {
        int[] groups = new int[] { R.id.writer_edittoolbar_viewgroup, R.id.writer_edittoolbar_othersgroup,
                R.id.writer_edittoolbar_editgroup, R.id.writer_edittoolbar_commongroup };
        for (int id : groups) {
            View group = findViewById(id);
            if (group != null) {
                group.setVisibility(id == groupId ? View.VISIBLE : View.GONE);
            }
        }
        updateCommandStates();
    }

    // ---------------------------------------------------------------- accessors

    @Override
    public WriterShellController getShell() {
        return this.shellController;
    }

    public final TextEditor getTextEditor() {
        return this.editView;
    }

    public final WriterDocument getDocument() {
        return this.editView != null ? this.editView.getDocument() : null;
    }

    public final BorderRulerView getBorderRuler() {
        return this.editView.getBorderRuler();
    }

    public final BalloonView getBalloonView() {
        return this.editView.getBalloonView();
    }

    public final SpellCheckView getSpellCheckView() {
        return this.editView.getSpellCheckView();
    }

    public final UserInfoBar getUserInfoPanel() {
        return this.userInfoBar;
    }

    public final View getAnchorView() {
        return this.editView;
    }

    /**
     * Path the document is saved to: the opened file, or for a new document its default name in
     * the auto-save folder.
     */
    public final String getDocumentPath() {
        WriterDocument document = getDocument();
        if (document != null && document.getPath() != null && this.loadStarted
                && !this.recoveryState.isRecovered() && !this.newDocument) {
            return document.getPath();
        }
        String path = this.autoSaveHandler.getDocumentPath();
        return path != null ? path : this.filePath;
    }

    public final File getDocumentFile() {
        return new File(getDocumentPath());
    }

    public static int getFileSize(String path) {
        File file = path == null ? null : new File(path);
        return file != null && file.exists() ? (int) file.length() : 0;
    }

    public final boolean isReady() {
        return this.loaded && !this.destroyed;
    }

    public final boolean isLoaded() {
        return this.loaded;
    }

    public final boolean isClosing() {
        return this.closing || isFinishing();
    }

    public final boolean isReadOnly() {
        WriterDocument document = getDocument();
        return this.readOnly || (document != null && document.isReadOnly());
    }

    public final boolean isEditable() {
        return this.loaded && !isReadOnly();
    }

    public final boolean isFocused() {
        return this.editView != null && this.editView.isFocused();
    }

    public final boolean isModified() {
        return this.modified;
    }

    /**
     * A new document, a recovered copy, and a format that cannot be written back (htm) are saved
     * under a name the user picks.
     */
    public final boolean needsSaveAs() {
        if (this.newDocument || this.autoSaveHandler.isUnsaved()) {
            return true;
        }
        String path = getDocumentPath();
        String ext = path.substring(path.lastIndexOf('.') + 1);
        return FileFormat.FF_UNKNOWN == FileFormat.fromExtension(ext) || !new File(path).canWrite();
    }

    public final boolean isEncryptSupported() {
        WriterDocument document = getDocument();
        return document != null && (FileFormat.FF_DOC == document.getFileFormat()
                || FileFormat.FF_DOCX == document.getFileFormat());
    }

    public final boolean isKeyboardShown() {
        return this.frame.isKeyboardShown();
    }

    public final void addListener(WriterFrame.ScreenStateListener listener) {
        this.frame.addListener(listener);
    }

    public final void removeListener(WriterFrame.ScreenStateListener listener) {
        this.frame.removeListener(listener);
    }

    public final boolean shouldUpdateRecent() {
        return !OfficeApp.hasAttachmentFlag(this) && BuildFlags.isHistoryFeature();
    }

    // ---------------------------------------------------------------- panels and popups

    /**
     * The panels of the shell: 0 find and replace, 1 zoom (edit panel), 2 share, 3 font, 4 table
     * attributes. Each is made on first use.
     */
    public final Object getPanel(int index) {
        if (this.panels[index] == null) {
            switch (index) {
                case 0:
                    this.panels[0] = new FindReplacePanel((ViewGroup) findViewById(R.id.writer_search_view), this);
                    break;
                case 1:
                    this.panels[1] = new ZoomPanel((ViewGroup) findViewById(R.id.writer_zoom_view), this);
                    break;
                case 2:
                    this.panels[2] = new WriterSharePanel((ViewGroup) findViewById(R.id.writer_share_view), this);
                    break;
                case 3:
                    this.panels[3] = new FontToolbar((ViewGroup) findViewById(R.id.writer_font_view), this);
                    break;
                case 4:
                    this.panels[4] = BuildFlags.isPadVersion() || ScreenUtil.isTablet(this)
                            ? new DialogTableAttributePanel(this, getDocument(), this.editView.getLayoutEngine())
                            : new InlineTableAttributePanel(this, getDocument(), this.editView.getLayoutEngine());
                    break;
                default:
                    return null;
            }
        }
        return this.panels[index];
    }

    public final boolean hasPanel(int index) {
        return this.panels[index] != null;
    }

    /**
     * Shows content in a popup under the anchor (a toolbar button).
     */
    public final void showDropDown(View anchor, View content) {
        dismissPopup();
        // A command keeps its menu view, which still sits in the window that showed it last.
        if (content.getParent() != null) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        this.popup = new ArrowPopupWindow(anchor, content);
        this.popup.showWithDirection(true, ArrowPopupWindow.DIRECTION_DOWN);
    }

    /**
     * Shows content in a popup beside the anchor, on the side with room.
     */
    public final void showPopup(View anchor, View content, boolean focusable) {
        dismissPopup();
        this.popup = new ArrowPopupWindow(anchor, content);
        this.popup.showAuto(focusable);
    }

    public final void dismissPopup() {
        if (this.popup != null) {
            if (this.popup.isShowing()) {
                this.popup.dismiss();
            }
            this.popup = null;
        }
    }

    public final void onPopupDismissed() {
        if (this.editView != null && isEditable()) {
            this.editView.requestFocus();
        }
        refreshState();
    }

    public final void refreshView() {
        if (this.editView != null) {
            this.editView.refreshLayoutState();
            this.editView.invalidate();
        }
    }

    public final void onUndoRedo() {
        refreshView();
        updateCommandStates();
    }

    public final void beginSearch() {
        dismissPopup();
        this.editView.dismissContextMenu();
        this.editView.hideAllPopupMenus();
    }

    /**
     * Screen brightness for reading, in percent.
     */
    public final void adjustLevel(int level) {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.screenBrightness = Math.max(10, Math.min(100, level)) / 100.0F;
        getWindow().setAttributes(params);
    }

    public final void prepareForCapture() {
        dismissPopup();
        this.editView.hideAllPopupMenus();
        this.editView.dismissContextMenu();
    }

    public final void refreshCaptureState() {
        this.editView.refreshPopups();
        refreshState();
    }

    public final void setBackListener(View.OnClickListener listener) {
        this.backListener = listener;
    }

    public final void enterHandwriteMode() {
        this.handwriting = true;
        this.editView.hideSoftInput();
        if (this.toolbarShown) {
            new HideToolbarRunnable(this).run();
        }
    }

    public final void exitHandwriteMode() {
        this.handwriting = false;
        this.backListener = null;
        if (this.toolbarShown) {
            this.toolbar.setVisibility(View.VISIBLE);
            findViewById(R.id.writer_toolbar_shadow).setVisibility(View.VISIBLE);
        }
    }

    // ---------------------------------------------------------------- edit toolbar

    /** Whether the edit toolbar is shown (or is being shown). */
    public final boolean isFlagSet() {
        return this.toolbarShown;
    }

    public final boolean hasPendingFlag() {
        return this.toolbarPending;
    }

    public final void resetPendingState() {
        this.toolbarPending = false;
    }

    /**
     * Puts the edit toolbar back without animation when the user keeps it open, and marks it as
     * waiting for applyFlag.
     */
    public final void prepareFlag() {
        if (this.shellController.isCachedFlag() && !this.handwriting) {
            this.toolbar.setVisibility(View.VISIBLE);
            findViewById(R.id.writer_toolbar_shadow).setVisibility(View.VISIBLE);
            this.toolbarShown = true;
        }
        this.toolbarPending = true;
    }

    /**
     * Slides the edit toolbar in, with the edit view group following it.
     */
    public final void applyFlag() {
        this.toolbarPending = false;
        this.toolbarShown = true;
        OfficeApp.getInstance().setPopEditToolbar(true);
        this.toolbar.setVisibility(View.VISIBLE);
        findViewById(R.id.writer_toolbar_shadow).setVisibility(View.VISIBLE);
        TranslateAnimation slide = new TranslateAnimation(0.0F, 0.0F, -this.toolbar.getHeight(), 0.0F);
        slide.setDuration(400L);
        slide.setAnimationListener(new ToolbarShowAnimationListener(this));
        this.toolbar.startAnimation(slide);
        this.shellController.scheduleToolbarRefresh(true);
    }

    /**
     * Builds the slide-out animations of the edit toolbar and the edit view group.
     */
    public final void prepareLayoutChange() {
        float height = this.toolbar.getHeight();
        this.toolbarHideAnimation = new TranslateAnimation(0.0F, 0.0F, 0.0F, -height);
        this.toolbarHideAnimation.setDuration(400L);
        this.groupHideAnimation = new TranslateAnimation(0.0F, 0.0F, height, 0.0F);
        this.groupHideAnimation.setDuration(400L);
        this.toolbarHideAnimation.setAnimationListener(new ToolbarHideAnimationListener(this, this.groupHideAnimation));
    }

    /**
     * Slides the edit toolbar out; it is gone when the animation ends.
     */
    public final void applyLayoutChange() {
        this.toolbarPending = false;
        if (this.toolbarShown) {
            this.toolbarShown = false;
            if (this.toolbarHideAnimation == null) {
                prepareLayoutChange();
            }
            this.toolbar.startAnimation(this.toolbarHideAnimation);
            this.toolbarHideAnimation = null;
        }
    }

    /**
     * The editor takes the room the shell leaves it after a panel or full screen change.
     */
    public final void updateLayout() {
        this.editView.updateLayoutSize();
        this.editView.requestLayout();
    }

    // ---------------------------------------------------------------- gallery animation

    /**
     * Opened from the gallery: the page thumbnail grows from its place in the gallery to the
     * editor while the document loads behind it.
     */
    private void openGallery() {
        final Rect rect = OfficeApp.getThumbnailRect(this, this.filePath);
        if (rect == null) {
            return;
        }
        final int topSpace = this.editView.getTitleBar().getInitialHeight();
        this.galleryOpenAnimator = new HistoryAnimator() {
            @Override
            public Rect computeRect(Rect anchor, int top) {
                int width = frame.getWidth();
                return new Rect(0, top, width, top + width * anchor.height() / Math.max(1, anchor.width()));
            }

            @Override
            public android.view.animation.ScaleAnimation createAnimation(Rect anchor, int top) {
                float scale = (float) frame.getWidth() / Math.max(1, anchor.width());
                android.view.animation.ScaleAnimation animation = new android.view.animation.ScaleAnimation(1.0F,
                        scale, 1.0F, scale, Animation.RELATIVE_TO_SELF,
                        anchor.left / Math.max(0.01F, scale - 1.0F) / Math.max(1, anchor.width()),
                        Animation.RELATIVE_TO_SELF,
                        (anchor.top - top) / Math.max(0.01F, scale - 1.0F) / Math.max(1, anchor.height()));
                animation.setDuration(200L);
                return animation;
            }
        };
        this.galleryCloseAnimator = this.galleryOpenAnimator;
        BitmapDrawable thumbnail = new BitmapDrawable(getResources(),
                OfficeApp.loadWidgetBitmap(this.filePath).getBitmap());
        this.galleryTopView.setBackgroundDrawable(thumbnail);
        this.galleryTopView.setVisibility(View.VISIBLE);
        this.galleryTopView.layout(rect.left, rect.top, rect.right, rect.bottom);
        setGalleryAnimating(true);
        frame.runWhenDrawn(new GalleryLayoutRunnable(this, rect, topSpace, new HideViewRunnable(this)));
    }

    final void setGalleryAnimating(boolean animating) {
        this.galleryAnimating = animating;
    }

    final void onGalleryOpened() {
        this.galleryTopView.setVisibility(View.INVISIBLE);
        this.contentView.post(new ShowViewRunnable(this));
    }

    /**
     * The close animation has put the thumbnail back in the gallery: the writer can go.
     */
    final void onGalleryClosed() {
        this.galleryTopView.setVisibility(View.INVISIBLE);
        finishEditing(false, true);
    }

    private boolean closeGallery() {
        if (this.galleryCloseAnimator == null || this.galleryAnimating) {
            return false;
        }
        Rect rect = OfficeApp.getThumbnailRect(this, getDocumentPath());
        if (rect == null) {
            return false;
        }
        float topSpace = this.editView.getTitleBar().getInitialHeight();
        setGalleryAnimating(true);
        this.galleryTopView.setVisibility(View.VISIBLE);
        new GalleryFinishLayoutRunnable(this, rect, topSpace).run();
        this.contentView.post(new HideViewRunnable(this));
        this.galleryTopView.setOnGalleryTopAnimationListener(new GalleryFinishAnimationListener(this, rect));
        android.view.animation.ScaleAnimation shrink = new android.view.animation.ScaleAnimation(1.0F,
                (float) rect.width() / Math.max(1, this.frame.getWidth()), 1.0F,
                (float) rect.width() / Math.max(1, this.frame.getWidth()), Animation.RELATIVE_TO_SELF, 0.5F,
                Animation.RELATIVE_TO_SELF, 0.0F);
        shrink.setDuration(200L);
        this.contentView.post(new StartAnimationRunnable(this, shrink));
        return true;
    }

    // ---------------------------------------------------------------- saving and passwords

    /**
     * Saves the document, asking for a name first when saveAs is set. Returns true when the
     * document was written here; a save-as finishes later, from its dialog.
     */
    public final boolean save(boolean saveAs, final boolean exitAfter) {
        final WriterDocument document = getDocument();
        if (document == null || !this.loaded) {
            return false;
        }
        if (saveAs) {
            if (this.saveDialog == null) {
                this.saveDialog = new SaveDialog(this, this.printSource, SAVE_FORMATS);
            }
            this.saveDialog.setEncryptClickListener(isEncryptSupported() ? new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestPassword(new PasswordCallback() {
                        @Override
                        public void onPasswordEntered(String password) {
                            if (password != null) {
                                setPassword(password.length() == 0 ? null : password);
                            }
                        }
                    });
                }
            } : null);
            this.saveDialog.setSaveCallback(new SaveDialog.SaveCallback() {
                @Override
                public void onSave(String fullPath, Runnable after) {
                    boolean ok = saveTo(fullPath);
                    if (ok && after != null) {
                        after.run();
                    }
                    if (ok && exitAfter) {
                        finishEditing(false, true);
                    }
                }
            });
            this.saveDialog.show();
            return false;
        }
        boolean saved = saveTo(null);
        if (saved && exitAfter) {
            finishEditing(false, true);
        }
        return saved;
    }

    /**
     * Writes the document to path, or to its own file when path is null.
     */
    private boolean saveTo(String path) {
        WriterDocument document = getDocument();
        this.shellController.onSaveStart();
        try {
            if (path == null) {
                document.save();
            } else {
                document.saveAs(path);
                this.filePath = path;
                this.newDocument = false;
                this.recoveryState.setRecovered(false);
                this.autoSaveHandler.setFilePath(path);
                this.editView.getTitleBar().setTitle(new File(path).getName());
                this.editView.getTitleBar().setFilePath(path);
            }
            this.modified = false;
            this.saved = true;
            this.autoSaveHandler.clearCache();
            if (shouldUpdateRecent()) {
                OfficeApp.getInstance().addRecentFileAndSave(getDocumentPath());
            }
            return true;
        } catch (DocumentException e) {
            e.printStackTrace();
            Toast.makeText(this, R.string.public_saveDocumentError, Toast.LENGTH_SHORT).show();
            return false;
        } finally {
            this.shellController.onSaveEnd();
            updateCommandStates();
        }
    }

    /**
     * Asks before closing a modified document. Returns false when there is nothing to ask.
     */
    public final boolean showSaveDialog() {
        if (!isModified() || isReadOnly()) {
            return false;
        }
        PasswordDialogs.showSaveDialog(this, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                save(needsSaveAs(), true);
            }
        }, new DialogOkListener(this)).show();
        return true;
    }

    /**
     * Leaving the writer. A modified document is offered for saving; an unsaved new document
     * that was auto-saved asks once whether its copy may go.
     */
    final void continueExit(boolean save) {
        if (save) {
            save(needsSaveAs(), true);
            return;
        }
        if (showSaveDialog()) {
            return;
        }
        if (this.autoSaved && this.autoSaveHandler.isUnsaved() && !this.userConfirmed) {
            new CustomDialog(this, CustomDialog.IconType.alert)
                    .setTitleResLeft(R.string.writer_auto_save)
                    .setMessageRes(R.string.writer_auto_save_discard)
                    .setPositiveButton(R.string.public_ok, new DialogConfirmListener(this))
                    .setNegativeButton(R.string.public_cancel, null)
                    .show();
            return;
        }
        if (!closeGallery()) {
            finishEditing(false, true);
        }
    }

    /**
     * Ends editing: the auto-save copy goes, and with exit the writer closes.
     */
    final void finishEditing(boolean save, boolean exit) {
        if (save && isModified()) {
            save(needsSaveAs(), exit);
            return;
        }
        this.closing = true;
        this.autoSaveHandler.onFinish();
        OfficeApp.getInstance().setExitMode(false);
        if (exit) {
            finish();
        }
    }

    public final void setAutoSaved(boolean autoSaved) {
        this.autoSaved = autoSaved;
    }

    public final void onAutoSaveFinished() {
        refreshState();
    }

    public final void completeProgress() {
        setProgress(10000);
    }

    /**
     * Writes the document to its temp copy and hands both paths to callback (printing reads the
     * copy).
     */
    public final void executeSaveCallback(AutoSaveHandler.SaveCallback callback) {
        this.autoSaveHandler.setCallback(callback);
        this.autoSaveHandler.sendEmptyMessage(0);
    }

    public final void showProgress() {
        this.shellController.onSaveStart();
    }

    public final void hideProgress(Runnable then) {
        this.shellController.onSaveEnd();
        if (then != null) {
            then.run();
        }
    }

    /**
     * Asks for a new open password of the document.
     */
    public final void requestPassword(final PasswordCallback callback) {
        final boolean[] answered = new boolean[1];
        PasswordDialogs.showEncryptDialog(this, new PasswordDialogs.EncryptListener() {
            @Override
            public boolean hasPassword() {
                WriterDocument document = getDocument();
                return document != null && document.getFilePassword() != null;
            }

            @Override
            public int getMaxLength() {
                return MAX_PASSWORD_LENGTH;
            }

            @Override
            public void onDialogDismissed() {
                if (!answered[0]) {
                    callback.onPasswordEntered(null);
                }
            }

            @Override
            public void setPassword(String s) {
                answered[0] = true;
                callback.onPasswordEntered(s);
            }
        }).show();
    }

    /**
     * The open password the document is saved with; null removes it.
     */
    public final void setPassword(String password) {
        WriterDocument document = getDocument();
        if (document != null) {
            document.setOpenPassword(password);
            this.modified = true;
            updateCommandStates();
        }
    }
}
