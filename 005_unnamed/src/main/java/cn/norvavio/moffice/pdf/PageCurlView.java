/*
 * Draws a page-curl transition for a host View onto the Canvas it is given, using previous,
 * current and next page bitmaps and a Scroller that moves a virtual touch point across the page. A
 * flipTo call picks the curl corner from a preset point, starts the scroller and notifies the
 * listener. computeScroll copies each scroller position into touchPoint and invalidates the view,
 * and onDraw rebuilds the whole fold geometry from touchPoint and the corner on every frame.
 * Width, height, displayMatrix and the current bitmap must be set first, since onDraw draws
 * nothing while displayMatrix or currentBitmap is null.
 */
package cn.norvavio.moffice.pdf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Scroller;

public final class PageCurlView
{

    /**
     * Creates the paths, gradient shadows, paint, color filter and scroller that every frame
     * reuses.
     */
    public PageCurlView(Context context, View view)
    {
        animationState = 0;
        autoFlip = 1;
        currentBitmap = null;
        nextBitmap = null;
        prevBitmap = null;
        cornerX = 0;
        cornerY = 0;
        touchPoint = new PointF();
        bezierStart = new PointF();
        bezierControl1 = new PointF();
        bezierVertex1 = new PointF();
        intersectionTop = new PointF();
        bezierEnd = new PointF();
        bezierControl2 = new PointF();
        bezierVertex2 = new PointF();
        intersectionBottom = new PointF();
        // Only the last entry, the homogeneous 1, is set here; onDraw fills entries 0, 1, 3 and 4
        // with reflection terms, so the translation and perspective entries stay zero.
        matrixValues = (new float[] {
            0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 1.0F
        });
        drawingDisabled = false;
        initialized = false;
        this.context = context;
        this.view = view;
        pagePath = new Path();
        backPath = new Path();
        // The first color has a zero alpha byte, so each fold shadow fades from transparent to a
        // partly opaque grey.
        int shadowColors[] = {
            0x333333, 0xb0333333
        };
        shadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, shadowColors);
        shadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        shadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, shadowColors);
        shadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        frontShadowColors = (new int[] {
            -15658735, 0x111111
        });
        frontShadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, frontShadowColors);
        frontShadowLeft.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        frontShadowRight = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, frontShadowColors);
        frontShadowRight.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backShadowColors = (new int[] {
            0x80111111, 0x111111
        });
        backShadowHorizontal = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, backShadowColors);
        backShadowHorizontal.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backShadowHorizontalReverse = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT, backShadowColors);
        backShadowHorizontalReverse.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backShadowVertical = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, backShadowColors);
        backShadowVertical.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        backShadowVerticalReverse = new GradientDrawable(GradientDrawable.Orientation.BOTTOM_TOP, backShadowColors);
        backShadowVerticalReverse.setGradientType(GradientDrawable.LINEAR_GRADIENT);
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        ColorMatrix colormatrix = new ColorMatrix();
        // Each of R, G and B becomes 0.55 times its value plus 80, and alpha becomes 0.2 times
        // alpha, so the flipped-over back of the page is drawn pale and mostly see-through.
        colormatrix.set(new float[] {
            0.55F, 0.0F, 0.0F, 0.0F, 80F, 0.0F, 0.55F, 0.0F, 0.0F, 80F, 
            0.0F, 0.0F, 0.55F, 0.0F, 80F, 0.0F, 0.0F, 0.0F, 0.2F, 0.0F
        });
        colorFilter = new ColorMatrixColorFilter(colormatrix);
        mMatrix = new Matrix();
        scroller = new Scroller(context);
        // Keeps the touch point off the initial corner (0, 0); if they coincided, cornerX - midX
        // and cornerY - midY in onDraw would both be zero and the control-point formulas would
        // divide by zero.
        touchPoint.x = 0.01F;
        touchPoint.y = 0.01F;
    }

    // Intersection of the line through lineAStart/lineAEnd with the line through lineBStart/lineBEnd
    private static PointF getCross(PointF lineAStart, PointF lineAEnd, PointF lineBStart, PointF lineBEnd)
    {
        PointF cross = new PointF();
        // A vertical line has no finite slope, so its start point is moved one pixel right; this
        // writes into the caller's PointF, so onDraw's touchPoint or bezierStart can shift by one
        // pixel.
        if (lineAStart.x == lineAEnd.x)
        {
            lineAStart.x = lineAStart.x + 1.0F;
        }
        if (lineBStart.x == lineBEnd.x)
        {
            lineBStart.x = lineBStart.x + 1.0F;
        }
        float slopeA = (lineAEnd.y - lineAStart.y) / (lineAEnd.x - lineAStart.x);
        // Intercept b of y = kx + b for line A, from b = y1 - k·x1 put over a common denominator;
        // line B's intercept is computed inline on the next line.
        float interceptA = (lineAStart.x * lineAEnd.y - lineAEnd.x * lineAStart.y) / (lineAStart.x - lineAEnd.x);
        float slopeB = (lineBEnd.y - lineBStart.y) / (lineBEnd.x - lineBStart.x);
        // Solves kA·x + bA = kB·x + bB for x; equal slopes give a zero denominator and a
        // non-finite float result.
        cross.x = ((lineBStart.x * lineBEnd.y - lineBEnd.x * lineBStart.y) / (lineBStart.x - lineBEnd.x) - interceptA) / (slopeA - slopeB);
        cross.y = slopeA * cross.x + interceptA;
        return cross;
    }

    /**
     * Draws the page that the curl uncovers in the area between the fold chord and the corner,
     * then a shadow along the fold. backPath runs from bezierStart through both curve midpoints
     * and bezierEnd to the corner, and intersecting it with pagePath limits drawing to the
     * curled-away region. It reads the geometry and pagePath that onDraw has just built for the
     * current frame, so it only makes sense inside an animationState 1 draw.
     */
    private void drawBackPage(Canvas canvas, Bitmap bitmap)
    {
        backPath.reset();
        backPath.moveTo(bezierStart.x, bezierStart.y);
        backPath.lineTo(bezierVertex1.x, bezierVertex1.y);
        backPath.lineTo(bezierVertex2.x, bezierVertex2.y);
        backPath.lineTo(bezierEnd.x, bezierEnd.y);
        backPath.lineTo(cornerX, cornerY);
        backPath.close();
        // onDraw also computes this angle on every curl frame for the back-side shadow.
        foldAngle = (float)Math.toDegrees(Math.atan2(bezierControl1.x - (float)cornerX, bezierControl2.y - (float)cornerY));
        int left;
        int right;
        GradientDrawable shadow;
        if (isDiagonalCorner)
        {
            // For bottom-left and top-right corners the shadow strip lies to the right of
            // bezierStart, otherwise to its left; its width is a quarter of the touch-to-corner
            // distance, e.g. 100 px for a 400 px drag.
            left = (int)bezierStart.x;
            right = (int)(bezierStart.x + touchDistance / 4F);
            shadow = frontShadowRight;
        } else
        {
            left = (int)(bezierStart.x - touchDistance / 4F);
            right = (int)bezierStart.x;
            shadow = frontShadowLeft;
        }
        canvas.save();
        Rect rect = canvas.getClipBounds();
        canvas.clipPath(pagePath);
        canvas.clipPath(backPath, Region.Op.INTERSECT);
        canvas.clipRect(rect);
        // The uncovered page is placed with bitmapMatrix, which is set through setBitmapMatrix
        // independently of displayMatrix.
        canvas.drawBitmap(bitmap, bitmapMatrix, null);
        // Rotating by foldAngle about bezierStart turns the strip's vertical axis parallel to the
        // chord from bezierStart to bezierEnd, and the diagonalLength height lets it run the full
        // length of the fold.
        canvas.rotate(foldAngle, bezierStart.x, bezierStart.y);
        shadow.setBounds(left, (int)bezierStart.y, right, (int)(diagonalLength + bezierStart.y));
        shadow.draw(canvas);
        canvas.restore();
    }

    private void abortAnimation()
    {
        if (!scroller.isFinished())
        {
            scroller.abortAnimation();
        }
    }

    /**
     * Chooses the corner nearest to (x, y) by page halves, with a point exactly on a midline going
     * to the 0 side. Example with width 800 and height 1200: (520, 900) gives corner (800, 1200)
     * and isDiagonalCorner false, while (280, 900) gives (0, 1200) and true. isDiagonalCorner only
     * decides on which side of the fold the shadows are drawn.
     */
    private void calcCornerXY(float x, float y)
    {
        if (x <= (float)(width / 2))
        {
            cornerX = 0;
        } else
        {
            cornerX = width;
        }
        if (y <= (float)(height / 2))
        {
            cornerY = 0;
        } else
        {
            cornerY = height;
        }
        if (cornerX == 0 && cornerY == height || cornerX == width && cornerY == 0)
        {
            isDiagonalCorner = true;
            return;
        } else
        {
            isDiagonalCorner = false;
            return;
        }
    }

    /**
     * Scrolls touchPoint past the opposite page edge: x ends at 10 - width for a right corner or
     * 2·width - 10 for a left one, and y ends at height - 10 or 10 on the corner's own edge. With
     * width 800, height 1200, touch (520, 900) and corner (800, 1200): dx = -(790 + 520) = -1310,
     * dy = 1190 - 900 = 290, ending at (-790, 1190).
     */
    private void startAnimation(int duration)
    {
        int dx;
        int dy;
        if (cornerX > 0)
        {
            dx = -(int)((float)(width - 10) + touchPoint.x);
        } else
        {
            dx = (int)((float)width - touchPoint.x + (float)width - 10F);
        }
        if (cornerY > 0)
        {
            dy = (int)((float)(height - 10) - touchPoint.y);
        } else
        {
            dy = (int)(10F - touchPoint.y);
        }
        float startX = touchPoint.x;
        float startY = touchPoint.y;
        scroller.startScroll((int)startX, (int)startY, dx, dy, duration);
    }

    /**
     * While the scroller runs, each call makes its current position the touch point and posts a
     * redraw. The first call after it finishes, with state still 1, drops back to the flat state
     * and fires onFlipEnd; later calls find state 0 and do nothing, so the event is reported once
     * per flip.
     */
    public final void computeScroll()
    {
        if (scroller.computeScrollOffset())
        {
            animationState = 1;
            float x = scroller.getCurrX();
            float y = scroller.getCurrY();
            touchPoint.x = x;
            touchPoint.y = y;
            view.postInvalidate();
        } else
        if (autoFlip == 1 && animationState == 1)
        {
            animationState = 0;
            if (listener != null)
            {
                listener.onFlipEnd();
                return;
            }
        }
    }

    /**
     * Preset point at 35% of the width and 75% of the height, which calcCornerXY maps to the
     * bottom-left corner, so the previous page is uncovered. A running scroll is aborted first so
     * it cannot overwrite the new start point.
     */
    public final void flipToBottomLeft()
    {
        abortAnimation();
        touchPoint.x = (float)width * 0.35F;
        touchPoint.y = (float)height * 0.75F;
        calcCornerXY(touchPoint.x, touchPoint.y);
        // The state is set before the redraw is posted so the first frame already draws the curl.
        animationState = 1;
        startAnimation(1500);
        view.postInvalidate();
        if (listener != null)
        {
            listener.onFlipStart();
        }
    }

    /**
     * Same sequence as flipToBottomLeft with the point at 65% / 75%, which selects the
     * bottom-right corner and so uncovers the next page.
     */
    public final void flipToBottomRight()
    {
        abortAnimation();
        touchPoint.x = (float)width * 0.65F;
        touchPoint.y = (float)height * 0.75F;
        calcCornerXY(touchPoint.x, touchPoint.y);
        animationState = 1;
        startAnimation(1500);
        view.postInvalidate();
        if (listener != null)
        {
            listener.onFlipStart();
        }
    }

    /**
     * Same sequence with the point at 35% / 25%, selecting the top-left corner and the previous
     * page.
     */
    public final void flipToTopLeft()
    {
        abortAnimation();
        touchPoint.x = (float)width * 0.35F;
        touchPoint.y = (float)height * 0.25F;
        calcCornerXY(touchPoint.x, touchPoint.y);
        animationState = 1;
        startAnimation(1500);
        view.postInvalidate();
        if (listener != null)
        {
            listener.onFlipStart();
        }
    }

    /**
     * Same sequence with the point at 65% / 25%, selecting the top-right corner and the next page.
     */
    public final void flipToTopRight()
    {
        abortAnimation();
        touchPoint.x = (float)width * 0.65F;
        touchPoint.y = (float)height * 0.25F;
        calcCornerXY(touchPoint.x, touchPoint.y);
        animationState = 1;
        startAnimation(1500);
        view.postInvalidate();
        if (listener != null)
        {
            listener.onFlipStart();
        }
    }

    public final void setBitmapMatrix(Matrix matrix)
    {
        // The reference is stored, so later changes to the caller's matrix take effect on the next
        // frame.
        bitmapMatrix = matrix;
    }

    /**
     * Expects exactly three bitmaps in the order previous, current, next; a null array or any
     * other length is ignored and the old bitmaps stay.
     */
    public final void setBitmaps(Bitmap bitmaps[])
    {
        if (bitmaps == null || bitmaps.length != 3)
        {
            return;
        } else
        {
            prevBitmap = bitmaps[0];
            currentBitmap = bitmaps[1];
            nextBitmap = bitmaps[2];
            return;
        }
    }

    public final void setCurrentBitmap(Bitmap bitmap)
    {
        currentBitmap = bitmap;
    }

    public final void setDisplayMatrix(Matrix matrix)
    {
        // Maps page bitmaps to the screen for both the flat current page and its reflected back
        // side.
        displayMatrix = matrix;
    }

    public final void setHeight(int newHeight)
    {
        // Also decides the corner halves and scroll targets; the first onDraw uses it once for
        // diagonalLength, so later changes do not lengthen the fold shadows.
        height = newHeight;
    }

    public final void setWidth(int newWidth)
    {
        // Same role as the height: corner halves, scroll targets and the one-time diagonalLength.
        width = newWidth;
    }

    protected final void onDraw(Canvas canvas)
    {
        if (drawingDisabled)
        {
            return;
        }
        // diagonalLength is fixed on the first drawn frame, so width and height must already be
        // set by then.
        if (!initialized)
        {
            System.out.println("onDraw...");
            initialized = true;
            diagonalLength = (float)Math.hypot(width, height);
            view.postInvalidate();
        }
        if (displayMatrix != null && currentBitmap != null)
        {
            switch (animationState)
            {
            default:
                return;

            case 0:
                canvas.drawBitmap(currentBitmap, displayMatrix, null);
                return;

            case 1:
                // With equal distances, control1 would fall directly above or below touchPoint,
                // making the line between them vertical; the one-pixel nudge avoids that.
                if (Math.abs(touchPoint.x - (float)cornerX) == Math.abs(touchPoint.y - (float)cornerY))
                {
                    touchPoint.x = touchPoint.x + 1.0F;
                }
                // The fold is the perpendicular bisector of touchPoint and the corner: control1 is
                // where it meets the corner's horizontal edge, control2 where it meets the
                // vertical edge. Example: touch (520, 900) and corner (800, 1200) give mid (660,
                // 1050), control1.x = 660 - 150²/140 ≈ 499.3 and control2.y = 1050 - 140²/150 ≈
                // 919.3.
                midX = (touchPoint.x + (float)cornerX) / 2.0F;
                midY = (touchPoint.y + (float)cornerY) / 2.0F;
                bezierControl1.x = midX - ((float)cornerY - midY) * ((float)cornerY - midY) / ((float)cornerX - midX);
                bezierControl1.y = cornerY;
                bezierControl2.x = cornerX;
                bezierControl2.y = midY - ((float)cornerX - midX) * ((float)cornerX - midX) / ((float)cornerY - midY);
                // bezierStart lies half as far again beyond control1, away from the corner: 499.3
                // - (800 - 499.3)/2 ≈ 348.9 in the example; bezierEnd is placed the same way on
                // the vertical edge, giving about 779.
                bezierStart.x = bezierControl1.x - ((float)cornerX - bezierControl1.x) / 2.0F;
                bezierStart.y = cornerY;
                // Keep the fold inside the page when the curl start point leaves it
                if (touchPoint.x > 0.0F && touchPoint.x < (float)width && (bezierStart.x < 0.0F || bezierStart.x > (float)width))
                {
                    // A negative start is mirrored past the right edge, so width / bezierStart.x
                    // is below 1 in both cases. The touch point's x distance to the corner is
                    // scaled by that ratio and its y distance by the same factor, which keeps the
                    // drag direction, and the geometry is then rebuilt from the moved point.
                    if (bezierStart.x < 0.0F)
                    {
                        bezierStart.x = (float)width - bezierStart.x;
                    }
                    float cornerDistanceX = Math.abs((float)cornerX - touchPoint.x);
                    float scaledDistanceX = ((float)width * cornerDistanceX) / bezierStart.x;
                    touchPoint.x = Math.abs((float)cornerX - scaledDistanceX);
                    float scaledDistanceY = Math.abs((float)cornerX - touchPoint.x) * Math.abs((float)cornerY - touchPoint.y) / cornerDistanceX;
                    touchPoint.y = Math.abs((float)cornerY - scaledDistanceY);
                    midX = (touchPoint.x + (float)cornerX) / 2.0F;
                    midY = (touchPoint.y + (float)cornerY) / 2.0F;
                    bezierControl1.x = midX - ((float)cornerY - midY) * ((float)cornerY - midY) / ((float)cornerX - midX);
                    bezierControl1.y = cornerY;
                    bezierControl2.x = cornerX;
                    bezierControl2.y = midY - ((float)cornerX - midX) * ((float)cornerX - midX) / ((float)cornerY - midY);
                    bezierStart.x = bezierControl1.x - ((float)cornerX - bezierControl1.x) / 2.0F;
                }
                bezierEnd.x = cornerX;
                bezierEnd.y = bezierControl2.y - ((float)cornerY - bezierControl2.y) / 2.0F;
                touchDistance = (float)Math.hypot(touchPoint.x - (float)cornerX, touchPoint.y - (float)cornerY);
                // Where the lines from touchPoint to each control point meet the chord
                // bezierStart–bezierEnd; these points end the two curves of the curled edge.
                intersectionTop = getCross(touchPoint, bezierControl1, bezierStart, bezierEnd);
                intersectionBottom = getCross(touchPoint, bezierControl2, bezierStart, bezierEnd);
                // (P0 + 2·P1 + P2)/4 is the t = 0.5 point of the quadratic curve bezierStart,
                // control1, intersectionTop; vertex2 is the same for the other curve, and the
                // chord between them is the visible fold.
                bezierVertex1.x = (bezierStart.x + bezierControl1.x * 2.0F + intersectionTop.x) / 4F;
                bezierVertex1.y = (bezierControl1.y * 2.0F + bezierStart.y + intersectionTop.y) / 4F;
                bezierVertex2.x = (bezierEnd.x + bezierControl2.x * 2.0F + intersectionBottom.x) / 4F;
                bezierVertex2.y = (bezierControl2.y * 2.0F + bezierEnd.y + intersectionBottom.y) / 4F;
                // This fill stays visible only where nothing is drawn over it, such as under the
                // curl when there is no previous or next bitmap.
                canvas.drawColor(0x88888888);
                Bitmap bitmap = currentBitmap;
                // Outline of the curled-away part of the current page: along the first curve to
                // the touch point, along the second curve to bezierEnd, then back through the
                // corner.
                pagePath.reset();
                pagePath.moveTo(bezierStart.x, bezierStart.y);
                pagePath.quadTo(bezierControl1.x, bezierControl1.y, intersectionTop.x, intersectionTop.y);
                pagePath.lineTo(touchPoint.x, touchPoint.y);
                pagePath.lineTo(intersectionBottom.x, intersectionBottom.y);
                pagePath.quadTo(bezierControl2.x, bezierControl2.y, bezierEnd.x, bezierEnd.y);
                pagePath.lineTo(cornerX, cornerY);
                pagePath.close();
                canvas.save();
                Rect rect = canvas.getClipBounds();
                // XOR against the full clip leaves everything outside the curled region, so the
                // current page is drawn only where it still lies flat.
                canvas.clipPath(pagePath, Region.Op.XOR);
                canvas.clipRect(rect);
                canvas.drawBitmap(bitmap, displayMatrix, null);
                canvas.restore();
                foldAngle = (float)Math.toDegrees(Math.atan2(bezierControl1.x - (float)cornerX, bezierControl2.y - (float)cornerY));
                // A left corner (cornerX 0) uncovers the previous page, a right corner the next.
                if (cornerX <= 0)
                {
                    if (prevBitmap != null)
                    {
                        drawBackPage(canvas, prevBitmap);
                    }
                } else
                if (nextBitmap != null)
                {
                    drawBackPage(canvas, nextBitmap);
                }
                Bitmap pageBitmap = currentBitmap;
                // The smaller of half the gap between bezierStart and control1 and half the gap
                // between bezierEnd and control2. In the example, (int)(848.2)/2 = 424 gives 75.3
                // and 1698/2 = 849 gives 70.3, so about 70.3 px.
                float shadowWidth = Math.min(Math.abs((int)(bezierStart.x + bezierControl1.x) / 2 - bezierControl1.x),
                        Math.abs((int)(bezierEnd.y + bezierControl2.y) / 2 - bezierControl2.y));
                // backPath is reused for the flap: the area between the fold chord and the touch
                // point.
                backPath.reset();
                backPath.moveTo(bezierVertex2.x, bezierVertex2.y);
                backPath.lineTo(bezierVertex1.x, bezierVertex1.y);
                backPath.lineTo(intersectionTop.x, intersectionTop.y);
                backPath.lineTo(touchPoint.x, touchPoint.y);
                backPath.lineTo(intersectionBottom.x, intersectionBottom.y);
                backPath.close();
                int left;
                int right;
                GradientDrawable shadow;
                if (isDiagonalCorner)
                {
                    left = (int)(bezierStart.x - 1.0F);
                    right = (int)(shadowWidth + bezierStart.x + 1.0F);
                    shadow = shadowRight;
                } else
                {
                    left = (int)(bezierStart.x - shadowWidth - 1.0F);
                    right = (int)(bezierStart.x + 1.0F);
                    shadow = shadowLeft;
                }
                canvas.save();
                Rect clip = canvas.getClipBounds();
                canvas.clipPath(pagePath);
                canvas.clipPath(backPath, Region.Op.INTERSECT);
                canvas.clipRect(clip);
                paint.setColorFilter(colorFilter);
                // Reflect the current page across the fold line to draw the curled-over back side
                float foldLength = (float)Math.hypot((float)cornerX - bezierControl1.x, bezierControl2.y - (float)cornerY);
                // (cos, sin) is the unit direction from control1 to control2, i.e. along the fold;
                // entries 0, 1, 3 and 4 form the 2×2 matrix of a reflection across a line with
                // that direction.
                float cosValue = ((float)cornerX - bezierControl1.x) / foldLength;
                float sinValue = (bezierControl2.y - (float)cornerY) / foldLength;
                matrixValues[0] = 1.0F - 2.0F * sinValue * sinValue;
                matrixValues[1] = sinValue * (2.0F * cosValue);
                matrixValues[3] = matrixValues[1];
                matrixValues[4] = 1.0F - cosValue * (2.0F * cosValue);
                mMatrix.reset();
                mMatrix.setValues(matrixValues);
                // Translating control1 to the origin before and back after puts the reflection
                // axis through control1, making it exactly the fold line; displayMatrix is applied
                // after the reflection.
                mMatrix.preTranslate(-bezierControl1.x, -bezierControl1.y);
                mMatrix.postTranslate(bezierControl1.x, bezierControl1.y);
                Matrix matrix = new Matrix(mMatrix);
                matrix.postConcat(displayMatrix);
                canvas.drawBitmap(pageBitmap, matrix, paint);
                // Cleared right after the flap is drawn so the filter does not stay on the shared
                // Paint.
                paint.setColorFilter(null);
                // Same rotation as the uncovered page's shadow, so this strip also runs along the
                // fold chord.
                canvas.rotate(foldAngle, bezierStart.x, bezierStart.y);
                shadow.setBounds(left, (int)bezierStart.y, right, (int)(bezierStart.y + diagonalLength));
                shadow.draw(canvas);
                canvas.restore();
                return;
            }
        }
    }

    /**
     * onFlipStart fires from each flipTo method after the animation starts; onFlipEnd comes from
     * computeScroll once the scroller has finished.
     */
    interface PageCurlListener
    {
        void onFlipEnd();

        void onFlipStart();
    }

    float touchDistance;
    boolean isDiagonalCorner;
    float diagonalLength;
    private Matrix displayMatrix;
    private Matrix bitmapMatrix;
    PageCurlListener listener;
    float midX;
    float midY;
    float foldAngle;
    private int height;
    private int width;
    /**
     * 0 draws the flat current page and 1 draws the curl; the flipTo methods and computeScroll
     * switch between them.
     */
    private int animationState;
    /**
     * computeScroll reports the end of a flip only while this is 1.
     */
    private int autoFlip;
    private Bitmap currentBitmap;
    private Bitmap nextBitmap;
    private Bitmap prevBitmap;
    /**
     * Curled corner: cornerX is 0 or the width and cornerY is 0 or the height, as chosen by
     * calcCornerXY.
     */
    private int cornerX;
    private int cornerY;
    /**
     * Tip of the curled corner; the scroller, the clamp in onDraw and getCross can all move it.
     */
    PointF touchPoint;
    PointF bezierStart;
    PointF bezierControl1;
    PointF bezierVertex1;
    PointF intersectionTop;
    PointF bezierEnd;
    PointF bezierControl2;
    PointF bezierVertex2;
    PointF intersectionBottom;
    float matrixValues[];
    private boolean drawingDisabled;
    private boolean initialized;
    Context context;
    private View view;
    private Path pagePath;
    private Path backPath;
    GradientDrawable shadowLeft;
    GradientDrawable shadowRight;
    int frontShadowColors[];
    GradientDrawable frontShadowLeft;
    GradientDrawable frontShadowRight;
    int backShadowColors[];
    GradientDrawable backShadowHorizontal;
    GradientDrawable backShadowHorizontalReverse;
    GradientDrawable backShadowVertical;
    GradientDrawable backShadowVerticalReverse;
    private Paint paint;
    ColorMatrixColorFilter colorFilter;
    Matrix mMatrix;
    private Scroller scroller;
}
