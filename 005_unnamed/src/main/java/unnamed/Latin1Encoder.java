package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CoderResult;

/**
 * Encoder for Latin-1 data.
 */
public final class Latin1Encoder
	extends CharsetEncoder
{
	public Latin1Encoder() {
		// At most one byte is written per character.
		super(null, 1, 1);
	}
	
	@Override
	protected final CoderResult encodeLoop(
		final CharBuffer in,
		final ByteBuffer out
	) {
		char x;
		
		/* Encode characters as single bytes. */
		while (in.remaining() > 0) {
			/* Buffer full; resume later. */
			if (out.remaining() <= 0)
				return CoderResult.OVERFLOW;
			
			/* Reject characters outside Latin-1. */
			x = in.get();
			// char is unsigned, so only values of 0x100 and above are rejected.
			if (x < 0x00
				|| x >= '\u0100'
			) {
				return CoderResult.unmappableForLength(1);
			}
			out.put((byte)x);
		}
		
		return CoderResult.UNDERFLOW;
	}
	
	@Override
	public final boolean isLegalReplacement(final byte[] replacement) {
		// Any byte array is accepted as a replacement.
		return true;
	}
}
