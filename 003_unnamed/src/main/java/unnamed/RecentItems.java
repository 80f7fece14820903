/*
 * Keeps a most-recent-first list of function names. It is read at construction from the app's
 * comma-separated setting, skipping names FunctionTable cannot find, and written back in the same
 * form after every addRecent.
 */
package unnamed;

import cn.norvavio.moffice.OfficeApp;

import java.util.Iterator;
import java.util.LinkedList;

public final class RecentItems {
    private LinkedList<String> items = new LinkedList<>();

    public RecentItems() {
        String recentUsedFunctions = OfficeApp.getInstance().getRecentUsedFunctions();
        if (recentUsedFunctions != null) {
            for (String str : recentUsedFunctions.split(",")) {
                if (FunctionTable.findFunction(str) != null) {
                    this.items.addLast(str);
                }
            }
        }
    }

    public final String[] getItems() {
        String[] strArr;
        // Returns a fresh array, of length 0 when the list is empty, so callers cannot change the
        // list through it.
        if (this.items.size() == 0) {
            strArr = new String[0];
        } else {
            strArr = new String[this.items.size()];
            this.items.toArray(strArr);
        }
        return strArr;
    }

    public final boolean addRecent(String item) {
        if (this.items.contains(item)) {
            this.items.remove(item);
        }
        // The duplicate is removed before the size check, so re-adding a listed name never drops
        // another one; a new name added to a full list of 10 drops the oldest.
        if (this.items.size() >= 10) {
            this.items.removeLast();
        }
        this.items.addFirst(item);
        OfficeApp.getInstance().setRecentUsedFunctions(toString());
        return true;
    }

    @Override // java.lang.Object
    public final String toString() {
        if (this.items.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> it = this.items.iterator();
        while (it.hasNext()) {
            sb.append(it.next());
            if (it.hasNext()) {
                sb.append(",");
            }
        }
        return sb.toString();
    }
}
