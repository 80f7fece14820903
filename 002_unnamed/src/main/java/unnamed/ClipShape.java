/*
 * Wraps an editor item for cropping: isPicture requires depth 75, a picture link and no render
 * source, hasCrop reports whether a render source exists, and isLocked reports the item's hidden
 * flag.
 */
package unnamed;

public final class ClipShape {
  Item shape = null;

  Item pendingShape = null;

  BoundsRect cropRect = null;

  public ClipShape(Item shape) {
    this.shape = shape;
  }

  public final Item getShape() {
    return this.shape;
  }

  public final boolean isPicture() {
    return (this.shape.getDepth() == 75)
        && (this.shape.getLink() != null)
        && (this.shape.getRenderSource() == null);
  }

  public final boolean hasCrop() {
    return this.shape.getRenderSource() != null;
  }

  public final boolean isLocked() {
    return this.shape.isHidden();
  }

  public final void setCropRect(BoundsRect rect) {
    this.cropRect = rect;
  }
}
