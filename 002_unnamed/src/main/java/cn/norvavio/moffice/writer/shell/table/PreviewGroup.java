/*
 * Holds one Preview per style code reported by a PageViewController and arranges them in a grid.
 * setup must run before anything that reads the controller: it creates the children and calls
 * refreshPreviews, which copies the current StyleOptions flags into one shared TableStyleOptions
 * and asks the controller for a 4 by 5 color grid per style. perRow and perColumn, normalized by
 * setLayoutStyle so that only one is positive, decide both the grid shape in onMeasure and the
 * placement order in onLayout. gridChanged makes the next onLayout reposition children even when
 * the bounds stay the same.
 */
package cn.norvavio.moffice.writer.shell.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import unnamed.PageViewController;
import unnamed.TableStyleOptions;

public class PreviewGroup extends ViewGroup {
    final static String TAG = PreviewGroup.class.getSimpleName();
    
    private PageViewController styleSet;
    private ArrayList<Preview> previews = new ArrayList<Preview>();
    private TableStyleOptions tableFlags = new TableStyleOptions();
    
    /**
     * After setLayoutStyle only one of these is positive; perRow fixes the number of rows and
     * perColumn the number of columns, the other count following from the child total.
     */
    private int perColumn = 0;
    private int perRow = 1;
    
    private int horizontalGap = 0;
    private int verticalGap = 0;
    
    /**
     * Set by the layout and gap setters and cleared by onLayout, so a settings change repositions
     * children even when the group's bounds did not change.
     */
    private boolean gridChanged = false;
    
    private StyleOptions styleOptions;
    
    public interface StyleOptions {

        boolean isFirstRow();

        boolean isFirstColumn();

        boolean isLastRow();

        boolean isLastColumn();

        boolean isBandedRows();

        boolean isBandedColumns();
    }
    
    public PreviewGroup(Context context) {
        this(context, null);
    }
    
    public PreviewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    /**
     * Splits the parent's size among childCount children after removing the gaps between them,
     * keeping the parent's mode: 320 pixels, 3 children and a 10-pixel gap give (320 - 20) / 3 =
     * 100 each. A zero child count, or an UNSPECIFIED parent, yields an UNSPECIFIED spec of size
     * 0, leaving the child to choose its own size.
     */
    private static int makeChildMeasureSpec(int measureSpec, int childCount, int hGap) {
        int size, mode;
        mode = MeasureSpec.getMode(measureSpec);
        size = MeasureSpec.getSize(measureSpec);
        
        int result;
        switch (mode) {
        case MeasureSpec.EXACTLY:
        case MeasureSpec.AT_MOST:
            if (childCount > 0) {
                int w = size - Math.max((childCount - 1) * hGap, 0);
                result = MeasureSpec.makeMeasureSpec(w / childCount, mode);
            } else {
                result = MeasureSpec.makeMeasureSpec(0, 0);
            }
            break;
        default://UNSPECIFIED
            result = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            break;
        }
        return result;
    }
    
    public PreviewGroup(Context context, PageViewController styleSet, StyleOptions tableShowOptions) {
        super(context);
        setup(styleSet, tableShowOptions);
    }
    
    public final void setup(PageViewController styleSet, StyleOptions styleOptions) {
        this.styleSet = styleSet;
        this.styleOptions = styleOptions;
        Context ctx = getContext();
        int[] styleIntIds = this.styleSet.getSupportedCodes();
        for (int i = 0; i < styleIntIds.length; i++) {
            Preview v = new Preview(ctx, styleIntIds[i]);
            previews.add(v);
            addView(v);
        }
        refreshPreviews();
    }
    
