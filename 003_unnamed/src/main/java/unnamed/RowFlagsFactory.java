package unnamed;

public final class RowFlagsFactory
{
    /**
     * Each bit of nFlags from 1 to 2048 sets one property, and higher bits are ignored. For
     * example, 33 (1 + 32) gives an enabled, hidden item with every other property false.
     */
    public static ItemState createRowFlags(int nFlags)
    {
        ItemState flags = new ItemState();
        flags.setEnabled((BitFlags2.getInstance(1).getValue(nFlags) != 0));
        flags.setChild((BitFlags2.getInstance(2).getValue(nFlags) != 0));
        flags.setFocusable((BitFlags2.getInstance(4).getValue(nFlags) != 0));
        flags.setSelected((BitFlags2.getInstance(8).getValue(nFlags) != 0));
        flags.setLocked((BitFlags2.getInstance(16).getValue(nFlags) != 0));
        flags.setHidden((BitFlags2.getInstance(32).getValue(nFlags) != 0));
        flags.setFlipX((BitFlags2.getInstance(64).getValue(nFlags) != 0));
        flags.setFlipY((BitFlags2.getInstance(128).getValue(nFlags) != 0));
        flags.setRotatable((BitFlags2.getInstance(256).getValue(nFlags) != 0));
        flags.setResizable((BitFlags2.getInstance(512).getValue(nFlags) != 0));
        flags.setClipped((BitFlags2.getInstance(1024).getValue(nFlags) != 0));
        flags.setDraggable((BitFlags2.getInstance(2048).getValue(nFlags) != 0));
        return flags;
    }
}
