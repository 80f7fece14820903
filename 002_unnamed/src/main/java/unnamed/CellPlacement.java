/*
 * Mutable sheet/row/column address whose fields start at sentinel values, with a copy and value
 * comparison, and a validity test built on those sentinels.
 */
package unnamed;

/** 单元格位置 */
public final class CellPlacement {

	/**
	 * 工作表索引
	 * 65535 表示无效
	 */
	int sheet;

	/**
	 * 行索引
	 */
	int row;

	/**
	 * 列索引
	 * -2 初始值
	 */
	int column;

	public CellPlacement() {
		// Row and column start at -2 and the sheet at 65535, so a default-built placement reports
		// isValid() as false.
		this(-2, -2, 65535);
	}

	/** 行, 列, 工作表 */
	public CellPlacement(int row, int column, int sheet) {
		this.column = column;
		this.row = row;
		this.sheet = sheet;
	}

	public final int getRow() {
		return row;
	}

	public final int getColumn() {
		return column;
	}

	public final int getSheet() {
		return sheet;
	}

	/**
	 * A null source is ignored and leaves all three fields unchanged.
	 */
	public final void copyFrom(CellPlacement target) {
		if (target != null) {
			this.column = target.column;
			this.row = target.row;
			this.sheet = target.sheet;
		}
	}

	public final void setRow(int row) {
		this.row = row;
	}

	public final void setColumn(int column) {
		this.column = column;
	}

	public final void setSheet(int sheet) {
		this.sheet = sheet;
	}

	@Override
	public final boolean equals(Object obj) {
		boolean ret = false;
		// The instanceof test already rejects null, so the null check only short-circuits early.
		if (obj != null && (obj instanceof CellPlacement)) {
			CellPlacement target = ((CellPlacement) obj);
			if (this.column == target.column && this.row == target.row &&
					this.sheet == target.sheet) ret = true;
		}
		return ret;
	}

	/** 是否有效 */
	public final boolean isValid() {
		// Invalid when the sheet is 65535, or when the sheet is 0 with a negative column. For
		// example, (row 3, column -2, sheet 0) is invalid, while (row 3, column -2, sheet 1) is
		// valid.
		return sheet != 65535 && !(sheet == 0 && column < 0);
	}
}
