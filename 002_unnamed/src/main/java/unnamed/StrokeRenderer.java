/*
 * Turns PathData segments into an Android Path and strokes it, with arrowheads at the ends of open
 * paths. setStyle clears the path and markers, buildPath appends segments, and draw strokes the
 * path and then draws each arrow at its Marker. While building, the first and last drawing
 * segments are shortened by the arrow length, and each Marker records the arrow position and
 * angle. currentPoint carries the pen position from one segment to the next.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

public final class StrokeRenderer
{
	private Canvas canvas;
	private Path path;
	private LineFormat style;
	/**
	 * Filled in by buildPath and cleared by setStyle; a null marker means draw skips that arrow.
	 */
	private Marker startArrow;
	private Marker endArrow;
	/**
	 * setStyle does not reset it, so it keeps the last pen position across shapes.
	 */
	private PointF currentPoint = new PointF();
	private Paint strokePaint;
	private Paint arrowPaint;

	/**
	 * Arrow anchor point and rotation in degrees for drawArrow.
	 */
	private final class Marker
	{
		private float x;
		private float y;
		private float angle;

		public Marker(float x, float y, float angle)
		{
			this.x = x;
			this.y = y;
			this.angle = angle;
		}
	}

	public StrokeRenderer()
	{
		path = new Path();
		strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		strokePaint.setStyle(Paint.Style.STROKE);
		arrowPaint = new Paint();
	}

	/**
	 * Moves the canvas to the marker and rotates it by the marker angle, so the arrow path from
	 * LineStyler is drawn in marker-local coordinates. The colour is forced opaque because & binds
	 * before |: 0x80FF0000 becomes 0xFFFF0000.
	 */
	private void drawArrow(ArrowHead head, Marker arrow)
	{
		if (arrow == null || head == null
				|| head.getType() == 0)
			return;

		canvas.save();
		canvas.translate(arrow.x, arrow.y);
		canvas.rotate(arrow.angle);

		Path p = LineStyler.buildArrowPath(head, style.getWidth());

		float strokeWidth = head.scaleWidth(style.getWidth());
		arrowPaint.setStrokeWidth(strokeWidth);
		int color = style.getColor();
		color = 0xff000000 | color & 0xffffff;
		arrowPaint.setColor(color);
		canvas.drawPath(p, arrowPaint);

		canvas.restore();
	}

	/**
	 * Direction from p1 to p2 in degrees within -180 to 180; (0,0) to (0,10) gives 90.
	 */
	private static double angleBetween(float p1x, float p1y, float p2x, float p2y)
	{
		return Math.atan2(p2y - p1y, p2x - p1x) / Math.PI * 180;
	}

	/**
	 * Requires setCanvas and a prior buildPath; it does nothing when no style is set.
	 */
	public final void draw()
	{
		if (style != null)
		{
			LineStyler.applyLineStyle(strokePaint, style);
			canvas.drawPath(path, strokePaint);
			drawArrow(style.getHeadArrow(), startArrow);
			drawArrow(style.getTailArrow(), endArrow);
		} // if
	} // draw()
	
	/**
	 * Appends to the current path without resetting it. A head or tail of type 0 counts as no
	 * arrow, and closed paths never get arrows.
	 */
	public final void buildPath(PathData pathData)
	{
		if (pathData != null)
		{
			// determine if arrows must be drawn (saves work)
	
			ArrowHead arrowHead = (style != null && style.getHeadArrow() != null && style
					.getHeadArrow().getType() != 0) ? style.getHeadArrow() : null;
	
			ArrowHead arrowTail = (style != null && style.getTailArrow() != null && style
						.getTailArrow().getType() != 0) ? style.getTailArrow() : null;
	
			float headCloseX = 0;
			float headCloseY = 0;
	
			boolean isClosed = false; // is path closed (has a close segment)
	
			// find if the path has a "close" segment
			{
				// A close segment anywhere in the list makes the whole path count as closed.
				for (int i = pathData.size() - 1; i >= 0; i--)
				{
					PathSegment seg = pathData.getSegment(i);
					if (seg.kind == 5)
					{
						isClosed = true;
						break;
					}
				}
			}
	
			int startArrowIndex = -1;
			int endArrowIndex = -1;
	
			// find the first drawing segment for the start arrow
	
			if (!isClosed && arrowHead != null)
			{
				// The first segment that is neither move (0) nor close (5) carries the start
				// arrow.
				for (int i = 0, sz = pathData.size(); i < sz; i++)
				{
					PathSegment seg = pathData.getSegment(i);
	
					if (seg.kind != 0 && seg.kind != 5)
					{
						startArrowIndex = i;
						break;
					}
				}
			}
	
			// find the last drawing segment for the end arrow
	
			if (!isClosed && arrowTail != null)
			{
				for (int i = pathData.size() - 1; i >= 0; i--)
				{
					PathSegment seg = pathData.getSegment(i);
	
					if (seg.kind != 0 && seg.kind != 5)
					{
						endArrowIndex = i;
						break;
					}
				}
			}
	
			int len = pathData.size();
	
			for (int i = 0; i < len; i++)
			{
				// These locals shadow the Marker fields; only the chosen segment gets a non-null
				// ArrowHead.
				ArrowHead startArrow = i == startArrowIndex ? arrowHead : null;
				ArrowHead endArrow = i == endArrowIndex ? arrowTail : null;
	
				PathSegment segment = pathData.getSegment(i);
	
				switch (segment.kind)
				{
				case 0: // move to
					float penX = segment.coords[0];
					float penY = segment.coords[1];
					currentPoint.x = penX;
					currentPoint.y = penY;
					path.moveTo(penX, penY);
					// Remembers the subpath start for a later close segment.
					headCloseX = currentPoint.x = segment.coords[0];
					headCloseY = currentPoint.y = segment.coords[1];
					break;
				case 1: // line to
				{
					penX = segment.coords[0];
					penY = segment.coords[1];
					float lastPointX = currentPoint.x;
					float lastPointY = currentPoint.y;
	
					// Arrows at the line head may modify the starting point of lineTo arrows at the line tail
					// may modify the ending point of lineTo
					float arrow_x = lastPointX;
					float arrow_y = lastPointY;
					float x = penX;
					float y = penY;
	
					// draw start arrow
					if (startArrow != null)
					{
						float heading = (float) angleBetween(currentPoint.x, currentPoint.y, x, y);
	
						this.startArrow = new Marker(currentPoint.x, currentPoint.y, 180 + heading);
						float headLen = LineStyler.arrowLength(style.getHeadArrow(), style.getWidth());
						arrow_x = (float) (arrow_x + headLen * Math.cos(heading * Math.PI / 180));
						arrow_y = (float) (arrow_y + headLen * Math.sin(heading * Math.PI / 180));
					}
	
					// draw end arrow
					if (endArrow != null)
					{
						float heading = (float) angleBetween(currentPoint.x, currentPoint.y, x, y);
	
						this.endArrow = new Marker(x, y, heading);
						float tailLen = LineStyler.arrowLength(style.getTailArrow(), style.getWidth());
						penX = (float) (x - tailLen * Math.cos(heading * Math.PI / 180));
						penY = (float) (y - tailLen * Math.sin(heading * Math.PI / 180));
					}
					
					// A new contour starts only when a start arrow moved the start point;
					// otherwise the line continues the current contour.
					if (currentPoint.x != arrow_x || currentPoint.y != arrow_y)
					{
						path.moveTo(arrow_x, arrow_y);	
					}

					path.lineTo(penX, penY);
	
					// The pen moves to the unshortened end, so the next segment starts where the
					// data says.
					currentPoint.x = x;
					currentPoint.y = y;
					break;
				}
				case 2: // arc
				{
					// Arcs need exactly four values; any other count adds nothing and leaves
					// currentPoint unchanged.
					if (segment.coords.length == 4)
					{
						float rx = segment.coords[0];
						float ry = segment.coords[1];
						float startAngle = segment.coords[2];
						float sweepAngle = segment.coords[3];
						float dir = sweepAngle < 0 ? -1 : 1;
						// sweepAngle now holds the end angle. The centre is chosen so the current
						// point lies on the ellipse at startAngle: from (10,0) with radius 10,
						// start 0 and sweep 90, the centre is (0,0) and the end is (0,10).
						sweepAngle += startAngle;
						float x = currentPoint.x;
						float y = currentPoint.y;
						float x0 = x - (float) Math.cos(startAngle * Math.PI / 180) * rx;
						float y0 = y - (float) Math.sin(startAngle * Math.PI / 180) * ry;
						penX = x0 + (float) Math.cos(sweepAngle * Math.PI / 180) * rx;
						penY = y0 + (float) Math.sin(sweepAngle * Math.PI / 180) * ry;
	
						// arrows on an arc are placed tangentially and the arc is shortened by 5 degrees
						boolean split = false;
	
						if (startArrow != null)
						{
							// Arrows on an arc point along the tangent, and the arc loses 5
							// degrees at each arrowed end.
							this.startArrow = new Marker(x, y, 180 + 90 * dir + startAngle);
							startAngle += 5 * dir;
							split = true;
						}
	
						if (endArrow != null)
						{
							this.endArrow = new Marker(penX, penY, 180 - 90 * dir + sweepAngle);
							sweepAngle -= 5 * dir;
						}
	
						RectF arc = new RectF(x0 - rx, y0 - ry, x0 + rx, y0 + ry);
						float deltaAngle = sweepAngle - startAngle;
	
						// split forces arcTo to start a new contour when the start was trimmed,
						// instead of joining it with a line from the current point.
						path.arcTo(arc, startAngle, deltaAngle, split);
						currentPoint.x = penX;
						currentPoint.y = penY;
					}
					break;
				}
				case 4: // cubic curve
				{
					float nP1_x = segment.coords[0];
					float nP1_y = segment.coords[1];
	
					float nP2_x = segment.coords[0 + 2];
					float nP2_y = segment.coords[1 + 2];
	
					float nP3_x = segment.coords[0 + 2 + 2];
					float nP3_y = segment.coords[1 + 2 + 2];
	
					// Arrows at the line head may modify the starting point of curveTo, arrows at the line tail
					// may modify the ending point of curveTo
	
					float arrow_x = currentPoint.x;
					float arrow_y = currentPoint.y;
	
					float x1 = nP1_x;
					float y1 = nP1_y;
					penX = nP3_x;
					penY = nP3_y;
					float x2 = nP2_x;
					float y2 = nP2_y;
	
					// draw start arrow
	
					if (startArrow != null)
					{
						float heading = (float) angleBetween(currentPoint.x, currentPoint.y, x1, y1);
	
						this.startArrow = new Marker(currentPoint.x, currentPoint.y, 180 + heading);
						float headLen = LineStyler.arrowLength(startArrow, style.getWidth());
						arrow_x = (float) (arrow_x + headLen * Math.cos(heading * Math.PI / 180));
						arrow_y = (float) (arrow_y + headLen * Math.sin(heading * Math.PI / 180));
					}
	
					// draw end arrow
					if (endArrow != null)
					{
						// The end heading runs from the second control point to the end point,
						// which is the curve's tangent there.
						float heading = (float) angleBetween(x2, y2, penX, penY);
	
						this.endArrow = new Marker(penX, penY, heading);
						float tailLen = LineStyler.arrowLength(endArrow, style.getWidth());
						penX = (float) (penX - tailLen * Math.cos(heading * Math.PI / 180));
						penY = (float) (penY - tailLen * Math.sin(heading * Math.PI / 180));
					}
	
					if (currentPoint.x != arrow_x || currentPoint.y != arrow_y)
					{
						path.moveTo(arrow_x, arrow_y);						
					}

					// Only the endpoints are shortened; the control points stay as given.
					path.cubicTo(nP1_x, nP1_y, nP2_x, nP2_y, penX, penY);
	
					currentPoint.x = nP3_x;
					currentPoint.y = nP3_y;
					break;
				}
				case 3: // quadratic curve
				{
					float nP1_x = segment.coords[0];
					float nP1_y = segment.coords[1];
					float nP2_x = segment.coords[2];
					float nP2_y = segment.coords[3];
	
					// Arrows at the line head may modify the starting point of curveTo arrows at the line tail
					// may modify the ending point of curveTo
					float arrow_x = currentPoint.x;
					float arrow_y = currentPoint.y;
	
					float x1 = nP1_x;
					float y1 = nP1_y;
					penX = nP2_x;
					penY = nP2_y;
	
					// draw start arrow
	
					if (startArrow != null)
					{
						float heading = (float) angleBetween(currentPoint.x, currentPoint.y, x1, y1);
	
						this.startArrow = new Marker(currentPoint.x, currentPoint.y, 180 + heading);
						float headLen = LineStyler.arrowLength(startArrow, style.getWidth());
						arrow_x = (float) (arrow_x + headLen * Math.cos(heading * Math.PI / 180));
						arrow_y = (float) (arrow_y + headLen * Math.sin(heading * Math.PI / 180));
					}
	
					// draw end arrow 
					if (endArrow != null)
					{
						// For a quadratic curve the end tangent runs from its single control
						// point.
						float heading = (float) angleBetween(x1, y1, penX, penY);
						this.endArrow = new Marker(penX, penY, heading);
						float tailLen = LineStyler.arrowLength(endArrow, style.getWidth());
						penX = (float) (penX - tailLen * Math.cos(heading * Math.PI / 180));
						penY = (float) (penY - tailLen * Math.sin(heading * Math.PI / 180));
					}
	
					if (currentPoint.x != arrow_x || currentPoint.y != arrow_y)
					{
						path.moveTo(arrow_x, arrow_y);						
					}

					path.quadTo(nP1_x, nP1_y, penX, penY);
	
					currentPoint.x = nP2_x;
					currentPoint.y = nP2_y;
					break;			
				} 
				case 5: // close
					// end point of closed path might differ in
					// position from starting point
					if (i > 0 && !PathLayout.pointsCoincide(headCloseX, headCloseY, currentPoint.x, currentPoint.y))
					{
						path.lineTo(headCloseX, headCloseY);
						currentPoint.x = headCloseX;
						currentPoint.y = headCloseY;
						path.close();
					}
					break;
				default:
					break;
				} // switch
			} // for
		} // if
	} // buildPath

	public void setCanvas(Canvas canvas)
	{
		this.canvas = canvas;
	}

	/**
	 * Appends a clockwise rectangle to the same path that draw strokes.
	 */
	public void addRect(RectF rect)
	{
		path.addRect(rect, Path.Direction.CW);
	}

	/**
	 * Must come before buildPath for each new shape, because it empties the path and drops both
	 * arrow markers.
	 */
	public void setStyle(LineFormat line)
	{
		path.reset();

		startArrow = null;
		endArrow = null;

		style = line;
	}

	/**
	 * Returns the internal Path itself, so the caller sees later changes and its edits affect
	 * drawing.
	 */
	public Path getPath()
	{
		return path;
	}
}
