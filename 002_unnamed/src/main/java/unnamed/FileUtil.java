package unnamed;

import android.webkit.MimeTypeMap;

import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * File helpers shared by the document manager and the editors: create, copy, move and delete
 * files and folders, write streams and text, unique names, and checks on names and paths.
 * Failures are reported by the return values, not by exceptions.
 */
public final class FileUtil {

    private static final String INVALID_NAME_CHARS = "\\/:*?\"<>|";

    private FileUtil() {
    }

    public static boolean exists(String path) {
        return path != null && new File(path).exists();
    }

    /** Creates the folder and its parents; true when it exists afterwards. */
    public static boolean makeDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Creates an empty file, and its folder, unless it exists; true when it exists afterwards. A
     * file that can't be made is an IOException, which the callers handle.
     */
    public static boolean createFile(String path) throws IOException {
        File file = new File(path);
        if (file.exists()) {
            return true;
        }
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        return file.createNewFile();
    }

    /** Deletes a file (or an empty folder); true when it is gone afterwards. */
    public static boolean deleteFile(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        return !file.exists() || file.delete();
    }

    /** Deletes the contents of a folder and keeps the folder. */
    public static void clearDirectory(String path) {
        if (path == null) {
            return;
        }
        File[] children = new File(path).listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            deleteTree(child);
        }
    }

    /** Deletes a folder with everything in it. */
    public static boolean deleteDirectory(String path) {
        return path != null && deleteTree(new File(path));
    }

    /** Empties the folder and creates it anew. */
    public static boolean recreateDir(String path) {
        deleteDirectory(path);
        return makeDirs(path);
    }

    private static boolean deleteTree(File file) {
        // a symbolic link goes, not what it points at
        File[] children = java.nio.file.Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        return !file.exists() || file.delete();
    }

    /** Copies {@code in} to {@code out}; closes neither. */
    public static long copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        long total = 0;
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
            total += n;
        }
        out.flush();
        return total;
    }

    /** Writes the stream into a new file at {@code path} and closes the stream. */
    public static boolean writeStream(String path, InputStream in) {
        if (in == null) {
            return false;
        }
        OutputStream out = null;
        try {
            File file = new File(path);
            File parent = file.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            out = new FileOutputStream(file);
            copy(in, out);
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(out);
            close(in);
        }
    }

    /** {@link #writeStream(String, InputStream)} with the arguments the other way round. */
    public static boolean copyStream(InputStream in, String path) {
        return writeStream(path, in);
    }

    public static boolean copyFile(String from, String to) {
        if (from == null || to == null || !new File(from).isFile()) {
            return false;
        }
        try {
            return writeStream(to, new FileInputStream(from));
        } catch (IOException e) {
            return false;
        }
    }

    /** Copies a folder with all it holds into {@code to}. */
    public static boolean copyFolder(String from, String to) {
        File source = new File(from);
        if (!source.isDirectory()) {
            return copyFile(from, to);
        }
        if (!makeDirs(to)) {
            return false;
        }
        boolean ok = true;
        File[] children = source.listFiles();
        if (children != null) {
            for (File child : children) {
                ok &= copyFolder(child.getPath(), new File(to, child.getName()).getPath());
            }
        }
        return ok;
    }

    /** Renames the file, or copies and deletes it when a rename is not possible. */
    public static boolean moveFile(String from, String to) {
        File source = new File(from);
        File target = new File(to);
        if (source.getAbsoluteFile().equals(target.getAbsoluteFile())) {
            return source.exists();
        }
        if (target.exists()) {
            target.delete();
        }
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        if (source.renameTo(target)) {
            return true;
        }
        return copyFile(from, to) && source.delete();
    }

    /** Writes the text as UTF-8, replacing the file. */
    public static boolean writeText(String path, String text) {
        return appendText(path, text, false);
    }

    /** Writes the text as UTF-8, after the file's content when {@code append} is set. */
    public static boolean appendText(String path, String text, boolean append) {
        Writer writer = null;
        try {
            File parent = new File(path).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            writer = new OutputStreamWriter(new FileOutputStream(path, append), "UTF-8");
            writer.write(text);
            writer.close();
            return true;
        } catch (IOException e) {
            return false;
        } finally {
            close(writer);
        }
    }

    /** The file's text, or null when it cannot be read. */
    public static String readText(String path) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(path));
            StringBuilder sb = new StringBuilder();
            char[] buffer = new char[4096];
            int n;
            while ((n = reader.read(buffer)) != -1) {
                sb.append(buffer, 0, n);
            }
            return sb.toString();
        } catch (IOException e) {
            return null;
        } finally {
            close(reader);
        }
    }

    /**
     * The path itself when nothing exists there, else the first free one of "name(1).ext",
     * "name(2).ext", ... in the same folder.
     */
    public static String makeUniquePath(String path) {
        if (!new File(path).exists()) {
            return path;
        }
        int slash = path.lastIndexOf('/');
        int dot = path.lastIndexOf('.');
        String stem = dot > slash + 1 ? path.substring(0, dot) : path;
        String ext = dot > slash + 1 ? path.substring(dot) : "";
        for (int i = 1;; i++) {
            String candidate = stem + "(" + i + ")" + ext;
            if (!new File(candidate).exists()) {
                return candidate;
            }
        }
    }

    /** "." and the extension that the MIME type is known by, or ".file" when it is unknown. */
    public static String getExtensionWithDot(String mimeType) {
        String ext = mimeType == null ? null
                : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return ext == null || ext.length() == 0 ? ".file" : "." + ext;
    }

    /**
     * A name that a file can have: not blank, not starting with "." (the save-as panel checks
     * "name.format", so an empty name gives ".doc"), none of \ / : * ? " < > |.
     */
    public static boolean isValidFileName(String name) {
        if (name == null || name.trim().length() == 0 || name.trim().startsWith(".")) {
            return false;
        }
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (c < 0x20 || INVALID_NAME_CHARS.indexOf(c) >= 0) {
                return false;
            }
        }
        return true;
    }

    /** True for an existing folder that files can be written into. */
    public static boolean isWritable(String path) {
        File dir = new File(path);
        return dir.isDirectory() && dir.canWrite();
    }

    /** A file can be deleted when its folder can be written. */
    public static boolean canDelete(String path) {
        File parent = new File(path).getAbsoluteFile().getParentFile();
        return parent != null && parent.canWrite();
    }

    /** The delete task's step on a file: deletes it; true when it could. */
    public static boolean isFileAccessible(String path) {
        File file = new File(path);
        return file.isFile() && file.delete();
    }

    /** The delete task's step on a folder: deletes it with its contents; true when it could. */
    public static boolean isDirectoryAccessible(String path) {
        return new File(path).isDirectory() && deleteDirectory(path);
    }

    /** True for a path of an existing file on this device (not a URL). */
    public static boolean isLocalFile(String path) {
        return path != null && path.indexOf("://") < 0 && new File(path).isFile();
    }

    /** True when a file system is mounted on the folder (listed in /proc/mounts). */
    public static boolean isMountedDir(String path) {
        String dir = path.endsWith("/") && path.length() > 1 ? path.substring(0, path.length() - 1) : path;
        String mounts = readText("/proc/mounts");
        if (mounts == null) {
            return false;
        }
        for (String line : mounts.split("\n")) {
            String[] fields = line.split(" ");
            if (fields.length > 1 && fields[1].equals(dir)) {
                return true;
            }
        }
        return false;
    }

    private static void close(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                // nothing left to do with a stream that fails to close
            }
        }
    }
}
