/*
 * Implements ItemGeometry over one packed int of flags plus four floats. Opacity, rotation, scaleX
 * and scaleY are stored in marginTop, marginBottom, marginLeft and marginRight. Both bounds
 * accessors share one BoundsRect. Width and height always report 1.
 */
package unnamed;

public final class ParagraphStyle2 implements ItemGeometry
{
	BoundsRect borders = new BoundsRect();
	float marginTop = 0;
	float marginBottom = 0;
	float marginLeft = 0;
	float marginRight = 0;
	int flags = 0;
	
	@Override
	public final int getAnchor()
	{
		// Bits 6-8: flags 0x140 gives (0x140 & 0x1C0) >> 6 = 5.
		return (flags & 0x1C0) >> 6;
	}

	@Override
	public final int getGravity()
	{
		return getAnchor();
	}

	@Override
	public final int getBlendMode()
	{
		// Bits 9-11, a value from 0 to 7.
		return (flags & 0xE00) >> 9;
	}

	@Override
	public final int getColor()
	{
		return getBlendMode();
	}

	@Override
	public final FixedPoint getOrigin()
	{
		return null;
	}

	@Override
	public final FixedPoint getPivot()
	{
		return null;
	}

	@Override
	public final int getLayer()
	{
		// Bits 0-2.
		return (flags & 7);
	}

	@Override
	public final int getPriority()
	{
		// Bits 3-5.
		return (flags & 0x38) >> 3;
	}

	@Override
	public final int getStyleId()
	{
		return 0;
	}

	@Override
	public final int getState()
	{
		return 0;
	}

	@Override
	public final FixedPoint getScale()
	{
		return null;
	}

	@Override
	public final FixedPoint getOffset()
	{
		return null;
	}

	@Override
	public final float getWidth()
	{
		// 0xFF divided by 0xFF as float is exactly 1.0.
		return 0xFF / (float)0xFF;
	}

	@Override
	public final float getHeight()
	{
		return 0xFF / (float)0xFF;
	}

	@Override
	public final float getOpacity()
	{
		return marginTop;
	}

	@Override
	public final float getRotation()
	{
		return marginBottom;
	}

	@Override
	public final float getScaleX()
	{
		return marginLeft;
	}

	@Override
	public final float getScaleY()
	{
		return marginRight;
	}

	@Override
	public final int getIndex()
	{
		return 2;
	}

	@Override
	public final int getCount()
	{
		return 0;
	}

	@Override
	public final FixedPoint getRotationValue()
	{
		return null;
	}

	@Override
	public final boolean isVisible()
	{
		// Bit 12; bit 13 serves isEnabled.
		return ((flags & 0x1000) != 0);
	}

	@Override
	public final boolean isEnabled()
	{
		return ((flags & 0x2000) != 0);
	}

	@Override
	public final void setRotationValue(FixedPoint v)
	{
		
	}

	@Override
	public final void setGravity(int anchor)
	{
		flags &= ~0x1C0;
		// Clears bits 6-8 and keeps only the low three bits of anchor. Example: anchor 9 gives 9
		// << 6 = 0x240, masked to 0x040, so 1 is read back.
		flags |= (anchor << 6) & 0x1C0;
	}

	@Override
	public final void setBlendMode(int v)
	{
		
	}

	@Override
	public final void setColor(int v)
	{
		flags &= ~0xE00;
		// Writes bits 9-11, which getBlendMode and getColor both read.
		flags |= (v << 9) & 0xE00;
	}

	@Override
	public final void setLayer(int value)
	{
		
	}

	@Override
	public final void setPriority(int value)
	{
		flags &= ~7;
		// Stores the low three bits of value in bits 0-2.
		flags |= (value << 0) & 7;
	}

	@Override
	public final void setStyleId(int value)
	{
		flags &= ~0x38;
		// Stores the low three bits of value in bits 3-5.
		flags |= (value << 3) & 0x38;
	}

	@Override
	public final void setState(int value)
	{
		
	}

	@Override
	public final void setIndex(int value)
	{
		
	}

	@Override
	public final void setVisible(boolean visible)
	{
		if (visible) {
			flags |= 0x1000;
		} else {
			flags &= ~0x1000;
		}
	}

	@Override
	public final void setEnabled(boolean enabled)
	{
		if (enabled) {
			flags |= 0x2000;
		} else {
			flags &= ~0x2000;
		}
	}

	@Override
	public final void dispose()
	{
		// setBounds and setBoundsOld dereference this field, so they must not run after dispose.
		borders = null;
	}

	@Override
	public final void setBounds(BoundsRect bounds)
	{
		// Copies into the existing object, so getBounds and getBoundsOld return the same instance.
		borders.set(bounds);
	}

	@Override
	public final void setBoundsOld(BoundsRect bounds)
	{
		borders.set(bounds);
	}

	@Override
	public final void setWidth(float v)
	{
		
	}

	@Override
	public final void setHeight(float v)
	{
		
	}

	@Override
	public final void setOpacity(float v)
	{
		marginTop = v;
	}

	@Override
	public final void setRotation(float rotationTop)
	{
		marginBottom = rotationTop;
	}

	@Override
	public final void setScaleX(float v)
	{
		marginLeft = v;
	}

	@Override
	public final void setScaleY(float v)
	{
		marginRight = v;
	}

	@Override
	public final BoundsRect getBounds()
	{
		return borders;
	}

	@Override
	public final BoundsRect getBoundsOld()
	{
		return borders;
	}
	
}
