package unnamed;

/**
 * The data of an enhanced protection feature (FEAT type 2): the password hash and the title of a
 * range of a protected sheet that users may edit. A security descriptor that follows is kept as
 * read.
 */
public final class ProtectionHeader implements EntryHeader {
    private int passwordHash;
    private String title = "";
    private byte[] securityDescriptor;

    public ProtectionHeader() {
    }

    public ProtectionHeader(LittleEndianInput in) {
        boolean hasDescriptor = (in.readInt() & 0x01) != 0;
        this.passwordHash = in.readInt();
        int length = in.readUShort();
        boolean wide = (in.readUByte() & 0x01) != 0;
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append((char) (wide ? in.readUShort() : in.readUByte()));
        }
        this.title = sb.toString();
        if (hasDescriptor) {
            this.securityDescriptor = new byte[in.readInt()];
            in.readFully(this.securityDescriptor);
        }
    }

    public final int getPasswordHash() {
        return this.passwordHash;
    }

    public final void setPasswordHash(int passwordHash) {
        this.passwordHash = passwordHash;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title == null ? "" : title;
    }

    private boolean isWide() {
        for (int i = 0; i < this.title.length(); i++) {
            if (this.title.charAt(i) > 0xFF) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int getDataSize() {
        int size = 11 + this.title.length() * (isWide() ? 2 : 1);
        return this.securityDescriptor == null ? size : size + 4 + this.securityDescriptor.length;
    }

    @Override
    public final void writeTo(DataRecord out) {
        boolean wide = isWide();
        out.writeInt(this.securityDescriptor == null ? 0 : 1);
        out.writeInt(this.passwordHash);
        out.writeShort(this.title.length());
        out.writeByte(wide ? 1 : 0);
        for (int i = 0; i < this.title.length(); i++) {
            if (wide) {
                out.writeShort(this.title.charAt(i));
            } else {
                out.writeByte(this.title.charAt(i));
            }
        }
        if (this.securityDescriptor != null) {
            out.writeInt(this.securityDescriptor.length);
            out.write(this.securityDescriptor);
        }
    }
}
