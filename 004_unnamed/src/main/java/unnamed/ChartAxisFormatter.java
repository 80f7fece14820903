/*
 * Measures label text and positions chart axes during layout. The two static measurers switch the
 * shared canvas to Arial at the requested size, measure, and restore the canvas state.
 * setCrossPosition works out where an axis crosses its partner axis and stores that value on the
 * axis. offsetByCrossing reads the stored value, so it must run after setCrossPosition; it widens
 * the plot area's inset on the axis side when the crossing lies at the partner's minimum or
 * maximum. beforeChildren hides axes whose options mark them deleted.
 */
package unnamed;

public class ChartAxisFormatter
    extends BaseImporter
{


	public static float measureTextWidth(LayoutContext ctx,String text,int sizePt)
	{
		
		// The canvas belongs to the presentation, so its style is saved with push and restored
		// below; without the restore, the Arial style would stay set for later drawing.
		TextRenderer2 textRenderer = ctx.presentation.getCanvas();
		textRenderer.push();
		TextStyle2 ts = textRenderer.getTextStyle();
		ts.setFontFamily("Arial");
		// Sizes are passed in hundredths of a point, so 12 pt becomes 1200.
		ts.setSize(sizePt * 100);
		textRenderer.setTextStyle(ts);
		float width = textRenderer.measureFontWidth(text);
		textRenderer.restore();
		
        return width;
	}
	
	/**
	 * Uses the same save, style and restore sequence as measureTextWidth, but measures through
	 * measureWidth with a second argument of 0.
	 */
	public static float measureWrappedText(LayoutContext ctx,String text,int sizePt)
	{
	
		TextRenderer2 textRenderer = ctx.presentation.getCanvas();
		textRenderer.push();
		
		TextStyle2 ts = textRenderer.getTextStyle();
		ts.setFontFamily("Arial");
		ts.setSize(sizePt * 100);
		textRenderer.setTextStyle(ts);
		float width = textRenderer.measureWidth(text, 0.0F);
		textRenderer.restore();
		
        return width;
	}
	
	
	
    /**
     * Grows the plot area's inset on the axis's own side by the space its labels and ticks take,
     * but only when the axis sits at an edge of its crossing axis; deleted axes reserve nothing.
     */
    protected static void offsetByCrossing(ChartAxis ax)
    {
        Axis2 model = ax.getOptions();
        if (!model.delete)
        {
            PlotArea2 scope = (PlotArea2) ax.getParent();
            ChartAxis crossAx = scope.findItemByIndex(model.crossAx);
            double crossVal = ax.getCrossValue();
            // For example, labelOffset 4, tickLength 5 and labelSpacing 2 give an inset of 11.
            float dist = ax.labelOffset + ax.tickLength + ax.labelSpacing;
            double crossAxMin = crossAx.getMinimum();
          
            double crossAxMax = crossAx.getMaximum();
           
            // This is an exact double comparison, so the cross value must equal the partner's
            // minimum or maximum, as setCrossPosition produces for MIN and MAX; a value between
            // them leaves the insets unchanged.
            if (crossVal == crossAxMin || crossVal == crossAxMax)
            {
                // An axis position outside these four sides matches no case and adds nothing.
                switch (model.axPos)
                {
                    case LEFT:
                        scope.expandLeftInset(dist);
                        break;
                    case TOP:
                        scope.expandTopInset(dist);
                        break;
                    case RIGHT:
                        scope.expandRightInset(dist);
                        break;
                    case BOTTOM:
                        scope.expandBottomInset(dist);
                        break;
                }
            }
        }
    }

    /**
     * Defaults the crossing value to 0 when neither crosses nor crossesAt is set, and stores the
     * result with setCrossValue for offsetByCrossing to read.
     */
    protected void setCrossPosition(ChartAxis ax)
    {
        double crossValue = 0;
        Axis2 model = ax.getOptions();
        PlotArea2 scope = (PlotArea2) ax.getParent();
        ChartAxis crossAx = scope.findItemByIndex(model.crossAx);

        // An explicit crossesAt is used only when no crosses keyword is present.
        if (model.crosses == null)
        {
            if (model.crossesAt != null)
            {
                crossValue = model.crossesAt;
            }
        }
        else
        {
            switch (model.crosses)
            {
                case AUTOZERO:
                    // AUTOZERO takes 0, or the partner's configured minimum when that minimum is
                    // positive: min 5 gives 5 and min -3 gives 0. When the partner has no major
                    // grid, the value stays 0.
                    if (crossAx.hasMajorGrid())
                    {
                        double val = 0;
                        double min = crossAx.getOptions().getMin();
                        if (0 < min)
                        {
                            val = min;
                        }
                        crossValue = val;
                    }
                    break;
                case MIN:
                    crossValue = crossAx.getMinimum();
                    break;
                case MAX:
                    crossValue = crossAx.getMaximum();
                    break;
            }
        }
        ax.setCrossValue(crossValue);
    }

    @Override
    public void beforeChildren(LayoutContext ctx)
    {
        super.beforeChildren(ctx);
        ChartAxis ax = (ChartAxis) ctx.frame;
        // Deleted axes are still parsed but are hidden, so they draw nothing.
        if (ax.getOptions().delete)
        {
            ax.setVisible(false);
        }
    }
}
