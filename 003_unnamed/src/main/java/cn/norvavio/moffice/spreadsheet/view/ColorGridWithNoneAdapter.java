/*
 * Supplies a color-picker grid whose first cell is a fixed "no color" image and whose other cells
 * show colors shifted one place, so grid position p shows colors[p - 1]. View building, recycling
 * and highlighting follow the same scheme as ColorGridAdapter, but with a different frame color.
 * selectColor turns a color into a grid position by adding one, and getView reads selectedIndex
 * again on each bind.
 */
package cn.norvavio.moffice.spreadsheet.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.norvavio.moffice.spreadsheet.SpreadsheetIcons;

public final class ColorGridWithNoneAdapter extends BaseAdapter {
    public int[] colors;
    /**
     * Grid position, not color index. Position 0 is the no-color cell, and -1 highlights nothing.
     */
    private int selectedIndex = -1;
    private final int cellSize;
    private final int swatchSize;
    private Context mContext;

    /**
     * Keeps the array reference and reads both pixel sizes once for use by every getView call.
     */
    public ColorGridWithNoneAdapter(Context context, int[] colors) {
        this.colors = colors;
        this.mContext = context;
        this.cellSize = context.getResources().getDimensionPixelSize(2131362029);
        this.swatchSize = context.getResources().getDimensionPixelSize(2131362030);
    }

    // One extra cell at position 0 for the "no color" entry.
    @Override
    public final int getCount() {
        return this.colors.length + 1;
    }

    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return 0;
    }

    /**
     * Example with colors {A, B}: getCount is 3, position 0 shows the no-color drawable, position
     * 1 shows A and position 2 shows B.
     */
    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        RelativeLayout relativeLayout;
        ImageView imageView;
        RelativeLayout relativeLayout2;
        RelativeLayout.LayoutParams layoutParams;
        // A new cell is an outer square of cellSize that holds the inner layout with the swatch at
        // child 0 and a hidden image at child 1.
        if (view == null) {
            relativeLayout = new RelativeLayout(this.mContext);
            relativeLayout.setLayoutParams(new AbsListView.LayoutParams(this.cellSize, this.cellSize));
            relativeLayout2 = new RelativeLayout(this.mContext);
            relativeLayout2.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, AbsListView.LayoutParams.WRAP_CONTENT));
            imageView = new ImageView(this.mContext);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageView imageView2 = new ImageView(this.mContext);
            imageView2.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView2.setVisibility(View.GONE);
            relativeLayout2.addView(imageView);
            relativeLayout.addView(relativeLayout2);
            relativeLayout.addView(imageView2);
        } else {
            // A recycled view is assumed to have the tree built above, because the casts and child
            // indexes depend on it.
            relativeLayout = (RelativeLayout) view;
            relativeLayout2 = (RelativeLayout) relativeLayout.getChildAt(0);
            imageView = (ImageView) ((RelativeLayout) relativeLayout.getChildAt(0)).getChildAt(0);
            relativeLayout.getChildAt(1);
        }
        layoutParams = new RelativeLayout.LayoutParams(this.swatchSize, this.swatchSize);
        layoutParams.addRule(13);
        ((RelativeLayout.LayoutParams) relativeLayout2.getLayoutParams()).addRule(13);
        // With the 1 px padding set next, this background shows as a thin frame around the swatch.
        relativeLayout2.setBackgroundColor(-7829368);
        relativeLayout2.setPadding(1, 1, 1, 1);
        if (position == this.selectedIndex) {
            relativeLayout.setBackgroundDrawable(SpreadsheetIcons.drawableDisabled);
        } else {
            relativeLayout.setBackgroundResource(2130837766);
        }
        imageView.setLayoutParams(layoutParams);
        // Position 0 never reads colors, so the array offset applies only from position 1 on.
        if (position == 0) {
            imageView.setImageDrawable(this.mContext.getResources().getDrawable(2130837765));
        } else {
            imageView.setImageDrawable(new ColorDrawable(this.colors[position - 1]));
        }
        return relativeLayout;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Stores the index of the first equal entry plus one, which skips the no-color cell, so with
     * colors {A, B} selectColor(B) gives 2. A color that is not found gives -1, which leaves every
     * cell unhighlighted, including the no-color cell. That cell can be selected only through
     * setSelectedIndex(0).
     */
    public final void selectColor(int color) {
        int[] values = this.colors;
        int length = values.length;
        int index = 0;
        int position = 0;
        while (index < length) {
            if (color == values[index]) {
                this.selectedIndex = position + 1;
                return;
            } else {
                position++;
                index++;
            }
        }
        this.selectedIndex = -1;
    }
}
