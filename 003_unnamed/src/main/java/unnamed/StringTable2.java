/*
 * Interns strings into an append-only list, so each distinct value keeps the index it first got,
 * and get maps an index back.
 */
package unnamed;

import java.util.ArrayList;

final class StringTable2 {

    private ArrayList<String> values = new ArrayList<String>();

    public final String get(int aIndex) {
        return values.get(aIndex);
    }

    public final int intern(String aValue) {
        // indexOf compares with equals in linear time, and null can be interned.
        int result = values.indexOf(aValue);
        if (result == -1) {
            result = values.size();
            values.add(aValue);
        }
        return result;
    }

}
