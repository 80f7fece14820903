/*
 * Shows a file browser inside the document manager: first a built-in home list of storage roots,
 * then the real directories under whichever root is picked. Row taps and row buttons reach
 * resolvePath, which turns a home-list label into a filesystem path and records the mount, and
 * then go to loadDirectory for folders or openDocument for files. currentDir (null on the home
 * list) and mount together decide where goUp stops and how saveLastLocation tags the path that
 * getSavedPath later restores. A delete mode swaps row buttons for checkboxes, and a background
 * task blocks touches until onDeleteFinished runs. On pad or tablet layouts, a draggable side pane
 * shows file properties.
 */
package cn.norvavio.moffice.documentmanager.sdcard;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.norvavio.moffice.IconCache;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ArrowPopupWindow;
import cn.norvavio.moffice.common.beans.CustomDialog;
import cn.norvavio.moffice.common.beans.CustomFileListView;
import cn.norvavio.moffice.common.beans.DividerView;
import cn.norvavio.moffice.common.beans.DragViewGroup;
import cn.norvavio.moffice.common.beans.LauncherItem;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.sdcard.launcher.SDCardLauncherList;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

import unnamed.AppConfig;
import unnamed.BackgroundTask2;
import unnamed.BuildFlags;
import unnamed.PasswordDialogs;
import unnamed.FileUtil;
import unnamed.PathUtil;
import unnamed.ScreenUtil;
import unnamed.ViewUtils;

/**
 * Registers itself as a storage listener in the constructor, so any volume change sends the view
 * back to the home list.
 */
