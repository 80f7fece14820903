/*
 * Stand-in for Evernote's servers (EDAM over thrift's binary protocol on HTTP), for the calls that
 * EvernoteCore and the note panel make: the user store (/edam/user: checkVersion, authenticate),
 * the note store of the account's shard (/edam/note/SHARD: findNotes, findNotesMetadata, getNote,
 * getNoteContent, createNote) and the resource downloads (/shard/SHARD/res/GUID and the thumbnail
 * /shard/SHARD/thm/res/GUID.png?size=N, the token in the form field "auth"). The accounts are the
 * folders below evernote/ (with the password in .password); each folder below an account is a note:
 * its name the title, content.enml its content, .tags its tag names, every other file one of its resources.
 */
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.attribute.BasicFileAttributes;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

import org.apache.thrift.TApplicationException;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TMessage;
import org.apache.thrift.protocol.TMessageType;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.transport.TIOStreamTransport;
import org.apache.thrift.transport.TMemoryInputTransport;

/** The user store, the note store and the resource downloads over a folder of notes. */
final class EvernoteService extends StandInServer.Service {
    /** The protocol version this service speaks; a client of the same major and no newer minor passes. */
    private static final int MAJOR = 1;
    private static final int MINOR = 21;
    private static final String SHARD = "s1";
    private static final String CONTENT = "content.enml";
    /** A note's tag names, one a line (a dot file: no resource). */
    private static final String TAGS = ".tags";
    /** EDAM error codes that the client tells apart. */
    private static final int BAD_DATA_FORMAT = 2;
    private static final int DATA_REQUIRED = 5;
    private static final int INVALID_AUTH = 8;

    private final File accounts;
    /** Signed-in tokens and their accounts. */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

    EvernoteService(File accounts) {
        this.accounts = accounts;
    }

    /** A failed call: the number of the result field that carries the exception, and its fields. */
    private static final class Failure extends Exception {
        private static final long serialVersionUID = 1L;
        final int field;
        final int code;
        final String text;

        Failure(int field, int code, String text) {
            super(text);
            this.field = field;
            this.code = code;
            this.text = text;
        }
    }

    /** One note of an account: a folder. */
    private final class Note {
        final File dir;
        final String guid;

        Note(String user, File dir) {
            this.dir = dir;
            this.guid = StandInServer.hex("MD5", (user + "/" + dir.getName()).getBytes(StandardCharsets.UTF_8));
        }

        byte[] content() throws IOException {
            File file = new File(dir, CONTENT);
            return file.isFile() ? Files.readAllBytes(file.toPath()) : new byte[0];
        }

        List<File> resources() {
            List<File> files = new ArrayList<File>();
            for (File file : listed(dir)) {
                if (file.isFile() && !CONTENT.equals(file.getName())) {
                    files.add(file);
                }
            }
            return files;
        }

        String resourceGuid(File file) {
            return StandInServer.hex("MD5", (guid + "/" + file.getName()).getBytes(StandardCharsets.UTF_8));
        }

        long created() throws IOException {
            return Files.readAttributes(dir.toPath(), BasicFileAttributes.class).creationTime().toMillis();
        }

        long updated() {
            long time = dir.lastModified();
            for (File file : listed(dir)) {
                time = Math.max(time, file.lastModified());
            }
            return time;
        }
    }

