/*
 * Stand-in for the online template server and its thumbnail server (the online tab of the new-file
 * dialog). /templates and /templates/thumbs name the addresses of the two (JSON {"url": ...});
 * the template API at /templates/api answers act=getMoban (the templates of one kind, app=wps
 * documents, wpp presentations, et spreadsheets, at most num, the most downloaded first) and
 * act=download (the address of one template's file, which counts as a download). The templates are
 * the files in templates/wps, templates/wpp and templates/et; a file with the template's name plus
 * ".png" beside it is its thumbnail.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The template list, downloads and thumbnails over a folder of templates. */
final class TemplateService extends StandInServer.Service {
    /** The kinds of template, in the order of their maintype numbers 1, 2, 3. */
    private static final List<String> KINDS = Arrays.asList("wpp", "wps", "et");

    private final File folder;
    /** Downloads of each template (by wdid) since the server started. */
    private final Map<String, Integer> downloads = new ConcurrentHashMap<String, Integer>();

    TemplateService(File folder) {
        this.folder = folder;
    }

    @Override
    void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        String base = StandInServer.base(exchange) + "/templates/";
        if (path.equals("/templates") || path.equals("/templates/thumbs")) {
            StandInServer.reply(exchange, 200, "application/json",
                    "{\"url\":\"" + base + (path.endsWith("thumbs") ? "thumb/" : "api") + "\"}");
        } else if (path.equals("/templates/api")) {
            Map<String, String> query = StandInServer.form(exchange.getRequestURI().getRawQuery());
            StandInServer.reply(exchange, 200, "application/json", "getMoban".equals(query.get("act")) ? list(query, base)
                    : "download".equals(query.get("act")) ? download(query.get("wdid"), base) : "{\"result\":\"badParams\"}");
        } else if (path.startsWith("/templates/file/") || path.startsWith("/templates/thumb/")) {
            File file = StandInServer.within(folder, path.substring(path.indexOf('/', "/templates/".length()) + 1));
            if (file == null || !file.isFile() || file.getName().startsWith(".")) {
                StandInServer.reply(exchange, 404, "text/plain", "no " + path);
            } else {
                StandInServer.reply(exchange, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
            }
        } else {
            StandInServer.reply(exchange, 404, "text/plain", "no " + path);
        }
    }

    /** The templates of one kind, most downloaded first, at most num. */
    private String list(Map<String, String> query, String base) throws Exception {
        String kind = query.get("app");
        if (!KINDS.contains(kind)) {
            return "{\"result\":\"badParams\"}";
        }
        List<File> files = templates(kind);
        files.sort((a, b) -> downloads.getOrDefault(wdid(kind, b), 0) - downloads.getOrDefault(wdid(kind, a), 0));
        int num = query.get("num") == null ? files.size() : Integer.parseInt(query.get("num"));
        StringBuilder json = new StringBuilder("{\"result\":\"ok\",\"value\":{\"data\":[");
        for (int i = 0; i < Math.min(num, files.size()); i++) {
            File file = files.get(i);
            String id = wdid(kind, file);
            String thumb = "/" + kind + "/" + encode(file.getName() + ".png");
            json.append(i == 0 ? "" : ",").append("{\"wdid\":\"").append(id)
                    .append("\",\"sourceurl\":\"").append(base).append("file/").append(kind).append('/').append(encode(file.getName()))
                    .append("\",\"downloadnum\":").append(downloads.getOrDefault(id, 0))
                    .append(",\"favornum\":0,\"subject\":\"").append(file.getName().replace("\\", "\\\\").replace("\"", "\\\""))
                    .append("\",\"filesize\":").append(file.length())
                    .append(",\"publictime\":").append(file.lastModified() / 1000)
                    .append(",\"thumb\":\"").append(thumb).append("\",\"pic\":\"").append(thumb)
                    .append("\",\"maintype\":").append(KINDS.indexOf(kind) + 1).append('}');
        }
        return json.append("]}}").toString();
    }

    /** The address of a template's file; the download is counted. */
    private String download(String wdid, String base) {
        for (String kind : KINDS) {
            for (File file : templates(kind)) {
                if (wdid(kind, file).equals(wdid)) {
                    downloads.merge(wdid, 1, Integer::sum);
                    return "{\"result\":\"ok\",\"value\":\"" + base + "file/" + kind + "/" + encode(file.getName()) + "\"}";
                }
            }
        }
        return "{\"result\":\"notFound\"}";
    }

    /** The template files of one kind: not the thumbnails, not hidden files. */
    private List<File> templates(String kind) {
        List<File> files = new ArrayList<File>();
        File[] all = new File(folder, kind).listFiles();
        for (File file : all == null ? new File[0] : all) {
            String name = file.getName();
            if (file.isFile() && !name.startsWith(".") && !(name.endsWith(".png")
                    && new File(file.getParentFile(), name.substring(0, name.length() - 4)).isFile())) {
                files.add(file);
            }
        }
        files.sort((a, b) -> a.getName().compareTo(b.getName()));
        return files;
    }

    /** A template's id: its kind and a number from its name, fit for a folder name. */
    private static String wdid(String kind, File file) {
        return kind + Integer.toHexString(file.getName().hashCode());
    }

    private static String encode(String name) {
        return URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }
}
