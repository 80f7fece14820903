/*
 * Drives a resize drag on the editor's selected shape. beginScale records the start point, handle
 * and original bounds and opens a model edit; dragScale runs on each pointer move; endScale
 * records the last undo step and closes the edit. On each move the pointer offset becomes a new
 * width and height, and computeScale picks the per-axis factors, snapping corners toward the
 * aspect ratio. computeOffset then places the scaled rect so the corner opposite the handle stays
 * put under rotation, and normalizeRect swaps inverted edges and mirrors the handle. The editor's
 * editType, selectedShape, anchorPoint and anchorSide are shared state that this code reads and
 * writes.
 */
package unnamed;

public final class ScaleTracker extends ClipTransformBase
{
    public ScaleTracker(ShapeEditor host)
    {
        super(host);
    }

    /**
     * Only computeScale's unclipped passes write this: each clears it first, then sets it true
     * when a corner drag's factors were forced to the same magnitude. beginScale also sets it
     * true.
     */
    boolean ratioLocked = false;

    /**
     * Returns the per-axis factors new/old. For a corner handle the factors are equalised as
     * scaleY = scaleX * sign(scaleY) or scaleX = scaleY * sign(scaleX), keeping whichever axis
     * changed more. Pictures and clipped passes always do this; other shapes only when the ratio
     * lies between 0.8 and 1.2. Example: 100x50 resized to 130x60 gives factors 1.3 and 1.2 with
     * ratio 1.083, so scaleY becomes 1.3. At 150x60 the ratio is 1.25 and both factors stay. Edge
     * handles keep only their own axis.
     */
    private FloatPoint2 computeScale(float o_width, float o_height, float width, float height, boolean clipped)
    {
        // The clipped pass made after a flip leaves ratioLocked untouched.
        if (!clipped)
            ratioLocked = false;

        float scaleX = width / o_width;
        float scaleY = height / o_height;
        float ratioDelta = Math.abs(scaleX / scaleY);

        if (HandleDirections.isCorner(host.anchorSide))
        {
            if (host.selectedShape.isPicture() || clipped)
            {
                if (ratioDelta > 1)
                    scaleY = (scaleX * scaleY) / Math.abs(scaleY);
                else
                    scaleX = (scaleY * scaleX) / Math.abs(scaleX);

                if (!clipped)
                    ratioLocked = true;
            }
            else
            {
                if (ratioDelta > 1)
                {
                    if (ratioDelta < 1.2)
                    {
                        scaleY = (scaleX * scaleY) / Math.abs(scaleY);

                        if (!clipped)
                            ratioLocked = true;
                    }
                }
                else
                {
                    if (ratioDelta > 0.8)
                    {
                        scaleX = (scaleY * scaleX) / Math.abs(scaleX);

                        if (!clipped)
                            ratioLocked = true;
                    }
                }
            }
        }
        else if(HandleDirections.isHorizontal(host.anchorSide))
        {
            scaleY = 1;
        }
        else
        {
            scaleX = 1;
        }

        return new FloatPoint2(scaleX, scaleY);
    }

