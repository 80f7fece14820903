/*
 * Helpers for the payment server: JSON lookups that return null instead of throwing, a form POST
 * returning the response stream, readAll to drain and close it, and formatters that strip
 * separators, cap the length and reinsert separators at fixed positions. parseErrorCode maps error
 * names to ints, and postNotice ignores its own failures.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

public final class PayNetUtil {
    /**
     * Maps server error names to codes; parseErrorCode gives -3 for null or any name not listed.
     */
    private static final HashMap<String, Integer> errorCodes = new HashMap<String, Integer>() {
        private static final long serialVersionUID = 8885696720528563632L;

        {
            this.put("MethodNotMatch", -1);
            this.put("BadParams", 0);
            this.put("KeyNotFound", 2);
            this.put("KeyHaveBound", 3);
            this.put("BillNotFound", 1);
            this.put("BusinessNotMatch", 4);
            this.put("NoPermission", 5);
            this.put("DeviceNotExist", -4);
            this.put("MaximumCount", -5);
            this.put("KeyExpired", -6);
            this.put("Ok", 6);
        }
    };

    /**
     * Returns null when the key is missing or not an object, so callers must check.
     */
    public static JSONObject getJsonObject(JSONObject json, String key) {
        JSONObject result = null;

        try {
            result = json.getJSONObject(key);
        } catch (JSONException ignored) {
        }

        return result;
    }

    /**
     * Returns null whenever getString throws.
     */
    public static String getJsonString(JSONObject json, String key) {
        String result = null;

        try {
            result = json.getString(key);
        } catch (JSONException ignored) {
        }

        return result;
    }

    public static InputStream postForm(String urlStr, String content, Map<String, String> headers) throws IOException {
        URL url = new URL(urlStr);
        HttpURLConnection connection;
        // Both branches return the same connection; the cast only checks that it is an HTTPS
        // connection.
        if(url.getProtocol().toLowerCase().equals("https")) {
            connection = (HttpsURLConnection)url.openConnection();
        } else {
            connection = (HttpURLConnection)url.openConnection();
        }

        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        if (headers != null) {
            Iterator<String> it = headers.keySet().iterator();

            while(it.hasNext()) {
                String key = it.next();
                connection.setRequestProperty(key, headers.get(key));
            }
        }

        // A timeout surfaces as an IOException to the caller.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        OutputStream os = connection.getOutputStream();
        // getBytes() uses the platform default charset.
        os.write(content.getBytes());
        os.flush();
        os.close();
        // The caller must close the returned stream, as readAll does; HttpURLConnection throws
        // IOException here for error statuses.
        return connection.getInputStream();
    }

    public static String formatBankNumber(String bankNumber) {
        int formatSegmentCount = 6;
        int formatLength = 18;
        // The loop bound is the length before dashes are removed.
        int segmentCount = bankNumber.length();
        bankNumber = bankNumber.replaceAll("-", "");
        if (bankNumber.length() > formatLength) {
            bankNumber = bankNumber.substring(0, formatLength);
        }

        StringBuffer sb = new StringBuffer(bankNumber);

        // Each insert shifts later characters, so positions count the spaces already added: 18
        // digits become groups of 6, 4, 4 and 4.
        for(int i = 0; i < segmentCount; ++i) {
            if (i == formatSegmentCount || i == 11 || i == 16) {
                sb.insert(i, " ");
            }
        }

        return sb.toString();
    }

    public static String formatPhone(String bankNumber) {
        int formatSegmentCount = 4;
        int formatLength = 12;
        int segmentCount = bankNumber.length();
        bankNumber = bankNumber.replaceAll(" ", "");
        if (bankNumber.length() > formatLength) {
            bankNumber = bankNumber.substring(0, formatLength);
        }

        StringBuffer sb = new StringBuffer(bankNumber);

        // Spaces go at positions 4 and 9 of the growing buffer, so 12345678901 becomes 1234 5678
        // 901.
        for(int i = 0; i < segmentCount; ++i) {
            if (i == formatSegmentCount || i == 9) {
                sb.insert(i, " ");
            }
        }

        return sb.toString();
    }

    public static String formatSerialKey(String bankNumber) {
        int formatSegment1 = 5;
        int formatSegment2 = 11;
        int formatSegment3 = 17;
        int formatSegment4 = 23;
        int formatLength = 25;
        int segmentCount = bankNumber.length();
        bankNumber = bankNumber.replaceAll("-", "");
        if (bankNumber.length() > formatLength) {
            bankNumber = bankNumber.substring(0, formatLength);
        }

        StringBuffer sb = new StringBuffer(bankNumber);

        // Dashes at 5, 11, 17 and 23 of the growing buffer split 25 characters into five groups of
        // five.
        for(int i = 0; i < segmentCount; ++i) {
            if (i == formatSegment1 || i == formatSegment2 || i == formatSegment3 || i == formatSegment4) {
                sb.insert(i, "-");
            }
        }

        return sb.toString();
    }

    public static String formatWithPrefix(String content) {
        String businessSMS = AppConfig.payBusinessCode + content;
        int businessCodeLength = AppConfig.payBusinessCode.length();
        content = "";
        // Only when content adds characters after the prefix are spaces removed and a dash put
        // right after the prefix; otherwise the result is empty.
        if (businessSMS.length() > businessCodeLength) {
            String newSMS = businessSMS.replaceAll(" ", "");
            StringBuilder post = new StringBuilder(newSMS);
            post.insert(businessCodeLength, '-');
            content = post.toString();
        }

        return content;
    }

    public static String identity(String content) {
        return content;
    }

    public static int parseErrorCode(String error) {
        try {
            // For a name missing from the map, get returns null and unboxing throws, which is
            // caught to give -3.
            return error == null ? -3 : errorCodes.get(error).intValue();
        } catch (Exception ignored) {
            return -3;
        }
    }

    public static void postNotice(String billtype, String bill, String pipeline) {
        try {
            String body = PathUtil.format("billtype=%s&bill=%s&pipeline=%s", new Object[]{billtype, bill, pipeline});
            // The returned stream is dropped and IOException swallowed, so callers never learn
            // whether the notice arrived.
            postForm(AppConfig.payServerUrl + "noticePipeline", body, null);
        } catch (IOException ignored) {
        }

    }

    public static String readAll(InputStream is) {
        // Uses the platform default charset and joins lines without separators.
        BufferedReader br = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        try {
            String line;
            try {
                while((line = br.readLine()) != null) {
                    sb.append(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
                return sb.toString();
            }
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        return sb.toString();
    }
}
