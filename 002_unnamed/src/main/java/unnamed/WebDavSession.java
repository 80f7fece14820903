package unnamed;

import android.util.Log;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.DateUtils;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * One resource on a WebDAV server and its properties (type, size, date, lock), read with PROPFIND.
 * It lists a collection's members, downloads, uploads, moves and unlocks. Paths are the server's
 * decoded paths without a trailing separator.
 */
public final class WebDavSession {
    private static final String TAG = "WebDavSession";
    private static final String DAV = "DAV:";
    private static final String PROPFIND_BODY = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
            + "<D:propfind xmlns:D=\"DAV:\"><D:prop><D:resourcetype/><D:getcontentlength/>"
            + "<D:getcontenttype/><D:getlastmodified/><D:lockdiscovery/></D:prop></D:propfind>";

    private final HttpClient2 client;
    private String path;
    private boolean loaded;
    private boolean exists;
    private boolean collection;
    private long contentLength;
    private String contentType = "";
    private long lastModified;
    private String lockToken;

    /**
     * Reads the properties of the address's resource. A missing resource is no error here:
     * exists() tells; other refusals throw.
     */
    public WebDavSession(HttpClient2 client) throws HttpStatusException, IOException {
        this.client = client;
        this.path = client.getPath();
        try {
            load(path);
        } catch (HttpStatusException e) {
            if (e.getStatusCode() != 404) {
                throw e;
            }
        }
    }

    private WebDavSession(HttpClient2 client, String path) {
        this.client = client;
        this.path = path;
    }

    /** A request with a WebDAV method name. */
    private static final class DavRequest extends HttpEntityEnclosingRequestBase {
        private final String method;

        DavRequest(String method, URI uri) {
            this.method = method;
            setURI(uri);
        }

        @Override
        public String getMethod() {
            return method;
        }
    }

    private static HttpStatusException refusal(HttpResponse response) throws IOException {
        EntityUtils.consume(response.getEntity());
        return new HttpStatusException(response.getStatusLine().getStatusCode(),
                response.getStatusLine().getReasonPhrase());
    }

    private static boolean succeeded(HttpResponse response) {
        int status = response.getStatusLine().getStatusCode();
        return status >= 200 && status < 300;
    }

