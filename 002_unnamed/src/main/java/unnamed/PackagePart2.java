package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;

/**
 * A part of an OPC package: its name, content type, bytes and relationships. The bytes are held in
 * memory; what is written to getOutputStream replaces them when that stream is closed.
 */
public final class PackagePart2 implements PartSize {
    private final OpcPackage pkg;
    private final PartName name;
    private final String contentType;
    byte[] data;
    private RelationshipList relationships;
    private ByteArrayOutputStream written;

    PackagePart2(OpcPackage pkg, PartName name, String contentType, byte[] data) {
        this.pkg = pkg;
        this.name = name;
        this.contentType = contentType;
        this.data = data;
    }

    public PartName getPartName() {
        return name;
    }

    public String getContentType() {
        return contentType;
    }

    /** The part as a zip entry: its name without the leading "/" and the size of its bytes. */
    @Override
    public ZipEntry getZipEntry() {
        ZipEntry entry = new ZipEntry(name.getName().getPath().substring(1));
        byte[] bytes = content();
        entry.setSize(bytes == null ? 0 : bytes.length);
        return entry;
    }

    public OpcPackage getPackage() {
        return pkg;
    }

    public InputStream getInputStream() throws IOException {
        byte[] bytes = content();
        return new ByteArrayInputStream(bytes == null ? new byte[0] : bytes);
    }

    /**
     * A stream whose bytes are the part's content from now on; the writers leave it open, so the
     * content is taken from it when it is read or saved.
     */
    public OutputStream getOutputStream() {
        written = new ByteArrayOutputStream();
        return written;
    }

    /** The part's bytes: those of the last output stream handed out, else those read. */
    byte[] content() {
        return written != null ? written.toByteArray() : data;
    }

    /** The core properties of the package the part belongs to (null when it has none). */
    public PackageProperties getProperties() {
        return pkg.getPackageProperties();
    }

    /** The relationships of the part, read from its relationships part on first use. */
    public RelationshipList getRelationshipList() throws DocReadException {
        if (relationships == null) {
            relationships = pkg.readRelationships(this);
        }
        return relationships;
    }

    public RelationshipList getRelationships() throws DocReadException {
        return getRelationshipList();
    }

    public RelationshipList getRelations() throws DocReadException {
        return getRelationshipList();
    }

    /** The relationship with that id, or null (also when the relationships cannot be read). */
    public PackageEntry getRelationship(String id) {
        try {
            return getRelationshipList().getById(id);
        } catch (DocReadException e) {
            return null;
        }
    }

    public PackageEntry getEntry(String id) {
        return getRelationship(id);
    }

    /** Adds a relationship to target with a new id and returns it. */
    public PackageEntry addRelationship(PartName target, TargetMode mode, String type) {
        RelationshipList list = relationshipsForWriting();
        PackageEntry entry = new PackageEntry(this, list.nextId(), type,
                PartNames.relativize(name, target), mode == TargetMode.EXTERNAL ? TargetMode.EXTERNAL : TargetMode.INTERNAL);
        list.add(entry);
        return entry;
    }

    public PackageEntry createRelationship(PartName target, TargetMode mode, String type) {
        return addRelationship(target, mode, type);
    }

    /** Adds a relationship to a target outside the package, such as a hyperlink. */
    public PackageEntry addExternalRelationship(String target, String type) {
        RelationshipList list = relationshipsForWriting();
        PackageEntry entry = new PackageEntry(this, list.nextId(), type, target, TargetMode.EXTERNAL);
        list.add(entry);
        return entry;
    }

    private RelationshipList relationshipsForWriting() {
        if (relationships == null) {
            try {
                relationships = pkg.readRelationships(this);
            } catch (DocReadException e) {
                relationships = new RelationshipList();
            }
        }
        return relationships;
    }

    /** The relationships as loaded or added so far, null when none were asked for. */
    RelationshipList loadedRelationships() {
        return relationships;
    }
}
