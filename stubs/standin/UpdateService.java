/*
 * Stand-in for the app's update server (the self-update): the check (POST /checkupdate with the
 * app's version v) answers where the update lies when a newer version is there, /update/version.xml
 * describes it (version, package name, size, notes) and /update/NAME sends the package. The versions
 * are the packages placed in update/, named NAME-VERSION.apk (e.g. moffice-4.4.0.apk); the newest
 * one is offered, with the lines of NAME-VERSION.txt beside it, if there is one, as its notes.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The update check, version.xml and the package download over a folder of packages. */
final class UpdateService extends StandInServer.Service {
    private static final Pattern PACKAGE = Pattern.compile(".+-(\\d+(\\.\\d+)*)\\.apk");

    private final File folder;

    UpdateService(File folder) {
        this.folder = folder;
    }

    @Override
    void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        File newest = newest();
        if (path.equals("/checkupdate")) {
            Map<String, String> form = StandInServer.form(new String(exchange.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8));
            String current = form.get("v");
            String answer = current == null ? "{\"code\":\"BadParams\"}"
                    : newest != null && compare(version(newest), current) > 0
                    ? "{\"code\":\"Ok\",\"result\":\"" + StandInServer.base(exchange) + "/update/\"}"
                    : "{\"code\":\"Latest\"}";
            StandInServer.reply(exchange, 200, "application/json", answer);
        } else if (newest == null) {
            StandInServer.reply(exchange, 404, "text/plain", "no package in " + folder);
        } else if (path.equals("/update/version.xml")) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<moffice><version>")
                    .append(version(newest)).append("</version><packname>").append(StandInServer.escape(newest.getName()))
                    .append("</packname><bytes>").append(newest.length()).append("</bytes><infos>");
            File notes = new File(folder, newest.getName().replaceFirst("\\.apk$", ".txt"));
            if (notes.isFile()) {
                for (String line : Files.readAllLines(notes.toPath(), StandardCharsets.UTF_8)) {
                    if (!line.trim().isEmpty()) {
                        xml.append("<info>").append(StandInServer.escape(line.trim())).append("</info>");
                    }
                }
            }
            StandInServer.reply(exchange, 200, "text/xml; charset=UTF-8", xml.append("</infos></moffice>\n").toString());
        } else if (path.equals("/update/" + newest.getName())) {
            StandInServer.reply(exchange, 200, "application/vnd.android.package-archive", Files.readAllBytes(newest.toPath()));
        } else {
            StandInServer.reply(exchange, 404, "text/plain", "no " + path);
        }
    }

    /** The package of the highest version in the folder, or null. */
    private File newest() {
        File best = null;
        File[] files = folder.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.isFile() && PACKAGE.matcher(file.getName()).matches()
                    && (best == null || compare(version(file), version(best)) > 0)) {
                best = file;
            }
        }
        return best;
    }

    private static String version(File file) {
        Matcher m = PACKAGE.matcher(file.getName());
        m.matches();
        return m.group(1);
    }

    /** Compares dotted versions number by number (4.10 is newer than 4.9); text that is no number counts 0. */
    private static int compare(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Long.compare(number(x, i), number(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static long number(String[] parts, int i) {
        try {
            return i < parts.length ? Long.parseLong(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
