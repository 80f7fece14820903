/*
 * Wraps a cloud FileNode as a list-view file item. Name, size, modification date and the folder
 * flag come from the node, while hidden, exists and path are fixed values. The tree fills children
 * with a folder's listed nodes, and getChildren wraps them on demand.
 */
package cn.norvavio.moffice.documentmanager.storage.internal.kuaipan;

import cn.norvavio.moffice.common.beans.CustomFileListView;

import java.util.Date;

import unnamed.FileNode;
import unnamed.NodeType;

public final class KuaipanFileItem extends CustomFileListView.BaseFileItem {
	public FileNode node;
	public FileNode[] children;

	
	public KuaipanFileItem(final FileNode node){
		this.node = node;
	}

	@Override
	public final String getName() {
		return node.name;
	}

	@Override
	public final long getSize() {
		return node.size;
	}

	@Override
	public final boolean isDirectory() {
		return node.type == NodeType.FOLDER;
	}

	@Override
	public final boolean isHidden() {
		return false;
	}

	@Override
	public final String getPath() {
		return "";
	}

	@Override
	public final boolean exists() {
		return false;
	}

	@Override
	public final Date getModifiedDate() {
		return node.modifiedDate;
	}

	@Override
	public final CustomFileListView.FileItem[] getChildren() {
		// Returns null when no children were set or the array is empty. Otherwise the array has
		// the same length as children, and a null node leaves a null slot rather than shifting
		// later entries.
		CustomFileListView.FileItem[] files = null;
		if (null != children && children.length != 0){
			files = new KuaipanFileItem[children.length];
			for (int i = 0;i < children.length; i ++){
				if (null == children[i])
					continue;
				files[i] = new  KuaipanFileItem(children[i]);
			}
		}
		return files;
	}

}
