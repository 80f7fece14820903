/*
 * Shared store that loaders fill while reading parts. It holds relation lists for layouts, masters
 * and themes, shape records with a parallel list of their offsets, raw part bytes by relationship
 * id, the pivot entry map and reader, and theme colors by slot name. EmbeddedPartLoader sets the
 * entry map and reader and stores image bytes. ThemeRecordParser fills the color scheme that
 * resolveColor reads.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Resources shared while loading the parts of a document
 */
public final class PresentationResources {

    private XlsxReader reader;
    public boolean isCompressed;

    private HashMap<String, PackageEntry> entryMap;
    private List<Relation> layoutRelations = new ArrayList<>();
    private List<Relation> masterRelations = new ArrayList<>();
    private List<Relation> themeRelations = new ArrayList<>();
    private List<ShapeRecord> shapeRecords = new ArrayList<>();
    private List<Integer> offsets = new ArrayList<>();
    private HashMap<String, byte[]> partBytes = new HashMap<>();
    private HashMap<String, String> colorScheme = new HashMap<>();

    /**
     * Empties only the three relation lists; shape records, offsets, bytes and colors stay.
     */
    public final void clearRelations() {
        masterRelations.clear();
        layoutRelations.clear();
        themeRelations.clear();
    }

    /**
     * The offset is kept in a separate list for containsOffset; clearing one list does not clear
     * the other.
     */
    public final void addShapeRecord(ShapeRecord record) {
        offsets.add(record.offset);
        shapeRecords.add(record);
    }

    public final void setReader(XlsxReader reader) {
        this.reader = reader;
    }

    public final void addLayoutRelation(Relation relation) {
        layoutRelations.add(relation);
    }

    public final XlsxReader getReader() {
        return reader;
    }

    public final HashMap<String, PackageEntry> getEntryMap() {
        return entryMap;
    }

    public final int layoutRelationCount() {
        return layoutRelations.size();
    }

    public final int masterRelationCount() {
        return masterRelations.size();
    }

    public final int themeRelationCount() {
        return themeRelations.size();
    }

    public final int shapeRecordCount() {
        return shapeRecords.size();
    }

    public final void clearShapeRecords() {
        shapeRecords.clear();
    }

    public final void clearOffsets() {
        offsets.clear();
    }

    /**
     * A repeated id replaces the earlier bytes; getPartBytes returns null for an id never stored.
     */
    public final void putPartBytes(String id, byte[] arr) {
        partBytes.put(id, arr);
    }

    public final void addMasterRelation(Relation relation) {
        masterRelations.add(relation);
    }

    public final void addThemeRelation(Relation relation) {
        themeRelations.add(relation);
    }

    public final void setEntryMap(HashMap<String, PackageEntry> entries) {
        entryMap = entries;
    }

    public final byte[] getPartBytes(String id) {
        return partBytes.get(id);
    }

    /**
     * Maps lt1, lt2, dk1 and dk2 to the bg and tx keys used when storing, then looks the name up;
     * e.g. dk1 becomes tx1. An unknown name gives ffffff, and a null name throws
     * NullPointerException.
     */
    public final String resolveColor(String name) {
        if (name.equals("lt1")) {
            name = "bg1";
        } else if (name.equals("lt2")) {
            name = "bg2";
        } else if (name.equals("dk1")) {
            name = "tx1";
        } else if (name.equals("dk2")) {
            name = "tx2";
        }

        String colorName = colorScheme.get(name);

        if (colorName == null) {
            colorName = "ffffff";
        }

        return colorName;
    }

    /**
     * Stores a theme color as RRGGBB under its slot name, dk1, lt1, dk2 and lt2 as tx1, bg1, tx2
     * and bg2, the names resolveColor looks up.
     */
    public final void putSchemeColor(String slot, String hex) {
        // Every occurrence of dk and lt is replaced, not only a prefix.
        colorScheme.put(slot.replace("dk", "tx").replace("lt", "bg"), hex);
    }

    public final Relation getLayoutRelation(int index) {
        return layoutRelations.get(index);
    }

    public final Relation getMasterRelation(int index) {
        return masterRelations.get(index);
    }

    public final Relation getThemeRelation(int index) {
        return themeRelations.get(index);
    }

    public final ShapeRecord getShapeRecord(int index) {
        return shapeRecords.get(index);
    }

    /**
     * Linear search over all stored offsets.
     */
    public final boolean containsOffset(int offset) {
        return offsets.contains(offset);
    }
}
