/*
 * Shows one cloud folder at a time in an inflated list, with a progress panel that replaces the
 * list while contents are still awaited. A single CloudFileItem, rootNode, is reloaded for each
 * folder shown. openFolderById moves forward by pushing or setting the list's directory,
 * openFolder moves back by popping it, and refreshFolder reloads in place. The forward and refresh
 * paths record each child folder's parent in parentIds, which buildPathString, goBack and
 * isAtKlive walk. A Timer-driven UpdateTask polls waitingForRefresh off the UI thread and posts to
 * Handlers, so reloads and progress changes run on the thread that built the view.
 */
package cn.norvavio.moffice.common.livespace;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.ActivityController;
import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.CloudFileItem;
import unnamed.NodeType;

public class LiveSpaceFileListView extends LinearLayout implements AbsListView.OnScrollListener, CustomFileListView.FileItemClickListener{
	public static final String TAG = null;

	private CustomFileListView fileListView;
	private LinearLayout pgs;
	private String currentFolderId;
	private String[] filterTypes;
	private boolean isLocal;
	CustomFileListView.FileItemClickListener fileItemClickListener;
	private FolderLoadCallback folderLoadCallback;
	/**
	 * Set by refreshWaitingState (web wait, or a changed folder) and by refreshFolder (web wait,
	 * deleted or file node); UpdateTask keeps retrying the reload while it stays true.
	 */
	private boolean waitingForRefresh = false;
	public ActivityController activityController;
	public LiveSpaceFiles liveSpaceFiles;
	/**
	 * Maps a child folder id to its parent folder id; the root "__KLIVE__" maps to itself, and
	 * entries are only removed by resetToRoot.
	 */
	private HashMap<String, String> parentIds = new HashMap<String, String>();	
	/**
	 * Milliseconds between UpdateTask runs; read only when startUpdateTimer creates the timer, so
	 * a new period applies only after a stop and a start.
	 */
	private long period = 100;

	/**
	 * Registers itself as the inner list's click and scroll listener, so clicks are forwarded and
	 * scrolling drives the sync worker's flush flag.
	 */
	public LiveSpaceFileListView(final LiveSpaceFiles liveSpaceFiles) {
		super(liveSpaceFiles.getContext());
		this.activityController = liveSpaceFiles.activityController;
		this.liveSpaceFiles = liveSpaceFiles;
		this.isLocal = this.liveSpaceFiles.isLocal;
		LayoutInflater inf = LayoutInflater.from(activityController);
		View v = inf.inflate(R.layout.documents_storage_filelistview, null);
		pgs = (LinearLayout)v.findViewById(R.id.progress);
		fileListView = (CustomFileListView) v.findViewById(R.id.filelist_view);
		this.activityController.addOrientationListener(fileListView);
		fileListView.setOnFileItemClickListener(LiveSpaceFileListView.this);
		fileListView.setOnScrollListener(this);
		CustomFileListView.FileItemProvider provider = new CustomFileListView.FileItemProvider() {
			FileItem item;
			@Override
			public final CustomFileListView.FileItem getCurrentItem() {
				return item;
			}
			
		};

		fileListView.setRefreshDataCallback(provider);
		addView(v);
		ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
		layoutParams.width = LayoutParams.MATCH_PARENT;
		layoutParams.height = LayoutParams.MATCH_PARENT;
		setLayoutParams(layoutParams);
		// Later code reads rootNode's fields right after each load call, so this one node stands
		// for whichever folder was loaded last.
		rootNode = new CloudFileItem();
	}

	CloudFileItem rootNode;

	public final CloudFileItem findNodeById(final String spaceCode)
	{
		return rootNode.findChildByName(spaceCode);
	}

	public final boolean hasNode(final String spaceCode)
	{
		return null != rootNode.findChildByName(spaceCode);
	}
	
	/**
	 * Clearing the links first drops chains left by earlier navigation; the root is then reopened
	 * in place rather than slid in.
	 */
	public final void resetToRoot()
	{
		parentIds.clear();
		openFolderById("__KLIVE__", false);
	}

	public final void onItemEntered(FileItem item)
	{
		openFolderById(item.node.fileId, true);
	}

	@Override
	public final void onFileItemClick(CustomFileListView view, CustomFileListView.FileItem item, int position) {
		if (fileItemClickListener != null) {
			fileItemClickListener.onFileItemClick(view, item, position);
		}
	}

