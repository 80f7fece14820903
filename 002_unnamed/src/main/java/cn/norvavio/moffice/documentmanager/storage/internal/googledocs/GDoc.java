/*
 * Presents a Google Docs account as a cloud storage screen, swapping between a GDocsLogin view and
 * a FileListView. Folders are browsed through a FolderBrowser, and local copies are tracked in a
 * SyncDatabase keyed by the MD5 hex of each local path. Tapping a file either opens an up-to-date
 * local copy or starts a DownloadTask. That task streams the file to its local path, reports
 * progress to a handler and records the download. An upload copies the pending file into the
 * current folder's local mirror, writes its sync record and queues an UploadTask. The shared
 * downloadCancelled flag lets callbacks and the handler stop a running copy.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.googledocs;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;
import android.widget.Toast;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.RememberAlertDialog;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.CloudStorage;
import cn.norvavio.moffice.documentmanager.storage.common.StorageUploader;
import cn.norvavio.moffice.documentmanager.storage.common.view.FileListView;
import cn.norvavio.moffice.documentmanager.storage.internal.dropbox.DropboxFiles;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.view.GDocsLogin;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import unnamed.BackgroundTask2;
import unnamed.CloudService2;
import unnamed.FileListController;
import unnamed.FolderBrowser;
import unnamed.HttpHelper;
import unnamed.Md5Util;
import unnamed.PathUtil;
import unnamed.SyncDatabase;
import unnamed.SyncRecord;
import unnamed.UploadTask;

public class GDoc
  extends CloudStorage
{
  /**
   * Checked by copyToFile before each chunk. Set by selectAll and by progress code 3; cleared when
   * each download starts and on errors.
   */
  private boolean downloadCancelled = false;
  public GDocsClient gdocsClient = new GDocsClient();
  public FolderBrowser docService;
  private GDocsLogin loginView;
  private FileListView fileListView;
  /**
   * Callbacks the FileListView makes into this storage. By their code, refresh logs out, selectAll
   * cancels the running download, and clearSelection uploads the pending file.
   */
  private FileListController fileListListener = new FileListController()
  {
    @Override
    public final CustomFileListView.FileItem enterFolder(CustomFileListView.FileItem item)
      throws Exception
    {
      // Only GDocsFile items can be entered; any other item gives null.
      if ((item instanceof GDocsFile))
      {
        GDocsFile gdocsFile = (GDocsFile)item;
        return GDoc.this.docService.enterFolder(gdocsFile.entry);
      }
      return null;
    }
    
    @Override
    public final void setCurrent(CustomFileListView.FileItem item)
    {
      if ((item instanceof GDocsFile))
      {
        GDocsFile gdocsFile = (GDocsFile)item;
        // Nothing happens unless the account is logged in and the item carries an entry.
        if ((GDoc.this.isLoggedIn()) && (gdocsFile.entry != null))
        {
          String str = GDoc.this.docService.getLocalPath(gdocsFile.entry.getName());
          File localFile = new File(str);
          SyncRecord record = GDoc.this.recordStore.findRecord(Md5Util.md5Hex(str));
          // The local copy opens directly when four conditions hold: a record exists for the path
          // hash, the file is on disk, the record names the same remote resource, and its saved
          // time is not older than the server date. For example, record time 1000 with server time
          // 900 opens locally, while server time 1100 downloads again.
          if ((record != null) && (localFile.exists()) && (record.netFile.equals(gdocsFile.entry.getResourceId())) && (record.lastModifyTime >= gdocsFile.entry.getServerDate().getTime()))
          {
            OfficeApp.getInstance().trackAppEvent("openfrom_storage");
            GDoc.this.storage.notifyDocumentOpened(str, true);
            return;
          }
          // For file and ppt entries, the local name's extension must map to an OfficeFileType. If
          // fromExtension throws, a toast reports the format as unsupported and nothing is
          // downloaded.
          if ((gdocsFile.entry.getType() == GDocsEntry.EntryType.file) || (gdocsFile.entry.getType() == GDocsEntry.EntryType.ppt))
          {
            try
            {
              HttpHelper.OfficeFileType.fromExtension(localFile.getName());
            }
            catch (Exception e)
            {
              Toast.makeText(GDoc.this.getContext(), GDoc.this.activityController.getString(R.string.documentmanager_google_not_support_format), Toast.LENGTH_SHORT).show();
              return;
            }
          }
          // The options dialog opens disabled and is enabled once the download handler receives
          // code 0 after the stream opens.
          GDoc.this.fileListView.showOptionsDialog(false);
          GDoc.this.fileListView.setOptionsEnabled(false);
          new DownloadTask().execute2(new GDocsEntry[] { gdocsFile.entry });
        }
      }
    }
    
    @Override
    public final boolean hasSelection()
    {
      // At the root this leaves the account for the storage list and reports the event as handled.
      // Elsewhere it returns false so the caller handles it.
      if (GDoc.this.isAtRoot())
      {
        GDoc.this.showStorage();
        return true;
      }
      return false;
    }
    
    @Override
    public final void onRefresh()
    {
      GDoc.this.refreshStorage();
    }
    
    @Override
    public final void refresh()
    {
      GDoc.this.logout();
    }
    
    @Override
    public final void selectAll()
    {
      GDoc.this.downloadCancelled = true;
    }
    
    @Override
    public final CustomFileListView.FileItem getParent()
    {
      return GDoc.this.docService.goBack();
    }
    
    @Override
    public final CustomFileListView.FileItem getCurrent()
    {
      // Reloads the listing of the folder currently shown.
      return GDoc.this.docService.loadFolder(GDoc.this.docService.getCurrentFolder());
    }
    
    @Override
    public final void clearSelection()
    {
      try
      {
        // The pending upload path must have an extension known to OfficeFileType, or a toast is
        // shown and nothing is uploaded.
        HttpHelper.OfficeFileType.fromExtension(Storage.getUploadFilePath());
      }
      catch (Exception e)
      {
        Toast.makeText(GDoc.this.activityController, GDoc.this.activityController.getString(R.string.documentmanager_google_not_support_format), Toast.LENGTH_SHORT).show();
        return;
      }
      String str = Storage.getUploadFilePath();
      long l = new File(str).length();
      // i becomes 1 when a limit is hit. The limits are 2097152 bytes (2 MiB) for writer files,
      // 20971520 (20 MiB) for spreadsheets and 10485760 (10 MiB) for presentations. Other types
      // have no limit here, and a file exactly at its limit is already refused.
      int i = 0;
      // Reject files above the size limit for their document type
      if (OfficeApp.getInstance().isWriterFile(str))
      {
        if (l >= 2097152L)
        {
          Toast.makeText(GDoc.this.activityController, GDoc.this.activityController.getString(R.string.documentmanager_google_doucument_size), Toast.LENGTH_SHORT).show();
          i = 1;
        }
      }
      else if (OfficeApp.getInstance().isSpreadsheetFile(str))
      {
        if (l >= 20971520L)
        {
          Toast.makeText(GDoc.this.activityController, GDoc.this.activityController.getString(R.string.documentmanager_google_spreedsheets_size), Toast.LENGTH_SHORT).show();
          i = 1;
        }
      }
      else if ((OfficeApp.getInstance().isPresentationFile(str)) && (l >= 10485760L))
      {
        Toast.makeText(GDoc.this.activityController, GDoc.this.activityController.getString(R.string.documentmanager_google_presentations_size), Toast.LENGTH_SHORT).show();
        i = 1;
      }
      if (i == 0)
      {
        final File sourceFile = new File(str);
        // The mirror is the local path the current folder uses for a file of the same name.
        final File mirrorFile = new File(GDoc.this.docService.getLocalPath(sourceFile.getName()));
        // If the current remote folder already has a child with this name, the user must confirm
        // before the upload dialog appears; the negative button does nothing.
        if (GDoc.this.docService.findChild(sourceFile.getName()) != null)
        {
          String str2 = PathUtil.format(GDoc.this.activityController.getString(R.string.documentmanager_fileExist), mirrorFile.getName());
          new CustomDialog(GDoc.this.activityController, CustomDialog.IconType.info).setTitleResLeft(R.string.documentmanager_dialog_title).setMessage2(str2).setNegativeButton(GDoc.this.activityController.getString(R.string.documentmanager_negativebutton), new DialogInterface.OnClickListener()
          {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which) {}
          }).setPositiveButton(GDoc.this.activityController.getString(R.string.documentmanager_positivebutton), new DialogInterface.OnClickListener()
          {
            @Override
            public final void onClick(DialogInterface dialogInterface, int which)
            {
              GDoc.this.showUploadDialog(sourceFile, mirrorFile);
            }
          }).show();
          return;
        }
        GDoc.this.showUploadDialog(sourceFile, mirrorFile);
      }
    }
  };
  /**
   * Shared with the storage's file manager; records are found and updated by the MD5 hex of a
   * local path.
   */
  SyncDatabase recordStore;
  
  public GDoc(Storage storage, CloudService2 account)
  {
    super(storage, account);
    this.docService = new FolderBrowser(this.gdocsClient, account);
    this.recordStore = storage.getFileManager();
  }
  
  private void showUploadDialog(final File sourceFile, final File mirrorFile)
  {
    // The state of the dialog's checkbox becomes the third argument of StorageUploader.copyFile.
    final RememberAlertDialog dialog = new RememberAlertDialog(this.activityController, String.format(this.activityController.getString(R.string.documentmanager_sendWebdavCaption), new Object[] { this.setting.name }), this.activityController.getString(R.string.documentmanager_sendLiveSpaceChoice));
    dialog.setPositiveListener(new DialogInterface.OnClickListener()
    {
      @Override
      public final void onClick(DialogInterface dialogInterface, int which)
      {
        GDoc.this.uploadFile(sourceFile, mirrorFile, dialog.isChecked());
      }
    });
    dialog.show();
  }
  
  /**
   * Copies the source to the mirror path first, then keys the sync record by the MD5 hex of the
   * mirror's absolute path. A name with no remote entry gets an empty remote id and time 0; an
   * existing entry contributes its resource id and server time. The record is inserted or updated
   * under that key, and an UploadTask for the same key is queued with 0 for a new file or 1 for an
   * existing one. Clearing the pending path makes initView hide the upload control.
   */
  private void uploadFile(File sourceFile, File mirrorFile, boolean keepOriginal)
  {
    StorageUploader.copyFile(sourceFile, mirrorFile, keepOriginal);
    GDocsEntry entry = this.docService.findChild(mirrorFile.getName());
    String str = Md5Util.md5Hex(mirrorFile.getAbsolutePath());
    SyncRecord record;
    if (entry == null) {
      record = new SyncRecord(str, mirrorFile.getAbsolutePath(), "", this.docService.getCurrentFolder().getResourceId(), 0, 0L, this.setting.info1, this.setting.key);
    } else {
      record = new SyncRecord(str, mirrorFile.getAbsolutePath(), entry.getResourceId(), this.docService.getCurrentFolder().getResourceId(), 0, entry.getServerDate().getTime(), this.setting.info1, this.setting.key);
    }
    if (this.recordStore.findRecord(str) == null) {
      this.recordStore.insertRecord(record);
    } else {
      this.recordStore.updateRecordByKey(str, record);
    }
    this.recordStore.insertTask(new UploadTask(str, entry == null ? 0 : 1, 5, 0));
    this.storage.notifyTabChange();
    Storage.setUploadFilePath(null);
    this.storage.refreshUploads();
  }
  
  @Override
  public final void openFolder(String folderId)
  {
    // The list is refreshed only when the given id is the folder on screen; other ids are ignored.
    if ((this.docService.isLoggedIn()) && (this.fileListView != null) && (this.docService.getCurrentFolder().getResourceId().equals(folderId)))
    {
      GDocsFile gdocsFile = this.docService.loadFolder(this.docService.getCurrentFolder());
      this.fileListView.showFolder(gdocsFile, false);
    }
  }
  
  @Override
  public final boolean isLoggedIn()
  {
    return this.docService.isLoggedIn();
  }
  
  @Override
  public final void onLoginRequired()
  {
    this.activityController.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    // The login view is built once and reused; loadSavedLogin refills it each time.
    if (this.loginView == null) {
      this.loginView = new GDocsLogin(this, true);
    }
    removeAllViews();
    addView(this.loginView);
    this.loginView.loadSavedLogin();
  }
  
  @Override
  public final void onLoggedIn()
  {
    if (this.docService.isLoggedIn())
    {
      // The list view is built only on the first login after construction or logout, so later
      // calls just refresh and reattach it.
      if (this.fileListView == null)
      {
        this.fileListView = new FileListView(this.activityController, this.fileListListener);
        this.fileListView.setGetParnetFoldNameCallBack(new FileListView.ParentFolderNameCallback()
        {
          @Override
          public final String getParentFolderName()
          {
            // Null at the root, so the list shows no parent folder name.
            if (!GDoc.this.isAtRoot()) {
              return GDoc.this.docService.getPreviousFolder().getName();
            }
            return null;
          }
        });
        // Placeholder root item, shown along with a network error if entering the root fails.
        GDocsFile gdocsFile = new GDocsFile(null, this.docService.getRootFolder());
        try
        {
          gdocsFile = this.docService.enterFolder(this.docService.getRootFolder());
        }
        catch (Exception e)
        {
          this.fileListView.showNetError();
        }
        this.fileListView.showFolder(gdocsFile, true);
        this.fileListView.setListShowMode(true, false);
      }
      initView();
      removeAllViews();
      addView(this.fileListView);
    }
  }
  
  public final void logout()
  {
    this.docService.logout();
    // Dropping the list view makes the next onLoggedIn rebuild it starting from the root.
    this.fileListView = null;
    // Saved info2 and extra are blanked and written out before the login screen returns.
    this.setting.info2 = "";
    this.setting.extra = "";
    saveSetting();
    if (this.loginView != null) {
      this.loginView.resetLoginView();
    }
    onLoginRequired();
  }
  
  @Override
  public final void initView()
  {
    if (this.fileListView != null)
    {
      this.fileListView.setUploadVisible(Storage.hasUploadFilePath());
      this.fileListView.refreshList();
    }
  }
  
  public final boolean isAtRoot()
  {
    // Compares folder references, not ids. A logged-out account counts as at root, so release then
    // returns to the storage list.
    return (!this.docService.isLoggedIn()) || (this.docService.getCurrentFolder() == this.docService.getRootFolder());
  }
  
  public final void saveSession()
  {
    if (this.docService != null) {
      this.docService.setConfig(this.setting);
    }
  }
  
  @Override
  public final void release()
  {
    // Back at the root leaves the account; deeper in, it moves up one folder.
    if (isAtRoot()) {
      this.storage.show();
    } else {
      this.fileListView.goToParentFolder();
    }
  }
  
  private final class DownloadTask
    extends BackgroundTask2
  {
    /**
     * Stays -1 until the stream opens; code 0 enables the options only once this is positive.
     */
    private int state = -1;
    private String localPath = null;
    /**
     * Handles progress codes posted from the background thread: -1 error with text, 0 stream
     * opened, 1 chunk written, 2 copy finished, 3 cancelled.
     */
    private Handler progressHandler = new Handler()
    {
      @Override
      public final void handleMessage(Message msg)
      {
        if (!Thread.currentThread().isInterrupted())
        {
          switch (msg.what)
          {
          case -1:
          {
            // An error resets the cancel flag, closes the dialog and shows the error text if there
            // is any.
            GDoc.this.downloadCancelled = false;
            GDoc.this.fileListView.dismissOptionsDialog();
            String str = msg.getData().getString("error");
            if ((str != null) && (str.length() > 0)) {
              Toast.makeText(GDoc.this.activityController, str, Toast.LENGTH_LONG).show();
            }
            return;
          }
          case 0:
            if (DownloadTask.this.state > 0) {
              GDoc.this.fileListView.setOptionsEnabled(true);
            }
            break;
          case 1:
            break;
          case 2:
          {
            // On completion the user is told where the file was saved, with wording chosen by
            // whether external storage is mounted, and the local copy is then opened.
            String str1 = OfficeApp.isExternalStorageMounted() ? GDoc.this.activityController.getString(R.string.documentmanager_liveSpace_setupFromSDCard) : GDoc.this.activityController.getString(R.string.documentmanager_liveSpace_setupFromLocal);
            String str2 = String.format(GDoc.this.activityController.getString(R.string.documentmanager_listView_canNotFindDownloadMessage6), new Object[] { str1, PathUtil.getDisplayPath(DownloadTask.this.localPath) });
            Toast.makeText(GDoc.this.activityController, str2, Toast.LENGTH_LONG).show();
            GDoc.this.fileListView.dismissOptionsDialog();
            OfficeApp.getInstance().trackAppEvent("openfrom_storage");
            GDoc.this.storage.notifyDocumentOpened(DownloadTask.this.localPath, true);
            return;
          }
          case 3:
            GDoc.this.downloadCancelled = true;
            GDoc.this.fileListView.dismissOptionsDialog();
            return;
          default:
            return;
          }
          if (DownloadTask.this.state > 0) {}
        }
      }
    };
    
    private DownloadTask() {}
    
    /**
     * A null entry, or any failure while opening, preparing or copying, becomes an IOException
     * with a localized message. The stream is closed in every case.
     */
    private GDocsEntry download(GDocsEntry entry)
      throws IOException
    {
      GDoc.this.downloadCancelled = false;
      if (entry == null) {
        throw new IOException(GDoc.this.activityController.getString(R.string.documentmanager_listView_canNotFindDownloadMessage1));
      }
      this.localPath = GDoc.this.docService.getLocalPath(entry.getName());
      InputStream input = null;
      try
      {
        input = GDoc.this.docService.openStream(entry);
        // state is made positive before code 0 is sent, so the handler enables the options.
        this.state = 1;
        sendProgress(0);
        DropboxFiles.prepareFile(this.localPath);
        copyToFile(new File(this.localPath), input);
      }
      catch (Exception e)
      {
        throw new IOException(GDoc.this.activityController.getString(R.string.documentmanager_listView_canNotFindDownloadMessage3));
      }
      finally
      {
        if (input != null) {
          input.close();
        }
      }
      return entry;
    }
    
    /**
     * Only the first entry is downloaded. An IOException becomes code -1 carrying its message, and
     * null is returned so onPostExecute writes no record.
     */
    private GDocsEntry downloadAll(GDocsEntry... entries)
    {
      try
      {
        return download(entries[0]);
      }
      catch (IOException e)
      {
        GDoc.this.downloadCancelled = false;
        Message message = Message.obtain();
        Bundle data = new Bundle();
        data.putString("error", e.getMessage());
        message.setData(data);
        message.what = -1;
        this.progressHandler.sendMessage(message);
      }
      return null;
    }
    
    private void copyToFile(File file, InputStream input)
      throws IOException
    {
      // Each read takes at most 1024 bytes into the buffer, and the cancel flag is checked before
      // each chunk is written. On cancel it sends 3 and deletes the partial file; otherwise it
      // sends 1 per chunk. The stream is closed before code 2 so the buffered data reaches the
      // file before the handler opens it.
      DataOutputStream output = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
      try
      {
        byte[] buffer = new byte[65536];
        int i = 0;
        for (i = input.read(buffer, 0, 1024); i != -1; i = input.read(buffer, 0, 1024))
        {
          if (GDoc.this.downloadCancelled)
          {
            sendProgress(3);
            file.delete();
            return;
          }
          output.write(buffer, 0, i);
          sendProgress(1);
        }
        output.close();
        sendProgress(2);
      }
      finally
      {
        // Errors from this cleanup close are ignored so they cannot hide the result of the copy.
        try
        {
          output.close();
        }
        catch (IOException e) {}
      }
    }
    
    private void sendProgress(int progress)
    {
      // Posts an empty message whose what field is the progress code.
      Message message = Message.obtain();
      message.what = progress;
      this.progressHandler.sendMessage(message);
    }
    
    @Override
    protected final Object doInBackground(Object[] params)
    {
      return downloadAll((GDocsEntry[])params);
    }
    
    @Override
    protected final void onPostExecute(Object result)
    {
      // A null result means the download failed. On success the local path is recorded with the
      // entry's resource id, feed link and server time, inserted or updated under the path's MD5
      // hex. That is the record setCurrent later checks before downloading again.
      GDocsEntry entry = (GDocsEntry)result;
      super.onPostExecute(entry);
      if (entry != null)
      {
        SyncRecord record = new SyncRecord(this.localPath, entry.getResourceId(), entry.getFeedLink(), 0, entry.getServerDate().getTime(), GDoc.this.setting.info1, GDoc.this.setting.key);
        if (GDoc.this.recordStore.findRecord(Md5Util.md5Hex(this.localPath)) == null) {
          GDoc.this.recordStore.insertRecord(record);
        } else {
          GDoc.this.recordStore.updateRecordByKey(Md5Util.md5Hex(this.localPath), record);
        }
      }
    }
  }
}
