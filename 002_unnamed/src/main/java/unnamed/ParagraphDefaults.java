/*
 * Builds the default paragraph attributes on the first call and caches them: seven keys, each set
 * to zero, 0.0f or false.
 */
package unnamed;

/**
 * Default paragraph attributes.
 */
public final class ParagraphDefaults implements AttributeKeys {

    static public PropertySet2 getDefaultAttrs() {
        if (defaultAttrs == null) {
            PropertyBuilder builder = new PropertyBuilder();
            builder.put(153, 0);
            builder.put(174, 0.0f);
            builder.put(176, false);
            builder.put(177, 0.0f);
            builder.put(179, false);
            builder.put(180, 0.0f);
            builder.put(182, 0);

            defaultAttrs = builder.build();
        }
        return defaultAttrs;
    }

    /**
     * Public and non-final, so resetting it to null forces a rebuild on the next call.
     */
    public static PropertySet2 defaultAttrs = null;

} // ParagraphDefaults
