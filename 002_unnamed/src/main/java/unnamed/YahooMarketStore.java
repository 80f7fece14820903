/*
 * Persists a key-value map as one object under YahooMarketPersistence; load falls back to an empty
 * HashMap when nothing was stored, and save writes the whole cache back.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

import cn.norvavio.moffice.PersistentMap;

public final class YahooMarketStore extends PersistentMap {
    public YahooMarketStore(Context context) {
        super(context); 
    }

    @Override
    protected final void load() {
        this.cache = (HashMap) this.store.read("YahooMarketPersistence");
        if (this.cache == null) {
            this.cache = new HashMap();
        }
    }

    @Override
    public final void save() {
        this.store.write("YahooMarketPersistence", this.cache);
    }
}
