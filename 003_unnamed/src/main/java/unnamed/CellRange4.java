package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Rectangle of cells, inclusive at both corners; most methods expect topLeft to be at or above and
 * left of bottomRight.
 */
public class CellRange4
{
	/**
	 * Top-left of the range, assumed to be ordered before {@link #bottomRight}.
	 */
	public Position topLeft = new Position();
	/**
	 * Bottom-right of the range, inclusive.
	 */
	public Position bottomRight = new Position();

	/**
	 * Both corners default to (0,0), so a new range is the single valid cell at row 0, column 0.
	 */
	public CellRange4()
	{
	}

	public CellRange4(int firstRow, int firstColumn, int lastRow, int lastColumn)
	{
		setBounds(firstRow, firstColumn, lastRow, lastColumn);
	}

	public CellRange4(CellRange4 cellRange)
	{
		copyFrom(cellRange);
	}

	/**
	 * Splits the second range into the ranges above, below, left and right
	 * of the first range.
	 * <p>
	 * Only the valid ones of these ranges are returned.
	 *
	 * @param src  first range
	 * @param dest second range
	 * @return list of ranges
	 */
	public static List<CellRange4> subtract(CellRange4 src, CellRange4 dest)
	{
		// The assert runs only with assertions enabled; otherwise invalid inputs pass through.
		assert src.isValid() && dest.isValid();

		// Example: src rows 2..3 cols 2..3 inside dest rows 0..5 cols 0..5 gives north rows 0..1
		// and south rows 4..5 (both cols 0..5), west cols 0..1 and east cols 4..5 (both rows
		// 2..3).
		CellRange4 northRange = new CellRange4(dest);
		northRange.bottomRight.row = src.topLeft.row - 1;

		CellRange4 southRange = new CellRange4(dest);
		southRange.topLeft.row = src.bottomRight.row + 1;

		// West and east take src's rows clipped to dest's rows, so the four pieces never overlap.
		CellRange4 westRange = new CellRange4(src);
		westRange.topLeft.row = Math.max(src.topLeft.row, dest.topLeft.row);
		westRange.bottomRight.row = Math.min(src.bottomRight.row, dest.bottomRight.row);
		westRange.topLeft.column = dest.topLeft.column;
		westRange.bottomRight.column = src.topLeft.column - 1;

		CellRange4 eastRange = new CellRange4(westRange);
		eastRange.topLeft.column = src.bottomRight.column + 1;
		eastRange.bottomRight.column = dest.bottomRight.column;

		final List<CellRange4> result = new ArrayList<CellRange4>();
		if (northRange.isValid())
			result.add(northRange);

		if (southRange.isValid())
			result.add(southRange);

		if (westRange.isValid())
			result.add(westRange);

		if (eastRange.isValid())
			result.add(eastRange);

		return result;
	}

	/**
	 * sets the range bounds
	 *
	 * @return this
	 */
	public final CellRange4 setBounds(int firstRow, int firstColumn, int lastRow, int lastColumn)
	{
		// Corners may come in any order; (5,3,2,1) becomes rows 2..5, columns 1..3.
		topLeft.row = Math.min(firstRow, lastRow);
		topLeft.column = Math.min(firstColumn, lastColumn);
		bottomRight.row = Math.max(firstRow, lastRow);
		bottomRight.column = Math.max(firstColumn, lastColumn);
		return this;
	}

	/**
	 * Checks if the passed-in range falls entirely within this range.
	 *
	 * @param rng The range to check.
	 * @return <code>true</code> if the passed-in range falls completely within
	 * this range.
	 */
	public final boolean containsRange(CellRange4 rng)
	{
		// Checking the two corners is enough because both ranges are rectangles with ordered
		// corners.
		return containsPosition(rng.topLeft) && containsPosition(rng.bottomRight);
	}

