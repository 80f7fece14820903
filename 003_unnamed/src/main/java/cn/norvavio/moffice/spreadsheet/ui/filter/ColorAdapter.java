/*
 * Supplies square color swatches for an adapter view, one for each Integer color in the list given
 * to the constructor. The constructor reads two pixel sizes from resources, one for the cell and
 * one for the swatch. getView builds or reuses a cell at those sizes, and the cell whose color
 * equals the current color shows a drawable resource instead.
 */
package cn.norvavio.moffice.spreadsheet.ui.filter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.RelativeLayout;

import java.util.List;

public final class ColorAdapter extends ArrayAdapter<Integer> {
    private final int imageSize;
    private final int cellSize;

    private List<Integer> colors;
    private Context mContext;
    
    /**
     * getView compares this by value with each list entry. The constructor always replaces this
     * default, and -1 is the same int as opaque white (0xFFFFFFFF).
     */
    private int selectedColor = -1;

    public ColorAdapter(Context context, List<Integer> colors, int currentColor) {
        super(context, 0, 0, colors);
        this.colors = colors;
        this.mContext = context;
        this.selectedColor = currentColor;
        
        Resources res = context.getResources();
        cellSize = res.getDimensionPixelSize(2131362031);
        imageSize = res.getDimensionPixelSize(2131362032);
    }

    @Override
    public Context getContext() {
        return super.getContext();
    }

    @Override
    public int getCount() {
        // Counts the list reference stored by the constructor instead of asking the superclass.
        return colors.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	RelativeLayout container = null;
    	ImageView colorView = null;
        // A new cell is a square of cellSize holding a centered frame of imageSize, which holds
        // the ImageView. The else branch relies on exactly this nesting when it reuses a view.
        if (convertView == null) {
        	container = new RelativeLayout(mContext);
        	container.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        	
        	// Gray frame with 1px padding acts as a border around the color swatch
        	FrameLayout borderFrame = new FrameLayout(mContext);
        	RelativeLayout.LayoutParams frameParams = new RelativeLayout.LayoutParams(imageSize, imageSize);
        	frameParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        	
        	int color = Color.GRAY;
        	borderFrame.setBackgroundColor(color);
        	borderFrame.setPadding(1, 1, 1, 1);
        	borderFrame.setLayoutParams(frameParams);
        	
        	colorView = new ImageView(mContext);
        	colorView.setScaleType(ScaleType.FIT_XY);
        	colorView.setLayoutParams(new AbsListView.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        	
        	borderFrame.addView(colorView);
        	container.addView(borderFrame);
        } else {
        	container = (RelativeLayout) convertView;
        	// Reaches the ImageView through the cell's first child and that frame's first child,
        	// so any view passed in must have been built by the branch above.
        	colorView = (ImageView)(((FrameLayout)container.getChildAt(0)).getChildAt(0)); 
        }
        
        // A fresh ColorDrawable on every call keeps a reused cell from showing the previous
        // position's color.
        Drawable colorDrawble = new ColorDrawable(colors.get(position));
        colorView.setImageDrawable(colorDrawble);
        // Both sides unbox to int, so this compares color values, and a null entry in the list
        // would throw here. On a match, the resource image replaces the color drawable set just
        // above.
        if(colors.get(position) == selectedColor) {
        	colorView.setImageResource(2130837764);
        }
        return container;
    }

}
