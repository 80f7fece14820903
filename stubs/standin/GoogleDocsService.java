/*
 * Stand-in for Google's ClientLogin and the Google Docs document list feeds (the cloud tab's Google
 * Docs), for the calls that GDocsClient, FolderBrowser and GoogleDocsStorage make: the sign-in
 * (POST /accounts/ClientLogin; an account with its password), the feed of a folder
 * (/feeds/default/private/full/ and .../folder%3AID/contents), one entry (.../full/document%3AID:
 * GET, a PUT of an Atom entry renames it, DELETE removes it), the upload of a new document into a
 * folder (POST /feeds/folders/private/full/folder%3AID), the upload of a new content (PUT
 * /feeds/default/media/document%3AID) and the download of a content (/feeds/download/ID). An
 * account's documents are the files below gdocs/ACCOUNT (its password in .password); they are kept
 * as they are, so every document is a "file" entry, and an id is its path, base64url-coded.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/** ClientLogin and the document list feeds over a folder of accounts. */
final class GoogleDocsService extends StandInServer.Service {
    private final File accounts;
    /** Signed-in tokens and their accounts. */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

    GoogleDocsService(File accounts) {
        this.accounts = accounts;
    }

    @Override
    void serve(HttpExchange exchange) throws Exception {
        String path = StandInServer.decode(exchange.getRequestURI().getRawPath().replace("+", "%2B"));
        String method = exchange.getRequestMethod();
        if (path.equals("/accounts/ClientLogin")) {
            Map<String, String> form = StandInServer.form(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            String account = form.get("Email");
            if (!StandInServer.signIn(accounts, account, form.get("Passwd"))) {
                StandInServer.reply(exchange, 403, "text/plain", "Error=BadAuthentication\n");
                return;
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            tokens.put(token, account);
            StandInServer.reply(exchange, 200, "text/plain", "SID=" + token + "\nLSID=" + token + "\nAuth=" + token + "\n");
            return;
        }
        String authorization = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        String account = tokens.get(authorization.substring(authorization.indexOf("auth=") + "auth=".length()));
        if (account == null) {
            StandInServer.reply(exchange, 401, "text/plain", "Token invalid");
            return;
        }
        File home = new File(accounts, account);
        String base = StandInServer.base(exchange);
        File file = file(home, path.substring(path.lastIndexOf(':') + 1).replaceFirst("/contents$", ""));
        if (path.startsWith("/feeds/download/")) {
            file = file(home, path.substring("/feeds/download/".length()));
        }
        if (path.equals("/feeds/default/private/full/")) {
            file = home;
        }
        if (file == null || !file.exists()) {
            StandInServer.reply(exchange, 404, "text/plain", "no document " + path);
        } else if (path.startsWith("/feeds/download/") && file.isFile()) {
            StandInServer.reply(exchange, 200, StandInServer.type(file), Files.readAllBytes(file.toPath()));
        } else if (path.startsWith("/feeds/folders/") && method.equals("POST") && file.isDirectory()) {
            String slug = StandInServer.decode(String.valueOf(exchange.getRequestHeaders().getFirst("Slug")));
            File created = new File(file, slug);
            if (slug.isEmpty() || slug.startsWith(".") || slug.contains("/") || created.isDirectory()) {
                StandInServer.reply(exchange, 400, "text/plain", "bad Slug " + slug);
                return;
            }
            Files.write(created.toPath(), exchange.getRequestBody().readAllBytes());
            StandInServer.reply(exchange, 201, "application/atom+xml", entry(home, created, base));
        } else if (path.startsWith("/feeds/default/media/") && method.equals("PUT") && file.isFile()) {
            Files.write(file.toPath(), exchange.getRequestBody().readAllBytes());
            StandInServer.reply(exchange, 200, "application/atom+xml", entry(home, file, base));
        } else if (!path.startsWith("/feeds/default/private/full/") || file.equals(home) && !method.equals("GET")) {
            StandInServer.reply(exchange, 400, "text/plain", "no such call: " + method + " " + path);
        } else if (method.equals("DELETE")) {
            StandInServer.reply(exchange, Files.deleteIfExists(file.toPath()) ? 200 : 409, "text/plain", "");
        } else if (method.equals("PUT")) {
            String title = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(exchange.getRequestBody().readAllBytes()))
                    .getElementsByTagName("title").item(0).getTextContent();
            File renamed = new File(file.getParentFile(), title);
            if (title.isEmpty() || title.startsWith(".") || title.contains("/") || renamed.exists() || !file.renameTo(renamed)) {
                StandInServer.reply(exchange, 409, "text/plain", "cannot rename to " + title);
                return;
            }
            StandInServer.reply(exchange, 200, "application/atom+xml", entry(home, renamed, base));
        } else if (path.endsWith("/contents") || file.equals(home)) {
            StringBuilder feed = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                    + "<feed xmlns=\"http://www.w3.org/2005/Atom\"><title>Documents</title>");
            File[] children = file.listFiles();
            Arrays.sort(children == null ? new File[0] : children);
            for (File child : children == null ? new File[0] : children) {
                if (!child.getName().startsWith(".")) {
                    feed.append(entry(home, child, base).replaceFirst("^<\\?xml[^>]*>\n", ""));
                }
            }
            StandInServer.reply(exchange, 200, "application/atom+xml", feed.append("</feed>\n").toString());
        } else {
            StandInServer.reply(exchange, 200, "application/atom+xml", entry(home, file, base));
        }
    }

