/*
 * Holds one path as an ordered list of segments plus its stroke style, fill, closed flag and
 * precision. The fields are package-private, so StrokeRenderer and other package code read them
 * directly. scale changes segment coordinates in place.
 */
package unnamed;

import java.util.ArrayList;

public final class PathData
{
	int precision = 4;

	boolean closed = false;

	ArrayList<PathSegment> segments = new ArrayList<PathSegment>();
	LineFormat strokeStyle = null;
	ShapeStyle2 fill = null;

	public LineFormat getStrokeStyle()
	{
		return strokeStyle;
	}

	public ShapeStyle2 getFill()
	{
		return fill;
	}

	/**
	 * Throws IndexOutOfBoundsException when there are no segments.
	 */
	public PathSegment getLastSegment()
	{
		return segments.get(segments.size() - 1);
	}

	public void addSegment(PathSegment segment)
	{
		segments.add(segment);
	}

	public void setStyle(LineFormat style, ShapeStyle2 fill)
	{
		this.strokeStyle = style;
		this.fill = fill;
	}

	public void setClosed(boolean closed)
	{
		this.closed = closed;
	}

	public void setPrecision(int precision)
	{
		this.precision = precision;
	}

	public PathSegment getSegment(int i)
	{
		return segments.get(i);
	}

	public void removeSegment(int i)
	{
		segments.remove(i);
	}

	/**
	 * Multiplies even coordinate indices by dx and odd ones by dy; for arcs (kind 2) the last two
	 * values, the angles, are left unscaled, so [rx, ry, start, sweep] scales only rx and ry.
	 */
	public void scale(float dx, float dy)
	{
		for (int i = 0, sz = segments.size(); i < sz; i++)
		{
			PathSegment segment = getSegment(i);
			if (segment.coords != null)
			{
				int len = segment.coords.length;

				// avoid scaling angles in arc segments
				if (segment.kind == 2) {
					len -= 2;
				}

				for (int j = 0; j < len; j++)
				{
					if (j % 2 == 0)
					{
						segment.coords[j] *= dx;
					}
					else
					{
						segment.coords[j] *= dy;
					}
				}
			}
		}
	}

	public int size()
	{
		return segments.size();
	}
}
