/*
 * Runs document saves through handler messages. MSG_SAVE or MSG_SAVE_DELAY_INIT starts a SaveTask,
 * which exports the writer's document in the background to a ".bk" file next to a hidden temp
 * file. Its onPostExecute then renames that file over the temp file or, in save-as mode, onto the
 * chosen target. The temp path comes from an MD5 of the document path, so updatePaths (through
 * setFilePath or createNewDocument) must run before any save. Result messages drive a simulated
 * progress bar, a toast-style popup and an optional tips banner, and the saving, paused,
 * saveFailed and finished flags are shared between the handler and the task.
 */
package cn.norvavio.moffice.writer;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norvavio.moffice.FileType;
import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.CustomDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.HashMap;

import unnamed.BackgroundTask2;
import unnamed.DocumentException;
import unnamed.FileFormat;
import unnamed.FileUtil;
import unnamed.Md5Util;
import unnamed.ReadIoException;
import unnamed.WriterDocument;

public final class AutoSaveHandler extends Handler {
	/**
	 * Message codes for handleMessage: MSG_SAVE starts a save with progress feedback, while
	 * MSG_SAVE_DELAY_INIT starts one without touching progress.
	 */
	private static final int MSG_SAVE = 0;

	private static final int MSG_SAVE_DELAY_INIT = 1;

	private static final int MSG_PAUSE = 2;

	private static final int MSG_RESUME = 3;

	private static final int MSG_RESUME_POST = 4;

	private static final int MSG_SAVE_ERROR = 5;

	private static final int MSG_SAVE_PRGRESS = 6;

	private static final int MSG_SAVE_OK = 7;

	private static final int MSG_SAVE_PRGRESS_END = 8;
	
	/**
	 * Carries the save-as target path in Message.obj, so the next successful export is renamed
	 * onto that path instead of the temp file.
	 */
	private final static int MASK_SAVE_AS = 9;

	private boolean autoSaveEnabled = false;
	
	private boolean saveAs;
	
	private String targetPath;

	private String tempPath;

	private String documentPath;

	/**
	 * Maps the temp path to the document path; it stays null until the first successful temp save
	 * and is reset by clearCache, which makes the mapping get written again.
	 */
	private HashMap<String, String> pathMap;

	private boolean pendingSave;

	private boolean saving;

	private boolean saveFailed;

	private FileFormat settings;

	/**
	 * Set by onFinish; a save that completes afterwards keeps nothing and clears the auto-save
	 * folder instead.
	 */
	private boolean finished;
	private boolean destroyed;
	/**
	 * Set by MSG_PAUSE; the next SaveTask sees it, clears it and returns 1 without exporting.
	 */
	private boolean paused;
	// document has no file of its own yet and lives in the auto-save folder
	private boolean unsaved;
	private SaveTask saveTask;

	private SaveCallback callback;

	/**
	 * Invoked once after the next save completes, whether it succeeded or not, and then dropped,
	 * so it must be set again for each save to be notified.
	 */
	public interface SaveCallback {
		public void onSaveFinished(String tempPath, String filePath);
	}

	public AutoSaveHandler(Writer wpsWriter) {
		this.mWriter = wpsWriter;
		
		
		mPopup = new PopupWindow(mWriter);
		mPopup.setBackgroundDrawable(new BitmapDrawable());
		mPopup.setAnimationStyle(android.R.style.Animation_Toast);
		mPopupLayout = new LinearLayout(mWriter);
		mPopupLayout.setBackgroundResource(android.R.drawable.toast_frame);
		mPopupLayout.setGravity(Gravity.CENTER);

		mPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mPopup.setContentView(mPopupLayout);

		// Decides whether the auto-save tips banner may be shown; it is read from the app
		// preference and turned off for good by the dialog's checkbox.
		autoSaveOn = OfficeApp.getInstance().isTipAutosave();
	}

