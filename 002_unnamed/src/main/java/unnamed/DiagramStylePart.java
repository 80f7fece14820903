/*
 * Wraps one diagram style part of a package and compares parts by content. equals needs matching
 * presence and equality of package properties, then matching checksums, and only then reads both
 * parts fully to compare bytes; hashCode reuses the cached checksum. accepts copies the raw part
 * stream to a file, and getName makes a fresh random file name on each call.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.UUID;

public class DiagramStylePart extends Part implements KeyMatcher {

	private static final String TAG;

	/**
	 * Holds the checksum after the first full read; null beforehand.
	 */
	private Long checksum = null;

	static {
		TAG = null;
	}

	protected DiagramStylePart() {
	}

	public DiagramStylePart(Part parent, PackagePart2 packagePart, PackageEntry entry) {
		super(parent, packagePart, entry);
	}

	/**
	 * Reads the whole part once and caches its checksum; a failure to read or close becomes
	 * PartReadException.
	 */
	private Long computeChecksum() {
		if (this.checksum == null) {
			InputStream in = null;

			byte[] data;
			try {
				in = this.getPackagePart().getInputStream();
				data = StreamUtils.readFully(in);
			} catch (IOException e) {
				throw new PartReadException(e);
			} finally {
				try {
					if (in != null) {
						in.close();
					}
				} catch (IOException e) {
					throw new PartReadException(e);
				}
			}

			this.checksum = StreamUtils.checksumOf(data);
		}

		return this.checksum;
	}

	public static DiagramStylePart fromPart(Part parent, int index) {
		return (DiagramStylePart) Part.createPart(parent, PartTypes.DIAGRAM_STYLE, index);
	}

	/**
	 * Reads the part again on each call without caching.
	 */
	private byte[] getData() {
		try (InputStream in = this.getPackagePart().getInputStream()) {
			return StreamUtils.readFully(in);
		} catch (IOException e) {
			throw new PartReadException(e);
		}
	}

	@Override
	protected final void commit() throws IOException {
		super.commit();
	}

	@Override
	public final String getName() {
		// Each call returns a different name: a random UUID plus _DiagramStyle.xml.
		return UUID.randomUUID().toString() + "_DiagramStyle.xml";
	}

	// Equal when the package properties match and checksum and raw data are identical
	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o == this) {
			result = true;
		} else if (o != null && o instanceof DiagramStylePart) {
			DiagramStylePart other = (DiagramStylePart) o;
			PackagePart2 otherPart = other.getPackagePart();
			PackagePart2 part = this.getPackagePart();
			// Continues only when both package parts are null or both are non-null; null parts
			// skip the property checks.
			if ((otherPart == null || part != null) && (otherPart != null || part == null)) {
				PackageProperties otherProperties;
				PackageProperties properties;
				if (part != null) {
					otherProperties = otherPart.getProperties();
					properties = part.getProperties();
					if (otherProperties != null && properties == null) {
						return false;
					}

					if (otherProperties == null && properties != null) {
						return false;
					}

					if (properties != null && !properties.equals(otherProperties)) {
						return false;
					}
				}

				// A cheap checksum test guards the full byte comparison.
				Long otherChecksum = other.computeChecksum();
				Long ownChecksum = this.computeChecksum();
				if (ownChecksum.equals(otherChecksum)) {
					result = Arrays.equals(this.getData(), other.getData());
				}
			}
		}

		return result;
	}

	@Override
	public int hashCode() {
		// equals accepts only the same object or matching checksums, so equal parts share a hash
		// code.
		return this.computeChecksum().hashCode();
	}

	@Override
	public final boolean accepts(String path) {
		// True only after the whole stream is copied; an unopenable path or any I/O error gives
		// false.
		boolean saved = false;
		byte[] buffer = new byte[4096];

		try (FileOutputStream out = new FileOutputStream(path);
				InputStream in = this.getPackagePart().getInputStream()) {
			int count = 0;

			while (count != -1) {
				count = in.read(buffer);
				if (count > 0) {
					out.write(buffer, 0, count);
				}
			}

			out.close();
			saved = true;
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}

		return saved;
	}
}
