/*
 * Replacement for the Dropbox Core API v1 client (com.dropbox.client2 is not served in the form the
 * code needs). The account's files live in a folder on this machine, named by the system property
 * "dropbox.folder" (default: the folder "Dropbox" in the user's home); the property "dropbox.email"
 * names the account. Metadata, download, upload and move work on that folder; a path that is not
 * there gives DropboxServerException 404, a request without a linked session 401.
 */
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.session.Session;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class DropboxAPI<SESS_T extends Session> {
    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        if (session == null) {
            throw new IllegalArgumentException("session must not be null");
        }
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    /** The folder that holds the account's files. */
    static File rootFolder() {
        String folder = System.getProperty("dropbox.folder");
        return folder != null ? new File(folder) : new File(System.getProperty("user.home"), "Dropbox");
    }

    public Account accountInfo() throws DropboxException {
        assertLinked();
        String email = System.getProperty("dropbox.email", System.getProperty("user.name") + "@localhost");
        return new Account(email, email.substring(0, Math.max(0, email.indexOf('@'))), session.getAccessTokenPair().key);
    }

    /**
     * The entry at path; with list, a folder's entry holds its children (at most fileLimit, else
     * 406). hash and rev are not kept by the local folder and are ignored.
     */
    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev)
            throws DropboxException {
        assertLinked();
        File file = existing(path);
        Entry entry = toEntry(file);
        if (list && entry.isDir) {
            File[] children = file.listFiles();
            if (children == null) {
                throw new DropboxServerException(500, "cannot list " + path);
            }
            if (children.length > fileLimit) {
                throw new DropboxServerException(406, "too many entries in " + path);
            }
            Arrays.sort(children);
            entry.contents = new ArrayList<Entry>();
            for (File child : children) {
                entry.contents.add(toEntry(child));
            }
        }
        return entry;
    }

    public DropboxInputStream getFileStream(String path, String rev) throws DropboxException {
        assertLinked();
        File file = existing(path);
        if (file.isDirectory()) {
            throw new DropboxServerException(404, path + " is a folder");
        }
        try {
            return new DropboxInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw new DropboxException(e);
        }
    }

    /** A request that writes length bytes of is to path, replacing a file there. */
    public UploadRequest putFileOverwriteRequest(final String path, final InputStream is, final long length,
            final ProgressListener listener) throws DropboxException {
        assertLinked();
        final File target = resolve(path);
        return new UploadRequest() {
            @Override
            public Entry upload() throws DropboxException {
                if (target.isDirectory()) {
                    throw new DropboxServerException(403, path + " is a folder");
                }
                File parent = target.getParentFile();
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    throw new DropboxServerException(403, "cannot create " + parent);
                }
                File part = new File(parent, "." + target.getName() + ".upload");
                try {
                    OutputStream out = new FileOutputStream(part);
                    try {
                        byte[] buffer = new byte[8192];
                        long done = 0;
                        while (done < length) {
                            int n = is.read(buffer, 0, (int) Math.min(buffer.length, length - done));
                            if (n < 0) {
                                throw new DropboxException("stream ended after " + done + " of " + length + " bytes");
                            }
                            out.write(buffer, 0, n);
                            done += n;
                            if (listener != null) {
                                listener.onProgress(done, length);
                            }
                        }
                    } finally {
                        out.close();
                    }
                    if (target.exists() && !target.delete() || !part.renameTo(target)) {
                        throw new DropboxServerException(500, "cannot write " + path);
                    }
                } catch (IOException e) {
                    throw new DropboxException(e);
                } finally {
                    part.delete();
                }
                return toEntry(target);
            }
        };
    }

    /** Moves a file or folder; the target must not exist yet (403). */
    public Entry move(String fromPath, String toPath) throws DropboxException {
        assertLinked();
        File from = existing(fromPath);
        File to = resolve(toPath);
        if (to.exists()) {
            throw new DropboxServerException(403, toPath + " exists");
        }
        to.getParentFile().mkdirs();
        if (!from.renameTo(to)) {
            throw new DropboxServerException(500, "cannot move " + fromPath);
        }
        return toEntry(to);
    }

    private void assertLinked() throws DropboxServerException {
        if (!session.isLinked()) {
            throw new DropboxServerException(DropboxServerException._401_UNAUTHORIZED, "session not linked");
        }
    }

    /** The local file of a path; a path that leaves the folder gives 400. */
    private static File resolve(String path) throws DropboxServerException {
        File root = rootFolder();
        File file = new File(root, path == null ? "" : path);
        try {
            String rootPath = root.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            if (!filePath.equals(rootPath) && !filePath.startsWith(rootPath + File.separator)) {
                throw new DropboxServerException(400, "bad path " + path);
            }
            return new File(filePath);
        } catch (IOException e) {
            throw new DropboxServerException(400, "bad path " + path);
        }
    }

    private static File existing(String path) throws DropboxServerException {
        File file = resolve(path);
        if (!file.exists()) {
            throw new DropboxServerException(DropboxServerException._404_NOT_FOUND, path + " not found");
        }
        return file;
    }

    /** The entry of a local file, its path relative to the folder, "/" for the folder itself. */
    private static Entry toEntry(File file) throws DropboxServerException {
        Entry entry = new Entry();
        String rootPath;
        try {
            rootPath = rootFolder().getCanonicalPath();
        } catch (IOException e) {
            throw new DropboxServerException(500, e.getMessage());
        }
        String relative = file.getPath().substring(Math.min(rootPath.length(), file.getPath().length()));
        entry.path = relative.length() == 0 ? "/" : relative.replace(File.separatorChar, '/');
        entry.isDir = file.isDirectory();
        entry.bytes = entry.isDir ? 0 : file.length();
        SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        entry.modified = format.format(new Date(file.lastModified()));
        entry.isDeleted = false;
        return entry;
    }

    /** The account that the session signed in. */
    public static class Account {
        public final String email;
        public final String displayName;
        public final String uid;

        Account(String email, String displayName, String uid) {
            this.email = email;
            this.displayName = displayName;
            this.uid = uid;
        }
    }

    /** A file or folder: its path, size, date (RFC 1123) and, when listed, its children. */
    public static class Entry {
        public long bytes;
        public boolean isDir;
        public String modified;
        public String path;
        public boolean isDeleted;
        public List<Entry> contents;

        public String fileName() {
            int index = path.lastIndexOf('/');
            return path.substring(index + 1);
        }

        public String parentPath() {
            if ("/".equals(path)) {
                return "";
            }
            return path.substring(0, path.lastIndexOf('/') + 1);
        }
    }

    /** The contents of a file. */
    public static class DropboxInputStream extends FilterInputStream {
        DropboxInputStream(InputStream in) {
            super(in);
        }
    }

    /** An upload that runs when upload() is called. */
    public interface UploadRequest {
        Entry upload() throws DropboxException;
    }
}
