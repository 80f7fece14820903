/*
 * Static HTTP helpers: POST and PUT of a stream, PUT of text, GET, DELETE, a form login through
 * Apache HttpClient, a pull parser that turns a feed into GDocsEntry objects, and a reader that
 * drains a stream into a string. Callers pass headers as a map, applied before the connection
 * opens. Stream-returning methods hand back the live response body, which readText can consume and
 * close. For HTTPS, postStream, openStream and deleteResource first reinstall a default TLS socket
 * factory and attach hostnameVerifier; putStream and putText skip that step. OfficeFileType maps
 * upper-case file extensions to MIME types.
 */
package unnamed;

import android.util.Xml;

import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors.LoginFailedException;
import cn.norvavio.moffice.documentmanager.storage.common.StorageErrors.StorageException;
import cn.norvavio.moffice.documentmanager.storage.internal.googledocs.GDocsEntry;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.xmlpull.v1.XmlPullParser;

public final class HttpHelper {
	/**
	 * Several extensions share one MIME type, so a MIME type cannot be mapped back to a single
	 * constant.
	 */
	public enum OfficeFileType {
		DOC("application/msword"), 
		WPS("application/msword"), 
		WPT("application/msword"), 
		DOT("application/msword"), 
		ET("application/vnd.ms-excel"), 
		XLS("application/vnd.ms-excel"), 
		ETT("application/vnd.ms-excel"), 
		XLT("application/vnd.ms-excel"), 
		PPS("application/vnd.ms-powerpoint"), 
		PPT("application/vnd.ms-powerpoint"), 
		DPS("application/vnd.ms-powerpoint"), 
		POT("application/vnd.ms-powerpoint"), 
		DPT("application/vnd.ms-powerpoint"), 		
		PDF("application/pdf"),
		DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document"), 
		DOTX("application/vnd.openxmlformats-officedocument.wordprocessingml.document"),
		XLSX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"), 
		XLTX("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"), 
		TXT("text/plain"), 
		LOG("text/plain"), 		
		HTML("text/html"),
		HTM("text/html"), 
		RTF("application/rtf");

		private String mimeType;

		private OfficeFileType(String mimeType) {
			this.mimeType = mimeType;
		}

		/**
		 * Looks up the constant by the upper-cased suffix from PathUtil.getExtension. Enum.valueOf
		 * throws IllegalArgumentException when no constant has that name, so an unlisted extension
		 * fails rather than returning null.
		 */
		public static OfficeFileType fromExtension(String extension) {
			String suffix = PathUtil.getExtension(extension).toUpperCase();
			// without a suffix the argument itself is taken as the extension
			return suffix.equals("") ? OfficeFileType.valueOf(extension.toUpperCase())
					: OfficeFileType.valueOf(suffix);
		}

		public final String getMimeType() {
			return this.mimeType;
		}
	}

