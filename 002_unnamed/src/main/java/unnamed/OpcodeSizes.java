/*
 * Maps a source path opcode to the size of one argument set in the clip index array; unlisted
 * opcodes yield 0, meaning no arguments.
 */
package unnamed;

public final class OpcodeSizes {
	
	public static int argumentByteCount(final short opcode) {
		int size = 0;
		switch((int)opcode) {
			case 32:
			case 161:
			case 162: {
				size = 6;
				break;
			}
			case 0:
			case 64:
			case 167:
			case 168: {
				size = 2;
				break;
			}
			case 169: {
				size = 4;
				break;
			}
			case 163:
			case 164:
			case 165:
			case 166: {
				size = 8;
				break;
			}
		}
		return size;
	}
	
}
