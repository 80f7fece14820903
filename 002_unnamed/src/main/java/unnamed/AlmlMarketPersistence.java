/*
 * Keeps the license verify result and the first-start tracking stage in a string map, which
 * PersistentMap's object store reads and writes under its own fixed key.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.PersistentMap;

import java.util.HashMap;

/**
 * ALML update/verify persistence.
 */
public final class AlmlMarketPersistence extends PersistentMap {
    public AlmlMarketPersistence(final Context context) {
        super(context);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected final void load() {
        cache = (HashMap<String, String>) store.read("AlmlMarketPersistence");
        if (cache == null) {
            cache = new HashMap<String, String>();
        }
    }

    @Override
    public final void save() {
        store.write("AlmlMarketPersistence", cache);
    }

    /**
     * The stage is written to disk at once, so a restart resumes tracking from it.
     */
    public final void setTrackingStage(final String stage) {
        set("FIRTTIME_TRACKING", stage);
        save();
    }
}
