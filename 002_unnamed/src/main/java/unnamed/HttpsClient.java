package unnamed;

import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

import java.io.IOException;

/**
 * The address of a WebDAV server over https and the credentials sent to it; the server's
 * certificate is checked as for any https connection.
 */
public class HttpsClient extends HttpClient2 {
    public HttpsClient(String url) throws IOException {
        super(parse(url, "https"), new DefaultHttpClient(new ThreadSafeClientConnManager(), new BasicHttpParams()));
    }
}
