/*
 * Keeps a set of selected shapes and applies wrap, rotate, delete and layout edits to them, each
 * inside a model edit opened by setBatch and closed by endEdit with an undo title. Changed items
 * are recorded by addUndoStep, which runs a RangeCommand over the item's one-character position
 * and can register it with the document lock. The fields editType, selectedShape, anchorPoint and
 * anchorSide hold the state of a drag that ScaleTracker reads and updates. Because beginScale
 * requires editType to be type_none, only one scale drag runs at a time.
 */
package unnamed;

import java.util.Vector;

public final class ShapeEditor extends DocumentHolder
{
    ClipContext mover;
    ScaleTracker scaler;

    /**
     * type_none between drags; beginScale refuses to start unless it is.
     */
    ShapeTransformType editType = ShapeTransformType.type_none;

    ClipShape selectedShape = null;
    ClipTool overlay = null;

    boolean changed = false;


    @Override
    public final DocumentView getRange()
    {
        // With shapes selected, the view comes from the first shape's item type, so all range work
        // follows that shape's document; otherwise the view given at construction is used.
        return (shapes.size() > 0) ? (DocumentView)shapes.get(0).shape.getItemType() : range;
    }

    public ShapeEditor(DocumentView range, DocumentCursor cursor)
    {
        this.range = range;
        this.scaler = new ScaleTracker(this);
        this.mover = new ClipContext(this);
    }

    /**
     * Turns a shape inline or floating and writes its anchor text. Floating gets the wrap code, is
     * draggable only for BottomOfText, and moves to at when given; inline uses geometry state 3
     * and is hidden and movable. Bounds are reset to the origin at the same size. For a floating
     * shape the returned span covers one inserted character. For an inline non-picture the span
     * also covers the field, char 8, a hidden sub-item and the end, so it ends three past the
     * offset insertShapeField returns.
     */
    private Span layoutShape(ClipShape cur, WrapType wrapType, boolean inline, FloatPoint2 at)
    {
        Container container = getRange().getBaseLayout();        
        Item item = cur.shape;
        Span realRange = ShapeRangeHelper.createAnchorRange(getRange(), cur);

        item.getState().setSelected(false);

        int ofs = realRange.start;
        BoundsRect bounds = item.getGeometry().getBounds();
        BoundsRect newbounds = new BoundsRect(0, 0, bounds.width(), bounds.height());

        if (!inline)
        {
            int code = WrapTypeCodes.toCode(wrapType);

            item.getGeometry().setState(code);
            item.setDraggable(wrapType == WrapType.BottomOfText);
            item.setZOrder(container.getWidth());

            if (item.getAlignment() <= 0)
                item.setAlignment(container.getZIndex());

            ShapeStyle s = (ShapeStyle)cur.shape.getGeometry();

            s.setBlendMode(2);
            s.setLayer(2);
            item.setGeometry(s);

            if (at != null)
            {
                newbounds.offsetTo(at.x, at.y);
            }
        }
        else
        {
            item.getGeometry().setState(3);
        }

        item.getGeometry().setBounds(newbounds);
        item.setHidden(inline);
        item.setVisible(true);
        item.setMovable(inline);

        boolean newflags = false;

        ItemFlags flags = item.getFlags();

        if (flags == null)
        {
            flags = new ItemFlags();
            newflags = true;
        }

        // The flags object is attached only when newly created; an existing one is changed in
        // place.
        flags.setFlagC(inline);
        flags.setFlagA(inline);

        if (newflags)
            item.setFlags(flags);

        boolean picture = cur.isPicture();

        if (inline && !picture)
            ofs = ShapeInserter.insertShapeField(getRange(), getModel().getUndoManager(), ofs);

        // Character 1 marks an inline picture, 8 every other case.
        int c = (picture && inline) ? 1 : 8;

        ShapeRangeHelper.insertCharAt(getRange(), ofs, (char)c, item);
        ofs++;

        if (inline && !picture)
        {
            ItemFactory.getInstance();
            Item subshape = ItemFactory.create(container);

            subshape.setVisible(false);

            ShapeStyle subshapestyle = new ShapeStyle();
            subshapestyle.setBounds(newbounds);
            subshape.setGeometry(subshapestyle);
            subshape.setHidden(true);
            subshape.getState().setResizable(true);
            subshape.getState().setDraggable(true);
            
            ShapeRangeHelper.insertCharAt(getRange(), ofs, (char)1, subshape);
            ofs++;
            ShapeInserter.insertShapeEnd(getRange(), getModel().getUndoManager(), ofs);
            ofs++;
        }

        return new Span(realRange.start, ofs);
    }

    /**
     * Returns a span only when layoutShape runs, that is when the shape moves between inline
     * (hidden) and floating. A change between two floating wraps updates the code in place,
     * records undo steps for every selected shape and returns null; inline to inline also returns
     * null.
     */
    public final Span editShape(ClipShape cur, WrapType wrapType, FloatPoint2 at)
    {
        if (cur == null)
            return null;

        Span result = null;

        setBatch(true);

        Item item = cur.shape;

        if (item.isHidden())
        {
            if (wrapType != WrapType.Inline)
                result = layoutShape(cur, wrapType, false, at);
        }
        else
        {
            if (wrapType == WrapType.Inline)
            {
                result = layoutShape(cur, wrapType, true, at);
            }
            else
            {
                int code = WrapTypeCodes.toCode(wrapType);

                item.getGeometry().setState(code);
                item.setDraggable((wrapType == WrapType.BottomOfText) ? true : false);

                updateShapes(true);
            }
        }

        endEdit("edit shape", true);

        return result;
    }

