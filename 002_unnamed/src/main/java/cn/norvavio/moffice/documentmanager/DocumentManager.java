/*
 * Hosts a five-tab document browser (recent, all documents, folders, cloud storage, starred
 * history) in a TabHost, forwards lifecycle, key and tab events to whichever tab view is current,
 * and opens documents through intents built by OfficeApp. Update checks run in UpdateCheckTask,
 * which hands its result code to updateHandler; the handler picks the dialog or toast to show, and
 * pendingUpdateState keeps the last code so the back key can check again. Three static DexLoader
 * threads preload the spreadsheet, presentation and PDF parts one after another. Opening one of
 * those activities first joins its loader. onResume also offers to restore a document after an
 * exit-mode shutdown or from autosave mapping files.
 */
package cn.norvavio.moffice.documentmanager;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.AutoUpdater;
import cn.norvavio.moffice.GoogleAnalytics;
import cn.norvavio.moffice.IconCache;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.documentmanager.history.HistoryFiles;
import cn.norvavio.moffice.documentmanager.history.star.StarRecord;
import cn.norvavio.moffice.documentmanager.history.template.TemplateDialog;
import cn.norvavio.moffice.documentmanager.mydocument.MyDocumentFiles;
import cn.norvavio.moffice.documentmanager.sdcard.SDCardFiles;
import cn.norvavio.moffice.documentmanager.storage.Storage;
import cn.norvavio.moffice.documentmanager.storage.common.DownloadManager;
import cn.norvavio.moffice.documentmanager.storage.common.StorageUploader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import unnamed.AppConfig;
import unnamed.AutoSaveRecovery;
import unnamed.BackgroundTask2;
import unnamed.BitmapUtils3;
import unnamed.FileUtil;
import unnamed.Md5Util;
import unnamed.NetworkUtil;
import unnamed.PathUtil;
import unnamed.Platform;
import unnamed.ScreenUtil;
import unnamed.TutorialDialog;

/**
 * The activity is its own tab-change listener and global-layout listener; initTabs registers both
 * on every rebuild of the tab host.
 */
public class DocumentManager extends ActivityController implements TabHost.OnTabChangeListener {
	/**
	 * The loaders are static, so they outlive a recreated activity in the same process; they are
	 * assigned only in startDexLoaders, which creates each at most once.
	 */
	private static DexLoader ssDexLoader;
    private static DexLoader pptDexLoader;
    private static DexLoader pdfDexLoader;
    static String TAG = "DocumentManager";

    /**
     * Set once onResume has put up a resume dialog, so later resumes do not stack another; the
     * dialog callbacks clear it again when the user answers.
     */
    boolean resumeHandled;
    /**
     * Set only by exitApp; onDestroy reads it to decide between a normal teardown and killing the
     * app's processes.
     */
    boolean exitRequested;
    AutoUpdater docManagerHelper;
    /**
     * Last result code delivered to updateHandler, reset to 0 by checkForUpdate; onKeyDown re-runs
     * a check on back when it is 2 or 3, or 1 with a network.
     */
    private int pendingUpdateState = 0;
    private CustomDialog updateDialog;
    private CustomDialog autoUpdateDialog;
    private UpdateCheckTask updateTask;
    /**
     * Cached ScreenUtil.isWideScreen result; onConfigurationChanged compares it with a fresh value
     * to decide whether to rebuild the UI.
     */
    private boolean wideScreen;
    /**
     * Posted on the history view when the user picks "wait" on the downloaded-update dialog; runs
     * a non-user check a minute later, and checkForUpdate cancels it when a user or exit-allowed
     * check starts.
     */
    private Runnable delayedCheckRunnable = new Runnable() {
        public final void run() {
        	checkUpdate(false);
        }
    };
    /**
     * Turns the code posted by sendUpdateMessage into UI: what is the result code, arg1 carries
     * the task's forceCheck (user-started) flag and arg2 its exitOnCancel flag, read here as
     * forceUpdate and fromSplash.
     */
    private Handler updateHandler = new Handler() {
		public final void handleMessage(Message message) {
            int updateState = message.what;
            final boolean forceUpdate = message.arg1 == 1;
            final boolean fromSplash = message.arg2 == 1;
            // Stored before branching, so even the early return for the pay dialog leaves the code
            // for the back key to act on.
            pendingUpdateState = updateState;
            if (updateState == 2) {
                // Only one downloaded-update dialog is kept; a second code 2 while it is showing
                // changes nothing but pendingUpdateState.
                if (autoUpdateDialog == null || !autoUpdateDialog.isShowing()) {
                	autoUpdateDialog = new CustomDialog(DocumentManager.this, CustomDialog.IconType.info);
                	autoUpdateDialog.setTitleResLeft(R.string.documentmanager_auto_update);
                	CustomDialog dialog = autoUpdateDialog.setMessage2(PathUtil.format(getString(R.string.documentmanager_auto_update_downloaded), docManagerHelper.getRemoteVersion()))
                			.setPositiveButton(getString(R.string.documentmanager_auto_update_btn_ok), new DialogInterface.OnClickListener(){
    					public final void onClick(DialogInterface dialogInterface, int i) {
    						autoUpdateDialog.dismiss();
    						docManagerHelper.setup();
    					}
    				});
                	
                	// With arg2 set the negative button exits the app; otherwise it re-asks
                	// through delayedCheckRunnable after 60000 ms.
                	dialog.setNegativeButton(fromSplash ? getString(R.string.documentmanager_auto_update_exitbtn) : getString(R.string.documentmanager_auto_update_btn_wait), new DialogInterface.OnClickListener(){
    					public final void onClick(DialogInterface dialogInterface, int i) {
    						autoUpdateDialog.dismiss();
    						if (fromSplash)
    							exitApp();
    						else
    							historyFiles.postDelayed(delayedCheckRunnable, 1000 * 60);// 等1min后再询问
    					}
    				});
                	autoUpdateDialog.show();
                }
            } else if (updateState == 3)
            	docManagerHelper.showProgressDialog();
            else if (updateState == 1) {
            	 // A background check stays quiet while the history tab shows its pay dialog;
            	 // pendingUpdateState is already 1, so a later back press can ask again.
            	 if (!forceUpdate && historyFiles.isPayDialogShowing())
            		 return;
                StringBuilder builder = new StringBuilder();
                
                ArrayList<String> args = docManagerHelper.getUpdateInfos();
        		builder.append(PathUtil.format(getString(R.string.documentmanager_auto_update_check), docManagerHelper.getRemoteVersion()));
        		if (args != null) {
                    builder.append("\n");
                    builder.append(getString(R.string.documentmanager_auto_update_info));
                    builder.append("\n");

                    // The bullet prefix depends on the UI language. With infos "A" and "B" the
                    // text gains " *A\n *B": newlines go only between items, none after the last.
                    String strByLang = AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_japan ? " ・" : " *";
                    for (int i = 0; i < args.size(); i++) {
                    	builder.append(strByLang);
                    	builder.append(args.get(i));
                    	if (i != args.size()-1)
                    		builder.append("\n");
                    }
        		}
                	
                // arg2 is passed on, so an exit-allowed check gets an exit button instead of
                // "later".
                showUpdateDialog(fromSplash, builder.toString());
            } else if (forceUpdate && updateState == 0) {
            	ScreenUtil.show(ScreenUtil.Toaster.make(DocumentManager.this, PathUtil.format(getString(R.string.documentmanager_auto_update_notNeed), getString(R.string.app_version)), 0));
            } else if (forceUpdate && updateState == -1)
            	ScreenUtil.show(ScreenUtil.Toaster.make(DocumentManager.this, getText(R.string.documentmanager_auto_update_netError), 0));
        }
    };
    private Intent launchIntent;
    private MyDocumentFiles myDocumentFiles;
    private SDCardFiles sdCardFiles;
    public Storage storage;
    private CustomDialog exitDialog;
    public TabHost tabHost;
    private StarRecord starRecord;
    HistoryFiles historyFiles;

