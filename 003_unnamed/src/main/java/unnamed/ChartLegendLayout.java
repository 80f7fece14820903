/*
 * Sizes legend items and places them inside the plot bounds. layoutItems takes all its storage
 * from the chart's layout state. measureLabels writes each label size into tickSizes,
 * computeMaxSize writes the largest into yLabelSize, and combineSize writes the item size (text
 * plus marker plus spacing) into xLabelSize. Each item's rectangle is written into tickBounds. One
 * of three arrangements is chosen: a single centred column, a single row, or a grid.
 */
package unnamed;

import java.util.List;

public final class ChartLegendLayout {
	/**
	 * rowCount and columnCount record the arrangement chosen by the last layoutItems call; the
	 * remaining fields alias objects held by the chart's layout state.
	 */
	int rowCount, columnCount;
	RectBounds bounds;
	float itemSpacing, availableWidth, availableHeight;
	Size markSize = null, itemSize = null, maxSize = null;
	
	/**
	 * Each label is measured at text size 15 and given one line of height; a label wider than
	 * maxWidth is broken into lines and its width clamped to maxWidth. The sizes list must have at
	 * least as many entries as labels, and a null name gets width 0.
	 */
	public static void measureLabels(TextMeasurer textMeasurer, List<SeriesKey> labels, float maxWidth, List<Size> rectangle) {
		int len = labels.size();
		for(int i = 0; i < len; ++ i) {
			SeriesKey label = labels.get(i);
			Size y = rectangle.get(i);
			textMeasurer.setTextSize(15f);
			float lineSize = textMeasurer.getTextSize();
			if (label.name == null) {y.width = 0;}
			else {
				y.width = textMeasurer.measureText(label.name);
				if (y.width > maxWidth) {
					String text = label.name;
					int lineCount = 0;
					int c = 0;
					int l = 0;
					// Each pass cuts off what breakText says fits on one line, and c is forced to
					// at least 1 so an oversized glyph still advances. A 25-character name that
					// fits 10 per line loses 10, 10, then 5 characters, which gives three lines.
					do {
						l = text.length();
						c = textMeasurer.breakText(text, true, maxWidth, null);
						if (c == 0) {c = 1;}
						if (text.length() == 0) break;
						text = text.substring(c);
						++lineCount;
					} while (c < l);
					y.height = lineCount * lineSize;
					y.width = maxWidth;
					continue;
				}
			}
			y.height = lineSize;
		}
	}
	
