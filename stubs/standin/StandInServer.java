/*
 * Stand-in for the outside servers that the app's jobs call: one HTTP server on 127.0.0.1 that does
 * their work over a folder of this machine (README, "Stand-in servers", shows the folder's layout).
 * Each service is a file of its own that says which server it stands in for: the update server
 * (UpdateService), the online templates (TemplateService), the info feed (InfoFeedService), the pay
 * and CD-key servers (PayService, which always refuse), LiveSpace (LiveSpaceService), Google Docs
 * (GoogleDocsService), Box.net (BoxNetService) and Evernote (EvernoteService).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executors;

/**
 * Starts the services on one port. {@link #main} is the README's command (arguments: the folder, and
 * the port, 18080 by default, the port that the app's settings name); tests call {@link #start}.
 */
public final class StandInServer {
    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    public static void main(String[] args) throws IOException {
        if (args.length == 0) {
            System.err.println("usage: StandInServer FOLDER [PORT]");
            System.exit(2);
        }
        StandInServer running = start(args.length > 1 ? Integer.parseInt(args[1]) : 18080, new File(args[0]));
        System.out.println("Stand-in servers on " + running.url() + ", serving " + new File(args[0]).getAbsolutePath());
    }

    /** Serves the folder on 127.0.0.1 at this port (0: any free port, see {@link #port}). */
    public static StandInServer start(int port, File folder) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setExecutor(Executors.newCachedThreadPool());
        UpdateService update = new UpdateService(new File(folder, "update"));
        server.createContext("/checkupdate", update);
        server.createContext("/update/", update);
        server.createContext("/templates", new TemplateService(new File(folder, "templates")));
        server.createContext("/info/", new InfoFeedService(new File(folder, "info")));
        PayService pay = new PayService();
        server.createContext("/pay/", pay);
        server.createContext("/paynos/", pay);
        server.createContext("/cdkey", pay);
        server.createContext("/livespace/", new LiveSpaceService(new File(folder, "livespace")));
        GoogleDocsService docs = new GoogleDocsService(new File(folder, "gdocs"));
        server.createContext("/accounts/ClientLogin", docs);
        server.createContext("/feeds/", docs);
        BoxNetService box = new BoxNetService(new File(folder, "box"));
        server.createContext("/dav", box).setAuthenticator(box.authenticator());
        EvernoteService notes = new EvernoteService(new File(folder, "evernote"));
        server.createContext("/edam/", notes);
        server.createContext("/shard/", notes);
        server.start();
        return new StandInServer(server);
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The scheme, host and port of the services, e.g. http://127.0.0.1:18080. */
    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        server.stop(0);
        ((java.util.concurrent.ExecutorService) server.getExecutor()).shutdownNow();
    }

    /** Sends a whole answer. */
    static void reply(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getRequestBody().readAllBytes();
        if (type != null) {
            exchange.getResponseHeaders().set("Content-Type", type);
        }
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static void reply(HttpExchange exchange, int status, String type, String body) throws IOException {
        reply(exchange, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    /** The fields of a query string or a url-encoded form. */
    static Map<String, String> form(String encoded) {
        Map<String, String> fields = new LinkedHashMap<String, String>();
        if (encoded != null) {
            for (String pair : encoded.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    fields.put(decode(pair.substring(0, eq)), decode(pair.substring(eq + 1)));
                }
            }
        }
        return fields;
    }

    static String decode(String text) {
        return URLDecoder.decode(text, StandardCharsets.UTF_8);
    }

    /** The address the client reached this server at, e.g. http://127.0.0.1:18080. */
    static String base(HttpExchange exchange) {
        return "http://" + exchange.getRequestHeaders().getFirst("Host");
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    /**
     * True when the account's folder is there and its file .password holds this password (an
     * account is a folder below the service's folder; files whose name starts with a dot are not
     * the account's documents and are never listed).
     */
    static boolean signIn(File accounts, String user, String password) throws IOException {
        if (user == null || user.isEmpty() || user.startsWith(".") || user.contains("/") || password == null) {
            return false;
        }
        File secret = new File(new File(accounts, user), ".password");
        return secret.isFile() && new String(Files.readAllBytes(secret.toPath()), StandardCharsets.UTF_8).trim()
                .equals(password);
    }

    /** The file below root at this relative path, or null when the path leads out of root. */
    static File within(File root, String path) throws IOException {
        File file = new File(root, path).getCanonicalFile();
        String top = root.getCanonicalPath();
        return file.getPath().equals(top) || file.getPath().startsWith(top + File.separator) ? file : null;
    }

    /** The content type that a file's name tells, or application/octet-stream. */
    static String type(File file) {
        String type = java.net.URLConnection.guessContentTypeFromName(file.getName());
        return type == null ? "application/octet-stream" : type;
    }

    /** The digest (MD5, SHA-1) of the data as lower-case hex. */
    static String hex(String algorithm, byte[] data) {
        StringBuilder hex = new StringBuilder();
        try {
            for (byte b : java.security.MessageDigest.getInstance(algorithm).digest(data)) {
                hex.append(String.format("%02x", b));
            }
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return hex.toString();
    }

    /** A service as a handler whose failures answer 500 instead of closing the connection. */
    abstract static class Service implements HttpHandler {
        @Override
        public final void handle(HttpExchange exchange) throws IOException {
            try {
                serve(exchange);
            } catch (Exception e) {
                e.printStackTrace();
                reply(exchange, 500, "text/plain", String.valueOf(e));
            } finally {
                exchange.close();
            }
        }

        abstract void serve(HttpExchange exchange) throws Exception;
    }
}
