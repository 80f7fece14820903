/*
 * Implements MD4 as a BaseDigest subclass that works with the inherited byteCount and buffer. This
 * class supplies the four 32-bit chaining words and their start values in reset. It also provides
 * the per-block compression in processBlock, the final padding in getPadding and the little-endian
 * output in computeDigest. Each processBlock call reads sixteen little-endian words from a 64-byte
 * block, runs three rounds of sixteen steps on local copies, and adds the result back into the
 * state.
 */
package unnamed;

/**
 * MD4 message digest.
 */
public final class Md4Digest extends BaseDigest {
    public static String ALGORITHM = "md4";
    
	/** 存储中间结果 */
	private int stateA;
	private int stateB;
	private int stateC;
	private int stateD;

	/**
	 * Passes 16 as the digest length and 64 as the block length to BaseDigest; getPadding and
	 * processBlock both rely on 64-byte blocks.
	 */
	public Md4Digest() {
		super(ALGORITHM,
				16 /* digest length */,
				64 /* block length */);
	}

	/** 复制Md4Digest类 */
	private Md4Digest(Md4Digest that) {
		// this() runs first so the base class is set up before the copied fields overwrite its
		// defaults. The buffer is cloned so that later updates to either object leave the other's
		// pending bytes alone.
		this();

		this.stateA = that.stateA;
		this.stateB = that.stateB;
		this.stateC = that.stateC;
		this.stateD = that.stateD;
		this.byteCount = that.byteCount;
		this.buffer = (byte[]) that.buffer.clone();
	}

	/**
	 * Returns the padding for the bytes processed so far.
	 * 
	 * @return the padding byte array.
	 */
	@Override
	protected final byte[] getPadding() {
		/*
		 * 使得字节的长度达到448(mod 512), 填充时至少填1位，最多填512位。填充内容
		 * 的最高位是1, 其余各位均为0
		 */
		int remainder = (int) (this.byteCount % 64L);
		
		// The number of pad bytes needed to reach 56 mod 64 is never zero: a remainder of 10 gives
		// 46, 0 gives 56 and 55 gives 1. At 56 or more it wraps into the next block, so 56 gives
		// 64 and 63 gives 57. The 8 length bytes then always end the message on a 64-byte
		// boundary, for example 10 + 46 + 8 = 64.
		int outset = ((remainder < 56) ? (56 - remainder)
								: (120 - remainder));
		// New arrays are zero-filled, so only the leading 0x80 marker and the length need writing.
		byte[] template = new byte[outset + 8];
		template[0] = (byte) 0x80;

		// 消息长度（位），小端序写入末尾 8 字节
		long addtionBit = this.byteCount << 3;

		// The length in bits is written least significant byte first. For 3 input bytes the value
		// 24 lands in template[outset] and the next seven bytes stay 0.
		template[outset++] = (byte) addtionBit;
		template[outset++] = (byte) (addtionBit >>> 8);
		template[outset++] = (byte) (addtionBit >>> 16);
		template[outset++] = (byte) (addtionBit >>> 24);
		template[outset++] = (byte) (addtionBit >>> 32);
		template[outset++] = (byte) (addtionBit >>> 40);
		template[outset++] = (byte) (addtionBit >>> 48);
		template[outset] = (byte) (addtionBit >>> 56);

		return template;
	}

	/**
	 * Compute digest out.
	 */
	@Override
	protected final byte[] computeDigest() {
		// Each state word is emitted low byte first, A through D, for 16 bytes; the stateA start
		// value 0x67452301 would come out as 01 23 45 67.
		return new byte[]{
				(byte) this.stateA, (byte) (this.stateA >>> 8),
				(byte) (this.stateA >>> 16), (byte) (this.stateA >>> 24),
				(byte) this.stateB, (byte) (this.stateB >>> 8),
				(byte) (this.stateB >>> 16), (byte) (this.stateB >>> 24),
				(byte) this.stateC, (byte) (this.stateC >>> 8),
				(byte) (this.stateC >>> 16), (byte) (this.stateC >>> 24),
				(byte) this.stateD, (byte) (this.stateD >>> 8),
				(byte) (this.stateD >>> 16), (byte) (this.stateD >>> 24)};
	}

	/**
	 * Restart this engine.
	 */
	@Override
	protected final void reset() {
		//初始值
		this.stateA = 0x67452301;
		this.stateB = 0xefcdab89;
		this.stateC = 0x98badcfe;
		this.stateD = 0x10325476;
	}

	/**
	 * Clone the Md4 digest.
	 */
	@Override
	public final Object clone() {
		return new Md4Digest(this);
	}

