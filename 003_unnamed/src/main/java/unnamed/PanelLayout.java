/*
 * Lays out a chart panel in pixel space. layoutPanel divides the target width and height by 4000
 * to get scale factors, maps the primary plot into bodyRect, and, when the chart has a background
 * block, places its items into layoutState.plotBounds through layoutItems and the shared
 * layoutHelper. It then runs layoutKeyAnnotations for the primary and secondary plots, filling
 * axis scales and pixel offsets. Plots with a tick step other than 1 write the plain fields, and
 * plots with tick step 1 write the alt-prefixed ones. bodyRect and titleRect are set by
 * layoutPanel, so the private helpers rely on it running first in the same call.
 */
package unnamed;

import java.util.List;
import java.util.Map;

public final class PanelLayout extends ChartElement {
	/**
	 * Static, so one helper is shared by every PanelLayout. It is created lazily in layoutPanel
	 * only when a background exists, which is also the only path that calls layoutItems.
	 */
	protected static transient ChartLegendLayout layoutHelper;//图例的布局
	public float scaleX;//图形在x轴方向的缩放量
	public float scaleY;//图形在y轴方向的缩放量
	public float height;//图形的高度
	public float width;//图形的宽度
	public boolean horizontal = false;//序列的布局是否水平
	public boolean altHorizontal = false;//刻度步长为1时序列的布局是否水平
	/**
	 * Set for plots whose tick step is not 1. It is a category axis minimum raised to at least its
	 * major unit, or an AutoScaleAxis origin.
	 */
	public float lineScale = 1.0f;
	/**
	 * Tick-step-1 counterpart of lineScale, held as an int and set only from a category axis.
	 */
	public int     altLineScale = 1;
	public float keyScale;//刻度轴1的缩放量
	public float keyWidthScale;//刻度轴2的缩放量
	public float altKeyScale;//刻度轴3的缩放量
	public float altKeyWidthScale;//刻度轴4的缩放量
	public int leftBound;//刻度轴1的左偏移量
	public int bottomBound;//刻度轴1的下偏移量
	public int altLeftBound;//刻度轴3的左偏移量
	public int altBottomBound;//刻度轴3的下偏移量
	/**
	 * Origin of the right AutoScaleAxis for plots whose tick step is not 1; altPrimaryRatio is its
	 * tick-step-1 counterpart.
	 */
	public double primaryRatio;
	public double altPrimaryRatio;
	public boolean reversed;
	public boolean altReversed;
	public boolean wrapped;//刻度轴1是否显示为日期格式
	public boolean altWrapped;//刻度轴3是否显示为日期格式
	public short wrapCount;//刻度轴1为日期格式时周期
	public short altWrapCount;//刻度轴3为日期格式时周期
	/**
	 * Created lazily in layoutPanel when the chart has a background. Its plotBounds receives the
	 * item block rectangle, and its tickBounds and tickSizes lists hold one entry per item.
	 */
	public transient ChartMetrics layoutState;//图例列表的尺寸状态
	/**
	 * Non-null exactly when the chart had a title at the last layoutPanel call. layoutItems starts
	 * a type 2 block at 35 instead of 8 when it is set.
	 */
	public RectBounds titleRect;//标题区的矩形框
	public boolean expanded;
	/**
	 * Reused across calls and overwritten from the primary plot each time. layoutKeyAnnotations
	 * reads it, so it must be filled before that runs.
	 */
	public transient RectBounds bodyRect;//绘图区矩形框
	
