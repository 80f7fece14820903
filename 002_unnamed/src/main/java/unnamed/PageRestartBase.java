package unnamed;

/**
 * Abstract representation of a page restart setting.
 */
public abstract class PageRestartBase {
    /**
     * Get the page restart mode.
     *
     * @return the restart mode
     */
    public abstract PageRestart getPageRestart();

    /**
     * Enum for determining the restart behavior.
     *
     * @see #getPageRestart
     */
    public static enum PageRestart {
        /** Continue */
        CONTINUE,
        /** Restart */
        RESTART;

        /** Map storing the registered constants */
        private static IntKeyedMap<PageRestart> lookup;

        /**
         * Returns the enum instance registered for the passed value.
         *
         * @param v the value to look up
         * @return the enum instance
         */
        public static PageRestart fromInt(int v) {
            // Null for an unregistered value; NullPointerException before initLookup creates the
            // map.
            return lookup.get(v);
        }

        /**
         * Initialize the lookup.
         */
        public static void initLookup() {
            // A second call discards every earlier registration.
            lookup = new IntKeyedMap<PageRestart>();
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
            // Keys need not match ordinal(); a repeated key replaces the earlier constant.
            PageRestart.lookup.put(strval,this);
        }
    }
}
