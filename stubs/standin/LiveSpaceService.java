/*
 * Stand-in for the LiveSpace cloud document service (the cloud tab's LiveSpace and the save
 * panel's LiveSpace tab): the xLive calls that the app posts to /livespace/METHOD (login,
 * getUserInfo, dir, asmGetAllSharedFiles, getItemInfo, getFileIdByPath, create, requestUpload,
 * requestDownload; an XML <xLive> body in, an <xLive result="..."> answer out) and the upload and
 * download addresses that requestUpload and requestDownload hand out (/livespace/upload?stub=...,
 * /livespace/download?stub=...). The accounts are the folders below livespace/ (the password in
 * .password); a file's or folder's id is its path in the account ("/reports/plan.doc"), the home
 * folder's id is empty. Versions count the uploads since the server started, from 1.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** The xLive API over a folder of accounts. */
final class LiveSpaceService extends StandInServer.Service {
    private final File accounts;
    /** Signed-in tokens and their accounts. */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
    /** The version of each file ("account:id") that was uploaded to since the start. */
    private final Map<String, Integer> versions = new ConcurrentHashMap<String, Integer>();
    /** Handed-out upload and download tickets: account, file id, and for an upload version, size, sha1. */
    private final Map<String, String[]> stubs = new ConcurrentHashMap<String, String[]>();

    LiveSpaceService(File accounts) {
        this.accounts = accounts;
    }

