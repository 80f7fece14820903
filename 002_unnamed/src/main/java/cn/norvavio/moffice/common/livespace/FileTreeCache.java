/*
 * Caches a remote folder tree in one map keyed by each node's parentId, where a node's id holds
 * the key of its parent and its sharedUsers lists the keys of its children. The constructor plants
 * four virtual roots. updateNode, called from outside, decides whether a node is stale and then
 * refreshes it through readDirectory for folders, syncShare for the share roots and shared-in
 * folders, or a single file-info call for files. A node's createdDate records its last refresh,
 * dirty stops two threads refreshing it at once, and revision counts failed refreshes.
 * getLocalPath rebuilds a disk path by following id links up to the top root.
 */
package cn.norvavio.moffice.common.livespace;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ClientException;
import unnamed.CloudClient;
import unnamed.DetailedFileNode;
import unnamed.ErrorCode;
import unnamed.FileNode;
import unnamed.NodeType;
import unnamed.ShareState;
import unnamed.UserInfo;

/**
 * An in-memory tree structure used for caching remote file/folder.
 */
public final class FileTreeCache
{
	private final RootNames rootNames;
	public String username = "";
	public final CloudClient client;
	
	/**
	 * All cached nodes by parentId; the concurrent map lets updateNode on several threads insert
	 * and replace entries while others read.
	 */
	private ConcurrentHashMap<String, FileNode> nodes = new ConcurrentHashMap<String, FileNode>(); 
	private String rootPath = "";

	/**
	 * readDirectory makes at most retryCount listing attempts and sleeps retryDelayMs after each
	 * failure.
	 */
	private int retryCount = 2;
	private int retryDelayMs = 300;

	public FileTreeCache(CloudClient client, String rootPath, 
			String kliveName, String homeName, String shareInName, String shareOutName)
	{
		this.client = client;
		rootNames = new RootNames(kliveName, homeName, shareInName, shareOutName);
		
		this.rootPath = rootPath;
		initRootNodes();
	}
	
