/*
 * Queues local files for upload to cloud storage and uploads them on a background worker,
 * reporting progress through a notifier on the main thread. getInstance creates one shared
 * instance that holds the task queue (SyncDatabase), the cloud-service record store and two
 * optional listeners. requestUploadSuccessCallbacks registers a one-shot receiver and broadcasts
 * to it; the receiver sets the success listener, calls startUpload and unregisters itself.
 * startUpload launches UploadWorker only when tasks are queued and no upload is running, and
 * onPostExecute clears that flag. The worker sends UploadResult messages to a main-thread Handler,
 * which updates the notifier and calls the listeners.
 */
package cn.norvavio.moffice.documentmanager.storage.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;

import cn.norvavio.moffice.OfficeApp;
import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.documentmanager.DocumentManager;
import cn.norvavio.moffice.documentmanager.storage.Storage;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.BackgroundTask2;
import unnamed.CloudService2;
import unnamed.CloudServiceDatabase;
import unnamed.ClientException;
import unnamed.ErrorCode;
import unnamed.FileSource;
import unnamed.FileUtil;
import unnamed.Md5Util;
import unnamed.NetworkUtil;
import unnamed.SyncDatabase;
import unnamed.SyncRecord;
import unnamed.UploadNotifier;
import unnamed.UploadResult;
import unnamed.UploadTask;

public class StorageUploader {
	static final String TAG = StorageUploader.class.getName();
	ActivityController activityController;
	// list of pending upload task
	SyncDatabase uploadQueue;
	// true=upload in progress
	private boolean uploading;
	// local file record manager
	private CloudServiceDatabase fileRecordStore;
	// shows the upload status
	private UploadNotifier uploadNotifier;

	/**
	 * Called only for finish results that carry both a storage and a message; while null, nothing
	 * is reported.
	 */
	private UploadResultListener uploadCallback = null;

	/**
	 * Set once by getInstance; requestUploadSuccessCallbacks reads it directly, so getInstance
	 * must have run before that call.
	 */
	private static StorageUploader instance = null;

	public interface UploadResultListener {
		void onUploadResult(CloudService2 storageCoreFactory, String message);
	}

	/**
	 * Replaced on every matching broadcast, and cleared to null when the broadcast lacks the
	 * CallUploadSuccessMethod flag.
	 */
	private UploadSuccessListener uploadSuccessCallback = null;

	public interface UploadSuccessListener {
		public void onUploadSuccess(String localFilePath);
	}

	/**
	 * All three helpers are built from the same controller, so they share its context for their
	 * whole lifetime.
	 */
	private StorageUploader(ActivityController activityController) {
		this.activityController = activityController;
		uploadNotifier = new UploadNotifier(activityController);
		uploadQueue = new SyncDatabase(activityController);
		fileRecordStore = new CloudServiceDatabase(activityController);
	}

	/**
	 * The receiver is registered before the broadcast is sent, so it catches its own intent;
	 * setPackage limits delivery to this app. For example, passing "deleteCacheFile" makes each
	 * later successful upload delete its local file.
	 */
	public static void requestUploadSuccessCallbacks(Context context,
			String... methodsName) {
		uploadReceiver = instance.new UploadReceiver(context);
		uploadReceiver.methodsName = methodsName;
		IntentFilter intentFilter = new IntentFilter(
				"STORAGE_UPLOAD_FILE_ACTION");

		context.registerReceiver(uploadReceiver, intentFilter);
		Intent uploadIntent = new Intent(
				"STORAGE_UPLOAD_FILE_ACTION");
		uploadIntent.setPackage(context.getPackageName());
		uploadIntent.putExtra(
				"CallUploadSuccessMethod", true);
		uploadIntent.putExtra(
				"CallUploadSuccessMethodName", methodsName);

		context.sendBroadcast(uploadIntent);
	}

	/**
	 * Holds the receiver from the latest requestUploadSuccessCallbacks call and is set back to
	 * null once that receiver has handled its broadcast.
	 */
	private static UploadReceiver uploadReceiver = null;

	final class UploadReceiver extends BroadcastReceiver {
		private Context context;
		private String[] methodsName;

