package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A drawing container record (version 0xF): the drawing, shape group and shape containers, the
 * blip store. Its body is the records it holds, one after another. The lookups by record type
 * return the first child of that type, typed as the caller's variable (a ChangeListener3 for the
 * options 0xF00B, a ShapeRecord3 for the shape 0xF00A, ...), or null.
 */
public class ShapeContainer extends BlipRecord {
    public static final short DGG_CONTAINER = (short) 0xF000;
    public static final short BSTORE_CONTAINER = (short) 0xF001;
    public static final short DG_CONTAINER = (short) 0xF002;
    public static final short SPGR_CONTAINER = (short) 0xF003;
    public static final short SP_CONTAINER = (short) 0xF004;
    public static final short SOLVER_CONTAINER = (short) 0xF005;

    private final List<BlipRecord> children = new ArrayList<BlipRecord>();
    private int zOrder;
    /**
     * Bytes that belong to this container but are written after it, outside it (a sheet drawing of
     * a workbook goes on in later records): counted in the length of its header only.
     */
    private int trailingSize;

    public ShapeContainer() {
        setOptions((short) 0x000F);
    }

    @Override
    public int fillFields(byte[] data, int offset, ObjectStorage factory) {
        int length = readHeader(data, offset);
        int end = Math.min(offset + HEADER_SIZE + length, data.length);
        int pos = offset + HEADER_SIZE;
        while (pos + HEADER_SIZE <= end) {
            BlipRecord child = factory.createRecord(data, pos);
            int read = child.fillFields(data, pos, factory);
            if (read <= 0) {
                break;
            }
            if (child instanceof ShapeContainer) {
                ((ShapeContainer) child).zOrder = children.size();
            }
            children.add(child);
            pos += read;
        }
        return pos - offset;
    }

    /** The container's place among its parent's records, as read: later ones are drawn on top. */
    public final int getZOrder() {
        return zOrder;
    }

    @Override
    public int getRecordSize() {
        int size = HEADER_SIZE;
        for (BlipRecord child : children) {
            size += child.getRecordSize();
        }
        return size;
    }

    @Override
    public int serialize(int offset, byte[] data) {
        setVersion((short) 0x000F);
        writeHeader(data, offset, getRecordSize() - HEADER_SIZE + trailingSize);
        int pos = offset + HEADER_SIZE;
        for (BlipRecord child : children) {
            pos += child.serialize(pos, data);
        }
        return pos - offset;
    }

    /** Writes the container to the stream. */
    public final void serialize(DocStream stream) throws java.io.IOException {
        stream.write(serialize());
    }

    @Override
    public List<BlipRecord> getChildRecords() {
        return children;
    }

    public final List<BlipRecord> childRecords() {
        return children;
    }

    public final Iterator<BlipRecord> childIterator() {
        return children.iterator();
    }

    public final Iterator<BlipRecord> getChildIterator() {
        return children.iterator();
    }

    /** The child containers, in order. */
    public final List<ShapeContainer> getChildContainers() {
        List<ShapeContainer> containers = new ArrayList<ShapeContainer>();
        for (BlipRecord child : children) {
            if (child instanceof ShapeContainer) {
                containers.add((ShapeContainer) child);
            }
        }
        return containers;
    }

    public final void setTrailingSize(int size) {
        this.trailingSize = size;
    }

    public final void addChild(BlipRecord record) {
        children.add(record);
    }

    public final void addChildRecord(BlipRecord record) {
        children.add(record);
    }

    public final void addChild(int index, BlipRecord record) {
        children.add(index, record);
    }

    public final void setChild(int index, BlipRecord record) {
        children.set(index, record);
    }

    public final boolean removeChildRecord(BlipRecord record) {
        return children.remove(record);
    }

    /** The child at index, or null past the end. */
    @SuppressWarnings("unchecked")
    public final <T extends BlipRecord> T getChild(int index) {
        return index >= 0 && index < children.size() ? (T) children.get(index) : null;
    }

    public final <T extends BlipRecord> T getChildAt(int index) {
        return getChild(index);
    }

    public final <T extends BlipRecord> T getRecordAt(int index) {
        return getChild(index);
    }

    /** The first child of the record type, or null. */
    @SuppressWarnings("unchecked")
    public final <T extends BlipRecord> T getChild(short recordId) {
        for (BlipRecord child : children) {
            if (child.getRecordId() == recordId) {
                return (T) child;
            }
        }
        return null;
    }

    /**
     * The first record of that id in this container's tree, searched depth first; null when there
     * is none.
     */
    public final <T extends BlipRecord> T findProperty(short recordId) {
        for (BlipRecord child : children) {
            if (child.getRecordId() == recordId) {
                return (T) child;
            }
            if (child instanceof ShapeContainer) {
                T found = ((ShapeContainer) child).findProperty(recordId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * The shape (0xF004) or group (0xF003) container under this one whose shape record (0xF00A;
     * for a group, that of its first child) has id shapeId, searched depth first; null when none.
     */
    public final ShapeContainer findShape(int shapeId) {
        for (BlipRecord child : children) {
            if (!(child instanceof ShapeContainer)) {
                continue;
            }
            ShapeContainer container = (ShapeContainer) child;
            ShapeContainer owner = container;
            if (container.getRecordId() == SPGR_CONTAINER) {
                List<ShapeContainer> members = container.getChildContainers();
                owner = members.isEmpty() ? null : members.get(0);
            }
            ShapeRecord3 shape = owner == null ? null : owner.<ShapeRecord3>getChild(ShapeRecord3.RECORD_ID);
            if (shape != null && shape.getShapeId() == shapeId) {
                return container;
            }
            if (container.getRecordId() == SPGR_CONTAINER) {
                ShapeContainer found = container.findShape(shapeId);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public final <T extends BlipRecord> T getChildById(short recordId) {
        return getChild(recordId);
    }

    public final <T extends BlipRecord> T findChild(short recordId) {
        return getChild(recordId);
    }

    public final <T extends BlipRecord> T findChildById(short recordId) {
        return getChild(recordId);
    }

    public final <T extends BlipRecord> T getChildRecord(short recordId) {
        return getChild(recordId);
    }

    public final <T extends BlipRecord> T getRecord(short recordId) {
        return getChild(recordId);
    }

    public final <T extends BlipRecord> T getOption(short recordId) {
        return getChild(recordId);
    }

    public final <T extends BlipRecord> T getChildByType(short recordId) {
        return getChild(recordId);
    }
}
