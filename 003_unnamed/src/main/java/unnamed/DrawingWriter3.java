/*
 * Writes a sheet's drawing XML by emitting one twoCellAnchor per NoteShape, ChartShape or
 * ImageShape item, each with from/to cell positions followed by a frame that points at a
 * relationship. While the anchors are written, each item is filed in an index map. After the
 * drawing document is closed, those maps drive the dependent parts: picture bytes through
 * BinaryPartWriter, one ChartWriter2 per ChartShape, and five diagram writers per ImageShape.
 * relationCounter numbers the frames in order across all three kinds. shapeCount and chartCount
 * are static, so their numbering continues across every instance.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class DrawingWriter3 extends XmlPartWriter {
    /**
     * Maps a picture index to its relationship id, so each picture gets one relationship per
     * drawing however many notes use it; its keys also choose which picture bytes are written.
     */
    private Map<Integer, String> imageIds = new HashMap<Integer, String>();
    /**
     * Starts at 1 and rises by one for each frame written, whatever the item kind.
     */
    private int relationCounter = 1;
    private PackagePart2 part;
    private Sheet sheet;
    /**
     * Counts ChartShape registrations across all instances; it serves both as the key in
     * shapesByIndex and, plus one, as the number in the chart part name.
     */
    public static int shapeCount = 0;
    /**
     * Index shared by all instances, used to open the five relationships for an ImageShape and as
     * its key in chartsByIndex.
     */
    public static int chartCount = 0;
    private Map<Integer, ChartShape> shapesByIndex = new HashMap<Integer, ChartShape>();
    private Map<Integer, ImageShape> chartsByIndex = new HashMap<Integer, ImageShape>();

    DrawingWriter3(SharedStringTable context, PackagePart2 part, Sheet sheet) {
        super(context);
        this.part = part;
        this.sheet = sheet;
    }

    /**
     * Replaces the first '#' in the CHART part-name template with HexUtil's text for shapeCount +
     * 1, then stores the shape under the pre-increment value, so key 0 pairs with part number 1.
     * If the relationship fails, no frame is written and neither counter moves.
     */
    private void writeShapeRel(XmlVisitor writer, ChartShape shape) {
        String id;
        try {
            id = part.createRelationship(PartNames.fromTemplate(Settings2.CHART.getPartName().replaceFirst("#", HexUtil.toString(shapeCount + 1))), TargetMode.INTERNAL, Settings2.CHART.getRelationshipType()).getId();
            shapesByIndex.put(shapeCount++, shape);
        } catch (DocReadException e) {
            SharedStringTable.printError(e);
            return;
        }

        ChartDrawingWriter cdw = new ChartDrawingWriter();
        cdw.writeChartFrame(writer, id, relationCounter++);
    }


    /**
     * All five relationships are opened at the current chartCount before anything is stored. The
     * shape keeps all five ids, but the frame uses only four; the dataSource id is stored on the
     * shape alone. chartCount advances only when every open succeeds.
     */
    private void writeChartRel(XmlVisitor writer, ImageShape shape) {
        String title;
        String xAxisTitle;
        String yAxisTitle;
        String legend;
        String dataSource;
        try {
            PackageEntry chartEntry = context.relationships.openSheet(part, chartCount);
            PackageEntry layoutEntry = context.relationships.openStyles(part, chartCount);
            PackageEntry titleEntry = context.relationships.openSharedStrings(part, chartCount);
            PackageEntry dataEntry = context.relationships.openTheme(part, chartCount);
            PackageEntry legendEntry = context.relationships.openTable(part, chartCount);
            chartsByIndex.put(chartCount, shape);

            title = titleEntry.getId();
            xAxisTitle = layoutEntry.getId();
            yAxisTitle = chartEntry.getId();
            legend = legendEntry.getId();
            dataSource = dataEntry.getId();

            shape.setTitle(title);
            shape.setXAxisTitle(xAxisTitle);
            shape.setYAxisTitle(yAxisTitle);
            shape.setLegend(legend);
            shape.setDataSource(dataSource);
            chartCount++;
        } catch (DocReadException e) {
            SharedStringTable.printError(e);
            return;
        }

        ChartDrawingWriter cdw = new ChartDrawingWriter();
        cdw.writeDiagramFrame(writer, title, xAxisTitle, yAxisTitle, legend, relationCounter++);
    }


    /**
     * The picture index comes from getShapeId. The relationship is created the first time an index
     * appears in this drawing and reused afterwards. A failed open returns before a frame is
     * written.
     */
    private void writeImageRel(XmlVisitor writer, NoteShape shape) {
        String id;
        int pictureIndex = shape.getShapeId();
        if (!imageIds.containsKey(pictureIndex)) {
            PictureGroup pictureGroup = context.book.getHistory();
            byte imageType = pictureGroup.getImageType(pictureIndex);
            try {
                PackageEntry picEntry = context.relationships.openSheetAt(part, pictureIndex, imageType);
                imageIds.put(pictureIndex, picEntry.getId());
            } catch (DocReadException e) {
                SharedStringTable.printError(e);
                return;
            }
        }
        id = imageIds.get(pictureIndex);

        PictureWriter2 pictureWriter = new PictureWriter2();
        pictureWriter.writePicture(writer, id, relationCounter++);
    }


    @Override
    public final boolean write() {
        // Everything down to endDocument goes to this drawing's own part stream; dependent parts
        // are written only after it ends.
        XmlVisitor drawingWriter = super.createXmlWriter(part.getOutputStream());
        drawingWriter.startDocument();
        drawingWriter.startTag("xdr", "wsDr");
        drawingWriter.writeNamespace("xdr", "http://schemas.openxmlformats.org/drawingml/2006/spreadsheetDrawing");
        drawingWriter.writeNamespace("a", "http://schemas.openxmlformats.org/drawingml/2006/main");
        for (Item item : sheet.getHyperlinkMap().getItems()) {

            boolean isNote = item instanceof NoteShape,
                    isChart = item instanceof ChartShape,
                    isImage = item instanceof ImageShape;

            // A NoteShape whose shape id is -1 has no picture, so it gets no anchor at all.
            if (isNote) {
                if (((NoteShape) item).getShapeId() == -1) {
                    continue;
                }
            }

            // Items of any other type are skipped without output.
            if (isNote || isChart || isImage) {
                ClientAnchor clientAnchor = (ClientAnchor) item.getPaint();

                drawingWriter.startTag("xdr", "twoCellAnchor");
                int clientFlag = clientAnchor.getFlags();
                // A flag of 0 writes no editAs attribute. 2 gives oneCell, 3 gives absolute, and
                // any other nonzero value, for example 1, falls to oneCell.
                if (clientFlag != 0) {
                    String editAs;
                    switch (clientFlag) {
                        case 0:
                            editAs = "twoCell";
                            break;
                        case 2:
                            editAs = "oneCell";
                            break;
                        case 3:
                            editAs = "absolute";
                            break;
                        default:
                            editAs = "oneCell";
                    }
                    drawingWriter.writeAttribute("editAs", editAs);
                }


                drawingWriter.startTag("xdr", "from");
                drawingWriter.startTag("xdr", "col");
                drawingWriter.writeShort(clientAnchor.getCol1());
                drawingWriter.endTag("xdr", "col");
                drawingWriter.startTag("xdr", "colOff");
                // The int multiplication runs before the division, so a dx1 of 64 gives 45720 and
                // a dx1 of 1 gives 714 (714.375 truncated). The same scaling is used for all four
                // offsets.
                drawingWriter.writeInt(clientAnchor.getDx1() * 91440 / 128);
                drawingWriter.endTag("xdr", "colOff");
                drawingWriter.startTag("xdr", "row");
                drawingWriter.writeInt(clientAnchor.getRow1());
                drawingWriter.endTag("xdr", "row");
                drawingWriter.startTag("xdr", "rowOff");
                drawingWriter.writeInt(clientAnchor.getDy1() * 91440 / 128);
                drawingWriter.endTag("xdr", "rowOff");
                drawingWriter.endTag("xdr", "from");


                drawingWriter.startTag("xdr", "to");
                drawingWriter.startTag("xdr", "col");
                drawingWriter.writeShort(clientAnchor.getCol2());
                drawingWriter.endTag("xdr", "col");
                drawingWriter.startTag("xdr", "colOff");
                drawingWriter.writeInt(clientAnchor.getDx2() * 91440 / 128);
                drawingWriter.endTag("xdr", "colOff");
                drawingWriter.startTag("xdr", "row");
                drawingWriter.writeInt(clientAnchor.getRow2());
                drawingWriter.endTag("xdr", "row");
                drawingWriter.startTag("xdr", "rowOff");
                drawingWriter.writeInt(clientAnchor.getDy2() * 91440 / 128);
                drawingWriter.endTag("xdr", "rowOff");
                drawingWriter.endTag("xdr", "to");


                // Each kind writes its own frame between the to element and clientData, and the
                // relationCounter value it takes depends on its position in the item list.
                if (isNote) {
                    writeImageRel(drawingWriter, (NoteShape) item);
                } else if (isChart) {
                    writeShapeRel(drawingWriter, (ChartShape) item);
                } else if (isImage) {
                    writeChartRel(drawingWriter, (ImageShape) item);
                }


                // Every anchor ends with an empty clientData element.
                drawingWriter.startTag("xdr", "clientData");
                drawingWriter.endTag("xdr", "clientData");

                drawingWriter.endTag("xdr", "twoCellAnchor");
            }
        }
        drawingWriter.endTag("xdr", "wsDr");
        drawingWriter.endDocument();


        // One writer is reused and reconfigured per picture index. complete reflects only the
        // part-open failures in the two loops below.
        BinaryPartWriter writer2 = new BinaryPartWriter(context);
        boolean complete = true;

        Set<Integer> keys = imageIds.keySet();
        for (Integer key : keys) {
            int index = key;
            writer2.configure(index, part);
            writer2.write();
        }
        keys = shapesByIndex.keySet();
        for (Integer key : keys) {
            int i = key;
            PackagePart2 chartsEntry;
            try {
                // The part is looked up by the shape's global index alone, not by this drawing's
                // part.
                chartsEntry = context.relationships.openMediaPart(i);
            } catch (DocReadException e) {
                SharedStringTable.printError(e);
                // A failure here skips only this shape part and marks the result incomplete.
                complete = false;
                continue;
            }
            ChartWriter2 chartWriter = new ChartWriter2(context, chartsEntry, shapesByIndex.get(i));
            chartWriter.write();
        }

        keys = chartsByIndex.keySet();
        for (Integer key : keys) {
            int i = key;
            PackagePart2 layoutEntry;
            PackagePart2 chartEntry;
            PackagePart2 dataEntry;
            PackagePart2 colorsEntry;
            PackagePart2 styleEntry;
            try {
                // Each diagram writer below receives the part from a different open call than its
                // name suggests, for example DiagramLayoutWriter gets openChartPart's part. Keep
                // this pairing when reordering.
                chartEntry = context.relationships.openChartPart(part, i);
                dataEntry = context.relationships.openTablePart(part, i);
                styleEntry = context.relationships.openDrawingPart(part, i);
                layoutEntry = context.relationships.openStylesPart(part, i);
                colorsEntry = context.relationships.openSheetPart(part, i);
            } catch (DocReadException e) {
                SharedStringTable.printError(e);
                // A failure skips only this chart and marks the result incomplete.
                complete = false;
                continue;
            }
            DiagramLayoutWriter layoutWriter = new DiagramLayoutWriter(context, chartEntry, chartsByIndex.get(i));
            DiagramQuickStyleWriter styleWriter = new DiagramQuickStyleWriter(context, dataEntry, chartsByIndex.get(i));
            DiagramDataModelWriter dataModelWriter = new DiagramDataModelWriter(context, styleEntry, chartsByIndex.get(i));
            DiagramDataWriter dataWriter = new DiagramDataWriter(context, layoutEntry, chartsByIndex.get(i));
            DiagramColorsWriter colorsWriter = new DiagramColorsWriter(context, colorsEntry, chartsByIndex.get(i));

            // The five write results are not checked, so a failure inside one of them still leaves
            // complete true.
            layoutWriter.write();
            styleWriter.write();
            dataModelWriter.write();
            dataWriter.write();
            colorsWriter.write();
        }

        return complete;
    }
}