    /**
     * Returns the point the caller adds to the scaled bounds. The old bounds' corner opposite the
     * handle is rotated about the old centre, then a half-diagonal vector of the new size is
     * subtracted. The vector's angle is rotation plus or minus t, plus pi where needed, chosen by
     * handle and by the signs of width and height, since a negative size means the rect crossed
     * its pinned corner. Example: RightBottom, 100x100, rotation 0 gives t = pi/4, offsets (-50,
     * -50) and the result (left + 50, top + 50), the new centre.
     */
    private static FloatPoint2 computeOffset(BoundsRect bounds, float width, float height, float rotation, DragHandle side)
    {
        // Rotation arrives in degrees; only the trigonometry below uses radians, and
        // rotatePointAround is passed the degree value.
        double rad = (rotation * Math.PI) / 180;

        FloatPoint2 center = new FloatPoint2(bounds.centerX(), bounds.centerY());
        FloatPoint2 anchor = new FloatPoint2();

        float diag = (float)Math.sqrt(width * width + height * height);
        float xoff = 0;
        float yoff = 0;

        diag /= 2;

        // t is the half-diagonal's angle to the x axis; abs keeps it in 0..pi/2, so the sign cases
        // below choose the quadrant.
        double t = Math.atan(Math.abs(height / width));

        // Handles on the left or top edge pin the right-bottom corner; the following branches pin
        // the other corners the same way.
        if (side == DragHandle.Left || side == DragHandle.Top || side == DragHandle.LeftTop)
        {
            anchor.x = bounds.right;
            anchor.y = bounds.bottom;

            if (width < 0 && height < 0)
            {
                xoff = (float)(diag * Math.cos(Math.PI + t + rad));
                yoff = (float)(Math.sin(rad + (Math.PI + t)) * diag);
            }
            else if (width < 0 && height > 0)
            {
                xoff = (float)(diag * Math.cos(Math.PI - t + rad));
                yoff = (float)(Math.sin(rad + (Math.PI - t)) * diag);
            }
            else if (width > 0 && height < 0)
            {
                xoff = (float)(diag * Math.cos(rad - t));
                yoff = (float)(Math.sin(rad - t) * diag);
            }
            else
            {
                xoff = (float)(diag * Math.cos(rad + t));
                yoff = (float)(Math.sin(rad + t) * diag);
            }
        }
        else if (side == DragHandle.RightBottom || side == DragHandle.Right || side == DragHandle.Bottom)
        {
            anchor.x = bounds.left;
            anchor.y = bounds.top;

            if (width < 0 && height < 0)
            {
                xoff = (float)(diag * Math.cos(rad + t));
                yoff = (float)(Math.sin(rad + t) * diag);
            }
            else if (width < 0 && height > 0)
            {
                xoff = (float)(diag * Math.cos(rad - t));
                yoff = (float)(Math.sin(rad - t) * diag);
            }
            else if (width > 0 && height < 0)
            {
                xoff = (float)(diag * Math.cos(Math.PI - t + rad));
                yoff = (float)(Math.sin(rad + (Math.PI - t)) * diag);
            }
            else
            {
                xoff = (float)(diag * Math.cos(Math.PI + t + rad));
                yoff = (float)(Math.sin(rad + (Math.PI + t)) * diag);
            }
        }
        else if (side == DragHandle.RightTop)
        {
            anchor.x = bounds.left;
            anchor.y = bounds.bottom;

            if (width < 0 && height < 0)
            {
                xoff = (float)(diag * Math.cos(rad - t));
                yoff = (float)(Math.sin(rad - t) * diag);
            }
            else if (width < 0 && height > 0)
            {
                xoff = (float)(diag * Math.cos(rad + t));
                yoff = (float)(Math.sin(rad + t) * diag);
            }
            else if (width > 0 && height < 0)
            {
                xoff = (float)(diag * Math.cos(Math.PI + t + rad));
                yoff = (float)(Math.sin(rad + (Math.PI + t)) * diag);
            }
            else
            {
                xoff = (float)(diag * Math.cos(Math.PI - t + rad));
                yoff = (float)(Math.sin(rad + (Math.PI - t)) * diag);
            }
        }
        else if (side == DragHandle.LeftBottom)
        {
            anchor.x = bounds.right;
            anchor.y = bounds.top;

            if (width < 0 && height < 0)
            {
                xoff = (float)(diag * Math.cos(Math.PI - t + rad));
                yoff = (float)(Math.sin(rad + (Math.PI - t)) * diag);
            }
            else if (width < 0 && height > 0)
            {
                xoff = (float)(diag * Math.cos(Math.PI + rad + t));
                yoff = (float)(Math.sin(rad + Math.PI + t) * diag);
            }
            else if (width > 0 && height < 0)
            {
                xoff = (float)(diag * Math.cos(t + rad));
                yoff = (float)(Math.sin(rad + t) * diag);
            }
            else
            {
                xoff = (float)(diag * Math.cos(rad - t));
                yoff = (float)(Math.sin(rad - t) * diag);
            }
        }

        FloatPoint2 result = GeometryUtils.rotatePointAround(anchor, center, rotation);

        FloatPoint2 point = new FloatPoint2();
        point.x = (result.x - xoff);
        point.y = (result.y - yoff);

        return point;
    }

