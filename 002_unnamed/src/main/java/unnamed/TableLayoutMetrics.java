/*
 * Turns a table SelectionInfo and the zoom from LayoutConfig into pixel geometry: column offsets,
 * row bands, blocks of contiguous rows and the outer bounds. update rebuilds everything from
 * scratch. It notifies listeners when the result is active, or when a layout that was active
 * becomes inactive, and an inactive result is fully cleared. The getters hand out the live lists,
 * so their contents change on the next update.
 */
package unnamed;

import android.content.Context;

import cn.norvavio.moffice.writer.view.LayoutConfig;
import cn.norvavio.moffice.writer.view.TextEditor;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public final class TableLayoutMetrics {

	private Context context;
	private TextEditor editor;
	private boolean active;
	private LinkedList<LayoutListener> listeners;
	private SelectionInfo tableInfo;
	private TableBase selection;
	private ArrayList<RowBand> rowBands;
	private LinkedList<Integer> breakIndices;
	private ArrayList<Float> columnOffsets;
	private float scale;
	private float left;
	private float top;
	private float contentWidth;
	private float contentHeight;
	private float right;
	private float bottom;
	private boolean rtl;
	private int rowCount;
	private int columnCount;

	public TableLayoutMetrics(Context context, TextEditor editor) {
		listeners = new LinkedList<LayoutListener>();
		rowBands = new ArrayList<RowBand>();
		breakIndices = new LinkedList<Integer>();
		columnOffsets = new ArrayList<Float>();
		this.context = context;
		this.editor = editor;
	}
	
	private void notifyListeners() {
		for (LayoutListener layoutListener : listeners) {
			layoutListener.onLayoutChanged();
		}
	}

	/**
	 * Resets the geometry to the inactive state; rtl and selection keep their values.
	 */
	private void clear() {
		active = false;
		tableInfo = null;
		rowBands.clear();
		breakIndices.clear();
		columnOffsets.clear();
		scale = 1.0F;
		contentWidth = 0.0F;
		contentHeight = 0.0F;
		left = 0.0F;
		right = 0.0F;
		top = 0.0F;
		bottom = 0.0F;
		rowCount = 0;
		columnCount = 0;
	}

	public final boolean isActive() {
		return active;
	}

	public final float getLeft() {
		return left;
	}

	public final float getTop() {
		return top;
	}

	public final boolean isRtl() {
		return rtl;
	}

	/**
	 * Replaces the whole layout; a null selectionInfo clears it and notifies listeners only if a
	 * layout had been active.
	 */
	public final void update(SelectionInfo selectionInfo, LayoutConfig layoutSettings) {
		boolean wasActive = active;
		clear();
		if (selectionInfo == null) {
			if (wasActive) {
				notifyListeners();
			}
			return;
		}
		
		List<Float> columnLefts = selectionInfo.getWidths();
		List<SelectionInfo.Row> lineInfoList = selectionInfo.getRows();
		
		tableInfo = selectionInfo;
		selection = tableInfo == null ? null : TableFactory.createTable(tableInfo.getDocument(), tableInfo.getRowIndex(), editor.getSelection());
		scale = layoutSettings.getZoom();

		// Offsets are measured from the first column edge: edges 100, 150, 230 give 0 plus the
		// scaled pixel values of 50 and 130, the last becoming contentWidth, with columnCount 2.
		// Fewer than two edges leave no columns.
		if (columnLefts != null && columnLefts.size() > 1) {
			int colLeftSize = columnLefts.size();
			float left = columnLefts.get(0);
			columnOffsets.add(0F);

			for (int i = 1; i < colLeftSize; i++) {
				float columnLeft = columnLefts.get(i) - left;
				float offsetX = scale * UnitConverter4.toPixelsX(columnLeft);
				columnOffsets.add(offsetX);
			}

			contentWidth = columnOffsets.get(colLeftSize - 1).floatValue();
			columnCount = colLeftSize - 1;
		}
		if (lineInfoList != null && !lineInfoList.isEmpty()) {
			int lineInfoSize = lineInfoList.size();
			// Shifts row indices so the first band gets tableInfo.getColumn() and the rest keep
			// their spacing; row indices 5, 6, 7 with getColumn() 2 become 2, 3, 4, and rowCount
			// becomes 5.
			int index = -lineInfoList.get(0).index + tableInfo.getColumn();
			
			for (int i = 0; i < lineInfoSize; i++) {
				SelectionInfo.Row lineInfo = lineInfoList.get(i);
				RowBand rowBand = new RowBand();
                rowBand.index = lineInfoList.get(i).index + index;
                rowBand.top = scale * UnitConverter4.toPixelsY(lineInfo.top);
				rowBand.width = scale * UnitConverter4.toPixelsY(lineInfo.height);
				rowBands.add(rowBand);
			}

			RowBand lastRowBand = rowBands.get(lineInfoSize - 1);
			RowBand firstRowBand = rowBands.get(0);
            // contentHeight runs from the first band's top to the last band's bottom, including
            // any gaps between blocks.
            contentHeight = lastRowBand.top + lastRowBand.width - firstRowBand.top;
			rowCount = tableInfo.getColumn() + lineInfoSize;
		}

		if (!rowBands.isEmpty()) {
			int rowBandsSize = rowBands.size();
			RowBand rowBand1 = rowBands.get(0);
			
			// a gap between consecutive rows starts a new block
			for (int i = 1; i < rowBandsSize; i++) {
				RowBand rowBand2 = rowBands.get(i);

				// A gap wider than 1 pixel starts a new block; bands at 0, 20, 60, each 20 high,
				// break only before index 2, so the final list is 0, 2, 3 and each adjacent pair
				// bounds one block.
				if (rowBand1.top + rowBand1.width + 1F < rowBand2.top) {
					breakIndices.add(i);
				}
				rowBand1 = rowBand2;
			}

			breakIndices.addFirst(0);
			breakIndices.addLast(rowBandsSize);
		}

		// Needs at least one row band and two column edges; breakIndices is never empty once a
		// band exists.
		active = !rowBands.isEmpty() && !breakIndices.isEmpty()
				&& columnOffsets.size() > 1;

		if (!active) {
			clear();
			if (wasActive) {
				notifyListeners();
			}
			return;
		}

		rtl = tableInfo.isMerged();
		float firstColumnLeft = columnLefts.get(0);
		// The outer bounds are the first column edge and the first row top, converted and scaled,
		// then extended by the content size.
		left = scale * UnitConverter4.toPixelsX(firstColumnLeft);
		float firstLineTop = lineInfoList.get(0).top;
		top = scale * UnitConverter4.toPixelsY(firstLineTop);
		right = left + contentWidth;
		bottom = top + contentHeight;
		notifyListeners();
	}

	public final void addListener(LayoutListener listener) {
		listeners.add(listener);
	}

	public final TableBase getSelection() {
		return selection;
	}

	public final SelectionInfo getTableInfo() {
		return tableInfo;
	}

	public final ArrayList<RowBand> getRowBands() {
		return rowBands;
	}

	/**
	 * Throws if there are no row bands, which is the case whenever the layout is inactive.
	 */
	public final float getFirstRowWidth() {
		return rowBands.get(0).width;
	}

	public final LinkedList<Integer> getBreakIndices() {
		return breakIndices;
	}

	public final ArrayList<Float> getColumnOffsets() {
		return columnOffsets;
	}

	public final SelectionHandle getTableFormat() {
		return tableInfo == null ? null : tableInfo.getHandle();
	}

	public final float getContentWidth() {
		return contentWidth;
	}

	public final float getContentHeight() {
		return contentHeight;
	}

	public final float getRight() {
		return right;
	}

	public final float getBottom() {
		return bottom;
	}

	/**
	 * Swaps the table info and rebuilds the selection without recomputing the geometry; a null
	 * value deactivates and clears the layout.
	 */
	public final void setTableInfo(SelectionInfo tableInfo) {
		this.tableInfo = tableInfo;
		this.selection = tableInfo == null ? null : TableFactory.createTable(tableInfo.getDocument(),	tableInfo.getRowIndex(), editor.getSelection());
		active = active && tableInfo != null;
		if (!active) {
			clear();
		}
	}

	public final int getColumnCount() {
		return columnCount;
	}

	public final Context getContext() {
		return context;
	}

	public final int getRowCount() {
		return rowCount;
	}
	
	/**
	 * Mirrors column indices in right-to-left mode: with 4 columns, column 0 maps to 3.
	 */
	public final int toVisualColumn(int column) {
		return rtl ? columnCount - 1 - column : column;
	}

	interface LayoutListener {
		public abstract void onLayoutChanged();
	}
	
	static final class RowBand {
		public int index;
		public float top;
		public float width;
	}
}
