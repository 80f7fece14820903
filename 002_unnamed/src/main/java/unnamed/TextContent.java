/*
 * Exposes a TablePropertiesException's element text as this style's value, reading it from the
 * source on every call.
 */
package unnamed;

public final class TextContent extends DeprecatedStyle {
    private TablePropertiesException source;

    public TextContent(TablePropertiesException source) {
        this.source = source;
    }

    @Override
    public final String getValue() {
        return source.getElementText();
    }
}
