/*
 * Drags one vertical cell boundary of a table in every row that has a boundary at exactly the same
 * position. init picks the left or right edge of the cell at the start offset and derives the
 * allowed range from neighbouring cells, the page or the parent cell. For each matching row it
 * stores the boundary index, a copied TableDefinition and a StyleToggleAction. Calls go create,
 * beginMove, any number of moveBy, then endMove; the first nonzero moveBy executes and registers
 * the actions, and later ones update them through setFalseValue.
 */
package unnamed;

import java.util.ArrayList;

public final class FrameMove extends DocumentHolder
{
	/**
	 * Current boundary position, changed by moveBy.
	 */
	private float offset;
	private float minOffset;
	private float maxOffset; 
	/**
	 * False until the first applied move; selects between executing the actions and updating them.
	 */
	private boolean dragging;
	private ArrayList<CellSearchState> moves = new ArrayList<CellSearchState>( );

	FrameMove( DocumentView range, int mStartOffset, int mEndOffset, boolean left )
	{
		this.range = range;
		init( mStartOffset, mEndOffset, left );
	}

	public static FrameMove create( DocumentView range, int mStartOffset, int mEndOffset, boolean left )
	{
		FrameMove gi = new FrameMove( range, mStartOffset, mEndOffset, left );
		if ( gi.moves.size( ) == 0 )
			return null;
		return gi;
	}

	private void init( int mStartOffset, int mEndOffset, boolean left )
	{
		
		Block table = range.getFieldSet( ).findParent( mStartOffset, mEndOffset);
		if ( table == null )
			return;
		
		CellSearchState c;
		TableCell3 cell;
		TableCell3 lf;
		PageSize pf;
		
		Line line = table.findLineAt( mStartOffset );
		
		cell = line.findRunAt( mStartOffset );
		if( cell == null )
			return;
		int startIndex = cell.getIndex();
			
		// Boundary i lies left of cell i, so the right edge of cell k is boundary k + 1.
		int index = left ? startIndex : startIndex + 1;
		
		offset = ( left ) ? cell.getLeftEdge( ) : cell.getRightEdge( );//记忆单元格的左边界或右边界位置
		
		// 可移动范围的左边界
		if ( index == 0 )
		{
			// At the first boundary a top-level table may reach the negative left page margin, a
			// nested one only 0.
			if ( 1 == table.getLevel( ) )
			{
				minOffset = - range.getDocumentLock( ).getPageSetup( mStartOffset ).getMarginLeft( );
			}
			else
			{
				minOffset = 0;
			}
		}
		else
		{
			TableCell3 before =  left ? line.getRun( startIndex - 1 ) : cell;
			float pos = line.getWidth( index - 1 ) + before.getMarginLeft( );
			minOffset = ( pos + before.getMarginRight( ) );
		}
		
		// 可移动范围的右边界
		if ( index == line.size( ) )
		{
			if ( 1 == table.getLevel( ) )
			{
				pf = range.getDocumentLock( ).getPageSetup( mStartOffset );
				maxOffset = ( pf.getWidth( ) - pf.getMarginLeft( ));
			}
			else
			{
				lf = table.getParent( );
				maxOffset = lf.getRightEdge( ) - lf.getLeftEdge( ) - lf.getMarginLeft( ) - lf.getMarginRight( );
			}
		}
		else
		{
			cell =  ( left ) ? cell : line.getRun( startIndex + 1 );
			maxOffset = line.getWidth( index + 1 ) - cell.getMarginLeft( ) - cell.getMarginRight( );
		}
		
		int c_count = 0;
		int linesize = table.size( );
		Line l;	
		for (int k = 0; k < linesize; k++)// 遍历表格中的每一行 
		{
			l= table.getLine( k );
			// A row of n cells has n + 1 boundaries. The search uses exact float equality with
			// offset, and each row found narrows minOffset and maxOffset by the margins of its own
			// neighbouring cells.
			c_count = l.size( ) + 1;
			int num;
			// 查找与当前边界位置相同的列边界
			for ( num = 0; num < c_count && l.getWidth( num ) != offset; num++ )
			{
			}

			if ( num != c_count )
			{
				if ( num != 0 )
				{
					cell = l.getRun( num - 1 );
					minOffset = Math.max( minOffset,l.getWidth( num - 1) + cell.getMarginLeft( ) + cell.getMarginRight( ) );
				}
				// After the decrement c_count is the last boundary index, which has no cell to its
				// right.
				if ( -- c_count != num )
				{
					cell = l.getRun( num );
					maxOffset = Math.min( maxOffset, l.getWidth( num + 1) - cell.getMarginLeft( ) - cell.getMarginRight( ) );
				}
				TableDefinition tableDef = ( TableDefinition ) range.getLineModel( ).paragraphAt( l.getLineEnd( ) - 1 ).getAttrs( ).getPropOrDefault( 266, TableDefinition.EMPTY );
				c = new CellSearchState( );
				c.offset = num;
				// The copy is edited during the drag while tableDef stays as the action's old
				// value.
				c.table = new TableDefinition( tableDef );//复制 
				c.range = new StyleToggleAction( range, l.getRange( ), 266, tableDef, c.table );
				moves.add( c );
			}
		}
	}

	public final float moveBy( float offset )
	{
		if ( moves.size( ) == 0 )
		{
			return 0;
		}
		if ( offset > 0 )
		{
			if ( this.offset + offset > maxOffset )
			{   
				// Example: at 50 with maxOffset 60, a request of +20 becomes +10; already past the
				// limit, it becomes 0. The applied amount is returned.
				offset = ( this.offset > maxOffset ) ? 0 : maxOffset - this.offset;
			}
		}
		else if ( offset < 0 )
		{
			if ( this.offset + offset < minOffset )
			{
				offset = ( this.offset < minOffset ) ? 0 : minOffset - this.offset;
			}
		}
		if ( 0 != offset )
		{
			getModel( ).lock( );
			this.offset += offset;
			if ( dragging )
			{
				CellSearchState c;
				for ( int i = 0, count = moves.size( ); i < count; i++ )
				{
					c = moves.get( i );
					c.table.setCenter( c.offset, this.offset );
					
					c.range.setFalseValue( c.table );
				}
			}
			else
			{
				CellSearchState c;
				for ( int i = 0, count = moves.size( ); i < count; i++ )
				{
					c = moves.get( i );
					c.table.setCenter( c.offset, this.offset );
					c.range.execute( );
					getModel( ).addChangeListener( c.range );
				}
				dragging = true;
			}
			getModel( ).unlock( );
			return offset;
		}
		else
		{
			return 0;
		}
	}
	
	public final boolean beginMove( )
	{
		if ( moves.size( ) == 0 )
		{
			return false;
		}
		getModel( ).beginEdit( false );
		dragging = false;
		return true;
	}

	public final boolean endMove( )
	{
		if ( moves.size( ) > 0 )
		{
			if ( dragging )
			{
				getModel( ).finishEdit( "move frame", false );
			}
			else
			{
				// With no applied move the edit begun in beginMove is rolled back; moves is
				// cleared either way, so later calls return 0 or false.
				getModel( ).rollback( );
			}
			moves.clear( );
			return true;
		}
		return false;
	}
	
}
