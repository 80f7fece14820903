/*
 * Unpacks an int into the twelve boolean properties of a new ItemState, one single-bit mask per
 * property, from 1 for enabled up to 2048 for draggable. Bits from 4096 upward are read by none of
 * the masks, and a fresh BitField is built for every property on each call.
 */
package unnamed;

public final class RowFlagsFactory
{
    public static ItemState createRowFlags(int nFlags)
    {
        ItemState flags = new ItemState();
        flags.setEnabled((new BitField(1).getValue(nFlags) != 0));
        flags.setChild((new BitField(2).getValue(nFlags) != 0));
        flags.setFocusable((new BitField(4).getValue(nFlags) != 0));
        flags.setSelected((new BitField(8).getValue(nFlags) != 0));
        flags.setLocked((new BitField(16).getValue(nFlags) != 0));
        flags.setHidden((new BitField(32).getValue(nFlags) != 0));
        flags.setFlipX((new BitField(64).getValue(nFlags) != 0));
        flags.setFlipY((new BitField(128).getValue(nFlags) != 0));
        flags.setRotatable((new BitField(256).getValue(nFlags) != 0));
        flags.setResizable((new BitField(512).getValue(nFlags) != 0));
        flags.setClipped((new BitField(1024).getValue(nFlags) != 0));
        flags.setDraggable((new BitField(2048).getValue(nFlags) != 0));
        return flags;
    }
}
