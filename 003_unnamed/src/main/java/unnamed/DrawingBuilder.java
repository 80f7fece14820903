/*
 * Keeps the list of top-level shapes for one sheet and builds it from, or adds to it alongside,
 * that sheet's drawing records. buildShapes walks the sheet's record list once. Each client data
 * record is paired with the drawing record before it and converted according to its object type,
 * and any text records that follow are attached. The resulting shape goes into the list or into
 * the current group, and the record list is emptied at the end. addChart and addCell create new
 * shapes, each with an id from nextShapeId, which creates the drawing and its shape tree on first
 * use.
 */
package unnamed;

import java.util.Iterator;
import java.util.List;

public final class DrawingBuilder {

    //存放图形对象的容器
    private List<Item> shapes;
    //图形工厂
    private ShapeConverter2 shapeFactory;
    // 顶层容器
    private ShapeTreeRef treeRef;

    private Editor sheet;

    /**
     * Document history that creates drawings, allocates shape ids and supplies the drawing
     * container that buildShapes reads.
     */
    private PictureGroup context;
    /**
     * Set from the context's drawing container at the start of buildShapes and passed to the
     * converter with every shape.
     */
    private ShapeContainer currentNode;

    public DrawingBuilder(Editor sheet) {
        // shapeFactory and treeRef are filled lazily: the factory on its first use, and the tree
        // by buildShapes or by the first nextShapeId call.
        this.shapeFactory = null;
        this.shapes = null;
        this.treeRef = null;
        this.currentNode = null;
        this.sheet = sheet;
        this.context = sheet.getDocumentState().getHistory();
        this.shapes = new CellList2<>();
    }

    //取第一个子容器中的最后一个节点
    private static ShapeContainer findLastNode(ShapeContainer shapeContainer) {
        // Only the first ShapeContainer child is examined: its last child container is returned,
        // or null if it has none. The result is also null when no child is a ShapeContainer.
        Iterator<BlipRecord> it = shapeContainer.childIterator();
        while (it.hasNext()) {
            BlipRecord record = it.next();
            if (record instanceof ShapeContainer) {
                shapeContainer = (ShapeContainer) record;
                List<ShapeContainer> nodes = shapeContainer.getChildContainers();
                if (nodes.size() > 0) {
                    return nodes.get(nodes.size() - 1);
                }
                return null;
            }
        }
        return null;
    }

    private int nextShapeId() {
        RangeRecord range;
        // With no tree yet, a new drawing is created and its root shape record gets an id of its
        // own, counted in the drawing. So the first call allocates two ids, adds 2 to the shape
        // count and returns the second id.
        if (treeRef == null) {
            range = context.createDrawing();
            int newId = context.allocateBlipId((short) range.getDrawingId());
            ShapeContainer node = PictureLoader2.createShapeRecord(range, newId);
            treeRef = new ShapeTreeRef(node);
            range.setShapeCount(range.getShapeCount() + 1);
            range.setLastShapeId(newId);
            treeRef = treeRef;
        } else {
            range = treeRef.getRecordNode();
        }
        // Every call allocates one id in the drawing's id space and records it as the last id and
        // in the shape count.
        int newId = context.allocateBlipId((short) range.getDrawingId());
        range.setShapeCount(range.getShapeCount() + 1);
        range.setLastShapeId(newId);
        return newId;
    }

    private Item createShape(ShapeContainer shapeContainer, ShapeContainer shapeContainer2, ItemGroup shapeGroup) {
        // The loop lets a -4094 container be replaced by its last inner node and then dispatched
        // again; any other unlisted record id returns null.
        while (true) {
            if (this.shapeFactory == null) {
                this.shapeFactory = new ShapeConverter2();
            }
            switch (shapeContainer.getRecordId()) {
                case -4094:
                    //外层容器，继续处理其最后一个子节点
                    shapeContainer = findLastNode(shapeContainer);
                    continue;
                default:
                    return null;
                case -4093:
                    // A group container with no child records yields no shape; otherwise it is
                    // converted with the current group passed in.
                    if (shapeContainer.getChildRecords().size() <= 0) {
                        return null;
                    }
                    shapeContainer.getChild(0);
                    return this.shapeFactory.convertGroup(shapeContainer, shapeContainer2, shapeGroup);
                case -4092:
                    return this.shapeFactory.convertShape(shapeContainer, shapeContainer2);
            }
        }
    }

