/*
 * Parses a chart series element by moving the shared reader through its children in a fixed order:
 * format, invertIfNegative, pictureOptions, data points, labels, trendline, error bars,
 * categories, values, shape and extension list. When a required element is missing, an
 * AssertionError is raised only with assertions enabled; otherwise parsing continues from the same
 * node.
 */
package unnamed;

public class PictureFormatter
    extends ShapeFormatterBase
{
	private static final boolean assertionsOff = !PictureFormatter.class.desiredAssertionStatus();
	
    @Override
    public final void parseContent(LayoutContext ctx)
    {
        ctx.reader.moveNextNode();
        applyFormat(ctx);

        if	(ctx.reader.getNode().getNodeType()	==	OfficeXmlElement.C2006_INVERTIFNEGATIVE)
		{
			ctx.reader.toParent();
			ctx.reader.moveNextNode();
		}	
		else
		{
			if	(assertionsOff)
			{				
			}
			else
			{
				throw	new	AssertionError();
			}
		}
		
		if	(ctx.reader.getNode().getNodeType()	==	OfficeXmlElement.C2006_PICTUREOPTIONS)
		{
			ctx.reader.toParent();
			ctx.reader.moveNextNode();
		}	
		else
		{
			if	(assertionsOff)
			{				
			}
			else
			{
				throw	new	AssertionError();
			}
		}
		
		// There can be zero or more data points, and readDataPoint must advance the reader for
		// this loop to end.
		while	(ctx.reader.getNode().getNodeType()	==	OfficeXmlElement.C2006_DPT)
		{
			readDataPoint(ctx);
		}
		
		readDataLabels(ctx);
		
		readTrendline(ctx);
		
		readErrorBars(ctx);
		
		readCategories(ctx);
		
		readValues(ctx);
		
		if	(ctx.reader.getNode().getNodeType()	==
				OfficeXmlElement.C2006_SHAPE)
		{
			ctx.reader.toParent();
			ctx.reader.moveNextNode();
		}
		else
		{
			if	(assertionsOff)
			{				
			}
			else
			{
				throw	new	AssertionError();
			}
		}	
		
		readExtList(ctx);
		
		ctx.reader.moveNextNode();
    }
}