public class SDCardFiles extends LinearLayout implements OfficeApp.StorageListener {
   /**
    * Absolute path of the shown directory, ending in a separator whenever loadDirectory sets it;
    * null means the home list is showing, which the refresh callback, goUp and saveLastLocation
    * all rely on.
    */
   protected String currentDir;
   private String sdcardPath;
   private String usbPath;
   private String documentsPath;
   /**
    * Extra storage volumes built by reloadStorages, or null when the app reports none; each entry
    * gets an id of 5 or more and a label built from its folder name.
    */
   private ArrayList<SDCardFiles.StorageEntry> dirs;
   /**
    * Directory item last given to the list for a real directory; the refresh callback returns it
    * whenever currentDir is non-null.
    */
   private CustomFileListView.LocalFileItem currentFileList;
   /**
    * Built-in home item, rebuilt by every showHomeList call.
    */
   private SDCardFiles.RootFileItem root;
   protected ArrowPopupWindow sortPopup;
   public CustomDialog launcherDialog;
   /**
    * True from deleteFiles until onDeleteFinished; while it is set, handleBack stays in delete
    * mode but still consumes the key.
    */
   boolean deleting = false;
   // 0 = phone root, 1 = my documents, 2 = sdcard, 4 = usb, 5+ = storage volumes, -1 = none
   private int mount = -1;
   /**
    * Read once at construction from the global preferences; loadDirectory passes it to the list on
    * every load of a real directory.
    */
   protected int sortType = OfficeApp.getInstance().globalPrefs.getSortFlag();
   /**
    * Package names checked against launcher activities when the file browser entry is chosen; only
    * matching apps are offered or launched.
    */
   private String[] fileManagerPackages = {"com.lenovo.leos.filebrowser", "com.metago.astro", "com.estrongs.android.pop",
         "com.adao.android.afm", "xcxin.filexpert", "com.rhmsoft.fm", "com.speedsoftware.rootexplorer",
         "cn.mobgo.filego", "lysesoft.andexplorer", "com.app.FileManager", "com.asus.filemanager",
         "com.lenovo.FileBrowser", "com.gionee.filemanager", "com.mediatek.filemanager", "com.fihtdc.filemanager",
         "com.huawei.hidisk", "com.borqs.filemanager", "com.huaqin.filemanager"};
   /**
    * Row taps do nothing in selection mode. In property mode they highlight the row and show its
    * properties. Otherwise they resolve the row path and then open a directory with a forward
    * animation or open a file as a document. A null resolved path, as returned for the file
    * browser entry, stops here.
    */
   private CustomFileListView.FileItemClickListener itemClickListener = new CustomFileListView.FileItemClickListener() {
      @Override
      public final void onFileItemClick(CustomFileListView view, CustomFileListView.FileItem item, int position) {
         if(!SDCardFiles.this.isInSelectionMode()) {
            if(SDCardFiles.this.isPropertyModeOn()) {
               SDCardFiles.this.fileListView.setFileItemHighlight(position);
               SDCardFiles.this.showFileProperty(item);
            } else {
               // Clears any highlight before navigating; the file branch highlights the tapped row
               // again before opening it.
               SDCardFiles.this.fileListView.setFileItemHighlight(-1);
               String path = item.getPath();
               // resolvePath also sets mount, and for the file browser label it launches or offers
               // a browser itself.
               String resolved = SDCardFiles.this.resolvePath(path);
               if(resolved != null) {
                  File file = new File(resolved);
                  if(!file.exists()) {
                     Toast.makeText(SDCardFiles.this.mDocumentManager, SDCardFiles.this.mDocumentManager.getText(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT).show();
                  } else if(file.isDirectory()) {
                     SDCardFiles.this.loadDirectory(resolved, true, true);
                  } else {
                     SDCardFiles.this.fileListView.setFileItemHighlight(position);
                     OfficeApp.getInstance().trackAppEvent("openfrom_browsefolder");
                     SDCardFiles.this.mDocumentManager.openDocument(resolved, true);
                  }
               }
            }
         }
      }
   };
   /**
    * Refuses to check any item that FileUtil.canDelete rejects: it unchecks the item in the list
    * model and on the button, then shows the cannot-delete toast.
    */
   CustomFileListView.ItemCheckListener changeChkListener = new CustomFileListView.ItemCheckListener() {
      @Override
      public final void onItemChecked(CompoundButton button, CustomFileListView.FileItem item, boolean checked) {
         if(checked && !FileUtil.canDelete(item.getPath())) {
            SDCardFiles.this.fileListView.setFileItemChecked(item, false);
            button.setChecked(false);
            SDCardFiles.this.showCannotDelete();
         }
      }
   };
   public DocumentManager mDocumentManager;
   private LayoutInflater inflater;
   private ViewGroup rootView;
   protected String mMyDocuments;
   protected String mSdcard;
   protected String mUsb;
   protected String mPhone;
   protected String mFilemanager;
   private ImageButton mBackUpBtn;
   private ImageButton mBackHomeBtn;
   private ImageButton backBtnLandCmp;
   private ImageButton deleteBtn;
   private Button mDeleteBtn;
   private FileSortSetting dlg;
   private ImageButton sortBtn;
   private CustomFileListView fileListView;
   private TextView mCurrentDir;
   DividerView divider;
   private DragViewGroup mDragView;

   /**
    * Order matters: reloadStorages fills dirs before getSavedPath uses them for mount detection,
    * the label strings are read before any resolvePath or showHomeList call, and the list view is
    * found before the final loadDirectory.
    */
   public SDCardFiles(DocumentManager documentManager) {
      super(documentManager);
      this.mDocumentManager = documentManager;
      this.inflater = LayoutInflater.from(this.mDocumentManager);
      this.rootView = (ViewGroup)this.inflater.inflate(R.layout.documents_sdcardfiles, (ViewGroup)null);
      this.addView(this.rootView);
      // addView has already given the inflated child default layout params, so this is non-null.
      ViewGroup.LayoutParams layoutParams = this.rootView.getLayoutParams();
      // The inflated layout fills this view in both directions.
      layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
      layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
      // The same params object now serves both this view and its child.
      this.setLayoutParams(layoutParams);
      this.reloadStorages();
      // Makes onStorageChanged fire for this view.
      OfficeApp.getInstance().addStorageListener(this);
      this.mMyDocuments = documentManager.getString(R.string.documentmanager_myDocumentsRootName);
      this.mSdcard = documentManager.getString(R.string.documentmanager_sdcard);
      this.mUsb = documentManager.getString(R.string.documentmanager_usb);
      this.mPhone = documentManager.getString(R.string.documentmanager_phone);
      this.mFilemanager = documentManager.getString(R.string.documentmanager_filemanager);
      this.mBackUpBtn = (ImageButton)this.rootView.findViewById(R.id.up_dir);
      // In selection mode the up button leaves delete mode instead of navigating.
      this.mBackUpBtn.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            if(SDCardFiles.this.isInSelectionMode()) {
               SDCardFiles.this.exitDeleteMode();
            } else {
               SDCardFiles.this.goUp();
            }
         }
      });
      this.mBackHomeBtn = (ImageButton)this.rootView.findViewById(R.id.back_home);
      // Switches to the recent tab and stores the current directory for the next construction to
      // restore; on the home list currentDir is null, so a null path is stored.
      this.mBackHomeBtn.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            SDCardFiles.this.mDocumentManager.showRecentTab();
            SDCardFiles.this.saveLastLocation(SDCardFiles.this.currentDir);
            if(SDCardFiles.this.isPropertyModeOn()) {
               SDCardFiles.this.setPropertyModeOff();
            }

         }
      });
      // Behaves exactly like the home button; delete mode hides this control.
      this.backBtnLandCmp = (ImageButton)this.rootView.findViewById(R.id.back_home_close);
      this.backBtnLandCmp.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            SDCardFiles.this.mDocumentManager.showRecentTab();
            SDCardFiles.this.saveLastLocation(SDCardFiles.this.currentDir);
            if(SDCardFiles.this.isPropertyModeOn()) {
               SDCardFiles.this.setPropertyModeOff();
            }

         }
      });
      // Entry point to delete mode; loadDirectory shows this button only when the directory has
      // children.
      this.deleteBtn = (ImageButton)this.rootView.findViewById(R.id.file_delete);
      this.deleteBtn.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            SDCardFiles.this.enterDeleteMode();
         }
      });
      this.mDeleteBtn = (Button)this.rootView.findViewById(R.id.btn_delete);
      // Asks for confirmation only when something is selected, then reads the selection again
      // after confirmation and deletes only if it is still non-empty.
      this.mDeleteBtn.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            if (SDCardFiles.this.fileListView.getSelectedItems().size() > 0) {
               PasswordDialogs.showConfirmDialog(SDCardFiles.this.getContext(),
                       SDCardFiles.this.getContext().getString(R.string.documentmanager_confirm_delete_file),
                       new PasswordDialogs.ConfirmCallback() {
                  @Override
                  public final void onConfirm(boolean confirmed) {
                     if (confirmed) {
                        Set<CustomFileListView.FileItem> selected = SDCardFiles.this.fileListView.getSelectedItems();
                        if (selected.size() > 0) {
                           SDCardFiles.this.deleteFiles(selected);
                        }
                     }
                  }
               }).show();
            }

         }
      });
      // One sort setting view is created here and reused by every popup.
      this.dlg = new FileSortSetting(this);
      this.sortBtn = (ImageButton)this.rootView.findViewById(R.id.file_sort);
      // Dismisses a showing popup first, builds the popup only once, and its dismiss listener
      // saves the flag and reloads the directory only when the sort setting changed.
      this.sortBtn.setOnClickListener(new OnClickListener() {
         @Override
         public final void onClick(View view) {
            if (SDCardFiles.this.sortPopup != null && SDCardFiles.this.sortPopup.isShowing()) {
               SDCardFiles.this.sortPopup.dismiss();
            }

            if (SDCardFiles.this.sortPopup == null) {
               SDCardFiles.this.sortPopup = new ArrowPopupWindow(SDCardFiles.this.sortBtn, SDCardFiles.this.dlg);
               SDCardFiles.this.sortPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                  @Override
                  public final void onDismiss() {
                     if (SDCardFiles.this.dlg.isSortChanged()) {
                        SDCardFiles.this.dlg.saveSortFlag();
                        SDCardFiles.this.refreshCurrent();
                     }

                  }
               });
            }

            SDCardFiles.this.sortPopup.showAuto(true);
         }
      });
      this.fileListView = (CustomFileListView)this.rootView.findViewById(R.id.filelist);
      this.setupItemButtons();
      // Lets the list fetch the item to show again: the home root when currentDir is null,
      // otherwise the current directory item.
      this.fileListView.setRefreshDataCallback(new CustomFileListView.FileItemProvider() {
         @Override
         public final CustomFileListView.FileItem getCurrentItem() {
            return SDCardFiles.this.currentDir == null ? SDCardFiles.this.root : SDCardFiles.this.currentFileList;
         }
      });
      // A fling switches to single-item mode: the delete button and checkboxes are hidden, every
      // row button in the current directory is turned off, and only the flung item keeps its
      // button and is checked.
      this.fileListView.setOnItemFlingListener(new CustomFileListView.ItemFlingListener() {
         @Override
         public final void onItemFling(CustomFileListView.FileItem item) {
            SDCardFiles.this.mDeleteBtn.setVisibility(View.GONE);
            SDCardFiles.this.fileListView.setFileItemCheckBoxEnabled(false);
            SDCardFiles.this.fileListView.setFileItemButtonEnabled(true);

            for (CustomFileListView.FileItem fileItem : SDCardFiles.this.fileListView.getCurrentDirectory().getChildren()) {
               SDCardFiles.this.fileListView.setFileItemButtonEnabled(fileItem, false);
            }

            SDCardFiles.this.fileListView.setFileItemButtonEnabled(item, true);
            SDCardFiles.this.fileListView.setFileItemChecked(item, true);
            SDCardFiles.this.refreshList();
         }
      });
      // Outside multi-select, a single tap turns checkboxes on and clears any selection; inside
      // multi-select it toggles the tapped item.
      this.fileListView.setOnItemSingleTapListener(new CustomFileListView.ItemSingleTapListener() {
         @Override
         public final void onItemSingleTap(CustomFileListView.FileItem item) {
            if(!SDCardFiles.this.fileListView.isMultiSelectMode()) {
               SDCardFiles.this.enableCheckBoxes();
            } else {
               SDCardFiles.this.fileListView.toggleFileItem(item);
            }

            SDCardFiles.this.refreshList();
         }
      });
      // Lets the list react to orientation changes from the document manager.
      this.mDocumentManager.addOrientationListener(this.fileListView);
      this.fileListView.setOnFileItemClickListener(this.itemClickListener);
      this.mCurrentDir = (TextView)this.rootView.findViewById(R.id.cur_dir);
      // The property pane and divider exist only on pad builds or tablet screens; elsewhere
      // mDragView and divider stay null, and isPropertyModeOn reports false.
      if(BuildFlags.isPadVersion() || ScreenUtil.isTablet(this.mDocumentManager)) {
         this.divider = (DividerView)this.rootView.findViewById(R.id.divider);
         this.mDragView = (DragViewGroup)this.rootView.findViewById(R.id.dragviewgroup);
         this.divider.setCanDragView(this.mDragView);
         // Runs when a divider drag ends. Above 0.8 the pane becomes full width and the divider is
         // hidden, so 0.85 becomes 1.0. Below 0.2 with the pane shown, property mode closes.
         // Values in between stay as dragged.
         this.divider.setOnMoveUPListener(new Runnable() {
            @Override
            public final void run() {
               float screenPercent = SDCardFiles.this.mDragView.getScreenWidthPercent();
               if(screenPercent > 0.8F) {
                  SDCardFiles.this.mDragView.setScreenWidthPercent(1.0F);
                  SDCardFiles.this.divider.setVisibility(View.GONE);
               } else if(screenPercent < 0.2F && SDCardFiles.this.isPropertyModeOn()) {
                  SDCardFiles.this.setPropertyModeOff();
               }

            }
         });
         this.mDocumentManager.addOrientationListener(this.mDragView);
      }
      // Restores the saved location without animation; a null from getSavedPath shows the home
      // list instead.
      this.loadDirectory(this.getSavedPath(), false, false);

   }

   /**
    * Only files get the row button; directories have it turned off.
    */
   private void setItemButtons(CustomFileListView.LocalFileItem directory) {
      for(CustomFileListView.FileItem item : directory.getChildren()) {
         if(item.isDirectory()) {
            this.fileListView.setFileItemButtonEnabled(item, false);
         } else {
            this.fileListView.setFileItemButtonEnabled(item, true);
         }
      }

   }

   /**
    * Phones show the properties in a dialog; pad or tablet layouts refill the side pane with a new
    * FilePropertyPad. Both forward folder-open requests to openDocument and log the same tracking
    * event as a row tap.
    */
   private void showFileProperty(CustomFileListView.FileItem item) {
      SDCardFiles.FolderOpenListener openListener = new SDCardFiles.FolderOpenListener() {
         @Override
         public final void onFolderOpen(String path, boolean flag) {
            OfficeApp.getInstance().trackAppEvent("openfrom_browsefolder");
            SDCardFiles.this.mDocumentManager.openDocument(path, flag);
         }
      };
      if(!BuildFlags.isPadVersion() && !ScreenUtil.isTablet(this.mDocumentManager)) {
         new FilePropertyDialog(this.mDocumentManager, item, openListener).show();
      } else {
         FilePropertyPad pad = new FilePropertyPad(this.mDocumentManager, item, openListener);
         this.mDragView.removeAllViews();
         // A pane that was collapsed or maximised (outside 0.2 to 0.8) is reset to 0.3 so the list
         // stays visible beside it.
         if(this.mDragView.getScreenWidthPercent() > 0.8F || this.mDragView.getScreenWidthPercent() < 0.2F) {
            this.mDragView.setScreenWidthPercent(0.3F);
         }

         this.mDragView.addView(pad, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
         // If the pane is already visible, only the divider is made visible; otherwise the pane
         // slides in over 500 ms and the divider appears when the animation ends.
         if(this.mDragView.getVisibility() == View.VISIBLE) {
            this.divider.setVisibility(View.VISIBLE);
         } else {
            this.mDragView.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.push_left_in);
            animation.setDuration(500L);
            this.mDragView.setAnimation(animation);
            animation.setAnimationListener(new Animation.AnimationListener() {
               @Override
               public final void onAnimationEnd(Animation anim) {
                  SDCardFiles.this.divider.setVisibility(View.VISIBLE);
               }

               @Override
               public final void onAnimationRepeat(Animation anim) {
               }

               @Override
               public final void onAnimationStart(Animation anim) {
               }
            });
         }
      }
   }

   /**
    * Sets deleting, blocks input, shows progress and starts the background task; onDeleteFinished
    * undoes all three.
    */
   private void deleteFiles(Set<CustomFileListView.FileItem> items) {
      this.deleting = true;
      View blockLayer = this.findViewById(R.id.block_layer);
      // The touch-swallowing listener is attached only when the block layer is not already
      // visible.
      if (blockLayer.getVisibility() != View.VISIBLE) {
         // swallow all touches while the deletion runs
         blockLayer.setOnTouchListener(new OnTouchListener() {
            @Override
            public final boolean onTouch(View view, MotionEvent event) {
               return true;
            }
         });
         blockLayer.setVisibility(View.VISIBLE);
      }

      this.mDocumentManager.showProgress();
      // doInBackground ignores this parameter array; checkAccess uses the set given to the
      // constructor.
      new SDCardFiles.AccessCheckTask(items).execute2(new Set[]{items});
   }

   /**
    * Removes from the list only the items that passed the check. Full success re-enables
    * checkboxes with a cleared selection; any failure shows the cannot-delete toast. In both cases
    * the touch block, progress and deleting flag are cleared.
    */
   private void onDeleteFinished(Set<CustomFileListView.FileItem> removed, boolean success) {
      for(CustomFileListView.FileItem item : removed) {
         this.fileListView.removeFileItem(item);
      }

      if(success) {
         this.enableCheckBoxes();
      } else {
         this.showCannotDelete();
      }

      View blockLayer = this.findViewById(R.id.block_layer);
      if(blockLayer.getVisibility() != View.GONE) {
         blockLayer.setVisibility(View.GONE);
      }

      this.mDocumentManager.hideProgress();
      this.deleting = false;
   }

   /**
    * A null path shows the home list. Any other path sets the toolbar for a real directory,
    * derives currentDir, updates the title and gives the list a new directory item. animate picks
    * push (forward) or pop (back) over a plain set.
    */
   private void loadDirectory(String path, boolean animate, boolean forward) {
      if(path == null) {
         this.showHomeList(animate, forward);
      } else {
         this.mBackUpBtn.setVisibility(View.VISIBLE);
         this.sortBtn.setVisibility(View.VISIBLE);
         this.mBackHomeBtn.setVisibility(View.GONE);
         this.deleteBtn.setVisibility(View.VISIBLE);
         File file = new File(path);
         // A path that is not a directory is reduced to its parent, so currentDir always names a
         // folder: /a/b/doc.txt gives /a/b/, and a directory /a/b gives /a/b/.
         this.currentDir = (!file.isDirectory() ? file.getParentFile() : file).getPath();
         if(!this.currentDir.endsWith(File.separator)) {
            this.currentDir = this.currentDir + File.separator;
         }

         TextView dirView = this.mCurrentDir;
         String dirName = this.currentDir;
         // The title shows only the last segment, and "/" is shown as is: /mnt/sdcard/ is trimmed
         // to /mnt/sdcard and then to sdcard.
         if(!"/".equals(dirName)) {
            if(dirName.charAt(dirName.length() - 1) == '/') {
               dirName = dirName.substring(0, dirName.length() - 1);
            }

            dirName = dirName.substring(dirName.lastIndexOf('/') + 1);
         }

         dirView.setText(dirName);
         this.currentFileList = new CustomFileListView.LocalFileItem(path);
         this.fileListView.setSortFlag(this.sortType);
         this.fileListView.setFileItemDateVisibility(true);
         this.fileListView.setFileItemSizeVisibility(true);
         this.fileListView.setFileItemButtonEnabled(true);
         CustomFileListView.FileItem[] children = this.currentFileList.getChildren();
         // Delete is offered only when there are children; null or empty children hide it and skip
         // the per-item button setup.
         if(children != null && children.length != 0) {
            this.deleteBtn.setVisibility(View.VISIBLE);
            this.setItemButtons(this.currentFileList);
         } else {
            this.deleteBtn.setVisibility(View.GONE);
         }

         if(animate) {
            if(forward) {
               this.fileListView.pushDirectory(this.currentFileList);
            } else {
               this.fileListView.popDirectory(this.currentFileList);
            }
         } else {
            this.fileListView.setDirectory(this.currentFileList);
         }
      }
   }

   /**
    * Directories and files are checked with different FileUtil helpers; a file is also removed
    * from the recent list before its check, whatever the check returns.
    */
   private boolean isAccessible(CustomFileListView.FileItem item) {
      String path = item.getPath();
      boolean result;
      if((new File(path)).isDirectory()) {
         result = FileUtil.isDirectoryAccessible(path);
      } else {
         OfficeApp.getInstance().removeRecentFile(path, false);
         result = FileUtil.isFileAccessible(path);
      }

      return result;
   }

   /**
    * Prefixes phone-root and my-documents paths so getSavedPath can restore mount 0 or 1; other
    * mounts are stored bare and recovered from the path prefix. For example, mount 1 with /x/docs/
    * stores mydoc_/x/docs/. A null path is stored as null.
    */
   private void saveLastLocation(String path) {
      if(path != null) {
         if(this.mount == 0) {
            path = "root_" + path;
         } else if(this.mount == 1) {
            path = "mydoc_" + path;
         }
      }

      OfficeApp.getInstance().setSdcardLastPath(path);
   }

   /**
    * Hides sort, close and delete-entry controls, shows the delete button, turns on checkboxes and
    * swaps the row button for a delete icon that deletes that one item after a canDelete check.
    * Rows stop being clickable, so isInSelectionMode stays true until exitDeleteMode, and property
    * mode is closed last.
    */
   private void enterDeleteMode() {
      OfficeApp.getInstance().trackAppEvent("file_deletemode");
      this.sortBtn.setVisibility(View.GONE);
      this.backBtnLandCmp.setVisibility(View.GONE);
      this.deleteBtn.setVisibility(View.GONE);
      this.mDeleteBtn.setVisibility(View.VISIBLE);
      this.enableCheckBoxes();
      if(this.fileListView != null) {
         this.fileListView.setFileItemButton(new CustomFileListView.ButtonIconProvider() {
            @Override
            public final Drawable getIcon() {
               return IconCache.getInstance().getDeleteButton();
            }
         }, new CustomFileListView.ButtonClickListener() {
            @Override
            public final void onButtonClick(CustomFileListView.FileItem item) {
               if(FileUtil.canDelete(item.getPath())) {
                  Set<CustomFileListView.FileItem> items = new HashSet<>();
                  items.add(item);
                  SDCardFiles.this.deleteFiles(items);
               } else {
                  SDCardFiles.this.showCannotDelete();
               }

            }
         });
      }

      this.fileListView.setFileItemCheckBoxEnabled(true);
      this.fileListView.setFileItemClickable(false);
      this.fileListView.setFileCheckBoxOnChangedListener(this.changeChkListener);
      this.refreshList();
      if(this.isPropertyModeOn()) {
         this.setPropertyModeOff();
      }

   }

   /**
    * Maps a home-list label to a filesystem path and sets mount as a side effect; a path that
    * matches no label is returned unchanged. The file browser label returns null after launching
    * or offering a browser, so callers go no further.
    */
   private String resolvePath(String path) {
      if(path != null) {
         if(path.equals(this.mMyDocuments)) {
            this.mount = 1;
            // documentsPath is read again from the app each time my documents is chosen.
            this.documentsPath = OfficeApp.getInstance().documentsPath;
            path = this.documentsPath;
         } else if(path.equals(this.mPhone)) {
            this.mount = 0;
            path = "/";
         } else if(path.equals(this.mSdcard)) {
            this.mount = 2;
            path = this.sdcardPath;
         } else if(path.equals(this.mUsb)) {
            this.mount = 4;
            path = this.usbPath;
         } else if(path.equals(this.mFilemanager)) {
            // Lists every launcher activity and keeps those whose package appears in
            // fileManagerPackages; mount becomes -1 because no directory is entered.
            this.mount = -1;
            List<LauncherItem> launchers = new ArrayList<>();
            PackageManager packageManager = this.mDocumentManager.getPackageManager();
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory("android.intent.category.LAUNCHER");
            List<ResolveInfo> resolveInfos = packageManager.queryIntentActivities(intent, 0);

            for(int i = 0; i < resolveInfos.size(); ++i) {
               ActivityInfo activityInfo = resolveInfos.get(i).activityInfo;
               if(PathUtil.contains(this.fileManagerPackages, activityInfo.applicationInfo.packageName)) {
                  ComponentName componentName = new ComponentName(activityInfo.applicationInfo.packageName, activityInfo.name);
                  Drawable icon = activityInfo.loadIcon(packageManager);
                  String label = activityInfo.loadLabel(packageManager).toString();
                  launchers.add(new LauncherItem(icon, label, componentName));
               }
            }

            // With no match, an info dialog offers a recommended browser link whose target depends
            // on the language code. With exactly one match it is launched directly; with several,
            // a chooser dialog lists them.
            if(launchers.isEmpty()) {
               View noLauncherView = (LinearLayout)LayoutInflater.from(this.mDocumentManager).inflate(R.layout.documents_sdcardfiles_nolauncher, (ViewGroup)null);
               CustomDialog dialog = new CustomDialog(this.mDocumentManager, CustomDialog.IconType.info);
               TextView recommendedView = (TextView)noLauncherView.findViewById(R.id.nolauncher_recommended);
               dialog.setTitleResLeft(R.string.public_warnedit_dialog_title_text);
               dialog.setCustomView(noLauncherView);
               recommendedView.setText(Html.fromHtml(PathUtil.format("<a href=\"%s\">%s</a>",
                       "cn00032".equals(OfficeApp.getInstance().getLanguageCode()) ? "http://apps.example/hotsoft/3g_cn/"
                       : this.mDocumentManager.getString(R.string.recommendedfilebrowser_url),
                       this.mDocumentManager.getString(R.string.documentmanager_recommendedfilebrowser))));
               // Makes the anchor in the text tappable.
               recommendedView.setMovementMethod(LinkMovementMethod.getInstance());
               dialog.setPositiveButton(R.string.public_close, new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialogInterface, int which) {
                     dialogInterface.cancel();
                  }
               });
               dialog.show();
            } else if(launchers.size() == 1) {
               this.launchFileBrowser(launchers.get(0).componentName);
            } else {
               this.launcherDialog = (new CustomDialog(this.mDocumentManager, CustomDialog.IconType.none)).setTitleResLeft(R.string.documentmanager_fileBrowser_choose).setCustomView(new SDCardLauncherList(this, launchers));
               this.launcherDialog.clearCustomPanelPadding();
               this.launcherDialog.setNegativeButton(R.string.public_cancel, new DialogInterface.OnClickListener() {
                  @Override
                  public final void onClick(DialogInterface dialogInterface, int which) {
                     dialogInterface.dismiss();
                  }
               });
               this.launcherDialog.show();
            }
            path = null;
         } else if(this.dirs != null) {
            for(int i = 0; i < this.dirs.size(); ++i) {
               if(path.equals(this.dirs.get(i).getName())) {
                  this.mount = this.dirs.get(i).getId();
                  path = this.dirs.get(i).getPath();
               }
            }
         }
      }

      return path;
   }

   /**
    * Builds the home list in a fixed order: my documents, sdcard if known, each extra volume, usb
    * if known, phone, and the file browser except under the Japanese UI language. It clears
    * currentDir, sets the list's sort flag to -1 instead of sortType, hides dates, sizes and row
    * buttons, and switches the toolbar to its home state.
    */
   private void showHomeList(boolean animate, boolean forward) {
      List<String> names = new ArrayList<>();
      names.add(this.mMyDocuments);
      if(this.sdcardPath != null) {
         names.add(this.mSdcard);
      }

      if(this.dirs != null) {
         for(int i = 0; i < this.dirs.size(); ++i) {
            names.add(this.dirs.get(i).getName());
         }
      }

      if(this.usbPath != null) {
         names.add(this.mUsb);
      }

      names.add(this.mPhone);
      if(AppConfig.uiLanguage != AppConfig.UiLanguage.UILanguage_japan) {
         names.add(this.mFilemanager);
      }

      CustomFileListView.FileItem[] items = this.buildItems(names);
      SDCardFiles.RootFileItem rootItem = new SDCardFiles.RootFileItem();
      rootItem.children = items;
      this.root = rootItem;
      SDCardFiles.RootFileItem current = this.root;
      this.fileListView.setSortFlag(-1);
      this.fileListView.setFileItemDateVisibility(false);
      this.fileListView.setFileItemSizeVisibility(false);
      this.fileListView.setFileItemButtonEnabled(false);
      this.deleteBtn.setVisibility(View.GONE);
      if(animate) {
         if(forward) {
            this.fileListView.pushDirectory(current);
         } else {
            this.fileListView.popDirectory(current);
         }
      } else {
         this.fileListView.setDirectory(current);
      }

      this.currentDir = null;
      this.mCurrentDir.setText(this.mDocumentManager.getString(R.string.documentmanager_home_dir));
      this.mBackUpBtn.setVisibility(View.GONE);
      this.sortBtn.setVisibility(View.GONE);
      this.mBackHomeBtn.setVisibility(View.VISIBLE);
   }

   /**
    * Each label becomes an item whose name and path are both the label; resolvePath later turns
    * that path into a real one.
    */
   private CustomFileListView.FileItem[] buildItems(List<String> names) {
      SDCardFiles.MyFileItem[] items = new SDCardFiles.MyFileItem[names.size()];

      for(int i = 0; i < items.length; ++i) {
         items[i] = new SDCardFiles.MyFileItem();
         items[i].path = items[i].name = names.get(i);
      }

      return items;
   }

   /**
    * Reverses saveLastLocation. It strips root_ (5 characters) or mydoc_ (6) and sets mount 0 or
    * 1, so root_/system/ gives /system/ with mount 0. Otherwise a path under an extra volume takes
    * that volume's id. The path is returned only if it still exists, else null, even though mount
    * may already be set.
    */
   private String getSavedPath() {
      String path = OfficeApp.getInstance().getSdcardLastPath();
      this.mount = -1;
      if(path != null) {
         if(path.startsWith("root_")) {
            this.mount = 0;
            path = path.substring(5);
         } else if(path.startsWith("mydoc_")) {
            this.mount = 1;
            path = path.substring(6);
         } else if(this.dirs != null) {
            for(int i = 0; i < this.dirs.size(); ++i) {
               if(path.startsWith(this.dirs.get(i).getPath())) {
                  this.mount = this.dirs.get(i).getId();
               }
            }
         }

         // Tried only when no earlier rule set mount, with sdcard tested before usb.
         if(this.mount == -1 && this.sdcardPath != null && path.startsWith(this.sdcardPath)) {
            this.mount = 2;
         } else if(this.mount == -1 && this.usbPath != null && path.startsWith(this.usbPath)) {
            this.mount = 4;
         }

         if((new File(path)).exists()) {
            return path;
         }
      }

      return null;
   }

   public static void onResume() {
   }

   /**
    * Reads the storage paths from the app again. Each reported volume gets an entry whose id is
    * its index plus 5, and whose label is the usb or sdcard string plus its folder name. A
    * case-insensitive search for usb in the path picks which, so index 0 at /storage/usbdisk gets
    * id 5 and the usb label with (usbdisk).
    */
   private void reloadStorages() {
      this.documentsPath = OfficeApp.getInstance().documentsPath;
      this.sdcardPath = OfficeApp.getInstance().sdcardPath;
      List<String> volumePaths = OfficeApp.getInstance().getStorageVolumePaths();
      if(volumePaths != null && volumePaths.size() > 0) {
         this.dirs = new ArrayList<>();

         for(int i = 0; i < volumePaths.size(); ++i) {
            this.dirs.add(new SDCardFiles.StorageEntry());
            this.dirs.get(i).setPath(volumePaths.get(i));
         }
      } else {
         this.dirs = null;
      }

      this.usbPath = OfficeApp.getInstance().getUsbPath();
      if(this.dirs != null) {
         for(int i = 0; i < this.dirs.size(); ++i) {
            File volume = new File(this.dirs.get(i).getPath());
            String volumePath = this.dirs.get(i).getPath();
            if(Pattern.compile("usb", 2).matcher(volumePath).find()) {
               this.dirs.get(i).setName(this.mDocumentManager.getString(R.string.documentmanager_usb) + "(" + volume.getName() + ")");
            } else {
               this.dirs.get(i).setName(this.mDocumentManager.getString(R.string.documentmanager_sdcard) + "(" + volume.getName() + ")");
            }

            this.dirs.get(i).setId(i + 5);
         }
      }
   }

   /**
    * Closes property mode if it is open. Otherwise it moves to the parent unless currentDir is "/"
    * or the root of the current mount; in those cases it shows the home list with a back
    * animation. Roots are compared as exact strings, including any trailing separator.
    */
   private void goUp() {
      if(this.isPropertyModeOn()) {
         this.setPropertyModeOff();
      } else {
         // documentsPath is read again so the root check uses the app's current value.
         this.documentsPath = OfficeApp.getInstance().documentsPath;
         if(this.currentDir != null) {
            boolean isStorageRoot;
            if(this.currentDir.equals(this.sdcardPath) && this.mount == 2
                    || this.currentDir.equals(this.usbPath) && this.mount == 4
                    || this.currentDir.equals(this.documentsPath) && this.mount == 1) {
               isStorageRoot = true;
            } else if(this.dirs != null) {
               isStorageRoot = false;
               for(int i = 0; i < this.dirs.size(); ++i) {
                  if(this.dirs.get(i).getId() == this.mount && this.currentDir.equals(this.dirs.get(i).getPath())) {
                     isStorageRoot = true;
                  }
               }
            } else {
               isStorageRoot = false;
            }

            if(!isStorageRoot && !this.currentDir.equals("/")) {
               // For example, /a/b/ has parent /a, which is loaded with a back animation.
               this.loadDirectory((new File(this.currentDir)).getParent(), true, false);
               return;
            }
         }

         this.showHomeList(true, false);
      }

   }

   private void refreshList() {
      if(this.fileListView != null) {
         this.fileListView.notifyDataSetChanged();
      }

   }

   /**
    * Installs the default row button, a right arrow. For a directory it acts like a row tap, for a
    * file it selects the item and shows its properties, and for a missing target it shows a toast
    * and refreshes. exitDeleteMode puts it back after the delete icon.
    */
   private void setupItemButtons() {
      if(this.fileListView != null) {
         this.fileListView.setFileItemButton(new CustomFileListView.ButtonIconProvider() {
            @Override
            public final Drawable getIcon() {
               return IconCache.getInstance().getRightArrow();
            }
         }, new CustomFileListView.ButtonClickListener() {
            @Override
            public final void onButtonClick(CustomFileListView.FileItem item) {
               String path = item.getPath();
               String resolved = SDCardFiles.this.resolvePath(path);
               if(resolved != null) {
                  File file = new File(resolved);
                  if(!file.exists()) {
                     Toast.makeText(SDCardFiles.this.mDocumentManager, SDCardFiles.this.mDocumentManager.getText(R.string.documentmanager_fileNotExist), Toast.LENGTH_SHORT).show();
                     SDCardFiles.this.refreshList();
                  } else if(file.isDirectory()) {
                     SDCardFiles.this.itemClickListener.onFileItemClick(SDCardFiles.this.fileListView, item, 0);
                  } else {
                     SDCardFiles.this.fileListView.setSelectedFileItem(item);
                     SDCardFiles.this.showFileProperty(item);
                  }
               }

            }
         });
      }

   }

   /**
    * Shows the delete button and checkboxes, hides row buttons and clears the selection; with the
    * delete button visible, isInSelectionMode reports true.
    */
   private void enableCheckBoxes() {
      this.mDeleteBtn.setVisibility(View.VISIBLE);
      this.fileListView.setFileItemCheckBoxEnabled(true);
      this.fileListView.setFileItemButtonEnabled(false);
      this.fileListView.clearSelection();
      this.refreshList();
   }

   final void showCannotDelete() {
      Toast.makeText(this.mDocumentManager, R.string.documentmanager_cannot_delete_file, Toast.LENGTH_SHORT).show();
   }

   /**
    * Selection mode is read from the UI state: a visible delete button, or rows made non-clickable
    * by enterDeleteMode.
    */
   private boolean isInSelectionMode() {
      return this.mDeleteBtn.getVisibility() == View.VISIBLE || !this.fileListView.isFileItemClickable();
   }

   /**
    * Restores the toolbar, clickable rows and an empty selection, applies per-item button state
    * again from a fresh listing of currentDir, and reinstalls the arrow button.
    */
   private void exitDeleteMode() {
      this.sortBtn.setVisibility(View.VISIBLE);
      this.backBtnLandCmp.setVisibility(View.VISIBLE);
      this.deleteBtn.setVisibility(View.VISIBLE);
      this.mDeleteBtn.setVisibility(View.GONE);
      this.fileListView.setFileItemCheckBoxEnabled(false);
      this.fileListView.setFileItemClickable(true);
      this.fileListView.clearSelection();
      this.fileListView.setFileItemButtonEnabled(true);
      this.setItemButtons(new CustomFileListView.LocalFileItem(this.currentDir));
      this.setupItemButtons();
      this.refreshList();
   }

   /**
    * Two listed packages are started with ACTION_MAIN and all others with ACTION_VIEW. Each intent
    * targets the explicit component in a new task, and a missing activity shows a toast instead of
    * throwing.
    */
   public final void launchFileBrowser(ComponentName componentName) {
      String packageName = componentName.getPackageName();
      Intent intent;
      if(!packageName.equals("com.speedsoftware.rootexplorer") && !packageName.equals("com.asus.filemanager")) {
         intent = new Intent(Intent.ACTION_VIEW);
      } else {
         intent = new Intent(Intent.ACTION_MAIN);
      }

      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.setComponent(componentName);

      try {
         this.mDocumentManager.startActivity(intent);
      } catch (ActivityNotFoundException e) {
         Toast.makeText(this.mDocumentManager, this.mDocumentManager.getString(R.string.documentmanager_nofileBrowser), Toast.LENGTH_SHORT).show();
      }

   }

   /**
    * Waits 2 seconds on this view's message queue before reloading storages. It then closes
    * property mode, delete mode and the sort popup, and shows the home list without animation, so
    * any path on a changed volume is dropped.
    */
   @Override
   public final void onStorageChanged() {
      this.postDelayed(new Runnable() {
         @Override
         public final void run() {
            SDCardFiles.this.reloadStorages();
            if(SDCardFiles.this.isPropertyModeOn()) {
               SDCardFiles.this.setPropertyModeOff();
            }

            if(SDCardFiles.this.isInSelectionMode()) {
               SDCardFiles.this.exitDeleteMode();
            }

            if(SDCardFiles.this.sortPopup != null && SDCardFiles.this.sortPopup.isShowing()) {
               SDCardFiles.this.sortPopup.dismiss();
            }

            SDCardFiles.this.showHomeList(false, false);
         }
      }, 2000L);
   }

   /**
    * Slides the pane out over 500 ms, hides the pane and divider, and resets the width percent to
    * 0; it needs the pane and divider that exist only on pad or tablet layouts.
    */
   public void setPropertyModeOff() {
      Animation animation = AnimationUtils.loadAnimation(this.getContext(), R.anim.push_right_out);
      animation.setDuration(500L);
      this.mDragView.setAnimation(animation);
      this.mDragView.setVisibility(View.GONE);
      this.divider.setVisibility(View.GONE);
      this.mDragView.setScreenWidthPercent(0.0F);
   }

   /**
    * Returns true when the key was consumed. In selection mode it exits delete mode unless a
    * deletion is running, and consumes the key either way. With the up button visible it goes up.
    * On the home list it saves the location and returns false so the caller can go on.
    */
   public final boolean handleBack() {
      boolean handled = true;
      if(this.isInSelectionMode()) {
         if(!this.deleting) {
            this.exitDeleteMode();
         }
      } else if(this.mBackUpBtn.getVisibility() == View.VISIBLE) {
         this.goUp();
      } else {
         this.saveLastLocation(this.currentDir);
         handled = false;
      }

      return handled;
   }

   /**
    * When hardware acceleration is on, resets this view's layer through ViewUtils, then reloads
    * the current directory.
    */
   public final void refreshLayer() {
      if(ViewUtils.isHardwareAccelerated()) {
         ViewUtils.setLayerType(this, (Paint)null);
      }

      this.refreshCurrent();
   }

   /**
    * False on layouts without the pane; otherwise true while the pane or the divider is visible.
    */
   public final boolean isPropertyModeOn() {
      return this.mDragView != null && (this.mDragView.getVisibility() == View.VISIBLE || this.divider.getVisibility() == View.VISIBLE);
   }

   /**
    * Reloads currentDir without animation; when currentDir is null this rebuilds the home list.
    */
   protected final void refreshCurrent() {
      this.loadDirectory(this.currentDir, false, false);
   }

   /**
    * Mutable record for one extra volume; reloadStorages sets its path, then its name and id.
    */
   final class StorageEntry {
      private int id;
      private String name = "";
      private String path = "";

      public final int getId() {
         return this.id;
      }

      public final String getName() {
         return this.name;
      }

      public final String getPath() {
         return this.path;
      }

      public final void setId(int id) {
         this.id = id;
      }

      public final void setName(String name) {
         this.name = name;
      }

      public final void setPath(String path) {
         this.path = path;
      }
   }

   /**
    * Handed to the property views; the path and flag go straight to openDocument.
    */
   public interface FolderOpenListener {
      void onFolderOpen(String path, boolean flag);
   }

   /**
    * Deletes the selected items off the UI thread. onPostExecute hands the deleted ones back to
    * onDeleteFinished.
    */
   final class AccessCheckTask extends BackgroundTask2 {
      /**
       * Filled by checkAccess with the items that passed isAccessible; onPostExecute passes
       * exactly these to onDeleteFinished.
       */
      Set<CustomFileListView.FileItem> accessibleFiles;
      Set<CustomFileListView.FileItem> selectedFiles;

      public AccessCheckTask(Set<CustomFileListView.FileItem> selectedFiles) {
         this.selectedFiles = selectedFiles;
      }

      /**
       * Returns false if any item fails, but still checks all the rest. The one-second sleep makes
       * the background step last at least that long; an interruption is printed and the result is
       * still returned.
       */
      private Boolean checkAccess() {
         Boolean result = true;
         this.accessibleFiles = new HashSet<>();

         for(CustomFileListView.FileItem item : this.selectedFiles) {
            if(!SDCardFiles.this.isAccessible(item)) {
               result = false;
               continue;
            }

            this.accessibleFiles.add(item);
         }

         try {
            Thread.sleep(1000L);
         } catch (InterruptedException e) {
            e.printStackTrace();
         }

         return result;
      }

      /**
       * The params array is not read.
       */
      @Override
      protected final Object doInBackground(Object[] params) {
         return this.checkAccess();
      }

      @Override
      protected final void onPostExecute(Object result) {
         // The result is the Boolean returned by checkAccess.
         Boolean success = (Boolean)result;
         SDCardFiles.this.onDeleteFinished(this.accessibleFiles, success);
      }
   }

   /**
    * Home-list entry whose name and path both hold the display label.
    */
   final class MyFileItem extends CustomFileListView.BaseFileItem {
      String name = "";
      String path = "";

      @Override
      public final String getName() {
         return this.name;
      }

      @Override
      public final String getPath() {
         return this.path;
      }
   }

   /**
    * Built-in home directory: always reported as a directory, with name and path ROOT and children
    * supplied by showHomeList.
    */
   final class RootFileItem extends CustomFileListView.BaseFileItem {
      CustomFileListView.FileItem[] children;
      String path = "ROOT";

      @Override
      public final String getName() {
         return this.path;
      }

      @Override
      public final String getPath() {
         return this.path;
      }

      @Override
      public final boolean isDirectory() {
         return true;
      }

      @Override
      public final CustomFileListView.FileItem[] getChildren() {
         return this.children;
      }
   }
}
