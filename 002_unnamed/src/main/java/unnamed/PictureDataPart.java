package unnamed;

import java.io.IOException;
import java.util.UUID;

public class PictureDataPart extends Part implements ImageBlob {

	private static final String TAG;

	static {
		TAG = null;
	}

	protected PictureDataPart() {
	}

	public PictureDataPart(Part parent, PackagePart2 packagePart, PackageEntry entry) {
		super(parent, packagePart, entry);
	}

	public static PictureDataPart create(EmbeddedPackagePart parent, int index, String name) {
		return (PictureDataPart) Part.createPart(parent, PartTypes.PICTURE_DATA, index, name);
	}

	@Override
	public final String getExtension() {
		// The random UUID prefix makes every call return a different name.
		return UUID.randomUUID().toString() + "." + this.getPackagePart().getPartName().getFileExtension();
	}

	@Override
	public final byte[] getData() {
		try {
			return StreamUtils.readFully(this.getPackagePart().getInputStream());
		} catch (IOException e) {
			// Unlike EmbeddedPackagePart.getData, a read failure is thrown as the unchecked
			// PartReadException.
			throw new PartReadException(e);
		}
	}
}