    /**
     * The drawable is set before setChartData so that setChartData keeps it instead of building
     * one. The shape then gets a fresh id, and the records built by ItemBuilder become its node
     * and client data before it joins the list.
     */
    public final ChartShape addChart(Chart drawable, ClientAnchor clientAnchor) {
        ChartShape chartShape = new ChartShape(null);
        chartShape.setDrawable(drawable);
        chartShape.setPaint(clientAnchor);
        chartShape.setChartData(new Workbook3(this.sheet.getHost()));
        int nextShapeId = nextShapeId();
        chartShape.setAlignment(nextShapeId);
        LineBuilder2 lineBuilder = (LineBuilder2) ItemBuilder.create(chartShape, nextShapeId);
        chartShape.setNode(lineBuilder.getShapeData());
        chartShape.setClientData(lineBuilder.getClientData());
        addShape(chartShape);
        return chartShape;
    }

    /**
     * Same steps as addChart, except that ItemBuilder returns a TextBoxBuilder whose text options
     * and shared style are also stored on the shape.
     */
    public final CellShape addCell(Cell4 cell, Event2 text, ClientAnchor clientAnchor) {
        CellShape cellShape = new CellShape(null);
        cellShape.setCell(cell);
        cellShape.setText(text);
        cellShape.setPaint(clientAnchor);
        int nextShapeId = nextShapeId();
        cellShape.setAlignment(nextShapeId);
        TextBoxBuilder textBoxBuilder = (TextBoxBuilder) ItemBuilder.create(cellShape, nextShapeId);
        cellShape.setNode(textBoxBuilder.getShapeData());
        cellShape.setClientData(textBoxBuilder.getClientData());
        cellShape.setTextProps(textBoxBuilder.getTextOptions());
        cellShape.setPrefix(textBoxBuilder.getSharedStyle());
        addShape(cellShape);
        return cellShape;
    }

    public final void insertShape(int index, Item shapeBase) {
        this.shapes.add(index, shapeBase);
    }

    public final void addShape(Item shapeBase) {
        this.shapes.add(shapeBase);
    }