	/**
	 * Opens a folder going forward. isClick slides the folder in rather than showing it in place. A null id does
	 * nothing.
	 */
	public final void openFolderById(final String folderId, final boolean isClick) {
		if (null == folderId)
		{
			return;
		}

		// invalidateFolder queues the id with the sync worker before the local tree is read.
		liveSpaceFiles.invalidateFolder(folderId);
		
		if("__KLIVE__".equals(folderId))
		{
			// The root is recorded as its own parent, so goBack and isAtKlive see "__KLIVE__" as
			// the parent there; dates and sizes are hidden only at this level.
			parentIds.put(folderId, folderId);
			this.fileListView.setFileItemDateVisibility(false);
			this.fileListView.setFileItemSizeVisibility(false);
		}
		else
		{
			this.fileListView.setFileItemDateVisibility(true);
			this.fileListView.setFileItemSizeVisibility(true);
		}
		rootNode.load(liveSpaceFiles, folderId);
		// The waiting flag decides whether the progress panel replaces the list until UpdateTask
		// clears it.
		refreshWaitingState();
		showRefreshing(waitingForRefresh);

		// Map each child folder to the opened folder.
		final int childCount = rootNode.folders.size();
		for (int i = 0; i < childCount; i++)
		{
			final CloudFileItem node = rootNode.folders.get(i);
			// A child with the folder's own id is skipped; mapping a node to itself would make
			// buildPathString loop forever.
			if (!node.fileId.equals(folderId))
			{
				parentIds.put(node.fileId, folderId);
			}
		}

		this.currentFolderId = rootNode.fileId;

		FileItem fileItem = new FileItem(rootNode);
		// The list is left as it is for the application root of a local storage.
		if(!("__KLIVE__".equals(folderId)&&LiveSpaceFiles.isLocalStorage()))
		{
			this.fileListView.setFilterTypes(this.filterTypes);

			// A click slides the folder in with pushDirectory; other opens replace the list with
			// setDirectory.
			if (isClick)
			{
				this.fileListView.pushDirectory(fileItem);
			}
			else
			{
				this.fileListView.setDirectory(fileItem);
			}
		}

		notifyFolderLoaded(fileItem);
	}

	/**
	 * Reloads currentFolderId. A node still awaited, deleted or a file only sets waitingForRefresh
	 * so the timer tries again; otherwise the list is reset in place, parent links are refreshed
	 * and the panel is hidden. force with isLocal also queues every child folder for sync.
	 */
	private void refreshFolder(boolean force) {
		CloudFileItem loaded = rootNode.load(liveSpaceFiles, currentFolderId);
		if (NodeType.WaitingForWeb == loaded.type || NodeType.DELETED == loaded.type || NodeType.FILE == loaded.type) {
			waitingForRefresh = true;
		} else {
			FileItem fileItem = new FileItem(rootNode);
			fileListView.setFilterTypes(filterTypes);
			fileListView.setDirectory(fileItem);
			notifyFolderLoaded(fileItem);
			waitingForRefresh = false;
			if (force && isLocal) {
				for (CloudFileItem node : rootNode.folders) {
					liveSpaceFiles.invalidateFolder(node.fileId);
				}
			}

			// Map each child folder to the current folder, skipping a self link as openFolderById does.
			final int childCount = rootNode.folders.size();
			for (int i = 0; i < childCount; i++) {
				final CloudFileItem node = rootNode.folders.get(i);
				if (!node.fileId.equals(rootNode.fileId)) {
					parentIds.put(node.fileId, rootNode.fileId);
				}
			}
			if (pgs.getVisibility() == View.VISIBLE) {
				showRefreshing(false);
			}
		}
	}

	/**
	 * Back navigation: pops the list to folderId and clears the waiting flag. Unlike
	 * openFolderById it neither queues the folder for sync nor records parent links, so links from
	 * the forward path stay in use.
	 */
	private void openFolder(String folderId) {
		if (folderId == null)
			return;

		if("__KLIVE__".equals(folderId))
		{
			this.fileListView.setFileItemDateVisibility(false);
			this.fileListView.setFileItemSizeVisibility(false);
		}
		else
		{
			this.fileListView.setFileItemDateVisibility(true);
			this.fileListView.setFileItemSizeVisibility(true);
		}

		rootNode.load(liveSpaceFiles, folderId);
		waitingForRefresh = false;
		showRefreshing(waitingForRefresh);
		this.currentFolderId = rootNode.fileId;

		FileItem fileItem = new FileItem(rootNode);
		this.fileListView.setFilterTypes(this.filterTypes);
		this.fileListView.popDirectory(fileItem);

		notifyFolderLoaded(fileItem);
	}

	private void notifyFolderLoaded(CustomFileListView.FileItem fileItem) {
		if (this.folderLoadCallback != null) {
			this.folderLoadCallback.onFolderLoaded(fileItem);
		}
	}

