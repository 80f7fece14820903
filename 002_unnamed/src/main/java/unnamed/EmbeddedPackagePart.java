/*
 * Wraps an embedded package part and finds, when built, the id of its first package relationship.
 * That id serves as the preview lookup key and as the mime type value. getExtension builds a
 * random file name with the part's own extension, and getData reads the raw bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.UUID;

public class EmbeddedPackagePart extends Part implements ImageData {

	/**
	 * Stays null when no package relationship exists or relationships can't be read.
	 */
	private String packageRelId = null;

	protected EmbeddedPackagePart() {
	}

	public EmbeddedPackagePart(Part parent, PackagePart2 packagePart, PackageEntry entry) {
		super(parent, packagePart, entry);

		try {
			// Remember the id of the first package relationship
			RelationshipList relationships = this.getPackagePart().getRelationships();
			int count = relationships.size();

			// The first matching relationship wins; later ones are ignored.
			for (int i = 0; i < count; ++i) {
				PackageEntry relationship = relationships.getRelationship(i);
				if (relationship.getRelationshipType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/package")) {
					this.packageRelId = relationship.getId();
					break;
				}
			}
		} catch (DocReadException e) {
		}

	}

	public static EmbeddedPackagePart fromParent(Part parent, int index) {
		return (EmbeddedPackagePart) Part.createPart(parent, PartTypes.EMBEDDED_PACKAGE, index);
	}

	@Override
	public final ImageBlob getPreview() {
		// With no relationship id there is no preview and null is returned.
		String text = this.packageRelId;
		ImageBlob preview = null;
		if (text != null) {
			text = "relatedPart should not be null. embedId: " + this.packageRelId;
			text = "relatedPart should be instance of XWPFPictureData. embedId: " + this.packageRelId;
			// Throws ClassCastException when the related part is not an ImageBlob.
			preview = (ImageBlob) this.getRelatedPart(this.packageRelId);
		}

		return preview;
	}

	@Override
	public final String getMimeType() {
		// Returns the stored package relationship id, or null when none was found.
		return this.packageRelId;
	}

	@Override
	public final String getExtension() {
		// A part whose name ends in xlsx yields a random UUID followed by ".xlsx"; each call
		// differs.
		return UUID.randomUUID().toString() + "." + this.getPackagePart().getPartName().getFileExtension();
	}

	@Override
	public final byte[] getData() {
		byte[] data;
		try {
			data = StreamUtils.readFully(this.getPackagePart().getInputStream());
		} catch (IOException e) {
			// Returns null on a read failure instead of throwing.
			data = null;
		}

		return data;
	}
}
