/*
 * Stand-in for Box.net's WebDAV server (the cloud tab's Box.net; the app's address for it is
 * https://www.box.net/dav): /dav is the signed-in account's folder, the methods are the ones
 * WebDavSession sends (PROPFIND at depth 0 or 1, GET, PUT, MOVE), with HTTP Basic sign-in. The
 * accounts are the folders below box/ (the password in .password). PUT and MOVE store a name
 * without its leading spaces: the client puts a space before the name of an upload or rename to
 * Box.net and reads the file back under the name without it.
 */
package standin;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/** WebDAV over the folder of the signed-in account. */
final class BoxNetService extends StandInServer.Service {
    private final File accounts;

    BoxNetService(File accounts) {
        this.accounts = accounts;
    }

    /** Lets in the accounts whose password matches. */
    BasicAuthenticator authenticator() {
        return new BasicAuthenticator("Box.net") {
            @Override
            public boolean checkCredentials(String user, String password) {
                try {
                    return StandInServer.signIn(accounts, user, password);
                } catch (java.io.IOException e) {
                    return false;
                }
            }
        };
    }

    @Override
    void serve(HttpExchange exchange) throws Exception {
        File home = new File(accounts, exchange.getPrincipal().getUsername());
        String path = exchange.getRequestURI().getPath();
        File file = StandInServer.within(home, path.substring("/dav".length()));
        String method = exchange.getRequestMethod();
        if (file == null || path.startsWith("/dav") && path.length() > 4 && path.charAt(4) != '/'
                || file.getName().startsWith(".") && !file.equals(home)) {
            StandInServer.reply(exchange, 404, "text/plain", "no " + path);
        } else if (method.equals("PUT")) {
            file = stored(file);
            boolean existed = file.exists();
            if (file.isDirectory() || !file.getParentFile().isDirectory()) {
                StandInServer.reply(exchange, 409, "text/plain", "no folder for " + path);
                return;
            }
            Files.write(file.toPath(), exchange.getRequestBody().readAllBytes());
            StandInServer.reply(exchange, existed ? 204 : 201, null, new byte[0]);
        } else if (!file.exists()) {
            StandInServer.reply(exchange, 404, "text/plain", "no " + path);
        } else if (method.equals("GET")) {
            StandInServer.reply(exchange, file.isFile() ? 200 : 405, StandInServer.type(file), file.isFile() ? Files.readAllBytes(file.toPath())
                    : new byte[0]);
        } else if (method.equals("MOVE")) {
            String destination = String.valueOf(exchange.getRequestHeaders().getFirst("Destination"));
            String target = URI.create(destination).getPath();
            File to = target.startsWith("/dav/") ? stored(StandInServer.within(home, target.substring("/dav".length()))) : null;
            if (to == null || to.equals(home) || to.getName().startsWith(".") || !to.getParentFile().isDirectory()) {
                StandInServer.reply(exchange, 409, "text/plain", "cannot move to " + destination);
                return;
            }
            boolean existed = to.exists();
            Files.move(file.toPath(), to.toPath(), StandardCopyOption.REPLACE_EXISTING);
            StandInServer.reply(exchange, existed ? 204 : 201, null, new byte[0]);
        } else if (method.equals("PROPFIND")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<D:multistatus xmlns:D=\"DAV:\">");
            response(xml, home, file);
            File[] members = file.listFiles();
            Arrays.sort(members == null ? new File[0] : members);
            for (File member : "0".equals(exchange.getRequestHeaders().getFirst("Depth")) || members == null ? new File[0] : members) {
                if (!member.getName().startsWith(".")) {
                    response(xml, home, member);
                }
            }
            StandInServer.reply(exchange, 207, "application/xml; charset=utf-8", xml.append("</D:multistatus>\n").toString());
        } else {
            exchange.getResponseHeaders().set("Allow", "PROPFIND, GET, PUT, MOVE");
            StandInServer.reply(exchange, 405, "text/plain", method + " is not served here");
        }
    }

    /** The file under the name without its leading spaces (null stays null). */
    private static File stored(File file) {
        return file == null ? null : new File(file.getParentFile(), file.getName().replaceFirst("^ +", ""));
    }

    /** One resource's properties: its type, length, content type and date. */
    private static void response(StringBuilder xml, File home, File file) throws Exception {
        StringBuilder href = new StringBuilder("/dav");
        for (String part : file.getCanonicalPath().substring(home.getCanonicalPath().length()).split("/")) {
            if (!part.isEmpty()) {
                href.append('/').append(URLEncoder.encode(part, StandardCharsets.UTF_8).replace("+", "%20"));
            }
        }
        SimpleDateFormat date = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        date.setTimeZone(TimeZone.getTimeZone("GMT"));
        xml.append("<D:response><D:href>").append(href).append(file.isDirectory() ? "/" : "")
                .append("</D:href><D:propstat><D:prop><D:resourcetype>").append(file.isDirectory() ? "<D:collection/>" : "")
                .append("</D:resourcetype><D:getcontentlength>").append(file.isDirectory() ? 0 : file.length())
                .append("</D:getcontentlength><D:getcontenttype>").append(file.isDirectory() ? "httpd/unix-directory" : StandInServer.type(file))
                .append("</D:getcontenttype><D:getlastmodified>").append(date.format(new Date(file.lastModified())))
                .append("</D:getlastmodified><D:lockdiscovery/></D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>");
    }
}
