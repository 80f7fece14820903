/*
 * Sends HTTP POST requests over HttpURLConnection and parses XML replies into DOM documents. Both
 * post methods apply the caller's headers, when given, and a 15-second connect and read timeout.
 * They then write the body and return the response stream, which the caller must read and close.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public final class HttpUtil {
	
	/**
	 * Supplies the bytes that postMultipart writes immediately before and after the streamed file
	 * content.
	 */
	public interface MultipartBody {
		public byte[] getPrefix();
		public byte[] getSuffix();
	}

    public final static int BUFFER_SIZE = 8 * 1024;
    public final static int TIMEOUT = 15000;

	/**
	 * Streams the file in 8 KiB chunks between the body's prefix and suffix. The file stream is
	 * left open for the caller, and body must not be null.
	 */
	public static InputStream postMultipart(String urlString, InputStream file, HashMap<String, String> headers, MultipartBody body) throws IOException {
			URL url = new URL(urlString);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setDoOutput(true);
	        connection.setRequestMethod("POST");
	        if (headers != null)
	        	for (String key : headers.keySet()) {
	        		connection.setRequestProperty(key, headers.get(key));
	        	}
	        connection.setConnectTimeout(TIMEOUT);
	        connection.setReadTimeout(TIMEOUT);

	        byte[] buffer = new byte[BUFFER_SIZE];
	        int count;
	        OutputStream outputStream = connection.getOutputStream();
	        outputStream.write(body.getPrefix());
	    	while ((count = file.read(buffer)) > 0) {
	    		outputStream.write(buffer, 0, count);
	    	}
	        outputStream.write(body.getSuffix());
	        outputStream.flush();
	        outputStream.close();
	        return connection.getInputStream();
	}

	public static InputStream post(String urlString, String data, HashMap<String, String> headers) throws IOException {
		URL url = new URL(urlString);
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        if (headers != null)
        	for (String key : headers.keySet()) {
        		connection.setRequestProperty(key, headers.get(key));
        	}
        connection.setConnectTimeout(TIMEOUT);
        connection.setReadTimeout(TIMEOUT);

        OutputStream outputStream = connection.getOutputStream();
        try {
            // getBytes uses the platform default charset, so how non-ASCII characters in the body
            // are encoded depends on that setting.
            outputStream.write(data.getBytes());
            outputStream.flush();
        } catch (IOException e) {
            // A failed write drops the connection before rethrowing, and the finally block still
            // closes the output stream.
            connection.disconnect();
            throw e;
        } finally {
            outputStream.close();
        }
        // HttpURLConnection throws IOException here for error statuses, and ApiRequest.post
        // reports that as FSE_OFFLINE.
        return connection.getInputStream();
    }
    
    public static Document parseXml(InputStream stream) throws IOException, SAXException, ParserConfigurationException {
        return XmlUtils2.createDocumentBuilder().parse(stream);
    }
	
	
	
}
