/*
 * Checks a remote update server for a newer build, downloads the package and hands it to the
 * system installer. checkForUpdate asks the check server for a base URL, reads version.xml under
 * it for version, package name, byte count and release notes, and returns a state code.
 * startDownload runs DownloadTask in the background, which streams the package into saveDir and
 * posts codes to messageHandler; the handler drives progressDialog and calls setup once the file
 * is complete. CheckTask repeats the base-URL request and calls back into the manager at most
 * weekly. totalBytes, downloadedBytes, downloading and apkReady are shared by the check, the
 * download thread and the handler.
 */
package cn.norvavio.moffice;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import cn.norvavio.moffice.common.beans.ProgressDialog2;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import unnamed.AppConfig;
import unnamed.BackgroundTask2;
import unnamed.NetworkUtil;
import unnamed.PathUtil;
import unnamed.ScreenUtil;
import unnamed.XmlUtils2;

public final class AutoUpdater {

    private static String TAG="AutoUpdate";

    private String baseUrl;
    private String packageName;

    /**
     * Expected package size in bytes: set from the bytes element of version.xml, reset to 0 when a
     * download starts, then replaced by the HTTP content length; the dialog's maximum is only set
     * while it is above 0.
     */
    private int totalBytes = 0;
    /**
     * Running count of bytes written by DownloadTask, read by messageHandler to move the progress
     * bar.
     */
    private int downloadedBytes;

    private String saveDir;
    private String apkFileName;

    /**
     * Set by checkForUpdate once the server's content length matches the declared size; while
     * true, later checks skip version.xml and only look at the task's state.
     */
    private boolean downloading = false;
    /**
     * True once a full package has been written, or found on disk with the expected size;
     * checkForUpdate then returns 2 at once if the file length still equals totalBytes.
     */
    private boolean apkReady = false;

    private String remoteVersion;
    /**
     * Release-note lines from the infos element, filled only when a newer remote version is found.
     */
    private ArrayList<String> updateInfos;

    /**
     * Used to defer the installer launch to a later turn of the looper, after the dialog has been
     * cancelled.
     */
    private Handler handler = new Handler();