    /** PROPFIND at the given depth; the multistatus responses, this resource's among them. */
    private List<WebDavSession> propfind(String target, int depth) throws IOException {
        DavRequest request = new DavRequest("PROPFIND", client.uriOf(collection && depth > 0 ? target + "/" : target));
        request.setHeader("Depth", String.valueOf(depth));
        request.setEntity(new StringEntity(PROPFIND_BODY, "UTF-8"));
        request.setHeader("Content-Type", "application/xml; charset=utf-8");
        HttpResponse response = client.execute(request);
        if (response.getStatusLine().getStatusCode() != 207) {
            throw refusal(response);
        }
        Document document;
        InputStream in = response.getEntity().getContent();
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            document = factory.newDocumentBuilder().parse(in);
        } catch (Exception e) {
            throw new IOException("bad PROPFIND answer: " + e.getMessage());
        } finally {
            in.close();
        }
        List<WebDavSession> resources = new ArrayList<WebDavSession>();
        NodeList answers = document.getElementsByTagNameNS(DAV, "response");
        for (int i = 0; i < answers.getLength(); i++) {
            Element answer = (Element) answers.item(i);
            WebDavSession resource = new WebDavSession(client, decodeHref(text(child(answer, "href"))));
            NodeList propstats = answer.getElementsByTagNameNS(DAV, "propstat");
            for (int j = 0; j < propstats.getLength(); j++) {
                Element propstat = (Element) propstats.item(j);
                String status = text(child(propstat, "status"));
                Element prop = child(propstat, "prop");
                if (prop != null && status != null && status.contains(" 200")) {
                    resource.apply(prop);
                }
            }
            resource.loaded = true;
            resource.exists = true;
            resources.add(resource);
        }
        return resources;
    }

    private void apply(Element prop) {
        Element type = child(prop, "resourcetype");
        if (type != null) {
            collection = child(type, "collection") != null;
        }
        String length = text(child(prop, "getcontentlength"));
        if (length != null && length.length() > 0) {
            try {
                contentLength = Long.parseLong(length.trim());
            } catch (NumberFormatException e) {
                Log.w(TAG, "bad length " + length);
            }
        }
        String mime = text(child(prop, "getcontenttype"));
        if (mime != null) {
            contentType = mime.trim();
        }
        String modified = text(child(prop, "getlastmodified"));
        Date date = modified == null ? null : DateUtils.parseDate(modified.trim());
        if (date != null) {
            lastModified = date.getTime();
        }
        Element locks = child(prop, "lockdiscovery");
        Element active = locks == null ? null : child(locks, "activelock");
        Element token = active == null ? null : child(active, "locktoken");
        lockToken = token == null ? null : text(child(token, "href"));
    }

    private static Element child(Element parent, String name) {
        if (parent == null) {
            return null;
        }
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element && DAV.equals(node.getNamespaceURI()) && name.equals(node.getLocalName())) {
                return (Element) node;
            }
        }
        return null;
    }

    private static String text(Element element) {
        return element == null ? null : element.getTextContent().trim();
    }

    /** The decoded path of an href (a path or a whole address), without a trailing separator. */
    private static String decodeHref(String href) throws IOException {
        String path;
        try {
            path = URI.create(href).getPath();
        } catch (IllegalArgumentException e) {
            path = URLDecoder.decode(href, "UTF-8");
        }
        while (path.length() > 1 && path.endsWith("/")) {
            path = path.substring(0, path.length() - 1);
        }
        return path;
    }

    /** Reads the properties of target and makes it this session's resource. */
    private void load(String target) throws IOException {
        List<WebDavSession> found = propfind(target, 0);
        if (found.isEmpty()) {
            throw new HttpStatusException(404, "no properties for " + target);
        }
        WebDavSession self = found.get(0);
        path = target;
        collection = self.collection;
        contentLength = self.contentLength;
        contentType = self.contentType;
        lastModified = self.lastModified;
        lockToken = self.lockToken;
        exists = true;
        loaded = true;
    }

    /** Reads the properties unless a listing already brought them; a failure leaves exists() false. */
    public void loadProperties() {
        if (!loaded) {
            try {
                load(path);
            } catch (IOException e) {
                Log.w(TAG, "properties of " + path + ": " + e.getMessage());
                loaded = true;
            }
        }
    }

    /** Moves to another path of the server; a missing resource throws HttpStatusException 404. */
    public void setPath(String newPath) throws HttpStatusException, IOException {
        collection = false;
        load(newPath.length() > 1 && newPath.endsWith("/") ? newPath.substring(0, newPath.length() - 1) : newPath);
    }

    public boolean exists() {
        return exists;
    }

    /** The address of this resource, with the same credentials. */
    public HttpClient2 getUrl() throws IOException {
        return client.atPath(path);
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        int slash = path.lastIndexOf('/');
        return slash >= 0 && path.length() > 1 ? path.substring(slash + 1) : path;
    }

    /** "" for a collection, null for any other resource. */
    public String getResourceType() {
        return collection ? "" : null;
    }

    public String getContentType() {
        return contentType;
    }

    public long getContentLength() {
        return contentLength;
    }

    public long getLastModified() {
        return lastModified;
    }

    /** The members of this collection, with their properties. */
    public WebDavSession[] listResources() throws HttpStatusException, IOException {
        List<WebDavSession> found = propfind(path, 1);
        List<WebDavSession> members = new ArrayList<WebDavSession>();
        for (WebDavSession resource : found) {
            if (!resource.path.equals(path)) {
                members.add(resource);
            }
        }
        return members.toArray(new WebDavSession[members.size()]);
    }

    /** The contents; the caller closes the stream. */
    public InputStream getInputStream() throws HttpStatusException, IOException {
        HttpResponse response = client.execute(new HttpGet(client.uriOf(path)));
        if (!succeeded(response)) {
            throw refusal(response);
        }
        HttpEntity entity = response.getEntity();
        return entity.getContent();
    }

    /** Writes the file to a path of the server, replacing what is there. */
    public void putFile(String target, File file) throws HttpStatusException, IOException {
        HttpPut request = new HttpPut(client.uriOf(target));
        request.setEntity(new FileEntity(file, "application/octet-stream"));
        send(request);
    }

    /** Moves this resource to another path of the server and follows it there. */
    public void moveTo(String target) throws HttpStatusException, IOException {
        DavRequest request = new DavRequest("MOVE", client.uriOf(path));
        request.setHeader("Destination", client.uriOf(target).toASCIIString());
        send(request);
        path = target;
    }

    public boolean isLocked() {
        return lockToken != null;
    }

    /** Releases the lock that the properties named. */
    public void unlock() throws HttpStatusException, IOException {
        DavRequest request = new DavRequest("UNLOCK", client.uriOf(path));
        request.setHeader("Lock-Token", "<" + lockToken + ">");
        send(request);
        lockToken = null;
    }

    private void send(HttpRequestBase request) throws IOException {
        HttpResponse response = client.execute(request);
        if (!succeeded(response)) {
            throw refusal(response);
        }
        EntityUtils.consume(response.getEntity());
    }
}
