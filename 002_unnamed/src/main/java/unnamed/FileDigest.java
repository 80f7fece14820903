/*
 * Computes the 16-byte MD4 digest of a stream or file by feeding Md4Digest in chunks of up to 4096
 * bytes.
 */
package unnamed;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class FileDigest {

	public static byte[] digestStream(InputStream stream) throws IOException {
		Md4Digest digest = new Md4Digest();
		byte[] buffer = new byte[4096];
		int read = 0;

		// Only the bytes actually read are fed in, and the loop stops once read returns -1.
		while ((read = stream.read(buffer)) >= 0) {
			digest.update(buffer, 0, read);
		}

		return digest.digest();
	}
	
	public static byte[] digestFile(String filepath) throws IOException {
		try (InputStream stream = new FileInputStream(filepath)) {
			return digestStream(stream);
		}
	}
}
