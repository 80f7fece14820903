package unnamed;

/**
 * Pie or donut series whose trailing slices move into a secondary area beside it. All sizes come
 * from the parent PieProperties, whose ringSize and centerOffset are percentages of the diameter.
 */
public final class PieSeries extends PolarSeries
{
	/**
	 * Gives ringSize percent of the diameter. For example, ringSize 75 and diameter 200 give 150.
	 * The formula is the same as percentOfInner.
	 */
	private float percentOfOuter(float diameter)
	{
		PieProperties ser = (PieProperties)getParent();
		return (float)((ser.ringSize * diameter) / 100);
	}

	/**
	 * Gives centerOffset percent of the radius for a pie, and of a quarter diameter otherwise.
	 * With centerOffset 150 and diameter 200, a pie gives 150 and a donut gives 75.
	 */
	private float labelGap(float diameter)
	{
		PieProperties ser = (PieProperties)getParent();
		if(ser.layoutMode == ChartType2.pie)
			return (float)((ser.centerOffset * (diameter / 2)) / 100);
		else
			return (float)((ser.centerOffset * (diameter / 4)) / 100);
	}

	/**
	 * True for slices before the first trailing one. It is also true for the index one past the
	 * last value, which is then laid out in the pie.
	 */
	private boolean isLeadingIndex(int index)
	{
		return index < getVisibleCount() || index == getDataSize();
	}

	/** Returns the index of the first slice placed in the secondary area. The trailing
	 * slices from this index on are either the fixed count, or a third of the series. */
	public final int getVisibleCount()
	{
		// getDataSize is -1 when data is missing, so the result can be negative.
		int size = getDataSize();
		PieProperties ser = (PieProperties)getParent();

		int maxCenter;
		switch(ser.labelMode)
		{
			case pos:
				//result is the specified number of trailing slices
				maxCenter = ser.fixedCount.intValue();
				break;
			default:
				//result is automatically calculated to 1/3 of series length (rounded up)
				float div = (float)(getDataSize() / 3.0f);
				// A fractional part above zero rounds up. For example, 7 values give 2.33, which
				// becomes 3, so this returns 4.
				maxCenter = (div % 1 > 0 ? (int)div + 1 : (int)div);
				break;
		}
		return size - maxCenter;
	}

	/** Returns the start angle and swept angle of the slices from the first trailing slice
	 * to the end of the series. */
	public final float[] getAngleBounds()
	{
		float[] result = new float[2];
		int firstIndex = getVisibleCount();
		int lastIndex = getDataSize() - 1;
		double total = sumRange(firstIndex, lastIndex);
		// When no slice is leading, this is sumRange(0, -1), which is 0, so the bounds start at
		// -90 degrees.
		double first = sumRange(0, firstIndex - 1);
		double all = sumRange(0, getDataSize() - 1);
		float start = getStartAngle(first, all);
		float extent = toDegrees(total, all);

		result[0] = start;
		result[1] = extent;
		return result;
	}

	/** Lays out a trailing slice within the secondary area, stacked by value, but returns
	 *	null if the given slice is a leading one. */
	public final FloatRectangle layoutSlice(FloatRectangle extent, int index)
	{
		if(isLeadingIndex(index))
			return null;
		else
		{
			FloatRectangle pie = layoutLeft(extent);
			double value = sumRange(index, index);
			//include positive, cumulative sum if needed
			double start = 0;
			// The first trailing slice starts at the top of the area. For trailing values 2, 3, 5,
			// the slice of value 3 gets start 2 and total 10. It is placed 20% down and is 30% of
			// the height.
			if(index > getVisibleCount())
				start = sumRange(getVisibleCount(), index - 1);
			// If the trailing values sum to zero, the divisions below give NaN or infinity.
			double total = sumRange(getVisibleCount(), getDataSize() - 1);

			FloatRectangle slice = new FloatRectangle();
			slice.setLeftOnly(pie.getLeft());
			slice.setTopOnly(pie.getTop() + ((float)(start / total) * pie.getHeight()));
			slice.setWidth(pie.getWidth());
			slice.setHeight((float)(value / total) * pie.getHeight());
			return slice;
		}
	}

	/** Lays out the area of the given slice along its mid angle, within the pie or the secondary area. */
	public final FloatRectangle layoutLabel(FloatRectangle point, int index, float labelW, float labelH)
	{
		FloatRectangle layoutRect;

		if(isLeadingIndex(index))
			layoutRect = layoutCentered(point);
		else
			layoutRect = layoutRight(point);

		// layoutPoint reads labelW as the start angle and labelH as the swept angle.
		layoutRect = layoutPoint(layoutRect, index, labelW, labelH);
		return layoutRect;
	}