    /**
     * Returns the pixel width of one category step along an axis of the given length. The element
     * tested comes from the last entry met while iterating the series map, or is null for an empty
     * map, which uses the plain count. On a date axis, labels = max - min + 1, and SeriesFlags
     * divides by one less: min 1, max 4 and length 300 give 100 instead of 75. On other axes,
     * SeriesFlags without an overlay uses the label count minus one, so 5 labels over 200 give 50
     * instead of 40. A count of 0 or less gives 0.
     */
    private static float computeItemSize( CategoryAxis catAxis, float length, Chart chart) {
    	float itemWidth;
    	ChartElement element = null;
    	for (Map.Entry<Short, Section> entry : (chart.getSeriesMap()).entrySet()) {
    		Section section = entry.getValue();
    		SeriesEntry style = section.getStyle();
    		element = style.getElement();
    	}

        if (catAxis.isDateAxis()) {
            int nLabels = catAxis.getMaxValue() - catAxis.getMinValue() + 1;
            if (element instanceof SeriesFlags) {
                itemWidth = (float)length/(nLabels - 1);
            }
            else {
                itemWidth = (float)length/nLabels;
            }
        }
        else {
        	int nLabels;
            if (element instanceof SeriesFlags) {
                if (chart.getOverlay() != null)
                    nLabels = catAxis.getLabels().size();
                else
                    nLabels = catAxis.getLabels().size() - 1;
            }
            else {
                nLabels = catAxis.getLabels().size();
            }
            if (nLabels > 0)
                itemWidth = (float)length/nLabels;
            else
                itemWidth = 0;
        }
        return itemWidth;
    }
    
    /**
     * Pixels per axis unit: the length over the value range, computed in double and narrowed to
     * float. For example, length 400 over the range 0 to 200 gives 2.0.
     */
    private static float computeScale(AutoScaleAxis axis, float length) {
        return (float)((double)length / (axis.maxValue - axis.minValue));
    }
    
