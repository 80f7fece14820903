package unnamed;

/** A base class used to parse and layout a specific part of a chart. */
public class ChartObjectReader extends BaseImporter
{
    /// <summary>
    /// Creates a new series selection.
    /// </summary>
    @Override
    public final Frame createFrame()
    {
        return new SeriesSelection();
    }

    /// <summary>
    /// Reads one data series
    /// </summary>
    @Override
    public final void readContent(LayoutContext context)
    {
        //find index of the series
        context.reader.moveNextNode();
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_IDX)
        {
            assert false;
        }
        else
        {
            Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_IDX_VAL);
            ((SeriesSelection)context.frame).seriesIndex = (Integer)prop.getValue(); 
            context.reader.toParent();
            context.reader.moveNextNode();
        }
        //is series deleted?
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_DELETE)
        {
            assert false;
        }
        else
        {
            Property prop = context.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_DELETE_VAL);
            ((SeriesSelection)context.frame).enabled2 = (Boolean)prop.getValue();
            context.reader.toParent();
            context.reader.moveNextNode();
        }
        //skip the text properties
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_TXPR)
        {
            assert false;
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }
        //skip the extension list
        if (context.reader.getNode().getNodeType() != OfficeXmlElement.C2006_EXTLST)
        {
            assert false;
        }
        else
        {
            context.reader.toParent();
            context.reader.moveNextNode();
        }

        // Consumes the closing tag of the series element.
        context.reader.moveNextNode(); //end tag
    }

    /** Resets the bounds of the series label to the size of its parent. */
    @Override
    public final void applyInBounds(LayoutContext context)
    {
        super.applyInBounds(context);

        SeriesSelection selection = (SeriesSelection)context.frame;

        // Takes the parent's size at origin 0,0, so the bounds are local to the parent.
        FloatRectangle layoutRect = new FloatRectangle();
        selection.getParent().copyGeometryTo(layoutRect);
        layoutRect.setLeftOnly(0);
        layoutRect.setTopOnly(0);

        selection.setBoundsFrom(layoutRect);
    }

    /// <summary>
    /// Measures the size of the series label.
    /// </summary>
    @Override
    public final void beforeChildren(LayoutContext context)
    {
        SeriesSelection selection = (SeriesSelection)context.frame;
        SeriesCollection collection = (SeriesCollection)selection.getParent();
        if (selection.enabled2)
        {
            //series is deleted, skip
        }
        else
        {
			DataSeries series = null;
			if(collection.useFirstSeries)
            {
                //label name is a category of the first series
				series = collection.getSeriesById(0);
				selection.name = series.categories.points.get(selection.seriesIndex);
            }
            else
            {
				series = collection.getSeriesById(selection.seriesIndex);
				selection.name = series.getProperties().text;
            }
            // A missing name marks the selection as deleted so that later steps skip it.
            if(selection.name == null)
            {
                //series does not have name/label
                selection.enabled2 = true;
            }
            else
            {
                TextRenderer2 renderer = context.presentation.getCanvas();
                // Each push must be paired with the restore at the end of this branch.
                renderer.push();
                TextStyle2 style = renderer.getTextStyle();
                style.setFontFamily("Arial");
                // The font size comes from selection.angle.
                style.setSize(selection.angle);
                renderer.setTextStyle(style);
                float width = renderer.measureFontWidth(selection.name);
                float height = renderer.measureFontHeight(selection.name);

                //keep the largest measurements in the parent collection
                if(width > collection.maxLabelWidth)
                    collection.maxLabelWidth = width;
                if(height > collection.maxLabelHeight)
                    collection.maxLabelHeight = height;

				float maxRay;
                // Gridlines and polar series use half the width and axis lines use their line
                // width. AxisLine needs a non-null line.
                if (series instanceof Gridlines)
                {
                    maxRay = width / 2;
                }
                else if (series instanceof AxisLine)
                {
                    //take the line width of the series
					maxRay = series.getProperties().spPr.getLine().getWidth();
                }
                else if (series instanceof PolarSeries)
                {
                    maxRay = width / 2; 
                }
                else
                    maxRay = width;
                if (maxRay > collection.maxSpan)
                    collection.maxSpan = maxRay;

				// Matches maxRay except that axis lines keep the full width.
				float halfWidth;
				if(series instanceof Gridlines)
                {
                    halfWidth = width / 2;
                }
                else if (series instanceof PolarSeries)
                    halfWidth = width / 2;
                else
                    halfWidth = width;

                if (halfWidth > collection.maxHalfWidth)
                    collection.maxHalfWidth = halfWidth;

                //advance counter of series measured
                collection.seriesCount++;
                renderer.restore();
            }
        }
    }
    @Override
    public final void alignInParent(LayoutContext context)
    {
    }
}
