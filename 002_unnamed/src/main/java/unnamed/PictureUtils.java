package unnamed;

import java.io.EOFException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class PictureUtils {
	/**
	 * Polynomial hash with base 131 over signed bytes, wrapping on overflow, masked to 31 bits.
	 * For example, {1, 2} gives 1*131+2 = 133, printed as 0x00000085; an empty array gives
	 * 0x00000000.
	 */
	public static String computeHexHash(byte[] paramArrayOfByte) {
		int i = paramArrayOfByte.length;
		int m = 0;
		for (int j = 0; j < i; j++)
			m = m * 131 + paramArrayOfByte[j];
		return String.format("0x%08X", new Object[] { Integer.valueOf(0x7FFFFFFF & m) });
	}

	public static void writeTo(FileData2 paramFileData2, OutputStream paramOutputStream, boolean paramBoolean)
			throws IOException {
		String str = paramFileData2.getName();
		// The format code comes from the text after the last dot. A name with no dot uses the
		// whole name.
		byte b = FormatCodes.fromExtension(str.substring(str.lastIndexOf(".") + 1));
		InputStream localInputStream = paramFileData2.openStream();
		int i;
		switch (b) {
			case 2:
				// Reassigned so that close below closes the wrapper around the caller's stream.
				paramOutputStream = new CompressedOutputStream(paramOutputStream, 1);
				StreamUtils.copyAll(localInputStream, paramOutputStream);
				break;
			case 3:
				// Code 3 drops a 22-byte header and copies exactly size minus 22 bytes.
				localInputStream.skip(22L);
				i = paramFileData2.getSize() - 22 + 0;
				CompressedOutputStream compressedStream = new CompressedOutputStream(paramOutputStream, 1);
				StreamUtils.copyBytes(localInputStream, i, compressedStream);
				paramOutputStream = compressedStream;
				break;
			case 5:
			case 6:
				StreamUtils.copyAll(localInputStream, paramOutputStream);
				break;
			case 7:
				localInputStream.skip(14L);
				StreamUtils.copyAll(localInputStream, paramOutputStream);
				break;
			default:
				StreamUtils.copyAll(localInputStream, paramOutputStream);
				break;
		}
		localInputStream.close();
		// The output is closed only when asked. The input is closed on every normal return.
		if (paramBoolean)
			paramOutputStream.close();
	}

	public static byte[] getDigest(FileData2 paramFileData2) throws IOException {
		byte[] result = null;
		// A digest cached on this file data is returned without reading anything.
		Object localObject1 = paramFileData2.getUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA_MD4");
		if (localObject1 != null) {
			result = (byte[]) localObject1;
		} else {
			localObject1 = paramFileData2.getUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA");
			if (localObject1 != null) {
				FileData2 localFileData2 = (FileData2) localObject1;
				// If raw data is linked, its cached digest is returned and is not copied onto this
				// file data.
				byte[] localObject2 = (byte[]) localFileData2
						.getUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA_MD4");
				if (localObject2 != null)
					return localObject2;
			}
			String str = paramFileData2.getName();
			byte b = FormatCodes.fromExtension(str.substring(str.lastIndexOf(".") + 1));
			InputStream localInputStream = paramFileData2.openStream();
			int j;
			switch (b) {
				case 2:
					result = FileDigest.digestStream(localInputStream);
					break;
				case 3:
					localInputStream.skip(22);
					j = paramFileData2.getSize() - 22 + 0;
					Md4Digest localMd4Digest = new Md4Digest();
					byte[] arrayOfByte = new byte[4096];
					// Reads exactly size minus 22 bytes; a stream that ends early throws
					// EOFException rather than producing a short digest.
					while (j > 0) {
						int k = localInputStream.read(arrayOfByte, 0, Math.min(arrayOfByte.length, j));
						if (k <= 0)
							throw new EOFException("");
						localMd4Digest.update(arrayOfByte, 0, k);
						j -= k;
					}
					result = localMd4Digest.digest();
					break;
				case 5:
				case 6:
					result = FileDigest.digestStream(localInputStream);
					break;
				case 7:
					localInputStream.skip(14);
					// falls through
				default:
					result = FileDigest.digestStream(localInputStream);
					break;
			}

			localInputStream.close();
			// Cached so later calls skip the read.
			paramFileData2.putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_DATA_MD4", result);
		}
		return result;
	}

	public static DataEntry getCompressedPicture(FileData2 paramFileData2) throws IOException {
		DataEntry localObject = null;
		// One compressed copy per source; a later call returns the cached copy.
		Object localObject1 = paramFileData2.getUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_COMPRESSED");
		if (localObject1 != null) {
			localObject = (FileData2) localObject1;
			return localObject;
		}
		File localFile = File.createTempFile("pict-", null, new File(Environment2.getPrimaryDir()));
		localFile.deleteOnExit();
		// Passing true closes the temp file stream, so the data is complete before the file is
		// wrapped.
		writeTo(paramFileData2, new FileOutputStream(localFile), true);
		localObject1 = new FileData2(localFile);
		((FileData2) localObject1).putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_COMPRESSION_METHOD", Integer
				.valueOf(0));
		((FileData2) localObject1).putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_CORE_PICTURE", paramFileData2);
		paramFileData2.putUserData("cn.norvavio.poi.drawing.KPictureRegistry.KEY_RAW_COMPRESSED", localObject1);
		return (DataEntry) localObject1;
	}
}
