/*
 * Holds a frame's bounds rectangle, four float values and an int of packed bit fields, and serves
 * them through ItemGeometry accessors. The int packs 3-bit fields at bits 0–2, 3–5, 6–8, 9–11 and
 * 14–16, plus single flags at bits 12 and 13. Each setter clears its field's mask before or-ing in
 * the shifted value, so the other fields keep their bits. The float accessors map onto the four
 * margin fields, and both bounds accessors share one rectangle.
 */
package unnamed;

public final class FrameStyle implements ItemGeometry
{
 BoundsRect content = new BoundsRect ();
 float marginTop;
 float marginLeft;
 float marginBottom;
 float marginRight;
 int flags = (0);

 /**
  * Starts marginTop and marginBottom at 9, so getOpacity and getScaleX return 9 on a new instance;
  * the other two floats start at 0.
  */
 public FrameStyle() { this.marginTop = 9f; this.marginBottom = 9f; }

 @Override
 public final int getGravity()
 { return(getAnchor()); }

 @Override
 public final int getBlendMode()
 { return((flags & (0x00000e00)) >> 9); }

 @Override
 public final int getColor()
 { return(getBlendMode()); }

 @Override
 public final FixedPoint getOrigin() { return(null); }

 @Override
 public final FixedPoint getPivot() { return(null); }

 @Override
 public final int getLayer()
 { return(flags & 0x00000007); }

 @Override
 public final int getPriority()
 { return((flags & (0x00000038)) >> 3); }
 @Override
 public final int getStyleId() { return(0); }

 @Override
 public final int getState() { return(0); }

 @Override
 public final FixedPoint getScale() { return(null); }

 @Override
 public final FixedPoint getOffset() { return(null); }

 @Override
 public final float getWidth() { return(1f); }
 @Override
 public final float getHeight() { return(1f); }
 @Override
 public final float getOpacity() { return(marginTop); }

 @Override
 public final float getRotation() { return(marginLeft); }

 @Override
 public final float getScaleX() { return(marginBottom); }

 @Override
 public final float getScaleY() { return(marginRight); }

 /**
  * Reads bits 14–16, the same bits setState writes.
  */
 @Override
 public final int getIndex() { return((flags & (0x0001c000)) >> 14); }

 @Override
 public final int getCount() { return(0); }

 /**
  * Returns a new zero FixedPoint on every call; setRotationValue stores nothing.
  */
 @Override
 public final FixedPoint getRotationValue() { return(new FixedPoint (0)); }

 @Override
 public final boolean isVisible()
 { return((flags & 0x00001000) != 0); }

 @Override
 public final boolean isEnabled()
 { return((flags & 0x00002000) != 0); }

 @Override
 public final void setRotationValue(FixedPoint v) {}

 @Override
 public final void setGravity(int v)
 { flags &= ~(0x000001c0); flags |= ((v << 6) & (0x000001c0)); }

 @Override
 public final void setBlendMode(int v) {}
 @Override
 public final void setColor(int v)
 { flags &= ~(0x00000e00); flags |= ((v << 9) & (0x00000e00)); }
 @Override
 public final void setLayer(int v) {}
 @Override
 public final void setPriority(int v)
 { flags &= ~(0x00000007); flags |= (v & (0x00000007)); }
 @Override
 public final void setStyleId(int v)
 { flags &= ~(0x00000038); flags |= ((v << 3) & (0x00000038)); }
 @Override
 public final void setState(int v)
 { flags &= ~(0x0001c000); flags |= ((v << 14) & (0x0001c000)); }
 @Override
 public final void setIndex(int v) {}

 @Override
 public final void setVisible(boolean v) {
     // Sets or clears bit 12 alone, leaving the enabled bit and every 3-bit field untouched.
     if (v)
	 flags |= 0x00001000;
     else
	 flags &= ~0x00001000;
 }
 @Override
 public final void setEnabled(boolean v) {
     if (v)
	 flags |= 0x00002000;
     else
	 flags &= ~0x00002000;
 }

 @Override
 public final void dispose() {
     // After this call getBounds returns null, and setBounds or setBoundsOld throws
     // NullPointerException, so dispose must come last.
     content = null;
 }

 @Override
 public final void setBounds(BoundsRect v) {
     // Both bounds setters pass v to the one content rectangle, so getBounds and getBoundsOld
     // return the same object.
     content.set(v);
 }
 @Override
 public final void setBoundsOld(BoundsRect v) {
     content.set(v);
 }

 @Override
 public final void setWidth(float v) {}
 @Override
 public final void setHeight(float v) {}

 @Override
 public final void setOpacity(float v) {
     // The float setters store into the margin fields: opacity into marginTop, rotation into
     // marginLeft, scaleX into marginBottom and scaleY into marginRight.
     this.marginTop = v;
 }
 @Override
 public final void setRotation(float v) {
     this.marginLeft = v;
 }
 @Override
 public final void setScaleX(float v) {
     this.marginBottom = v;
 }
 @Override
 public final void setScaleY(float v) {
     this.marginRight = v;
 }

 @Override
 public final BoundsRect getBounds() { return(content); }
 @Override
 public final BoundsRect getBoundsOld() { return(content); }

 @Override
 public final int getAnchor()
 { return((flags & (0x000001c0)) >> 6); }
}