    /**
     * Swaps one pair of edges in place. On the main pass it also toggles the shape's flip flag for
     * that axis; the clipped pass only reorders the rect.
     */
    private void flipRect(BoundsRect bounds, boolean horizontal, boolean clipped)
    {
        ItemState state = host.selectedShape.shape.getState();

        if (horizontal)
        {
            float left = bounds.right;
            bounds.right = bounds.left;
            bounds.left = left;

            if (!clipped)
                state.setFlipX(state.isFlipX() ? false : true);
        }
        else
        {
            float top = bounds.bottom;
            bounds.bottom = bounds.top;
            bounds.top = top;

            if (!clipped)
                state.setFlipY(state.isFlipY() ? false : true);
        }
    }

    /**
     * Puts the edges back in order after the drag crossed the pinned corner, handling both axes in
     * one call, and reports whether anything was swapped. With tracker false (the main pass) the
     * flip flags toggle and anchorSide is mirrored, so later moves drag the opposite handle. With
     * tracker true only the rect changes.
     */
    private boolean normalizeRect(BoundsRect bounds, boolean tracker)
    {
        boolean result = false;

        if (bounds.left > bounds.right)
        {
            flipRect(bounds, true, tracker);
            result = true;

            if (!tracker)
                flipAnchor(true);
        }

        if (bounds.top > bounds.bottom)
        {
            flipRect(bounds, false, tracker);
            result = true;

            if (!tracker)
                flipAnchor(false);
        }

        return result;
    }

    /**
     * Mirrors the handle across one axis, e.g. LeftTop becomes RightTop horizontally or LeftBottom
     * vertically. Handles on the other axis, and None, pass through unchanged.
     */
    private void flipAnchor(boolean horizontal)
    {
        DragHandle side = host.anchorSide;

        if (horizontal)
        {
            switch (side)
            {
            case LeftTop: side = DragHandle.RightTop; break;
            case RightTop: side = DragHandle.LeftTop; break;
            case RightBottom: side = DragHandle.LeftBottom; break;
            case LeftBottom: side = DragHandle.RightBottom; break;
            case Left: side = DragHandle.Right; break;
            case Right: side = DragHandle.Left; break;
            }
        }
        else
        {
            switch (side)
            {
            case LeftTop: side = DragHandle.LeftBottom; break;
            case RightTop: side = DragHandle.RightBottom; break;
            case RightBottom: side = DragHandle.RightTop; break;
            case LeftBottom: side = DragHandle.LeftTop; break;
            case Top: side = DragHandle.Bottom; break;
            case Bottom: side = DragHandle.Top; break;
            }
        }

        host.anchorSide = side;
    }

