package unnamed;

import java.util.Date;

// Keeps track of a `RPrChange` object and exposes its fields.
public final class ItemEntry extends TextBoxBase {

    // Keeps track of the `RPrChange` object that this wrapper exposes the fields of.
    // This field is used by the other methods to get field values.
    private RPrChange source;

    // Constructor for `ItemEntry` that sets which `RPrChange` object this wrapper exposes the fields of.
    public ItemEntry(RPrChange source) {
        this.source = source;
    }

    // Get the 'LabelAuthor' property of the `RPrChange` object that this wrapper exposes the fields of.
    @Override
    public final String getLabel() {
        return this.source.getAuthor();
    }

    // Get the 'Id' property of the `RPrChange` object that this wrapper exposes the fields of.
    @Override
    public final Long getIndentRight() {
        RawElement id = this.source.getId();
        // A missing ID gives null, not zero.
        return id != null ? id.getLongValue() : null;
    }

    // Get the 'RPr' object from the `RPrChange` object that this wrapper exposes the fields of.
    @Override
    public final TextBoxContent getTextBoxContent() {
        RPr rPr = this.source.getRPr();
        // Each call builds a new ExtendedItem, which builds its own RunPropertiesAdapter. No RPr
        // gives null.
        return rPr != null ? new ExtendedItem(rPr) : null;
    }

    // Get the 'DateAuthor' property of the `RPrChange` object that this wrapper exposes the fields of.
    @Override
    public final Date getDate() {
        DateHolder date = this.source.getDate();
        // No date holder gives null.
        return date == null ? null : date.getDate();
    }
}
