package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.livespace.LiveSpaceController;
import cn.norvavio.moffice.common.livespace.LiveSpaceDbHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Brings files of the cloud document service to this device for the LiveSpace panel: each
 * download runs on its own thread into the file's local mirror path, is recorded with its version
 * (so an unchanged copy opens without downloading again), and is then opened through the
 * controller.
 */
public final class FolderSync {
    public final LiveSpaceDbHelper dbHelper;
    private final LiveSpaceController controller;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public FolderSync(LiveSpaceController controller) {
        this.controller = controller;
        this.dbHelper = controller.files.statusChecker;
    }

    /** Downloads the file with this id, then opens it. Unknown ids are ignored. */
    public final void startDownload(String fileId) {
        FileNode node = controller.files.fileCache.findNode(fileId);
        if (node != null) {
            new FolderSyncTask().start(node);
        }
    }

    /** Records that the local copy of the file is the server's current version before it opens. */
    public final void prepareOpen(FileNode node) {
        record(node, controller.files.fileCache.getLocalPath(node));
    }

    private void record(FileNode node, String localPath) {
        String key = Md5Util.md5Hex(localPath);
        dbHelper.saveDownloadRecord(key, key, localPath, node.parentId, node.sha1, numberOf(controller.files.client.getUserId()),
                numberOf(node.checksum));
    }

    private static int numberOf(String text) {
        try {
            return text == null ? 0 : Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** One download; processNode runs on the task's thread. */
    final class FolderSyncTask {
        final void start(FileNode node) {
            Thread thread = new Thread(new DownloadRunnable(this, node));
            thread.setName("FolderSync " + node.name);
            thread.start();
        }

        /** Writes the file to a ".tmp" beside its local path, moves it there, records and opens it. */
        final void processNode(FileNode node) {
            String localPath = controller.files.fileCache.getLocalPath(node);
            File target = new File(localPath);
            File partial = new File(localPath + ".tmp");
            try {
                target.getParentFile().mkdirs();
                InputStream in = controller.files.client.openDownloadStream(node.parentId);
                try {
                    OutputStream out = new FileOutputStream(partial);
                    try {
                        byte[] buffer = new byte[HttpUtil.BUFFER_SIZE];
                        int n;
                        while ((n = in.read(buffer)) != -1) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        out.close();
                    }
                } finally {
                    in.close();
                }
                if (target.exists() && !target.delete() || !partial.renameTo(target)) {
                    throw new IOException("cannot write " + localPath);
                }
                record(node, localPath);
                controller.handleFileOpen(localPath, false);
            } catch (Exception e) {
                partial.delete();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(controller.activity,
                                controller.activity.getString(R.string.documentmanager_listView_canNotFindDownloadMessage3),
                                Toast.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Defers task.processNode(file) to whichever thread runs it. Both references are fixed at
     * construction.
     */
    static final class DownloadRunnable implements Runnable {
        DownloadRunnable(FolderSyncTask task, FileNode node) {
            this.task = task;
            this.file = node;
        }

        final FolderSyncTask task;
        final FileNode file;

        @Override
        public final void run() {
            task.processNode(file);
        }
    }
}
