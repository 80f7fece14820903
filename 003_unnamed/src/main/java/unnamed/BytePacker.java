/*
 * Combines four bytes into one big-endian int, byte1 in the top eight bits, e.g. 0x12, 0x34, 0x56,
 * 0x78 gives 0x12345678.
 */
package unnamed;

public final class BytePacker 
{
	public static int pack(byte byte1, byte byte2, byte byte3, byte byte4)
	{
		// Masking stops sign extension, so (byte) 0xFF becomes 255 rather than -1 before shifting.
		int int1 = byte1 & 0xFF;
		int int2 = byte2 & 0xFF;
		int int3 = byte3 & 0xFF;
		int int4 = byte4 & 0xFF;
		
		int int5 = (int1 << 24) | (int2 << 16) | (int3 << 8) | int4;
		
		return int5;
	}
}
