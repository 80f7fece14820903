package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A run of paragraph or character formatting: the number of characters it covers, the indent level
 * (paragraph runs only) and the properties present in its mask, in the order the property table
 * (ParagraphRecord.TABLE_A_TYPE or TABLE_B_TYPE) gives them.
 */
public final class CharacterRun {
    private int charactersCovered;
    private short level = -1;
    private int mask;
    private final List<ColorIndexRecord> properties = new ArrayList<ColorIndexRecord>();

    public CharacterRun(int charactersCovered) {
        this.charactersCovered = charactersCovered;
    }

    public CharacterRun(int charactersCovered, short level) {
        this.charactersCovered = charactersCovered;
        this.level = level;
    }

    /**
     * Reads the properties whose bits are set in mask from data at pos, in table order, and returns
     * the bytes read. A tab stop list takes a count and four bytes a stop.
     */
    public final int parse(int mask, ColorIndexRecord[] table, byte[] data, int pos) {
        this.mask = mask;
        int start = pos;
        for (ColorIndexRecord definition : table) {
            if ((mask & definition.getMask()) == 0) {
                continue;
            }
            ColorIndexRecord property = definition.clone();
            if (ParagraphRecord.TAB_STOPS.equals(property.getName())) {
                int count = ByteUtil.readUnsignedShort(data, pos);
                property.setValue(count);
                pos += 2 + count * 4;
            } else {
                pos += property.read(data, pos);
            }
            properties.add(property);
        }
        return pos - start;
    }

    /**
     * The property of the given name, or null when the run does not set it.
     */
    public final ColorIndexRecord getProperty(String name) {
        for (ColorIndexRecord property : properties) {
            if (property.getName().equals(name)) {
                return property;
            }
        }
        return null;
    }

    public final List<ColorIndexRecord> getProperties() {
        return properties;
    }

    public final int getMask() {
        return mask;
    }

    /**
     * The number of characters the run covers.
     */
    public final int getLength() {
        return charactersCovered;
    }

    /**
     * The indent level of a paragraph run, -1 for a character run.
     */
    public final short getLevel() {
        return level;
    }
}