    /**
     * The command covers the single position [pos, pos + 1) where the item sits and is executed at
     * once; with batch true it is also registered on the document lock.
     */
    protected final void addUndoStep(Item item, boolean batch)
    {
        int pos = TableUtils.getCellPosition((DocumentView)item.getItemType(), item);
        DocumentView range = getRange();
        RangeCommand command = new RangeCommand(range, pos, pos + 1);

        command.execute();

        if (batch)
            range.getDocumentLock().addChangeListener(command);
    }

    public final ShapeTransformType getEditType()
    {
        return this.editType;
    }

    public final ClipShape getSelectedShape()
    {
        return this.selectedShape;
    }

    public final ClipTool getOverlay()
    {
        if (this.overlay == null)
            this.overlay = new ClipTool(this);

        return this.overlay;
    }

    /**
     * Replays a fixed change over [start, end) of a document; redo runs execute again.
     */
    final class RangeCommand extends UndoAction3
    {
        DocumentView document;
        int start;
        int end;

        public RangeCommand(DocumentView document, int start, int end)
        {
            this.document = document;
            this.start = start;
            this.end = end;
        }

        @Override
        public final void redo()
        {
            execute();
        }

        @Override
        public final void execute()
        {
            document.applyChange(new DocumentChange(document, start, end - start, 6));
        }
    }

    /**
     * Reads only the first selected shape. Indices 0 and 2 both map to Square, and 3 is split by
     * the draggable flag, which layoutShape and editShape set only for BottomOfText; any other
     * index gives None.
     */
    public final WrapType getWrapType()
    {
        if (shapes.size() == 0)
            return WrapType.None;

        ClipShape cur = shapes.elementAt(0);

        if (cur == null)
            return WrapType.None;

        Item item = cur.shape;

        if (item.isHidden())
            return WrapType.Inline;

        WrapType wrap = WrapType.None;

        switch (item.getGeometry().getIndex())
        {
        case 0:
        case 2: wrap = WrapType.Square; break;
        case 1: wrap = WrapType.TopBottom; break;
        case 3:
            wrap = (item.isDraggable()) ? WrapType.BottomOfText : WrapType.TopOfText; break;
        case 4: wrap = WrapType.Tight; break;
        case 5: wrap = WrapType.Through; break;
        }

        return wrap;
    }

    /**
     * Adds deg to every selected shape. The stored rotation is cut to whole degrees first and the
     * sum is narrowed back to int, e.g. 30.6 rotated by 10.5 gives 30 + 10.5, stored as 40.
     */
    public final void rotate(float deg)
    {
        if (shapes.size() == 0)
            return;

        setBatch(true);

        int count = shapes.size();

        if (count != 0)
        {
            getModel().lock();

            for (int i = 0; i < count; i++)
            {
                ClipShape shape = shapes.elementAt(i);

                if (shape == null)
                    continue;

                Item item = shape.shape;

                int value = (int)item.getGeometry().getRotationValue().floatValue();                

                value += deg;

                this.changed = true;

                item.getGeometry().setRotationValue(new FixedPoint((short)value, 0));
            }

            this.updateShapes(true);
            getModel().unlock();
        }

        this.endEdit("rotate shape", true);
    }

    /**
     * Selection list; addShape keeps at most one entry per item, comparing items by identity.
     */
    Vector<ClipShape> shapes = new Vector<ClipShape>();

    public final void addShape(ClipShape shape)
    {
        if (shape == null)
            return;

        for (int i = 0, count = shapes.size(); i < count; i++)
        {
            if (shapes.elementAt(i).shape == shape.shape)
                return;
        }

        shapes.add(shape);
    }

    public final void clear()
    {
        shapes.clear();
    }

    /**
     * Builds each selected shape's anchor range inside one batch titled delete shape, then empties
     * the list after the edit is finished.
     */
    public final void delete()
    {
        if (shapes.size() == 0)
            return;

        setBatch(true);

        for (int i = 0, count = shapes.size(); i < count; i++)
        {
            ClipShape cur = shapes.elementAt(i);

            if (cur == null)
                continue;

            ShapeRangeHelper.createAnchorRange(getRange(), cur);
        }

        endEdit("delete shape", true);

        shapes.clear();
    }

    float angle = 0.0F;
    /**
     * Last accepted pointer position of a scale drag; anchorSide is the handle being dragged and
     * is mirrored when the rect flips.
     */
    FloatPoint2 anchorPoint = new FloatPoint2();
    DragHandle anchorSide = DragHandle.None;

    /**
     * Records an undo step for every non-null selected shape, passing batch through.
     */
    protected final void updateShapes(boolean batch)
    {
        for (int i = 0, count = shapes.size(); i < count; i++)
        {
            ClipShape cur = shapes.elementAt(i);

            if (cur == null)
                continue;

            addUndoStep(cur.shape, batch);
        }
    }

    public final void setBatch(boolean value)
    {
        getModel().beginEdit(value);
    }

    /**
     * Out-of-range indices give null instead of throwing.
     */
    public final ClipShape getShape(int i)
    {
        if (i < 0 || i >= shapes.size())
            return null;

        return shapes.elementAt(i);
    }

    public final void endEdit(String title, boolean batch)
    {
        getModel().finishEdit(title, batch);
    }

    public final int getShapeCount()
    {
        return shapes.size();
    }
}
