package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * A table of shape properties (fill, line, geometry, text, picture, ...): the instance of the
 * header is the number of properties; the body is their simple parts followed by the data of the
 * complex ones in the same order. The options (ChangeListener3, 0xF00B) and the tertiary options
 * (ChangeSink, 0xF122) are such tables. The lookups take the property number (id without flags)
 * and return the property typed as the caller's variable (IntProperty, BinaryProperty), or null.
 */
public abstract class ShapeOptions extends BlipRecord {
    private final List<ShapeProperty> properties = new ArrayList<ShapeProperty>();

    protected ShapeOptions(short recordId) {
        setRecordId(recordId);
        setVersion((short) 3);
    }

    @Override
    public int fillFields(byte[] data, int offset, ObjectStorage factory) {
        int length = readHeader(data, offset);
        int count = getInstance();
        int end = Math.min(offset + HEADER_SIZE + length, data.length);
        int pos = offset + HEADER_SIZE;
        List<short[]> ids = new ArrayList<short[]>();
        List<Integer> values = new ArrayList<Integer>();
        for (int i = 0; i < count && pos + 6 <= end; i++) {
            ids.add(new short[] {ByteUtil.readShort(data, pos)});
            values.add(ByteUtil.readInt(data, pos + 2));
            pos += 6;
        }
        properties.clear();
        for (int i = 0; i < ids.size(); i++) {
            short id = ids.get(i)[0];
            int value = values.get(i);
            if ((id & 0x8000) != 0) {
                // An array (count, count, element size with 0xFFF0 for 4, then the elements) whose
                // size is written without its 6-byte header, as some writers do: the header is read too.
                int cb = pos + 6 <= end ? ByteUtil.readShort(data, pos + 4) & 0xFFFF : 0;
                if (value > 0 && pos + 6 <= end && (ByteUtil.readShort(data, pos) & 0xFFFF) * (cb == 0xFFF0 ? 4 : cb) == value) {
                    value += 6;
                }
                int size = Math.max(0, Math.min(value, end - pos));
                byte[] complex = new byte[size];
                System.arraycopy(data, pos, complex, 0, size);
                pos += size;
                properties.add(new BinaryProperty(id, complex));
            } else {
                properties.add(new IntProperty(id, value));
            }
        }
        return HEADER_SIZE + length;
    }

    @Override
    public int getRecordSize() {
        int size = HEADER_SIZE;
        for (ShapeProperty property : properties) {
            size += property.getPropertySize();
        }
        return size;
    }

    @Override
    public int serialize(int offset, byte[] data) {
        setInstance((short) properties.size());
        writeHeader(data, offset, getRecordSize() - HEADER_SIZE);
        int pos = offset + HEADER_SIZE;
        for (ShapeProperty property : properties) {
            pos += property.serializeSimplePart(data, pos);
        }
        for (ShapeProperty property : properties) {
            pos += property.serializeComplexPart(data, pos);
        }
        return pos - offset;
    }

    public final List<ShapeProperty> getProperties() {
        return properties;
    }

    /** The property with the number (flags ignored), or null. */
    @SuppressWarnings("unchecked")
    public final <T extends ShapeProperty> T getProperty(int propertyNumber) {
        int number = propertyNumber & 0x3FFF;
        for (ShapeProperty property : properties) {
            if (property.getPropertyNumber() == number) {
                return (T) property;
            }
        }
        return null;
    }

    public final <T extends ShapeProperty> T getPropertyValue(int propertyNumber) {
        return getProperty(propertyNumber);
    }

    public final <T extends ShapeProperty> T findProperty(int propertyNumber) {
        return getProperty(propertyNumber);
    }

    public final <T extends ShapeProperty> T getAttribute(short propertyNumber) {
        return getProperty(propertyNumber);
    }

    /** Adds a property, replacing one of the same number. */
    public final void addProperty(ShapeProperty property) {
        for (int i = 0; i < properties.size(); i++) {
            if (properties.get(i).getPropertyNumber() == property.getPropertyNumber()) {
                properties.set(i, property);
                return;
            }
        }
        properties.add(property);
        setInstance((short) properties.size());
    }

    public final void add(ShapeProperty property) {
        addProperty(property);
    }

    /** Orders the properties by number, as the file format wants them. */
    public final void sortProperties() {
        Collections.sort(properties, new Comparator<ShapeProperty>() {
            @Override
            public int compare(ShapeProperty a, ShapeProperty b) {
                return a.getPropertyNumber() - b.getPropertyNumber();
            }
        });
    }

    /** Ends a run of additions: sorts the properties and sets the count. */
    public final void finish() {
        sortProperties();
        setInstance((short) properties.size());
    }
}
