/*
 * FileNode variant that also holds a list of UserInfo members. reset clears that list. copy
 * returns a DetailedFileNode with the same fields FileNode.copy sets, plus separate UserInfo
 * copies of each member.
 */
package unnamed;

import java.util.ArrayList;

public final class DetailedFileNode extends FileNode {
	
	public ArrayList<UserInfo> members = new ArrayList<UserInfo>();
	
	@Override
	public final void reset() {
		super.reset();
		members.clear();
	}

	@Override
	public final FileNode copy() {
		return copyDetailed();
	}
	
	public final DetailedFileNode copyDetailed() {
		DetailedFileNode result = new DetailedFileNode();
		result.id = id;
		result.name = name;
		result.parentId = parentId;
		result.type = type;
		result.size = size;
		result.sha1 = sha1;
		result.checksum = checksum;
		result.modifiedDate = modifiedDate;
		for (UserInfo memb : members) {
			result.members.add(memb.copy());
		}
		return result;
	}
	

}
