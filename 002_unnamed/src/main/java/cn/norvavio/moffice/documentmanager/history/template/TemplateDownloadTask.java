/*
 * Runs one download on a BackgroundTask2 worker and brings the Downloader's callbacks back to the
 * thread that created the task. The Downloader reports to this task. Each callback is packed into
 * a Message whose what is one of the ON_ codes and sent to mHandler, which unpacks it and calls
 * the outer listener. The type decides whether the template file or its thumbnail is fetched.
 * Server URLs are resolved by network calls made inside doInBackground. cancel stops both the
 * Downloader and the task.
 */
package cn.norvavio.moffice.documentmanager.history.template;

import android.os.Handler;
import android.os.Message;

import unnamed.BackgroundTask2;
import unnamed.NetworkUtil;

public final class TemplateDownloadTask extends BackgroundTask2 implements
        NetworkUtil.DownloadListener {
    private NetworkUtil.DownloadListener listener;
    /**
     * Created with this task as its listener, so every download event enters through the callback
     * methods below.
     */
    private NetworkUtil.Downloader downloader = new NetworkUtil.Downloader(this);
    private DownloadType type;

    public enum DownloadType {
        template, thumb
    }

    /**
     * Distinct codes put in Message.what, so the handler can tell the callbacks apart.
     */
    private static final int ON_ERROR = -1;
    private static final int ON_PROGRESS_MAX = 0;
    private static final int ON_PROGRESS = 1;
    private static final int ON_COMPLETE = 2;
    private static final int ON_CANCEL = 3;

    public TemplateDownloadTask(DownloadType type, NetworkUtil.DownloadListener listener) {
        this.listener = listener;
        this.type = type;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        // Only the first element is used; the array must hold at least one item.
        TemplateUtils.TemplateItem[] items = (TemplateUtils.TemplateItem[]) params;
        if (type.equals(DownloadType.template)) {
            TemplateUtils.TemplateItem template = items[0];
            String localPath = TemplateUtils.getTemplateFilePath(template);
            // Asks the template server for the real download address of this wdid, then streams it
            // to the item's directory under the subject name.
            String path = TemplateUtils.downloadTemplate(template);
            downloader.download(path, localPath);
        } else if (type.equals(DownloadType.thumb)) {
            TemplateUtils.TemplateItem template = items[0];
            String localPath = TemplateUtils.getThumbFilePath(template);
            String remotePath = template.thumb;
            // A leading "/" is dropped before the thumb path is added to the thumbnail server URL:
            // "/a/b.png" becomes "a/b.png".
            if (remotePath.startsWith("/")) {
                remotePath = remotePath.substring(1);
            }
            downloader.download(TemplateUtils.getThumbServerUrl() + remotePath,
                    localPath);
        }
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute((Void) result);
    }

    @Override
    public final void onError(Exception err) {
        Message msg = Message.obtain();
        msg.what = ON_ERROR;
        msg.obj = err;
        // Pending messages of the same kind that have not been delivered yet are dropped first. If
        // progress 10 and then 20 are posted before the handler runs, only 20 reaches the
        // listener.
        mHandler.removeMessages(msg.what);
        mHandler.sendMessage(msg);
    }

    @Override
    public final void onComplete(boolean success) {
        Message msg = Message.obtain();
        msg.what = ON_COMPLETE;
        msg.obj = success;
        mHandler.removeMessages(msg.what);
        mHandler.sendMessage(msg);
    }

    @Override
    public final void onProgressMax(int max) {
        Message msg = Message.obtain();
        msg.what = ON_PROGRESS_MAX;
        msg.obj = max;
        mHandler.removeMessages(msg.what);
        mHandler.sendMessage(msg);
    }

    @Override
    public final void onProgress(int progress) {
        Message msg = Message.obtain();
        msg.what = ON_PROGRESS;
        msg.obj = progress;
        mHandler.removeMessages(msg.what);
        mHandler.sendMessage(msg);
    }

    @Override
    public final void onCancel() {
        // Cancel carries no payload, so obj is left unset.
        Message msg = Message.obtain();
        msg.what = ON_CANCEL;
        mHandler.removeMessages(msg.what);
        mHandler.sendMessage(msg);
    }

    /**
     * Stops the Downloader first, then cancels the background task with interruption allowed.
     */
    public final void cancel() {
        downloader.cancel();
        super.cancel(true);
    }

    /**
     * Handler(Callback) binds to the Looper of the thread that creates the task, so listener calls
     * run on that thread, which must have a Looper.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        public final boolean handleMessage(Message message) {
            String msg = "msg:" + message.what;

            // Each case casts obj back to the boxed type its sender stored; unknown codes are
            // ignored. Returning false lets the Handler's own handleMessage run afterwards.
            switch (message.what) {
            case ON_ERROR:
                Exception e = (Exception) message.obj;
                listener.onError(e);
                break;
            case ON_PROGRESS_MAX:
                int max = (Integer) message.obj;
                listener.onProgressMax(max);
                break;
            case ON_PROGRESS:
                int progress = (Integer) message.obj;
                listener.onProgress(progress);
                break;
            case ON_COMPLETE:
                boolean success = (Boolean) message.obj;
                listener.onComplete(success);
                break;
            case ON_CANCEL:
                listener.onCancel();
            }
            return false;
        }
    });
}
