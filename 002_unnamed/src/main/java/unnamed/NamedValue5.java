/*
 * Gives each enum-like value a label and an int code, and lets Lookup find a value by its label.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/**
 * A named value to be used together with Lookup,
 * for a map driven enum
 * 
 */
public abstract class NamedValue5 {
    public int code;
    public String label;

    protected NamedValue5(String label, int code) {
        this.label = label;
        this.code = code;
    }

    @Override
    public final String toString() {
        return this.label;
    }

    public final static class Lookup {
        private Map<String, NamedValue5> byName;

        /**
         * Builds the label map once. When two values share a label, the later one in the array
         * replaces the earlier, and a null entry throws NullPointerException.
         */
        public Lookup(NamedValue5[] m) {
            int n = m.length;
            byName = new HashMap<String, NamedValue5>( n );
            for (int i = 0; i < n; i++)
                this.byName.put( m[i].label, m[i] );
        }

        /**
         * The match is exact and case-sensitive; EnumElement trims the text before calling this.
         */
        public final NamedValue5 findByName(String name) {
            return this.byName.get( name );
        }
    }

}
