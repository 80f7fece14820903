package unnamed;

import org.apache.http.HttpResponse;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

/**
 * The address of a WebDAV server over http and the credentials sent to it. WebDavSession sends
 * its requests through it; copies for other paths of the same server share the connections and
 * the credentials.
 */
public class HttpClient2 {
    private final URI base;
    private final DefaultHttpClient http;

    public HttpClient2(String url) throws IOException {
        this(parse(url, "http"), new DefaultHttpClient(new ThreadSafeClientConnManager(), new BasicHttpParams()));
    }

    HttpClient2(URI base, DefaultHttpClient http) {
        this.base = base;
        this.http = http;
    }

    static URI parse(String url, String scheme) throws IOException {
        try {
            URI uri = new URI(url.trim());
            if (!scheme.equalsIgnoreCase(uri.getScheme()) || uri.getHost() == null) {
                throw new IOException("not an " + scheme + " address: " + url);
            }
            return uri;
        } catch (URISyntaxException e) {
            throw new IOException("bad address: " + url);
        }
    }

    /** The user name and password answered to the server's challenges. */
    public void setCredentials(String user, String password) {
        http.getCredentialsProvider().setCredentials(new AuthScope(base.getHost(), base.getPort()),
                new UsernamePasswordCredentials(user, password));
    }

    public String getBaseUrl() {
        return base.toString();
    }

    /** The decoded path of the address without a trailing separator; "/" for none. */
    final String getPath() {
        String path = base.getPath();
        while (path != null && path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path == null || path.length() == 0 ? "/" : path;
    }

    /** The address of another path on the same server. */
    final HttpClient2 atPath(String path) throws IOException {
        return new HttpClient2(uriOf(path), http);
    }

    /** The encoded address of a decoded server path. */
    final URI uriOf(String path) throws IOException {
        try {
            return new URI(base.getScheme(), null, base.getHost(), base.getPort(), path, null, null);
        } catch (URISyntaxException e) {
            throw new IOException("bad path: " + path);
        }
    }

    final HttpResponse execute(HttpUriRequest request) throws IOException {
        return http.execute(request);
    }
}
