/*
 * Persists a string map under the key TapnowMarketPersistence through PersistentMap's object
 * store; load turns a missing map into an empty one, and save writes the whole map.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.PersistentMap;

import java.util.HashMap;

/**
 * Tapnow market persistence.
 */
public final class TapnowMarketPersistence extends PersistentMap {
    public TapnowMarketPersistence(final Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void load() {
        cache = (HashMap<String, String>) store.read("TapnowMarketPersistence");
        if (cache == null) {
            cache = new HashMap<String, String>();
        }
    }

    @Override
    public final void save() {
        store.write("TapnowMarketPersistence", cache);
    }
}
