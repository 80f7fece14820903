package cn.norvavio.moffice.documentmanager.storage.internal.webdav;

import static cn.norvavio.moffice.StartProgram.launch;
import static cn.norvavio.moffice.documentmanager.storage.StorageFtpTest.signInAndOpen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.BasicAuthenticator;
import com.sun.net.httpserver.HttpContext;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A WebDAV storage of the cloud tab (J9b) on a server on this machine that asks for the account:
 * added by its http address, signed into, a folder entered, a file downloaded and opened.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class WebdavTest {

    /** PROPFIND (depth 0 or 1) and GET over a folder of this machine. */
    private static void serve(File home, HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath().replaceAll("/+$", "");
        File file = new File(home, path.substring("/dav".length()));
        byte[] body;
        int status = 200;
        if ("PROPFIND".equals(exchange.getRequestMethod())) {
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\"?><D:multistatus xmlns:D=\"DAV:\">");
            entry(xml, path, file);
            File[] members = file.listFiles();
            for (int i = 0; members != null && !"0".equals(exchange.getRequestHeaders().getFirst("Depth")) && i < members.length; i++)
                entry(xml, path + "/" + members[i].getName(), members[i]);
            body = xml.append("</D:multistatus>").toString().getBytes("UTF-8");
            status = 207;
        } else {
            body = Files.readAllBytes(file.toPath());
        }
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    private static void entry(StringBuilder xml, String href, File file) {
        xml.append("<D:response><D:href>").append(href).append("</D:href><D:propstat><D:prop><D:resourcetype>")
                .append(file.isDirectory() ? "<D:collection/>" : "").append("</D:resourcetype><D:getcontentlength>")
                .append(file.isDirectory() ? 0 : file.length())
                .append("</D:getcontentlength><D:getlastmodified>Mon, 05 Feb 2024 10:00:00 GMT</D:getlastmodified>")
                .append("</D:prop><D:status>HTTP/1.1 200 OK</D:status></D:propstat></D:response>");
    }

    @Test
    public void addsAWebdavAccountListsItsFolderAndOpensADownloadedFile() throws Exception {
        final File home = Files.createTempDirectory("davhome").toFile();
        new File(home, "minutes").mkdirs();
        Files.write(new File(home, "minutes/may.txt").toPath(), "met in May".getBytes("UTF-8"));
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        HttpContext context = server.createContext("/dav", exchange -> serve(home, exchange));
        context.setAuthenticator(new BasicAuthenticator("dav") {
            @Override
            public boolean checkCredentials(String user, String password) {
                return "anna".equals(user) && "secret".equals(password);
            }
        });
        server.start();
        try {
            String path = signInAndOpen(launch(), "http://127.0.0.1:" + server.getAddress().getPort() + "/dav",
                    "Team DAV", null, "minutes", "may.txt").getStringExtra("FILEPATH");
            assertTrue(path, path.endsWith("may.txt"));
            assertEquals("met in May", new String(Files.readAllBytes(new File(path).toPath()), "UTF-8"));
        } finally {
            server.stop(0);
        }
    }
}