	/**
	 * Encapsulate the raw remote directory listing call with retry logic
	 * 
	 * @return a FSE_OK code if there's no failure
	 */
	private ErrorCode readDirectory(FileNode dir)
	{
		String debug = "readDirectoryRaw: " + dir.name;
		
		List<FileNode> result = null;
		ErrorCode returnCode = ErrorCode.FSE_OK;
		
		int tryCount = 0;
		long timer = System.currentTimeMillis();
		for (tryCount = 0; tryCount < retryCount; tryCount++)
		{
			// The top root has no remote id, so its listing is requested with an empty id.
			String rootId = dir.parentId;
			if(rootId.equals("__KLIVE__"))
			{
				rootId = "";
			}
			try
			{
				result = client.listFolder(rootId);
				
				returnCode = ErrorCode.FSE_OK;
				break;
			}
			catch (ClientException e)
			{
				debug = "dir error: " + e.getErrorCode();
				returnCode = e.getErrorCode();
				
				try
				{
					// The sleep also follows the final failed attempt; an interrupt restores the
					// thread's flag and drops the remaining attempts, and the last error code is
					// returned.
					Thread.sleep(this.retryDelayMs);
				}
				catch (InterruptedException e1)
				{
					e1.printStackTrace();
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
		
		if (returnCode == ErrorCode.FSE_OK)
		{
			debug = String.valueOf(System.currentTimeMillis() - timer) + " with try count:" + (tryCount + 1);
			debug = "dir: " + dir.name + ", " + result.size() + " items";
			
			// Transfer createdDate and sharedUsers from the old object to the new one
			for(FileNode item : result)
			{
				if (item == null || item.parentId == null)
				{
					continue;
				}
				
				// A freshly listed node that replaces a cached one keeps its refresh time and
				// child list, so subfolders already loaded stay linked and keep their 80-second
				// freshness window in updateNode.
				FileNode node = findNode(item.parentId);
				if (node != null)
				{
					item.createdDate = node.createdDate;
					
					if (node.sharedUsers != null)
					{
						item.sharedUsers = node.sharedUsers;
					}
				}
			}
			
			// Link the tree
			List<String> sharedUsers = new CopyOnWriteArrayList<String>();
			for (FileNode item : result)
			{
				if (item == null || item.parentId == null)
				{
					continue;
				}
				
				// The folder's child list is rebuilt from this listing alone, so entries gone
				// remotely drop out of it, though their map entries remain.
				sharedUsers.add(item.parentId);
				
				nodes.put(item.parentId, item);
			}
			
			dir.sharedUsers = sharedUsers;
			// Stamping the refresh time makes updateNode skip this folder for the next 80 seconds.
			dir.createdDate = new Date();
			
			returnCode = ErrorCode.FSE_OK;
		}
		return returnCode;
	}

	/**
	 * Rebuilds one share root from the back end: includeInLink true fills __SHAREIN__, false fills
	 * __SHAREOUT__.
	 */
	private ErrorCode syncShare(boolean includeInLink)
	{
		// Fetch the share list from the back end
		List<DetailedFileNode> fileList = null;
		try
		{
			long timer = System.currentTimeMillis();
			fileList = client.listSharedFiles(includeInLink);
			
		}
		catch (ClientException ex)
		{
			return ex.getErrorCode();
		}
		
		if (fileList == null)
		{
			return ErrorCode.FSE_ERROR;
		}
		
		FileNode root;
		if (includeInLink)
		{
			root = findNode("__SHAREIN__");
		}
		else
		{
			root = findNode("__SHAREOUT__");
		}
		
		if (root == null)
		{
			return ErrorCode.FSE_ERROR;
		}
		
		// Updating
		if(root.sharedUsers != null)
		{
			// Empties the child lists of the account folders from the previous sync, so members
			// are added back fresh below.
			for (String key : root.sharedUsers)
			{
				FileNode node = nodes.get(key);
				
				if (node != null)
				{
					node.sharedUsers.clear();
				}
			}
		}
		
		FileNode accountNode = null;
		for (DetailedFileNode item : fileList)
		{
			if (root == null)
			{
				continue;
			}
			boolean isInLink = root.parentId.equals("__SHAREIN__");
			if (isInLink)
			{
				item.shareState = ShareState.ShareIn; // In link
				
				// Shared-in items replace any cached node under the same key but inherit its
				// refresh time and child list.
				FileNode node = nodes.get(item.parentId);
				if (node != null)
				{
					item.createdDate = node.createdDate;
					
					if (node.sharedUsers != null)
					{
						item.sharedUsers = node.sharedUsers;
					}
				}
				
				nodes.put(item.parentId, item);
			}
			else
			{
				item.shareState = ShareState.ShareOut; // Out link
				
				// Shared-out items already in the tree keep their place and are only marked
				// ShareOut; unknown ones are inserted.
				FileNode node = findNode(item.parentId);
				if (node == null)
				{
					nodes.put(item.parentId, item);
				}
				else
				{
					node.shareState = item.shareState;
				}
			}
			
			accountNode = null;
			for (UserInfo user : item.members)
			{
				// Each member gets one account folder under this root, keyed by root key plus
				// userId, e.g. __SHAREIN__ with userId 7 gives __SHAREIN__7; its id points back to
				// the root.
				String key = root.parentId + user.userId;
				accountNode = nodes.get(key);
				
		 		if (accountNode == null)
		 		{
		 			accountNode = new FileNode();
		 			
		 			accountNode.parentId = key;
		 			nodes.put(accountNode.parentId, accountNode);
		 		}
		 		
		 		accountNode.id = root.parentId;
		 		accountNode.name = user.email; // Email instead of the user id
		 		accountNode.type = NodeType.FOLDER;
		 		accountNode.modifiedDate = new Date();
		 		accountNode.createdDate = new Date();
		 		
		 		root.addSharedUser(accountNode.parentId);
		 		 
		 		// An item without a parent id is listed directly inside the member's account
		 		// folder.
		 		if (item.id == null)
		 		{
		 			accountNode.addSharedUser(item.parentId);
		 		}
			}
			
			if (!isInLink)
				continue;
			
			// For shared-in items without a parent, the parent becomes the account folder of the
			// last member in the list, so getLocalPath places the item there; otherwise a
			// placeholder folder is created for the parent key when it is not cached yet.
			if (item.id == null)
			{
				// Root link
				item.id = accountNode.parentId;
			}
			else
			{
				FileNode linkRoot = nodes.get(item.id);
				if (linkRoot == null)
				{
					linkRoot = new FileNode();
					linkRoot.type = NodeType.FOLDER;
					linkRoot.parentId = item.id;
					
					nodes.put(linkRoot.parentId, linkRoot);
				}
				
				// Put the node into the parent list
				linkRoot.addSharedUser(item.parentId);
			}
		}

		// Stamping the root blocks another share sync through updateNode for 80 seconds.
		root.createdDate = new Date();
		return ErrorCode.FSE_OK;
	}
	
	/**
	 * Initialize the cache structure with virtual root nodes
	 */
	private void initRootNodes()
	{
		// Insert virtual root nodes that have no response in list folder
		FileNode rootNode = new FileNode();
		// The top root's id is its own key; getLocalPath stops at it and readDirectory lists it
		// with an empty id.
		rootNode.parentId = rootNode.id = "__KLIVE__";
		rootNode.name = rootNames.kliveName;
		rootNode.type = NodeType.FOLDER;
		rootNode.createdDate = new Date(0L);
		nodes.put(rootNode.parentId, rootNode);
		
		FileNode homeNode = new FileNode();
		homeNode.parentId = "__HOME__";
		homeNode.id = rootNode.parentId;
		homeNode.name = rootNames.homeName;
		homeNode.type = NodeType.FOLDER;
		// An epoch createdDate lies far outside the 80-second window, so the first updateNode on
		// the home folder refreshes it.
		homeNode.createdDate = new Date(0L);
		nodes.put(homeNode.parentId, homeNode);
		
		rootNode.addSharedUser(homeNode.parentId);
		
		FileNode homeLinkNode = new FileNode();
		homeLinkNode.parentId = "__SHAREIN__";
		homeLinkNode.id = rootNode.parentId;
		homeLinkNode.name = rootNames.shareInName;
		homeLinkNode.type = NodeType.FOLDER;
		nodes.put(homeLinkNode.parentId, homeLinkNode);
		
		FileNode linkNode = new FileNode();
		linkNode.parentId = "__SHAREOUT__";
		linkNode.id = rootNode.parentId;
		linkNode.name = rootNames.shareOutName;
		linkNode.type = NodeType.FOLDER;
		nodes.put(linkNode.parentId, linkNode);
		
		rootNode.addSharedUser(homeLinkNode.parentId);
		rootNode.addSharedUser(linkNode.parentId);
	}
	
	/**
	 * @return the local file system path of a given file/folder item
	 */
	public final String getLocalPath(FileNode item)
	{
		// Walks up through id links, collecting names from the item up to but not including the
		// top root; e.g. a.doc in the home folder yields [a.doc, homeName], which is reversed and
		// joined to homeName/a.doc.
		FileNode node = item.copy();
		List<String> parents = new ArrayList<String>();
		while (!"__KLIVE__".equals(node.parentId))
		{
			parents.add(node.name);
			// Move up until the root node
			node = this.findNode(node.id);
		}
		Collections.reverse(parents);
		
		String suffix = "";
		for(String str : parents)
		{
			suffix += str + java.io.File.separator;
		}
		// Returns null until a username is set; rootPath is joined to username with no separator,
		// so rootPath must end with one.
		return ("".equals(username) ? null : rootPath + username
				+ java.io.File.separator + suffix.substring(0,
				suffix.length() - 1));
	}
	
	/**
	 * Find the cached file/folder item
	 * 
	 * @param key The parentId of the FileNode item
	 * @return The file node
	 */
	public final FileNode findNode(String key)
	{
		// A null or empty key means the top root.
		if (key == null || key.length() == 0)
		{
			key = "__KLIVE__";
		}
		
		return nodes.get(key);
	}
	
	/**
	 * Refreshes one node only when no refresh is running for it, it has at most 15 failures and it
	 * is stale; every return after dirty is set clears it again.
	 */
	public final void updateNode(String key)
	{
		FileNode node = this.findNode(key);
		if (node != null)
		{
			// Checking and setting dirty under the node's monitor lets only one thread through per
			// node, and a second caller returns at once.
			synchronized (node)
			{
				if (node.dirty)
				{
					return;
				}
				else
				{
					node.dirty = true;
				}
			}
		}
		else
		{
			return;
		}
		String debugString = "Update: " + node.name;
		
		// revision counts failed refreshes; above 15 the node is left alone until
		// SyncWorker.enqueue resets it.
		if (node.revision > 15)
		{
			node.dirty = false;
			return;
		}
		if (node.parentId.equals("__KLIVE__"))
		{
			node.dirty = false;
			return;
		}
		
		boolean updateOK = true;
		if (node.createdDate != null)
		{
			// A node refreshed under 80 seconds ago is skipped, e.g. a createdDate 30 s old gives
			// nTime 30000, below 80000; a zero or negative nTime allows the refresh.
			long nTime = (new Date()).getTime() - node.createdDate.getTime();
			debugString = "nTime = " + nTime;

			if (nTime > 0 && nTime < 80 * 1000)
			{
				updateOK = false;
			}
		}
		
		// An unchanged file only needs updating when it is a virtual node
		if (updateOK && node.type != NodeType.FOLDER
				&& !node.modifiedDate.after(node.createdDate))
		{
			String id = node.parentId;
			// Keys that start and end with double underscores still refresh, and so does an empty
			// key.
			boolean isVirtual = id.startsWith("__") && id.endsWith("__");
			if (!isVirtual && id.length() != 0)
			{
				updateOK = false;
			}
		}
		
		if (!updateOK)
		{
			debugString = "file & folder " + node.name + " needn't updating";
			node.dirty = false;
			return;
		}

		// Chain root node of link, update
		ErrorCode errorCode = ErrorCode.FSE_GENERAL_ERROR;
		// The share roots are refreshed by a full share sync, and its result never touches
		// revision.
		if(node.parentId.equals("__SHAREIN__"))
		{
			syncShare(true);
			node.dirty = false;
			return;
		}
		if(node.parentId.equals("__SHAREOUT__"))
		{
			syncShare(false);
			node.dirty = false;
			return;
		}
		
		// Account folders under the share roots are filled by syncShare, so they have nothing of
		// their own to list.
		if ("__SHAREIN__".equals(node.id)
			|| "__SHAREOUT__".equals(node.id))
		{
			node.dirty = false;
			return;
		}
		
		FileNode syncNode = node;
		// Shared-in folders are refreshed by re-syncing the whole share-in list rather than by
		// listing them.
		if(node.type == NodeType.FOLDER) // Is folder
		{
			if (node.shareState == ShareState.ShareNone
				|| node.shareState == ShareState.ShareOut)
			{
				errorCode = readDirectory(node);
			}
			else
			{
				errorCode = syncShare(true);
			}
		}
		else // Is File
		{
			try
			{
				// The fetched file replaces the cached node outright, so the counter reset below
				// applies to the new object.
				FileNode response = client.getFileInfo(node.parentId);
				
				response.createdDate = new Date();
				nodes.put(node.parentId, response);
				syncNode = response;
				errorCode = ErrorCode.FSE_OK;
			}
			catch (ClientException e)
			{
				node.revision++;
				node.dirty = false;
				return;
			}
		}

		// Count failed updates; nodes failing too often are skipped
		if (errorCode != ErrorCode.FSE_OK)
		{
			syncNode.revision++;
		}
		else
		{
			syncNode.revision = 0;
		}
		
		node.dirty = false;
	}
	
	/**
	 * Schedules the user's local folder for deletion at JVM exit, re-inserts fresh root nodes and
	 * clears username so getLocalPath returns null; the path is built before username is cleared.
	 */
	public final void clearCache()
	{
		java.io.File dir = new java.io.File(rootPath + username);
		dir.deleteOnExit();
		
		initRootNodes();
		
		username = "";
	}
	
	/**
	 * Display names for the four virtual root nodes.
	 */
	public static final class RootNames
	{
		public final String kliveName;
		public final String homeName;
		public final String shareInName;
		public final String shareOutName;
		
		public RootNames(String kliveName, String homeName, String shareInName, String shareOutName)
		{
			this.kliveName = kliveName;
			this.homeName = homeName;
			this.shareInName = shareInName;
			this.shareOutName = shareOutName;
		}
	}
}