    /**
     * Applies one pointer move and returns false only when no scale drag is active. Moves under
     * one unit on both axes from the last accepted point are dropped but still reported as
     * handled. The model stays locked from the lock call to the end with no return in between, so
     * lock and unlock remain paired.
     */
    public final boolean dragScale(float x, float y)
    {
        if (host.selectedShape == null || host.editType != ShapeTransformType.type_scaleing)
            return false;

        if (Math.abs(host.anchorPoint.x - x) < 1.0f && Math.abs(host.anchorPoint.y - y) < 1.0f)
            return true;

        host.getModel().lock();

        Item item = host.selectedShape.shape;
        ShapeStyle style = (ShapeStyle)item.getGeometry();

        float rotation = style.getRotationValue().floatValue();

        BoundsRect bounds;
        FloatPoint2 offset;

        // Corner drags are measured from the drag start against originalBounds, so the whole
        // gesture is recomputed each time. Edge drags add only the step since the last move to the
        // current bounds.
        if (HandleDirections.isCorner(host.anchorSide))
        {
            bounds = new BoundsRect(originalBounds);
            offset = new FloatPoint2(x - startPoint.x, y - startPoint.y);
        }
        else
        {
            bounds = new BoundsRect(style.getBounds());
            offset = new FloatPoint2(x - host.anchorPoint.x, y - host.anchorPoint.y);
        }

        float width = bounds.width();
        float height = bounds.height();

        ItemState state = item.getState();

        // Flip parity before normalization, compared with the value after it below.
        boolean oddFlips = hasEvenFlip(state);

        // The pointer offset is passed through rotateVector with the stored rotation and through
        // unscale before being added to width and height.
        offset = rotateVector(offset, this.rotation);
        unscale(offset, style);

        float newWidth = width + offset.x;
        float newHeight = height + offset.y;

        // A zero size would make a scale factor zero, and computeScale's ratio and sign formulas
        // would divide by it; 0.1 keeps the factor small but nonzero.
        if (newWidth == 0)
            newWidth = 0.1f;

        if (newHeight == 0)
            newHeight = 0.1f;

        // Pre-scale bounds, kept as the pivot for computeOffset and for the clipped pass.
        BoundsRect clip = new BoundsRect(bounds);
        FloatPoint2 scale = computeScale(bounds.width(), bounds.height(), newWidth, newHeight, false);

        bounds = scaleRect(bounds, scale);

        offset = computeOffset(clip, bounds.width(), bounds.height(), this.rotation, host.anchorSide);
        bounds.offset(offset.x, offset.y);

        DragHandle side = host.anchorSide;

        // True when the new size went negative, i.e. the handle crossed the pinned corner.
        if (normalizeRect(bounds, false))
        {
            if (HandleDirections.isCorner(host.anchorSide) && HandleDirections.isCorner(host.anchorSide))
            {
                BoundsRect pivot = new BoundsRect(clip);
                // Clipped pass: scales again from the pre-flip bounds, with the ratio always
                // locked and the handle as it was before mirroring, without touching flip flags or
                // anchorSide.
                BoundsRect flipped = scaleRect(clip, computeScale(clip.width(), clip.height(), newWidth, newHeight, true));

                offset = computeOffset(pivot, flipped.width(), flipped.height(), this.rotation, side);
                flipped.offset(offset.x, offset.y);

                // If this pass is inverted too, the drag base is moved to the mirrored corner, so
                // later corner moves are measured from the new base.
                if (normalizeRect(flipped, true))
                {
                    DragHandle src = host.anchorSide;
                    DragHandle dst = side;

                    FloatPoint2 center = new FloatPoint2();
                    FloatPoint2 startPoint = this.startPoint;

                    int iRotation = (int)this.rotation;

                    // tg is the base rect's diagonal angle and diag its full length; the rotation
                    // is truncated to whole degrees here.
                    float tg = (float)Math.atan(originalBounds.height() / originalBounds.width());
                    double rot = (iRotation * Math.PI) / 180;
                    float diag = (float)Math.sqrt(originalBounds.width() * originalBounds.width() + originalBounds.height() * originalBounds.height());
                    double renormal = 0;

                    // renormal points from the pinned corner toward the dragged handle (dst, the
                    // side before mirroring), so center below lands on the pinned corner.
                    if (dst == DragHandle.LeftTop)
                        renormal = Math.PI + tg + rot;
                    else if (dst == DragHandle.RightBottom)
                        renormal = tg + rot;
                    else if (dst == DragHandle.RightTop)
                        renormal = rot - tg;
                    else if (dst == DragHandle.LeftBottom)
                        renormal = Math.PI - tg + rot;

                    float adx = (float)(diag * Math.cos(renormal));
                    float ady = (float)(Math.sin(renormal) * diag);

                    center.x = startPoint.x - adx;
                    center.y = startPoint.y - ady;

                    float b = (float)Math.sqrt(flipped.width() * flipped.width() + flipped.height() * flipped.height());
                    float ddiag = (diag - b) / diag;

                    // startPoint is pulled toward the pinned corner by the fraction (diag - b) /
                    // diag, where b is the new diagonal; e.g. diag 100 and b 60 move it 40% of the
                    // way.
                    startPoint = new FloatPoint2(startPoint.x - adx * ddiag, startPoint.y - ady * ddiag);

                    float angle = 0;

                    // angle is the turn about the pinned corner from the old handle direction to
                    // the new one: pi for the diagonally opposite corner, and a signed 2tg or pi -
                    // 2tg for a neighbour. For a square tg is pi/4, so RightTop to LeftTop gives
                    // pi/2, which is 90 degrees after the conversion below.
                    if (dst == DragHandle.LeftTop && src == DragHandle.RightTop || dst == DragHandle.RightBottom && src == DragHandle.LeftBottom)
                        angle = (float)(Math.PI - 2 * tg);
                    else if (dst == DragHandle.LeftTop && src == DragHandle.RightBottom || dst == DragHandle.RightBottom && src == DragHandle.LeftTop || dst == DragHandle.RightTop && src == DragHandle.LeftBottom || dst == DragHandle.LeftBottom && src == DragHandle.RightTop)
                        angle = (float)Math.PI;
                    else if (dst == DragHandle.LeftTop && src == DragHandle.LeftBottom || dst == DragHandle.RightBottom && src == DragHandle.RightTop)
                        angle = -2 * tg;
                    else if (dst == DragHandle.RightTop && src == DragHandle.RightBottom || dst == DragHandle.LeftBottom && src == DragHandle.LeftTop)
                        angle = 2 * tg;
                    else if (dst == DragHandle.RightTop && src == DragHandle.LeftTop || dst == DragHandle.LeftBottom && src == DragHandle.RightBottom)
                        angle = -(float)(Math.PI - 2 * tg);

                    angle = (float)(angle * 180 / Math.PI);

                    this.startPoint = GeometryUtils.rotatePointAround(startPoint, center, angle);
                    // Later corner moves are measured against the flipped rect.
                    this.originalBounds = new BoundsRect(flipped);
                }
            }

            boolean evenFlips = hasEvenFlip(state);

            // When the flip parity changed, the rotation is negated, since a single-axis mirror
            // reverses the turning direction; e.g. 30 becomes -30.
            if ((oddFlips && !evenFlips) || (evenFlips && !oddFlips))
                style.setRotationValue(new FixedPoint((short)(-rotation), 0));
        }

        // The new edges are copied into the rect returned by the style rather than setting a new
        // one.
        BoundsRect clip2 = style.getBounds();

        clip2.left = bounds.left;
        clip2.top = bounds.top;
        clip2.right = bounds.right;
        clip2.bottom = bounds.bottom;

        host.addUndoStep(item, true);

        // Stored so the next edge move is relative to this one and the small-move filter compares
        // against it.
        host.anchorPoint.x = x;
        host.anchorPoint.y = y;

        host.getModel().unlock();

        return true;
    }

