/*
 * Exposes a ShadowEffect as a string value by returning its XML serialization on each call, with
 * nothing cached.
 */
package unnamed;

public final class NamedValueView extends HighlightSettings {

    private ShadowEffect source;

    public NamedValueView(ShadowEffect source) {
        this.source = source;
    }

    @Override
    public final String getValue() {
        ShadowEffect source = this.source;

        return this.source.asXml();
    }
}