    /**
     * Sizes the item block and places it in layoutState.plotBounds. The width and height
     * parameters are the space layoutPanel offers, while this.width and this.height are the whole
     * panel, which the edges are placed against. Labels are measured into tickSizes and reduced to
     * the largest in yLabelSize. combineSize then joins that with the marker sample in titleSize
     * and with barWidthFactor.
     */
    private void layoutItems( TextMeasurer tm, List<SeriesKey> keyList, SeriesListModel blockRec, 
            float width, float height ) {
    	Size unitSize;
    	RectBounds rect;
        byte    layoutType = blockRec.getType();
        
        layoutHelper.measureLabels(tm, keyList, width, layoutState.tickSizes);
        layoutHelper.computeMaxSize( layoutState.tickSizes, layoutState.yLabelSize );
        // unitSize refers to layoutState.xLabelSize, the object passed last to combineSize below,
        // and is read as the size of one item after that call.
        unitSize = layoutState.xLabelSize;
        layoutHelper.combineSize( layoutState.yLabelSize, layoutState.titleSize, 
                layoutState.barWidthFactor, unitSize );
        rect = layoutState.plotBounds;
        
        int itemCount = keyList.size();
        // Because this needs !selectable or !hidden, at most one of those flags holds inside.
        // Selectable alone recomputes only left and right, hidden alone only top and bottom, and
        // neither leaves the rectangle as given. Locked blocks, and blocks both selectable and
        // hidden, take the full placement in the else branch.
        if (!blockRec.isLocked() && 
        		(!blockRec.isSelectable() || !blockRec.isHidden())) {
            // 只在所标记的方向上重新计算图例矩形
            if (blockRec.isSelectable()) {
                // Types 4, 3 and 1 keep the block one item wide: type 4 sits 4 from the left, and
                // types 3 and 1 sit 4 from the right. Other types center a row.
                if (layoutType == 4) {
                	rect.left = 4.0f;
                	rect.right = rect.left + unitSize.width + layoutState.barWidthFactor;
                } else if (layoutType == 3) {
                	rect.right = this.width - 4.0f;
                	rect.left = rect.right - unitSize.width - layoutState.barWidthFactor;
                } else if (layoutType == 1) {
                	rect.right = this.width - 4.0f;
                	rect.left = rect.right - unitSize.width - layoutState.barWidthFactor;
                } else {
                	// Centered row: width 400, unit width 50 and 3 items give fx 150, so left is
                	// 125 and right is 275. A row as wide as width minus 8, or wider, spans 4 to
                	// width minus 4.
                	float fx = unitSize.width * itemCount;
                	if (fx < (this.width - 8.0f)) {
                		rect.left = (this.width - fx)/2.0f;
                		rect.right = (fx + this.width)/2.0f;
                	} else {
                		rect.left = 4.0f;
                		rect.right = this.width - 4.0f;
                	}
                }
            }
            if (blockRec.isHidden()) {
                if (layoutType == 2) {
                    rect.top = 8.0f;
                    rect.bottom = rect.top + unitSize.height;
                } else if (layoutType == 0) {
                    rect.bottom = this.height - 8.0f;
                    rect.top = rect.bottom - unitSize.height;
                } else {
                	// The overflow test uses the offered height, while positions use this.height.
                	// A column taller than the offered height minus 8 is stretched from 4 to
                	// this.height minus 4.
                	float fy = unitSize.height * itemCount;
                    if (fy > height - 8.0f) {
                        rect.top = 4.0f;
                        rect.bottom = this.height - 4.0f;
                    } else {
                        rect.top = (this.height - fy)/2.0f;
                        rect.bottom = (fy + this.height)/2.0f;
                    }
                }
            }
        } else {
        	// Type 0 is a bottom row, 1 a right column at the top, 2 a top row, 3 a vertically
        	// centered right column and 4 a vertically centered left column. Any other type leaves
        	// plotBounds untouched.
        	switch (layoutType) {
                case 0: {
                	float fx = unitSize.width * itemCount;
                	if (fx < (this.width - 8.0f)) {
                		rect.left = (this.width - fx)/2.0f;
                		rect.right = (fx + this.width)/2.0f;
                	} else {
                		rect.left = 4.0f;
                		rect.right = this.width - 4.0f;
                	}
                	rect.bottom = this.height - 8.0f;
                    // fy estimates how many extra rows the items wrap into. 4 items of unit width
                    // 60 in an offered width of 192 give 1.25, so with unit height 14 the block is
                    // 14 * 2.25 = 31.5 tall above the bottom.
                    float fy = itemCount * unitSize.width / width;
                	rect.top = rect.bottom - (unitSize.height * fy + unitSize.height);
                    break;
                }
                case 1:
                	rect.right = this.width - 8.0f;
                	rect.left = rect.right - (unitSize.width + layoutState.barWidthFactor);
                	rect.top = 8.0f;
                	rect.bottom = rect.top + unitSize.height * itemCount;
                    break;
                case 2: {
                	float fx = unitSize.width * itemCount;
                	if (fx < (this.width - 8.0f)) {
                		rect.left = (this.width - fx)/2.0f;
                		rect.right = (fx + this.width)/2.0f;
                	}
                	else {
                		rect.left = 4.0f;
                		rect.right = this.width - 4.0f;
                	}
                    if (titleRect != null) {
                        rect.top = 35.0f;
                    } else {
                    	rect.top = 8.0f;
                    }
                    float fy = itemCount * unitSize.width / width;
                	rect.bottom = rect.top + (unitSize.height * fy + unitSize.height);
                    break;
                }
                case 3:
                	rect.right = this.width - 8.0f;
                	rect.left = rect.right - (unitSize.width + layoutState.barWidthFactor);
                	// Centered in the offered height, not the panel height: offered 200, unit
                	// height 14 and 5 items give top 65 and bottom 135.
                	rect.top = (height - unitSize.height * itemCount)/2;
                	rect.bottom = rect.top + unitSize.height * itemCount;
                    break;
                case 4:
                	rect.left = 8.0f;
                	rect.right = rect.left + unitSize.width + layoutState.barWidthFactor;
                	rect.top = (height - unitSize.height * itemCount)/2;
                	rect.bottom = rect.top + unitSize.height * itemCount;
                	break;
                default:
                	break;
              }
        }
    }