	/**
	 * Adapts a CloudFileItem to the list's item interface; exists is always true and size and date
	 * come straight from the node.
	 */
	public final class FileItem extends CustomFileListView.BaseFileItem
	{
		CloudFileItem node;

		public FileItem(CloudFileItem node) {
			this.node = node;
		}

		@Override
		public final boolean isDirectory()
		{
			return node.isFolder();
		}

		@Override
		public final String getName()
		{
			return node.name;
		}

		@Override
		public final boolean exists()
		{
			return true;
		}

		@Override
		public final long getSize()
		{
			return node.size;
		}

		@Override
		public final Date getModifiedDate()
		{
			return node.modified;
		}

		@Override
		public final CustomFileListView.FileItem[] getChildren()
		{
			CloudFileItem node = this.node;
			int length;
			// Null lists count as empty. With 2 folders and 3 files, length is 5: indexes 0 and 1
			// are folders, and 2 to 4 map to files 0 to 2.
			if (node.folders != null)
			{
				length = node.folders.size();
			}
			else
			{
				length = 0;
			}
			if (node.files != null)
			{
				length += node.files.size();
			}

			FileItem[] fileItems = new FileItem[length];

			for (int i = 0; i < length; i++)
			{
				// Folders come first, followed by files.
				CloudFileItem current = this.node;
				int folderCount = current.folders != null ? current.folders.size() : 0;
				CloudFileItem item;
				if (current.folders != null && i < current.folders.size())
				{
					item = current.folders.get(i);
				}
				else
				{
					int fileIndex = i - folderCount;
					item = fileIndex >= 0 && fileIndex < current.files.size() ? current.files.get(fileIndex) : null;
				}
				fileItems[i] = new FileItem(item);
			}

			return fileItems;
		}
	}