	/**
	 * test whether to ranges intersect with each other
	 *
	 * @param range the other range
	 * @return true, if intersects
	 */
	public final boolean intersects(CellRange4 range)
	{
		// Bounds are inclusive, so ranges sharing just an edge cell intersect.
		return (topLeft.column <= range.bottomRight.column && bottomRight.column >= range.topLeft.column
						&& topLeft.row <= range.bottomRight.row && bottomRight.row >= range.topLeft.row);
	}

	public final CellRange4 copyFrom(CellRange4 other)
	{
		topLeft.copyFrom(other.topLeft);
		bottomRight.copyFrom(other.bottomRight);

		return this;
	}

	/**
	 * unionWith specified range (this grows larger by size of specified area)
	 *
	 * @return this
	 */
	public final CellRange4 unionWith(CellRange4 range)
	{
		topLeft.row = Math.min(range.topLeft.row, topLeft.row);
		topLeft.column = Math.min(range.topLeft.column, topLeft.column);
		bottomRight.row = Math.max(range.bottomRight.row, bottomRight.row);
		bottomRight.column = Math.max(range.bottomRight.column, bottomRight.column);
		return this;
	}

	public final CellRange4 expandToIncludeExclusive( CellRange4 range)
	{
		// Treats this range's bottom-right as exclusive: including rows 0..4 raises
		// bottomRight.row to at least 5.
		topLeft.row = Math.min(range.topLeft.row, topLeft.row);
		topLeft.column = Math.min(range.topLeft.column, topLeft.column);
		bottomRight.row = Math.max(range.bottomRight.row + 1, bottomRight.row);
		bottomRight.column = Math.max(range.bottomRight.column + 1, bottomRight.column);

		return this;
	}

	/**
	 * returns intersection of this range with range specified as parameter
	 *
	 * @return returns <code>Null</code> if no intersection detected
	 */
	public final CellRange4 intersection( CellRange4 range)
	{
		CellRange4 result = null;
		if (intersects(range))
		{
			result = new CellRange4();
			result.topLeft.row = Math.max(topLeft.row, range.topLeft.row);
			result.topLeft.column = Math.max(topLeft.column, range.topLeft.column);
			result.bottomRight.row = Math.min(bottomRight.row, range.bottomRight.row);
			result.bottomRight.column = Math.min(bottomRight.column, range.bottomRight.column);
		}
		return result;
	}

	/**
	 * Returns the product of the row distance and the column distance between
	 * the corners of this <code>CellRange4</code>.
	 *
	 * @return product of the distances
	 */
	public final int area()
	{
		// Not a cell count: a single cell gives 0, and rows 0..2 with columns 0..1 give 2 * 1 = 2.
		// Any range one row or one column wide has area 0.
		return (bottomRight.row - topLeft.row) * (bottomRight.column - topLeft.column);
	}

	public final void normalize()
	{
		int firstRow = Math.min(topLeft.row, bottomRight.row);
		int lastRow = Math.max(topLeft.row, bottomRight.row);
		int firstColumn = Math.min(topLeft.column, bottomRight.column);
		int lastColumn = Math.max(topLeft.column, bottomRight.column);
		topLeft.row = firstRow;
		topLeft.column = firstColumn;
		bottomRight.row = lastRow;
		bottomRight.column = lastColumn;
	}

	/**
	 * Returns if a single-cell range, if first and last cell in the range point
	 * to the same cell.
	 *
	 * @return if a single-cell range, if first and last cell in the range point
	 * to the same cell.
	 */
	public final boolean isSingleCell()
	{
		return topLeft.row == bottomRight.row && topLeft.column == bottomRight.column;
	}

	/**
	 * convenient method
	 *
	 * @return true , if contains position
	 */
	public final boolean containsPosition(Position position)
	{
		return containsCell(position.row, position.column);
	}

	public final boolean containsCell(int row, int column)
	{
		return (row >= topLeft.row && row <= bottomRight.row) && (column >= topLeft.column && column <= bottomRight.column);
	}

	public final CellRange4 expandTo(final int row, final int column)
	{
		topLeft.row = Math.min(row, topLeft.row);
		topLeft.column = Math.min(column, topLeft.column);
		bottomRight.row = Math.max(row, bottomRight.row);
		bottomRight.column = Math.max(column, bottomRight.column);

		return this;
	}

