package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The OBJ record (sid 0x5D) that follows a shape's drawing record: its sub-records, a
 * CommonObjectData first and a ClientEnd last. Bytes after the ClientEnd are padding and dropped.
 */
public final class ClientDataRecord extends BiffRecord implements Cloneable {
    public static final short sid = 0x5D;

    private List<ClientEntry> subRecords = new ArrayList<ClientEntry>();

    public ClientDataRecord() {
    }

    public ClientDataRecord(LittleEndianInput in) {
        while (in.available() >= 4) {
            int type = in.readUShort();
            int length = in.readUShort();
            ClientEntry entry = ClientEntry.read(in, type, length);
            this.subRecords.add(entry);
            if (entry instanceof ClientEnd) {
                break;
            }
        }
    }

    public final List<ClientEntry> getSubRecords() {
        return this.subRecords;
    }

    public final void add(ClientEntry entry) {
        this.subRecords.add(entry);
    }

    public final void insert(int index, ClientEntry entry) {
        this.subRecords.add(index, entry);
    }

    @Override
    public final short getSid() {
        return sid;
    }

    @Override
    protected final int getDataSize() {
        int size = 0;
        for (ClientEntry entry : this.subRecords) {
            size += entry.getSize();
        }
        return size;
    }

    @Override
    protected final void writeData(DataRecord out) {
        for (ClientEntry entry : this.subRecords) {
            entry.writeTo(out);
        }
    }

    @Override
    public final ClientDataRecord clone() {
        ClientDataRecord copy = new ClientDataRecord();
        for (ClientEntry entry : this.subRecords) {
            copy.subRecords.add(entry.clone());
        }
        return copy;
    }
}