	public static void combineSize(Size s0, Size s1, float width, Size z) {
		z.height = s0.height;
		z.width = s0.width + s1.width + width;
	}
	/**
	 * An empty list falls back to 5 by 15; otherwise width and height are maximised separately, so
	 * they may come from different labels.
	 */
	public static void computeMaxSize(List<Size> rectangle, Size size) {
		int len =  rectangle.size();
		if (len <= 0) {
			size.width = 5;
			size.height = 15;
		} else {
			size.width = rectangle.get(0).width;
			size.height = rectangle.get(0).height;
			for (int i = 0; i < len; ++i) {
				if (rectangle.get(i).width > size.width) {size.width = rectangle.get(i).width;}
				if (rectangle.get(i).height > size.height) {size.height = rectangle.get(i).height;}
			}
		}
	}
	/**
	 * auto layout the text labels to fit in the plot area.
	 * @param textMeasurer
	 * @param chart
	 */
	public final void layoutItems(TextMeasurer textMeasurer, Chart chart) {
		List<SeriesKey> labels = chart.getBackground().getItems();
		int len = labels.size();
		Size lastSize = new Size();
		Size max = new Size();
		List<RectBounds> labelPos;
		List<Size> rectangle;
		PanelLayout panelLayout = chart.getLayout();
		ChartMetrics layout = panelLayout.layoutState;
		rectangle = layout.tickSizes;
		bounds = layout.plotBounds;
		markSize = layout.titleSize;
		itemSpacing = layout.barWidthFactor;
		itemSize = layout.xLabelSize;
		maxSize = layout.yLabelSize;
		availableWidth = bounds.width();
		availableHeight = bounds.height();
		lastSize.width = availableWidth;
		lastSize.height = availableHeight;
		// Text may use only the width left after the marker and a spacing on each side.
		max.width = lastSize.width - markSize.width - itemSpacing * 2;
		max.height = lastSize.height;
		measureLabels(textMeasurer, labels, max.width, rectangle);
		computeMaxSize(rectangle, maxSize);
		combineSize(maxSize, markSize, itemSpacing, itemSize);
		rowCount = 0;
		columnCount = 0;
		labelPos = layout.tickBounds;
		// An enabled background of any type other than 7 stacks the items in one horizontally
		// centred column.
		if(chart.getBackground().isEnabled() && chart.getBackground().getType() != 7) {
			rowCount = len;
			columnCount = 1;
			
			float offsetX = (availableWidth - itemSize.width) / 2;
			if(offsetX < 0) {offsetX = 0;}
			
			float intervalY = 0;
			// Leftover height is split into len + 1 equal gaps. With height 100, items 20 high and
			// three items, each gap is 10 and the tops fall at 10, 40 and 70.
			if (itemSize.height * len < availableHeight) {
				intervalY = (availableHeight - (itemSize.height * len)) / (len + 1); // the gap is created on TOP
			}
			float rForX = markSize.width + itemSpacing; // text offset: room for the marker and a blank
			for(int i = 0; i < len; ++i) {
				RectBounds r = labelPos.get(i);
				r.left = bounds.left + offsetX;
				r.right = r.left + rForX + rectangle.get(i).width;

				r.top = bounds.top + itemSize.height * i + (i + 1) * intervalY; // y offset, the gap is created on TOP
				r.bottom = r.top + itemSize.height; 
			}
		}

		else {
			int isColCountFine = (int) (itemSpacing);
			for(int i = 0; i < len; ++ i) {
				isColCountFine += rectangle.get(i).width;
			}
			// A single row needs one leading spacing, all text widths, and a marker plus two
			// spacings per item, truncated to int.
			int totalWidth = (int) (isColCountFine + (markSize.width + itemSpacing * 2) * len);
			if(totalWidth <= availableWidth) {
				rowCount = 1;
				columnCount = len;
				float intervalX = (availableWidth - totalWidth) / (len + 1); // the gap is created on LEFT
				float baseY = 0;
				baseY = (availableHeight - itemSize.height) / 2;
				if(intervalX < 0) {intervalX = 0;}
				if(baseY < 0) {baseY = 0;}
				if(labelPos.size() == 0) return;
				
				RectBounds r = labelPos.get(0);
				r.left = bounds.left + itemSpacing + intervalX;
				r.right = r.left + markSize.width + itemSpacing + rectangle.get(0).width;
				r.top = bounds.top + baseY;
				r.bottom = r.top + itemSize.height;
				for(int i = 1; i < len; ++i) {
					r = labelPos.get(i);
					r.left =  labelPos.get(i - 1).right + itemSpacing + intervalX;
					r.right = r.left + markSize.width + itemSpacing + rectangle.get(i).width;
					r.top = labelPos.get(0).top;
					r.bottom = labelPos.get(0).bottom;
				}
				
			} else {
				// The grid starts with as many columns as whole items fit and enough rows to hold
				// every item, then trims columns so the last row is less sparse. Five items with
				// room for four give two rows, and 4 - (4 - 1) / 2 leaves three columns.
				columnCount = (int) (availableWidth / itemSize.width);
				
				if(columnCount <= 0) {columnCount = 1;}
				rowCount = len / columnCount;
				int x = len % columnCount;
				if(x != 0) {
					++rowCount;
					columnCount -= (columnCount - x) / rowCount;
				}
				
				float intervalY = (availableHeight - itemSize.height * rowCount) / (rowCount + 1);
				float intervalX = (availableWidth - itemSize.width * columnCount) / (columnCount + 1);
				if(intervalY < 0) {intervalY = 0;}
				if(intervalX < 0) {intervalX = 0;}
				for(int i = 0; i < len; ++ i) {
					// Here col counts grid lines downward and row is the position across that
					// line.
					int col = i / columnCount;
					int row = i - columnCount * col;
					RectBounds r = labelPos.get(i);
					r.left = bounds.left + row * (itemSize.width + intervalX) + intervalX;
					r.right = r.left + markSize.width + itemSpacing + rectangle.get(i).width;
					r.top = bounds.top + col * (itemSize.height + intervalY) + intervalY;
					r.bottom = r.top + itemSize.height;
				}
			}
		}
	}
}