    /**
     * Shared by both buttons of the exit dialog: positive exits the app, negative only dismisses,
     * and any other button is ignored.
     */
    private DialogInterface.OnClickListener exitClickListener = new DialogInterface.OnClickListener() {
        public final void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                exitApp();
                return;
            } else if (which == DialogInterface.BUTTON_NEGATIVE) {
            	dialog.dismiss();
            } else
                return;
        }
    };
    
    /**
     * Inflates the tab indicator with the given label and uses the layout id as the tab content.
     * That id must be a LinearLayout in the current content view, so it only works after
     * setContentView and tabHost.setup(), as initTabs does.
     */
    private TabHost.TabSpec createTabSpec(String tag, String label, int id, View contentView) {
        FrameLayout frameLayout = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.documents_tabview, tabHost.getTabWidget(), false);
        ((TextView) frameLayout.findViewById(R.id.title)).setText(label);
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(frameLayout);
        tabSpec.setContent(id);
        if (contentView != null)
            ((LinearLayout) findViewById(id)).addView(contentView);
        
        return tabSpec;
    }
    
    // 模板
    public static void openTemplate(Activity activity, TemplateDialog.TemplateItem templateItem) {
        Intent intent = OfficeApp.getInstance().buildOpenIntent(activity, templateItem.filePath, templateItem, false, null, false, true);
        if (intent != null) {
        	String s = intent.getComponent().getClassName();
        	if ((StartSpreadsheetActivity.class.getName().equals(s) || StartPresentationActivity.class.getName().equals(s)) && OfficeApp.isHoneycomb()) {
        		String prompt = activity.getString(R.string.public_multidex_error, activity.getString(R.string.public_app_name));
        		OfficeApp.getInstance().showErrorDialog((Context) activity, prompt);
        	} else {
        		joinLoaderFor(s);
        		activity.startActivityForResult(intent, 10);
        		activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        	}
        }
    }
    
    /**
     * Called from UpdateCheckTask; sending through updateHandler moves the dialog work onto the
     * handler's thread. Message.obtain takes a message from the pool instead of allocating one.
     */
    void sendUpdateMessage(int what, boolean exitApp, boolean splashUpdateCheck) {
        Message message = Message.obtain();
        message.what = what;
        message.arg1 = exitApp ? 1 : 0;
        message.arg2 = splashUpdateCheck ? 1 : 0;
        updateHandler.sendMessage(message);
    }

    /**
     * Builds the update-available dialog unless one is already showing. In both variants the
     * positive button first tries showWifiWarning, and only if no warning dialog was shown resets
     * the stored update time to epoch 0 and starts the download. The negative button exits when
     * arg2 was set; otherwise it stores the current time.
     */
    void showUpdateDialog(final boolean fromSplashCheck, String info) {
        if (updateDialog == null || !updateDialog.isShowing()) {
            if (fromSplashCheck) {
                updateDialog = new CustomDialog(this, CustomDialog.IconType.info).setTitleResLeft(R.string.documentmanager_auto_update).setMessage2(info).setPositiveButton(getString(R.string.documentmanager_auto_update_updatebtn), 
                    new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
							if(!showWifiWarning())
							{
								OfficeApp.getInstance().appState.setUpdateTime(new Date(0).getTime());
								docManagerHelper.startDownload();
							}
                        }
                    }).setNegativeButton(getString(R.string.documentmanager_auto_update_exitbtn), new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                            exitApp();
                        }
                    });
            } else {
            	updateDialog = new CustomDialog(this, CustomDialog.IconType.info).setTitleResLeft(R.string.documentmanager_auto_update).setMessage2(info).setPositiveButton(getString(R.string.documentmanager_auto_update_updatebtn), 
                    new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
							if(!showWifiWarning())
							{
								OfficeApp.getInstance().appState.setUpdateTime(new Date(0).getTime());
								docManagerHelper.startDownload();
							}
                        }
                    }).setNegativeButton(getString(R.string.documentmanager_auto_update_later), new DialogInterface.OnClickListener() {
                        public final void onClick(DialogInterface dialogInterface, int i) {
                        	//不后台下载
							OfficeApp.getInstance().appState.setUpdateTime(new Date().getTime());
                        }
                    });
            }
            ((TextView) updateDialog.getCustomView()).setGravity(Gravity.LEFT);
            updateDialog.show();
        }    
    }

    /**
     * Returns true only when an activity was started. A missing file toasts and returns false.
     * When no intent can be built, NFC requests fall back to a system viewer by extension, and
     * others toast. On Honeycomb the PDF, spreadsheet and presentation targets get the multidex
     * error instead. A started file is marked used, and its path is recorded in DownloadManager if
     * that singleton exists.
     */
    public static boolean openFile(Activity activity, String fileName, boolean fromNfcIntent, TemplateDialog.TemplateItem templateItem, boolean checkedNfcParam) {
        boolean rc = false;
        File file = new File(fileName);
        if (!file.exists()) {
            Toast.makeText(activity, activity.getText(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT).show();// 文件不存在
        } else {
            Intent intent = OfficeApp.getInstance().buildOpenIntent(activity, fileName, templateItem, checkedNfcParam, null, false, true);
            if (intent == null) {
                if (fromNfcIntent)
                    rc = openWithSystemApp(activity, fileName);
                else
                	Toast.makeText(activity, activity.getText(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT).show();
            } else {
            	if ((StartPDFActivity.class.getName().equals(intent.getComponent().getClassName()) || StartSpreadsheetActivity.class.getName().equals(intent.getComponent().getClassName())
            			|| StartPresentationActivity.class.getName().equals(intent.getComponent().getClassName())) && OfficeApp.isHoneycomb()) {
            		String prompt = activity.getString(R.string.public_multidex_error, activity.getString(R.string.public_app_name));
            		OfficeApp.getInstance().showErrorDialog((Context) activity, prompt);
                } else {
            		joinLoaderFor(intent.getComponent().getClassName());
	                new StringBuilder("startActivity className: ").append(intent.getComponent().getClassName()).toString();
	                activity.startActivity(intent);
	                OfficeApp.getInstance().markFileUsed(fileName);
	                if (DownloadManager.peekInstance() != null)
	                	DownloadManager.peekInstance().setCurrentPath(fileName);
	                return true;
                }
            }
        }
        return rc;
    }

  	/**
  	 * Concatenates two string resources, MD5-hashes the result to hex and hands it to
  	 * storage.deleteStorageFiles with the exit flag. Callers pass true from onDestroy and false
  	 * from onStart, onRestart and onResume, each only when isJapanC42.
  	 */
  	private void reportSmartBiz(boolean exit){
  		String strbizstr = getString(R.string.smartbiz);
  		String strSmartBizUrl = getString(R.string.smartbizurl);
  		strbizstr = strbizstr + strSmartBizUrl;
  		strbizstr = Md5Util.md5Hex(strbizstr);
  		storage.deleteStorageFiles(strbizstr, exit);
  	}
  	
  	/**
  	 * Clears pendingUpdateState so a stale code cannot drive the back key while a new check runs.
  	 * At most one task runs at a time; a call made while one is still running is dropped along
  	 * with its flags.
  	 */
  	private void checkForUpdate(final boolean fromUser, final boolean allowExitApp) {
        pendingUpdateState = 0;
        if (fromUser || allowExitApp)
        	historyFiles.removeCallbacks(delayedCheckRunnable);
        if (updateTask == null || updateTask.isFinished()) {
            updateTask = new UpdateCheckTask();
            updateTask.forceCheck = fromUser;
            updateTask.exitOnCancel = allowExitApp;
            updateTask.execute2(new Void[0]);
        }
    }

    /**
     * Preferences are flushed before finish, because onDestroy may end the process once
     * exitRequested is set.
     */
    void exitApp() {
        exitRequested = true;
        OfficeApp.getInstance().flushPrefs();
        finish();
        overridePendingTransition(0, R.anim.activity_exit);
    }

    private static boolean openWithSystemApp(Activity activity, String filename) {
        boolean rc = true;
        Intent intent = null;
        File file = new File(filename);
        String extension = PathUtil.getExtension(file.getName()).toLowerCase();
        String type = null;
        if (extension.equals("pdf")) {
            type = "application/pdf";
        } else if (extension.equals("m4a") || extension.equals("mp3") || extension.equals("mid") || extension.equals("xmf") || extension.equals("ogg") || extension.equals("wav")) {
            type = "audio/*";
        } else if (extension.equals("3gp") || extension.equals("mp4")) {
            type = "video/*";
        } else if (extension.equals("jpg") || extension.equals("gif") || extension.equals("png") || extension.equals("jpeg") || extension.equals("bmp")) {
            type = "image/*";
        }
        if (type != null) {
            intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction(Intent.ACTION_VIEW);
            intent.putExtra("openfile", true);
            intent.setDataAndType(Uri.fromFile(file), type);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
            	Toast.makeText(activity, activity.getText(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT).show();
                rc = false;
            }
        } else {
        	Toast.makeText(activity, activity.getText(R.string.documentmanager_nosupport), Toast.LENGTH_SHORT).show();
            rc = false;
        }
        return rc;
    }

    /**
     * Blocks the caller until the preload thread for the given activity class is done (see
     * DexLoader.join). It returns at once for other classes or for loaders not yet created by
     * startDexLoaders.
     */
    static void joinLoaderFor(final String activity) {
        if (activity.equals(StartSpreadsheetActivity.class.getName())) {
            if (ssDexLoader != null)
                ssDexLoader.join();
        } else if (activity.equals(StartPresentationActivity.class.getName())) {
            if (pptDexLoader != null)
                pptDexLoader.join();
        } else if (activity.equals(StartPDFActivity.class.getName())) {
            if (pdfDexLoader != null)
                pdfDexLoader.join();
        }
    }

    /**
     * Returns true when it has shown its own confirmation dialog, whose positive button then
     * resets the update time and starts the download itself. The caller must then skip the
     * download. This only happens for the Chinese UI with one of the three listed language codes.
     */
    private boolean showWifiWarning() {
		if(AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_chinese){
			String lang = OfficeApp.getInstance().getLanguageCode();
			if("cn00219".equals(lang) || "cn00285".equals(lang) || "cn00269".equals(lang)){//部分渠道需要提示wifi环境下载警告
				new CustomDialog(this, CustomDialog.IconType.info).setTitleResLeft(R.string.documentmanager_auto_update)
				.setMessage2("建议您使用Wifi网络升级，使用中国移动3G网络可能产生流量费用，请确认是否继续升级？")
				.setPositiveButton(getString(R.string.documentmanager_positivebutton), new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialogInterface, int i) {
						OfficeApp.getInstance().appState.setUpdateTime(new Date(0).getTime());
						docManagerHelper.startDownload();                        	
					}
				})
				.setNegativeButton(getString(R.string.documentmanager_negativebutton), new DialogInterface.OnClickListener() {
					public final void onClick(DialogInterface dialogInterface, int i) {
						//什么也不做
					}
				}).show();
				return true;
			}			
		}
		return false;
	}
    
   /**
    * Runs docManagerHelper.checkForUpdate and forwards the code through sendUpdateMessage.
    * checkForUpdate sets forceCheck and exitOnCancel before execute2 and uses isFinished to avoid
    * running two tasks at once.
    */
   public final class UpdateCheckTask extends BackgroundTask2 {
       boolean exitOnCancel;
       boolean forceCheck;
       protected final Object doInBackground(Object[] args) {
           int resultCode = docManagerHelper.checkForUpdate(forceCheck);
           sendUpdateMessage(resultCode, forceCheck, exitOnCancel);
           return null;
       }
   }
   
  /**
   * Third link of the preload chain: its thread waits for the presentation loader and then calls
   * getApplication on the platform; on timeout releaseDex resets it.
   */
  private final class PdfDexLoader extends DexLoader {
	  public PdfDexLoader(final DexLoader prerequisite) {
          super(prerequisite);
      }
	  protected final Thread createThread() {
          return new PdfDexThread();
      }
	  protected final void releaseDex() {
          dexCache.reset();
      }
	  private final class PdfDexThread extends Thread {
	      public PdfDexThread() {
	          super("LoadPdfDex thread");
	      }
	      public final void run() {
	          // Priority 10 is Android's background thread priority, so preloading yields to the
	          // UI thread.
	          Process.setThreadPriority(10);
	          // prerequisite is read when run starts, not when the thread is created, so the value
	          // the constructor assigns after this() is already set by the time start is called.
	          if (prerequisite != null)
	              prerequisite.join();
	          dexCache.getApplication();
	      }
	  }
	  
  }
 
 /**
  * Second link: waits for the spreadsheet loader, then calls getContext on the platform;
  * releaseDex shuts it down after a timeout.
  */
 private static final class PptDexLoader extends DexLoader {
     public PptDexLoader(final DexLoader prerequisite) {
         super(prerequisite);
     }
     protected final Thread createThread() {
         return new PptDexThread();
     }
     protected final void releaseDex() {
         dexCache.shutdown();
     }
     private final class PptDexThread extends Thread {
         public PptDexThread() {
             super("LoadPptDex thread");
         }
         public final void run() {
             Process.setThreadPriority(10);
             if (prerequisite != null)
                 prerequisite.join();
             dexCache.getContext();
         }
     }
 }

 /**
  * First link of the chain: it has no prerequisite, so its thread calls getHost straight away;
  * releaseDex calls init after a timeout.
  */
 private static final class SsDexLoader extends DexLoader {
 	private SsDexLoader() {
     }
 	protected final Thread createThread() {
         return new SsDexThread();
     }
     protected final void releaseDex() {
         dexCache.init();
     }
     private final class SsDexThread extends Thread {
         public SsDexThread() {
             super("LoadSsDex thread");
         }
         public final void run() {
             Process.setThreadPriority(10);
             if (prerequisite != null)
                 prerequisite.join();
             dexCache.getHost();
         }
     }
 }

 /**
  * Base of the three preloaders. The constructor creates the thread without starting it, start()
  * launches it, and join() waits and may replace it. Both are synchronized, so a restart in join
  * cannot interleave with start.
  */
 private abstract static class DexLoader {
	 private Thread thread;

	 /**
	  * Initialised before the constructor body runs, so the thread created there can already use
	  * it.
	  */
	 protected Platform dexCache = Platform.getInstance();
     protected abstract Thread createThread();

     protected DexLoader prerequisite;
     protected abstract void releaseDex();

     public DexLoader() {
    	 Platform platform = dexCache;
         thread = createThread();
         final Thread temp = thread;
     }

     /**
      * prerequisite is assigned after this() has created the thread; the threads only read it
      * inside run.
      */
     public DexLoader(final DexLoader prerequisite) {
         this();
         this.prerequisite = prerequisite;
     }

     // Waits for the loader thread; a thread still running after the timeout is stopped and restarted.
     public final synchronized void join() {
         // Up to four waits of 9 s each, so a caller blocks for about 36 s at most. Trace for a
         // thread that never finishes: on tries 0 to 2 it is stopped, released and restarted; on
         // try 3 it is stopped and released, and the loop breaks with no new thread. A finished
         // thread ends the loop on the first check, so repeated joins return at once.
         for (int i = 0; i < 4; i++) {
             try {
            	 Thread thread = this.thread;
                 // An InterruptedException is swallowed, so an interrupt only cuts this wait
                 // short, and the alive check that follows decides as usual.
                 this.thread.join(1000L * 9);
             } catch (InterruptedException ignored) {
             }
             if (!this.thread.isAlive()) {
                 break;
             }
             try {
                 // Thread.stop can throw UnsupportedOperationException; it is swallowed here so
                 // releaseDex and the restart still run.
                 this.thread.stop();
             } catch (UnsupportedOperationException ignored) {
             }
             releaseDex();
             if (i == 3)
                 break;
             // The replacement thread is started at once and waits for the prerequisite again
             // before loading.
             this.thread = createThread();
             final Thread thread = this.thread;
             this.thread.start();
         }
     }

     /**
      * Must be called once per loader; a second call would throw IllegalThreadStateException.
      * startDexLoaders starts each loader only when it creates it.
      */
     public final synchronized void start() {
         thread.start();
     }
 }

    /**
     * Public entry for non-exit checks; delayedCheckRunnable uses it with fromUser false.
     */
    public final void checkUpdate(final boolean fromUser) {
        checkForUpdate(fromUser, false);
    }

    /**
     * The spinner is shown only for a successful non-NFC open; onResume hides it when the user
     * returns.
     */
    public final void openDocument(String localPath, boolean fromNfc) {
        if (openFile(this, localPath, fromNfc, null, false)) {
        	if (!fromNfc)
        		showProgress();
        }
    }

    /**
     * Decodes the oem.png asset; an IOException, such as a missing asset, gives null.
     */
    public static Bitmap loadOemBitmap() {
        try {
            return BitmapUtils3.decodeStream(OfficeApp.getInstance().getResources().getAssets().open("oem.png"));
        } catch (IOException e) {
            return null;
        }
    }

    public final void openTemplateEntry(TemplateDialog.TemplateItem templateItem) {
        openTemplate(this, templateItem);
    }

    /**
     * The page view is tracked before the switch, so it comes before the onTabChanged callback
     * that setCurrentTabByTag triggers.
     */
    public final void switchTab(final String tag) {
    	OfficeApp.getInstance().trackPageView(this, tag);
        tabHost.setCurrentTabByTag(tag);
    }

    /**
     * The cases fall through on purpose. Request 4 refreshes the info bar, switches to the recent
     * tab and closes templates. Request 9 does the last two. Request 10, from openTemplate, only
     * closes the template panel, and only when the update-history flag is set and the panel is
     * showing.
     */
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        switch (requestCode) {
	        case 4: {
	            historyFiles.refreshInfoBar();
	        }
	        // falls through
	        case 9: {
	            switchTab(".default");
	        }
	        // falls through
	        case 10: {
				if((OfficeApp.getInstance().isDocManagerUpdateHistory() && historyFiles.isTemplatesShowing()))
                {
					historyFiles.dismissTemplates();
                }
	            break;
	        }
	        default:
	        	break;
        }
    }

    /** Called when the global layout state or the visibility of views in the view tree changes 
     * @see android.view.ViewTreeObserver.OnGlobalLayoutListener#onGlobalLayout()
     */
    public void onGlobalLayout() {
    	super.onGlobalLayout();
	}
    
	/** Called when the activity's configuration changes.
     * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
     */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This local keeps the old value, because the field is overwritten on the next line.
		boolean wideScreen = this.wideScreen;// 是否大屏幕
		this.wideScreen = ScreenUtil.isWideScreen(this);
		if (wideScreen != this.wideScreen) {
			final String tag = tabHost.getCurrentTabTag();
			if (tabHost.findFocus() != null)
                ScreenUtil.hideSoftInput(tabHost.findFocus());
			
			boolean isTemplateShowing = historyFiles.isTemplatesShowing();
			
			// Dialogs are dismissed and the icon and document caches restarted on the application
			// context before the views they refer to are discarded.
			CustomDialog.dismissAll();
			IconCache.getInstance().terminate();
			OfficeApp.getInstance().documentManager.terminate();
			IconCache.getInstance().setContext(getApplicationContext());
			OfficeApp.getInstance().documentManager.init(getApplicationContext());
			
			ViewGroup viewGroup = (ViewGroup) findViewById(android.R.id.content);
			// initTabs calls setContentView again and creates new tab objects, replacing
			// historyFiles and the other tab fields; code that keeps references to the old ones
			// sees views that are no longer shown.
			viewGroup.removeAllViews();
			initTabs();
			
			if (isTemplateShowing)
				historyFiles.showTemplates();
			
			tabHost.setCurrentTabByTag(tag);
			// Queued on the tab host with a 300 ms delay; it uses the tag captured before the
			// rebuild and refreshes only when the recent tab is current.
			tabHost.postDelayed(new Runnable() {
				public void run() { 
					if (".default".equals(tag)){
						historyFiles.refreshAll();
						historyFiles.updateTryView();
					}
				}
			}, 300L);
		}
	}

	/*
     * @see cn.norvavio.moffice.common.beans.ActivityController#onCreate(android.os.Bundle)
     */
    public void onCreate(Bundle savedInstanceState) {
        // The intent is cloned so handleIntentAction can strip its "action" extra without changing
        // getIntent().
        super.onCreate(savedInstanceState);
        launchIntent = (Intent) getIntent().clone();
        OfficeApp.getInstance().onActivityStart(this);
        wideScreen = ScreenUtil.isWideScreen(this);
    	
        // The two Japanese variants skip the help-document setup.
        if (!OfficeApp.getInstance().isJapanC14() && !OfficeApp.getInstance().isJapanPayVariant()) {
	        /** 复制帮助文档 */
	        if (!OfficeApp.getInstance().appState.isHelpFileInitialized()) {
	        	try {
	                String[] helpItems = OfficeApp.getInstance().loadHelpItems();
	                if (helpItems != null) {
	                	InputStream inputStream = getAssets().open(helpItems[1]);
	                	File file = new File(OfficeApp.getInstance().filePath + helpItems[0]);
	                    // Deleting and recreating the file makes the copy start from an empty file
	                    // rather than overwrite part of an old one.
	                    if (file.exists())
	                        file.delete();
	                    file.createNewFile();
	                    OutputStream outputStream = new FileOutputStream(file);
	                    // A single 1 KB buffer serves both copy loops; read returns -1 at end of
	                    // asset.
	                    byte[] buffer = new byte[1024];
	                    while (true) {
	                        int size = inputStream.read(buffer, 0, 1024);
	                        if (size == -1)
	                            break;
	                        outputStream.write(buffer, 0, size);
	                    }
	                    inputStream.close();
	                    outputStream.close();
	                    inputStream = getAssets().open(helpItems[2]);
	                    File thumbFile = new File(OfficeApp.getInstance().getThumbPath(file.getAbsolutePath()));
	                    if (thumbFile.exists())
	                        thumbFile.delete();
	                    thumbFile.createNewFile();
	                    outputStream = new FileOutputStream(thumbFile);
	                    while (true) {
	                        int size = inputStream.read(buffer, 0, 1024);
	                        if (size == -1)
	                            break;
	                        outputStream.write(buffer, 0, size);
	                    }
	                    inputStream.close();
	                    outputStream.close();
	                    OfficeApp.getInstance().saveWidgetState(file.getAbsolutePath(), helpItems[3]);
	                    // The flags are set only after both copies succeed; an IOException skips
	                    // them, so the copy is tried again next launch.
	                    OfficeApp.getInstance().appState.setHelpFileInitialized(true);
	                    OfficeApp.getInstance().appState.setHelpFileCheckNeeded(true);
	                    OfficeApp.getInstance().flushPrefs();
	                    OfficeApp.getInstance().addRecentFile(file.getAbsolutePath(), false);
	                    OfficeApp.getInstance().updateHistoryProgress(file.getAbsolutePath(), DisplayFlags.capabilityFlag, 0.0f);
	                }
	            } catch (IOException e) {
	                e.getMessage();
	            }
	        } else if (OfficeApp.getInstance().getVersionCode() >= 24) {
	        	if (!OfficeApp.getInstance().appState.isHelpFileCheckNeeded()) {
		        	String filePath = OfficeApp.getInstance().filePath;
		        	if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_chinese) { 
		        		filePath += "限期试用版说明.doc";
		                OfficeApp.getInstance().removeRecentFile(filePath, false);
		                filePath = OfficeApp.getInstance().filePath + "说明.doc";
		                OfficeApp.getInstance().removeRecentFile(filePath, false);
		        	} else if (AppConfig.uiLanguage == AppConfig.UiLanguage.UILanguage_english) {
		        		filePath += "About.doc";
		                OfficeApp.getInstance().removeRecentFile(filePath, false);
		                filePath = OfficeApp.getInstance().filePath + "AboutTrial.doc";
		                OfficeApp.getInstance().removeRecentFile(filePath, false);
		                filePath = OfficeApp.getInstance().filePath + "Welcome.doc";
		                OfficeApp.getInstance().removeRecentFile(filePath, false);
		        	}
		            OfficeApp.getInstance().appState.setHelpFileCheckNeeded(true);
		            OfficeApp.getInstance().flushPrefs();
	        	}
	        }
        }
        // Creates the DownloadManager singleton here, so the peekInstance calls at the end of
        // onCreate and in onResume find it.
        DownloadManager.getInstance(this);
        // 结束上传
        StorageUploader.getInstance(this).stopUpload();
        // initTabs must run before handleIntentAction, because a "newfile" action calls into
        // historyFiles.
        initTabs();
        tabHost.setCurrentTabByTag(".default");
        // docManagerHelper is created here; updateHandler, showUpdateDialog and onStart's delayed
        // check all rely on it.
        docManagerHelper = new AutoUpdater(this);
        handleIntentAction();
        OfficeApp.getInstance().setHandwriteStartOnce("true");
        OfficeApp.enableStrictMode();
        DownloadManager.peekInstance().startUpdateCheck();
    }

    /**
     * Storage is always shut down, with the exit flag. On a requested exit, other processes of
     * this package are killed, analytics are flushed, background processes are killed on API 8 and
     * up, and finally this process ends.
     */
    protected void onDestroy() {
        super.onDestroy();
        if (OfficeApp.getInstance().isJapanC42())
        	reportSmartBiz(true);
        OfficeApp.getInstance().shutdownStorage(exitRequested);
        if (exitRequested) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> appList = activityManager.getRunningAppProcesses();
            if (appList != null) {
                for (int i = 0; i < appList.size(); i++) {
                    // Matches processes named with the package name as prefix, such as
                    // "cn.norvavio.moffice:remote", but not the main process itself.
                    if (!getPackageName().equals(appList.get(i).processName) && appList.get(i).processName.startsWith(getPackageName()))
                        Process.killProcess(appList.get(i).pid);
                }
            }
            GoogleAnalytics.flush();
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                activityManager.killBackgroundProcesses(getPackageName());
            final int myPid = Process.myPid();
            Process.killProcess(myPid);
            System.exit(0);
        }
    }

    /**
     * Back-key order: the current tab's own handling first. If a non-recent tab does not consume
     * the key, it returns to the recent tab. On the recent tab, an outstanding update (code 2 or
     * 3, or 1 with a network) starts an exit-allowed check. Otherwise the exit confirmation is
     * shown, at most one at a time. Back always reports handled.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            String currentTagStr = tabHost.getCurrentTabTag();
            if (("." + "browsefolders").equals(currentTagStr) && sdCardFiles.handleBack())
                handled = true;
            else if (("." + "cloudstorage").equals(currentTagStr) && storage.handleBack())
                handled = true;
            else if (("." + "alldocument").equals(currentTagStr) && myDocumentFiles.dismissPopupIfShowing())
                handled = true;
            else if (("." + "default").equals(currentTagStr) && historyFiles.handleBackPressed())
                handled = true;
            else if (("." + "starandhistory").equals(currentTagStr) && starRecord.handleBackPressed())
                handled = true;
            else if (!("." + "default").equals(currentTagStr))
                switchTab(".default");
            else if (pendingUpdateState == 2
            		|| pendingUpdateState == 3
            		|| (pendingUpdateState == 1
            				&& NetworkUtil.isNetworkAvailable(this)))
                checkForUpdate(false, true);
            else if (exitDialog == null || !exitDialog.isShowing()) {
            	exitDialog = new CustomDialog(this, CustomDialog.IconType.info).setTitleResLeft(R.string.documentmanager_exitApp_title).setPositiveButton(R.string.public_yes,
                        exitClickListener).setNegativeButton(R.string.public_no, exitClickListener);
            	// The Japanese UI uses a left-aligned message view; other languages use
            	// setMessage2.
            	if (AppConfig.UiLanguage.UILanguage_japan == AppConfig.uiLanguage)
            		exitDialog.setMessageView(getString(R.string.documentmanager_exitApp_message), Gravity.LEFT);
            	else
            		exitDialog.setMessage2(getString(R.string.documentmanager_exitApp_message));
            	exitDialog.show();
            }
        } else
            handled = super.onKeyDown(keyCode, event);
        return handled;
    }
  
    public boolean onKeyUp(int keyCode, KeyEvent keyEvent) {
        boolean handled;
        // The menu key is handed to the history view whichever tab is current.
        if (keyCode == KeyEvent.KEYCODE_MENU) {
            this.historyFiles.onAppIconPressed();
            handled = true;
        } else {
            handled = super.onKeyUp(keyCode, keyEvent);
        }
        return handled;
    }
    
    /**
     * Replaces both the activity's intent and the stored clone, so handleIntentAction sees the new
     * "action" extra.
     */
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        launchIntent = (Intent) getIntent().clone();
        handleIntentAction();
    }

    /**
     * Only the recent and cloud-storage tabs get an onPause call; the widget reload is sent with
     * -1 whatever tab is current.
     */
    protected void onPause() {
        super.onPause();
        if (("." + "default").equals(tabHost.getCurrentTabTag()))
            historyFiles.onPause();
        else if (("." + "cloudstorage").equals(tabHost.getCurrentTabTag()))
            storage.onPause();
        OfficeApp.getInstance().sendWidgetReload(this, -1);
    }

    protected void onRestart() {
        super.onRestart();
        if (OfficeApp.getInstance().isJapanC42())
        	reportSmartBiz(false);
    }

    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    protected void onResume() {
        super.onResume();
        // Hides the spinner left by openDocument or the resume dialogs when the user returns from
        // an editor.
        hideProgress();
        OfficeApp.getInstance().onActivityResume(this);
        String currentTabTag = tabHost.getCurrentTabTag();
        if (("." + "default").equals(currentTabTag)) {
        	// On the recent tab, an open template panel is tracked as ".template" instead of the
        	// tab tag.
        	if (historyFiles.isTemplatesShowing())
        		OfficeApp.getInstance().trackPageView(this, ".template");
        	else
        		OfficeApp.getInstance().trackPageView(this, currentTabTag);
        	historyFiles.onResume();
        } else if (("." + "starandhistory").equals(currentTabTag)) {// 历史
        	OfficeApp.getInstance().trackPageView(this, currentTabTag);
        	starRecord.onResume();
        } else if (("." + "cloudstorage").equals(currentTabTag)) {// 云
        	OfficeApp.getInstance().trackPageView(this, currentTabTag);
        	storage.onResume();
        } else if (("." + "alldocument").equals(currentTabTag)) {// 全部文档
        	OfficeApp.getInstance().trackPageView(this, currentTabTag);
            myDocumentFiles.onResume();
        } else if (("." + "browsefolders").equals(currentTabTag)) {// sd卡
        	OfficeApp.getInstance().trackPageView(this, currentTabTag);
            sdCardFiles.onResume();
        }
        OfficeApp.getInstance().flushFileRecord();
        // Undoes the setCurrentPath that openFile set when the document was opened.
        DownloadManager.peekInstance().clearCurrentPath();
		// The pending-upload flag is consumed here, so uploads are refreshed once per request; the
		// Japanese C42 variant clears the flag without refreshing.
		if (OfficeApp.getInstance().isCallUploadTask()) {
			if (!OfficeApp.getInstance().isJapanC42()) {
				storage.refreshUploads();// 刷新上传信息
			}
			OfficeApp.getInstance().setCallUploadTask(false);
		}
		
		if (OfficeApp.getInstance().isJapanC42()) {
			StorageUploader.requestUploadSuccessCallbacks(this, "deleteCacheFile");
			reportSmartBiz(false);
		}
        // The stored exception tip is shown once and then cleared by setting it to "".
        String info = OfficeApp.getInstance().getExceptionTipInfo();
        if (info != null && info.length() > 0) {
        	Toast.makeText(this, info, Toast.LENGTH_SHORT).show();
        	OfficeApp.getInstance().setExceptionTipInfo("");
        }
		
		// For a launch intent the "action" extra was already removed in onCreate or onNewIntent,
		// so this call then does nothing.
		handleIntentAction();
		if (!resumeHandled) {
            final String pathStr = OfficeApp.getInstance().getExitModeFilePath();
            String filesuffix = null;
            if(pathStr != null)
				filesuffix = pathStr.substring(pathStr.lastIndexOf(".") + 1, pathStr.length());
			// Read with the negations folded: exit mode is on, a path exists, and its suffix is
			// one of xls, xlsx, xlt, xltx, et, ett or csv. Any other case goes to the autosave
			// branch.
			if (!(!OfficeApp.getInstance().isExitMode() || pathStr == null || !(filesuffix.equalsIgnoreCase("xls") || filesuffix.equalsIgnoreCase("xlsx") || filesuffix.equalsIgnoreCase("xlt") || filesuffix.equalsIgnoreCase("xltx") || filesuffix.equalsIgnoreCase("et") || filesuffix.equalsIgnoreCase("ett") || filesuffix.equalsIgnoreCase("csv")))) {
				// Preloading starts now so joinLoaderFor in the resume button has a loader to wait
				// on.
				startDexLoaders();
				final CustomDialog resumeDialog = new CustomDialog(this);
                resumeDialog.setTitleResLeft(R.string.writer_resume_document_yes);
				if (OfficeApp.getInstance().isExitExceptionMode())
                {
                	resumeDialog.setMessage2(getString(R.string.writer_resume_document_tips) + "\n (" + new File(pathStr).getName() + ")");
                }
                else
                {
                    resumeDialog.setMessage2(getString(R.string.writer_resume_document_tips_system) + "\n (" + new File(pathStr).getName() + ")");
                }

                // The dialog is neither auto-dismissed nor cancelable; every button dismisses it
                // itself, so the user must answer.
                resumeDialog.setDismissOnClick(false);
                resumeDialog.setCancelable(false);
                resumeDialog.setPositiveButton(R.string.writer_resume_document_yes, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Intent.getExtras returns a copy, so the spreadsheet action is changed to
                        // the Restore value in that copy and written back with putExtras before
                        // starting.
                        Intent intent = OfficeApp.getInstance().buildOpenIntent(resumeDialog.getContext(), pathStr, null, true, null, false, true);
                        if (intent != null) {
                            joinLoaderFor(intent.getComponent().getClassName());
                            Bundle extras = intent.getExtras();
                            String SS_ACTION = "cn.norvavio.moffice.spreadsheet.ActionType";
                            extras.remove(SS_ACTION);
                            String SS_ACTION_RESTORE = "cn.norvavio.moffice.spreadsheet.Restore";
                            extras.putString(SS_ACTION, SS_ACTION_RESTORE);
                            intent.putExtras(extras);
                            resumeDialog.getContext().startActivity(intent);
                            // Exit flags are cleared before resumeHandled, so the next onResume
                            // does not offer the same file again.
                            OfficeApp.getInstance().setExitMode(false);
                            OfficeApp.getInstance().setExitExceptionMode(false);
                            DocumentManager.this.resumeHandled = false;

                            showProgress();
                        } else
                            Toast.makeText(resumeDialog.getContext(), R.string.public_fileNotExist, Toast.LENGTH_LONG).show();

                        resumeDialog.dismiss();
                    }
                });

                resumeDialog.setNegativeButton(R.string.writer_resume_document_no, new android.content.DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining takes two presses. The first swaps in the tips2 text and the
                        // "again" label and tags the positive button with 1. The second, seeing
                        // the tag, dismisses the dialog and clears the exit flags.
                        Button btn = resumeDialog.getPositiveButton();
                        if (btn.getTag() == null)
                        {
                        	((TextView) resumeDialog.getCustomView()).setText(R.string.writer_resume_document_tips2);
                            btn.setText(R.string.writer_resume_document_again);
                            btn.setTag(1);
                        } else
                        {
                            resumeDialog.dismiss();
                            OfficeApp.getInstance().setExitMode(false);
                            OfficeApp.getInstance().setExitExceptionMode(false);
                            DocumentManager.this.resumeHandled = false;
                        }

                    }
                });
                resumeDialog.show();
                // Set after show so the next onResume does not open a second dialog.
                resumeHandled = true;
            } else {
                // Offers each file in the autosave mapping through AutoSaveRecovery; resumeHandled
                // takes the value returned by the last call.
                HashMap<String, String> map = AutoSaveRecovery.readMappingFile();
                if (map != null) {
                    Iterator files = map.values().iterator();
                    while (files.hasNext()) {
                        final String fileName = (String) files.next();
                        resumeHandled = AutoSaveRecovery.showResumeDialog(this, fileName, new AutoSaveRecovery.ResumeCallback() {
                            public void onDiscard(File file) {
                                // Files under ".autoSave/" are new, never-saved documents:
                                // discarding one deletes the whole autosave directory and its
                                // recent entry and reloads the history view. For other files only
                                // the flag is cleared.
                                if (file.getPath().contains(".autoSave/")) {
                                    FileUtil.deleteDirectory(OfficeApp.getInstance().autoSavePath);
                                    OfficeApp.getInstance().removeRecentFile(file.getPath(), true);
                                    historyFiles.reloadAll();
                                } else {
                                    resumeHandled = false;
                                }
                            }

                            public void onResume(File file, File newFile) {
                                String pathFile = file.getPath();
                                Intent intent = OfficeApp.getInstance().buildOpenIntent(DocumentManager.this, pathFile, null, true, null, false, true);
                                intent.putExtra("FLAG_SAVED_BEFORE", true);
                                intent.putExtra("AUTOSAVED_FILEPATH", newFile.getPath());
                                 String templatetype;
                                // An autosaved new document reopens as a new file: template type
                                // "doc" for a .doc extension, "memo" for anything else, with no
                                // opening animation.
                                if (pathFile.contains(".autoSave/")) {
                                    templatetype = pathFile.substring(pathFile.lastIndexOf(".") + 1, pathFile.length());
                                    intent.putExtra("NEWDOCUMENT", true);
                                    intent.putExtra("TEMPLATETYPE", templatetype.equalsIgnoreCase("doc") ? "doc" : "memo");
                                    intent.putExtra("FLAG_ANIM", false);
                                }
                               DocumentManager.this.startActivity(intent);
                               DocumentManager.this.showProgress();
                               OfficeApp.getInstance().setDocManagerUpdateHistory(true);
                               DocumentManager.this.resumeHandled = false;
                            }

                            public void onCancel() {
                            }
                        });
                    }
                }
            }
		}
    }

    /**
     * Only preferences are flushed; nothing is written to the bundle, matching the empty
     * onRestoreInstanceState.
     */
    protected void onSaveInstanceState(Bundle outState) {
        OfficeApp.getInstance().flushPrefs();
    }

    protected void onStart() {
        new StringBuilder("onStart() taskId: ").append(getTaskId()).toString();
        // When a check is due, AutoUpdater's CheckTask is posted to run after 2000 ms on the
        // history view; market-disabled builds also schedule the pay manager's release.
        if (OfficeApp.getInstance().shouldCheckUpdate()) {
        	OfficeApp.getInstance().trackAppEvent("app_usenet");
        	if (OfficeApp.getInstance().isMarketDisabled())
				OfficeApp.getInstance().payManager.scheduleRelease();
            historyFiles.postDelayed(new Runnable() {
                public final void run() {
                	docManagerHelper.new CheckTask().execute2(new Void[0]);
                }
            }, 2000);
        }
        if (tabHost.getCurrentTabTag().equals(".default"))
        {
            historyFiles.onStart();
        }
        myDocumentFiles.startSearchTask();
        //第一次启动日语版显示使用指南
       	if(AppConfig.uiLanguage==AppConfig.UiLanguage.UILanguage_japan){
       		// The tutorial shows once on the first Japanese launch, except for the C216 and C171
       		// variants; the flag is cleared right after showing it.
       		if (!OfficeApp.getInstance().isJapanC216() && !OfficeApp.getInstance().isJapanC171()) {
	    		if(OfficeApp.getInstance().isFirstShowTutorial()){
	    			new TutorialDialog(this).show();
	    			OfficeApp.getInstance().setFirstShowTutorial(false);
	    		}
       		}
    	}
       	if (OfficeApp.getInstance().isJapanC42())
			reportSmartBiz(false);
        // super.onStart runs last, after the tab and update work above.
        super.onStart();
    }

    protected void onStop() {
        super.onStop(); 
        OfficeApp.getInstance().flushPrefs();
        // Preferences are flushed on every stop, and initEngine is called each time as well.
        OfficeApp.getInstance().initEngine();
    }

    /**
     * Saves the tab id to app state, refreshes only the tab being entered, and tells storage about
     * every change. Entering the recent tab also clears the pending upload path.
     */
    public void onTabChanged(final String tabId) {
    	OfficeApp.getInstance().appState.setDocManagerTabId(tabId);
        // The ternary compared with 0 is the same as a plain equals test on the tag.
        if ((("." + "default").equals(tabId) ? 1 : 0) != 0) {
        	Storage.setUploadFilePath(null);
            historyFiles.onWindowShown();
        } else if ((("." + "alldocument").equals(tabId) ? 1 : 0) != 0) {
        	myDocumentFiles.refreshWithHistory();
        } else if ((("." + "browsefolders").equals(tabId) ? 1 : 0) != 0) {
            sdCardFiles.refreshLayer();
        } else if ((("." + "starandhistory").equals(tabId) ? 1 : 0) != 0) {
        	starRecord.refreshTab();
        }
        storage.onTabChanged(tabId);
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        new StringBuilder("onWindowFocusChanged(): ").append(hasFocus ? "got" : "lost").append(" focus.").toString();
        // Preloading starts on first window focus; later calls do nothing because startDexLoaders
        // checks each loader for null.
        if (hasFocus)
            startDexLoaders();
    }
    
	private void initTabs() {
        // Replaces the whole content view; tabHost.setup() is required before addTab for a TabHost
        // found by id.
        setContentView(LayoutInflater.from(this).inflate(R.layout.documentmanager, null));
        tabHost = (TabHost) findViewById(R.id.tab_host);
        tabHost.setup();

        // historyFiles
        historyFiles = new HistoryFiles(this);
        tabHost.addTab(createTabSpec(".default", getString(R.string.documentmanager_open_recent), R.id.tabwidget_recent, historyFiles));// 最近
        // myDocumentFiles
        myDocumentFiles = new MyDocumentFiles(this);
        tabHost.addTab(createTabSpec(".alldocument", getString(R.string.documentmanager_open_alldocuments), R.id.tabwidget_alldocuments, myDocumentFiles));// 全部
        // sdCardFiles
        sdCardFiles = new SDCardFiles(this);
        tabHost.addTab(createTabSpec(".browsefolders", getString(R.string.documentmanager_open_folders), R.id.tabwidget_opensdcard, sdCardFiles));// sd卡
        // storage
        storage = new Storage(this);
        // Documents opened from storage go through openDocument, so they get the same loader join,
        // spinner and Honeycomb check as other opens.
        storage.setOpenDocomentListener(new Storage.OpenDocumentListener() {
            public void onDocumentOpened(String localPath, boolean fromNfc) {
            	OfficeApp.getInstance().trackAppEvent("openfrom_storage");
                openDocument(localPath, fromNfc);

            }
        });
        // A back request from the storage tab returns to the recent tab.
        storage.setTabChangedListener(new Storage.TabChangedListener() {
            public void onBackRequested() {
                switchTab(".default");
            }
        });
        tabHost.addTab(createTabSpec(".cloudstorage", getString(R.string.documentmanager_open_storage), R.id.tabwidget_storage, storage));
        // starRecord，历史
        starRecord = new StarRecord(this);
        tabHost.addTab(createTabSpec(".starandhistory", getString(R.string.documentmanager_starrecord), R.id.tabwidget_starrecord, starRecord));
        
        tabHost.setOnTabChangedListener(this);
        // Registers on the new tab host's observer each time initTabs builds a new one.
        tabHost.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }
    
    /**
     * Builds the chain ss, then ppt, then pdf. All three threads start together, but each waits
     * for its prerequisite, so the loads run in that order. Being static, the chain is built once
     * per process.
     */
    private void startDexLoaders() {
        if (ssDexLoader == null) {
            ssDexLoader = new SsDexLoader();
            ssDexLoader.start();
        }
        if (pptDexLoader == null) {
            pptDexLoader = new PptDexLoader(ssDexLoader);
            pptDexLoader.start();
        }
        if (pdfDexLoader == null) {
            pdfDexLoader = new PdfDexLoader(pptDexLoader);
            pdfDexLoader.start();
        }
    }
    
    /**
     * Consumes the "action" extra from the cloned launch intent: it broadcasts a widget reload and
     * opens the template panel for "newfile". Removing the extra makes the call in every onResume
     * a no-op until a new intent arrives.
     */
    private void handleIntentAction() {
        Bundle extras;
        Intent intent = launchIntent;
        extras = intent.getExtras();
        if (extras != null && extras.containsKey("action")) {
        	OfficeApp.getInstance().sendBroadcastAction("ACTION_APP_WIDGET_RELOAD");
	        final String action = (String) extras.get("action");
	        launchIntent.removeExtra("action");
	        if (action.equals("newfile"))
	        	historyFiles.showTemplates();
        }
    }
    
    public final HistoryFiles getHistoryFiles() {
        return historyFiles;
    }

    public final void showProgress() {
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.circle_progressBar);
        // The visibility check skips setting a state that is already in place; the bar lives in
        // the documentmanager layout, so this needs initTabs to have run.
        if (progressBar.getVisibility() != View.VISIBLE) {
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgress() {
        final ProgressBar progressBar = (ProgressBar) findViewById(R.id.circle_progressBar);
        // Same guard as showProgress, in the opposite direction; called at the start of every
        // onResume.
        if (progressBar.getVisibility() != View.GONE) {
            progressBar.setVisibility(View.GONE);
        }
    }
	public final void showRecentTab() {
        switchTab(".default");	
	}

	public final String getCurrentTabTag() {
		return tabHost.getCurrentTabTag();
	}
}
