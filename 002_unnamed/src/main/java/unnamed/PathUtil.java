package unnamed;

import android.os.Environment;

import java.io.File;
import java.security.SecureRandom;
import java.util.Locale;

/**
 * String helpers for file paths and names: file name, base name, extension, parent folder, the
 * path shown to the user, formatted sizes, and the format/digest/random helpers that callers use
 * to build names and messages.
 */
public final class PathUtil {

    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyz0123456789";

    private static final SecureRandom RANDOM = new SecureRandom();

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private PathUtil() {
    }

    /** {@link String#format(String, Object...)} in the default locale. */
    public static String format(String pattern, Object... args) {
        return String.format(pattern, args);
    }

    /** True when {@code value} equals one of {@code values}. */
    public static boolean contains(String[] values, String value) {
        if (values == null) {
            return false;
        }
        for (String v : values) {
            if (v == null ? value == null : v.equals(value)) {
                return true;
            }
        }
        return false;
    }

    /** The last name of a path or URL, with a trailing separator ignored. */
    public static String getFileName(String path) {
        if (path == null) {
            return null;
        }
        String p = trimTrailingSeparator(path);
        int pos = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        return pos < 0 ? p : p.substring(pos + 1);
    }

    /** The file name without its folder and without its extension. */
    public static String getBaseName(String path) {
        String name = getFileName(path);
        if (name == null) {
            return null;
        }
        int dot = name.lastIndexOf('.');
        return dot <= 0 ? name : name.substring(0, dot);
    }

    /** The text after the last dot of the file name, or "" when it has none. */
    public static String getExtension(String path) {
        String name = getFileName(path);
        if (name == null) {
            return "";
        }
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }

    /** The folder part of a path or URL, without the trailing separator. */
    public static String getParentPath(String path) {
        if (path == null) {
            return null;
        }
        String p = trimTrailingSeparator(path);
        int pos = Math.max(p.lastIndexOf('/'), p.lastIndexOf('\\'));
        if (pos < 0) {
            return "";
        }
        return pos == 0 ? p.substring(0, 1) : p.substring(0, pos);
    }

    /** The path as shown to the user: relative to the external storage root when it lies there. */
    public static String getDisplayPath(String path) {
        if (path == null) {
            return null;
        }
        File root = Environment.getExternalStorageDirectory();
        if (root != null) {
            String rootPath = trimTrailingSeparator(root.getAbsolutePath());
            if (path.startsWith(rootPath + "/")) {
                return path.substring(rootPath.length() + 1);
            }
        }
        return path;
    }

    /** A byte count as text: B, KB, MB or GB with one decimal. */
    public static String formatFileSize(long size) {
        if (size < 1024) {
            return size + " B";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", value, units[unit]);
    }

    /** A key for collating names: the lower-case name, null as "". */
    public static String toSortKey(String name) {
        return name == null ? "" : name.toLowerCase(Locale.getDefault());
    }

    /** {@code length} random lower-case letters and digits. */
    public static String randomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return sb.toString();
    }

    /** A digest as a lower-case hex name. */
    public static String digestToName(byte[] digest) {
        StringBuilder sb = new StringBuilder(digest.length * 2);
        for (byte b : digest) {
            sb.append(HEX[(b >> 4) & 0xf]).append(HEX[b & 0xf]);
        }
        return sb.toString();
    }

    private static String trimTrailingSeparator(String path) {
        String p = path;
        while (p.length() > 1 && (p.endsWith("/") || p.endsWith("\\"))) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }
}
