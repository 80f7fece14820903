/*
 * Manages a sheet's drawing items by keeping the shape list in a DrawingBuilder in step with the
 * Cell4 records in the sheet's merged-cells collection, which are linked to shapes by shape id.
 * Edits that change an existing shape copy it, insert the copy at the original's index, remove the
 * original, then swap the matching Cell4 record, so drawing order is kept. Most edits mark the
 * workbook dirty. rebindItems must run after shapes are built to reattach cell records. write
 * rebuilds this group's record list from the shapes that are not flagged skipWrite, then hands off
 * to the superclass.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class Editor extends RecordGroup {
    private Sheet host;
    /**
     * Built in the constructor with this editor as its owner, so it is never null once the object
     * exists.
     */
    private DrawingBuilder itemStore = null;

    public Editor(Sheet sheet) {
        this.host = sheet;
        this.itemStore = new DrawingBuilder(this);
    }

    /**
     * Writes flag 2 for visible or 0 for hidden into the shape's Cell4 record and returns the same
     * shape so calls can be chained; the shape must already carry a cell record.
     */
    public static CellShape setVisibility(CellShape shape, boolean visible) {
        int flags;
        Cell4 cellRec = shape.getCell();
        if (visible) {
            flags = 2;
        } else {
            flags = 0;
        }
        cellRec.setFlags((short) flags);
        return shape;
    }

    public final boolean hasCell(CellRange4 cellAt) {
        return this.host.getMergedCells().intersects(cellAt);
    }

    /**
     * Runs only when Access.canSelectLocked allows it and throws ImportException otherwise. A
     * position inside a merged range snaps to the range's top-left cell, and empty text is stored
     * as a single space.
     */
    public final int addLabeledItem(int column, int row, String text, String label, boolean visible) {
        if (Access.canSelectLocked(this.host)) {
            CellRange4 range = this.host.getMergeAt(row, column);
            if (range != null) {
                column = range.topLeft.column;
                row = range.topLeft.row;
            }
            findIndex(row, column);
            Cell4 cell = new Cell4();
            cell.setColumn(column);
            cell.setRow(row);
            cell.setText(text.length() == 0 ? " " : text);
            cell.setFlags((short) (visible ? 2 : 0));
            Event2 createTextBody = new Event2(label);
            // For a merged range the anchor is placed from the range's right column and the row
            // above its top. Example: a merge with top-left (row 4, col 1) and right column 3
            // stores the cell at (4, 1) but gives the anchor columns 4 to 6 and rows 3 to 7.
            if (range != null) {
                column = range.bottomRight.column;
                row = range.topLeft.row - 1;
            }
            // Without a merge, column 2 and row 5 give the anchor entry column+1 = 3, row 5,
            // column+3 = 5 and row+4 = 9.
            CellShape cellShape = itemStore.addCell(cell, createTextBody, ObjectPropertyUtil.createEntry(300, 100, 0, 0, (short) (column + 1), row, (short) (column + 3), row + 4));
            // The value from getAlignment becomes the cell's shape id and the return value, which
            // is how findElement and findIndex later tie the Cell4 record to this shape.
            int count = cellShape.getAlignment();
            cell.setShapeId(count);
            this.host.getMergedCells().addCell(cell);
            this.host.getWorkbook().setDirty(true);
            return count;
        }
        throw new ImportException();
    }

    /**
     * Puts the copy in the original's slot, then gives it the new anchor. If copying fails, the
     * original is returned unchanged and the workbook is not marked dirty.
     */
    public final Item replaceItem(Item target, AnchorBase anchor) {
        try {
            Item result = target.copyItem();
            int index = this.itemStore.indexOfShape(target);
            this.itemStore.insertShape(index, result);
            this.itemStore.removeShape(target);
            result.setPaint(anchor);
            // A CellShape's Cell4 record is swapped too, so the merged-cells collection keeps
            // pointing at the shape that is still in the list.
            if (target instanceof CellShape) {
                this.host.getMergedCells().removeCell(((CellShape) target).getCell());
                this.host.getMergedCells().addCell(((CellShape) result).getCell());
            }
            this.host.getWorkbook().setDirty(true);
            return result;
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            return target;
        }
    }

    /**
     * The copy is appended at the end of the shape list rather than placed next to the source. If
     * cloning fails, null is returned, yet the workbook is still marked dirty.
     */
    public final CellShape duplicateItem(CellShape source) {
        CellShape copy = null;
        try {
            copy = (CellShape) source.copyItem();
            this.itemStore.addShape(copy);
            this.host.getMergedCells().addCell(copy.getCell());
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        this.host.getWorkbook().setDirty(true);
        return copy;
    }

    public final void addItemAt(ClientAnchor anchor, Chart chart) {
        this.itemStore.addChart(chart, anchor);
    }

    /**
     * The picture is flagged skipWrite after it is added, so write leaves it out of the rebuilt
     * records.
     */
    public final void addFrame(ClientAnchor anchor, ImageShape pic) {
        pic.setPaint(anchor);
        this.itemStore.addShape(pic);
        pic.skipWrite = true;
    }

    /**
     * Registers the bytes with the workbook history and stores the returned reference in a
     * PictureFormat2 link on a new NoteShape. A rotation of 0 leaves the geometry untouched; any
     * other value creates a ShapeStyle when the shape has none.
     */
    public final void addImage(ClientAnchor anchor, byte[] image, int imgOffset, int rotation) {
        int imageRef = this.host.getWorkbook().getHistory().addImage(image, imgOffset);
        NoteShape storedImage = new NoteShape(null);
        storedImage.setPaint(anchor);
        PictureFormat2 format = new PictureFormat2(-1);
        format.setLimit(imageRef);
        storedImage.setLink(format);
        if (rotation != 0) {
            ItemGeometry commitStyle = storedImage.getGeometry();
            if (commitStyle == null) {
                commitStyle = new ShapeStyle();
                storedImage.setGeometry(commitStyle);
            }
            commitStyle.setRotationValue(new FixedPoint(rotation));
        }
        storedImage.skipWrite = true;
        this.itemStore.addShape(storedImage);
    }

    /**
     * Must follow shape building. Each merged-cell record is attached to the CellShape with the
     * same shape id, but only when that shape has no cell yet, so with duplicate ids the first
     * record wins.
     */
    public final void rebindItems() {
        this.itemStore.buildShapes();
        for (Iterator<Cell4> iterator = this.host.getMergedCells().iterator(); iterator.hasNext();) {
            Cell4 rec = iterator.next();
            CellShape item = findElement(rec.getShapeId());
            if (item != null && item.getCell() == null) {
                item.setCell(rec);
            }
        }
    }

    /**
     * Uses the same copy-and-replace step as the other edits, moves the copy's cell record to the
     * new row and column, then removes the old record before adding the moved one with
     * addCellReplacing.
     */
    public final void moveItem(int id, int row, int column) {
        CellShape item = findElement(id);
        try {
            CellShape drawable = (CellShape) item.copyItem();
            int index = this.itemStore.indexOfShape(item);
            this.itemStore.insertShape(index, drawable);
            this.itemStore.removeShape(item);
            Cell4 cellRec = drawable.getCell();
            cellRec.setColumn(column);
            cellRec.setRow(row);
            this.host.getMergedCells().removeCell(item.getCell());
            this.host.getMergedCells().addCellReplacing(cellRec, false);
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        this.host.getWorkbook().setDirty(true);
    }

    /**
     * Only ShapeBase2 items are renamed; anything else, or a failed copy, is returned unchanged.
     * The new string is set on the copy's text body and then refreshed.
     */
    public final Item renameItem(Item target, String value) {
        if (target instanceof ShapeBase2) {
            ShapeBase2 shape;
            try {
                shape = (ShapeBase2) target.copyItem();
                int index = this.itemStore.indexOfShape(target);
                this.itemStore.insertShape(index, shape);
                this.itemStore.removeShape(target);
                shape.getTextProps().getTextBody().setString(value);
                shape.getTextProps().getTextBody().refresh();
                if (target instanceof CellShape) {
                    this.host.getMergedCells().removeCell(((CellShape) target).getCell());
                    this.host.getMergedCells().addCell(((CellShape) shape).getCell());
                }
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
                return target;
            }
            this.host.getWorkbook().setDirty(true);
            return shape;
        }
        return target;
    }

    public final List<Item> getItems() {
        return this.itemStore.getShapes();
    }

    public final int getItemCount() {
        return this.itemStore.getShapeCount();
    }

    /**
     * Marks every ChartShape in the list dirty; a null list is tolerated and does nothing.
     */
    public final void refreshLabels() {
        List<Item> items = this.itemStore.getShapes();
        if (items != null) {
            for (Item item : items) {
                if (item instanceof ChartShape) {
                    ((ChartShape) item).markDirty();
                }
            }
        }
    }

    public final Workbook2 getDocumentState() {
        return this.host.getWorkbook();
    }

    public final Sheet getHost() {
        return this.host;
    }

    /**
     * Returns the same value as getItemCount.
     */
    public final int getCount() {
        return this.itemStore.getShapeCount();
    }

    /**
     * Returns a shape id, not a list index, or -1 when nothing matches. If the position lies
     * inside a merged range, any cell record inside that range matches; otherwise row and column
     * must both be equal.
     */
    public final int findIndex(int row, int column) {
        Iterator<Cell4> iterator = this.host.getMergedCells().iterator();
        CellRange4 mergeAt = this.host.getMergeAt(row, column);
        while (iterator.hasNext()) {
            Cell4 cell = iterator.next();
            if (mergeAt != null) {
                if (mergeAt.containsCell(cell.getRow(), cell.getColumn())) {
                    return cell.getShapeId();
                }
            } else if (column == cell.getColumn() && row == cell.getRow()) {
                return cell.getShapeId();
            }
        }
        return -1;
    }

    @Override
    public final int write(DataRecord output) {
        // Records are rebuilt only when there are shapes and a tree reference exists; otherwise
        // the superclass writes the records already held.
        List items = this.itemStore.getShapes();
        if (items.size() != 0) {
            List records = getRecords();
            records.clear();
            ShapeTreeRef treeRef = this.itemStore.getTreeRef();
            if (treeRef != null) {
                int index = 0;
                int skipped = 0;
                ShapeNode4 item;
                // find the first shape that is not marked to be skipped
                while (true) {
                    if (index >= items.size()) {
                        item = null;
                        break;
                    }
                    item = (ShapeNode4) items.get(index);
                    if (!(item instanceof ShapeBase2) || !((ShapeBase2) item).skipWrite) {
                        break;
                    }
                    index++;
                    skipped++;
                }
                // Example: for [A skipped, B, C skipped, D], skipped is 1 and item is B. The loop
                // starts at index 2, skips C and appends D, so nodeCount is D's node count.
                int nodeCount = 0;
                for (int i = skipped + 1; i < items.size(); i++) {
                    Item shape = (Item) items.get(i);
                    if (!(shape instanceof ShapeBase2) || !((ShapeBase2) shape).skipWrite) {
                        ((ShapeNode4) shape).appendRecords(records);
                        nodeCount = ((ShapeNode4) shape).countNodes() + nodeCount;
                    }
                }
                ArrayList<Relation> arrayList = new ArrayList<>();
                if (item != null) {
                    item.appendRecordsAt(arrayList, treeRef, nodeCount);
                }
                // The first written shape's records are built last because they need the node
                // total of the shapes after it, and they are inserted at the front of the list.
                records.addAll(0, arrayList);
            }
        }
        return super.write(output);
    }

    @Override
    public final int serialize(int offset, byte[] target) {
        // Always throws; this group is written through write instead.
        throw new RuntimeException("not imp");
    }

    public final CellShape findElement(int shapeId) {
        return this.itemStore.findCellShape(shapeId);
    }

    /**
     * Takes a position in the shape list, unlike findElement, which takes a shape id.
     */
    public final Item getItemAt(int index) {
        return (Item) this.itemStore.getShapes().get(index);
    }

    /**
     * Needs the same Access permission as addLabeledItem. It removes the first cell record whose
     * shape id matches, if there is one, then the shape with that id, and returns true whenever it
     * is permitted.
     */
    public final boolean removeItem(int id) {
        if (Access.canSelectLocked(this.host)) {
            Cell4 result = null;
            Iterator<Cell4> iterator = this.host.getMergedCells().iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Cell4 rec = iterator.next();
                if (rec.getShapeId() == id) {
                    result = rec;
                    break;
                }
            }
            if (result != null) {
                this.host.getMergedCells().removeCell(result);
            }
            CellShape shapeCell = findElement(id);
            this.itemStore.removeShape(shapeCell);
            this.host.getWorkbook().setDirty(true);
            return true;
        }
        throw new ImportException();
    }
}
