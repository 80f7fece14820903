package unnamed;

/**
 * Defers task.processNode(file) to whichever thread runs it. Both references are fixed at
 * construction.
 */
final class FolderSync$FolderSyncTask$1 implements Runnable {
   FolderSync$FolderSyncTask$1(FolderSync.FolderSyncTask task, FileNode n) {
      this.task = task;
      this.file = n;
   }
   
   final FolderSync.FolderSyncTask task;
   final FileNode file;

   @Override
   public final void run() {
      task.processNode(file);
   }
}