    @Override
    void serve(HttpExchange exchange) throws Exception {
        String path = exchange.getRequestURI().getPath();
        if (path.startsWith("/shard/")) {
            download(exchange, path);
            return;
        }
        TProtocol in = new TBinaryProtocol(new TMemoryInputTransport(exchange.getRequestBody().readAllBytes()));
        TMessage call = in.readMessageBegin();
        Map<Short, Object> args = readStruct(in);
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        TProtocol out = new TBinaryProtocol(new TIOStreamTransport(body));
        boolean userStore = path.equals("/edam/user");
        if (!userStore && !path.equals("/edam/note/" + SHARD)) {
            StandInServer.reply(exchange, 404, "text/plain", "no store at " + path);
            return;
        }
        try {
            ByteArrayOutputStream result = new ByteArrayOutputStream();
            TProtocol fields = new TBinaryProtocol(new TIOStreamTransport(result));
            if (userStore ? !userCall(call.name, args, fields) : !noteCall(call.name, args, fields)) {
                out.writeMessageBegin(new TMessage(call.name, TMessageType.EXCEPTION, call.seqid));
                new TApplicationException(TApplicationException.UNKNOWN_METHOD, "Invalid method name: '" + call.name + "'")
                        .write(out);
            } else {
                out.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
                out.writeStructBegin(new TStruct(call.name + "_result"));
                out.getTransport().write(result.toByteArray());
                out.writeFieldStop();
                out.writeStructEnd();
            }
        } catch (Failure f) {
            out.writeMessageBegin(new TMessage(call.name, TMessageType.REPLY, call.seqid));
            out.writeStructBegin(new TStruct(call.name + "_result"));
            out.writeFieldBegin(new TField("", TType.STRUCT, (short) f.field));
            out.writeStructBegin(new TStruct(""));
            if (f.field == 3) {
                string(out, 1, f.text);
            } else {
                i32(out, 1, f.code);
                string(out, 2, f.text);
            }
            out.writeFieldStop();
            out.writeStructEnd();
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
        }
        out.writeMessageEnd();
        StandInServer.reply(exchange, 200, "application/x-thrift", body.toByteArray());
    }

    /** Writes the result field of a user store call; false for a call this store does not have. */
    private boolean userCall(String name, Map<Short, Object> args, TProtocol out) throws Exception {
        if (name.equals("checkVersion")) {
            out.writeFieldBegin(new TField("success", TType.BOOL, (short) 0));
            out.writeBool(Integer.valueOf(MAJOR).equals(num(args.get((short) 2)))
                    && num(args.get((short) 3)) != null && num(args.get((short) 3)) <= MINOR);
            out.writeFieldEnd();
            return true;
        }
        if (!name.equals("authenticate")) {
            return false;
        }
        String user = (String) args.get((short) 1);
        if (user == null || !new File(accounts, user).isDirectory() || user.startsWith(".")) {
            throw new Failure(1, INVALID_AUTH, "username");
        }
        if (!StandInServer.signIn(accounts, user, (String) args.get((short) 2))) {
            throw new Failure(1, INVALID_AUTH, "password");
        }
        String token = "S=" + SHARD + ":U=" + UUID.randomUUID();
        tokens.put(token, user);
        long now = System.currentTimeMillis();
        out.writeFieldBegin(new TField("success", TType.STRUCT, (short) 0));
        out.writeStructBegin(new TStruct("AuthenticationResult"));
        i64(out, 1, now);
        string(out, 2, token);
        i64(out, 3, now + 365L * 24 * 3600 * 1000);
        out.writeFieldBegin(new TField("user", TType.STRUCT, (short) 4));
        out.writeStructBegin(new TStruct("User"));
        i32(out, 1, Math.abs(user.hashCode()));
        string(out, 2, user);
        string(out, 14, SHARD);
        out.writeFieldStop();
        out.writeStructEnd();
        out.writeFieldEnd();
        out.writeFieldStop();
        out.writeStructEnd();
        out.writeFieldEnd();
        return true;
    }

