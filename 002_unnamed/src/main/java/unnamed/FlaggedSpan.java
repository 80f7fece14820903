/*
 * A pooled line node with start and end positions, a kind byte and a flags byte, whose two low
 * bits are exposed as booleans.
 */
package unnamed;

public final class FlaggedSpan extends LineNode
{
  public byte flags;
  public int startPos;
  public int endPos;
  public byte kind;
  
  public FlaggedSpan()
  {
    this.flags = 0;
    this.startPos = 0;
    this.endPos = 0;
    this.kind = 0;
  }
  
  public final boolean hasFlagBit1()
  {
    return (this.flags & 0x1) != 0x0;
  }
  
  public final boolean hasFlagBit2()
  {
    return (this.flags & 0x2) != 0x0;
  }
}
