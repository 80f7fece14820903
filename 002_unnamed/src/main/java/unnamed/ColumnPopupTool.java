/*
 * Draws and handles the column header strip above the table being edited. The strip shows lettered
 * column cells, highlights the selected column and puts dividers on the boundaries between
 * columns. A tap selects a column, and a second tap on the selected column opens a menu to delete,
 * insert or edit attributes. A long press near a boundary arms the guide line for moving that
 * boundary. canDrag then opens the move on movingFrame, applyDragDelta moves it and onDragEnd
 * closes it. Positions come from the host's column offsets, measured from the strip's left edge,
 * and every index passes through toVisualColumn before it reaches the table.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.RemoteException;
import android.view.MotionEvent;

import java.util.List;

public final class ColumnPopupTool extends DragHandleTouchHandler
{
    public ColumnPopupTool(TableEditOverlay parent)
    {
        super(parent);
        
        Context context = this.host.getContext();
        StringTable stringTable = Environment2.getStringTable();
        // Both drawables are resolved once, at construction, through the string table's label
        // lookup.
        this.background = context.getResources().getDrawable(stringTable.lookupLabel("writer_popmenu_bg"));
        this.divider = context.getResources().getDrawable(stringTable.lookupLabel("writer_popmenu_divider"));
    }
    
    @Override
    public final void onLayoutChanged()
    {
        if (!this.host.isActive()) {
            return;
        }
        List<Float> offsets = this.host.getColumnOffsets();
        // Only a guide already armed by onLongPress is moved, and only while dragMode still
        // indexes an existing offset. This keeps the line on its boundary after a relayout.
        if (!this.guide.isValid()) {
            return;
        }
        if (this.dragMode < 0) {
            return;
        }
        if (this.dragMode >= offsets.size()) {
            return;
        }
        int guideX = (int)(offsets.get(this.dragMode).floatValue() + this.left);
        // The guide is placed at the boundary's x, starts 6 pixels below the strip top and spans
        // the content height plus unitSize.
        this.guide.setLineGeometry(guideX, this.top + 6, (int)this.host.getContentHeight() + this.unitSize, 1);
    }
    
    @Override
    protected final boolean canDrag()
    {
        TableBase table = this.host.getSelection();
        if (table == null) {
            return false;
        }
        boolean rval = false;
        try
        {
            TableColumns cols = table.getColumns2();
            // In left-to-right layout a boundary index names the column on its left (dragMode -
            // 1). In right-to-left layout it names the column at the same index. Either way the
            // index is mapped to table order before lookup.
            int actualColumn;
            if (this.host.isRtl()) {
                actualColumn = this.dragMode;
            } else {
                actualColumn = this.dragMode - 1;
            }
            int column = this.host.toVisualColumn(actualColumn);
            if ((cols == null) || (column >= cols.getCount())) {
                return false;
            }
            // movingFrame holds this column until onDragEnd, and the caret stays hidden meanwhile.
            // The result is false unless beginMoveFrame reports success.
            this.movingFrame = cols.getColumn2(column);
            if (this.movingFrame != null)
            {
                rval = this.movingFrame.beginMoveFrame(false);
                this.writerView.setCaretVisible(false);
                this.writerView.markDirty();
            }
        }
        catch (RemoteException ignored) {}
        
        return rval;
    }
    
    @Override
    protected final boolean onDragEnd()
    {
        boolean changed = false;
        try
        {
            // endMoveFrame's result says whether anything changed. The caret, update flag and
            // layout request are restored even if it throws.
            changed = this.movingFrame.endMoveFrame();
        }
        catch (RemoteException ignored) {}
        
        this.writerView.setCaretVisible(true);
        this.writerView.markNeedsUpdate();
        this.writerView.requestLayout();
        
        return changed;
    }
    
    @Override
    protected final void fillMenu()
    {
        StringTable stringTable = Environment2.getStringTable();
        // These ids are the values onMenuItemSelected switches on. Insert is left out once the
        // table has 63 columns, the same cap the add tool uses.
        this.contextMenu.addItem(stringTable.getString("writer_table_delete_column"), -996);
        if (this.host.getColumnCount() < 63) {
            this.contextMenu.addItem(stringTable.getString("writer_table_insert_column"), -990);
        }
        this.contextMenu.addItem(stringTable.getString("writer_table_attribute"), -991);
    }
    
    @Override
    protected final boolean applyDragDelta(float dx, float dy)
    {
        float delta = 0.0F;
        // Moves under 5 pixels are ignored. In right-to-left layout dx is negated so the logical
        // move follows the mirrored strip.
        if (Math.abs(dx) < 5.0F) {
            return false;
        }
        if (this.host.isRtl()) {
            dx = -dx;
        }
        try
        {
            // The pixel delta is converted to document units. The return value reports whether
            // moveFrame actually shifted the boundary.
            delta = this.movingFrame.moveFrame(this.writerView.pxToLogicalX(dx));
            this.writerView.markNeedsUpdate();
        }
        catch (RemoteException ignored) {}
        
        return delta != 0.0F;
    }
    
    public final void draw(Canvas canvas)
    {
        List<Float> columns = this.host.getColumnOffsets();
        if ((columns == null) || (columns.isEmpty())) {
            return;
        }
        int n = columns.size();
        
        canvas.save();
        
        // The background reaches 6 pixels past each side and is inset 1 pixel at top and bottom.
        this.background.setBounds(this.left - 6, this.top + 1, this.right + 6, this.bottom - 1);
        this.background.draw(canvas);
        // The highlight spans the selected column's two offsets, so selectedIndex + 1 must still
        // be a valid offset.
        if ((this.selectedIndex >= 0) && (this.selectedIndex < n - 1))
        {
            float leftEdge = this.left + columns.get(this.selectedIndex).floatValue();
            float rightEdge = this.left + columns.get(this.selectedIndex + 1).floatValue();
            this.paint.setColor(-11564611);
            canvas.drawRect(leftEdge, this.top + 7, rightEdge, this.bottom - 7, this.paint);
        }
        int divOffset = this.divider.getIntrinsicWidth() / 2;
        // Dividers go only on interior boundaries, so the first and last offsets get none.
        for (int i = 1; i < n - 1; i++)
        {
            float x = this.left + columns.get(i).floatValue();
            canvas.drawLine(x, this.top + 10, x, this.bottom - 12, this.paint);
            this.divider.setBounds((int)x - divOffset, this.top + 10, (int)x + divOffset, this.bottom - 12);
            this.divider.draw(canvas);
        }
        // Clipping to the strip keeps labels from spilling past its right edge.
        canvas.clipRect(this.left, this.top, this.right + 1, this.bottom);
        
        this.paint.setTextSize(this.unitSize / 2);
        this.paint.setColor(-1);
        float leftedge = 0.0F;
        for (int i = 0; i < n - 1; i++)
        {
            // spreadsheet-style column label: A..Z, then AA, AB, ...
            String columnName = "";
            int column = this.host.toVisualColumn(i);
            // Example: column 2 gives C and column 26 gives AA. For column 27, 27 / 26 - 1 = 0 and
            // 27 % 26 = 1, so the label is AB. Columns outside 0..256 get an empty label.
            if ((column >= 0) && (column <= 256)) {
                if (column < 26)
                {
                    char[] name = { '\000' };
                    name[0] = ((char)(65 + column));
                    columnName = new String(name);
                }
                else
                {
                    char[] name = { '\000', '\000' };
                    name[0] = ((char)(65 + column / 26 - 1));
                    name[1] = ((char)(65 + column % 26));
                    
                    columnName = new String(name);
                }
            }
            // Two-letter labels measure as wideTextWidth. A column narrower than its label gets no
            // text, but leftedge still moves on to its right edge.
            int w = columnName.length() > 1 ? this.wideTextWidth : this.charWidth;
            
            float rightedge = columns.get(i + 1).floatValue();
            if (rightedge - leftedge < w)
            {
                leftedge = rightedge;
            }
            else
            {
                // The label is centred across the column. textright is the text baseline, centred
                // in a band unitSize tall.
                float textleft = (leftedge + rightedge - w) / 2.0F + this.left;
                float textright = this.top + (this.unitSize + this.textHeight) / 2.0F;
                
                if (this.selectedIndex == i)
                {
                    this.paint.setColor(-1);
                    
                    canvas.drawText(columnName, textleft, textright, this.paint);
                    this.paint.setColor(-1);
                }
                else
                {
                    canvas.drawText(columnName, textleft, textright, this.paint);
                }
                leftedge = rightedge;
            }
        }
        canvas.restore();
        
        // The guide is drawn after restore, so the strip clip does not cut it off.
        this.guide.draw(canvas);
    }
    
    @Override
    public final void onLongPress(MotionEvent event)
    {
        if (this.writerView.isEditorLocked()) {
            return;
        }
        List<Float> offsets = this.host.getColumnOffsets();
        // index becomes the first offset past the touch, and only touches within 16 pixels of a
        // boundary are accepted. With offsets 0, 100, 200, position 105 gives index 2. Since 105 <
        // 184 but 105 < 116, dragMode becomes 1. Position 150 is more than 16 pixels from both 100
        // and 200, so it returns.
        float position = event.getX() - this.left;
        int index = 0;
        int offsetsSize = offsets.size();
        while (index < offsetsSize)
        {
            if (position < offsets.get(index).floatValue()) {
                break;
            }
            index++;
        }
        // Touches more than 16 pixels before the first offset, or at least 16 past the last, lie
        // outside every boundary's reach.
        if ((index == 0) && (position < -16.0F)) {
            return;
        }
        if ((index == offsetsSize) && (position >= offsets.get(offsetsSize - 1).floatValue() + 16.0F)) {
            return;
        }
        index = index >= offsetsSize ? offsetsSize - 1 : index;
        if ((position < offsets.get(index).floatValue() - 16.0F) && (((index == 0) && (position >= 16.0F)) || ((index > 0) && (position >= offsets.get(index - 1).floatValue() + 16.0F)))) {
            return;
        }
        if (position < offsets.get(index).floatValue() - 16.0F)
        {
            this.dragMode = (index - 1);
        }
        else
        {
            this.dragMode = index;
        }
        // The outer leading boundary cannot be dragged: offset 0 in left-to-right layout and the
        // last offset in right-to-left layout.
        if (this.host.isRtl()) {
            if (this.dragMode == offsetsSize - 1) {
                return;
            }
        } else if (this.dragMode == 0) {
            return;
        }
        int guideX = (int)(offsets.get(this.dragMode).floatValue() + this.left);
        this.guide.setLineGeometry(guideX, this.top + 6, (int)this.host.getContentHeight() + this.unitSize, 1);
        this.guide.setValid(true);
        this.writerView.invalidate();
        this.dragState = 1;
    }
    
    @Override
    public final boolean onSingleTapConfirmed(MotionEvent event)
    {
        TableBase table = this.host.getSelection();
        if (table == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        
        int column = -1;
        // Only taps inside the strip count. The column is the first whose right offset lies beyond
        // x.
        if (contains((int)x, (int)y))
        {
            List<Float> offsets = this.host.getColumnOffsets();
            int offSize = offsets.size();
            for (int i = 0; i < offSize - 1; i++) {
                if (x < this.left + offsets.get(i + 1).floatValue())
                {
                    column = i;
                    break;
                }
            }
        }
        if (column < 0) {
            return false;
        }
        // A tap on a column that is not yet selected selects it in the table and refreshes the
        // view. suppressSelectionCallback is raised only around select() and is cleared again if
        // the call throws, which also resets selectedIndex to -1.
        if (this.selectedIndex != column)
        {
            try
            {
                TableColumns cols = table.getColumns2();
                int curColumn = this.host.toVisualColumn(column);
                if ((cols != null) && (curColumn < cols.getCount()))
                {
                    TableColumn current = cols.getColumn2(curColumn);
                    if (current != null)
                    {
                        this.suppressSelectionCallback = true;
                        current.select();
                        this.suppressSelectionCallback = false;
                        this.writerView.commitAndRefresh();
                        this.selectedIndex = column;
                    }
                }
            }
            catch (RemoteException e)
            {
                this.suppressSelectionCallback = false;
                this.selectedIndex = -1;
            }
            return true;
        }
        List<Float> offsets = this.host.getColumnOffsets();
        
        int cx = 0;
        int cy = 0;
        
        boolean showMenu = false;
        // A repeat tap on the selected column opens the menu centred over it at the strip top.
        // With left 10 and offsets 100 and 200, cx = 10 + 100 + 50 = 160.
        if ((column >= 0) && (column < offsets.size() - 1))
        {
            float center_left = offsets.get(column).floatValue();
            float center_right = offsets.get(column + 1).floatValue();
            cx = (int)(this.left + center_right / 2.0F + center_left / 2.0F);
            cy = this.top;
            showMenu = true;
        }
        if (!showMenu) {
            return false;
        }
        showContextMenu(cx, cy);
        return true;
    }
    
    @Override
    protected final void onMenuItemSelected(int id)
    {
        TableBase table = this.host.getSelection();
        if ((table == null) || (this.selectedIndex < 0)) {
            return;
        }
        TableColumn current = null;
        try
        {
            TableColumns cols = table.getColumns2();
            if (cols == null) {
                return;
            }
            // The selected index is mapped through toVisualColumn and checked against the current
            // column count before any action.
            int curColumn = this.host.toVisualColumn(this.selectedIndex);
            if (curColumn >= cols.getCount()) {
                return;
            }
            current = cols.getColumn2(curColumn);
        }
        catch (RemoteException ignored) {}
        
        if (current == null) {
            return;
        }
        switch (id)
        {
        case -996: 
            try
            {
                // Delete and insert both mark the view for update and request layout even if the
                // remote call threw. The attribute item hands over to executeEditCommand.
                current.delete();
            }
            catch (RemoteException ignored) {}
            this.writerView.markNeedsUpdate();
            this.writerView.requestLayout();
            
            break;
        case -990: 
            try
            {
                current.insertColumn(false);
            }
            catch (RemoteException ignored) {}
            this.writerView.markNeedsUpdate();
            this.writerView.requestLayout();
            
            break;
        case -991: 
            this.writerView.executeEditCommand();
            break;
        }
    }
    
    Drawable background;
    
    Drawable divider;
    
    TableColumn movingFrame;
}
