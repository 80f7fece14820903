/*
 * Saves and restores the email recent-file history as one object under a fixed key in a
 * file-backed store.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.PersistentMap;

import java.util.ArrayList;

public final class EmailHistoryStore {
    private PersistentMap.ObjectFileStore store;

    public EmailHistoryStore(Context context) {
        this.store = new PersistentMap.ObjectFileStore(context);
    }

    public final void saveHistory(ArrayList<RecentFileItem> history) {
        this.store.write("EmailHistory_Persistence", history);
    }

    public final ArrayList<RecentFileItem> loadHistory() {
        ArrayList<RecentFileItem> history = null;
        // Yields an empty list when nothing is stored, so callers never get null. A stored object
        // that is not a list fails the cast.
        history = (ArrayList<RecentFileItem>) this.store.read("EmailHistory_Persistence");

        if (history == null) {
            return new ArrayList<RecentFileItem>();
        }
        return history;
    }
}