    /**
     * Derives pixel scales and origin offsets for one plot's axes from bodyRect. A null plot
     * returns at once, which lets layoutPanel pass an absent secondary plot. Tick step other than
     * 1 writes the plain fields and tick step 1 the alt fields. Each branch first takes
     * orientation and direction from the plot's series.
     */
    private void layoutKeyAnnotations( PlotArea plotArea, Chart chart ) {
        Axis rightAxis;
        Axis leftAxis;

        if (plotArea==null) {
        	return;
        }
        if (plotArea.getTickStep() != 1) {
            horizontal = isFlipped( plotArea );
            reversed = isInverted( plotArea );
            
            //将rect的值拷贝到xy的值中
            float x, y;
            // When flipped, the left axis runs along the body height and the right axis along its
            // width, so the two lengths swap.
            if (horizontal) {
            	x = bodyRect.height();
            	y = bodyRect.width();
            }
            else {
            	x = bodyRect.width();
            	y = bodyRect.height();
            }
            leftAxis = plotArea.getLeftAxis();
            if (leftAxis instanceof CategoryAxis) {
                CategoryAxis catAxis = (CategoryAxis)leftAxis;
                keyScale = computeItemSize( catAxis, x, chart );
                wrapped = catAxis.isDateAxis();

                // The axis minimum raised to at least the major unit: min 1 with major unit 5
                // gives 5.
                lineScale = catAxis.getMinValue();
                if (lineScale < catAxis.getMajorUnit())
                	lineScale = catAxis.getMajorUnit();

                // Pixel offset of the axis minimum, truncated to int. Subtracting it from the body
                // edge puts value 0 where the minimum lands on the edge: min 2, keyScale 40 and
                // left 100 give leftBound 20.
                int leftOffset = (int)(catAxis.getMinValue() * keyScale);
                
                // wrapCount changes only for a date axis; otherwise it keeps whatever an earlier
                // call left.
                if (wrapped) {
                	wrapCount = catAxis.getPeriodType();
                }
                if (horizontal)
                	bottomBound = (int)(bodyRect.bottom + leftOffset);
                else 
                	leftBound = (int)(bodyRect.left - leftOffset);
              }
              else if (leftAxis instanceof AutoScaleAxis) {
                  AutoScaleAxis autoAxis = (AutoScaleAxis)leftAxis;
                  keyScale = computeScale( autoAxis, x );
                  lineScale = (float)autoAxis.origin;
                  // Same origin rule with the continuous minimum. Min -50 at 2 pixels per unit
                  // with left 100 gives leftBound 200, so value 0 sits 100 pixels inside the edge.
                  if (horizontal)
                  	bottomBound = 
                  		(int)(bodyRect.bottom + autoAxis.minValue * keyScale);
                  else 
                  	leftBound = 
                		(int)(bodyRect.left - autoAxis.minValue * keyScale);
              }
              // The right axis sets the bound on the other side: leftBound when flipped,
              // bottomBound otherwise. With both axes present, each bound is written once.
              rightAxis = plotArea.getRightAxis();
              if (rightAxis instanceof AutoScaleAxis) {
                  AutoScaleAxis autoAxis = (AutoScaleAxis)rightAxis;
                  keyWidthScale = computeScale( autoAxis, y );
                  primaryRatio = autoAxis.origin;
                  if (horizontal)
                  	leftBound = 
                  		(int)(bodyRect.left - autoAxis.minValue * keyWidthScale);
                  else 
                  	bottomBound = 
                  		(int)(bodyRect.bottom + autoAxis.minValue * keyWidthScale);
              }
          } else {
              // Mirror of the branch above for tick step 1, writing only the alt fields.
              altHorizontal = isFlipped( plotArea );
              altReversed = isInverted( plotArea );
              
              //将rect的值拷贝到xy的值中
              float xx, yy;
              if (altHorizontal) {
              	xx = bodyRect.height();
              	yy = bodyRect.width();
              }
              else {
              	xx = bodyRect.width();
              	yy = bodyRect.height();
              }
              leftAxis = plotArea.getLeftAxis();
              if (leftAxis instanceof CategoryAxis) {
                  CategoryAxis catAxis = (CategoryAxis)leftAxis;
                  altKeyScale = computeItemSize( catAxis, xx, chart );
                  altWrapped = catAxis.isDateAxis();

                  altLineScale = catAxis.getMinValue();
                  if (altLineScale < catAxis.getMajorUnit())
                      altLineScale = catAxis.getMajorUnit();

                  int leftOffset = (int)(catAxis.getMinValue() * altKeyScale);
                  
                  if (altWrapped) {
                  	altWrapCount = catAxis.getPeriodType();
                  }
                  if (altHorizontal)
                      altBottomBound = (int)(bodyRect.bottom + leftOffset);
                  else 
                      altLeftBound = (int)(bodyRect.left - leftOffset);
                }
                else if (leftAxis instanceof AutoScaleAxis) {
                    AutoScaleAxis autoAxis = (AutoScaleAxis)leftAxis;
                    altKeyScale = computeScale( autoAxis, xx );
                    if (altHorizontal)
                    	altBottomBound = 
                    		(int)(bodyRect.bottom + autoAxis.minValue * altKeyScale);
                    else 
                    	altLeftBound = 
                  		(int)(bodyRect.left - autoAxis.minValue * altKeyScale);
                }
                rightAxis = plotArea.getRightAxis();
                if (rightAxis instanceof AutoScaleAxis) {
                    AutoScaleAxis autoAxis = (AutoScaleAxis)rightAxis;
                    altKeyWidthScale = computeScale( autoAxis, yy );
                    altPrimaryRatio = autoAxis.origin;
                    if (altHorizontal)
                    	altLeftBound = 
                    		(int)(bodyRect.left - autoAxis.minValue * altKeyWidthScale);
                    else 
                    	altBottomBound = 
                    		(int)(bodyRect.bottom + autoAxis.minValue * altKeyWidthScale);
                }
            }
    }
    
