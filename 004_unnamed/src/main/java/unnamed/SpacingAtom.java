/*
 * Decodes a body of one flag byte, three padding bytes and three 4-byte integers: spacing before,
 * spacing after and line spacing. isEnabled tests bit 0x1 of the flag byte.
 */
package unnamed;

public class SpacingAtom extends LeafBox{
	private byte flags;
	private int spacingBefore;
	private int spacingAfter;
	private int lineSpacing;

	public SpacingAtom(DataReader reader,int start,int end) {
		reader.skip(8);
		flags = reader.readByte();
		reader.skip(3);
		spacingBefore = reader.readInt();
		spacingAfter = reader.readInt();
		lineSpacing = reader.readInt();
	}

	public SpacingAtom(byte[] buffer,int start,int end) {
		int ofs = start + 8;
		flags = ByteUtil.readByte(buffer, ofs);
		// Steps 4 bytes past the flag byte and its padding, so the three integers begin at start +
		// 12.
		ofs += 4;
		spacingBefore = ByteUtil.readInt(buffer, ofs);
		ofs += 4;
		spacingAfter = ByteUtil.readInt(buffer, ofs);
		ofs += 4;
		lineSpacing = ByteUtil.readInt(buffer, ofs);
	}

	@Override
	public final long getTypeId() {
		return 0L;
	}	

	public final boolean isEnabled() {
		return ((flags & 0x1) == 0x1);
	}

	public final int getSpacingBefore() {
		return spacingBefore;
	}

	public final int getSpacingAfter() {
		return spacingAfter;
	}

	public final int getLineSpacing() {
		return lineSpacing;
	}
}
