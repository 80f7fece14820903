/*
 * Stand-in for the app's info feed server (the news line of the recent tab): GET /info/LANG/
 * (LANG the app's language id, e.g. 1033, or i18n) answers the feed of that language, one entry of
 * four lines (msgid:, time:, title:, url:) for each message. The messages are the files
 * info/LANG/MSGID.properties, with the keys title, url and time (the seconds it shows, 5 when left
 * out).
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Properties;

/** The info feed over a folder of messages. */
final class InfoFeedService extends StandInServer.Service {
    private final File folder;

    InfoFeedService(File folder) {
        this.folder = folder;
    }

    @Override
    void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        File language = StandInServer.within(folder, path.substring("/info/".length()));
        File[] files = language == null ? null : language.listFiles((dir, name) -> name.endsWith(".properties"));
        if (files == null) {
            StandInServer.reply(exchange, 404, "text/plain", "no feed at " + path);
            return;
        }
        Arrays.sort(files);
        StringBuilder feed = new StringBuilder();
        for (File file : files) {
            Properties message = new Properties();
            try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                message.load(in);
            }
            if (message.getProperty("title") != null && message.getProperty("url") != null) {
                feed.append(feed.length() == 0 ? "" : "\r\n")
                        .append("msgid:").append(file.getName().replaceFirst("\\.properties$", ""))
                        .append("\ntime:").append(message.getProperty("time", "5"))
                        .append("\ntitle:").append(message.getProperty("title"))
                        .append("\nurl:").append(message.getProperty("url"));
            }
        }
        StandInServer.reply(exchange, 200, "text/plain; charset=UTF-8", feed.toString());
    }
}
