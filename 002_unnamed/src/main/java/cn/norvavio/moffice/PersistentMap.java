/*
 * Keeps a string-to-string map in memory and persists it as one serialized HashMap in the
 * app-private file AppPersistence. ObjectFileStore does the file work, returning null when a read
 * fails and ignoring write failures. The map reloads from the file on construction and on every
 * get, while set changes only memory, so save must follow set before the next get or the new value
 * is dropped.
 */
package cn.norvavio.moffice;

import android.content.Context;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;

public class PersistentMap {
    protected HashMap<String, String> cache = new HashMap<String, String>();
    protected ObjectFileStore store;
    public Context context;

    public PersistentMap(Context context) {
        this.context = context;
        this.store = new ObjectFileStore(context);
        load();
    }

    public final String get(String key) {
        load();
        return cache.get(key);
    }

    /**
     * Replaces the whole cache with the file contents; when the file is missing or unreadable the
     * cache ends up empty.
     */
    protected void load() {
        synchronized (cache) {
            cache.clear();

            HashMap<String, String> loaded = (HashMap<String, String>) store.read("AppPersistence");
            if (loaded != null)
                cache.putAll(loaded);
        }
    }

    public void save() {
        synchronized (cache) {
            store.write("AppPersistence", cache);
        }
    }

    /**
     * Empties the map and immediately overwrites the file with the empty map.
     */
    public final void clear() {
        synchronized (cache) {
            cache.clear();
            store.write("AppPersistence", cache);
        }
    }

    public final void set(String key, String value) {
        synchronized (cache) {
            cache.put(key, value);
        }
    }

    public static final class ObjectFileStore {
        private Context context;

        public ObjectFileStore(Context context) {
            this.context = context;
        }

        /**
         * Opens the file in MODE_PRIVATE, replacing any earlier contents, and serializes one
         * object; failures are ignored.
         */
        public final void write(String fileName, Object objectToWrite) {
            FileOutputStream fos = null;
            ObjectOutputStream objectOut = null;
            try {
                fos = context.openFileOutput(fileName, Context.MODE_PRIVATE);
                objectOut = new ObjectOutputStream(fos);
                objectOut.writeObject(objectToWrite);
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } finally {
                try {
                    if (objectOut != null)
                        objectOut.close();
                } catch (IOException e) {
                }
                try {
                    if (fos != null)
                        fos.close();
                } catch (IOException e) {
                }
            }
        }

        /**
         * Returns the deserialized object, or null if the file is absent, unreadable or refers to
         * an unknown class.
         */
        public final Object read(String fileName) {
            FileInputStream fis = null;
            ObjectInputStream objectInput = null;
            Object object = null;
            try {
                fis = context.openFileInput(fileName);
                objectInput = new ObjectInputStream(fis);
                object = objectInput.readObject();
            } catch (FileNotFoundException e) {
            } catch (IOException e) {
            } catch (ClassNotFoundException e) {
            } finally {
                try {
                    if (objectInput != null)
                        objectInput.close();
                } catch (IOException e) {
                }
                try {
                    if (fis != null)
                        fis.close();
                } catch (IOException e) {
                }
            }
            return object;
        }
    }
}
