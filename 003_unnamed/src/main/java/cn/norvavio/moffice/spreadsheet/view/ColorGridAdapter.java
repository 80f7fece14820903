/*
 * Supplies the cells of a color-picker grid, where each position shows one entry of colors as a
 * square swatch and the cell at selectedIndex gets a different background. getView builds a small
 * view tree on first use and reuses it afterwards, so recycled views must come from this adapter.
 * selectColor and setSelectedIndex only change selectedIndex, and the highlight moves once the
 * grid rebinds its cells.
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

public final class ColorGridAdapter extends BaseAdapter {
    public int[] colors;
    /**
     * Grid position of the highlighted cell. The value -1 matches no position, so no cell is
     * highlighted.
     */
    private int selectedIndex = -1;
    private final int cellSize;
    private final int swatchSize;
    private Context mContext;

    /**
     * Both pixel sizes are read once here and reused by every getView call.
     */
    public ColorGridAdapter(Context context, int[] colors) {
        this.colors = colors;
        this.mContext = context;
        this.cellSize = context.getResources().getDimensionPixelSize(2131362029);
        this.swatchSize = context.getResources().getDimensionPixelSize(2131362030);
    }

    @Override
    public final int getCount() {
        return this.colors.length;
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
     * Every call rebuilds the swatch params, background and image, so a recycled cell never keeps
     * the previous position's color or highlight.
     */
    @Override
    public final View getView(int position, View view, ViewGroup viewGroup) {
        RelativeLayout relativeLayout;
        ImageView imageView;
        RelativeLayout relativeLayout2;
        RelativeLayout.LayoutParams layoutParams;
        // A new cell is an outer square of cellSize that holds the inner layout with the swatch at
        // child 0 and a hidden image at child 1. The recycled branch depends on this child order.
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
            relativeLayout = (RelativeLayout) view;
            relativeLayout2 = (RelativeLayout) relativeLayout.getChildAt(0);
            imageView = (ImageView) ((RelativeLayout) relativeLayout.getChildAt(0)).getChildAt(0);
            relativeLayout.getChildAt(1);
        }
        layoutParams = new RelativeLayout.LayoutParams(this.swatchSize, this.swatchSize);
        relativeLayout2.setPadding(1, 1, 1, 1);
        // The same rule is added to the swatch params and to the inner layout's existing params.
        layoutParams.addRule(13);
        ((RelativeLayout.LayoutParams) relativeLayout2.getLayoutParams()).addRule(13);
        // With 1 px of padding on each side, this background shows as a thin frame around the
        // swatch image.
        relativeLayout2.setBackgroundColor(788529152);
        if (position == this.selectedIndex) {
            relativeLayout.setBackgroundDrawable(SpreadsheetIcons.drawableDisabled);
        } else {
            relativeLayout.setBackgroundResource(2130837766);
        }
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(new ColorDrawable(this.colors[position]));
        return relativeLayout;
    }

    public final void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Linear scan for the first entry equal to color, so with duplicates the earliest wins.
     * Example: for colors {red, green, blue}, green gives selectedIndex 1, and a color not in the
     * array gives -1.
     */
    public final void selectColor(int color) {
        int[] values = this.colors;
        int length = values.length;
        int index = 0;
        int position = 0;
        while (index < length) {
            if (color == values[index]) {
                this.selectedIndex = position;
                return;
            } else {
                position++;
                index++;
            }
        }
        this.selectedIndex = -1;
    }
}