    /** Writes the result field of a note store call; false for a call this store does not have. */
    private boolean noteCall(String name, Map<Short, Object> args, TProtocol out) throws Exception {
        if (!Arrays.asList("findNotes", "findNotesMetadata", "getNote", "getNoteContent", "createNote").contains(name)) {
            return false;
        }
        String user = tokens.get(String.valueOf(args.get((short) 1)));
        if (user == null) {
            throw new Failure(1, INVALID_AUTH, "authenticationToken");
        }
        out.writeFieldBegin(new TField("success", name.equals("getNoteContent") ? TType.STRING : TType.STRUCT, (short) 0));
        if (name.startsWith("find")) {
            List<Note> found = find(user, struct(args.get((short) 2)));
            int offset = Math.max(0, num(args.get((short) 3)) == null ? 0 : num(args.get((short) 3)));
            int count = num(args.get((short) 4)) == null ? 0 : num(args.get((short) 4));
            List<Note> page = found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + Math.max(0, count)));
            Map<Short, Object> spec = struct(args.get((short) 5));
            out.writeStructBegin(new TStruct(name.equals("findNotes") ? "NoteList" : "NotesMetadataList"));
            i32(out, 1, offset);
            i32(out, 2, found.size());
            out.writeFieldBegin(new TField("notes", TType.LIST, (short) 3));
            out.writeListBegin(new TList(TType.STRUCT, page.size()));
            for (Note note : page) {
                if (name.equals("findNotes")) {
                    writeNote(out, note, false, false);
                } else {
                    writeMetadata(out, note, spec);
                }
            }
            out.writeListEnd();
            out.writeFieldEnd();
            out.writeFieldStop();
            out.writeStructEnd();
        } else if (name.equals("createNote")) {
            writeNote(out, create(user, struct(args.get((short) 2))), false, false);
        } else {
            Note note = note(user, String.valueOf(args.get((short) 2)));
            if (name.equals("getNoteContent")) {
                out.writeString(new String(note.content(), StandardCharsets.UTF_8));
            } else {
                writeNote(out, note, Boolean.TRUE.equals(args.get((short) 3)), Boolean.TRUE.equals(args.get((short) 4)));
            }
        }
        out.writeFieldEnd();
        return true;
    }

    /** The account's notes that the filter's words match, in the filter's order. */
    private List<Note> find(String user, Map<Short, Object> filter) throws IOException {
        List<Note> notes = new ArrayList<Note>();
        String words = filter.get((short) 3) == null ? "" : ((String) filter.get((short) 3)).toLowerCase(Locale.ROOT);
        for (File dir : listed(new File(accounts, user))) {
            if (!dir.isDirectory()) {
                continue;
            }
            Note note = new Note(user, dir);
            String text = (dir.getName() + " " + new String(note.content(), StandardCharsets.UTF_8)).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String word : words.trim().split("\\s+")) {
                all &= text.contains(word);
            }
            if (all) {
                notes.add(note);
            }
        }
        Integer order = num(filter.get((short) 1));
        Comparator<Note> by = Comparator.comparing(note -> note.dir.getName().toLowerCase(Locale.ROOT));
        if (order != null && order == 1) {
            by = Comparator.comparingLong(note -> {
                try {
                    return note.created();
                } catch (IOException e) {
                    return 0L;
                }
            });
        } else if (order != null && order != 5) {
            by = Comparator.comparingLong(Note::updated);
        }
        notes.sort(Boolean.FALSE.equals(filter.get((short) 2)) ? by.reversed() : by);
        return notes;
    }

    private Note note(String user, String guid) throws Failure {
        for (File dir : listed(new File(accounts, user))) {
            Note note = new Note(user, dir);
            if (dir.isDirectory() && note.guid.equals(guid)) {
                return note;
            }
        }
        throw new Failure(3, 0, "Note.guid");
    }

    /** Makes a note folder from a Note struct: its title, content.enml, one file a resource. */
    private Note create(String user, Map<Short, Object> fields) throws Exception {
        String title = fields.get((short) 2) == null ? "" : ((String) fields.get((short) 2)).trim();
        if (title.isEmpty()) {
            throw new Failure(1, DATA_REQUIRED, "Note.title");
        }
        if (fields.get((short) 3) == null) {
            throw new Failure(1, DATA_REQUIRED, "Note.content");
        }
        String name = title.replaceAll("[/\\\\:]", "_").replaceFirst("^\\.", "_");
        File dir = new File(new File(accounts, user), name);
        for (int i = 2; dir.exists(); i++) {
            dir = new File(new File(accounts, user), name + " (" + i + ")");
        }
        if (!dir.mkdirs()) {
            throw new Failure(1, BAD_DATA_FORMAT, "Note.title");
        }
        if (fields.get((short) 15) instanceof List) {
            Files.write(new File(dir, TAGS).toPath(), String.join("\n", (List<String>) fields.get((short) 15)).getBytes(StandardCharsets.UTF_8));
        }
        Files.write(new File(dir, CONTENT).toPath(), ((String) fields.get((short) 3)).getBytes(StandardCharsets.UTF_8));
        Object resources = fields.get((short) 13);
        int count = 0;
        for (Object item : resources instanceof List ? (List<?>) resources : new ArrayList<Object>()) {
            Map<Short, Object> resource = struct(item);
            Object body = struct(resource.get((short) 3)).get((short) 3);
            String file = (String) struct(resource.get((short) 11)).get((short) 10);
            file = file == null ? "" : new File(file).getName();
            if (file.isEmpty() || file.startsWith(".") || file.equals(CONTENT) || new File(dir, file).exists()) {
                file = "resource" + (++count) + (file.isEmpty() ? "" : "-" + file.replaceFirst("^\\.", "_"));
            }
            Files.write(new File(dir, file).toPath(), body instanceof byte[] ? (byte[]) body
                    : body == null ? new byte[0] : ((String) body).getBytes(StandardCharsets.UTF_8));
        }
        return new Note(user, dir);
    }

    private void writeNote(TProtocol out, Note note, boolean withContent, boolean withData) throws Exception {
        byte[] content = note.content();
        out.writeStructBegin(new TStruct("Note"));
        string(out, 1, note.guid);
        string(out, 2, note.dir.getName());
        if (withContent) {
            string(out, 3, new String(content, StandardCharsets.UTF_8));
        }
        binary(out, 4, md5(content));
        i32(out, 5, content.length);
        i64(out, 6, note.created());
        i64(out, 7, note.updated());
        i32(out, 10, (int) (note.updated() / 1000));
        List<File> files = note.resources();
        if (!files.isEmpty()) {
            out.writeFieldBegin(new TField("resources", TType.LIST, (short) 13));
            out.writeListBegin(new TList(TType.STRUCT, files.size()));
            for (File file : files) {
                byte[] data = Files.readAllBytes(file.toPath());
                out.writeStructBegin(new TStruct("Resource"));
                string(out, 1, note.resourceGuid(file));
                string(out, 2, note.guid);
                out.writeFieldBegin(new TField("data", TType.STRUCT, (short) 3));
                out.writeStructBegin(new TStruct("Data"));
                binary(out, 1, md5(data));
                i32(out, 2, data.length);
                if (withData) {
                    binary(out, 3, data);
                }
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeFieldEnd();
                string(out, 4, StandInServer.type(file));
                out.writeFieldBegin(new TField("attributes", TType.STRUCT, (short) 11));
                out.writeStructBegin(new TStruct("ResourceAttributes"));
                string(out, 10, file.getName());
                out.writeFieldStop();
                out.writeStructEnd();
                out.writeFieldEnd();
                out.writeFieldStop();
                out.writeStructEnd();
            }
            out.writeListEnd();
            out.writeFieldEnd();
        }
        out.writeFieldStop();
        out.writeStructEnd();
    }

    /** A NoteMetadata: the guid and what the result spec asks for (title, content length, times). */
    private void writeMetadata(TProtocol out, Note note, Map<Short, Object> spec) throws Exception {
        out.writeStructBegin(new TStruct("NoteMetadata"));
        string(out, 1, note.guid);
        if (Boolean.TRUE.equals(spec.get((short) 2))) {
            string(out, 2, note.dir.getName());
        }
        if (Boolean.TRUE.equals(spec.get((short) 5))) {
            i32(out, 5, note.content().length);
        }
        if (Boolean.TRUE.equals(spec.get((short) 6))) {
            i64(out, 6, note.created());
        }
        if (Boolean.TRUE.equals(spec.get((short) 7))) {
            i64(out, 7, note.updated());
        }
        out.writeFieldStop();
        out.writeStructEnd();
    }

    /** A resource's bytes, or its picture scaled to fit size x size as PNG, for the account of the token. */
    private void download(HttpExchange exchange, String path) throws IOException {
        String user = tokens.get(String.valueOf(StandInServer.form(new String(exchange.getRequestBody().readAllBytes(),
                StandardCharsets.UTF_8)).get("auth")));
        String prefix = "/shard/" + SHARD + "/";
        boolean thumbnail = path.startsWith(prefix + "thm/res/");
        String guid = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.png$", "");
        File found = null;
        for (File dir : user == null || !path.startsWith(prefix) ? new ArrayList<File>() : listed(new File(accounts, user))) {
            Note note = new Note(user, dir);
            for (File file : dir.isDirectory() ? note.resources() : new ArrayList<File>()) {
                if (note.resourceGuid(file).equals(guid)) {
                    found = file;
                }
            }
        }
        if (user == null) {
            StandInServer.reply(exchange, 401, "text/plain", "not signed in");
        } else if (found == null) {
            StandInServer.reply(exchange, 404, "text/plain", "no resource " + guid);
        } else if (!thumbnail) {
            StandInServer.reply(exchange, 200, StandInServer.type(found), Files.readAllBytes(found.toPath()));
        } else {
            BufferedImage image = ImageIO.read(found);
            if (image == null) {
                StandInServer.reply(exchange, 415, "text/plain", "not a picture");
                return;
            }
            String size = StandInServer.form(exchange.getRequestURI().getRawQuery()).get("size");
            int side = size == null ? 150 : Integer.parseInt(size);
            double scale = Math.min(1.0, side / (double) Math.max(image.getWidth(), image.getHeight()));
            BufferedImage thumb = new BufferedImage(Math.max(1, (int) (image.getWidth() * scale)),
                    Math.max(1, (int) (image.getHeight() * scale)), BufferedImage.TYPE_INT_ARGB);
            Graphics2D g = thumb.createGraphics();
            g.drawImage(image, 0, 0, thumb.getWidth(), thumb.getHeight(), null);
            g.dispose();
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            ImageIO.write(thumb, "png", png);
            StandInServer.reply(exchange, 200, "image/png", png.toByteArray());
        }
    }

    private static List<File> listed(File dir) {
        List<File> files = new ArrayList<File>();
        File[] all = dir.listFiles();
        for (File file : all == null ? new File[0] : all) {
            if (!file.getName().startsWith(".")) {
                files.add(file);
            }
        }
        return files;
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Integer num(Object value) {
        return value instanceof Number ? ((Number) value).intValue() : null;
    }

    @SuppressWarnings("unchecked")
    private static Map<Short, Object> struct(Object value) {
        return value instanceof Map ? (Map<Short, Object>) value : new HashMap<Short, Object>();
    }

    /** Reads a struct as its field ids and values (a string field as bytes when it is not UTF-8 text). */
    private static Map<Short, Object> readStruct(TProtocol in) throws TException {
        Map<Short, Object> fields = new HashMap<Short, Object>();
        in.readStructBegin();
        for (TField field = in.readFieldBegin(); field.type != TType.STOP; field = in.readFieldBegin()) {
            fields.put(field.id, readValue(in, field.type));
            in.readFieldEnd();
        }
        in.readStructEnd();
        return fields;
    }

    private static Object readValue(TProtocol in, byte type) throws TException {
        switch (type) {
        case TType.BOOL:
            return in.readBool();
        case TType.I16:
            return in.readI16();
        case TType.I32:
            return in.readI32();
        case TType.I64:
            return in.readI64();
        case TType.STRING: {
            ByteBuffer buffer = in.readBinary();
            byte[] bytes = new byte[buffer.remaining()];
            buffer.get(bytes);
            String text = new String(bytes, StandardCharsets.UTF_8);
            return Arrays.equals(text.getBytes(StandardCharsets.UTF_8), bytes) ? text : bytes;
        }
        case TType.STRUCT:
            return readStruct(in);
        case TType.LIST: {
            TList list = in.readListBegin();
            List<Object> items = new ArrayList<Object>();
            for (int i = 0; i < list.size; i++) {
                items.add(readValue(in, list.elemType));
            }
            in.readListEnd();
            return items;
        }
        default:
            TProtocolUtil.skip(in, type);
            return null;
        }
    }

    private static void string(TProtocol out, int id, String value) throws TException {
        out.writeFieldBegin(new TField("", TType.STRING, (short) id));
        out.writeString(value);
        out.writeFieldEnd();
    }

    private static void binary(TProtocol out, int id, byte[] value) throws TException {
        out.writeFieldBegin(new TField("", TType.STRING, (short) id));
        out.writeBinary(ByteBuffer.wrap(value));
        out.writeFieldEnd();
    }

    private static void i32(TProtocol out, int id, int value) throws TException {
        out.writeFieldBegin(new TField("", TType.I32, (short) id));
        out.writeI32(value);
        out.writeFieldEnd();
    }

    private static void i64(TProtocol out, int id, long value) throws TException {
        out.writeFieldBegin(new TField("", TType.I64, (short) id));
        out.writeI64(value);
        out.writeFieldEnd();
    }
}