	/**
	 * Delegates every check to the platform's default verifier, so attaching it keeps the default
	 * hostname rules.
	 */
	static final HostnameVerifier hostnameVerifier = new HostnameVerifier() {
		public boolean verify(String hostname, SSLSession session) {
			return HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session);
		}
	};

	public HttpHelper() {
		super();
	}

	/**
	 * POSTs all of input and returns the response body stream; input is read to its end but not
	 * closed. Headers and timeouts are set before getOutputStream, because that call opens the
	 * connection and request properties can no longer be changed afterwards. getInputStream throws
	 * IOException for an error status, so a 4xx or 5xx reply surfaces as an exception.
	 */
	public static InputStream postStream(String path, InputStream input,
			HashMap<String, String> headers) throws IOException {
		HttpURLConnection conn;
		URL url = new URL(path);
		if(url.getProtocol().toLowerCase().equals("https")) {
			HttpHelper.initSslContext();
			((HttpsURLConnection)(conn = ((HttpsURLConnection)(url.openConnection())))).setHostnameVerifier(HttpHelper.hostnameVerifier);
		}
		else {
			conn = (HttpURLConnection)(url.openConnection());
		}

		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("POST");
		if(headers != null) {
			Iterator<String> keys = headers.keySet().iterator();
			while(keys.hasNext()) {
				String key = keys.next();
				conn.setRequestProperty(key, headers.get(key));
			}
		}

		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		byte[] buffer = new byte[8192];
		OutputStream output = conn.getOutputStream();
		while(true) {
			int read = input.read(buffer);
			// read returns -1 at end of stream; a 0 return also ends the copy.
			if(read <= 0) {
				break;
			}

			output.write(buffer, 0, read);
		}

		output.flush();
		output.close();
		return conn.getInputStream();
	}

	/**
	 * POSTs a url-encoded login form with 10-second connect and socket timeouts. On status 200 the
	 * content stream is returned and the client is not shut down, so the stream stays readable.
	 * Any other status, e.g. 403, consumes the body, shuts the client down and throws
	 * LoginFailedException.
	 */
	public static InputStream clientLogin(String url, String email, String password,
			String service) throws ClientProtocolException, IOException, StorageException {
		HttpClient client = new DefaultHttpClient();
		HttpConnectionParams.setConnectionTimeout(client.getParams(), 10000);
		HttpConnectionParams.setSoTimeout(client.getParams(), 10000);
		HttpPost post = new HttpPost(url);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("accountType", "HOSTED_OR_GOOGLE"));
		params.add(new BasicNameValuePair("Email", email));
		params.add(new BasicNameValuePair("Passwd", password));
		params.add(new BasicNameValuePair("service", service));
		params.add(new BasicNameValuePair("source", "ExampleCorp-Example Suite"));
		post.setEntity(new UrlEncodedFormEntity(params));
		HttpResponse response = client.execute(post);
		if(response.getStatusLine().getStatusCode() == 200) {
			return response.getEntity().getContent();
		}

		if(response.getEntity() != null) {
			response.getEntity().consumeContent();
		}
		client.getConnectionManager().shutdown();
		throw new LoginFailedException();
	}

	/**
	 * Opens a GET with an 8-second connect timeout and no read timeout, applying each property as
	 * a request header, and returns the body stream.
	 */
	public static InputStream openStream(String path, final HashMap<String, String> properties) throws IOException {
        URL url=new URL(path);
        URLConnection conn;
        if(url.getProtocol().toLowerCase().equals("https")){
            initSslContext();
            conn = (HttpsURLConnection)url.openConnection();
            ((HttpsURLConnection) conn).setHostnameVerifier(hostnameVerifier);
        }
        else{
            conn=url.openConnection();
        }
        conn.setConnectTimeout(8 * 1000);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        if(properties!=null){
            Set<String> keys=properties.keySet();
            for (String key : keys) {
                conn.setRequestProperty(key, properties.get(key));
            }
        }
        return conn.getInputStream();
    }

	/**
	 * Copies the body and sets 15-second timeouts as postStream does, but with method PUT; HTTPS
	 * URLs get no initSslContext call or hostnameVerifier here.
	 */
	public static InputStream putStream(String path, InputStream input,
			HashMap<String, String> headers) throws IOException {
		URL url = new URL(path);
		HttpURLConnection conn = (HttpURLConnection)(url.openConnection());
		conn.setDoOutput(true);
		conn.setDoInput(true);
		conn.setUseCaches(false);
		conn.setRequestMethod("PUT");
		if(headers != null) {
			Iterator<String> keys = headers.keySet().iterator();
			while(keys.hasNext()) {
				String key = keys.next();
				conn.setRequestProperty(key, headers.get(key));
			}
		}

		conn.setConnectTimeout(15000);
		conn.setReadTimeout(15000);
		byte[] buffer = new byte[8192];
		OutputStream output = conn.getOutputStream();
		while(true) {
			int read = input.read(buffer);
			if(read <= 0) {
				break;
			}

			output.write(buffer, 0, read);
		}

		output.flush();
		output.close();
		return conn.getInputStream();
	}

	/**
	 * Returns true only for status 200, so a 204 No Content reply gives false; disconnect runs
	 * even when reading the status throws.
	 */
	public static boolean deleteResource(String path, HashMap<String, String> properties) throws IOException {
		URL url=new URL(path);
		HttpURLConnection conn;
		if(url.getProtocol().toLowerCase().equals("https")){
		    initSslContext();
			conn = (HttpsURLConnection)url.openConnection();
			((HttpsURLConnection)conn).setHostnameVerifier(hostnameVerifier);
		}
		else{
			conn = (HttpURLConnection)url.openConnection();
		}
		conn.setDoInput(true);
		conn.setRequestMethod("DELETE");
		if(properties!=null){
			Set<String> keys=properties.keySet();
			for (String key : keys) {
				conn.setRequestProperty(key, properties.get(key));
			}
		}
		try {
			return conn.getResponseCode()==HttpURLConnection.HTTP_OK;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Writes data in the platform default charset; closing the writer in finally flushes it, and
	 * an exception from that close is swallowed.
	 */
	public static InputStream putText(String path, String data, HashMap<String, String> properties) throws IOException {
        HttpURLConnection conn;
        OutputStreamWriter writer = null;
        URL url=new URL(path);
        conn = (HttpURLConnection)url.openConnection();
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestMethod("PUT");
        if(properties!=null){
            Set<String> keys=properties.keySet();
            for (String key : keys) {
                conn.setRequestProperty(key, properties.get(key));
            }
        }
        conn.setConnectTimeout(15000);
        conn.setReadTimeout(15000);
        try{
            writer = new OutputStreamWriter(conn.getOutputStream());
            writer.write(data);
        }finally{
            if(writer!=null){
                try {
					writer.close();
				} catch (IOException localIOException) {
				}
            }
        }
        return conn.getInputStream();
    }

	/**
	 * An ENTRY start tag opens a new entry, child tags fill it, and the ENTRY end tag adds it to
	 * the result. Tags seen while no entry is open, such as a TITLE before the first ENTRY, are
	 * ignored, and the FEED end tag stops the loop. Any parser or string error is rethrown as a
	 * RuntimeException.
	 */
	public static GDocsEntry[] parseFeed(String xml) {
        ArrayList<GDocsEntry> entries = new ArrayList<GDocsEntry>();
        XmlPullParser parser = Xml.newPullParser();
        try {
            GDocsEntry entry = null;
            parser.setInput(new StringReader(xml));
            int eventType=parser.getEventType();
            boolean finish=false;
            while(eventType!=XmlPullParser.END_DOCUMENT && !finish){
                switch(eventType){
                    case XmlPullParser.START_TAG:
                        String tagName=parser.getName();
                        if(tagName.equalsIgnoreCase("ENTRY")){
                            entry=new GDocsEntry();
                        }
                        else if(tagName.equalsIgnoreCase("ID") && entry!=null){
                            String id=parser.nextText();
                            // Keeps the text after the last "/", e.g. an id ending in "/abc" gives
                            // "abc".
                            entry.parseEntryId(id.substring(id.lastIndexOf("/")+1));
                        }
                        else if(tagName.equalsIgnoreCase("LINK") && entry!=null){
                            // Attributes are read by position, so this relies on their order in
                            // the XML. A LINK with exactly four attributes supplies the feed link
                            // from its third; any other LINK supplies the export link from its
                            // third only when its first value is "edit-media".
                            if(parser.getAttributeCount()==4){
                                String feedLink=parser.getAttributeValue(2);
                                // Keeps what follows the first "%3A", e.g. "x%3Aabc" gives "abc";
                                // without "%3A", indexOf gives -1, so the first two characters are
                                // dropped.
                                feedLink=feedLink.substring(feedLink.indexOf("%3A")+3, feedLink.length());
                                entry.setFeedLink(feedLink);
                            }else{
                                if("edit-media".equals(parser.getAttributeValue(0))){
                                    entry.setExportLink(parser.getAttributeValue(2));
                                }
                            }
                        }
                        else if(tagName.equalsIgnoreCase("CONTENT") && entry!=null){
                            // The content URL is the CONTENT tag's second attribute value.
                            entry.setContentUrl(parser.getAttributeValue(1));
                        }
                        else if(tagName.equalsIgnoreCase("TITLE") && entry!=null){
                            entry.setName(parser.nextText());
                        }
                        else if(tagName.equalsIgnoreCase("UPDATED") && entry!=null){
                            entry.parseServerDate(parser.nextText());
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        tagName=parser.getName();
                        if(tagName.equalsIgnoreCase("ENTRY") && entry!=null){
                            // Entries without a four-attribute LINK get the feed link "root".
                            if(entry.getFeedLink()==null){
                                entry.setFeedLink("root");
                            }
                            entries.add(entry);
                            entry=null;
                        }
                        else if(tagName.equalsIgnoreCase("FEED")){
                            finish=true;
                        }
                        break;
                }
                eventType=parser.next();
            }
        }
        catch (Exception e) {
            throw new RuntimeException(e);
        }
        return entries.toArray(new GDocsEntry[entries.size()]);
    }

	/**
	 * Replaces the default socket factory for all HttpsURLConnections on every call. A failure is
	 * printed and ignored, and the previous factory stays in place because it is only replaced
	 * after init succeeds.
	 */
	private static void initSslContext() {
		try {
			SSLContext sc = SSLContext.getInstance("TLS");
			// null trust managers select the platform's default certificate validation
			sc.init(null, null, new SecureRandom());
			HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Joins lines with no separator, so "a\nb" becomes "ab", and uses the platform default
	 * charset. The stream is closed in every case, and an IOException midway returns the text read
	 * so far.
	 */
	public static String readText(InputStream stream) {
        BufferedReader reader = new BufferedReader(new InputStreamReader( stream ));
        StringBuilder builder = new StringBuilder();
        String line;
        try {
			while ((line = reader.readLine()) != null) {
			    builder.append(line);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally{
			try {
				stream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
        return builder.toString();
    }
}
