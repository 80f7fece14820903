/*
 * Exposes process-wide build switches. Some are string entries read from BuildConfig.xml through
 * the file system that Environment2.getFileSystem returns; others are runtime flags that callers
 * set directly. Every config-backed query calls loadProperties before reading the shared static
 * map, so no explicit setup call is needed. getProperty is the exception: it reads the map without
 * loading and returns null until another query has filled it. The Android SDK level is found by
 * reflection and cached in a static field.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public final class BuildFlags {

    private final static String TAG = null;

    /**
     * Only loadProperties fills this map, and an empty map counts as not yet loaded. A missing or
     * unreadable BuildConfig.xml, or one with no entries, is therefore tried again on each later
     * query.
     */
    private static HashMap<String,String> properties = new HashMap<String, String>();
    private static boolean readOnly = false;
    private static boolean networkEnabled = true;
    private static Integer sdkInt = null;
    private static boolean historyFeature = true;

    public static String getProperty(final String key) {
        return properties.get(key);
    }

    /** The BuildConfig.xml entry of this name, loading the file first. */
    public static String getFlag(final String key) {
        loadProperties();
        return properties.get(key);
    }

    public static boolean isPictureVersion() {
        loadProperties();
        // Only the exact lowercase text "true" counts; "True", "1" or a missing entry all give
        // false, and the same holds for every version check here.
        return "true".equals(properties.get("version_picture"));
    }

    public static boolean isI18nVersion() {
        loadProperties();
        return "true".equals(properties.get("version_i18n"));
    }

    public static boolean isPadVersion() {
        loadProperties();
        return "true".equals(properties.get("version_pad"));
    }

    public static boolean isWebVersion() {
        loadProperties();
        return "true".equals(properties.get("version_web"));
    }

    // The android SDK version. see android.os.Build.VERSION.SDK_INT.
    @SuppressWarnings("rawtypes")
    public static int getSdkInt() {
        // A cached value, including the -2 failure marker, is returned without repeating the
        // reflection.
        if (sdkInt != null) {
            return sdkInt;
        }
        try {
            Class buildClass = Class.forName("android.os.Build");
            try {
                Class[] buildChildClasses = buildClass.getDeclaredClasses();
                Class versionClass = null;
                for (Class child : buildChildClasses) {
                    if (child != null && child.getName().equals("android.os.Build$VERSION")) {
                        versionClass = child;
                        break;
                    }
                }
                Field sdkIntField = versionClass.getDeclaredField("SDK_INT");
                // SDK_INT is static, so the object passed to getInt is ignored; the assignment
                // caches the value before returning it.
                return sdkInt = sdkIntField.getInt(versionClass);
            } catch (SecurityException e) {
            } catch (NoSuchFieldException e) {
            } catch (IllegalArgumentException e) {
            } catch (IllegalAccessException e) {
            }
        } catch (ClassNotFoundException e) {
        }
        // Reached when android.os.Build cannot be loaded or the field lookup fails, as on a plain
        // JVM, so callers get -2 instead of an exception.
        return sdkInt = -2;
    }

    private static void loadProperties() {
        if (properties.isEmpty()) {
            final FileProvider fsEnv = Environment2.getFileSystem();
            if (fsEnv != null) {
                // Read and parse failures are swallowed before any entry is stored, leaving the
                // map empty so the next query tries again.
                try {
                    final DocumentBuilder db = XmlUtils2.createDocumentBuilder();
                    final Document d = db.parse(fsEnv.open("BuildConfig.xml"));
                    final HashMap<String,String> props = BuildFlags.properties;
                    // Each string element below the root, at any depth, becomes one entry keyed by
                    // its name attribute; a repeated name keeps the last value.
                    final NodeList childNodes = d.getDocumentElement().getElementsByTagName("string");
                    for (int i = 0, l = childNodes.getLength(); i < l; i++) {
                        final Node node = childNodes.item(i);
                        final String name = node.getAttributes().getNamedItem("name").getNodeValue();
                        // The value is the first child's node value, normally the element's text.
                        // An element with no children stores its own node value, which DOM defines
                        // as null for elements.
                        final String value = node.hasChildNodes() ? node.getChildNodes().item(0).getNodeValue() : node.getNodeValue();
                        props.put(name, value);
                    }
                } catch (IOException e) {
                } catch (SAXException e) {
                } catch (ParserConfigurationException e) {
                }
            }
        }
    }

    /**
     * Checks if read-only mode is set or featured by BuildConfig.
     *
     * @return {@code true} if read-only mode is set or BuildConfig features it,
     *         {@code false} otherwise.
     */
    public static boolean isReadOnly() {
        // A runtime setReadOnly(true) takes precedence over the config, but setReadOnly(false)
        // cannot hide a version_readonly entry of "true".
        if (readOnly) {
            return true;
        }
        loadProperties();
        return "true".equals(properties.get("version_readonly"));
    }

    public static boolean isNoNetVersion() {
        loadProperties();
        return "true".equals(properties.get("version_nonet"));
    }

    /**
     * Runtime state only, starting true; it is not read from BuildConfig.xml and does not depend
     * on isNoNetVersion.
     */
    public static boolean isNetworkEnabled() {
        return networkEnabled;
    }

    public static void setNetworkEnabled(boolean enabled) {
        networkEnabled = enabled;
    }

    public static void setReadOnly(boolean b) {
        readOnly = b;
    }

    /** Whether opened files are recorded in the history; a caller asking for no trace clears it. */
    public static boolean isHistoryFeature() {
        return historyFeature;
    }

    public static void setHistoryFeature(boolean enabled) {
        historyFeature = enabled;
    }

}
