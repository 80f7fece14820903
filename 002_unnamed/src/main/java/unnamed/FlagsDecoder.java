package unnamed;

/**
 * Maps single bits to state flags.
 */
public final class FlagsDecoder {
	public static ItemState createStateFlags(int value) {
		ItemState mode = new ItemState();
		// Masks 1 through 2048 test bits 0 to 11, one per flag; higher bits are ignored.
		mode.setEnabled(BitFlags2.bit(1).getValue(value) != 0);
		mode.setChild(BitFlags2.bit(2).getValue(value) != 0);
		mode.setFocusable(BitFlags2.bit(4).getValue(value) != 0);
		mode.setSelected(BitFlags2.bit(8).getValue(value) != 0);
		mode.setLocked(BitFlags2.bit(16).getValue(value) != 0);
		mode.setHidden(BitFlags2.bit(32).getValue(value) != 0);
		mode.setFlipX(BitFlags2.bit(64).getValue(value) != 0);
		mode.setFlipY(BitFlags2.bit(128).getValue(value) != 0);
		mode.setRotatable(BitFlags2.bit(256).getValue(value) != 0);
		mode.setResizable(BitFlags2.bit(512).getValue(value) != 0);
		mode.setClipped(BitFlags2.bit(1024).getValue(value) != 0);
		mode.setDraggable(BitFlags2.bit(2048).getValue(value) != 0);
		return mode;
	}
}
