package unnamed;

// Keeps track of a `CommentOrBookmarkMarker` object and exposes its fields.
public final class ContentAdapter extends FlagStyle {

    // Keeps track of the `CommentOrBookmarkMarker` object that this wrapper exposes the fields of.
    // This field is used by the other methods to get field values.
    private CommentOrBookmarkMarker source;

    // Constructor for `ContentAdapter` that sets which `CommentOrBookmarkMarker` object this
    // wrapper exposes the fields of.
    public ContentAdapter(CommentOrBookmarkMarker source) { this.source = source; }

    // Get the ID of the `CommentOrBookmarkMarker` that this wrapper exposes the fields of.
    @Override public final Long getIndentRight() {
        // The ID element may be absent; the result is then null instead of a number, so callers
        // can tell a missing ID from any real value, including zero.
        RawElement id = this.source.getId();
        return id != null ? id.getLongValue() : null;
    }

    // Check if the `CommentOrBookmarkMarker` that this wrapper exposes the fields of is a comment marker.
    @Override public final boolean isFlagA() { return this.source.isCommentRangeStart(); }

    // Check if the `CommentOrBookmarkMarker` that this wrapper exposes the fields of is a comment end marker.
    @Override public final boolean isFlagB() { return this.source.isCommentRangeEnd(); }

    // Check if the `CommentOrBookmarkMarker` that this wrapper exposes the fields of is a bookmark marker.
    @Override public final boolean isFlagC() { return this.source.isBookmarkEnd(); }

    // Get the name property of the `CommentOrBookmarkMarker` that this wrapper exposes the fields of.
    @Override public final String getName2() { return this.source.getValue(); }
}
