package unnamed;

/**
 * Tells image data by its first bytes: SIGNATURE is the start of a JPEG (DCT) stream.
 */
final class SignatureCheck {
	static final byte[] SIGNATURE = { (byte) 0xFF, (byte) 0xD8 };

	private SignatureCheck() {
	}

	static boolean matches(final byte[] data, final byte[] signature) {
		if (data == null || data.length < signature.length) {
			return false;
		}
		for (int i = 0; i < signature.length; i++) {
			if (data[i] != signature[i]) {
				return false;
			}
		}
		return true;
	}
}
