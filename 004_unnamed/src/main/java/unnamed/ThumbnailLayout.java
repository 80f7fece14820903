/*
 * Static layout metrics for the slide thumbnail strip, shared by other classes; BitmapPageCache
 * sizes each thumbnail it creates from thumbWidth and thumbHeight. The static block sets pixel
 * defaults, and applyScale replaces them with dimension resources and an aspect ratio, so
 * thumbnails made earlier keep the old size.
 */
package unnamed;

import cn.norvavio.moffice.R;

import android.content.Context;
import android.graphics.Rect;

public final class ThumbnailLayout {

    public static Rect rightRect;
    public static int marginPx = 21;
    public static int borderPx;
    public static int contentLeft;
    public static int totalWidth;
    public static int viewWidth;
    public static int lastIndex;

    public static int gapPx = 24;
    public static int offsetTop;
    public static int thumbWidth = 110;
    public static int thumbHeight = 83;

    /**
     * Space between a thumbnail and its frame on each side; it is added into thumbSize.
     */
    public static Rect thumbPadding = new Rect(6, 6, 6, 6);
    public static IntSize2 thumbSize;
    public static Rect titleRect;

    /**
     * Compared with the page in BitmapPageCache.getBitmap's MULTIPLE case to pick the next or
     * previous bitmap.
     */
    public static int nextPageIndex = 1;
    public static int prevPageIndex = 0;

    public static int selectedIndex = 0;

    public static int defaultFlag = 1;

    static {
        // Defaults before applyScale: totalWidth is 186 + 24 = 210 and offsetTop 5 + 162 = 167.
        viewWidth = 186;
        borderPx = 5;
        contentLeft = 0;
        totalWidth = viewWidth + gapPx;
        offsetTop = borderPx + 162;
        thumbSize = new IntSize2();
        titleRect = new Rect();

        rightRect = new Rect();

        lastIndex = selectedIndex;
    }

    /**
     * scale is thumbnail width divided by height. With viewWidth 186, marginPx 21, gapPx 24 and
     * the 6-pixel padding, thumbWidth is 186 - 42 - 12 = 132; scale 1.5 gives thumbHeight 88,
     * thumbSize 144 by 100, titleRect.left 21 and contentLeft 45.
     */
    public static void applyScale(float scale, Context context) {

        viewWidth = (int) context.getResources()
                .getDimension(R.dimen.pp_thumbnail_width);

        marginPx = (int) context.getResources().getDimension(
                R.dimen.pp_thumbnail_margin);
        borderPx = (int) context.getResources().getDimension(
                R.dimen.pp_thumbnail_margin_top);
        offsetTop = (int) (borderPx + context.getResources().getDimension(
                R.dimen.pp_thumbnail_second_page_content_offset_top));
        gapPx = (int) context.getResources().getDimension(
                R.dimen.pp_thumbnail_gap);
        totalWidth = viewWidth + gapPx;

        thumbWidth = viewWidth - marginPx * 2 - thumbPadding.left
                - thumbPadding.right;

        thumbHeight = (int) ((1.0f * thumbWidth) / scale);
        thumbSize = new IntSize2(thumbWidth + thumbPadding.left
                + thumbPadding.right, thumbHeight + thumbPadding.top
                + thumbPadding.bottom);

        titleRect.top = marginPx;
        titleRect.bottom = marginPx;
        titleRect.left = (viewWidth - thumbSize.getWidth()) / 2;
        contentLeft = titleRect.left + gapPx;

        rightRect.right = marginPx;
        rightRect.left = marginPx;
        rightRect.top = marginPx;
    }

}
