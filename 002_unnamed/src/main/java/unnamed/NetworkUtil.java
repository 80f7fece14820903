package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Network helpers: the state of the connection (any, Wi-Fi), plain HTTP GET and POST returning
 * the body as text, and a file downloader that reports its progress to a listener.
 */
public final class NetworkUtil {

    private static final int TIMEOUT_MS = 15000;

    /** Receives the events of a {@link Downloader}. */
    public interface DownloadListener {
        void onError(Exception err);

        void onComplete(boolean success);

        void onProgressMax(int max);

        void onProgress(int progress);

        void onCancel();
    }

    /**
     * A listener for callers that only want the outcome: {@link #onDownloaded(boolean)} gets the
     * result of onComplete; the other events are left to subclasses.
     */
    public abstract static class DownloadCallback implements DownloadListener {
        public abstract void onDownloaded(boolean success);

        @Override
        public void onError(Exception err) {
        }

        @Override
        public final void onComplete(boolean success) {
            onDownloaded(success);
        }

        @Override
        public void onProgressMax(int max) {
        }

        @Override
        public void onProgress(int progress) {
        }

        @Override
        public void onCancel() {
        }
    }

    /** Downloads a URL into a local file, reporting size, progress, end, error or cancel. */
    public static final class Downloader {
        private final DownloadListener listener;

        private volatile boolean cancelled;

        public Downloader(DownloadListener listener) {
            this.listener = listener;
        }

        public void cancel() {
            cancelled = true;
        }

        /** Runs on the caller's thread; a cancelled download leaves no partial file. */
        public void download(String url, String localPath) {
            cancelled = false;
            File target = new File(localPath);
            File part = new File(localPath + ".part");
            InputStream in = null;
            OutputStream out = null;
            try {
                HttpURLConnection connection = open(url, null);
                int length = connection.getContentLength();
                listener.onProgressMax(length);
                in = connection.getInputStream();
                File parent = part.getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                out = new FileOutputStream(part);
                byte[] buffer = new byte[8192];
                int total = 0;
                int n;
                while ((n = in.read(buffer)) != -1) {
                    if (cancelled) {
                        break;
                    }
                    out.write(buffer, 0, n);
                    total += n;
                    listener.onProgress(total);
                }
                out.close();
                out = null;
                if (cancelled) {
                    part.delete();
                    listener.onCancel();
                    return;
                }
                target.delete();
                listener.onComplete(part.renameTo(target));
            } catch (IOException e) {
                part.delete();
                listener.onError(e);
            } finally {
                closeQuietly(out);
                closeQuietly(in);
            }
        }
    }

    private NetworkUtil() {
    }

    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm == null ? null : cm.getActiveNetworkInfo();
    }

    /** True when a network connection is up. */
    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /** True when the connection that is up is Wi-Fi. */
    public static boolean isWifiConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private static HttpURLConnection open(String url, Map<String, String> headers)
            throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(TIMEOUT_MS);
        connection.setReadTimeout(TIMEOUT_MS);
        if (headers != null) {
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
        }
        return connection;
    }

    /** Opens a GET request; the caller reads and closes the stream. */
    public static InputStream openUrlStream(String url, Map<String, String> headers)
            throws IOException {
        return open(url, headers).getInputStream();
    }

    /** GET with {@code params} (already encoded) added to the URL's query; the body as UTF-8. */
    public static String httpGet(String url, String params, Map<String, String> headers)
            throws IOException {
        String full = url;
        if (params != null && params.length() > 0) {
            full = url + (url.indexOf('?') < 0 ? "?" : "&") + params;
        }
        return readBody(openUrlStream(full, headers));
    }

    /** POST of a form body (already encoded); the response body as UTF-8. */
    public static String httpPost(String url, String body, Map<String, String> headers)
            throws IOException {
        HttpURLConnection connection = open(url, headers);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        if (headers == null || !headers.containsKey("Content-Type")) {
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        }
        OutputStream os = connection.getOutputStream();
        try {
            os.write(body.getBytes("UTF-8"));
        } finally {
            os.close();
        }
        return readBody(connection.getInputStream());
    }

    private static String readBody(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void closeQuietly(java.io.Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // the transfer's outcome is already reported
            }
        }
    }
}