    /**
     * Decided by the last MarkerStyle series in plot order; later ones override earlier ones, and
     * a plot with none gives false.
     */
    private static boolean isFlipped(PlotArea plotArea) {
        SeriesEntry adapter;
        ChartElement element;
        boolean flipped = false;

        for (Section section:plotArea.getSeries()) {
            adapter = section.getStyle();
            element = adapter.getElement();
            if (element instanceof MarkerStyle) {
                flipped = ((MarkerStyle)element).isShowMarker();
            }
        }

        return flipped;
    }
    
    /**
     * Decided by the last series whose element is a MarkerStyle, FlagsRecord or SeriesFlags,
     * reading smooth line, rounded or smooth respectively. Returns false if none match.
     */
    private static boolean isInverted(PlotArea plotArea) {
        SeriesEntry adapter;
        ChartElement   pointStyle;
        boolean inverted = false;

        for (Section section:plotArea.getSeries()) {
        	adapter = section.getStyle();
            pointStyle = adapter.getElement();
            if (pointStyle instanceof MarkerStyle) {
                inverted = ((MarkerStyle)pointStyle).isSmoothLine();
            }
            else if (pointStyle instanceof FlagsRecord) {
                inverted = ((FlagsRecord)pointStyle).isRounded();
            }
            else if (pointStyle instanceof SeriesFlags) {
            	inverted = ((SeriesFlags)pointStyle).smooth;
            }
        }

        return inverted;
    }
    
