/*
 * Unpacks an int of packed flags into a new ItemState. It tests twelve single-bit masks, from 1 up
 * to 2048, and each mask feeds one boolean setter, so no bit above 2048 is examined.
 */
package unnamed;

public final class FlagsDecoder {
	/**
	 * Each flag is true when the BitField for its mask gives a nonzero result for value. A fresh
	 * BitField is created for every mask on every call.
	 */
	public static ItemState createStateFlags(int value) {
		ItemState mode = new ItemState();
		mode.setEnabled(new BitField(1).getValue(value) != 0);
		mode.setChild(new BitField(2).getValue(value) != 0);
		mode.setFocusable(new BitField(4).getValue(value) != 0);
		mode.setSelected(new BitField(8).getValue(value) != 0);
		mode.setLocked(new BitField(16).getValue(value) != 0);
		mode.setHidden(new BitField(32).getValue(value) != 0);
		mode.setFlipX(new BitField(64).getValue(value) != 0);
		mode.setFlipY(new BitField(128).getValue(value) != 0);
		mode.setRotatable(new BitField(256).getValue(value) != 0);
		mode.setResizable(new BitField(512).getValue(value) != 0);
		mode.setClipped(new BitField(1024).getValue(value) != 0);
		mode.setDraggable(new BitField(2048).getValue(value) != 0);
		return mode;
	}
}
