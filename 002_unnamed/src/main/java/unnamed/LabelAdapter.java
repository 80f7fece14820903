package unnamed;

// Keeps track of a `NumSpacingFeature` object and exposes its fields.
public final class LabelAdapter extends NamedValue4 {

    // Keeps track of the `NumSpacingFeature` object that this wrapper exposes the fields of.
    // This field is used by the other methods to get field values.
    private NumSpacingFeature source;

    // Constructor for `LabelAdapter` that sets which `NumSpacingFeature` object this wrapper exposes the fields of.
    public LabelAdapter(NumSpacingFeature source) { this.source = source;
    }

    // Get the name property of the `NumSpacingFeature` that this wrapper exposes the fields of.
    @Override public final String getName() { return this.source.asXml(); }
}
