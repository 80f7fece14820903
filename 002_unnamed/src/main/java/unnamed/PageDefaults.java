/*
 * Builds the default page attributes on the first call and caches them: key 351 holds a PageSize,
 * 353 and 354 hold floats and 352 holds the int 2.
 */
package unnamed;

/**
 * Default page attributes.
 */
public final class PageDefaults implements AttributeKeys {

    static public PropertySet2 getDefaultAttrs() {
        if (defaultAttrs == null) {
            PropertyBuilder builder = new PropertyBuilder();
            builder.put(351, new PageSize(595.35f, 841.95f, 90f, 90f, 72.0f, 72.0f));
            builder.setFloat(353, 15.6f);
            builder.setFloat(354, 10.5f);
            builder.setInt(352, 2);

            defaultAttrs = builder.build();
        }
        return defaultAttrs;
    }

    /**
     * Public and non-final, so assigning null makes the next getDefaultAttrs call rebuild the set.
     */
    public static PropertySet2 defaultAttrs = null;

} // PageDefaults
