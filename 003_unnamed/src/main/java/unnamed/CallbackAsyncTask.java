/*
 * Wraps a TaskCallback in an AsyncTask so that onStart runs in onPreExecute, runBackground in
 * doInBackground and onFinish in onPostExecute, in that order. By AsyncTask's rules, the first and
 * last run on the UI thread and the middle one on a worker thread. Each hook is skipped when the
 * callback is null, and the background result is always null.
 */
package unnamed;

import android.os.AsyncTask;

/**
 * 带回调的AsyncTask
 */
public final class CallbackAsyncTask extends AsyncTask<Void, Long, Object> {

    /**
     * 回调接口
     */
    public interface TaskCallback {

        /**
         * 开始
         */
        void onStart();

        /**
         * 在后台运行
         */
        void runBackground();

        /**
         * 完成
         */
        void onFinish();
    }

    /**
     * 回调
     */
    private TaskCallback callback;

    /**
     * 构造
     *
     * @param callback 回调
     */
    public CallbackAsyncTask(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected Object doInBackground(Void... params) {
        if (this.callback != null) {
            this.callback.runBackground();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Object obj) {
        super.onPostExecute(obj);
        if (this.callback != null) {
            this.callback.onFinish();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (this.callback != null) {
            this.callback.onStart();
        }
    }

}