	public final CellRange4 expandToExclusive(final int row, final int column)
	{
		topLeft.row = Math.min(row, topLeft.row);
		topLeft.column = Math.min(column, topLeft.column);
		bottomRight.row = Math.max(row + 1, bottomRight.row);
		bottomRight.column = Math.max(column + 1, bottomRight.column);

		return this;
	}

	@Override
	public boolean equals( Object o)
	{
		boolean equal = false;
		if (o != null)
		{
			if (this == o)
				equal = true;
			else
			{
				if (CellRange4.class.isInstance(o))
				{
					CellRange4 other = (CellRange4) o;

					if (topLeft.equals(other.topLeft) && bottomRight.equals(other.bottomRight))
						equal = true;
				}
			}
		}
		return equal;
	}

	@Override
	public int hashCode()
	{
		// Consistent with equals, which compares both corners by value.
		return topLeft.row + topLeft.column + bottomRight.row + bottomRight.column;
	}

	/**
	 * Returns number of rows covered by this <code>CellRange4</code>
	 * object.
	 *
	 * @return number of rows covered by this <code>CellRange4</code>
	 * object.
	 */
	public final int height()
	{
		// Inclusive: rows 3..5 give 3.
		return Math.abs(bottomRight.row - topLeft.row) + 1;
	}

	public final boolean isValid()
	{
		// Besides ordering, both corners must lie within the EXCEL97 row and column limits of
		// FileFormat2.
		return (topLeft.row >= 0)
						&& (topLeft.row <= bottomRight.row) && (bottomRight.row <= FileFormat2.EXCEL97.getMaxRow())
						&& (topLeft.column >= 0)
						&& (topLeft.column <= bottomRight.column)
						&& (bottomRight.column <= FileFormat2.EXCEL97.getMaxColumn())
						&& (topLeft.row <= bottomRight.row && topLeft.column <= bottomRight.column);

	}

	/**
	 * Same as setBounds without returning this.
	 */
	public final void set(int firstRow, int firsColumn, int lastRow, int lastColumn)
	{
		topLeft.row = Math.min(firstRow, lastRow);
		topLeft.column = Math.min(firsColumn, lastColumn);
		bottomRight.row = Math.max(firstRow, lastRow);
		bottomRight.column = Math.max(firsColumn, lastColumn);
	}

	@Override
	public String toString()
	{

		// Uses the same limits as isValid; ranges outside them print "#REF!".
		if ((topLeft.row >= 0)
						&& (topLeft.row <= bottomRight.row) && (bottomRight.row <= FileFormat2.EXCEL97.getMaxRow())
						&& (topLeft.column >= 0)
						&& (topLeft.column <= bottomRight.column)
						&& (bottomRight.column <= FileFormat2.EXCEL97.getMaxColumn()))
		{

			CellAddress cellRef = new CellAddress(this.topLeft.row, this.topLeft.column);
			CellAddress cellRef2 = new CellAddress(this.bottomRight.row, this.bottomRight.column);
			return getClass().getName() + " [" + cellRef.getA1() + ":" + cellRef2.getA1() + "]";
		}
		return "#REF!";
	}

	/**
	 * Returns number of cell columns covered by this <code>CellRange4</code>
	 * object.
	 *
	 * @return number of cell columns covered by this <code>CellRange4</code>
	 * object.
	 */
	public final int width()
	{
		return Math.abs(bottomRight.column - topLeft.column) + 1;
	}

	/**
	 * return whether the range contains the row specified
	 *
	 * @return true, if contains row
	 */
	public final boolean containsRow(int row)
	{
		return row >= topLeft.row && row <= bottomRight.row;
	}

	/**
	 * return whether the range contains the column specified
	 *
	 * @return true, if contains column
	 */
	public final boolean containsColumn(int column)
	{
		return column >= topLeft.column && column <= bottomRight.column;
	}
}
