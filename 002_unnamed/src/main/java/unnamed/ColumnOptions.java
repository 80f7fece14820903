package unnamed;

public final class ColumnOptions
{
  /**
   * Packed column flags: bit 0 is locked, bit 1 is hidden, bits 8-10 hold the outline level and
   * bit 12 is collapsed.
   */
  private short bits;

  private static BitField LOCKED_BIT = new BitField(1<<0);
  private static BitField HIDDEN_BIT = new BitField(1<<1);
  private static BitField OUTLINE_LEVEL_MASK = new BitField(0x700);
  private static BitField COLLAPSED_BIT = new BitField(1<<12);


  public ColumnOptions()
  {
    this.bits = 0;
  }

  /**
   * Reads the options from a buffer.
   * 
   * @param data
   * @param offset
   */
  public ColumnOptions(byte[] data, int offset)
  {
    this.bits = ByteUtil.readShort(data, offset);
  }


  /**
   * Returns whether the group is collapsed.
   */
  public final boolean isCollapsed()
  {
    // 0b0 = Group not collapsed
    // 0b1 = Group collapsed
    return(COLLAPSED_BIT.isSet(this.bits));
  }
  
  /**
   * The field is three bits wide (mask 0x700), so it can only hold a level from 0 to 7.
   */
  public final int getOutlineLevel()
  {
    // 0-7
    return(OUTLINE_LEVEL_MASK.getShortValue(this.bits));
  }
  
  /**
   * Returns whether the column is locked.
   */
  public final boolean isLocked()
  {
    return(LOCKED_BIT.getValue(this.bits) != 0);
  }
  

  /**
   * Specifies whether a particular column is hidden or not.
   */
  public final boolean isHidden()
  {
    return(HIDDEN_BIT.isSet(this.bits));
  }
 
  
  public final void setCollapsed(boolean collapsed)
  {
    this.bits = (short)COLLAPSED_BIT.setValue(this.bits, collapsed ? 1 : 0);
  }
  
  /**
   * 
   * @param locked
   */
  public final void setLocked(boolean locked)
  {
    this.bits = (short)LOCKED_BIT.setValue(this.bits, locked ? 1 : 0);
  }
  

  /**
   * Specifies whether a particular column is hidden or not.
   * 
   * @param hidden
   *    True if hidden, false otherwise.
   */
  public final void setHidden(boolean hidden)
  {
    this.bits = (short)HIDDEN_BIT.setValue(this.bits, hidden ? 1 : 0);
  }


  public final void setOutlineLevel(int level)
  {
    this.bits = (short)OUTLINE_LEVEL_MASK.setValue(this.bits, level);
  }


  /**
   * Returns the flags.
   * 
   * @return
   *    the flags.
   */
  public final short toShort()
  {
    // Returns the packed flags in the same layout the buffer constructor reads.
    return this.bits;
  }
}
