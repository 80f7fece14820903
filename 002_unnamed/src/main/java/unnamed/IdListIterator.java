/*
 * Walks a list of CellProps by index and reports each element's propsIndex; index starts at -1, so
 * next() must succeed before currentId() returns anything but -1.
 */
package unnamed;

import java.util.ArrayList;

public final class IdListIterator implements IdIterator
{
	DocumentView table = null;
	ArrayList<CellProps> items = null;
	int index = -1;

	public IdListIterator( DocumentView table, ArrayList<CellProps> items )
	{
		this.table = table;
		this.items = items;
	}

	@Override
	public final int currentId( )
	{
	    if ( ( -1 == index ) || ( index >= items.size( ) ) )
	        return -1;
	    CellProps tc = items.get( index );
	    return tc.propsIndex;
	}

	@Override
	public final boolean hasNext( )
	{// 因为 next() 先递增索引，所以这里是 -1
		return index < ( items.size( ) - 1 );
	}

	@Override
	public final boolean next( )
	{
		if ( !hasNext( ) )
			return false;
		index ++;
		return true;
	}
	
}
