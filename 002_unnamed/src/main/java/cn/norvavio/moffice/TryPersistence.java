/*
 * Persists the inherited cache map as a single object under the key "TryPersistence" in the
 * inherited store.
 */
package cn.norvavio.moffice;

import android.content.Context;

import java.util.HashMap;

public final class TryPersistence extends PersistentMap {
  
  public TryPersistence(Context context) {
    super(context);
  }

  @Override
  @SuppressWarnings("unchecked")
  protected void load() {
    this.cache = (HashMap) store.read("TryPersistence");
    // A missing or null entry becomes an empty map, so the cache is never null after load.
    if (this.cache == null) {
      this.cache = new HashMap<>();
    }
  }
  
  @Override
  public void save() {
    store.write("TryPersistence", this.cache);
  }
}
