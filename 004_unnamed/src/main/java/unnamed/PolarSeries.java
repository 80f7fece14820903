package unnamed;

/**
 * Base for series whose values are drawn as angles of a full circle.
 */
public class PolarSeries extends DataSeries
{
	public int explodePercent;

	public PolarSeries()
	{
	}

	/**
	 * Gives the share of total in degrees, so 25 of 100 is 90. A total of zero gives NaN or
	 * infinity.
	 */
	protected static float toDegrees(double value, double total)
	{
		return (float)((value / total) * 360);
	}

	/** Sums all series members in the given interval and returns the result. */
	public final double sumRange(int startIndex, int endIndex)
	{
		double result = 0;
		for(int i = endIndex; i >= startIndex; i--)
			result += getValue(i);
		return result;
	}

	/** Returns the slice area moved away from the center by the explode percent along the slice's mid angle. */
	public final FloatRectangle layoutPoint(FloatRectangle point, int index, float labelW, float labelH)
	{
		//get center point
		float x0 = point.centerX();
		float y0 = point.centerY();

		//get diameter without the explosion
		float dia = (point.getWidth() / (1 + (float)(explodePercent / 100f)));
		//offset from the center point
		float maxR = (float)((dia * (float)(explodePercent / 100f)) / 2);

		// The mid angle is the start plus half the sweep.
		float angle = labelH / 2 + labelW;

		int quadrant = (int)angle / 90;
		angle = angle % 90;
		FloatRectangle position = new FloatRectangle();
		float x, y, dx, dy;
		// Every case gives the offset (maxR·cos a, maxR·sin a) for the full angle a, for a above
		// -180 and below 360.
		switch(quadrant)
		{
			case 0:
				dx = (float)(maxR * (Math.cos((double)(Math.PI * angle) / 180F)));
				dy = (float)(maxR * (Math.sin((double)(Math.PI * angle) / 180F)));
				x = x0 + dx;
				y = y0 + dy;
				break;
			case 1:
				dx = (float)(maxR * (Math.sin((double)(Math.PI * angle) / 180F)));
				dy = (float)(maxR * (Math.cos((double)(Math.PI * angle) / 180F)));
				x = x0 - dx;
				y = y0 + dy;
				break;
			case 2:
				dx = (float)(maxR * (Math.cos((double)(Math.PI * angle) / 180F)));
				dy = (float)(maxR * (Math.sin((double)(Math.PI * angle) / 180F)));
				x = x0 - dx;
				y = y0 - dy;
				break;
			default:
				dx = (float)(maxR * (Math.sin((double)(Math.PI * angle) / 180F)));
				dy = (float)(maxR * (Math.cos((double)(Math.PI * angle) / 180F)));
				x = x0 + dx;
				y = y0 - dy;
				break;
		}
		position.setLeftOnly(x - (float)(dia / 2));
		position.setTopOnly(y - (float)(dia / 2));
		position.setWidth(dia);
		position.setHeight(dia);
		return position;
	}

	public final Fill getStyleAt(int index)
	{
		return ((ItemStyleHolder)getParent().getParent().getParent()).getItemStyle(index);
	}

	/** Returns the start angle and swept angle of the slice at the given index. */
	public final float[] getAngleSpan(int index)
	{
		float[] result = new float[2];
		double value = getValue(index);
		double total = 0, a0 = 0;
		if(index > 0)
			a0 = sumRange(0, index - 1);
		total = sumRange(0, getDataSize() - 1);
		float start2 = getStartAngle(a0, total);
		float extent = toDegrees(value, total);

		result[0] = start2;
		result[1] = extent;
		return result;
	}

	/**
	 * A slice with no values before it starts at -90 degrees.
	 */
	protected final float getStartAngle(double a0, double total)
	{
		return toDegrees(a0, total) - 90;
	}
}
