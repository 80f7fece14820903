/*
 * Maps string keys to HeaderFooterSettings. put replaces any entry under the same key, and
 * getEntry returns null for an absent key.
 */
package unnamed;

import java.util.HashMap;

public final class ResourceTable extends Frame {
    private HashMap<String, HeaderFooterSettings> entries = new HashMap<String, HeaderFooterSettings>();

    public final void put( String key, HeaderFooterSettings obj ) {
        entries.put( key, obj );
    }

    public final HeaderFooterSettings getEntry( String key ) {
        return this.entries.get( key );
    }
}
