/*
 * Keeps an in-memory cache of a cloud drive's folders and files in a concurrent map, filled lazily
 * from XLiveApi calls. Four built-in nodes form the top: a virtual root with home, shared-in and
 * shared-out folders under it. navigate and listFolder refresh a node through updateIfStale, which
 * sends plain and shared-out folders to readDirectoryRaw and share roots and shared-in items to
 * syncShare. Both then return the node and its listed children as a KuaipanFileItem. setSession
 * must come before any call that reads the session, and logout resets the cache to the four
 * built-in nodes.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.kuaipan;

import cn.norvavio.moffice.OfficeApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ClientConfig;
import unnamed.ClientException;
import unnamed.DetailedFileNode;
import unnamed.ErrorCode;
import unnamed.FileNode;
import unnamed.NodeType;
import unnamed.ShareState;
import unnamed.UserInfo;
import unnamed.XLiveApi;

public final class KuaipanFileTree {
	
	/**
	 * Keyed by each node's parentId field. A node's id field holds the key of the node containing
	 * it, and its sharedUsers list holds the keys of the nodes it contains; getPath, navigate and
	 * both sync methods rely on this layout.
	 */
	private ConcurrentHashMap<String, FileNode> nodes = new ConcurrentHashMap<String, FileNode>();
	
	private UserSession session = null;
	
	public XLiveApi api;
	public ClientConfig config;
	
	public String homeId = "__HOME__";
	
	public KuaipanFileTree(ClientConfig config, XLiveApi api){
		this.api = api;
		this.config = config;
		this.initRoots();
	}
	
	/**
	 * Root and home get a createdDate of epoch 0, so the first staleness check sees them as long
	 * overdue; the share roots leave it unset. The root's id points to its own key.
	 */
	private void initRoots(){
		FileNode root = new FileNode();
		root.parentId = "__KLIVE__";
		root.id = root.parentId;
		root.name = config.liveSpaceRootName;
		root.type = NodeType.FOLDER;
		root.createdDate = new Date(0);
		nodes.put(root.parentId, root);
		// first level
		FileNode home = new FileNode();
		home.parentId = "__HOME__";
		home.id = root.parentId;
		home.name = config.myDocumentsRootName;
		home.type = NodeType.FOLDER;
		home.createdDate = new Date(0);
		nodes.put(home.parentId, home);
		root.addSharedUser(home.parentId);
		FileNode shareIn = new FileNode();
		shareIn.parentId = "__SHAREIN__";
		shareIn.id = root.parentId;
		shareIn.name = config.shareInName;
		shareIn.type = NodeType.FOLDER;
		nodes.put(shareIn.parentId, shareIn);
		FileNode shareOut = new FileNode();
		shareOut.parentId = "__SHAREOUT__";
		shareOut.id = root.parentId;
		shareOut.name = config.shareOutName;
		shareOut.type = NodeType.FOLDER;
		nodes.put(shareOut.parentId, shareOut);
		root.addSharedUser(shareIn.parentId);
		root.addSharedUser(shareOut.parentId);
	}
	
	public FileNode currentFolder = null;

	/**
	 * Collects names upward through each id link until it reaches a node whose key is the root
	 * key, and that node's name is left out. Example: b inside a inside home gives [b, a, home
	 * name], which is reversed and joined as home/a/b after the root path. The root itself yields
	 * just the root path.
	 */
	public final String getPath(final FileNode node) {
		FileNode iter = node.copy();
		ArrayList<String> dirs = new ArrayList<String>();

		while (!"__KLIVE__".equals(iter.parentId)) {
			dirs.add(iter.name);
			iter = getNode(iter.id);
		}
		Collections.reverse(dirs);

		String path = "";
		for (String dir : dirs) {
			path = path + dir + File.separator;
		}
		return getRootPath() + (path.length() == 0 ? path : path.substring(0, path.length() - 1));
	}

	
	public final void setSession(final UserSession session) {
		this.session = session;
	}
	
	/**
	 * Null or empty ids map to the virtual root, matching readDirectoryRaw, which sends the root
	 * as an empty id.
	 */
	public final FileNode getNode(final String nodeId){
		String id = nodeId;
		if (null == id || id.length() == 0){
			id = "__KLIVE__";
		}
		return nodes.get(id);
	}
	public final KuaipanFileItem navigate(final FileNode node){
		this.currentFolder = node;
		updateIfStale(node.parentId);
		// Re-read from the map because updateIfStale may replace a file's entry with a fresh
		// object from getFileInfo.
		this.currentFolder = nodes.get(node.parentId);
		
		KuaipanFileItem item = new KuaipanFileItem(this.currentFolder);
		List<String> childIds = this.currentFolder.sharedUsers;
		if (null == childIds || childIds.size() <= 0){
			return item;
		}
		FileNode[] children = new FileNode[childIds.size()];
		int c = 0;
	
		for (String childId : childIds){
			// A key with no map entry leaves a null slot, which KuaipanFileItem.getChildren skips.
			children[c++] = nodes.get(childId);
		}
		item.children = children;
		return item;
	}


	/**
	 * Matches exact names among the current folder's children and returns the first hit, so
	 * duplicate names resolve to the earliest listed.
	 */
	public final FileNode findChild(final String nodeName) {
		List<String> childIds = currentFolder.sharedUsers;
		if (null != childIds && childIds.size() > 0) {
			FileNode node;
			for (String childId : childIds) {
				node = nodes.get(childId);
				if (node.name.equals(nodeName)) {
					return node;
				}
			}
		}
		return null;
	}

	/**
	 * Unlike navigate, this forces a fresh listing of any non-root folder first. After a
	 * successful listing the folder's createdDate is now, so the following updateIfStale finds it
	 * inside its 80-second window and makes no second request. currentFolder is left unchanged.
	 */
	public final KuaipanFileItem listFolder(final FileNode node){
		if (node.type == NodeType.FOLDER 
			&& !node.parentId.equals("__KLIVE__")) {
			if (node.shareState == ShareState.ShareNone 
				|| node.shareState == ShareState.ShareOut){
				readDirectoryRaw(node);
			}
			else{
				syncShare(true);
			}
			updateIfStale(node.parentId);
		}
		FileNode sNode = nodes.get(node.parentId);
		KuaipanFileItem item = new KuaipanFileItem(sNode);
		List<String> childIds = sNode.sharedUsers;
		if (null == childIds || childIds.size() <= 0){
			return item;
		}
		FileNode[] children = new FileNode[childIds.size()];
		int c = 0;
	
		for (String childId : childIds){
			children[c++] = nodes.get(childId);
		}
		item.children = children;
		return item;
	}

	/**
	 * At most two listing attempts, with a 300 ms pause after each failed one.
	 */
	private int retryCount = 2;
	private int retryDelay = 300;
	
	/**
	 * On success, replaces the cached entries and the folder's child list with the returned nodes
	 * in server order. On failure the cache is left as it was and the last error is returned.
	 */
	private ErrorCode readDirectoryRaw(final FileNode node){
		List<FileNode> files=null;
		String msg = "readDirectoryRaw: " + node.name;
		String parentId = node.parentId;
		if (parentId.equals("__KLIVE__"))
			parentId = "";
		int i;

		long btime = System.currentTimeMillis();
		ErrorCode err = ErrorCode.FSE_OK;
		for (i = 0; i < retryCount; i++) {
			try {
				files = api.listDirectory(parentId, session.userId);
				err = ErrorCode.FSE_OK;
				break;
			} catch (ClientException e) {
				msg = "dir error: "+e.getErrorCode();
				err = e.getErrorCode();
				try {
					Thread.sleep(retryDelay);
				} catch (InterruptedException e1) {
					e1.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}

			}
		}

		if (err == ErrorCode.FSE_OK) {
			long used = System.currentTimeMillis() - btime;
			msg = "dir: " + node.name + ", " + files.size() + " items";
			// Each returned node inherits the refresh time and child list of the entry it
			// replaces, so already-loaded subfolders keep their contents and their place in the
			// staleness check.
			for (FileNode file : files) {
				if (file == null || file.parentId == null)
					continue;
				FileNode existfile = getNode(file.parentId);
				if (existfile != null) {
					file.createdDate = existfile.createdDate;
					if (existfile.sharedUsers != null)
						file.sharedUsers = existfile.sharedUsers;
				}
			}
			CopyOnWriteArrayList<String> arr = new CopyOnWriteArrayList<String>();
			for (FileNode file : files) {
				if (file == null || file.parentId == null)
					continue;
				arr.add(file.parentId);
				nodes.put(file.parentId, file);
			}
			node.sharedUsers = arr;
			// Stamps the refresh time that updateIfStale measures against.
			node.createdDate = new Date();
			err = ErrorCode.FSE_OK;
		}
		return err;
	}
	
	/**
	 * Rebuilds one share root from the server's share listing. Member folders under the root are
	 * emptied first, then each shared item is marked ShareIn or ShareOut, stored, and listed under
	 * a folder per member. An empty listing leaves those member folders empty but still attached
	 * to the root.
	 */
	private ErrorCode syncShare(boolean isShareIn){
		List<DetailedFileNode> files;
		try {
			long btime = System.currentTimeMillis();
			files= api.listSharedFiles(isShareIn, session.userId);
			btime = System.currentTimeMillis() - btime;
		} catch (ClientException e) {
			return e.getErrorCode();
		}
		if (files == null) {
			return ErrorCode.FSE_ERROR;
		} else {
			String shareRootId = isShareIn ? "__SHAREIN__" : "__SHAREOUT__";
			FileNode shareRoot = getNode(shareRootId);
			if (shareRoot == null){
				return ErrorCode.FSE_ERROR;
			}
			if (shareRoot.sharedUsers != null) {
				for (String subId : shareRoot.sharedUsers) {
					FileNode xnode = nodes.get(subId);
					if (xnode != null)
						xnode.sharedUsers.clear();
				}
			}

			for (DetailedFileNode file : files) {
				if(shareRoot == null)
					continue;
				if (shareRoot.parentId.equals("__SHAREIN__")) {
					file.shareState = ShareState.ShareIn;
					FileNode existfile = nodes.get(file.parentId);
					if (existfile != null) {
						file.createdDate = existfile.createdDate;
						if (existfile.sharedUsers != null)
							file.sharedUsers = existfile.sharedUsers;
					}
					nodes.put(file.parentId, file);
				} else {
					// A shared-out item that is already cached keeps its entry and only gets the
					// new share state, so its place in the home tree stays intact.
					file.shareState = ShareState.ShareOut;
					FileNode existfile = getNode(file.parentId);
					if (existfile == null) {
						nodes.put(file.parentId, file);
					} else {
						existfile.shareState = file.shareState;
					}
				}
				// one folder node per member under the share root
				FileNode termitor = null;
				// Each member becomes a folder keyed by the share root key plus member.userId
				// and named by email. A file without an id is listed under every member's folder.
				for (UserInfo member : file.members) {
					String memberId = shareRoot.parentId + member.userId;
					FileNode node = nodes.get(memberId);
					if (node == null) {
						node = new FileNode();
						node.parentId = memberId;
						nodes.put(node.parentId, node);
					}
					node.id = shareRoot.parentId;
					node.name = member.email;
					node.type = NodeType.FOLDER;
					node.modifiedDate = new Date();
					node.createdDate = new Date();
					shareRoot.addSharedUser(node.parentId);
					if (file.id == null) {
						node.addSharedUser(file.parentId);
					}
					termitor = node;
				}
				// A shared-in item without an id gets the key of the last member's folder, so
				// getPath walks through that folder. An item that already names a container gets a
				// placeholder folder under that key if none is cached, and is added to that
				// folder's children.
				if (shareRoot.parentId.equals("__SHAREIN__")) {
					if (file.id == null) {
						file.id = termitor.parentId;
					} else {
						FileNode memberRegFile = nodes.get(file.id);
						if (memberRegFile == null) {
							memberRegFile = new FileNode();
							memberRegFile.type = NodeType.FOLDER;
							memberRegFile.parentId = file.id;
							nodes.put(memberRegFile.parentId, memberRegFile);
						}
						memberRegFile.addSharedUser(file.parentId);
					}
				}
			}
			shareRoot.createdDate = new Date();
		}

		return ErrorCode.FSE_OK;
	}

	/**
	 * dirty marks a refresh already in progress, so a second caller returns at once; it is cleared
	 * again before returning. Worked case: a folder stamped 30 s ago gives nTime 30000, inside the
	 * 80000 ms window, so nothing is fetched. Stamped 90 s ago, it is fetched again.
	 */
	private void updateIfStale(String parentId){
		final FileNode node = getNode(parentId);
		if (node == null || node.dirty)
			return;
		node.dirty = true;
		
		String msg = "Update: "+node.name;

		// nodes that failed too often and the virtual root are not refreshed
		boolean outdate = false;
		// Each failed refresh below adds one to revision and each success resets it to 0, so above
		// 15 means more than 15 failures in a row.
		if (node.revision > 15	|| node.parentId.equals("__KLIVE__"))
			outdate = false;
		else{
			long nTime = 0;
			if (null != node.createdDate){
				nTime = new java.util.Date().getTime() - node.createdDate.getTime();
				msg = "nTime = " + nTime;
			}
			if (nTime > 0 && nTime < 80000){
				outdate = false;
			}
			else if ((node.type == NodeType.FOLDER) ||
				node.modifiedDate.after(node.createdDate)){
				outdate = true;
			}
			else{
				String parentIdxx = node.parentId;
				outdate = (parentIdxx.startsWith("__") && parentIdxx.endsWith("__"));
				if (!outdate && node.parentId.length() == 0)
					outdate = true;
			}
		}

		if (!outdate) {
			msg = "file & folder "+node.name+" needn't updating";
		} else {
			ErrorCode err;

			if (node.parentId.equals("__SHAREIN__")) {
				err = syncShare(true);
			} else if (node.parentId.equals("__SHAREOUT__")) {
				err = syncShare(false);
			}
			else if (!"__SHAREIN__".equals(node.id) 
					&& !"__SHAREOUT__".equals(node.id)) {
				err = ErrorCode.FSE_GENERAL_ERROR;
				FileNode numNode = null;
				if (node.type == NodeType.FOLDER) {
					if (node.shareState == ShareState.ShareNone
							|| node.shareState == ShareState.ShareOut){
						err = readDirectoryRaw(node);
						numNode = node;
					}
					else{
						err = syncShare(true);
						numNode = node;
					}
				} else {
					// A file is replaced by a fresh server copy stamped now. On failure the old
					// entry stays and only its failure count grows.
					try {
						numNode = api.getFileInfo(node.parentId, session.userId);
						numNode.createdDate = new Date();
						err = ErrorCode.FSE_OK;
						nodes.put(node.parentId, numNode);
					} catch (ClientException e) {
						node.revision ++;
						node.dirty = false;
						return;
					}
				}
				// Feeds the limit of 15 checked above; for a file the count is kept on the new
				// entry.
				if (err != ErrorCode.FSE_OK){
					numNode.revision ++;
				}
				else{
					numNode.revision=0;
				}
			}
		}

		node.dirty = false;
	}

	
	/**
	 * Replaces the map with one holding only the four built-in nodes, so no cached data from the
	 * old account survives. setSession is needed again before any listing.
	 */
	public final void logout() {
		session = null;
		nodes = null;
		nodes = new ConcurrentHashMap<String, FileNode>();
		this.initRoots();
		currentFolder = null;
	}

	public final boolean isLoggedIn() {
		return session != null && session.userId != null;
	}

	public final void setUserName(final String userName) {
		session.userName = userName;
	}
	
	public final String getCurrentId(){
		return currentFolder == null ? null : currentFolder.parentId;
	}
	
	public final String getUserId(){
		return session.userId;
	}

	/**
	 * Null while the session's userName is still its initial empty string. Otherwise it is the
	 * app's live-space path plus the user name and a trailing separator.
	 */
	public final String getRootPath() {
		return "".equals(session.userName) ? null :
			OfficeApp.getInstance().liveSpacePath
				+ session.userName + File.separator;
	}

	/**
	 * Holds the signed-in account. userName starts empty and is filled by setUserName, and
	 * getRootPath depends on it.
	 */
	public final static class UserSession {
		public String userName = "";
		public final String userId;
		public final String suffixId;

		public UserSession(final String userId, final String suffixId) {
			this.userId = userId;
			this.suffixId = suffixId;
		}
	}
}
