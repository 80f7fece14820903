package unnamed;

/**
 * Exposes the wrapped source's text as the value
 */
public final class WrappedNameInfo extends LanguageTag {
    private ReflectionEffect2 source;

    public WrappedNameInfo(ReflectionEffect2 source) {
        this.source = source;
    }

    @Override
    public final String getValue() {
        // The text is read from the source on every call and not stored.
        return source.asXml();
    }
}
