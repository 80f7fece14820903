package unnamed;

/**
 * One binary tag of a document's programmable tags, seen by its name: the tag that tells which
 * version's extension data it carries ("___PPT9", "___PPT10", ...).
 */
public final class ExtraEntry {
    private final ProgTagsContainer tag;

    ExtraEntry(ProgTagsContainer tag) {
        this.tag = tag;
    }

    /**
     * The tag's name, or null when it has none.
     */
    public final String getValue() {
        return tag.getTagName();
    }
}
