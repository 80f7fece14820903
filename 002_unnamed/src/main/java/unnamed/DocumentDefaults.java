package unnamed;

/**
 * Default document attributes of a document that brings none of its own (a text file).
 */
public final class DocumentDefaults implements AttributeKeys {

    /**
     * Built on the first call and cached, so every caller gets the same set. 332 is the default
     * tab stop in points, the value the section layout falls back to.
     */
    static public PropertySet2 getDefaultAttrs() {
        if (defaultAttrs == null) {
            PropertyBuilder builder = new PropertyBuilder();
            builder.setFloat(332, 21.0f);

            defaultAttrs = builder.build();
        }
        return defaultAttrs;
    }

    public static PropertySet2 defaultAttrs = null;

} // DocumentDefaults
