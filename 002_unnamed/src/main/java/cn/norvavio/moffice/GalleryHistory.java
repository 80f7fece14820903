/*
 * Reads and writes the gallery history list as one object under a fixed key in an ObjectFileStore
 * created from the given Context.
 */
package cn.norvavio.moffice;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;

public final class GalleryHistory {
  private PersistentMap.ObjectFileStore store;

  public GalleryHistory(Context context) {
    this.store = new PersistentMap.ObjectFileStore(context);
  }

  @SuppressWarnings("unchecked")
  public final ArrayList<HashMap<String, String>> loadGalleryItems() {
    ArrayList<HashMap<String, String>> items = (ArrayList) this.store
        .read("HistoryPersistence_GalleryItemsInfo");
    // When the store returns null for the key, an empty list is returned instead, so callers never
    // receive null.
    if (items == null) {
      items = new ArrayList<HashMap<String, String>>();
    }
    return items;
  }

  public final void saveGalleryItems(
      ArrayList<HashMap<String, String>> items) {
    this.store.write("HistoryPersistence_GalleryItemsInfo",
        items);
  }
}
