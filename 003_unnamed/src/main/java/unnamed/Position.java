/*
 * Mutable row and column pair with value equality; copyFrom overwrites both fields in place and
 * returns this so calls can chain.
 */
package unnamed;

public class Position
{
	public int row;
	public int column;

	public Position()
	{
	}

	public Position(int row, int column)
	{
		this.row = row;
		this.column = column;
	}

	public final Position copyFrom(Position other)
	{
		row = other.row;
		column = other.column;
		return this;
	}

	@Override
	public boolean equals(Object obj)
	{
		boolean equal = false;
		if (obj != null)
		{
			if (obj == this)
				equal = true;
			else
			{
				if (Position.class.isInstance(obj))
				{
					Position other = (Position) obj;
					if (other.row == row && other.column == column)
						equal = true;
				}
			}
		}
		return equal;
	}

	@Override
	public int hashCode()
	{
		// Sums both coordinates, so (1,2) and (2,1) share hash 3, which still agrees with equals.
		return row + column;
	}
}