    /**
     * Starts a scale drag, rejected when the shape is null, another edit is in progress or no
     * handle is hit. The model edit opened by setBatch(false) stays open until endScale.
     */
    public final boolean beginScale(ClipShape shape, DragHandle side, float x, float y)
    {
        if (shape == null || host.editType != ShapeTransformType.type_none || side == DragHandle.None)
            return false;

        host.editType = ShapeTransformType.type_scaleing;
        host.selectedShape = shape;
        host.anchorPoint.x = x;
        host.anchorPoint.y = y;

        this.startPoint = new FloatPoint2(x, y);

        host.anchorSide = side;
        this.ratioLocked = true;

        updateRotation();

        host.setBatch(false);
        host.getModel().lock();

        ShapeStyle style = (ShapeStyle)host.selectedShape.shape.getGeometry();

        // originalBounds keeps the bounds as they were at the start; the style is given a new
        // BoundsRect built from them, which dragScale then edits.
        this.originalBounds = style.getBounds();

        BoundsRect bounds = new BoundsRect(originalBounds);
        style.setBounds(bounds);

        host.getModel().unlock();

        return true;
    }

    /**
     * Ends the drag: records a final undo step and closes the edit titled scale shape, with batch
     * false to match beginScale. It then clears editType and selectedShape so that a new
     * beginScale is accepted.
     */
    public final boolean endScale()
    {
        if (host.selectedShape == null || host.editType != ShapeTransformType.type_scaleing)
            return false;

        host.getModel().lock();

        Item item = host.selectedShape.shape;

        host.addUndoStep(item, true);
        host.getModel().unlock();
        host.endEdit("scale shape", false);
        host.editType = ShapeTransformType.type_none;
        host.selectedShape = null;

        return true;
    }
}