    public final void refreshPreviews() {
        // With no StyleOptions the shared flags keep whatever values they last had.
        if (styleOptions != null) {
            tableFlags.setFirstColumn(styleOptions.isFirstColumn());
            tableFlags.setFirstRow(styleOptions.isFirstRow());
            tableFlags.setBandRows(styleOptions.isBandedRows());
            tableFlags.setBandColumns(styleOptions.isBandedColumns());
            tableFlags.setLastColumn(styleOptions.isLastColumn());
            tableFlags.setLastRow(styleOptions.isLastRow());
        }
        int count = previews.size();
        for (int i = 0; i < count; i++) {
            Preview v = previews.get(i);
            int id = v.getStyleId();
            final int lines = 4;
            final int columns = 5;
            // Every preview samples its style on the same fixed 4-row, 5-column grid.
            v.setStyleInfo(styleSet.getTextRectsWith(id, tableFlags, lines, columns),
                    lines, columns);
        }
    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Children keep their previous positions unless the bounds or the grid settings changed.
        if (!changed && !gridChanged)
            return;
        gridChanged = false;
        int count = previews.size();
        if (count > 0) {
            int rows = 0, columns = 0;
            // A fixed row count gives ceil(count / rows) columns: 11 previews with perRow 3 make 4
            // columns. The same rounding applies to perColumn.
            if (perRow > 0) {
                rows = perRow;
                columns = (count + rows - 1) / rows;
            } else if (perColumn > 0) {
                columns = perColumn;
                rows = (count + columns - 1) / columns;
            }
            
            int paddingTop = getPaddingTop();
            int paddingBottom = getPaddingBottom();
            int paddingLeft = getPaddingLeft();
            int paddingRight = getPaddingRight();
            
            int availableWidth = r - l - paddingLeft - paddingRight;
            int availableHeight = b - t - paddingTop - paddingBottom;
            
            // Gaps are given in measured pixels and scaled to the bounds actually assigned: a
            // 10-pixel gap with a measured width of 200 and a laid-out width of 300 becomes 15.
            float hGap = (float) horizontalGap * (r - l) / getMeasuredWidth();
            float vGap = (float) verticalGap * (b - t) / getMeasuredHeight();
            
            availableWidth -= Math.max((columns - 1) * hGap, 0);
            availableHeight -= Math.max((rows - 1) * vGap, 0);
            
            // If padding and gaps use up all the space, children keep their previous positions.
            if (availableWidth <= 0 || availableHeight <= 0)
                return;
            
            float w = (float) availableWidth / columns;
            float h = (float) availableHeight / rows;
            
            count = previews.size();
            // With perRow the grid fills column by column, each column taking rows previews from
            // top to bottom; otherwise it fills row by row, left to right, columns previews per
            // row.
            if (perRow > 0) {
                float y = paddingTop;
                float x = paddingLeft;
                for (int i = 0; i < count;) {
                    int currentCount = 0;
                    while (currentCount < rows && i < count) {
                        previews.get(i).layout((int) x, (int) y, (int) (x + w), (int) (y + h));
                        y += h + vGap;
                        i++;
                        currentCount++;
                    }
                    x += w + hGap;
                    y = paddingTop;
                }
            } else {
                float x = paddingLeft;
                float y = paddingTop;
                for (int i = 0; i < count;) {
                    int currentCount = 0;
                    while (currentCount < columns && i < count) {
                        previews.get(i).layout((int) x, (int) y, (int) (x + w), (int) (y + h));
                        i++;
                        currentCount++;
                        x += w + hGap;
                    }
                    y += h + vGap;
                    x = paddingLeft;
                }
            }
        }
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = previews.size();
        if (size <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        int rows, columns;
        if (perRow > 0) {
            rows = perRow;
            columns = (size + perRow - 1) / perRow;
        } else if (perColumn > 0) {
            columns = perColumn;
            rows = (size + perColumn - 1) / perColumn;
        } else
            rows = columns = 0;
        
        final int paddingTop = getPaddingTop();
        final int paddingBottom = getPaddingBottom();
        final int paddingLeft = getPaddingLeft();
        final int paddingRight = getPaddingRight();
        // The width is split by perColumn and the height by perRow, so whichever of the two is
        // zero gives an UNSPECIFIED spec on that axis.
        int childWidthSpec = makeChildMeasureSpec(widthMeasureSpec, perColumn,
                horizontalGap);
        int childHeightSpec = makeChildMeasureSpec(heightMeasureSpec, perRow,
                verticalGap);
        measureChildren(childWidthSpec, childHeightSpec);
        
        // The group's size is built from the first child's measured size, so all previews are
        // taken to measure alike.
        Preview v = previews.get(0);
        int childWidth = v.getMeasuredWidth();
        int childHeight = v.getMeasuredHeight();
        
        int totalWidth = childWidth * columns;
        int totalHeight = childHeight * rows;
        
        int w = paddingLeft + totalWidth + paddingRight;
        int h = paddingTop + totalHeight + paddingBottom;
        
        w += Math.max((columns - 1) * horizontalGap, 0);
        h += Math.max((rows - 1) * verticalGap, 0);
        
        setMeasuredDimension(w, h);
    }
    
    /**
     * Returns the first preview with this id, or null when none has it.
     */
    public final Preview findByStyleId(int styleId) {
        Preview preview = null;
        int size = previews.size();
        for (int i = 0; i < size; i++) {
            if (previews.get(i).getStyleId() == styleId) {
                preview = previews.get(i);
                break;
            }
        }
        return preview;
    }
    
    public void setPreviewGap(int verticalGap, int horizontalGap) {
        // Negative gaps are ignored. A change requests a new layout.
        if (verticalGap >= 0 && horizontalGap >= 0) {
            if (this.verticalGap != verticalGap || this.horizontalGap != horizontalGap) {
                this.verticalGap = verticalGap;
                this.horizontalGap = horizontalGap;
                gridChanged = true;
                requestLayout();
                invalidate();
            }
        }
    }
    
    public void setItemOnClickListener(android.view.View.OnClickListener listener) {
        int size = previews.size();
        for (int i = 0; i < size; i++)
            previews.get(i).setOnClickListener(listener);
    }
    
    /**
     * Negative values become 0; if both end up 0 a single row is used, and if both are positive
     * perRow is kept and perColumn dropped.
     */
    public void setLayoutStyle(int perRow, int perColumn) {
        if (perRow < 0)
            perRow = 0;
        if (perColumn < 0)
            perColumn = 0;
        if (perRow == 0 && perColumn == 0)
            perRow = 1;
        else if (perRow > 0 && perColumn > 0)
            perColumn = 0;
        
        this.perRow = perRow;
        this.perColumn = perColumn;
        gridChanged = true;
        requestLayout();
    }
    
    /**
     * Non-positive sizes are ignored here and again inside each Preview.
     */
    public void setPreviewMinDimenson(int width, int height) {
        if (width > 0 && height > 0) {
            int size = previews.size();
            for (int i = 0; i < size; i++)
                previews.get(i).setMinDimenson(width, height);
        }
    }
    
}