	/**
	 * Processes one 64-byte block starting at {@code block_offset}.
	 */
	@Override
	protected final void processBlock(
			byte[] block, int block_offset) {

		// 获取当前节点上的数据
		int x0 = block[block_offset++] & 0xff;
		// Each of the sixteen words is assembled little-endian from four consecutive bytes; the &
		// 0xff masks stop a negative byte from sign-extending into the higher bits.
		x0 |= (block[block_offset++] & 0xff) << 8;
		x0 |= (block[block_offset++] & 0xff) << 16;
		// The top byte needs no mask, because shifting left by 24 pushes every sign-extension bit
		// out of the int.
		x0 |= block[block_offset++] << 24;

		int x1 = block[block_offset++] & 0xff;
		x1 |= (block[block_offset++] & 0xff) << 8;
		x1 |= (block[block_offset++] & 0xff) << 16;
		x1 |= block[block_offset++] << 24;

		int x2 = block[block_offset++] & 0xff;
		x2 |= (block[block_offset++] & 0xff) << 8;
		x2 |= (block[block_offset++] & 0xff) << 16;
		x2 |= block[block_offset++] << 24;

		int x3 = block[block_offset++] & 0xff;
		x3 |= (block[block_offset++] & 0xff) << 8;
		x3 |= (block[block_offset++] & 0xff) << 16;
		x3 |= block[block_offset++] << 24;

		int x4 = block[block_offset++] & 0xff;
		x4 |= (block[block_offset++] & 0xff) << 8;
		x4 |= (block[block_offset++] & 0xff) << 16;
		x4 |= block[block_offset++] << 24;

		int x5 = block[block_offset++] & 0xff;
		x5 |= (block[block_offset++] & 0xff) << 8;
		x5 |= (block[block_offset++] & 0xff) << 16;
		x5 |= block[block_offset++] << 24;

		int x6 = block[block_offset++] & 0xff;
		x6 |= (block[block_offset++] & 0xff) << 8;
		x6 |= (block[block_offset++] & 0xff) << 16;
		x6 |= block[block_offset++] << 24;

		int x7 = block[block_offset++] & 0xff;
		x7 |= (block[block_offset++] & 0xff) << 8;
		x7 |= (block[block_offset++] & 0xff) << 16;
		x7 |= block[block_offset++] << 24;

		int x8 = block[block_offset++] & 0xff;
		x8 |= (block[block_offset++] & 0xff) << 8;
		x8 |= (block[block_offset++] & 0xff) << 16;
		x8 |= block[block_offset++] << 24;

		int x9 = block[block_offset++] & 0xff;
		x9 |= (block[block_offset++] & 0xff) << 8;
		x9 |= (block[block_offset++] & 0xff) << 16;
		x9 |= block[block_offset++] << 24;

		int x10 = block[block_offset++] & 0xff;
		x10 |= (block[block_offset++] & 0xff) << 8;
		x10 |= (block[block_offset++] & 0xff) << 16;
		x10 |= block[block_offset++] << 24;

		int x11 = block[block_offset++] & 0xff;
		x11 |= (block[block_offset++] & 0xff) << 8;
		x11 |= (block[block_offset++] & 0xff) << 16;
		x11 |= block[block_offset++] << 24;

		int x12 = block[block_offset++] & 0xff;
		x12 |= (block[block_offset++] & 0xff) << 8;
		x12 |= (block[block_offset++] & 0xff) << 16;
		x12 |= block[block_offset++] << 24;

		int x13 = block[block_offset++] & 0xff;
		x13 |= (block[block_offset++] & 0xff) << 8;
		x13 |= (block[block_offset++] & 0xff) << 16;
		x13 |= block[block_offset++] << 24;

		int x14 = block[block_offset++] & 0xff;
		x14 |= (block[block_offset++] & 0xff) << 8;
		x14 |= (block[block_offset++] & 0xff) << 16;
		x14 |= block[block_offset++] << 24;

		int x15 = block[block_offset++] & 0xff;
		x15 |= (block[block_offset++] & 0xff) << 8;
		x15 |= (block[block_offset++] & 0xff) << 16;
		x15 |= block[block_offset] << 24;

		/* 选用的是MD4 */
		int a = this.stateA;
		int b = this.stateB;
		int c = this.stateC;
		int d = this.stateD;

        /* Round 1 */
		a += (x0 + ((b & c) | (~b & d)));//第x0个32位字，而非总第0个。
		// Java masks an int shift count to five bits, so >>> -3 equals >>> 29 and the pair is a
		// 32-bit left rotation by 3.
		a = a << 3 | a >>> -3;

		// In round 1 the steps cycle through a, d, c, b. Each step picks bits of the second
		// operand where the first is 1 and of the third where it is 0, adds words x0 to x15 in
		// order, and rotates by 3, 7, 11 or 19.
		d += (x1 + ((a & b) | (~a & c)));
		d = d << 7 | d >>> -7;

		c += (x2 + ((d & a) | (~d & b)));
		c = c << 11 | c >>> -11;

		b += (x3 + ((c & d) | (~c & a)));
		b = b << 19 | b >>> -19;

		a += (x4 + ((b & c) | (~b & d)));//第x4个32位字，而非总第4个。
		a = a << 3 | a >>> -3;

		d += (x5 + ((a & b) | (~a & c)));
		d = d << 7 | d >>> -7;

		c += (x6 + ((d & a) | (~d & b)));
		c = c << 11 | c >>> -11;

		b += (x7 + ((c & d) | (~c & a)));
		b = b << 19 | b >>> -19;

		a += (x8 + ((b & c) | (~b & d)));
		a = a << 3 | a >>> -3;

		d += (x9 + ((a & b) | (~a & c)));
		d = d << 7 | d >>> -7;

		c += (x10 + ((d & a) | (~d & b)));
		c = c << 11 | c >>> -11;

		b += (x11 + ((c & d) | (~c & a)));
		b = b << 19 | b >>> -19;

		a += (x12 + ((b & c) | (~b & d)));
		a = a << 3 | a >>> -3;

		d += (x13 + ((a & b) | (~a & c)));
		d = d << 7 | d >>> -7;

		c += (x14 + ((d & a) | (~d & b)));
		c = c << 11 | c >>> -11;

		b += (x15 + ((c & d) | (~c & a)));
		b = b << 19 | b >>> -19;

        /* Round 2 */
		int K0 = 0x5a827999;

		// Round 2 adds the bitwise majority of the other three words plus K0. It takes the words
		// column by column (0, 4, 8, 12, then 1, 5, 9, 13, and so on) and rotates by 3, 5, 9 or
		// 13.
		a += (x0 + (((b | c) & d) | (b & c)) + K0);
		a = a << 3 | a >>> -3;

		d += (x4 + (((a | b) & c) | (a & b)) + K0);
		d = d << 5 | d >>> -5;

		c += (x8 + (((d | a) & b) | (d & a)) + K0);
		c = c << 9 | c >>> -9;

		b += (x12 + (((c | d) & a) | (c & d)) + K0);
		b = b << 13 | b >>> -13;

		a += (x1 + (((b | c) & d) | (b & c)) + K0);
		a = a << 3 | a >>> -3;

		d += (x5 + (((a | b) & c) | (a & b)) + K0);
		d = d << 5 | d >>> -5;

		c += (x9 + (((d | a) & b) | (d & a)) + K0);
		c = c << 9 | c >>> -9;

		b += (x13 + (((c | d) & a) | (c & d)) + K0);
		b = b << 13 | b >>> -13;

		a += (x2 + (((b | c) & d) | (b & c)) + K0);
		a = a << 3 | a >>> -3;

		d += (x6 + (((a | b) & c) | (a & b)) + K0);
		d = d << 5 | d >>> -5;

		c += (x10 + (((d | a) & b) | (d & a)) + K0);
		c = c << 9 | c >>> -9;

		b += (x14 + (((c | d) & a) | (c & d)) + K0);
		b = b << 13 | b >>> -13;

		a += (x3 + (((b | c) & d) | (b & c)) + K0);
		a = a << 3 | a >>> -3;

		d += (x7 + (((a | b) & c) | (a & b)) + K0);
		d = d << 5 | d >>> -5;

		c += (x11 + (((d | a) & b) | (d & a)) + K0);
		c = c << 9 | c >>> -9;

		b += (x15 + (((c | d) & a) | (c & d)) + K0);
		b = b << 13 | b >>> -13;

        /* Round 3 */
		int K1 = 0x6ed9eba1;

		// Round 3 adds the plain XOR plus K1, uses the word order 0, 8, 4, 12, 2, 10, 6, 14, 1, 9,
		// 5, 13, 3, 11, 7, 15, and rotates by 3, 9, 11 or 15.
		a += (x0 + (b ^ c ^ d) + K1);
		a = a << 3 | a >>> -3;

		d += (x8 + (a ^ b ^ c) + K1);
		d = d << 9 | d >>> -9;

		c += (x4 + (d ^ a ^ b) + K1);
		c = c << 11 | c >>> -11;

		b += (x12 + (c ^ d ^ a) + K1);
		b = b << 15 | b >>> -15;

		a += (x2 + (b ^ c ^ d) + K1);
		a = a << 3 | a >>> -3;

		d += (x10 + (a ^ b ^ c) + K1);
		d = d << 9 | d >>> -9;

		c += (x6 + (d ^ a ^ b) + K1);
		c = c << 11 | c >>> -11;

		b += (x14 + (c ^ d ^ a) + K1);
		b = b << 15 | b >>> -15;

		a += (x1 + (b ^ c ^ d) + K1);
		a = a << 3 | a >>> -3;

		d += (x9 + (a ^ b ^ c) + K1);
		d = d << 9 | d >>> -9;

		c += (x5 + (d ^ a ^ b) + K1);
		c = c << 11 | c >>> -11;

		b += (x13 + (c ^ d ^ a) + K1);
		b = b << 15 | b >>> -15;

		a += (x3 + (b ^ c ^ d) + K1);
		a = a << 3 | a >>> -3;

		d += (x11 + (a ^ b ^ c) + K1);
		d = d << 9 | d >>> -9;

		c += (x7 + (d ^ a ^ b) + K1);
		c = c << 11 | c >>> -11;

		b += (x15 + (c ^ d ^ a) + K1);
		b = b << 15 | b >>> -15;

		// Adding the round output back into the saved state chains this block into the next one,
		// with int overflow wrapping mod 2^32.
		this.stateA += a;
		this.stateB += b;
		this.stateC += c;
		this.stateD += d;
	}
}