	/**
	 * Each document path maps to one fixed temp file: autoSavePath plus "." plus the MD5 hex of
	 * the path plus ".~tmp". With pathname null, unsaved false and docType null, only the flag
	 * changes.
	 */
	private void updatePaths(String pathname, boolean unsaved,
			String docType) {
		// Leaving the unsaved state drops the recent-file entry for the placeholder in the
		// auto-save folder; this must run before documentPath is overwritten below.
		if (this.unsaved && !unsaved) {
			OfficeApp.getInstance().removeRecentFile(documentPath, true);
		}

		if(pathname != null && !unsaved){
			this.documentPath = pathname;
			String fileFullName = String.format(".%s.~tmp",
					Md5Util.md5Hex(documentPath));
			tempPath = new File(OfficeApp.getInstance().autoSavePath
					+ fileFullName).getAbsolutePath();
		}else if (docType != null) {
			// new document: give it a default name inside the auto-save folder
			String filename = null;
			if("memo".equals(docType)){
				filename = mWriter.getString(R.string.writer_new_memo_name) + "." + FileType.TXT.toString().toLowerCase();
			}else{
				filename = mWriter.getString(R.string.writer_new_document_name) + "." + FileType.DOC.toString().toLowerCase();
			}
			documentPath = OfficeApp.getInstance().autoSavePath + filename;
			try {
				// Creates an empty placeholder only if it is missing, so a leftover file with the
				// same default name is kept; a creation failure is only logged.
				if(!new File(documentPath).exists()){
					FileUtil.createFile(documentPath);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			String fileFullName = String.format(".%s.~tmp",
					Md5Util.md5Hex(documentPath));
			tempPath = new File(OfficeApp.getInstance().autoSavePath
					+ fileFullName).getAbsolutePath();
		}
		
		
		this.unsaved = unsaved;
	}

	public final void setCallback(SaveCallback c) {
		callback = c;
	}

	public final void setSettings(FileFormat settings) {
		this.settings = settings;
	}

	public final File getTempFile() {
		return new File(tempPath);
	}

	public final String getTempPath() {
		return tempPath;
	}

	public final String getDocumentPath() {
		return documentPath;
	}

	/**
	 * Deletes everything in the auto-save folder, mapping file included, and resets pathMap so the
	 * next temp save rewrites the mapping and re-adds the recent entry.
	 */
	public final void clearCache() {

		FileUtil.clearDirectory(
				OfficeApp.getInstance().autoSavePath);
			
		pathMap = null;
	}

	public final boolean isPendingSave() {
		return pendingSave;
	}

	public final boolean isSaving() {
		return saving;
	}

	public final boolean isSaveFailed() {
		return saveFailed;
	}

	public final FileFormat getSettings(){
		return settings;
	}

	public final void createNewDocument(boolean unsaved, String docType) {

		updatePaths(null, unsaved, docType);
	}

	public final void setPendingSave(boolean pending) {
		pendingSave = pending;
	}

	private PopupWindow mPopup;

	private LinearLayout mPopupLayout;

	Writer mWriter;
	
	private boolean cacheFlag;
	
	
	private void hide(){
		if (mPopup != null && mPopup.isShowing()) {
			mPopup.dismiss();
		}
	}

	private int progress;

	private int progressStep;

	/**
	 * Progress is set to 100, so completeProgress runs once per save even when several messages
	 * end it.
	 */
	private void finishProgress() {

		if (progress < 100) {
			progress = 100;
			mWriter.completeProgress();
		}

		hide();
	}

	@Override
	public final void handleMessage(Message msg) {
		// Once destroyed is set, every message is ignored.
		if (destroyed) {
			return;
		}

		switch (msg.what) {
		case MSG_SAVE:
			saveFailed = false;
			int size = Writer.getFileSize(tempPath);
			// The integer division happens before the doubling, and sizes under 1000 count as
			// 1000: size 500 gives 20000/1000*2 = 40, size 5000 gives 4*2 = 8, and size 50000
			// gives 0, which is raised to 1.
			progressStep = 20000 / (size >= 1000 ? size : 1000) * 2;
			progressStep = progressStep > 0 ? progressStep : 1;

			// Each MSG_SAVE_PRGRESS tick shows the value and advances it every 200 ms until it
			// reaches 95; with step 40 it shows 10, 50 and 90, then stops, and finishProgress
			// jumps to 100.
			progress = 10;
			if (autoSaveEnabled) {
				sendEmptyMessage(MSG_SAVE_PRGRESS);
			}
			saveTask = new SaveTask();
			saveTask.execute2(new String[] { tempPath });
			break;
		case MSG_SAVE_DELAY_INIT: {
			saveFailed = false;
			saveTask = new SaveTask();
			saveTask.execute2(new String[] { tempPath });
		}
			break;
		case MSG_PAUSE:
			paused = true;
			break;
		case MSG_RESUME: {
			View label = this.mWriter.getAnchorView();
			CharSequence message = this.mWriter.getResources().getText(
					R.string.writer_resume_documenting);
			if (label != null) {
				TextView txtMsg = new TextView(mWriter);
				txtMsg.setText(message);
				txtMsg.setTextColor(0xFFFFFFFF);
				txtMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
				mPopupLayout.removeAllViews();
				mPopupLayout.addView(txtMsg);
				// The notice stays up until finishProgress hides it on MSG_RESUME_POST or a later
				// result.
				mPopup.showAtLocation(label, Gravity.CENTER, 0, 0);
			}
			break;
		}
		case MSG_RESUME_POST:
			paused = false;
			finishProgress();

			break;
		case MSG_SAVE_ERROR:
			saveFailed = true;
			paused = false;
			finishProgress();
			break;
		case MSG_SAVE_PRGRESS:
			if (progress < 95 && progressStep > 0) {
				mWriter.setProgress(progress);
				progress += progressStep;
				sendEmptyMessageDelayed(MSG_SAVE_PRGRESS, 200);
			}
			break;
		case MASK_SAVE_AS:{
			saveAs = true;
			targetPath = (String)msg.obj;
			finishProgress();
		}
			break;
		case MSG_SAVE_PRGRESS_END:
			mWriter.findViewById(R.id.auto_save_tips).setVisibility(View.GONE);
			finishProgress();
			break;
		case MSG_SAVE_OK:
			finishProgress();
			// The banner is offered only when tips are wanted and the save did not fail; it hides
			// itself after 3 s through MSG_SAVE_PRGRESS_END.
			if (autoSaveEnabled && autoSaveOn && !saveFailed) {
				View label = mWriter.findViewById(R.id.auto_save_tips);
				label.setVisibility(View.VISIBLE);
				label.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						final CustomDialog dlg = new CustomDialog(mWriter, CustomDialog.IconType.info);
						dlg.setTitleResLeft(R.string.writer_auto_save);
						dlg.setMessageRes(R.string.writer_auto_save_tips);

						final CheckBox box = new CheckBox(mWriter);
						box.setText(R.string.writer_auto_save_tips_no);
						box.setTextColor(Color.BLACK);
						dlg.setCustomView(box);

						dlg.setPositiveButton(R.string.public_ok,
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										if (box.isChecked()) {
											OfficeApp.getInstance().setTipAutosave(false);
											autoSaveOn = false;
										}
									}
								}).show();
					}
				});
				sendEmptyMessageDelayed(MSG_SAVE_PRGRESS_END, 3000);
			}
			saveFailed = false;
			break;
		}
	}

	boolean autoSaveOn;

	private final class SaveTask extends BackgroundTask2 {
		/**
		 * Returns 0 on success and 1 on any export failure, a missing document or a pending pause.
		 */
		private Integer saveBackup(String... params) {
			int error = 0;

			// A pending pause cancels exactly this one save; onPostExecute then sends
			// MSG_RESUME_POST to end the progress.
			if (paused) {
				paused = false;
				return 1;
			}

			// export to a ".bk" backup first; it replaces the target only on success
			try {
				WriterDocument doc = mWriter.getDocument();
				if (doc != null) {
					FileUtil.deleteFile(params[0] + ".bk");
					setSettings(doc.getFileFormat());
					doc.exportAs(params[0] + ".bk", settings);
				} else {
					error = 1;
				}
			} catch (DocumentException e) {
				e.printStackTrace();
				error = 1;
			} catch (ReadIoException e) {
				e.printStackTrace();
				error = 1;
			} catch (Exception e) {
				e.printStackTrace();
				error = 1;
			} finally {
				// The document lock is released whether the export succeeded or threw.
				WriterDocument doc = mWriter.getDocument();
				if (doc != null) {
					doc.releaseLock();
				}
			}
			
			// In save-as mode a failed export falls back to saving straight to the target path,
			// but the result still reports 1, so no .bk rename follows.
			if(error == 1 && saveAs && targetPath !=null){
				try {
					WriterDocument doc = mWriter.getDocument();
					if (doc != null) {
						doc.saveAs(targetPath);
					}
				} catch (DocumentException e) {
					e.printStackTrace();
				}
			}

			return error;
		}

		@Override
		protected final Object doInBackground(Object[] args) {
			return saveBackup((String[]) args);
		}

		@Override
		protected final void onPostExecute(Object item) {
			Integer result = (Integer) item;
			super.onPostExecute(result);

			// Results are applied only while not finishing; otherwise the pause is cleared and,
			// after onFinish, the auto-save folder is emptied.
			if (result == 0 && !finished) {
				
				
				File saveFile ;
				boolean saved = true;
				
				if(saveAs && targetPath!=null){
					File temp = new File(tempPath + ".bk");
					saveFile = new File(targetPath);
					// If the rename fails, MSG_SAVE_ERROR marks saveFailed and the writer is not
					// told that the save finished.
					if (temp.renameTo(saveFile)) {
						// A successful save-as wipes the auto-save folder, including the mapping,
						// and ends save-as mode.
						clearCache();
						saveAs = false;
					} else {
						saved = false;
						sendEmptyMessage(MSG_SAVE_ERROR);
					}
				}else{
					saveFile = new File(tempPath + ".bk");
					File newFile = new File(tempPath);
					newFile.deleteOnExit();
					// The .bk file replaces the temp file, and MSG_SAVE_OK is sent whatever the
					// rename returns.
					saveFile.renameTo(newFile);
					saveFile = newFile;
	
					sendEmptyMessage(MSG_SAVE_OK);
					// This runs only on the first temp save after a clearCache: the
					// temp-to-document mapping is serialized to .mapping.srl in the auto-save
					// folder and the document is added to recent files.
					if (pathMap == null) {
						if (saveFile.exists()) {
							pathMap = new HashMap<String, String>();
							pathMap.put(tempPath, documentPath);
							// remember which document the temp file belongs to
							try {
								String mappingPath = OfficeApp.getInstance().autoSavePath + ".mapping.srl";
								FileOutputStream fos = new FileOutputStream(mappingPath);
								try {
									ObjectOutputStream out = new ObjectOutputStream(fos);
									out.writeObject(pathMap);
									out.close();
								} finally {
									fos.close();
								}
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					
						// Captured before addRecentFileAndSave so that onFinish can restore the
						// history flag for unsaved documents.
						cacheFlag = OfficeApp.getInstance().isDocManagerUpdateHistory();
						OfficeApp.getInstance().addRecentFileAndSave( documentPath );
					}
					
				}
				if (saved) {
					mWriter.onAutoSaveFinished();
					mWriter.setAutoSaved(true);
				}
				
			} else {
				sendEmptyMessage(MSG_RESUME_POST);
				if (finished) {
					clearCache();
				}
			}

			// Cleared after every run, success or not, matching onPreExecute.
			saving = false;
			if (callback != null) {
				callback.onSaveFinished(getTempPath(), getDocumentPath());
				callback = null;
			}
		}

		@Override
		protected final void onPreExecute() {
			saving = true;
			super.onPreExecute();
		}
	};

	/**
	 * Removes only queued save messages; a SaveTask already running still completes and, seeing
	 * finished, clears the cache again.
	 */
	public final void onFinish() {
		finished = true;
		removeMessages(AutoSaveHandler.MSG_SAVE);
		removeMessages(AutoSaveHandler.MSG_SAVE_DELAY_INIT);
		hide();
		clearCache();
		if (unsaved) {
			OfficeApp.getInstance().removeRecentFile(documentPath, true);
			if(!cacheFlag){
				OfficeApp.getInstance().setDocManagerUpdateHistory(cacheFlag);
			}
		}
	}

	public final boolean isUnsaved() {
		return unsaved;
	}

	/**
	 * Moves the handler to a real file: the temp path is recomputed from the new path and unsaved
	 * is cleared.
	 */
	public final void setFilePath(String filepath) {
		updatePaths(filepath, false, null);
	}
}
