package unnamed;

import java.util.Date;

// Keeps track of a `ParagraphPropertiesChange` object and exposes its fields.
public final class ItemSummary extends ShapeBase3 {

    // Keeps track of the `ParagraphPropertiesChange` object that this wrapper exposes the fields of.
    // This field is used by the other methods to get field values.
    private ParagraphPropertiesChange source;

    // Constructor for `ItemSummary` that sets which `ParagraphPropertiesChange` object this wrapper exposes the fields of.
    public ItemSummary(ParagraphPropertiesChange source) { this.source = source; }

    // Get the 'LabelAuthor' property of the `ParagraphPropertiesChange` that this wrapper exposes the fields of.
    @Override public final String getLabel() { return this.source.getAuthor(); }

    // Get the 'Id' property of the `ParagraphPropertiesChange` that this wrapper exposes the fields of.
    @Override public final Long getIndentRight() {
        RawElement id = this.source.getId();
        // A missing ID gives null, not zero.
        return id != null ? id.getLongValue() : null;
    }

    // Get the 'PPr' object from 'ParagraphPropertiesChange' that this wrapper exposes its fields.
    @Override public final FormatProperties getTextBox() {
        ParagraphProperties4 pPr = this.source.getPPr();
        // A new ParagraphPropertiesWrapper is made on each call, so two calls return different
        // objects for the same pPr. No pPr gives null.
        return pPr != null ?  new ParagraphPropertiesWrapper(pPr) : null;
    }

    // Get the date property of the `ParagraphPropertiesChange` that this wrapper exposes the fields of.
    @Override public final Date getDate() {
        DateHolder date = this.source.getDate();
        // Null when the change carries no date holder.
        return date == null ? null : date.getDate();
    }
}