    public final void buildShapes() {
        this.currentNode = this.context.getDrawingContainer();
        // The list returned by getRecords is consumed: when it has entries they are converted and
        // then cleared at the end, so a second call finds nothing to do.
        List<Relation> records = this.sheet.getRecords();
        int size = records.size();
        if (size != 0) {
            if (this.shapeFactory == null) {
                this.shapeFactory = new ShapeConverter2();
            }
            Sheet sheetData = this.sheet.getHost();
            // In selection mode 2 the first record is taken as the chart data of a single
            // ChartShape, which is stored as the sheet's print options; no shape enters the list.
            if (sheetData.getSelectionMode() == 2) {
                ChartShape chartShape = new ChartShape(null);
                chartShape.setChartData((Workbook3) records.get(0));
                FormatState2 dimension = new FormatState2();
                dimension.format = chartShape;
                sheetData.printOptions = dimension;
            } else {
                SheetDrawingRecord containerRecord = null;
                int i = 0;
                ItemGroup shapeGroup = null;
                while (i < size) {
                    Relation relationRecord = records.get(i);
                    // Each ClientDataRecord pairs with the latest SheetDrawingRecord before it, so
                    // one must come first.
                    if (relationRecord instanceof SheetDrawingRecord) {
                        containerRecord = (SheetDrawingRecord) relationRecord;
                    }
                    if (relationRecord instanceof ClientDataRecord) {
                        Item shapeBase;
                        ClientDataRecord clientSize = (ClientDataRecord) relationRecord;
                        ShapeContainer shapeContainer = (ShapeContainer) containerRecord.getRecord();
                        // A -4094 container is unwrapped to the last node of its first inner
                        // container, and that node becomes the shape's node.
                        if (shapeContainer.getRecordId() == -4094) {
                            shapeContainer = findLastNode(shapeContainer);
                        }
                        // The shape type is the object type in the first sub-record of the client
                        // data.
                        CommonObjectData clientDataRecord = (CommonObjectData) clientSize.getSubRecords().get(0);
                        convert:
                        {
                            switch (clientDataRecord.getObjectType()) {
                                case 5:
                                    ChartShape chartShape2 = new ChartShape(null);
                                    this.shapeFactory.convertShapeInto(shapeContainer, this.currentNode, chartShape2);
                                    // For type 5 the record right after the client data is the
                                    // chart's Workbook3 and is consumed here, so i has already
                                    // moved past it when the text check below runs.
                                    int i2 = i + 1;
                                    chartShape2.setChartData((Workbook3) records.get(i2));
                                    ShapeConverter2.assignId(chartShape2);
                                    shapeBase = chartShape2;
                                    i = i2;
                                    break convert;
                                // Types 6 and 25 leave only the switch, not the block: 6 becomes a
                                // plain SortedSource and 25 a CellShape, and both are converted
                                // below from the drawing record as stored.
                                case 6:
                                    shapeBase = null;
                                    break;
                                case 8:
                                    NoteShape noteShape = new NoteShape(null);
                                    this.shapeFactory.convertShapeInto(shapeContainer, this.currentNode, noteShape);
                                    ShapeConverter2.assignId(noteShape);
                                    shapeBase = noteShape;
                                    break convert;
                                case 20:
                                    ShapeWithAnchor shapeWithAnchor = new ShapeWithAnchor(null);
                                    // Type 20 is likewise converted from the drawing record as
                                    // stored, not from the unwrapped node.
                                    this.shapeFactory.convertShapeInto((ShapeContainer) containerRecord.getRecord(), this.currentNode, shapeWithAnchor);
                                    ShapeConverter2.assignId(shapeWithAnchor);
                                    shapeBase = shapeWithAnchor;
                                    break convert;
                                case 25:
                                    shapeBase = new CellShape(null);
                                    break;
                                default:
                                    // Other types go through createShape, and a null result skips
                                    // this client record entirely. A group result becomes the
                                    // current group, which later child shapes join.
                                    Item shape = createShape(shapeContainer, this.currentNode, shapeGroup);
                                    if (shape == null) {
                                        i++;
                                        continue;
                                    }
                                    if (shape instanceof ItemGroup) {
                                        shapeGroup = (ItemGroup) shape;
                                    }
                                    shapeBase = shape;
                                    break convert;
                            }
                            if (shapeBase == null) {
                                shapeBase = new SortedSource(null);
                            }
                            this.shapeFactory.convertShapeInto((ShapeContainer) containerRecord.getRecord(), this.currentNode, shapeBase);
                            ShapeConverter2.assignId(shapeBase);
                        }
                        // Text pattern: record i+1 is a SheetDrawingRecord holding a RawRecord,
                        // and i+2 is the TextObjectRecord. Both are consumed. The shape must be a
                        // ShapeBase2.
                        if (size > i + 2) {
                            Relation relationRecord2 = records.get(i + 2);
                            if (relationRecord2 instanceof TextObjectRecord) {
                                TextObjectRecord clientTextbox = (TextObjectRecord) relationRecord2;
                                RawRecord shapePrimaryOptions = (RawRecord) ((SheetDrawingRecord) records.get(i + 1)).getRecord();
                                ShapeBase2 shapeBase3 = (ShapeBase2) shapeBase;
                                shapeBase3.setTextProps(clientTextbox);
                                shapeBase3.setPrefix(shapePrimaryOptions);
                                // For example, client data at i = 4 with a TextObjectRecord at 6
                                // consumes records 5 and 6, and the loop continues at 7.
                                i += 2;
                            }
                        }
                        ShapeNode4 cShape = (ShapeNode4) shapeBase;
                        cShape.setClientData(clientSize);
                        cShape.setNode(shapeContainer);
                        // A child shape joins the most recent group; it is dropped when there is
                        // no group or when the shape is that group itself. Other shapes join the
                        // top-level list.
                        if (shapeBase.isChild()) {
                            if (shapeGroup != null && shapeGroup != shapeBase) {
                                shapeGroup.addChild(shapeBase);
                            }
                        } else {
                            this.shapes.add(shapeBase);
                        }
                    }
                    i++;
                }
                // The first record must be a SheetDrawingRecord. Its record becomes the tree that
                // nextShapeId uses afterwards.
                this.treeRef = new ShapeTreeRef(((SheetDrawingRecord) records.get(0)).getRecord());
            }
            // Clearing runs for both branches, so the source records are gone once shapes exist.
            records.clear();
        }
    }

    public final List<Item> getShapes() {
        return this.shapes;
    }

    public final ShapeTreeRef getTreeRef() {
        return this.treeRef;
    }

    public final int getShapeCount() {
        return this.shapes.size();
    }

    public final boolean removeShape(Item shapeBase) {
        return this.shapes.remove(shapeBase);
    }

    public final int indexOfShape(Item shapeBase) {
        return this.shapes.indexOf(shapeBase);
    }

    /**
     * A linear scan returns the first CellShape whose index equals i, or null; each candidate's
     * getIndex reads its client data.
     */
    public final CellShape findCellShape(int i) {
        for (Item shapeBase : this.shapes) {
            if (shapeBase instanceof CellShape) {
                CellShape cellShapeHandler = (CellShape) shapeBase;
                if (cellShapeHandler.getIndex() == i) {
                    return cellShapeHandler;
                }
            }
        }
        return null;
    }


}