	/**
	 * Only WaitingForWeb, or a FOLDER for which isChanged reports true, leaves the flag set; every
	 * other node type clears it.
	 */
	private void refreshWaitingState() {
		this.waitingForRefresh = false;
		if (NodeType.WaitingForWeb == rootNode.type) {
			this.waitingForRefresh = true;
		} else if (NodeType.FOLDER == rootNode.type) {
			this.waitingForRefresh = rootNode.isChanged(liveSpaceFiles);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The sync worker's flush flag is set while the list moves and cleared when it goes idle.
		if ((scrollState == SCROLL_STATE_FLING) || (scrollState == SCROLL_STATE_TOUCH_SCROLL)) {
			this.liveSpaceFiles.fileOperator.flushRequested = true;
		} else if (scrollState == SCROLL_STATE_IDLE) {
			this.liveSpaceFiles.fileOperator.flushRequested= false;
			System.gc();
		}
	}

	public void setCanShowTitleCategoryBar(boolean show) {
		fileListView.setCanShowTitleCategoryBar(show);
	}

	public void setFilterTypes(String[] types) {
		this.filterTypes = types;
	}

	public void setOnFileItemClickListener(CustomFileListView.FileItemClickListener listener) {
		this.fileItemClickListener = listener;
	}

	public void setOnFolderLoadCallback(FolderLoadCallback callback) {
		this.folderLoadCallback = callback;
	}

	public void setUpdatePeriod(long period) {
		this.period = period;
	}

	private Timer updateTimer;
	/**
	 * Static, so every instance of this view and its timer share one counter.
	 */
	private static int updateCount = 0;

	Handler updateHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			refreshFolder(true);
		}
	};

	private void showRefreshing(boolean refreshing) {
		if (refreshing) {
			pgs.setVisibility(View.VISIBLE);
			this.fileListView.setVisibility(View.GONE);
		} else {
			pgs.setVisibility(View.GONE);
			this.fileListView.setVisibility(View.VISIBLE);
		}
	}

	private Handler refreshHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			Bundle date = msg.getData();
			boolean show = date.getBoolean("refreshShow");
			showRefreshing(show);
		}
	};

	private Handler locateHandler = new Handler() {
		@Override
		public final void handleMessage(Message msg) {
			Bundle date = msg.getData();
			String folderId = date.getString("locatefolderid");
		}
	};

	/**
	 * Runs on the Timer's thread; while logged out it returns without counting. On every 20th
	 * counted run, about 2 seconds at the default 100 ms period, a pending wait is rechecked: if
	 * still waiting a reload is posted, else a message hides the panel and, for local storage,
	 * each child folder is queued for sync.
	 */
	private final class UpdateTask extends TimerTask {
		@Override
		public final void run() {
			if (!liveSpaceFiles.isLoggedIn()) {
				return;
			}
			updateCount++;
			if (updateCount >= 20) {
				if (waitingForRefresh) {
					refreshWaitingState();

					if (waitingForRefresh) {
						Message msg = Message.obtain();
						updateHandler.sendMessage(msg);
					} else {
						waitingForRefresh = false;
						Message msg = Message.obtain();
						Bundle date = new Bundle();
						date.putBoolean("refreshShow", false);
						msg.setData(date);
						refreshHandler.sendMessage(msg);
						if (isLocal) {
							for (CloudFileItem node : rootNode.folders) {
								liveSpaceFiles.invalidateFolder(node.fileId);
							}
						}
					}
				}
				updateCount = 0;
			}
		}
	}

	/**
	 * Follows parentIds up from currentFolderId until a missing link or the root, then appends
	 * names from fileCache root-first, each with a trailing separator. With C→B, B→A,
	 * A→"__KLIVE__" it collects C, B, A and returns "A/B/C/"; the root's own name appears only
	 * when the root is current.
	 */
	public final String buildPathString() {
		String folderID = currentFolderId;
		StringBuilder sb = new StringBuilder("");

		ArrayList<String> folderIds = new ArrayList<String>();
		folderIds.add(folderID);
		String parentId = parentIds.get(folderID);
		while (parentId != null
				&& !parentId.equals("__KLIVE__")) {
			folderIds.add(parentId);
			parentId = parentIds.get(parentId);
		}

		for (int i = folderIds.size() - 1; i >= 0; i--) {
			sb.append(liveSpaceFiles.fileCache
					.findNode(folderIds.get(i)).name);
			sb.append(File.separator);
		}
		return sb.toString();
	}

	/**
	 * Two cases leave the tree instead of climbing: local storage at "__HOME__" clears the upload
	 * path and tells the host ".default" was removed, and the root (whose parent is itself) shows
	 * the storage view. Otherwise it pops to the recorded parent, posts the locate message and
	 * refreshes the upload button; with no recorded parent openFolder returns at once.
	 */
	public final void goBack() {
		if (currentFolderId == null) {
			return;
		}
		String parentId = parentIds.get(currentFolderId);
		boolean isBackToStorage = false;
		if(LiveSpaceFiles.isLocalStorage()){
			if(currentFolderId.equals("__HOME__")){
				liveSpaceFiles.setUploadFilePath(null);
				if(liveSpaceFiles.storageHost != null)
					liveSpaceFiles.storageHost.onNodeRemoved(".default");
				isBackToStorage = true;
			}
		}else if("__KLIVE__".equals(parentId)){
			if(currentFolderId.equals("__KLIVE__")){
				liveSpaceFiles.showStorage();
				isBackToStorage = true;
			}
		}
		if (!isBackToStorage){
			Message msg = Message.obtain();
			Bundle date = new Bundle();
			date.putString("locatefolderid", currentFolderId);
			msg.setData(date);
			openFolder(parentId);
			locateHandler.sendMessage(msg);
			liveSpaceFiles.refreshView();
		}
	}

	public final void openKlive()
	{
		
		openFolderById("__KLIVE__", false);
	}
	
	public final void openHome()
	{
		
		openFolderById("__HOME__", false);
	}
	
	public final String getCurrentFolderId()
	{
		return currentFolderId;
	}
	
	/**
	 * True at the root, at any direct child of the root, and when the current folder has no
	 * recorded parent.
	 */
	public final boolean isAtKlive()
	{
		String parentId = parentIds.get(currentFolderId);
		if (parentId == null)
		{
			return  true;
		}
		if (parentId.equals("__KLIVE__"))
		{
			return true;
		}
		return false;
	}

	/**
	 * The first run is immediate; while a timer exists, further calls do nothing.
	 */
	public final void startUpdateTimer() {
		if (updateTimer == null) {
			updateTimer = new Timer();
			updateTimer.schedule(new UpdateTask(), 0, period);
		}
	}

	/**
	 * A cancelled Timer cannot be rescheduled, so it is dropped for startUpdateTimer to rebuild.
	 */
	public final void stopUpdateTimer() {
		if (updateTimer != null) {
			updateTimer.cancel();
			updateTimer = null;
		}
	}

	public final void refreshCurrent() {
		// Reload the current folder and possibly refresh it.
		refreshFolder(true);
	}

	/**
	 * Opens the recorded parent with openFolder and posts the locate message, like goBack but
	 * without its storage checks or upload button refresh.
	 */
	public final void reloadCurrent() 
	{
		String parentId = parentIds.get(currentFolderId);
		Message msg = Message.obtain();
		Bundle date = new Bundle();
		date.putString("locatefolderid", currentFolderId);
		msg.setData(date);
		openFolder(parentId);
		locateHandler.sendMessage(msg);
	}
	
	public interface FolderLoadCallback {
		public void onFolderLoaded(CustomFileListView.FileItem folder);
	}

}
