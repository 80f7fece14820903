package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

/**
 * HTTP client of the storage and licence servers. Each request goes to the server URL plus the
 * path; a reply outside 2xx throws CloudException with the status, ":" and the reply text. The
 * last status and reply text stay readable after the call.
 */
final class PalStorageClient {

    private int statusCode = 0;
    private String responseText = "";

    public final int getStatusCode() {
        return statusCode;
    }

    public final String getResponseText() {
        return responseText;
    }

    /**
     * The server's version text, from GET /version.
     */
    public final String getServerVersion(String serverUrl) throws IOException, CloudException {
        return new String(send("GET", serverUrl, "/version", null, null, null, 1), "UTF-8").trim();
    }

    public final byte[] get(String serverUrl, String path, Map<String, String> headers, int attempts)
            throws IOException, CloudException {
        return send("GET", serverUrl, path, null, null, headers, attempts);
    }

    public final byte[] delete(String serverUrl, String path, Map<String, String> headers)
            throws IOException, CloudException {
        return send("DELETE", serverUrl, path, null, null, headers, 1);
    }

    public final byte[] post(String serverUrl, String path, String contentType, byte[] data,
            Map<String, String> headers, int attempts) throws IOException, CloudException {
        return send("POST", serverUrl, path, contentType, data, headers, attempts);
    }

    public final byte[] put(String serverUrl, String path, String contentType, byte[] data,
            Map<String, String> headers, int attempts) throws IOException, CloudException {
        return send("PUT", serverUrl, path, contentType, data, headers, attempts);
    }

    /**
     * Posts the device, user and password as a form to the licence server. A refusal does not
     * throw: the caller reads getStatusCode and getResponseText.
     */
    public final void certifyLicense(Map<String, String> headers, String licenseUrl, String deviceId,
            String userId, String password) throws IOException {
        String form = "deviceid=" + URLEncoder.encode(deviceId, "UTF-8") + "&userid="
                + URLEncoder.encode(userId, "UTF-8") + "&password=" + URLEncoder.encode(password, "UTF-8");
        try {
            send("POST", licenseUrl, "/certify", "application/x-www-form-urlencoded",
                    form.getBytes("UTF-8"), headers, 1);
        } catch (CloudException e) {
            // status and reply text are kept for the caller
        }
    }

    /**
     * Sends one request, trying again on a connection failure until attempts are used up.
     */
    private byte[] send(String method, String serverUrl, String path, String contentType, byte[] data,
            Map<String, String> headers, int attempts) throws IOException, CloudException {
        IOException failure = null;
        for (int i = 0; i < Math.max(1, attempts); i++) {
            try {
                return sendOnce(method, serverUrl, path, contentType, data, headers);
            } catch (IOException e) {
                failure = e;
            }
        }
        throw failure;
    }

    private byte[] sendOnce(String method, String serverUrl, String path, String contentType, byte[] data,
            Map<String, String> headers) throws IOException, CloudException {
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            conn.setRequestMethod(method);
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(60000);
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    if (header.getValue() != null) {
                        conn.setRequestProperty(header.getKey(), header.getValue());
                    }
                }
            }
            if (contentType != null && contentType.length() > 0) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            if (data != null || "PUT".equals(method) || "POST".equals(method)) {
                byte[] body = data == null ? new byte[0] : data;
                conn.setDoOutput(true);
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                out.write(body);
                out.close();
            }
            statusCode = conn.getResponseCode();
            InputStream in = statusCode >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            if (in != null) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) != -1) {
                    reply.write(buf, 0, n);
                }
                in.close();
            }
            byte[] res = reply.toByteArray();
            responseText = new String(res, "UTF-8");
            if (statusCode < 200 || statusCode > 299) {
                throw new CloudException(statusCode + ":" + responseText.trim());
            }
            return res;
        } finally {
            conn.disconnect();
        }
    }
}
