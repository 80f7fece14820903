package unnamed;

/**
 * Class representing Left to Right and Right to Left embedding meta-characters.
 */
public abstract class Directional {
    /**
     * Get the embedding direction.
     *
     * @return the direction
     */
    public abstract TextDirection getDirection();

    /**
     * Enum of the possible orientations for the embedding.
     */
    public enum TextDirection {
        /** Left to Right */
        LRE,
        /** Right to Left */
        RLE;

        /** Map storing the registered constants */
        private static IntKeyedMap<TextDirection> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static TextDirection fromInt(int v) {
            // Returns null for a value never registered; throws NullPointerException if initLookup
            // has not run, since the map starts out null.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // Replaces the map, so every earlier registration is lost; call once before register.
            lookup = new IntKeyedMap<TextDirection>();
        }

        /**
         * Allow status checking.
         */
        public static boolean isInitialized() {
            return (lookup!=null);
        }

        /**
         * Register this constant under the passed value.
         */
        public final void register(int strval) {
            lookup.put(strval,this);
        }
    }
}
