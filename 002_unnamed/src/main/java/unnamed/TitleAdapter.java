package unnamed;

// Keeps track of a `NumFormFeature` object and exposes its fields.
public final class TitleAdapter extends NamedValue3 {

    // Keeps track of the `NumFormFeature` object that this wrapper exposes the fields of.
    // This field is used by the other methods to get field values.
    private NumFormFeature source;

    // Constructor for `TitleAdapter` that sets which `NumFormFeature` object this wrapper exposes the fields of.
    public TitleAdapter(NumFormFeature source) {
        this.source = source;
    }

    // Get the name property of the `NumFormFeature` that this wrapper exposes the fields of.
    @Override
    public final String getName() {
        // The name is taken from getText10(); this wrapper exposes no other field of the source.
        return this.source.asXml();
    }
}
