package unnamed;

// Keeps track of a `NumFmt` object and exposes its fields.
public final class StatusAdapter extends NumberingFormat {

    // Keeps track of the `NumFmt` object that this wrapper exposes the fields of.
    // This field is used by the other methods to get field values.
    private NumFmt source;

    // Constructor for `StatusAdapter` that sets which `NumFmt` object this wrapper exposes the fields of.
    public StatusAdapter(NumFmt source) {
        // Runs on every construction, before getNumberStyle() turns codes into constants through
        // NumberStyle.fromInt.
        FormatRegistries.registerNumberFormats();
        this.source = source;
    }

    // Get the 'val' property of the `NumFmt` object that this wrapper exposes the fields of.
    @Override public final NumberStyle getNumberStyle() {
        NamedValue5 val = this.source.getVal();
        // An absent val gives null rather than a style.
        return val == null ? null : NumberStyle.fromInt(val.code);
    }
}