		public UploadReceiver(Context context) {
			super();
			this.context = context;
		}

		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if ("STORAGE_UPLOAD_FILE_ACTION".equals(intent
					.getAction())) {
				if (intent
						.getBooleanExtra(
								"CallUploadSuccessMethod",
								false)) {
					// Uses the names stored on the receiver, not the string-array extra carried by
					// the intent.
					final String[] stringArrayExtra = methodsName;
					setUploadSuccessInterface(new UploadSuccessListener() {
						@Override
						public void onUploadSuccess(String localFilePath) {
							if (stringArrayExtra != null && localFilePath != null) {
								for (int i = 0; i < stringArrayExtra.length; i++) {
									// Any other name in the array is ignored.
									if ("deleteCacheFile".equals(stringArrayExtra[i])) {
										// The MD5 of the path is the key under which the queue
										// stores both the record and the task.
										String md5Hex = Md5Util
												.md5Hex(localFilePath);
										// retry the delete up to 5 times, one second apart
										int deleteTimes = 5;
										while (!new File(localFilePath).delete() && deleteTimes > 0) {
											SystemClock.sleep(1000);
											deleteTimes--;
										}

										// The cleanup of queue entries, recent files and widgets
										// runs only while deleteTimes is still positive, that is,
										// when one of the first five delete attempts succeeded.
										if (deleteTimes > 0) {
											uploadQueue.deleteRecord(md5Hex);
											uploadQueue.deleteTask(md5Hex);
											OfficeApp.getInstance().removeRecentFile(localFilePath, true);
											// The history list is refreshed only when the
											// controller is a DocumentManager.
											if (activityController instanceof DocumentManager) {
												((DocumentManager) activityController).getHistoryFiles().refreshAll();
											}
											OfficeApp.getInstance().sendBroadcastAction("ACTION_APP_WIDGET_RELOAD");
										}
									}
								}
							}
						}
					});

				} else {
					// Clearing the listener stops an earlier deleteCacheFile request from applying
					// to this upload run.
					setUploadSuccessInterface(null);
				}
				// The upload starts whether or not the flag was set. The receiver is then
				// unregistered through the context it was created with, so it handles only one
				// broadcast.
				startUpload();
				if (uploadReceiver != null) {
					this.context.unregisterReceiver(uploadReceiver);
					uploadReceiver = null;
				}
			}
		}
	}

	/**
	 * The check is lazy and unsynchronized, and it keeps the first controller it receives;
	 * controllers passed in later calls are ignored.
	 */
	public static StorageUploader getInstance(ActivityController activityController) {
		if (instance == null) {
			instance = new StorageUploader(activityController);
		}
		return instance;
	}

	/**
	 * Copies a <tt>File</tt> to another <tt>File</tt>, or moves it.
	 * 
	 * @param srcFile
	 *            The source file.
	 * @param dstFile
	 *            The destination file.
	 * @param keepOriginal
	 *            The send dialog's "Keep the original": copies when set, else moves.
	 */
	public static void copyFile(File srcFile, File dstFile, boolean keepOriginal) {
		// Nothing happens when the source is null, is missing, or has the same path as the
		// destination. dstFile must be non-null, since its path is read here.
		if (srcFile != null
				&& !srcFile.getAbsolutePath().equals(dstFile.getAbsolutePath())
				&& srcFile.exists()) {

			// if file exist ,delete it first
			FileUtil.deleteFile(dstFile.getAbsolutePath());
			// create directory
			dstFile.getParentFile().mkdirs();
			// copy file data
			if (keepOriginal) {
				// The thumbnail is copied along with the file; getThumbPath maps both the source
				// and destination paths to their thumbnail locations.
				FileUtil.copyFolder(srcFile.getAbsolutePath(),
						dstFile.getAbsolutePath());
				FileUtil.copyFolder(
						OfficeApp.getInstance().getThumbPath(srcFile.getAbsolutePath()),
						OfficeApp.getInstance().getThumbPath(dstFile.getAbsolutePath()));
			} else {
				FileUtil.moveFile(srcFile.getAbsolutePath(),
						dstFile.getAbsolutePath());
				FileUtil.moveFile(
						OfficeApp.getInstance().getThumbPath(srcFile.getAbsolutePath()), 
						OfficeApp.getInstance().getThumbPath(dstFile.getAbsolutePath())
						);
			}

			// The recent-files list switches to the new path only if the destination exists once
			// the copy or move has finished.
			if (dstFile.exists()) {
				OfficeApp.getInstance().removeRecentFile(
						srcFile.getAbsolutePath(), false);
				OfficeApp.getInstance().addRecentFile(
						dstFile.getAbsolutePath(), false);
			}

		}
	}

	/**
	 * Unlike getInstance, this never creates the instance, so it returns null until getInstance
	 * has been called.
	 */
	public static StorageUploader peekInstance() {
		return instance;
	}

	/* A custom event listener to update UI for upload result */
	public final void setUploadCallback(UploadResultListener uploadCb) {
		uploadCallback = uploadCb;
	}

	/**
	 * "report.docx" becomes "report(" followed by the localized conflict text, a yyyy-MM-dd-HH-mm
	 * stamp and ").docx". The name must contain a dot, because with none substring(0, -1) throws.
	 */
	public final String buildConflictFileName(String filename) {
		String name = filename.substring(0, filename.lastIndexOf("."))
				+ "(" + activityController.getString(R.string.documentmanager_livespace_upload_conflict);
		// Stamps are precise to the minute, so two conflicts in the same minute produce the same
		// name.
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
		name += format.format(new Date()) + ")."
				+ filename.substring(filename.lastIndexOf(".") + 1);
		return name;
	}

	/*
	 * A custom event listener to update UI for upload success
	 */
	public final void setUploadSuccessInterface(UploadSuccessListener uploadCb) {
		uploadSuccessCallback = uploadCb;
	}

	/**
	 * Upload the files in the list
	 */
	public final void startUpload() {
		// The flag is set on the calling thread right after launch, and onPostExecute clears it,
		// so a second call made while the worker runs does nothing.
		if (uploadQueue.hasNoTasks() == false && uploading == false) {
			new UploadWorker().execute2(new Void[0]);
			uploading = true;
		}
	}

	/**
	 * Only resets running tasks in the queue; the worker thread itself is not signalled here.
	 */
	public final void stopUpload() {
		if (uploadQueue != null) {
			uploadQueue.resetRunningTasks();
		}
	}

	/****** Uploads the queued files in the background ********/
	final class UploadWorker extends BackgroundTask2 {
		/**
		 * Bound to the main looper, so the notifier and both listeners always run on the UI
		 * thread.
		 */
		public final Handler handler = new Handler(activityController
				.getMainLooper()) {
			@Override
			public final void handleMessage(Message msg) {
				// Only postMessage sends to this handler, and it always puts an UploadResult in
				// obj.
				UploadResult result = (UploadResult) msg.obj;
				// Make sure the thread is not interrupted.
				if (!Thread.currentThread().isInterrupted()) {
					// messageIds maps each state to a pair of title and message resource ids. A
					// state with no entry shows nothing and skips the callbacks.
					int[] msgInfo = uploadNotifier.messageIds
							.get(result.state);
					if (msgInfo != null) {
						// A start result cancels the previous notification before the new one is
						// shown.
						if (result.state
								.equals(UploadResult.UploadStatus.start)) {
							uploadNotifier.cancel();
						}

						String strTitle = activityController
								.getString(msgInfo[0]);
						String strMsg = activityController
								.getString(msgInfo[1]);
						if (result.file != null) {
							strMsg = result.file.getName() + "   " + strMsg;
						}

						if (result.state
								.equals(UploadResult.UploadStatus.finish)) {
							if (uploadSuccessCallback != null && result.file != null) {
								uploadSuccessCallback.onUploadSuccess(result.file.getAbsolutePath());
							}
							if(result.storage!=null&&result.message!=null&&uploadCallback!=null){
								uploadCallback.onUploadResult(result.storage,result.message);
							}
						}
						uploadNotifier.show(result.state, strTitle, strMsg);
					}
				}
			}
		};

		/**
		 * Each failure lowers the priority by one and returns the task to status 0. Once the
		 * priority reaches 0, the task is dropped, either when runUploads picks it next or by the
		 * cleanup run when the queue is empty. The sleep blocks the worker thread, not the UI.
		 */
		private void handleUploadError(UploadTask task, Exception e) {
			if (e != null) {
				e.printStackTrace();
			}
			postMessage(new UploadResult(UploadResult.UploadStatus.error, 0, e));
			task.priority--;
			task.status = 0;
			uploadQueue.updateTaskByKey(task.localPathMd5, task);
			// Pause the upload job for 5 seconds after an error
			SystemClock.sleep(5000);
		}

		// Sends a result to the handler on the main thread
		private void postMessage(UploadResult result) {
			Message msg = Message.obtain();
			msg.obj = result;
			handler.sendMessage(msg);
		}

		/**
		 * Posts postingData, sends the file to the record's netFolder through decryptFile, and
		 * copies the returned record's fields into the stored record.
		 */
		private void uploadFile(File file, SyncRecord record, FileSource source)
				throws Exception {
			postMessage(new UploadResult(
					UploadResult.UploadStatus.postingData, 0, null));
			SyncRecord newFile = source.decryptFile(file, record.netFolder, null);
			uploadQueue.copyRecordFields(record, newFile);
		}

		/**
		 * Does nothing unless delete-after-upload is enabled. When it is, this removes the local
		 * file, the task and the record.
		 */
		private void deleteUploadedFile(UploadTask task) {
			if(OfficeApp.getInstance().isDeleteAfterUploadEnabled()){
				String localPathMd5 = task.localPathMd5;
				SyncRecord recordLocal=uploadQueue.findRecord(localPathMd5);
				if (recordLocal != null) {
					FileUtil.deleteFile(recordLocal.localPath);
				}
				uploadQueue.deleteTask(localPathMd5);
				uploadQueue.deleteRecord(localPathMd5);
			}
		}

		/**
		 * Reads the task from the queue again instead of using the in-memory copy, so a status
		 * written during the upload decides the outcome.
		 */
		private void resetUploadStatus(String localPathMd5j) {
			UploadTask task = uploadQueue.findTask(localPathMd5j);
			if (task != null) {
				// a task with status 2 goes back to pending,
				// any other task is finished and removed
				if (task.status == 2) {
					task.status = 0;
					uploadQueue.updateTaskByKey(localPathMd5j, task);
				} else {
					uploadQueue.deleteTask(localPathMd5j);
				}
			}
		}

		// Runs on the background thread
		private Integer runUploads() {
			// Always returns null. Without a network at the start, no task is touched.
			if (NetworkUtil.isNetworkAvailable(activityController)) {
				// Loop to process task list
				while (true) {
					// The loop ends only by returning, either when the queue is empty or when the
					// network drops; every other path continues to the next task.
					UploadTask task = uploadQueue.nextPendingTask();
					if (task == null) {
						// no task left: clean up the tasks of priority 0
						UploadTask[] fetchTasks = uploadQueue
								.findTasksByPriority(0);
						if (fetchTasks != null) {
							for (int i = 0; i < fetchTasks.length; i++) {
								deleteUploadedFile(fetchTasks[i]);
							}
						}
						return null;
					}
					if (!NetworkUtil
							.isNetworkAvailable(activityController)) {
						postMessage(new UploadResult(
								UploadResult.UploadStatus.error, 0,
								new ClientException(
										ErrorCode.FSE_NETWORK_ERROR)));
						return null;
					}
					SyncRecord record = uploadQueue
							.findRecord(task.localPathMd5);
					// A task with no record, or whose retries are used up, is discarded without
					// being uploaded.
					if (record == null || task.priority == 0) {
						uploadQueue.deleteTask(task.localPathMd5);
						deleteUploadedFile(task);
						continue;
					}

					// Clears the DownloadManager's update flag for this path, if a DownloadManager
					// exists.
					if (DownloadManager.peekInstance() != null) {
						DownloadManager.peekInstance().clearUpdateFlag(
								record.localPath);
					}

					File file = new File(record.localPath);
					CloudService2 storageCloudService = fileRecordStore
							.queryServiceByKey(record.storageKey);
					// When the service entry or the local file is gone, the task and its record
					// are both removed.
					if (storageCloudService == null || !file.exists()) {
						uploadQueue.deleteTask(record.localPathMd5);
						uploadQueue.deleteRecord(task.localPathMd5);
						deleteUploadedFile(task);
						continue;
					} else if (!record.username
							.equals(storageCloudService.info1)) {
						// the record belongs to another account than the
						// one now logged on, so it is not uploaded
						uploadQueue.deleteTask(record.localPathMd5);
						deleteUploadedFile(task);
						continue;
					}
					// set running status
					task.status = 1;
					uploadQueue.updateTaskByKey(task.localPathMd5,
							task);

					// open the cloud storage
					FileSource source = Storage.getStorageFactory().createStorageInfo(
							storageCloudService, activityController);
					// A missing source counts as a failure, so it costs the task one priority
					// step.
					if (source == null) {
						handleUploadError(task, null);
						continue;
					}

					// upload as a new file
					if (task.uploadType == 0) {
						// A new-file upload with an empty target folder is dropped instead of
						// being attempted.
						if ("".equals(record.netFolder)) {
							uploadQueue.deleteTask(task.localPathMd5);
							deleteUploadedFile(task);
							continue;
						}
						postMessage(new UploadResult(
								UploadResult.UploadStatus.start, 0, null));
						try {
							uploadFile(file, record, source);
							// task status has been changed, reset the record
							resetUploadStatus(task.localPathMd5);
							postMessage(new UploadResult(
									UploadResult.UploadStatus.finish, 0, null,
									file, storageCloudService,record.netFolder));
							continue;
						} catch (Exception e) {
							handleUploadError(task, e);
							continue;
						}
					}
					// upload the modified file
					postMessage(new UploadResult(
							UploadResult.UploadStatus.start, 0, null));
					try {
						// Type 1 looks the file up by path and compares fileVersion; every other
						// type looks it up by name and compares lastModifyTime.
						int cloudServiceType = storageCloudService.type;
						SyncRecord cloudFile = null;
						// Any lookup exception is treated as not found, which leads to a fresh
						// uploadFile.
						try {
							if (cloudServiceType == 1) {
								cloudFile = source.getFileByPath(record.netFile);
							} else {
								cloudFile = source.getFileByName(record.netFile);
							}

						} catch (Exception e) {
							// treated as not found in the cloud
							cloudFile = null;
						}

						// file not found in the cloud, upload it as a new one
						if (cloudFile == null) {
							uploadFile(file, record, source);
						} else {
							// The conflict name is built before the code knows whether a conflict
							// exists, and it is used only in the conflict branches.
							final String uploadConflictFileName = buildConflictFileName(file.getName());

							SyncRecord newFile;
							// check file version
							if (cloudServiceType == 1) {
								// Example: a record at version 3 against a cloud file at version 4
								// takes the conflict path, calling verifyPassword with netFile and
								// the conflict name, then decryptFile into netFolder. A version of
								// 4 or higher goes through encryptFile onto netFile instead.
								if (record.fileVersion < cloudFile.fileVersion) {
									// conflict: the cloud version is newer
									source.verifyPassword(
											record.netFile,
											uploadConflictFileName);
									postMessage(new UploadResult(
											UploadResult.UploadStatus.postingData,
											0, null));
									newFile = source.decryptFile(file, record.netFolder, null);
								}
								// local file is changed by the user
								else {
									postMessage(new UploadResult(
											UploadResult.UploadStatus.postingData,
											0, null));
									newFile = source.encryptFile(file,
											record.netFile, null);
								}
							} else {
								// Equal timestamps are not counted as a conflict, so the local
								// file is written over netFile.
								if (record.lastModifyTime < cloudFile.lastModifyTime) {
									// conflict: the cloud version is newer
									if (cloudServiceType == 5) {
										source.verifyPassword(
												record.netFile,
												uploadConflictFileName);
										postMessage(new UploadResult(
												UploadResult.UploadStatus.postingData,
												0, null));
										newFile = source
												.decryptFile(file,
														record.netFolder, null);
									} else {
										source.verifyPassword(
												record.netFile,
												uploadConflictFileName);
										postMessage(new UploadResult(
												UploadResult.UploadStatus.postingData,
												0, null));
										newFile = source
												.decryptFile(file,
														record.netFolder, null);
									}
								}
								// local file is changed by the user
								else {
									postMessage(new UploadResult(
											UploadResult.UploadStatus.postingData,
											0, null));
									newFile = source.encryptFile(file,
											record.netFile, null);
								}
							}
							// update the record from the uploaded file
							uploadQueue.copyRecordFields(record, newFile);
						}
						// task status has been changed, reset the record
						resetUploadStatus(task.localPathMd5);
						// Finish is posted both for a fresh upload and for an upload over an
						// existing cloud file.
						postMessage(new UploadResult(
								UploadResult.UploadStatus.finish, 0, null,
								file, storageCloudService,record.netFolder));
						continue;
					} catch (Exception e) {
						handleUploadError(task, e);
						continue;
					}
				}
			}
			return null;
		}

		/**
		 * The params are unused; all work happens in runUploads.
		 */
		@Override
		protected final Object doInBackground(Object[] params) {
			return runUploads();
		}

		@Override
		protected final void onPostExecute(Object result) {
			// The result is always null, because runUploads returns nothing else. Clearing
			// uploading lets the next startUpload launch a new worker.
			super.onPostExecute((Integer) result);
			uploading = false;
		}
	}
}
