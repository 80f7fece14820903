package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;
import java.util.HashMap;
import java.util.Map;

/**
 * Single-byte encoder based on the character table in
 * <code>CodePage</code>.
 */
public final class ByteCharsetEncoder
	extends CharsetEncoder {
	/** @category Data **/
	/**
	 * Flags for byte values whose table character equals the byte value.
	 */
	final static boolean[] directMap = new boolean[256];
	
	/**
	 * Map of the remaining table characters to their byte values.
	 */
	final static Map<Character, Byte> reverseMap = new HashMap<Character, Byte>();
	
	/** @category Static Initialization **/
	static {
		int i;
		
		// CodePage.CHARS must have at most 256 entries, since directMap has 256 slots.
		for (i = 0; i < CodePage.CHARS.length; i++) {
			ByteCharsetEncoder.directMap[i] = CodePage.CHARS[i] == i;
			// When a character appears at several byte values, the last one wins.
			if (!ByteCharsetEncoder.directMap[i])
				ByteCharsetEncoder.reverseMap.put(CodePage.CHARS[i], (byte)i);
		}
	}
	
	/** @category Initialization **/
	public ByteCharsetEncoder() {
		// At most one byte is written per character.
		super(null, 1, 1);
	}
	
	/** @category Methods **/
	@Override
	protected final CoderResult encodeLoop(
		final CharBuffer in,
		final ByteBuffer out
	) {
		Byte result;
		char x;
		
		/* Encode characters as single bytes. */
		while (in.remaining() > 0) {
			/* Buffer full; resume later. */
			if (out.remaining() <= 0)
				return CoderResult.OVERFLOW;
			
			/* Do fast path if codepoint is an identity. */
			x = in.get();
			// The range check keeps x inside directMap's 256 slots.
			if (x >= 0x00 && x < 0x100
				&& ByteCharsetEncoder.directMap[x]
			) {
				out.put((byte)x);
			} else if ((result =
				ByteCharsetEncoder.reverseMap.get(x)
			) != null) {
				out.put((byte)result);
			} else {
				return CoderResult.unmappableForLength(1);
			}
		}
		
		return CoderResult.UNDERFLOW;
	}
	
	@Override
	public final boolean isLegalReplacement(final byte[] replacement) {
		// Any byte array is accepted as a replacement.
		return true;
	}
}
