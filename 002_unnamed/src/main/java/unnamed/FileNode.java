/*
 * Mutable record for one file or folder entry, holding server fields plus local state such as the
 * uuid, dirty flag and sharing information.
 */
package unnamed;

import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class FileNode {
	public String id;
	public String parentId;
	public String name;
	public int size;
	public String sha1 = "__dummysha1__";
	/**
	 * Dates start at the epoch, Date(0), and reset puts them back there.
	 */
	public Date modifiedDate = new Date(0);
	public String checksum;
	public int revision;
	
	/**
	 * Each new instance and each reset gets a fresh random uuid; copy does not carry it over.
	 */
	public String uuid = UUID.randomUUID().toString();
	public boolean dirty = false;
	public List<String> sharedUsers = new CopyOnWriteArrayList<String>();
	public ShareState shareState = ShareState.ShareNone;
	public Date createdDate = new Date(0);
	public NodeType type;
	
	public FileNode() {
	}
	
	public final void addSharedUser(String userId) {
		if (!sharedUsers.contains(userId)) {
			sharedUsers.add(userId);
		}
	}
	
	public void reset() {
		uuid = UUID.randomUUID().toString();
		sha1 = "__dummysha1__";
		dirty = false;
		// Assigns a new list instead of clearing the old one, so lists handed out earlier keep
		// their contents.
		sharedUsers = new CopyOnWriteArrayList<String>();
		shareState = ShareState.ShareNone;
		createdDate = new Date(0);
		modifiedDate = new Date(0);
	}
	
	public String toString() {
		return name;
	}
	
	/**
	 * Copies only id, name, parentId, type, size, sha1, modifiedDate and checksum. The Date object
	 * is shared with the original, and revision, sharing state, createdDate and dirty stay at
	 * their defaults.
	 */
	public FileNode copy() {
		FileNode ret = new FileNode();
		ret.id = id;
		ret.name = name;
		ret.parentId = parentId;
		ret.type = type;
		ret.size = size;
		ret.sha1 = sha1;
		ret.modifiedDate = modifiedDate;
		ret.checksum = checksum;
		return ret;
	}
	
	
}
