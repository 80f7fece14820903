package unnamed;

/**
 * The {@code ShapeAppearance} interface adds appearance properties to the common shape properties.
 *
 */
public interface ShapeAppearance extends ShapeProperties4 {

    /**
     * Unlike the other coded enums, ConnectorKind has no fromCode, so codes can only be
     * registered. Calling register before initMap throws NullPointerException.
     */
    public enum ConnectorKind {
        /**
         * There shall be no connector.
         */
        NONE,
        /**
         * A straight connector.
         */
        STRAIGHT,
        /**
         * An elbow connector.
         */
        ELBOW,
        /**
         * A curved connector.
         */
        CURVED;

        private static IntKeyedMap<ConnectorKind> codeMap;

        public static void initMap() {
            codeMap = new IntKeyedMap<>();
        }

        public static boolean isInitialized() {
            return (null != codeMap);
        }

        public final void register(int code) {
            ConnectorKind.codeMap.put(code, this);
        }
    }

    public StrokeWeight getStroke();
    public PercentValue getInset();
    public String getTitle();
    public Boolean getFlipH();
    public String getSymbol();
    public Boolean getFlipV();
    public Integer getAngle();
}
