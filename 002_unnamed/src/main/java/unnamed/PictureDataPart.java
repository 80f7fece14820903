package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import android.graphics.BitmapFactory;

public class PictureDataPart extends Part implements ImageBlob, HyperlinkTarget {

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
		try (InputStream in = this.getPackagePart().getInputStream()) {
			return StreamUtils.readFully(in);
		} catch (IOException e) {
			// Unlike EmbeddedPackagePart.getData, a read failure is thrown as the unchecked
			// PartReadException.
			throw new PartReadException(e);
		}
	}

	/**
	 * A new file name for the picture (see getExtension); the picture is written under it by
	 * containsText.
	 */
	@Override
	public final String getUrl() {
		return getExtension();
	}

	/**
	 * Writes the picture's bytes to the file at path; false when that fails.
	 */
	@Override
	@Deprecated
	public final boolean containsText(String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			try {
				out.write(getData());
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		} catch (PartReadException e) {
			return false;
		}
	}

	/** The picture's width in pixels, or null when its format is not one the platform decodes. */
	@Override
	public final Integer getStartIndex() {
		BitmapFactory.Options bounds = decodeBounds();
		return bounds.outWidth > 0 ? Integer.valueOf(bounds.outWidth) : null;
	}

	/** The picture's height in pixels, or null when its format is not one the platform decodes. */
	@Override
	public final Integer getEndIndex() {
		BitmapFactory.Options bounds = decodeBounds();
		return bounds.outHeight > 0 ? Integer.valueOf(bounds.outHeight) : null;
	}

	private BitmapFactory.Options decodeBounds() {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		bounds.inJustDecodeBounds = true;
		byte[] data = getData();
		BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
		return bounds;
	}
}
