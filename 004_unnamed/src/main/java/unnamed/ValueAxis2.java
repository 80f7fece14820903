package unnamed;

/** A value axis for a value-value series collection.*/
public final class ValueAxis2 extends ChartAxis
{
	protected AxisCrossBetween valueFormat = null;
	public ValueAxis2()
	{
	}

	/** Returns the length of one step between the axis' start and end positions.*/
	private float getScaleFactor()
	{
		// A range of 400, span 10 and maximum-minus-minimum 100 give 40 per step. Equal minimum
		// and maximum divide by zero.
		return (float)((getEndPosition() - getStartPosition()) * (span / (maximum - minimum)));
	}

	/** Returns the x- or y-intercept which marks the minimum start value on a series axis.*/
	private float getStartPosition()
	{
		FloatRectangle rect = new FloatRectangle();
		measureInto(rect);
		PlotArea2 area = (PlotArea2)getParent();
		float position = 0;
		float halfLabel, first, end;
		switch(getOptions().axPos)
		{
			case TOP: case BOTTOM:
				halfLabel = labelHeight / 2.0f;
				first = rect.getLeft() + halfLabel;
				end = area.getLeftEdge();
				position = end + first;
				break;
			default:
				halfLabel = labelHeight / 2.0f;
				first = rect.getTop() + halfLabel;
				end = area.getTopEdge();
				position = end + first;
				break;
		}
		return position;
	}

	/** Returns the x- or y-intercept which marks the maximum end value on a value axis.*/
	private float getEndPosition()
	{
		FloatRectangle rect = new FloatRectangle();
		measureInto(rect);
		PlotArea2 area = (PlotArea2)getParent();
		float position = 0;

		float last, end;

		switch(getOptions().axPos)
		{
			case TOP: case BOTTOM:
				last = rect.getRight();
				end = area.getRightEdge();
				position = last - end;
				break;
			default:
				last = rect.getBottom();
				end = area.getBottomEdge();
				position = last - end;
				break;
		}
		return position;
	}

	@Override
	public final float valueToPosition(double value)
	{
		float distance = 0;
		// Values below the minimum map to the minimum's position. Values above the maximum are not
		// clamped.
		if(value >= getMinimum())
			distance = (float)((value - getMinimum()) / span * getScaleFactor());

		float result = 0;
		//on a vertical axis, a minimum-to-maximum order counts up from the end position
		if(getOptions().axPos == EdgeSide.LEFT || getOptions().axPos == EdgeSide.RIGHT)
		{
			if(getOptions().orientation != ScalingOrder.MINMAX)
				result = distance + getStartPosition();
			else
				result = getEndPosition() - distance;
		}
		else
		{
			if(getOptions().orientation == ScalingOrder.MINMAX)
				result = distance + getStartPosition();
			else
				result = getEndPosition() - distance;
		}
		return result;
	}

	public final FloatPoint getLabelPosition(double value, float labelWidth, float labelHeight)
	{
		double crossValue = getCrossValue();
		float crossPos = getCrossAxis().valueToPosition(crossValue);
		float x = 0, y = 0;

		// The default label catches LEFT and any other side. RIGHT still gets its own case because
		// matching is by label, not order.
		switch(getOptions().axPos)
		{
			case TOP:
				x = valueToPosition(value) - labelWidth / 2;
				y = crossPos - tickLength;
				break;
			case BOTTOM:
				x = valueToPosition(value) - labelWidth / 2;
				y = crossPos + tickLength + labelHeight;
				break;
			default:
				x = crossPos - labelWidth - tickLength;
				y = valueToPosition(value) + labelHeight / 2;
				break;
			case RIGHT:
				x = tickLength + crossPos;
				y = valueToPosition(value) + labelHeight / 2;
				break;
		}
		return new FloatPoint(x, y);
	}

	public final void setValueFormat(AxisCrossBetween value)
	{
		valueFormat = value;
	}

	/** Returns the pixels for the given value as a float.*/
	public final float getPixelLength(double value)
	{
		return (float)(getScaleFactor() * value);
	}

	/** Formats the given value with the axis number format.*/
	public final String formatLabel(double value)
	{
		String formatCode = getOptions().formatCode;
		// This one format code is replaced by General before formatting, and case is ignored in
		// the comparison.
		if(formatCode.equalsIgnoreCase("G/\u901a\u7528\u683c\u5f0f"))
		{
			formatCode = "General";
		}
		return NumberFormatter.format(formatCode, value, false);
	}

	/** Sets the minimum, maximum and step of the axis.*/
	public final void setRange(double minimum, double maximum, double span)
	{
		setMinimum(minimum);
		setMaximum(maximum);
		setSpan(span);
	}
}