    // -1: download failed, 0: download started, 1: progress, 2: download finished
    private Handler messageHandler = new Handler() {
        @Override
        public final void handleMessage(Message message) {

            // Drops messages that arrive while the receiving thread is marked interrupted.
            if (Thread.currentThread().isInterrupted()) {
                return;
            }

            switch (message.what) {

                case -1:
                    progressDialog.setMessage2(manager
                            .getString(R.string.documentmanager_listView_canNotFindDownloadMessage5));
                    break;

                // Code 0 arrives once the download connection reports its length, so the bar's
                // maximum is set here and control falls into case 1 to show the current count too.
                case 0:
                    if (progressDialog.isShowing() && totalBytes > 0) {
                        progressDialog.setMax(totalBytes);
                    }
                    // falls through

                case 1:
                    if (progressDialog.isShowing() && totalBytes > 0) {
                        progressDialog.setProgress(downloadedBytes);
                    }
                    break;

                case 2:

                    // Cancelling the dialog and opening the installer are queued with post rather
                    // than run inline, so they run after this message has been handled.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            progressDialog.cancel();
                            setup();
                        }
                    });
                    break;
            }
        }
    };

    public AutoUpdater(DocumentManager manager) {
        // Holds a format template until checkForUpdate substitutes the app language string, e.g. a
        // language value en would give moffice_en.apk.
        this.apkFileName = "moffice_%s.apk";

        this.manager = manager;

        // External storage root gets a trailing separator here; otherwise the app's own base
        // directory is used, and setup then changes the file's mode before installing.
        if (OfficeApp.isExternalStorageMounted()) {
            this.saveDir = Environment.getExternalStorageDirectory()
                    .getAbsolutePath().concat(File.separator);
        } else {
            this.saveDir = OfficeApp.getInstance().baseDir;
        }
    }


    /**
     * Looks only at direct children of a moffice root, takes the first child named infos and
     * collects the text of the first child of each info element beneath it, skipping info elements
     * with no children. Returns null when the root is missing, has another tag or has no infos
     * child, and an empty list when infos holds no info.
     */
    private static ArrayList<String> parseUpdateInfos(
            Document doc) {
        Element root = doc.getDocumentElement();
        if (root == null)
            return null;

        if (root.getTagName().equals("moffice")) {
            NodeList rootNodes = root.getChildNodes();

            for (int i = 0; i < rootNodes.getLength(); i++) {
                Node node = rootNodes.item(i);

                if (node.getNodeName().equals("infos")) {
                    Node infosNode = rootNodes.item(i);

                    ArrayList<String> updateInfos = new ArrayList<String>();
                    if (infosNode.getNodeType() == Node.ELEMENT_NODE) {
                        Element infosElement = (Element) infosNode;
                        NodeList infoNodes = infosElement
                                .getElementsByTagName("info");

                        if (infoNodes != null) {
                            for (int j = 0; j < infoNodes.getLength(); j++) {
                                if (infoNodes.item(j).getChildNodes().item(0) != null) {
                                    updateInfos.add(infoNodes.item(j)
                                            .getChildNodes().item(0)
                                            .getNodeValue());
                                }
                            }
                        }
                    }

                    return updateInfos;
                }
            }
        }

        return null;
    }

    /**
     * Returns 1 when currentVersion is newer, -1 when remoteVersion is newer and 0 only when the
     * two strings are equal. Dot-separated tokens are compared as integers from left to right, so
     * 1.10 beats 1.9; every compared token must parse as an int.
     */
    private static int compareVersions(String currentVersion,
                                       String remoteVersion) {
        int retVal = 0;

        if (!currentVersion.equals(remoteVersion)) {
            String[] currentVersionTokens = currentVersion.split("\\.");
            String[] remoteVersionTokens = remoteVersion.split("\\.");

            int minLength = Math.min(currentVersionTokens.length,
                    remoteVersionTokens.length);
            for (int i = 0; i < minLength; ++i) {
                if (Integer.parseInt(currentVersionTokens[i]) > Integer
                        .parseInt(remoteVersionTokens[i])) {
                    retVal = 1;
                    break;

                } else if (Integer.parseInt(currentVersionTokens[i]) < Integer
                        .parseInt(remoteVersionTokens[i])) {
                    retVal = -1;
                    break;
                }
            }

            // All shared tokens matched: current counts as newer only if it has more tokens, so
            // 2.1.3 against 2.1 gives 1 and 2.1 against 2.1.3 gives -1.
            if (retVal == 0) {
                if (currentVersionTokens.length > remoteVersionTokens.length)
                    retVal = 1;
                else
                    retVal = -1;
            }
        }

        return retVal;
    }

    /**
     * Posts the app version, language code and client id to the check server and stores the result
     * field as baseUrl when code is Ok. Any non-empty code, Ok or not, stamps postLiveTime with
     * the current time. Returns false on network or JSON errors or any other code, leaving baseUrl
     * unchanged.
     */
    private boolean requestBaseUrl() {
        String curAppVersion = manager.getString(R.string.app_version);

        String lang = OfficeApp.getInstance().getLanguageCode();

        try {
            String jsonResponse = NetworkUtil.httpPost(
                    AppConfig.checkUpdateServerUrl,
                    PathUtil.format(
                            "v=%s&c=%s&i=%s&retType=json",
                            curAppVersion, lang, AppConfig.clientId),
                    null);

            try {
                JSONObject json = new JSONObject(jsonResponse);

                String code = json.getString("code");

                if (code != null && code.length() > 0) {
                    OfficeApp.getInstance().appState.setPostLiveTime(new Date()
                            .getTime());
                }

                if ("Ok".equals(code)) {
                    baseUrl = json.getString("result");
                    return true;
                }

            } catch (JSONException e) {
                return false;
            }

        } catch (IOException e) {
            return false;
        }

        return false;
    }

    /**
     * Returns -1 when the network is unavailable, 0 when there is no usable update,
     * 1 when an update can be downloaded, 2 when the package is already downloaded
     * and 3 while a download is running.
     */
    public final int checkForUpdate(boolean reCheck) {
        // 3 survives only when a download is marked in progress and its task is still running.
        int state = 3;
        // A finished package on disk with the expected length skips all network work.
        if (apkReady) {
            File apkFile = new File(saveDir, apkFileName);
            if (apkFile.exists() && totalBytes == apkFile.length()) {
                return 2;
            }
        }

        if (!NetworkUtil.isNetworkAvailable(manager))
            return -1;

        // The base URL is fetched again on request or when no earlier call set it; errors are
        // ignored, so a failed fetch leaves any older baseUrl in use.
        if (reCheck || this.baseUrl == null) {
            String curAppVersion = manager.getString(R.string.app_version);

            String lang = OfficeApp.getInstance().getLanguageCode();

            try {
                String jsonResponse = NetworkUtil.httpPost(
                        AppConfig.checkUpdateServerUrl,
                        PathUtil.format("v=%s&c=%s&i=%s&retType=json",
                                curAppVersion, lang, AppConfig.clientId), null);

                try {
                    JSONObject json = new JSONObject(jsonResponse);

                    if ("Ok".equals(json.getString("code"))) {
                        this.baseUrl = json.getString("result");
                    }

                } catch (JSONException e) {
                }

            } catch (IOException e) {
            }
        }

        // Without a base URL there is nothing to check against, reported as 0.
        if (this.baseUrl == null) {
            return 0;
        }

        // Once downloading is set, version.xml is not read again; a finished or never-started task
        // gives 1 so the caller can start the download.
        if (downloading) {
            if (downloadTask == null || !downloadTask.isRunning()) {
                state = 1;
            }
        } else {

            String updateUrl = baseUrl + "version.xml";
            InputStream stream = null;
            Document xmlDoc = null;
            try {
                URI url = new URI(updateUrl);
                HttpGet get = new HttpGet(url);
                HttpParams httpParams = new BasicHttpParams();
                // Connect timeout 3 s and read timeout 5 s; any failure while fetching or parsing
                // returns 0.
                HttpConnectionParams.setConnectionTimeout(httpParams, 3000);
                HttpConnectionParams.setSoTimeout(httpParams, 5000);

                HttpClient httpClient = new DefaultHttpClient(httpParams);
                HttpResponse response = httpClient.execute(get);

                HttpEntity entity = response.getEntity();
                stream = entity.getContent();

                xmlDoc = XmlUtils2.createDocumentBuilder().parse(
                        stream);

            } catch (Exception e) {
                return 0;
            } finally {
                if (stream != null) {
                    try {
                        stream.close();
                    } catch (IOException e) {
                    }
                }
            }

            // Reads version, packname and bytes from a moffice root; a missing element leaves that
            // field at its earlier value, and the bytes text goes through Integer.parseInt.
            if (xmlDoc != null) {

                Element root = xmlDoc.getDocumentElement();
                if (root != null && root.getTagName().equals("moffice")) {

                    Element versionNode = XmlUtils2
                            .getFirstElementByTag(root, "version");

                    if (versionNode != null) {
                        remoteVersion = XmlUtils2
                                .getNodeText(versionNode);
                    }

                    Element packNode = XmlUtils2
                            .getFirstElementByTag(root, "packname");
                    if (packNode != null) {
                        packageName = XmlUtils2.getNodeText(packNode);
                    }

                    Element bytesNode = XmlUtils2
                            .getFirstElementByTag(root, "bytes");

                    if (bytesNode != null) {
                        this.totalBytes = Integer.parseInt(XmlUtils2
                                .getNodeText(bytesNode));
                    }
                }
            }

            // Remote must be strictly newer than app_version, e.g. app 3.2 against remote 3.2.1
            // proceeds, while 3.2 against 3.2 or 3.3 against 3.2 gives 0.
            if (remoteVersion == null
                    || compareVersions(manager.getString(R.string.app_version),
                    remoteVersion) >= 0) {
                state = 0;

            } else {
                this.updateInfos = parseUpdateInfos(xmlDoc);

                // Fills the language into the file name template.
                apkFileName = PathUtil.format(apkFileName,
                        manager.getString(R.string.public_app_language));

                String apkUrl = baseUrl + packageName;

                HttpURLConnection netConnection = null;
                try {
                    URL apkUrlWrapper = new URL(apkUrl);
                    netConnection = (HttpURLConnection) apkUrlWrapper
                            .openConnection();
                    // The live content length must equal the declared bytes; a mismatch, including
                    // -1 when the server sends no length, gives 0 instead of offering a download.
                    int length = netConnection.getContentLength();
                    if (totalBytes != length) {
                        state = 0;
                    } else {
                        downloading = true;

                        File apkFile = new File(saveDir, this.apkFileName);
                        // A file of exactly the declared size already in saveDir counts as
                        // downloaded.
                        if (apkFile.exists() && apkFile.length() == totalBytes) {
                            apkReady = true;
                            state = 2;
                        } else {
                            state = 1;
                        }
                    }

                } catch (IOException e) {
                    state = 0;
                } finally {
                    if (netConnection != null) {
                        netConnection.disconnect();
                    }
                }
            }
        }

        return state;
    }

    private DocumentManager manager;

    public final ArrayList<String> getUpdateInfos() {
        return updateInfos;
    }

    public final String getRemoteVersion() {
        return remoteVersion;
    }

    public ProgressDialog2 progressDialog;
    private DownloadTask downloadTask;

    /**
     * Builds a new dialog on each call and stores it in progressDialog, so later progress messages
     * update the latest one; the message text is filled with remoteVersion.
     */
    public final void showProgressDialog() {
        progressDialog = new ProgressDialog2(manager);
        progressDialog.setTitleLeft(manager
                .getString(R.string.documentmanager_auto_update_title));

        progressDialog.setMessage2(PathUtil.format(manager
                .getString(R.string.documentmanager_auto_update_message),
                remoteVersion));
        progressDialog
                .setProgressStyle(1);

        progressDialog
                .setNeutralButton(
                        manager.getString(R.string.documentmanager_auto_update_btn_remind),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                            }
                        });

        // Narrows the neutral button to the width of its content.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) progressDialog
                .getNeutralButton().getLayoutParams();
        layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
        ProgressDialog2.setButtonLayoutParams(progressDialog
                .getNeutralButton(), layoutParams);

        // A maximum is set only for a known positive size; otherwise code 0 from DownloadTask sets
        // it later.
        if (totalBytes > 0) {
            progressDialog.setMax(totalBytes);
        }
        progressDialog.show();
    }

    /**
     * Background job that streams the package at baseUrl plus packageName into saveDir and reports
     * through messageHandler.
     */
    private class DownloadTask extends BackgroundTask2 {

        @Override
        protected void onPreExecute() {
            // Both counters restart at 0 before the dialog appears, so the bar has no maximum
            // until the connection reports a length.
            totalBytes = 0;
            downloadedBytes = 0;
            showProgressDialog();
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return download();
        }

        private String download() {

            String downloadLink = baseUrl + packageName;

            InputStream inStream = null;
            HttpURLConnection netConnection = null;

            try {
                URL apkUrl = new URL(downloadLink);

                netConnection = (HttpURLConnection) apkUrl.openConnection();
                // Replaces the declared size with the server's length and sends code 0 so the
                // handler sets the bar's maximum.
                totalBytes = netConnection.getContentLength();
                Message message = Message.obtain();
                message.what = 0;
                messageHandler.sendMessage(message);

                inStream = netConnection.getInputStream();

            } catch (Exception e) {
                Message message = Message.obtain();
                message.what = -1;
                messageHandler.sendMessage(message);
            }

            File apkFile = null;
            RandomAccessFile raf = null;
            try {
                // Any older file of the same name is removed, so each run writes into an empty
                // file from offset 0.
                apkFile = new File(saveDir, apkFileName);
                if (apkFile.exists()) {
                    apkFile.delete();
                }
                apkFile.createNewFile();

                raf = new RandomAccessFile(apkFile, "rw");

                raf.seek(0);

                // Copies in 1024-byte chunks and sends code 1 after each, e.g. about 5120 progress
                // messages for a 5 MB package.
                byte[] buffer = new byte[1024];

                int readSize = 0;
                while ((readSize = inStream.read(buffer, 0, 1024)) > 0) {
                    downloadedBytes += readSize;
                    raf.write(buffer, 0, readSize);

                    Message message = Message.obtain();
                    message.what = 1;
                    messageHandler.sendMessage(message);
                }

                // Reached only when the stream ends without an exception.
                apkReady = true;

            } catch (Exception e) {
                Message message = Message.obtain();
                message.what = -1;
                messageHandler.sendMessage(message);
            } finally {
                try {
                    if (inStream != null)
                        inStream.close();

                    if (netConnection != null)
                        netConnection.disconnect();

                    if (raf != null)
                        raf.close();

                    // Code 2 is sent only after the streams and file are closed, so the installer
                    // opened from the handler sees the complete file.
                    if (apkReady) {
                        Message m = Message.obtain();
                        m.what = 2;
                        messageHandler.sendMessage(m);
                    }
                } catch (IOException e) {
                }
            }

            return null;
        }
    }

    /**
     * Starts a new DownloadTask only when none exists or the last one has finished; otherwise a
     * fresh dialog is shown for the running task. The empty URL array is only the parameter list,
     * which doInBackground ignores.
     */
    public final void startDownload() {
        if (downloadTask == null || !downloadTask.isRunning()) {
            this.downloadTask = new DownloadTask();
            this.downloadTask.execute2(new URL[0]);
        } else {
            showProgressDialog();
        }
    }

    /**
     * Asks the system to open the package file with the package-archive MIME type, which routes it
     * to the installer.
     */
    public final void setup() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        File file = new File(saveDir, apkFileName);

        // Without external storage the file lies under the app's base directory, so it is given
        // mode 644, readable by all, before the installer opens it.
        if (!OfficeApp.isExternalStorageMounted()) {
            ScreenUtil.chmod(
                    "644", file.getAbsolutePath());
        }

        intent.setDataAndType(Uri.fromFile(file),
                "application/vnd.android.package-archive");
        manager.startActivity(intent);
    }

    /**
     * Background check that refreshes baseUrl and, only when that succeeds, asks the manager for a
     * full update check if at least seven days have passed since the stored update time.
     */
    public final class CheckTask extends BackgroundTask2 {
        @Override
        protected Object doInBackground(Object[] params) {
            if (requestBaseUrl()) {
                final long now = new Date().getTime();
                boolean shouldUpdate = false;

                long updateTime = OfficeApp.getInstance().appState
                        .getUpdateTime();
                // 1000*60*60*24*7 is 604,800,000 ms, seven days, which still fits in an int; an
                // update time eight days ago passes, six days ago does not.
                if (now - updateTime >= 1000 * 60 * 60 * 24 * 7) {
                    shouldUpdate = true;

                } else {
                    shouldUpdate = false;
                    String tag = AutoUpdater.TAG;
                    String logMessage = "AutoUpdate CumulativeTime: "
                            + ((now - updateTime) / 1000) + "s";
                }

                if (shouldUpdate)
                    manager.checkUpdate(false);
            }

            return null;
        }
    }
}
