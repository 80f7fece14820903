/*
 * Base for the add-row and add-column tools. It shows an add icon and turns touches into either a
 * single insertion on tap or a multi-cell insertion on drag. Direction, limits, preview drawing
 * and the table change itself are left to subclasses. dispatchTouchEvent fills downPoint,
 * currentPoint and dragDistance, which the subclasses read in computeDelta and drawGridLines.
 * setupGrid, called from the subclasses' onLayoutChanged, sets the grid origin and the cellSize
 * that the insert count divides by.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

public abstract class TableAddTool extends HandleBaseView
{
    protected PointF downPoint = new PointF();
    protected PointF currentPoint = new PointF();
    
    protected int dragDistance;
    protected int cellSize;
    
    private boolean dragging;
    protected boolean pressed;
    protected float startX, startY;
    
    /**
     * host3 is the overlay passed in and handles lock checks, invalidation and relayout. The
     * inherited host, built from its table cursor, supplies the selection and geometry.
     */
    private TableEditOverlay host3;
    
    private Drawable addIcon;
    private Drawable addIconDisabled;
    
    static final String TAG = TableAddTool.class.getSimpleName();
    
    public TableAddTool(TableEditOverlay host2)
    {
        super(host2.getTableCursor());
        host3 = host2;
        
        Context context = host.getContext();
        StringTable stringTable = Environment2.getStringTable();
        addIcon = context.getResources().getDrawable(stringTable.lookupLabel("writer_table_add"));
        addIconDisabled = context.getResources().getDrawable(stringTable.lookupLabel("writer_table_add_di"));
    }
    
    protected abstract boolean isValid();
    
    @Override
    public final boolean dispatchTouchEvent(MotionEvent event)
    {
        // A locked editor or a table at its limit still consumes each event but does nothing with
        // it.
        if ((this.host3.isEditorLocked()) || (!isValid())) {
            return true;
        }
        int action = event.getAction();
        // Masking with 0xFF strips the pointer index bits, so multi-touch actions still match
        // these cases.
        action &= 0xFF;
        switch (action)
        {
        case MotionEvent.ACTION_DOWN: 
            this.downPoint.set(event.getX(), event.getY());
            this.currentPoint.set(event.getX(), event.getY());
            this.pressed = true;
            this.dragging = false;
            
            this.host3.invalidate();
            
            break;
        case MotionEvent.ACTION_UP: 
            TableBase selection = this.host.getSelection();
            if (selection != null) {
                // A drag inserts dragDistance / cellSize cells, rounded up: 90 pixels with
                // 40-pixel cells gives (90 + 39) / 40 = 3. Without a drag, only a release inside
                // the icon inserts a single cell.
                if ((this.dragging) && (this.cellSize > 0))
                {
                    int count = (this.dragDistance + this.cellSize - 1) / this.cellSize;
                    insertCells(selection, count);
                    
                    this.host3.markNeedsUpdate();
                    this.host3.requestLayout();
                }
                else if (contains((int)event.getX(), (int)event.getY()))
                {
                    insertCells(selection, 1);
                    
                    this.host3.markNeedsUpdate();
                    this.host3.requestLayout();
                }
            }
            this.pressed = false;
            this.dragging = false;
            
            this.host3.invalidate();
            
            break;
        case MotionEvent.ACTION_MOVE: 
            // Nothing is tracked until the finger moves more than 16 pixels on either axis. After
            // that, every move updates the preview.
            if ((this.dragging) || (Math.abs(event.getX() - this.downPoint.x) > 16.0F) || (Math.abs(event.getY() - this.downPoint.y) > 16.0F))
            {
                this.currentPoint.set(event.getX(), event.getY());
                this.dragDistance = computeDelta(downPoint, currentPoint);
                // The move counts as a drag once it covers a whole cell or more than 16 pixels.
                if ((this.dragDistance >= this.cellSize) || (this.dragDistance > 16)) {
                    this.dragging = true;
                } else {
                    this.dragging = false;
                }
                this.host3.invalidate();
            }
            break;
        case MotionEvent.ACTION_CANCEL: 
            this.pressed = false;
            this.dragging = false;
            this.host3.invalidate();
            break;
        }
        return true;
    }
    
    protected abstract void insertCells(TableBase table, int count);
    
    @Override
    public void onLayoutChanged() {}
    
    public final void draw(Canvas canvas)
    {
        // While dragging, the grid preview replaces the icon. Otherwise the enabled or disabled
        // icon is chosen by isValid.
        if (this.dragging)
        {
            drawGridLines(canvas);
        }
        else if (isValid())
        {
            this.addIcon.setBounds(this.left, this.top, this.right, this.bottom);this.addIcon.draw(canvas);
        }
        else
        {
            this.addIconDisabled.setBounds(this.left, this.top, this.right, this.bottom);this.addIconDisabled.draw(canvas);
        }
    }
    
    protected abstract int computeDelta(PointF downPoint, PointF currentPoint);
    
    protected final void setupGrid(float x, float y, int width)
    {
        this.startX = x;
        this.startY = y;
        this.cellSize = width;
        // cellSize is kept at least 1, so the insert count division never divides by zero.
        if (this.cellSize <= 0) {
            this.cellSize = 1;
        }
    }
    
    protected abstract void drawGridLines(Canvas canvas);
}