    /**
     * The Atom entry of a file or folder, in the order the app's parser reads: the id's last part
     * is KIND%3AID, a parent other than the top comes as a link of four attributes (href third),
     * the content's address is its second attribute.
     */
    private static String entry(File home, File file, String base) throws Exception {
        String id = id(home, file);
        SimpleDateFormat date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        date.setTimeZone(TimeZone.getTimeZone("UTC"));
        String kind = file.isDirectory() ? "folder" : "file";
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<entry xmlns=\"http://www.w3.org/2005/Atom\">")
                .append("<id>").append(base).append("/feeds/id/").append(kind).append("%3A").append(id).append("</id>")
                .append("<updated>").append(date.format(new Date(file.lastModified()))).append("</updated>")
                .append("<title>").append(StandInServer.escape(file.getName())).append("</title>");
        if (file.isFile()) {
            xml.append("<content type=\"").append(StandInServer.type(file)).append("\" src=\"").append(base).append("/feeds/download/")
                    .append(id).append("\"/>");
            xml.append("<link rel=\"edit-media\" type=\"").append(StandInServer.type(file)).append("\" href=\"").append(base)
                    .append("/feeds/default/media/file%3A").append(id).append("\"/>");
        }
        if (!file.getParentFile().getCanonicalFile().equals(home.getCanonicalFile())) {
            xml.append("<link rel=\"http://schemas.google.com/docs/2007#parent\" type=\"application/atom+xml\" href=\"")
                    .append(base).append("/feeds/default/private/full/folder%3A").append(id(home, file.getParentFile()))
                    .append("\" title=\"").append(StandInServer.escape(file.getParentFile().getName())).append("\"/>");
        }
        return xml.append("</entry>\n").toString();
    }

    /** The file of an id; "root" is the account's top folder. */
    private static File file(File home, String id) throws Exception {
        if (id.equals("root")) {
            return home;
        }
        try {
            return StandInServer.within(home, new String(Base64.getUrlDecoder().decode(id), StandardCharsets.UTF_8));
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static String id(File home, File file) throws Exception {
        String path = file.getCanonicalPath().substring(home.getCanonicalPath().length());
        return Base64.getUrlEncoder().withoutPadding().encodeToString(path.getBytes(StandardCharsets.UTF_8));
    }
}
