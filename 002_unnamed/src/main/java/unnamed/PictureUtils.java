/*
 * Static helpers that stream a picture's bytes according to a format code taken from its file
 * extension, compute its digest and make a compressed temporary copy. Some formats drop a
 * fixed-length leading part, and two are routed through CompressedOutputStream. Digest and
 * compressed copy are cached in the picture's user data, so later calls reuse them.
 */
package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PictureUtils {
	/**
	 * Rolling hash: each signed byte is added after multiplying the running value by 131, then the
	 * sign bit is cleared; for {1, 2} it goes 1 then 133, giving "0x00000085".
	 */
	public static String computeHexHash(byte[] data) {
		int i = data.length;
		int hash = 0;
		for (int j = 0; j < i; j++)
			hash = hash * 131 + data[j];
		return String.format("0x%08X", new Object[] { Integer.valueOf(0x7FFFFFFF & hash) });
	}

	public static void writeTo(FileData2 picture, OutputStream out, boolean closeOutput)
			throws IOException {
		String name = picture.getName();
		// Text after the last dot picks the format; a name without a dot passes the whole name,
		// since lastIndexOf gives -1 and -1 + 1 is 0.
		byte format = FormatCodes.fromExtension(name.substring(name.lastIndexOf(".") + 1));
		InputStream in = picture.openStream();
		int i;
		switch (format) {
			case 2:
				out = new CompressedOutputStream(out, 1);
				StreamUtils.copyAll(in, out);
				break;
			case 3:
				in.skip(22L);
				// Only the bytes after the 22 skipped ones are copied; a 100-byte file gives 78.
				i = picture.getSize() - 22 + 0;
				CompressedOutputStream compressedStream = new CompressedOutputStream(out, 1);
				StreamUtils.copyBytes(in, i, compressedStream);
				// Reassigning out means closeOutput closes the compressing wrapper instead of the
				// caller's stream directly.
				out = compressedStream;
				break;
			case 5:
			case 6:
				StreamUtils.copyAll(in, out);
				break;
			case 7:
				in.skip(14L);
				StreamUtils.copyAll(in, out);
				break;
			default:
				StreamUtils.copyAll(in, out);
				break;
		}
		in.close();
		if (closeOutput)
			out.close();
	}

	public static byte[] getDigest(FileData2 picture) throws IOException {
		byte[] result = null;
		// A digest already on the picture wins; next, one stored on its raw-data entry is returned
		// without being copied onto this picture.
		Object userData = picture.getUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA_MD4");
		if (userData != null) {
			result = (byte[]) userData;
		} else {
			userData = picture.getUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA");
			if (userData != null) {
				FileData2 rawData = (FileData2) userData;
				byte[] rawDigest = (byte[]) rawData
						.getUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA_MD4");
				if (rawDigest != null)
					return rawDigest;
			}
			String name = picture.getName();
			byte format = FormatCodes.fromExtension(name.substring(name.lastIndexOf(".") + 1));
			InputStream in = picture.openStream();
			int remaining;
			switch (format) {
				case 2:
					result = FileDigest.digestStream(in);
					break;
				case 3:
					in.skip(22);
					remaining = picture.getSize() - 22 + 0;
					Md4Digest md4 = new Md4Digest();
					byte[] buffer = new byte[4096];
					// Hashes exactly size - 22 bytes in chunks of at most 4096; a read that
					// returns no bytes before then raises EOFException.
					while (remaining > 0) {
						int count = in.read(buffer, 0, Math.min(buffer.length, remaining));
						if (count <= 0)
							throw new EOFException("");
						md4.update(buffer, 0, count);
						remaining -= count;
					}
					result = md4.digest();
					break;
				case 5:
				case 6:
					result = FileDigest.digestStream(in);
					break;
				case 7:
					in.skip(14);
					// falls through
				default:
					result = FileDigest.digestStream(in);
					break;
			}

			in.close();
			picture.putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA_MD4", result);
		}
		return result;
	}

	public static DataEntry getCompressedPicture(FileData2 picture) throws IOException {
		Object compressed = picture.getUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_COMPRESSED");
		if (compressed != null) {
			return (FileData2) compressed;
		}
		// The copy is created in Environment2's primary directory and deleted at JVM exit; it
		// records compression method 0 and a link back to the source picture, which caches it for
		// later calls.
		File tempFile = File.createTempFile("pict-", null, new File(Environment2.getPrimaryDir()));
		tempFile.deleteOnExit();
		writeTo(picture, new FileOutputStream(tempFile), true);
		compressed = new FileData2(tempFile);
		((FileData2) compressed).putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_COMPRESSION_METHOD", Integer
				.valueOf(0));
		((FileData2) compressed).putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_CORE_PICTURE", picture);
		picture.putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_COMPRESSED", compressed);
		return (DataEntry) compressed;
	}
}
