/*
 * Uploads one local file as a multipart/form-data POST on a background task that the constructor
 * starts. Progress is reported as UploadResult messages posted to a Handler on the main looper,
 * which turns each state into a title and text shown through UploadNotifier. The posted sequence
 * is start then finish; error alone when the path is not a regular file; or start then error when
 * any exception occurs during the request. The server URL comes from the application instance.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import cn.norvavio.moffice.OfficeApp;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 文件上传管理类
 */
public final class FileUploader {
    
    /**
     * TAG
     */
    private static final String TAG = null;
    
    /**
     * 上下文
     */
    private Context mContext;

    /**
     * 上传结果通知器
     */
    private UploadNotifier view;

    /**
     * Constructing the object starts the upload at once; there is no separate call. filename is
     * the full local path.
     */
    public FileUploader(Context context, String filename) {
        this.mContext = context;
        view = new UploadNotifier(context);
        new UploadTask().execute2(new String[]{filename});
    }

    /**
     * 在后台线程上传文件，并把上传状态发到主线程。
     */
    final class UploadTask extends BackgroundTask2 {
        
        /**
         * 在主线程显示上传状态
         */
        private final Handler uiHandler = new Handler(mContext.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Runs on the main thread. States with no entry in view.messageIds are ignored.
                UploadResult result = (UploadResult) msg.obj;
                if (!Thread.currentThread().isInterrupted()) {
                    int[] messages = view.messageIds.get(result.state);
                    if (messages == null) {
                        return;
                    }
                    // Every state except start first cancels the shown notification, so finish or
                    // error replaces the start notice.
                    if (!result.state.equals(UploadResult.UploadStatus.start)) {
                        view.cancel();
                    }
                    // messages[0] is the title string id and messages[1] the text id.
                    String title = mContext.getString(messages[0]);
                    String msgtext = mContext.getString(messages[1]);
                    // For a finished upload the file name is prefixed to the text, e.g.
                    // "report.doc   " followed by the success text.
                    if (result.state.equals(UploadResult.UploadStatus.finish) && result.file != null) {
                        msgtext = result.file.getName() + "   " + msgtext;
                    }
                    view.show(result.state, title, msgtext);
                }
            }
        };

        public UploadTask() {
        }

        /**
         * Called from the background thread; the handler delivers the result on the main thread.
         */
        private void postMessage(UploadResult result) {
            Message msg = Message.obtain();
            msg.obj = result;
            uiHandler.sendMessage(msg);
        }

        private Integer upload(String... params) {
            String fileName = params[0];
            //去除绝对路径，只留文件完全名
            String theFileName = PathUtil.getFileName(fileName);
            //本地路径
            String theSourceFileName = fileName;
            //服务器路径
            String serverPath = OfficeApp.getInstance().getHttpUploadUrlPath();
            File file = new File(theSourceFileName);
            // A missing path or a directory posts error without a start message and never opens a
            // connection.
            if (!file.isFile()) {
                postMessage(new UploadResult(UploadResult.UploadStatus.error, 0, null, file));
                return 0;
            }

            postMessage(new UploadResult(UploadResult.UploadStatus.start, 0, null));
            // 边界标识
            String boundary = "----WebKitFormBoundarydsdguyfgsdf";
            // 换行符
            String LINE_END = "\r\n";
            String PREFIX = "--";
            try {
                URL url = new URL(serverPath);
                // 打开连接
                HttpURLConnection con = (HttpURLConnection) url
                        .openConnection();
                // 打开输入流，以便从服务器获取响应
                con.setDoInput(true);
                // 打开输出流，以便向服务器提交数据
                con.setDoOutput(true);
                // 不使用缓存
                con.setUseCaches(false);
                // 请求使用POST方式
                con.setRequestMethod("POST");
                // 设置请求部分Header url编码
                con.setRequestProperty("Charset", "UTF-8");
                con.setRequestProperty("Connection", "Keep-Alive");
                con.setRequestProperty("ENCTYPE", "multipart/form-data");
                // 设置multipart边界
                con.setRequestProperty("Content-Type",
                        "multipart/form-data;" + "boundary=" + boundary);
                // 要上传的文件名
                con.setRequestProperty("file_name", theFileName);
                // Chunked streaming with 128 KB chunks sends the body as it is written instead of
                // buffering it whole, so no Content-Length is needed.
                con.setChunkedStreamingMode(128 * 1024);
                // 创建一个输出流向服务器写入
                DataOutputStream dos = new DataOutputStream(
                        con.getOutputStream());

                // 开头 与boundary 一致
                dos.writeBytes(PREFIX + boundary + LINE_END);
                // The form field is named uploadedfile and carries the bare file name; the blank
                // line written next separates the part headers from the raw file bytes.
                dos.writeBytes("Content-Disposition: form-data; name=\""
                        + "uploadedfile" + "\";" + "filename=\""
                        + theFileName + "\"" + LINE_END);
                dos.writeBytes(LINE_END);
                FileInputStream fis = new FileInputStream(
                        theSourceFileName);
                try {
                    // 每次读取8KB
                    byte[] buffer = new byte[8 * 1024];
                    int bytesRead = -1;
                    // Copies the file in 8 KB reads. The last read may be shorter, so only
                    // bytesRead bytes are written; the finally block closes the input even if a
                    // write throws.
                    while ((bytesRead = fis.read(buffer)) != -1) {
                        dos.write(buffer, 0, bytesRead);
                    }
                } finally {
                    fis.close();
                }
                // This CRLF ends the file data before the closing boundary line.
                dos.writeBytes(LINE_END);
                // 标识结束
                String endString = PREFIX + boundary + PREFIX + LINE_END;
                dos.writeBytes(endString);
                dos.flush();
                dos.close();
                InputStream is = null;
                try {
                    is = con.getInputStream();
                    InputStreamReader reader = new InputStreamReader(is, "utf-8");
                    BufferedReader bin = new BufferedReader(reader);
                    String content = bin.readLine();
                } finally {
                    try {
                        if (is != null) {
                            is.close();
                        }
                    } finally {
                        con.disconnect();
                    }
                }

                // finish is posted only after the response was read without exception; any
                // exception is posted as error with the exception attached.
                postMessage(new UploadResult(UploadResult.UploadStatus.finish, 0, null, file));
            } catch (MalformedURLException e) {
                postMessage(new UploadResult(UploadResult.UploadStatus.error, 0, e, file));
            } catch (Exception e) {
                postMessage(new UploadResult(UploadResult.UploadStatus.error, 0, e, file));
            }
            // Returns 0 on every path; the outcome is conveyed only through the posted messages.
            return 0;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // params is the one-element String array built in the constructor.
            return upload((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            super.onPostExecute((Integer) result);
        }
    }
}