    @Override
    void serve(HttpExchange exchange) throws Exception {
        String method = exchange.getRequestURI().getPath().substring("/livespace/".length());
        if (method.equals("upload") || method.equals("download")) {
            transfer(exchange, method, StandInServer.form(exchange.getRequestURI().getRawQuery()).get("stub"));
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        Element request = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(body)).getDocumentElement();
        String answer;
        if (method.equals("login")) {
            String user = text(request, "user");
            answer = !new File(accounts, user).isDirectory() || user.isEmpty() || user.startsWith(".") ? result("passportNotExists")
                    : !StandInServer.signIn(accounts, user, text(request, "password")) ? result("passwordError")
                    : ok("<token>" + signIn(user) + "</token><userId>" + StandInServer.escape(user) + "</userId>");
        } else if (!Arrays.asList("getUserInfo", "dir", "asmGetAllSharedFiles", "getItemInfo", "getFileIdByPath", "create",
                "requestUpload", "requestDownload").contains(method)) {
            answer = result("clientNoMethod");
        } else if (tokens.get(text(request, "token")) == null) {
            answer = result("clientTokenExpired");
        } else {
            answer = call(method, tokens.get(text(request, "token")), request, StandInServer.base(exchange));
        }
        StandInServer.reply(exchange, 200, "text/xml; charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + answer);
    }

    private String signIn(String user) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, user);
        return token;
    }

    /** The answer of a call of a signed-in account. */
    private String call(String method, String user, Element request, String base) throws Exception {
        File home = new File(accounts, user);
        if (method.equals("getUserInfo")) {
            return ok("<userId>" + StandInServer.escape(user) + "</userId><username>" + StandInServer.escape(user) + "</username>");
        }
        if (method.equals("asmGetAllSharedFiles")) {
            return ok("");
        }
        String id = method.equals("getFileIdByPath") ? text(request, "path") : method.equals("create")
                ? text(request, "parentId") : text(request, "fileId");
        File file = file(home, id);
        if (file == null || !file.exists()) {
            return result("targetNotExist");
        }
        if (method.equals("getFileIdByPath")) {
            String path = id(home, file);
            return ok("<fileId>" + StandInServer.escape(path.isEmpty() ? "/" : path) + "</fileId>");
        }
        if (method.equals("getItemInfo")) {
            return ok(entry(home, user, file));
        }
        if (method.equals("dir")) {
            StringBuilder list = new StringBuilder();
            File[] children = file.listFiles();
            Arrays.sort(children == null ? new File[0] : children);
            for (File child : children == null ? new File[0] : children) {
                if (!child.getName().startsWith(".")) {
                    list.append(entry(home, user, child));
                }
            }
            return ok(list.toString());
        }
        if (method.equals("create")) {
            String name = text(request, "name");
            File created = new File(file, name);
            if (name.isEmpty() || name.startsWith(".") || name.contains("/") || !file.isDirectory()) {
                return result("clientBadParams");
            }
            if (created.exists()) {
                return result("targetExist");
            }
            if ("folder".equals(text(request, "type")) ? !created.mkdir() : !created.createNewFile()) {
                return result("storageError");
            }
            return ok(entry(home, user, created));
        }
        if (!file.isFile()) {
            return result("clientBadParams");
        }
        String stub = UUID.randomUUID().toString().replace("-", "");
        if (method.equals("requestDownload")) {
            stubs.put(stub, new String[] {user, id(home, file)});
            return ok("<url>" + base + "/livespace/download?</url><stub>" + stub + "</stub>");
        }
        if (!String.valueOf(version(user, home, file)).equals(text(request, "fileVer"))) {
            return result("dataOperationFailed");
        }
        stubs.put(stub, new String[] {user, id(home, file), text(request, "size"), text(request, "sha1")});
        return ok("<url>" + base + "/livespace/upload?</url><stub>" + stub + "</stub>");
    }

    /** Sends a file for a download ticket, or takes a multipart upload for an upload ticket. */
    private void transfer(HttpExchange exchange, String method, String stub) throws Exception {
        String[] ticket = stub == null ? null : stubs.remove(stub);
        File home = ticket == null ? null : new File(accounts, ticket[0]);
        File file = home == null ? null : file(home, ticket[1]);
        if (file == null || !file.isFile() || (ticket.length == 2) != method.equals("download")) {
            StandInServer.reply(exchange, 200, "text/xml; charset=UTF-8", result("badStub"));
            return;
        }
        if (method.equals("download")) {
            StandInServer.reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            return;
        }
        byte[] body = exchange.getRequestBody().readAllBytes();
        String type = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
        byte[] end = ("\r\n--" + type.substring(type.indexOf("boundary=") + "boundary=".length()) + "--")
                .getBytes(StandardCharsets.ISO_8859_1);
        int start = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) + 4;
        int stop = indexOf(body, end, start);
        if (start < 4 || stop < 0) {
            StandInServer.reply(exchange, 200, "text/xml; charset=UTF-8", result("clientBadParams"));
            return;
        }
        byte[] content = Arrays.copyOfRange(body, start, stop);
        if (!String.valueOf(content.length).equals(ticket[2]) || !StandInServer.hex("SHA-1", content).equals(ticket[3])) {
            StandInServer.reply(exchange, 200, "text/xml; charset=UTF-8", result("failureToApplyStub"));
            return;
        }
        Files.write(file.toPath(), content);
        versions.merge(ticket[0] + ":" + ticket[1], 2, (old, one) -> old + 1);
        StandInServer.reply(exchange, 200, "text/xml; charset=UTF-8", ok(""));
    }

    private int version(String user, File home, File file) throws IOException {
        return versions.getOrDefault(user + ":" + id(home, file), 1);
    }

    /** The <file> element of a file or folder. */
    private String entry(File home, String user, File file) throws Exception {
        String id = id(home, file);
        String parent = id.isEmpty() ? "" : id(home, file.getParentFile());
        return "<file><fileId>" + StandInServer.escape(id) + "</fileId><parentId>" + StandInServer.escape(parent)
                + "</parentId><name>" + StandInServer.escape(id.isEmpty() ? user : file.getName()) + "</name><type>"
                + (file.isDirectory() ? "folder" : "file") + "</type><size>" + (file.isDirectory() ? 0 : file.length())
                + "</size><sha1>" + StandInServer.hex("SHA-1", file.isDirectory() ? new byte[0] : Files.readAllBytes(file.toPath()))
                + "</sha1><modTime>" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(file.lastModified()))
                + "</modTime><fileVer>" + version(user, home, file) + "</fileVer></file>";
    }

    /** The file of an id or path in the account; the home folder is "", "/" or the app's "__HOME__". */
    private static File file(File home, String id) throws IOException {
        String path = id.startsWith("__HOME__") ? id.substring("__HOME__".length()) : id;
        return StandInServer.within(home, path.startsWith("/") ? path.substring(1) : path);
    }

    private static String id(File home, File file) throws IOException {
        String path = file.getCanonicalPath().substring(home.getCanonicalPath().length());
        return path.replace(File.separatorChar, '/');
    }

    private static String text(Element request, String tag) {
        NodeList nodes = request.getElementsByTagName(tag);
        return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
    }

    private static String ok(String body) {
        return "<xLive result=\"ok\">" + body + "</xLive>";
    }

    private static String result(String code) {
        return "<xLive result=\"" + code + "\"/>";
    }

    private static int indexOf(byte[] data, byte[] part, int from) {
        for (int i = Math.max(0, from); i + part.length <= data.length; i++) {
            if (Arrays.equals(Arrays.copyOfRange(data, i, i + part.length), part)) {
                return i;
            }
        }
        return -1;
    }
}
