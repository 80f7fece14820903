/*
 * Sizes a GridView's height to fit all its rows. The usable width and the column count are
 * computed on the first call and kept in static fields for every later call until reset clears
 * them, so any change of screen width or item size needs reset first.
 */
package cn.norvavio.moffice.documentmanager;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridView;

import unnamed.ViewUtils;

public final class GridLayoutHelper {
    private static final String TAG = null;
    private static float detailItemWidth = 0;
    private static int columnNum = 0;

    /**
     * Rows are count divided by columns, rounded up, and height is rows times item height plus
     * vertical spacing. Example: usable width 700 with item 150 plus spacing 20 gives 4 columns; 9
     * items make 3 rows; with item height 100 plus spacing 10 that is 330. A count of 0 gives
     * height 0. The height is written only into the existing layout params.
     */
    public static final void calculateGridHeight(Context context, GridView gridView, int count, float itemWidth, float itemHeight, float hSpacing, float vSpacing) {
        if (0 == detailItemWidth) {
            gridView.measure(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            detailItemWidth = ViewUtils.getScreenWidth(context) - gridView.getListPaddingLeft() - gridView.getListPaddingRight();
        }
        if (0 == columnNum) {
            columnNum = (int) (detailItemWidth / (itemWidth + hSpacing));
        }
        float row = 0;
        if (count > 0) {
            row = (float) Math.ceil((float) count / columnNum);
        }
        float gridViewHeight = (itemHeight + vSpacing) * row;
        int height = Math.round(gridViewHeight);
        LayoutParams params = gridView.getLayoutParams();
        params.height = height;
    }

    public static void reset() {
        detailItemWidth = 0;
        columnNum = 0;
    }
}