	/** Returns the start angle and swept angle for the given range of slices.*/
	public final float[] getSliceAngles(int index, int length)
	{
		float start, extent;
		float[] result = new float[2];
		// length is used as the inclusive last index, not as a count.
		double value = sumRange(index, length);

		if(isLeadingIndex(index))
		{
			double a0 = 0;
			if(index > 0)
				a0 = sumRange(0, index - 1);
			double all = sumRange(0, getDataSize() - 1);
			start = getStartAngle(a0, all);
			extent = toDegrees(value, all);

			result[0] = start;
			result[1] = extent;
		}
		else
		{
			double a0 = 0;
			if(index > getVisibleCount())
				a0 = sumRange(getVisibleCount(), index - 1);
			double all = sumRange(getVisibleCount(), getDataSize() - 1);
			start = getStartAngle(a0, all);
			extent = toDegrees(value, all);

			result[0] = start;
			result[1] = extent;
		}
		return result;
	}

	public final float percentOfInner(float diameter)
	{
		PieProperties ser = (PieProperties)getParent();
		return (float)((ser.ringSize * diameter) / 100);
	}

	/** Returns the pie diameter that fits into the given layout area. */
	public final float computeDiameter(FloatRectangle rect)
	{
		PieProperties ser = (PieProperties)getParent();
		float diameter = rect.getWidth();
		if(ser.layoutMode == ChartType2.pie)
		{
			float ringSize = (ser.ringSize + ((ser.centerOffset / 2) + 100.0f));
			diameter /= ((int)ringSize / 100.0f);
            //if the pie diameter is too big, conform to height instead of width
			if(!(diameter < rect.getHeight()))
				diameter = rect.getHeight();
		}
		else
		{
			// For a donut the defaults give 37.5 + 37.5 + 100 = 175, which becomes a factor of
			// 1.75 after truncation.
			float ringSize = (ser.ringSize / 2) + ((ser.centerOffset / 4) + 100.0f);
			diameter /= ((int)ringSize / 100.0f);
            //if the donut diameter is too big, conform to height instead of width
			if(!(diameter < rect.getHeight()))
				diameter = rect.getHeight();
		}
		return diameter;
	}

	/** Returns the square area of the pie within the given layout area. */
	public final FloatRectangle layoutCentered(FloatRectangle point)
	{
		float _edge, x;

		FloatRectangle pie = new FloatRectangle();

		float diameter = computeDiameter(point);
		// If the diameter is not the height, the width was the limit. The pie then starts at the
		// left edge and is centered vertically. Otherwise the whole row is centered horizontally.
		if(diameter != point.getHeight())
		{
			pie.setLeftOnly(point.getLeft());
			_edge = (point.getHeight() - diameter) / 2;
			pie.setTopOnly(point.getTop() + _edge);
		}
		else
		{
			PieProperties ser = (PieProperties)getParent();
			if(ser.layoutMode == ChartType2.pie)
			{
				_edge = (labelGap(diameter) + diameter) + percentOfInner(diameter);
				x = (point.getWidth() - _edge) / 2;
				pie.setLeftOnly(point.getLeft() + x);
			}
			else
			{
				_edge = diameter + labelGap(diameter) + (percentOfOuter(diameter) / 2);
				x = (point.getWidth() - _edge) / 2;
				pie.setLeftOnly(point.getLeft() + x);
			}
			pie.setTopOnly(point.getTop());
		}

		pie.setWidth(diameter);
		pie.setHeight(diameter);

		return pie;
	}

	/** Returns the secondary area beside the pie, as wide as half the ring size and as high as the ring size. */
	public final FloatRectangle layoutLeft(FloatRectangle point)
	{
		FloatRectangle pie = new FloatRectangle();

		float diameter = computeDiameter(point);

		float x, y, w, h;
		float _edge = percentOfOuter(diameter) / 2;
		w = _edge;
		h = percentOfOuter(diameter);
		_edge += (diameter + labelGap(diameter));
		x = point.getRight() - w - ((point.getWidth() - _edge) / 2);
		y = point.getTop() + ((point.getHeight() - h) / 2);

		pie.setLeftOnly(x);
		pie.setTopOnly(y);
		pie.setWidth(w);
		pie.setHeight(h);
		return pie;
	}

	/** Returns the square secondary area beside the pie, sized by the ring size. */
	public final FloatRectangle layoutRight(FloatRectangle point)
	{
		FloatRectangle pie = new FloatRectangle();

		float diameter = computeDiameter(point);

		float x, y, w, h;
		h = w = percentOfInner(diameter);

		float _edge = diameter + labelGap(diameter) + w;
		x = point.getRight() - w - ((point.getWidth() - _edge) / 2);
		y = point.getTop() + ((point.getHeight() - h) / 2);

		pie.setLeftOnly(x);
		pie.setTopOnly(y);
		pie.setWidth(w);
		pie.setHeight(h);
		return pie;
	}
}
