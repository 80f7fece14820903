package cn.norvavio.moffice.documentmanager.storage.internal.kuaipan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.ClientConfig;
import unnamed.FileNode;
import unnamed.XLiveApi;

/**
 * The cloud document storage (J9e): signing in on a document server on this machine gives the
 * session whose token lists the home folder.
 */
@RunWith(RobolectricTestRunner.class)
public class KuaipanFileTreeTest {

    private static void answer(HttpExchange exchange, String xml) throws java.io.IOException {
        byte[] body = xml.getBytes("UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    @Test
    public void signsInAndListsTheHomeFolder() throws Exception {
        final List<String> asked = new ArrayList<String>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/x/", exchange -> {
            String request = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            asked.add(exchange.getRequestURI().getPath() + " " + request.replaceAll("<\\?xml[^>]*>", ""));
            if (exchange.getRequestURI().getPath().endsWith("/login"))
                answer(exchange, "<xLive result=\"ok\"><token>T7</token><userId>42</userId></xLive>");
            else
                answer(exchange, "<xLive result=\"ok\">"
                        + "<file><fileId>F1</fileId><parentId></parentId><name>reports</name><type>folder</type><size>0</size></file>"
                        + "<file><fileId>F2</fileId><parentId></parentId><name>plan.doc</name><type>file</type><size>9</size></file>"
                        + "</xLive>");
        });
        server.start();
        try {
            ClientConfig config = new ClientConfig();
            config.loadFromResources(RuntimeEnvironment.getApplication());
            config.serverAddress = "http://127.0.0.1:" + server.getAddress().getPort() + "/x/";
            XLiveApi api = new XLiveApi(config.serverAddress, config.serviceVersion, config.userAgent);
            KuaipanFileTree tree = new KuaipanFileTree(config, api);
            tree.setSession(api.login("anna", "secret", config));

            KuaipanFileItem home = tree.listFolder(tree.getNode("__HOME__"));
            List<String> names = new ArrayList<String>();
            for (FileNode child : home.children)
                names.add(child.name + ":" + child.type);
            assertEquals("[reports:FOLDER, plan.doc:FILE]", names.toString());
            assertTrue(asked.get(0), asked.get(0).startsWith("/x/login <xLive><user>anna</user>"));
            assertEquals("/x/dir <xLive><token>T7</token><fileId></fileId></xLive>", asked.get(1));
        } finally {
            server.stop(0);
        }
    }
}
