package cn.norvavio.moffice.common.beans.evernote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import cn.norvavio.moffice.R;
import cn.norvavio.moffice.common.beans.evernote.dex.impl.EvernoteCore;
import cn.norvavio.moffice.common.beans.login.LoginDialogView;
import cn.norvavio.moffice.documentmanager.DocumentManager;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TMemoryInputTransport;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The Evernote panel loads EvernoteCore through its class loader over the asset dex_evernote.jar,
 * logs in against a note service on 127.0.0.1 (an empty account) and logs out again.
 */
@RunWith(RobolectricTestRunner.class)
public class EvernotePanelTest {

    private HttpServer server;

    @After
    public void stop() {
        server.stop(0);
    }

    /** Answers checkVersion with true, authenticate with a token on shard s1, findNotes with no notes. */
    private void serve() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                TMessage call = new TBinaryProtocol(new TMemoryInputTransport(exchange.getRequestBody().readAllBytes()))
                        .readMessageBegin();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                TProtocol out = new TBinaryProtocol(new TIOStreamTransport(body));
                out.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
                out.writeStructBegin(new TStruct("result"));
                if (call.name.equals("checkVersion")) {
                    out.writeFieldBegin(new TField("success", TType.BOOL, (short) 0));
                    out.writeBool(true);
                } else {
                    out.writeFieldBegin(new TField("success", TType.STRUCT, (short) 0));
                    out.writeStructBegin(new TStruct(""));
                    if (call.name.equals("authenticate")) {
                        out.writeFieldBegin(new TField("", TType.STRING, (short) 2));
                        out.writeString("token-1");
                        out.writeFieldEnd();
                        out.writeFieldBegin(new TField("user", TType.STRUCT, (short) 4));
                        out.writeStructBegin(new TStruct("User"));
                        out.writeFieldBegin(new TField("", TType.STRING, (short) 14));
                        out.writeString("s1");
                        out.writeFieldEnd();
                        out.writeFieldStop();
                        out.writeStructEnd();
                    } else {
                        out.writeFieldBegin(new TField("totalNotes", TType.I32, (short) 2));
                        out.writeI32(0);
                        out.writeFieldEnd();
                        out.writeFieldBegin(new TField("notes", TType.LIST, (short) 3));
                        out.writeListBegin(new TList(TType.STRUCT, 0));
                        out.writeListEnd();
                    }
                    out.writeFieldEnd();
                    out.writeFieldStop();
                    out.writeStructEnd();
                }
                out.writeFieldEnd();
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeMessageEnd();
                exchange.sendResponseHeaders(200, body.size());
                try (OutputStream os = exchange.getResponseBody()) {
                    body.writeTo(os);
                }
            } catch (TException e) {
                exchange.sendResponseHeaders(500, -1);
            }
        });
        server.start();
        EvernoteCore.serviceUrl = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private static void settleUntil(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 200 && view.getVisibility() != visibility; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    @Test
    public void logsInThroughTheLoadedCoreAndOut() throws Exception {
        serve();
        DocumentManager activity = Robolectric.buildActivity(DocumentManager.class).create().get();
        EvernotePanel panel = new EvernotePanel(activity);
        assertTrue(panel.getCore() instanceof EvernoteCore);

        panel.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        LoginDialogView form = (LoginDialogView) dialog.findViewById(R.id.login_dialog);
        // The panel's content: the note list, and the login panel over it.
        ViewGroup panels = (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        View notes = panels.getChildAt(0);
        View login = panels.getChildAt(1);
        assertEquals(View.VISIBLE, login.getVisibility());
        form.setUserName("ann");
        form.setPassword("secret");
        dialog.findViewById(R.id.login_buttonLogin).performClick();
        settleUntil(notes, View.VISIBLE);
        assertTrue(panel.getCore().isLoggedIn());
        assertEquals(View.INVISIBLE, login.getVisibility());
        assertEquals(View.VISIBLE, notes.getVisibility());

        dialog.findViewById(R.id.btn_logout).performClick();
        assertFalse(panel.getCore().isLoggedIn());
        assertEquals(View.VISIBLE, login.getVisibility());
    }
}
