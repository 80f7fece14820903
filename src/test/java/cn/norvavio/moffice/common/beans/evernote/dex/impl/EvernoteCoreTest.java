package cn.norvavio.moffice.common.beans.evernote.dex.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import org.junit.Before;
import org.junit.Test;

import unnamed.ClientException;
import unnamed.ErrorCode;

/**
 * EvernoteCore against a small thrift service on 127.0.0.1: the calls it builds and how it maps
 * the service's errors.
 */
public class EvernoteCoreTest {

    /** Writes the body of a reply: the result struct's fields. */
    interface Reply {
        void write(TProtocol out) throws TException;
    }

    private HttpServer server;
    private final Map<String, Reply> replies = new HashMap<>();
    private final List<String> calls = new ArrayList<>();
    private final Map<String, Map<Short, Object>> args = new HashMap<>();

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            try {
                TProtocol in = new TBinaryProtocol(new TMemoryInputTransport(exchange.getRequestBody().readAllBytes()));
                TMessage call = in.readMessageBegin();
                calls.add(exchange.getRequestURI().getPath() + " " + call.name);
                args.put(call.name, readStruct(in));
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                TProtocol out = new TBinaryProtocol(new TIOStreamTransport(body));
                out.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
                out.writeStructBegin(new TStruct("result"));
                replies.get(call.name).write(out);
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
        replies.put("checkVersion", out -> {
            out.writeFieldBegin(new TField("success", TType.BOOL, (short) 0));
            out.writeBool(true);
            out.writeFieldEnd();
        });
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private static Map<Short, Object> readStruct(TProtocol in) throws TException {
        Map<Short, Object> fields = new HashMap<>();
        in.readStructBegin();
        for (TField f = in.readFieldBegin(); f.type != TType.STOP; f = in.readFieldBegin()) {
            fields.put(f.id, readValue(in, f.type));
        }
        return fields;
    }

    private static Object readValue(TProtocol in, byte type) throws TException {
        switch (type) {
        case TType.BOOL: return in.readBool();
        case TType.I16: return in.readI16();
        case TType.I32: return in.readI32();
        case TType.STRING: return in.readString();
        case TType.STRUCT: return readStruct(in);
        case TType.LIST: {
            TList list = in.readListBegin();
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < list.size; i++) {
                items.add(readValue(in, list.elemType));
            }
            return items;
        }
        default: throw new TException("unexpected type " + type);
        }
    }

    private static void string(TProtocol out, int id, String value) throws TException {
        out.writeFieldBegin(new TField("", TType.STRING, (short) id));
        out.writeString(value);
        out.writeFieldEnd();
    }

    @Test
    public void logsInOnTheUsersShardAndCountsTheNotes() throws Exception {
        replies.put("authenticate", out -> {
            out.writeFieldBegin(new TField("success", TType.STRUCT, (short) 0));
            out.writeStructBegin(new TStruct("AuthenticationResult"));
            string(out, 2, "token-1");
            out.writeFieldBegin(new TField("user", TType.STRUCT, (short) 4));
            out.writeStructBegin(new TStruct("User"));
            string(out, 2, "ann");
            string(out, 14, "s7");
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeFieldEnd();
        });
        replies.put("findNotes", out -> {
            out.writeFieldBegin(new TField("success", TType.STRUCT, (short) 0));
            out.writeStructBegin(new TStruct("NoteList"));
            out.writeFieldBegin(new TField("totalNotes", TType.I32, (short) 2));
            out.writeI32(42);
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeFieldEnd();
        });
        EvernoteCore core = new EvernoteCore();
        assertEquals(true, core.login("ann", "secret"));
        assertEquals(42, core.getQuota());
        assertEquals(List.of("/edam/user checkVersion", "/edam/user authenticate", "/edam/note/s7 findNotes"), calls);
        assertEquals("secret", args.get("authenticate").get((short) 2));
        Map<Short, Object> find = args.get("findNotes");
        assertEquals("token-1", find.get((short) 1));
        assertEquals(Map.of((short) 1, 2, (short) 2, false), find.get((short) 2));
        assertEquals(100000, find.get((short) 4));
    }

    @Test
    public void aRejectedPasswordIsAUserError() throws Exception {
        replies.put("authenticate", out -> {
            out.writeFieldBegin(new TField("userException", TType.STRUCT, (short) 1));
            out.writeStructBegin(new TStruct("EDAMUserException"));
            out.writeFieldBegin(new TField("errorCode", TType.I32, (short) 1));
            out.writeI32(8);
            out.writeFieldEnd();
            string(out, 2, "password");
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeFieldEnd();
        });
        try {
            new EvernoteCore().login("ann", "wrong");
            fail("login went through");
        } catch (ClientException e) {
            assertEquals(ErrorCode.FSE_NAME_PASSWORD_ERROR, e.getErrorCode());
        }
    }
}
