/*
 * Turns one bitmap into another with a comb effect: the image is split into seven strips that
 * slide in alternating directions. onProgress uses horizontal strips for HORZ and vertical strips
 * for VERT. For backward it draws the front bitmap whole and slides the back bitmap's strips in;
 * otherwise it draws the back bitmap whole and slides the front bitmap's strips out. The
 * constructor fixes the strip size and replaces a null orientation with HORZ, since a switch on a
 * null enum throws.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

public final class TileSlideTransition extends PageFlipAnimation {
    private Rect fromRect;
    private final Rect toRect;
    private CombTransition config;
    /**
     * Strip sizes use integer division by 7, so rows or columns beyond seven strips are covered
     * only by the whole bitmap drawn first. A height of 100 gives sliceHeight 14 and leaves rows
     * 98 and 99 from that first draw.
     */
    private int sliceWidth;
    private int sliceHeight;

    public TileSlideTransition(ChartHolder host,
                               Bitmap      fromBitmap, Bitmap toBitmap,
                               Bitmap      controllerMask) {
        super(host, fromBitmap, toBitmap, controllerMask);

        config = (CombTransition) controller;
        if (config.orientation == null)
            config.orientation = Orientation3.HORZ;

        // Both full-size rects are reused each frame for whole-bitmap draws, while strip rects are
        // built fresh on each call.
        fromRect = new Rect(0, 0, frontBitmap.getWidth(), frontBitmap.getHeight());
        toRect = new Rect(0, 0, backBitmap.getWidth(), backBitmap.getHeight());

        sliceWidth  = frontBitmap.getWidth() / 7;
        sliceHeight = frontBitmap.getHeight() / 7;
    }

    @Override
    public void onProgress(float percent) {
        super.onProgress(percent);

        // Any orientation other than HORZ or VERT hits default and draws nothing for that frame,
        // not even the black fill.
        switch (config.orientation) {
            case HORZ: {
                if (config.direction == Direction2.backward) {
                    fillColor(Color.BLACK);

                    // offset1 shrinks from the full width to 0 as percent goes from 0 to 1, so the
                    // back strips grow from zero width to full. All widths here are measured on
                    // frontBitmap, even when cutting backBitmap.
                    int offset1 = (int) ((1 - percent) * frontBitmap.getWidth());
                    drawBitmap(frontBitmap, fromRect, fromRect, paint);
                    // Even strips (0, 2, 4, 6) take the back bitmap's left part and place it
                    // against the right edge; odd strips do the reverse, so neighbouring strips
                    // enter from opposite sides. With width 700 and percent 0.25, offset1 is 525:
                    // strip 0 copies x 0..175 to x 525..700, and strip 1 copies 525..700 to
                    // 0..175.
                    drawBitmap(backBitmap, new Rect(0,        0, frontBitmap.getWidth() - offset1, sliceHeight),
                            new Rect(offset1, 0, frontBitmap.getWidth(), sliceHeight),
                            paint);
                    drawBitmap(backBitmap, new Rect(offset1, sliceHeight, frontBitmap.getWidth(), sliceHeight * 2),
                            new Rect(0, sliceHeight, frontBitmap.getWidth() - offset1, sliceHeight * 2),
                            paint);
                    drawBitmap(backBitmap, new Rect(0,        sliceHeight * 2, frontBitmap.getWidth() - offset1, sliceHeight * 3),
                            new Rect(offset1, sliceHeight * 2, frontBitmap.getWidth(), sliceHeight * 3),
                            paint);
                    drawBitmap(backBitmap, new Rect(offset1, sliceHeight * 3, frontBitmap.getWidth(), sliceHeight * 4),
                            new Rect(0, sliceHeight * 3, frontBitmap.getWidth() - offset1, sliceHeight * 4),
                            paint);
                    drawBitmap(backBitmap, new Rect(0,        sliceHeight * 4, frontBitmap.getWidth() - offset1, sliceHeight * 5),
                            new Rect(offset1, sliceHeight * 4, frontBitmap.getWidth(), sliceHeight * 5),
                            paint);
                    drawBitmap(backBitmap, new Rect(offset1, sliceHeight * 5, frontBitmap.getWidth(), sliceHeight * 6),
                            new Rect(0, sliceHeight * 5, frontBitmap.getWidth() - offset1, sliceHeight * 6),
                            paint);
                    drawBitmap(backBitmap, new Rect(0,        sliceHeight * 6, frontBitmap.getWidth() - offset1, sliceHeight * 7),
                            new Rect(offset1, sliceHeight * 6, frontBitmap.getWidth(), sliceHeight * 7),
                            paint);
                } else {
                    fillColor(Color.BLACK);

                    // Any direction other than backward lands here. The back bitmap is drawn
                    // whole, and offset grows from 0 to the full width, pushing even front strips
                    // right and odd ones left until every strip rect has zero width at percent 1.
                    // At width 700 and percent 0.25, offset is 175: strip 0 copies x 0..525 to
                    // 175..700, and strip 1 copies 175..700 to 0..525.
                    int offset = (int) (frontBitmap.getWidth() * percent);
                    drawBitmap(backBitmap, toRect, toRect, paint);
                    drawBitmap(frontBitmap, new Rect(0,        0, frontBitmap.getWidth() - offset, sliceHeight),
                            new Rect(offset, 0, frontBitmap.getWidth(), sliceHeight),
                            paint);
                    drawBitmap(frontBitmap, new Rect(offset, sliceHeight, frontBitmap.getWidth(), sliceHeight * 2),
                            new Rect(0, sliceHeight, frontBitmap.getWidth() - offset, sliceHeight * 2),
                            paint);
                    drawBitmap(frontBitmap, new Rect(0,        sliceHeight * 2, frontBitmap.getWidth() - offset, sliceHeight * 3),
                            new Rect(offset, sliceHeight * 2, frontBitmap.getWidth(), sliceHeight * 3),
                            paint);
                    drawBitmap(frontBitmap, new Rect(offset, sliceHeight * 3, frontBitmap.getWidth(), sliceHeight * 4),
                            new Rect(0, sliceHeight * 3, frontBitmap.getWidth() - offset, sliceHeight * 4),
                            paint);
                    drawBitmap(frontBitmap, new Rect(0,        sliceHeight * 4, frontBitmap.getWidth() - offset, sliceHeight * 5),
                            new Rect(offset, sliceHeight * 4, frontBitmap.getWidth(), sliceHeight * 5),
                            paint);
                    drawBitmap(frontBitmap, new Rect(offset, sliceHeight * 5, frontBitmap.getWidth(), sliceHeight * 6),
                            new Rect(0, sliceHeight * 5, frontBitmap.getWidth() - offset, sliceHeight * 6),
                            paint);
                    drawBitmap(frontBitmap, new Rect(0,        sliceHeight * 6, frontBitmap.getWidth() - offset, sliceHeight * 7),
                            new Rect(offset, sliceHeight * 6, frontBitmap.getWidth(), sliceHeight * 7),
                            paint);
                }
                break;
            }
            case VERT: {
                if (config.direction == Direction2.backward) {
                    fillColor(Color.BLACK);

                    // Vertical backward mirrors the horizontal case on columns, with offset1
                    // running from the full height down to 0.
                    int offset1 = (int) ((1 - percent) * frontBitmap.getHeight());
                    drawBitmap(frontBitmap, fromRect, fromRect, paint);
                    // Even columns copy the back bitmap's lower part to the top, so they come down
                    // from the top edge. Odd columns copy its upper part to the bottom and rise
                    // from the bottom edge. With height 700 and percent 0.25, offset1 is 525, and
                    // column 0 copies y 525..700 to 0..175.
                    drawBitmap(backBitmap, new Rect(0, offset1, sliceWidth, frontBitmap.getHeight()),
                            new Rect(0, 0, sliceWidth, frontBitmap.getHeight() - offset1),
                            paint);
                    drawBitmap(backBitmap, new Rect(sliceWidth, 0, sliceWidth * 2, frontBitmap.getHeight() - offset1),
                            new Rect(sliceWidth, offset1, sliceWidth * 2, frontBitmap.getHeight()),
                            paint);
                    drawBitmap(backBitmap, new Rect(sliceWidth * 2, offset1, sliceWidth * 3, frontBitmap.getHeight()),
                            new Rect(sliceWidth * 2, 0, sliceWidth * 3, frontBitmap.getHeight() - offset1),
                            paint);
                    drawBitmap(backBitmap, new Rect(sliceWidth * 3, 0, sliceWidth * 4, frontBitmap.getHeight() - offset1),
                            new Rect(sliceWidth * 3, offset1, sliceWidth * 4, frontBitmap.getHeight()),
                            paint);
                    drawBitmap(backBitmap, new Rect(sliceWidth * 4, offset1, sliceWidth * 5, frontBitmap.getHeight()),
                            new Rect(sliceWidth * 4, 0, sliceWidth * 5, frontBitmap.getHeight() - offset1),
                            paint);
                    drawBitmap(backBitmap, new Rect(sliceWidth * 5, 0, sliceWidth * 6, frontBitmap.getHeight() - offset1),
                            new Rect(sliceWidth * 5, offset1, sliceWidth * 6, frontBitmap.getHeight()),
                            paint);
                    drawBitmap(backBitmap, new Rect(sliceWidth * 6, offset1, sliceWidth * 7, frontBitmap.getHeight()),
                            new Rect(sliceWidth * 6, 0, sliceWidth * 7, frontBitmap.getHeight() - offset1),
                            paint);
                } else {
                    fillColor(Color.BLACK);

                    // Even front columns slide up and odd ones slide down as offset grows with
                    // percent, uncovering the back bitmap drawn underneath. At height 700 and
                    // percent 0.5, column 0 copies y 350..700 to 0..350.
                    int offset = (int) (frontBitmap.getHeight() * percent);
                    drawBitmap(backBitmap, toRect, toRect, paint);
                    drawBitmap(frontBitmap, new Rect(0,             offset, sliceWidth, frontBitmap.getHeight()),
                            new Rect(0,             0,      sliceWidth, frontBitmap.getHeight() - offset),
                            paint);
                    drawBitmap(frontBitmap, new Rect(sliceWidth, 0, sliceWidth * 2, frontBitmap.getHeight() - offset),
                            new Rect(sliceWidth, offset, sliceWidth * 2, frontBitmap.getHeight()),
                            paint);
                    drawBitmap(frontBitmap, new Rect(sliceWidth * 2, offset, sliceWidth * 3, frontBitmap.getHeight()),
                            new Rect(sliceWidth * 2, 0, sliceWidth * 3, frontBitmap.getHeight() - offset),
                            paint);
                    drawBitmap(frontBitmap, new Rect(sliceWidth * 3, 0, sliceWidth * 4, frontBitmap.getHeight() - offset),
                            new Rect(sliceWidth * 3, offset, sliceWidth * 4, frontBitmap.getHeight()),
                            paint);
                    drawBitmap(frontBitmap, new Rect(sliceWidth * 4, offset, sliceWidth * 5, frontBitmap.getHeight()),
                            new Rect(sliceWidth * 4, 0, sliceWidth * 5, frontBitmap.getHeight() - offset),
                            paint);
                    drawBitmap(frontBitmap, new Rect(sliceWidth * 5, 0, sliceWidth * 6, frontBitmap.getHeight() - offset),
                            new Rect(sliceWidth * 5, offset, sliceWidth * 6, frontBitmap.getHeight()),
                            paint);
                    drawBitmap(frontBitmap, new Rect(sliceWidth * 6, offset, sliceWidth * 7, frontBitmap.getHeight()),
                            new Rect(sliceWidth * 6, 0, sliceWidth * 7, frontBitmap.getHeight() - offset),
                            paint);
                }
                break;
            }
            default:
                break;
        }
    }
}
