/*
 * Builds an in-memory snapshot of one node from the LiveSpaceFiles file cache, with its child
 * folders and child files kept in two separate lists. Later it can compare that snapshot with a
 * fresh load to see whether children were added, removed or reordered. load must run first,
 * because it fills fileId, name, type and the child lists. isChanged reads fileId and modified,
 * then calls load again on a new instance. findChildByName searches the lists that load filled.
 */
package unnamed;

import cn.norvavio.R;
import cn.norvavio.moffice.common.livespace.LiveSpaceFiles;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

// test whether the two files (local file stored in memory) and remote file in server are the same or not
public final class CloudFileItem {
   public String fileId;
   public String name;
   /**
    * Set to FILE by the constructor and to DELETED by reset. load then sets it to FOLDER or
    * WaitingForWeb, and gives each child the type of its cache node.
    */
   public NodeType type;
   /**
    * The value is -1 after reset, 0 for a loaded folder itself, and the cache node's size for each
    * child item.
    */
   public int size;

   /**
    * Hold the children found by load, split by type. reset clears both lists in place and never
    * replaces them, so the same list objects live as long as the item.
    */
   public List<CloudFileItem> folders;
   public List<CloudFileItem> files;

   /**
    * isChanged compares this with the cached node's createdDate. load sets it only on child items,
    * so an item's own value is the constructor's current time unless a caller assigns it.
    */
   public Date modified; 
   
   public CloudFileItem() {
      type = NodeType.FILE;
      folders = new ArrayList<CloudFileItem>();
      files = new ArrayList<CloudFileItem>();
      modified = new Date();
   }

   private void reset() {
      type = NodeType.DELETED;
      size = -1;
      fileId = null;
      name = null;
      folders.clear();
      files.clear();
   }

   public CloudFileItem load(LiveSpaceFiles files, String fileId) {
      reset();
      this.fileId = fileId;
      FileNode fileNode = files.fileCache.findNode(this.fileId);
      // For a FILE node only fileId is kept: name stays null and type stays DELETED, as reset left
      // them.
      if (NodeType.FILE == fileNode.type)
         return this;

      type = NodeType.FOLDER;

      //如果是等候Downloading的文件夹
      boolean isWaitingFolder = (fileNode.sharedUsers.size() == 0) && (fileNode.createdDate.equals(new Date(0)));
      if (isWaitingFolder) {
         type = NodeType.WaitingForWeb;
         name = fileNode.name;
         CloudFileItem item = new CloudFileItem();
         item.reset();
         item.type = NodeType.FOLDER;
         item.fileId = this.fileId;
         item.name = files.activityController.getString(R.string.documentmanager_listView_waitingFolderName);
         folders.add(item);
         return this;
      }

      name = fileNode.name;
      size = 0;

      if (null != fileNode.sharedUsers || 0 != fileNode.sharedUsers.size()) {
         // Each id in sharedUsers is looked up as a child node. Ids missing from the cache are
         // skipped, and children that are neither FILE nor FOLDER go into neither list.
         for (String childId : fileNode.sharedUsers) {
            FileNode child = files.fileCache.findNode(childId);
            if (null != child) {
               CloudFileItem item = new CloudFileItem();
               item.reset();

               // The child item's fileId is taken from the cache node's parentId field.
               item.fileId = child.parentId;
               item.name = child.name;
               item.type = child.type;
               item.size = child.size;
               item.modified = child.modifiedDate;

               if (NodeType.FILE == item.type)
                  this.files.add(item);
               else if (NodeType.FOLDER == item.type)
                  folders.add(item);
            }
         }
      }

      return this;
   }

   /**
    * Verifies whether the remote file has changed or not
    *
    * @param files the file store to compare against
    * @return true if the remote file (folder) was changed, otherwise false
    */
   public boolean isChanged(LiveSpaceFiles files) {
      FileNode fileItem = files.fileCache.findNode(this.fileId);
      // 文件夹最后修改时间不相同时
      if (!this.modified.equals(fileItem.createdDate)) {
         CloudFileItem reloaded = new CloudFileItem();
         reloaded.load(files, this.fileId);

         boolean r = false;

         // Folder ids [a, b] against [a, c] stop at index 1 with true. [a, b] against [b, a] is
         // also true, because order counts.
         if (folders.size() == reloaded.folders.size()) {
            // 判断文件夹下面文件夹数是否改变（新建或删除）
            for (int i = 0; i < folders.size(); ++i) {
               CloudFileItem oldFolder = folders.get(i);
               CloudFileItem newFolder = reloaded.folders.get(i);
               // 判断文件夹的ID是否改变
               if (!oldFolder.fileId.equals(newFolder.fileId)) {
                  r = true;
                  break;
               }
            }
         } else {
            r = true;
         }

         // 如果文件夹下面的文件夹没有改变
         if (!r) {
            if (this.files.size() == reloaded.files.size()) {
               // 判断文件夹下面文件数是否改变（新建或删除）
               for (int i = 0; i < this.files.size(); ++i) {
                  CloudFileItem oldFile = this.files.get(i);
                  CloudFileItem newFile = reloaded.files.get(i);
                  // 判断文件的ID是否改变
                  if (!oldFile.fileId.equals(newFile.fileId)) {
                     r = true;
                     break;
                  }
               }
            } else {
               r = true;
            }
         }

         // 释放数据
         reloaded.name = null;
         reloaded.fileId = null;
         if (null != reloaded.folders) {
            reloaded.folders.clear();
            reloaded.folders = null;
         }
         if (null != reloaded.files) {
            reloaded.files.clear();
            reloaded.files = null;
         }
         reloaded.modified = null;

         return r;
      }

      return false;
   }

   /**
    * Folders are searched before files, so a folder wins over a file with the same name. Null
    * entries are skipped, and the method returns null when nothing matches.
    */
   public CloudFileItem findChildByName(String name) {
      for (CloudFileItem folder : folders)
         if (folder != null && folder.name.equals(name))
            return folder;

      for (CloudFileItem file : files)
         if (file != null && file.name.equals(name))
            return file;

      return null;
   }
   
   public boolean isFolder(){
	   // WaitingForWeb and DELETED items report false here.
	   return this.type == NodeType.FOLDER;
   }
}