    /**
     * Call with the panel size in pixels before reading any layout field. Stored positions are
     * divided by 4000 per axis, so width 800 gives scaleX 0.2 and a plot x of 1000 maps to 200.
     * getPrimaryPlot is dereferenced, so the chart must have one.
     */
    public final void layoutPanel(TextMeasurer tm, Chart chart, float width, float height) {
        
        this.scaleX = width / 4000.0f;
        this.scaleY = height / 4000.0f;
        this.width = width;
        this.height = height;

        PlotArea primaryPlot = chart.getPrimaryPlot();

        // Allocated once and then refilled, so holders of bodyRect see each new layout.
        if (bodyRect == null) {
        	bodyRect = new RectBounds();
        }
        bodyRect.left = primaryPlot.getX() * scaleX;
        bodyRect.top = primaryPlot.getY() * scaleY;
        bodyRect.right = bodyRect.left + primaryPlot.getWidth() * scaleX;
        bodyRect.bottom = bodyRect.top + primaryPlot.getHeight() * scaleY;

        // A new titleRect is made for each call that has a title; it is cleared when the title
        // is absent.
        if (chart.getTitle() != null) {
            titleRect = new RectBounds();
        } else {
            titleRect = null;
        }
        
        SeriesListModel background = chart.getBackground();
        if (background != null) {
            if (layoutState == null) {
            	layoutState = new ChartMetrics();
            }
            // The right and bottom offsets act as a width and height added to left and top. The
            // result is then clamped to the panel.
            RectBounds rect = layoutState.plotBounds;
            rect.left = background.getLeftOffset() * scaleX;
            rect.right = rect.left + background.getRightOffset() * scaleX;
            rect.top = background.getTopOffset() * scaleY;
            rect.bottom = rect.top + background.getBottomOffset() * scaleY;
            if (rect.right > this.width)
            	rect.right = this.width;
            if (rect.bottom > this.height)
            	rect.bottom = this.height;
            if (rect.left < 0)
            	rect.left = 0;
            if (rect.top < 0)
            	rect.top = 0;

            List<SeriesKey> keyList = background.getItems();
            int itemCount = keyList.size();
            ChartMetrics tickHelper = layoutState;
            // The per-item rectangle and size lists are rebuilt only when the item count changes;
            // otherwise the existing objects are reused. Zero items leaves both lists empty.
            if (itemCount != tickHelper.tickBounds.size()) {
                tickHelper.tickBounds.clear();
                tickHelper.tickSizes.clear();
                for (int i=0; i<itemCount; ++i) {
                	tickHelper.tickBounds.add(new RectBounds());
                	tickHelper.tickSizes.add(new Size());
                }
            }
            
            if (layoutHelper == null) {
            	layoutHelper = new ChartLegendLayout();
            }
            ChartLegendLayout layout = layoutHelper;
            Size sample = layoutState.titleSize;
            // The marker sample is 30 by 14 if any item is a line, scatter or area key, else 14 by
            // 14. layoutItems reads it through titleSize in combineSize.
            boolean bMarker = false;
            itemCount = keyList.size();
            for (int i=0; i<itemCount; ++i) {
            	SeriesKey item = keyList.get(i);
                if (item.keyType == ChartType.Line || 
                	item.keyType == ChartType.Scatter ||
                	item.keyType == ChartType.Area) {
                    bMarker = true;
                }
            }
            if (!bMarker) {
                sample.height = 14;
                sample.width = 14;
            }
            else {
                sample.width = 30;
                sample.height = 14;
            }
            byte layoutType = background.getType();
            // Side types 4, 3 and 1 get a third of the body width and its height minus 8. Types 2
            // and 0 get the body width minus 8 and 49 percent of its height. Others get the
            // clamped background size.
            switch (layoutType) {
              case 4:
              case 3:
              case 1:
            	  this.layoutItems(tm, keyList, background, 
                          bodyRect.width()/3, bodyRect.height() - 8);
                        break;
              case 2:
              case 0:
            	  this.layoutItems(tm, keyList, background, 
                          bodyRect.width() - 8, bodyRect.height() * 0.49f );
                        break;
              default:
            	  this.layoutItems(tm, keyList, background, rect.width(), rect.height() );
            	  break;
            }
            // Second pass over the whole chart by the shared helper, after plotBounds is placed.
            layoutHelper.layoutItems( tm, chart );
        }
        // Runs after the background block so bodyRect is final; a null secondary plot returns
        // inside.
        layoutKeyAnnotations( primaryPlot, chart );
        layoutKeyAnnotations( chart.getSecondaryPlot(), chart );
    }
}
