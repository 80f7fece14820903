package unnamed;

/**
 * The RC4 stream cipher: one keystream from init on, so encrypting and decrypting are the same.
 */
public final class Rc4Engine {
	private final int[] state = new int[256];
	private int x;
	private int y;

	public final void init(final KeyMaterial keyMaterial) {
		final byte[] key = keyMaterial.getKey();
		for (int i = 0; i < 256; i++) {
			state[i] = i;
		}
		for (int i = 0, j = 0; i < 256; i++) {
			j = (j + state[i] + (key[i % key.length] & 0xff)) & 0xff;
			final int t = state[i];
			state[i] = state[j];
			state[j] = t;
		}
		x = 0;
		y = 0;
	}

	/** Keys the cipher with a javax.crypto key's bytes; mode does not matter, both directions are the same. */
	public final void init(final int mode, final java.security.Key key) {
		final byte[] bytes = key.getEncoded();
		init(new KeyMaterial() {
			public byte[] getKey() {
				return bytes;
			}
		});
	}

	/** Runs all of in through the key stream into a new array. */
	public final byte[] doFinal(final byte[] in) {
		final byte[] out = new byte[in.length];
		processBytes(in, 0, in.length, out, 0);
		return out;
	}

	public final byte processByte(final byte in) {
		x = (x + 1) & 0xff;
		y = (y + state[x]) & 0xff;
		final int t = state[x];
		state[x] = state[y];
		state[y] = t;
		return (byte) (in ^ state[(state[x] + state[y]) & 0xff]);
	}

	public final void processBytes(final byte[] in, final int inOff, final int len, final byte[] out, final int outOff) {
		for (int i = 0; i < len; i++) {
			out[outOff + i] = processByte(in[inOff + i]);
		}
	}
}
