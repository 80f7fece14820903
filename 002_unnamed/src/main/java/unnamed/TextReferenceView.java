/*
 * Exposes a StylisticSetsFeature as a string value by returning its XML serialization on each
 * call, with nothing cached.
 */
package unnamed;

public final class TextReferenceView extends ColorRef {

    private StylisticSetsFeature source;

    public TextReferenceView(StylisticSetsFeature source) {
        this.source = source;
    }

    @Override
    public final String getValue() {
        StylisticSetsFeature source = this.source;

        return this.source.asXml();
    }
}
