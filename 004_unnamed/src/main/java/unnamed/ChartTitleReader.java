/*
 * Imports a chart or axis title element into a LegendArea, then sizes and places that frame inside
 * its parent during layout. readContent walks the element's children in a fixed order and checks
 * each expected tag. When the title has no text of its own, writeChartTitle inserts a default
 * rich-text subtree into the node tree and rebuilds the reader so parsing continues over it.
 * applyInBounds derives the bounds from the parent. afterChildren then moves the text frames and
 * sets the final height and width. The layout methods cast the frame's first child to
 * BodyProperties, so that text body must exist before layout runs.
 */
package unnamed;

/**
 * Reads a c:title element into a LegendArea and lays it out. A title without its own c:tx or
 * c:rich gets default text and is marked stacked.
 */
public class ChartTitleReader extends BaseImporter
{
    //////////////////////////////////////////////////////////////////////
    //
    //////////////////////////////////////////////////////////////////////

    private static void writeChartTitle(LayoutContext context)
    {
        // The cursor starts at the reader's current node. The inserts below build c:tx, c:rich,
        // a:bodyPr, a:lstStyle, a:p, a:r and a:t. After each container element, movePreviousNode
        // steps the cursor back before the next insert.
        NodeIndex ds1 = new NodeIndex(context.reader.getNode());
        ds1.getContainer().appendElement(ds1, OfficeXmlElement.C2006_TX);
        ds1.movePreviousNode();

        // c:tx
        ds1.getContainer().appendElement(ds1, OfficeXmlElement.C2006_RICH);
        ds1.movePreviousNode();

        // c:rich
        ds1.getContainer().appendElement(ds1, OfficeXmlElement.A2006_BODYPR);
        // a:bodyPr and a:lstStyle are appended with no step back in between. The cursor steps back
        // only after a:p, so the a:r insert goes relative to a:p's position.
        ds1.getContainer().appendElement(ds1, OfficeXmlElement.A2006_LSTSTYLE);
        ds1.getContainer().appendElement(ds1, OfficeXmlElement.A2006_P);
        ds1.movePreviousNode();

        ds1.getContainer().appendElement(ds1,  OfficeXmlElement.A2006_R);
        ds1.movePreviousNode();
        ds1.getContainer().appendElement(ds1,  OfficeXmlElement.A2006_T);
        // This final step back leaves the cursor where TextNode picks it up to set the default
        // string.
        ds1.movePreviousNode();

        // The default text depends on the parent: chart title for an ItemStyleHolder, axis title
        // for an ChartAxis. Any other parent leaves the text as found.
        TextNode ds = new TextNode(ds1);
        if (context.frame.getParent() instanceof ItemStyleHolder)
        {
            // 图表的标题
            ds.setText("图表标题");
        }
        else if (context.frame.getParent() instanceof ChartAxis)
        {
            // 坐标轴的标题
            ds.setText("坐标轴标题");
        }

        // The reader is replaced rather than moved. A new NodeIndex is built on the start node of
        // the node the reader stood on and is advanced once. readContent then runs its next tag
        // check from there.
        context.reader = new NodeIndex(context.reader.getNode().getStartNode()).moveNextNode();
    }	//writeChartTitle

    //////////////////////////////////////////////////////////////////////
    //
    //////////////////////////////////////////////////////////////////////

    @Override
    public final Frame createFrame()
    {
        // parseContent and the layout methods cast context.shape to LegendArea, so this type
        // must stay in step with them.
        return new LegendArea();
    }

    /**
     * Expects c:title's children in this order: c:tx (holding c:strRef or c:rich), c:layout,
     * c:overlay, c:spPr, c:txPr, c:extLst. Each matched tag is passed over with toParent followed
     * by moveNextNode. An unexpected tag trips an assert and leaves the reader in place, so the
     * next check looks at the same node.
     */
    @Override
    public final void readContent(LayoutContext context) {
        // 跳过 c:title
        context.reader.moveNextNode();
        // A missing c:tx marks the frame stacked, which applyInBounds later uses to show a series
        // name. Default title text is then inserted.
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_TX)
        {
            ((LegendArea)context.frame).stacked = true;
            writeChartTitle(context);
        }

