/*
 * Decodes Base64 text from a wrapped stream, one byte per read call. Each refill collects four
 * alphabet or padding characters, skipping CR and LF and rejecting anything else, and turns them
 * into one to three bytes in buff. A group ending in padding must be followed only by line breaks
 * before end of input, and it sets eof.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public final class Base64InputStream extends InputStream {

	private InputStream in;
	private int[] buff;
	private int buffIndex = 0;
	private boolean eof = false;

	public Base64InputStream(InputStream in) {
		super();
		this.in = in;
	}

	@Override
	public final void close() throws IOException {
		this.in.close();
	}

	@Override
	public final int read() throws IOException {
		int c;
		// Bytes left from the last decoded group are served before any more input is read.
		if (this.buff != null && this.buffIndex != this.buff.length) {
			return this.buff[this.buffIndex++];
		}
		if (!this.eof) {
			// Collect the next group of four base64 characters, skipping line breaks
			char[] c4 = new char[4];
			int c4Index = 0;
			while (true) {
				c = this.in.read();
				if (c == -1) {
					// End of input is only accepted between groups; a partial group is an error.
					if (c4Index != 0) {
						throw new IOException("Bad base64 stream");
					}
					this.buff = new int[0];
					this.eof = true;
					break;
				}
				char cc = (char) c;
				if (Base64Constants.chars.indexOf(cc) != -1 || cc == Base64Constants.pad) {
					c4[c4Index++] = cc;
				}
				else if (cc != '\r' && cc != '\n') {
					throw new IOException("Bad base64 stream");
				}
				if (c4Index == 4) {
					int bytes;
					int ca;
					int i;
					// Padding may only appear at the end of a group
					boolean padFound = false;
					for (i = 0; i < 4; ++i) {
						if (c4[i] == Base64Constants.pad) {
							if (!padFound) {
								padFound = true;
							}
						}
						else if (padFound) {
							throw new IOException("Bad base64 stream");
						}
					}
					// Only line breaks may follow a padded group, since padding ends the data.
					if (c4[3] == Base64Constants.pad) {
						do {
							c = this.in.read();
						} while (c == '\r' || c == '\n');
						if (c != -1) {
							throw new IOException("Bad base64 stream");
						}
						this.eof = true;
						// Two pads leave one byte and one pad leaves two.
						bytes = c4[2] == Base64Constants.pad ? 1 : 2;
					}
					else {
						bytes = 3;
					}
					ca = 0;
					for (i = 0; i < 4; ++i) {
						if (c4[i] != Base64Constants.pad) {
							// Each character's alphabet index fills six bits from the top of 24;
							// "TWE=" gives 19<<18 | 22<<12 | 4<<6 = 0x4D6100, whose top two bytes
							// 0x4D and 0x61 are kept.
							ca |= Base64Constants.chars.indexOf(c4[i]) << (3 - i) * 6;
						}
					}
					this.buff = new int[bytes];
					for (i = 0; i < bytes; ++i) {
						this.buff[i] = (ca >>> (2 - i) * 8) & 255;
					}
					break;
				}
			}
		}
		else {
			return -1;
		}
		// An empty buffer marks clean end of input; nulling it sends later calls to the eof check,
		// which returns -1.
		if (this.buff.length == 0) {
			this.buff = null;
			return -1;
		}
		this.buffIndex = 0;
		return this.buff[this.buffIndex++];
	}

}