        // c:tx
        context.reader.moveNextNode();
        // Inside c:tx, a c:strRef is passed over. Any other node asserts and the reader does not
        // move.
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_STRREF)
        {
            assert(false);
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
        // Whatever sits here must be c:rich. If it is not, for example after a skipped c:strRef,
        // the title is again marked stacked and default rich text is written.
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_RICH)
        {
            ((LegendArea)context.frame).stacked = true;
            writeChartTitle(context);
        }
        // The c:rich subtree goes through BaseImporter.formatChildNode, which builds the title's
        // text children that the layout methods later read.
        formatChildNode(context);

        // c:layout
        context.reader.moveNextNode();
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_LAYOUT)
        {
            assert(false);
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_OVERLAY)
        {
            assert(false);
        }
        else
        {
            // When c:overlay carries a val, the Boolean is stored in autoFit and mirrored into
            // setFixed: true makes the frame fixed, false unfixes it. A missing val leaves both
            // untouched.
            Property overlay = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_OVERLAY_VAL);
            if (!overlay.empty())
            {
                LegendArea shape = (LegendArea)context.frame;
                shape.autoFit = (Boolean)overlay.getValue();
                if (shape.autoFit == false)
                {
                    shape.setFixed(false);
                }
                else
                {
                    shape.setFixed(true);
                }
            }

            // The reader moves past c:overlay whether or not a val was present.
            context.reader.toParent();
            context.reader.moveNextNode();
        }

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_SPPR)
        {
            assert(false);
        }
        else
        {
            // Shape properties
            LegendArea shape = (LegendArea)context.frame;
            // Shape properties go to the LegendArea's own frame. Only moveNextNode follows here,
            // so where readProperties leaves the reader decides where c:txPr is looked for.
            ShapeProperties2.readProperties(context, shape.getFrame());

            context.reader.moveNextNode();
        }

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_TXPR)
        {
            assert(false);
        }
        else
        {
            // c:txPr is passed over; its text properties are not read.
            context.reader.toParent();
            context.reader.moveNextNode();
        }

        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_EXTLST)
        {
            assert(false);
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }

        // This last step moves the reader past the title element itself.
        context.reader.moveNextNode();
    }

    /**
     * Starts from the parent's geometry. For a chart title or value-axis title, the left edge is
     * set from the full width before the width shrinks to 80%. Example: a parent width of 500
     * gives a left of about 50 and a width of 400.
     */
    @Override
    public final void applyInBounds(LayoutContext context)
    {
        LegendArea shape = (LegendArea)context.frame;

        BodyProperties run = null;
        if (shape.getChildren().getItemCount() != 0)
            run = (BodyProperties)shape.getChildren().getFirst();

        FloatRectangle bounds = new FloatRectangle();	// default Bounds

        // Bounds in frame
        shape.getParent().copyGeometryTo(bounds);
        if (shape.getParent() instanceof ItemStyleHolder || shape.getParent() instanceof ValueAxis)
        {
            bounds.setLeftOnly((bounds.getWidth() * 0.19999999f) / 2);
            bounds.setWidth(bounds.getWidth() * 0.8f);
        }
        else if (shape.getParent() instanceof ValueAxis2)
        {
            // On a ValueAxis2 the width comes from the grandparent chart: width / 10 * 2, so a
            // 600-wide chart gives a 120-wide title.
            FloatRectangle chartBounds = new FloatRectangle();
            shape.getParent().getParent().copyGeometryTo(chartBounds);
            bounds.setWidth(((chartBounds.getWidth() / 10.0f) * 2.0f));
        }
        run.setUpright(true);

        // The same rectangle becomes the frame's bounds and the bounds the context lays children
        // into.
        shape.setBoundsFrom(bounds);
        context.setInBounds(bounds);

        // A stacked chart title on a single-item plot area shows the first series name. The plot
        // area is the first PlotArea2 among the following siblings.
        if (shape.stacked == true && shape.getParent() instanceof ItemStyleHolder)
        {
            Frame parent = shape.getNext();
            while (parent != null && !(parent instanceof PlotArea2))
            {
                parent = parent.getNext();
            }

            PlotArea2 area = (PlotArea2)parent;
            if (area.isSingleItemArea() == true)
            {
                // The series name comes from the first series of the plot area's first group. On
                // the text side, the path takes the first child four levels down from the body,
                // then the last child there. The sibling just before that last child must be a
                // TextRun, and it receives the name.
                PolarSeries field = (PolarSeries)area.getChildren().getFirst().getChildren().getFirst();
                parent = run.getChildren().getFirst().getChildren().getFirst().getChildren().getFirst().getChildren().getLast();
                TextRun conn = (TextRun)parent.getPrevious();
                conn.setText(field.getProperties().text);
            }
        }
    }

    /**
     * After the base measure step, the frame's geometry and its first child's geometry are copied
     * into local rectangles. The first child must be a BodyProperties.
     */
    @Override
    public final void layoutChildren(LayoutContext context) {
        super.layoutChildren(context);	// 调用基类的测量方法

        Frame shape = context.frame;

        FloatRectangle bounds = new FloatRectangle();
        shape.copyGeometryTo(bounds);

        BodyProperties run = null;
        if (shape.getChildren().getItemCount() != 0)
            run = (BodyProperties)shape.getChildren().getFirst();

        FloatRectangle runBounds = new FloatRectangle();
        run.copyGeometryTo(runBounds);
    }

    /**
     * After the base arrangement step, a first pass finds minY and sums the paragraph heights.
     * minY is the smallest x offset among the first frames of every line. A second pass moves each
     * text frame, and then the height and width are set.
     */
    @Override
    public final void afterChildren(LayoutContext context) {
        super.afterChildren(context);	// 调用基类的排列方法

        Frame shape = context.frame;

        FloatRectangle bounds = new FloatRectangle();
        shape.copyGeometryTo(bounds);

        BodyProperties run = null;
        if (shape.getChildren().getItemCount() != 0)
            run = (BodyProperties)shape.getChildren().getFirst();

        // minY starts at Float.MAX_VALUE, so a body with no lines leaves it there and the shift
        // becomes -Float.MAX_VALUE.
        float minY = Float.MAX_VALUE;
        float height = 0;

        Frame para = run.getChildren().getFirst();
        while (para != null)
        {
            // Each paragraph's first child is cast to TextLineGroup. Lines are then walked through
            // getNext, and only the first frame of each line is compared.
            Frame line = (TextLineGroup)para.getChildren().getFirst();
            while (line != null)
            {
                final Frame text = line.getChildren().getFirst();
                if (text.getOffsetX() < minY)
                    minY = text.getOffsetX();

                line = line.getNext();
            }
            // The height sums paragraph heights only. For example, paragraphs of 14 and 18 give
            // 32.
            height += para.getHeight();
            para = para.getNext();
        }

        float shift = -minY;
        shape.getParent();

        para = run.getChildren().getFirst();
        while (para != null)
        {
            Frame line = (TextLineGroup)para.getChildren().getFirst();
            while (line != null)
            {
                Frame text = line.getChildren().getFirst();
                while (text != null)
                {
                    float width = text.getWidth();
                    // The width is read before setBottom and written back after it, so each text
                    // frame keeps its earlier width once it is moved to -minY.
                    text.setBottom(shift);
                    text.setWidth(width);
                    text = text.getNext();
                }
                line = line.getNext();
            }
            para = para.getNext();
        }

        FloatRectangle bounds2 = new FloatRectangle();
        LegendArea ctx1 = (LegendArea)context.frame;
        ctx1.copyGeometryTo(bounds2);

        // The body and the title frame both take the summed paragraph height.
        run.setHeight(height);
        ctx1.setHeight(height);

        // A chart or value-axis title gets its bottom set to minY and spans the parent width minus
        // twice its left offset. For example, 500 - 2 * 50 = 400.
        if (ctx1.getParent() instanceof ItemStyleHolder || ctx1.getParent() instanceof ValueAxis)
        {
            ctx1.setBottom(minY);

            FloatRectangle parentBounds = new FloatRectangle();
            context.frame.getParent().copyGeometryTo(parentBounds);
            ctx1.setWidth(parentBounds.getWidth() - (ctx1.getOffsetX() * 2));
        }
        else
        {
            // Any other title shrinks its earlier width by 2 * minY. For example, 300 with minY 10
            // gives 280.
            ctx1.setWidth(bounds2.getWidth() - (minY * 2));
        }
    }

    @Override
    public final void layout(LayoutContext context) {
        super.layout(context);	// 调用基类的更新方法
    }

    @Override
    public final void beforeChildren(LayoutContext context) {
        // After the base preparation step, copies the frame's and body's geometry into local
        // rectangles, the same way layoutChildren does.
        super.beforeChildren(context);	// 调用基类的准备方法

        Frame shape = context.frame;

        FloatRectangle bounds = new FloatRectangle();
        shape.copyGeometryTo(bounds);

        BodyProperties run = null;
        if (shape.getChildren().getItemCount() != 0)
            run = (BodyProperties)shape.getChildren().getFirst();
        FloatRectangle runBounds = new FloatRectangle();
        run.copyGeometryTo(runBounds);
    }

    @Override
    public final void resetState(LayoutContext context) {
        // Same geometry reads as beforeChildren, after the base finishing step.
        super.resetState(context);	// 调用基类的完成方法

        Frame shape = context.frame;
        FloatRectangle bounds = new FloatRectangle();
        shape.copyGeometryTo(bounds);
        BodyProperties run = null;
        if (shape.getChildren().getItemCount() != 0)
            run = (BodyProperties)shape.getChildren().getFirst();
        FloatRectangle runBounds = new FloatRectangle();
        run.copyGeometryTo(runBounds);
    }

    @Override
    public final void alignInParent(LayoutContext context) {
        // Same geometry reads as beforeChildren, after the base alignment step.
        super.alignInParent(context);

        Frame shape = context.frame;
        FloatRectangle bounds = new FloatRectangle();
        shape.copyGeometryTo(bounds);
        BodyProperties run = null;
        if (shape.getChildren().getItemCount() != 0)
            run = (BodyProperties)shape.getChildren().getFirst();
        FloatRectangle runBounds = new FloatRectangle();
        run.copyGeometryTo(runBounds);
    }
}
