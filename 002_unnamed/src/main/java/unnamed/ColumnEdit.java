/*
 * Selects a vertical band of cells across every row of a table and edits it as a column: removing
 * it, shading it or inserting columns beside it. The constructor finds the enclosing Block for an
 * offset span and turns the span into a horizontal interval of edge positions. collectSpans then
 * records one CellRange per Line, holding the first and last overlapping cell index and the text
 * span they cover. removeColumn, setShade and insertColumn rewrite each row's TableDefinition and
 * ShadingSet through StyleToggleAction objects, each executed and registered with the model
 * between start and commitAction.
 */
package unnamed;

import java.util.ArrayList;

/**
 * 
 * 代表了表格中按列选定的一系列单元格区间，每个表格行对应一个单元格区间。
 * 
 */
public final class ColumnEdit extends DocumentHolder
{
	/**
	 * Width given to each column added by insertColumn, taken from a neighbouring column.
	 */
	private float step;                 //间隔距离
	/**
	 * Scale applied to boundary positions in insertColumn; 0 means the table fits and no scaling
	 * is done.
	 */
	private float ratio;                //拉伸比例
	/**
	 * Position that stays fixed when insertColumn scales boundaries, taken from the table border's
	 * top value.
	 */
	private float origin;               //拉伸起点 
	/**
	 * One entry per table row, in row order; create returns null while it is empty.
	 */
	private ArrayList<CellRange> columns = new ArrayList<CellRange>();//所包含的单元格区间
	/**
	 * Set even when the constructor exits early; insertColumn uses it to pick the row whose
	 * tempRange contains it.
	 */
	private int column;                 //起始偏移

	ColumnEdit( DocumentView document, int offsetStart, int offsetEnd )
	{
		range = document;
		column = offsetStart; 
		
		// With an inverted span nothing is collected, so create returns null; the return comes
		// before lock, so there is nothing to unlock.
		if( offsetStart > offsetEnd )//不允许offsetStart大于offsetEnd
		{
			return;
		}
		columns.clear( );
		// The model stays locked while layout is read and is unlocked at the end whether or not a
		// table was found.
		getModel().lock( );
		
		//通过给定的区间查找所在的表格
		Block block = range.getFieldSet( ).findParent( offsetStart, offsetEnd);
		if( block != null )
		{
			Line line  = block.findLineAt( offsetStart );
			float start;
			float end;
			// In this case the band covers the row from its first to its last boundary position.
			if( ( line.getLineEnd( ) - 1 ) == offsetEnd ) //区间结束于该行末尾
			{
				start = line.getWidth( 0 );//起始点 
				end   = line.getWidth( line.getWidthCount( ) - 1 );
			}
			else//否则查找Line的子节点
			{
				// Otherwise the band starts at the left edge of the cell holding offsetStart, and
				// the right limit comes from the cell holding the end: the same cell, a later cell
				// of this row, or a cell of a later row; past the block, the border's bottom value
				// is used.
				TableCell3 cell  = line.findRunAt( offsetStart );
				start = cell.getLeftEdge( );
				if( cell.getRangeEnd( ) >= offsetEnd || offsetStart == offsetEnd )
				{
					end = cell.getRightEdge( );
				}
				else if( line.getLineEnd( ) >= offsetEnd )
				{
					cell = line.findRunAt( offsetEnd - 1 );
					end = cell.getRightEdge( );
				}
				else if( block.getBlockEnd( ) >= offsetEnd )
				{
					// The span ends in a later row, so the cell holding offsetEnd - 1 in that row
					// gives the right limit.
					line = block.findLineAt( offsetEnd - 1 );
					cell = line.findRunAt( offsetEnd - 1 );
					end = cell.getRightEdge( );
				}
				else
				{
					end = block.getBorder( ).bottom;
				}
			}
			collectSpans( block, start, end );
		}
		getModel().unlock( );
	}
	
	/**
	 * Adds one CellRange per row of block. A cell counts when its right edge is past start and its
	 * left edge is before end, so a cell that only touches the band is skipped: with start 10 and
	 * end 20, a cell from 20 to 30 is left out. Rows with no overlap are still added with the
	 * indices the CellRange was built with; the edit methods skip rows whose startIndex is -1.
	 */
	private void collectSpans( Block block, float start, float end )
	{
		boolean flag;
		int     lineCount = block.size( );
		Line      line; 
		CellRange   cr; 
		TableCell3    cell;
		for( int i = 0; i < lineCount ; i ++ )
		{
			line = block.getLine( i );
			//创建与该行对应的单元格区间
			cr =  new CellRange( range, line.getRange( ) );
			
			//查找与区间重叠的单元格
			flag = false;
			for( int j = 0, cellCount = line.size(); j < cellCount; j ++ )
			{
				cell = line.getRun( j );
				if( cell.getRightEdge( ) <= start ||
				    cell.getLeftEdge( ) >= end )
				{
					continue;
				}
				if( flag )
				{
					// Each later overlapping cell moves endIndex and the text end forward, giving
					// one contiguous span per row.
					cr.endIndex = j;
					cr.tempRange.end = cell.getRangeEnd( );   
				}
				else//第一个重叠的单元格 
				{
					cr.startIndex = j;
					cr.endIndex = j;
					cr.tempRange.start = cell.getRangeStart( );
					cr.tempRange.end = cell.getRangeEnd( );
					flag = true;
				}
			}
			columns.add( cr );
		}
	}

	/**
	 * 创建单元格区间集合，并将其关联到指定的文档，定位点以及选择区域。
	 * @param document 关联的文档。
	 * @param start 激活的定位点。
	 * @param end 选择区域的终点。
	 * @return 单元格区间集合，没有单元格区间时为 null。
	 */
	public static ColumnEdit create( DocumentView document, int start, int end )
	{
		// The constructor does all the collecting; it stays empty for an inverted span, when no
		// enclosing table is found, or for a table with no rows.
		ColumnEdit cs = new ColumnEdit( document, start, end );
		if( cs.columns.size( ) == 0 )
		{
			return null;
		}
		return cs;
	}

	/**
	 * 取得用于遍历集合中各个单元格的迭代子。
	 * @return 等待被遍历的迭代子。
	 */
	public final CellIterator view( )
	{
		return new CellRangeIterator( range, columns );
	}
	
	/**
	 * 删除单元格区间所包含的所有单元格。
	 */
	public final void removeColumn( )
	{
		if( columns.size( ) == 0 )//没有单元格区间时不处理 
		{
			return;
		}
		// Every edit below is grouped between start and commitAction.
		getModel().start( );//开始 
		TableDefinition td, ttd;
		StyleToggleAction ua;
		// Rows go from last to first, so text deleted in a later row does not shift the offsets
		// held by rows still to be processed.
		for( int i = columns.size( ) - 1; i >= 0 ; i-- )
		{
			CellRange cr = columns.get( i );
			//该行没有落在区间内的单元格
			if( - 1 == cr.startIndex )
				continue;		
			// The value read with key 266 is the row's TableDefinition; its cell count decides
			// whether the whole row goes.
			td = ( TableDefinition )cr.getCellFormat( ).getProp( 266 );//原来的属性集合
			//如果删除行中所有的单元格，则删除整行
			if( cr.startIndex == 0 && cr.endIndex == ( td.getCellCount( ) - 1 ) )
			{
				// When every cell is selected, the row's whole text span is deleted instead of
				// editing its definition.
				range.getPageModel().deleteRange( cr.range.start, cr.range.end );
				continue;
			}
			ttd = new TableDefinition( );//新的表格定义 
			int count = td.getCellCount( );
			//原单元格数目 - 要被删除单元格的数目
			int cellCount = count - ( cr.endIndex - cr.startIndex + 1 );
			ttd.setCellCount( cellCount );
			ttd.setCenterCount( cellCount + 1 );
			// offset is the removed width. With centers 0, 10, 20, 30, 40, 50 and cells 1 to 2
			// removed, offset is 30 - 10 = 20; center 0 is kept and 30, 40, 50 become 10, 20, 30.
			float offset = td.getCenter( cr.endIndex + 1 ) - td.getCenter( cr.startIndex );
			int o = 0;
			int n = 0;
			for( ; o < cr.startIndex ; o ++, n ++)//复制区间之前的单元格
			{
				// Cells go into new TableCell4 objects, so the merge flags set below are set on
				// these objects and not on the cells of td, which the action keeps as the old
				// value.
				ttd.setCell( n, new TableCell4( td.getCell( o ) ) );
			}
			//复制区间之后的单元格
			for( o = cr.endIndex + 1; o < count ; o ++, n ++ )
			{
				ttd.setCell( n, new TableCell4( td.getCell( o ) ) );
			}
			//调整被删除区间两侧单元格的合并标志
			if( cr.startIndex != 0 )
			{
				TableCell4 tc;
				tc = ttd.getCell( cr.startIndex - 1 );
				// After removal, index startIndex - 1 is the cell left of the gap; with merge
				// value 3 it is reset to 0 when the gap ends the row or the cell right of the gap
				// lacks value 2.
				if( 3 == tc.getHorizontalMerge( ) )
				{ 
					if( cr.startIndex == cellCount )//删除的是行末的单元格
					{
						tc.setHorizontalMerge( 0 );
					}
					else if( 2 != ttd.getCell( cr.startIndex ).getHorizontalMerge( ) )
					{
						tc.setHorizontalMerge( 0 );
					}
				}
			}
			// startIndex equals cellCount when the removed cells were the last ones, leaving no
			// cell right of the gap.
			if( cr.startIndex != cellCount )
			{
				TableCell4 tc;
				tc = ttd.getCell( cr.startIndex );
				// A cell right of the gap with merge value 2 is reset to 0 when it now starts the
				// row or its left neighbour has value 0.
				if( 2 == tc.getHorizontalMerge( ) )
				{
					if( 0 == cr.startIndex )//删除的是行首的单元格
					{
						tc.setHorizontalMerge( 0 );
					}
					else if( 0 == ttd.getCell( cr.startIndex - 1 ).getHorizontalMerge( ) )
					{
						tc.setHorizontalMerge( 0 );
					}
				}
			}
			//设置新的列边界
			o = 0;
			// Boundaries before startIndex keep their places; the boundary at startIndex is
			// replaced by the one at endIndex + 1 shifted left by offset, which lands on the same
			// position.
			for( n = 0; n < cr.startIndex; o ++, n ++ )
			{
				ttd.setCenter( o, td.getCenter( n ) );
			}
			for( n = cr.endIndex + 1; n <= count; o ++, n ++ )
			{
				ttd.setCenter( o, td.getCenter( n ) - offset );
			}
			
			// The action is executed at once and then registered as a change listener of the
			// model.
			ua = new StyleToggleAction(range, new Span( cr.range ),266, td, ttd);
			ua.execute( );
			getModel( ).addChangeListener( ua );
			// Shading props
			ShadingSet pOld = (ShadingSet)cr.getCellFormat().getPropOrDefault( 268, null );
			if( pOld != null )
			{
				ShadingSet pNew = new ShadingSet( pOld.getCount( ) - ( cr.endIndex - cr.startIndex + 1) );
				o = n = 0;
				for( ; o < cr.startIndex; o++, n++ )
				{
					pNew.setShading( n, pOld.getShading( o )  );
				}
				int shadeCount = pOld.getCount( );
				for( o = cr.endIndex + 1; o < shadeCount; o++, n++ )
				{
					pNew.setShading( n, pOld.getShading( o )  );
				}
				ua = new StyleToggleAction( range, new Span( cr.range ), 268, pOld, pNew );
				ua.execute( );
				getModel( ).addChangeListener( ua );
			}
			//删除页面模型中对应的区间
			range.getPageModel().deleteRange( cr.tempRange.start, cr.tempRange.end );
		}
		getModel().commitAction( "remove column" );
	}

	/**
	 * 取得单元格区间的迭代子。
	 * @return 区间迭代子。
	 */	
	public final PositionIterator cursor( )
	{
		// Takes the first row's range; create never returns an object with no rows.
		return new PositionRangeIterator( range, columns.get( 0 ) );
	}

	/**
	 * Gives shade to every selected cell of each row that has a selection. Each new ShadingSet is
	 * sized to the row's cell count, copies the old entries when present and overwrites startIndex
	 * to endIndex. All actions are built before any runs, so each old value comes from the
	 * unchanged format; they then execute and register in row order under one commitAction.
	 */
	public final void setShade( CellPlacement shade )
	{
		if( columns.size( ) == 0 )
		{
			return;
		}
		getModel( ).start( );
		Block table = range.getFieldSet( ).findParent( this.column, this.column ); 
		CellRange cr;
		StyleToggleAction ua;
		
		ArrayList<StyleToggleAction> undos = new ArrayList<StyleToggleAction>( );
		
		for( int i = 0, count = columns.size( ); i < count; i++ )
		{
			cr = columns.get( i );
			if( - 1 == cr.startIndex )
				continue;
			ShadingSet pOld = (ShadingSet)cr.getCellFormat( ).getPropOrDefault( 268, null );
			//使用该shading 新建一个对象
			int lineCount = ( ( TableDefinition )cr.getCellFormat( ).getProp( 266 ) ).getCellCount( );
			ShadingSet pNew = new ShadingSet( lineCount );
			//复制原来的颜色
			if( pOld != null )
			{
				for( int j = 0; j < lineCount; j++ )
				{
					pNew.setShading( j, pOld.getShading( j )  );
				}
			}
			for( int start = cr.startIndex, end = cr.endIndex; start <= end; start++ )
				pNew.setShading( start, shade );
			
			ua = new StyleToggleAction( range, cr.range, 268, pOld, pNew );
			undos.add( ua );
		}

		for( int i = 0, count = undos.size( ); i < count; i++ )
		{
			ua = undos.get( i );
			ua.execute( );
			this.getModel( ).addChangeListener( ua );
		}
		undos.clear( );
		getModel( ).commitAction( "set col shd" );
	}
	
	/**
	 * 在选定列的一侧插入新列，表格超出最大宽度时按比例缩放。
	 * @param align 为 true 时在右侧插入，否则在左侧插入。
	 * @param count 插入的列数。
	 */
	public final void insertColumn( boolean align, int count )
	{
		if( columns.size( ) == 0 || count <= 0 )
		{
			return;
		}
		
		TableDefinition pOld;
        getModel().start( ); 
		// Reset on each call, so ratio stays 0 unless this call must shrink the table.
		this.step = 0.0f;
		this.ratio = 0.0f;
		this.origin = 0.0f;
		//找到包含起始偏移的单元格区间
		CellRange cr = null; 
		int a = 0 ;
		// Looks for the row whose selected text contains the remembered start offset; if none
		// does, cr is left at the last row.
		for( int size = columns.size( ); a < size; a++ )
		{
			cr = columns.get( a );
			if( this.column >=cr.tempRange.start && this.column< cr.tempRange.end )
				break;	
		}
		
		pOld = (TableDefinition)cr.getCellFormat( ).getProp( 266 );
		//新列的宽度取相邻列的宽度
		if( align )
		{
			// A right insert takes the width of the column after the selection, or of the last
			// selected column at the row end; a left insert takes the width of the first selected
			// column. Example: centers 0, 10, 25, 45 with endIndex 0, inserting right, give step
			// 25 - 10 = 15.
			if( cr.endIndex != pOld.getCellCount( ) - 1 )
			{
				this.step = pOld.getCenter( cr.endIndex + 1 + 1 ) - pOld.getCenter( cr.endIndex + 1 );
			}
			else
			{
				this.step = pOld.getCenter( cr.endIndex + 1 ) - pOld.getCenter( cr.endIndex );
			}
		}
		else
		{
			this.step = pOld.getCenter( cr.startIndex + 1 ) - pOld.getCenter( cr.startIndex );
		}
		
		//查找所在的表格
		Block table = range.getFieldSet().findParent( cr.range.start, cr.range.end);
		
		float maxWidth;
		// A nested table may grow to its parent cell's inner width less 0.25, a top-level table to
		// the content width at column plus 5.4; both limits are at least the current border bottom
		// value.
		if( table.getLevel( ) > 1 )
		{
			TableCell3 tc = table.getParent( );
			//最大宽度不小于表格当前宽度
			maxWidth = Math.max( tc.getRightEdge( ) - tc.getLeftEdge( ) -
					0.25f - tc.getMarginLeft( ) - tc.getMarginRight( ), 
					table.getBorder( ).bottom );			
		}
		else
		{
			maxWidth = Math.max( TableCellUtil.getContentWidth(this.range, this.column) + 5.4f, table.getBorder( ).bottom );
		}
		
		Margin border = table.getBorder( );
		// Example: top 0, bottom 100, step 20, count 2, maxWidth 120: 140 exceeds 120, so ratio is
		// 120 / 140 and each boundary x becomes origin + (x - origin) * ratio, putting the widened
		// right edge 140 at 120.
		if( border.bottom + this.step * count > maxWidth )//超出最大宽度时按比例缩放
		{
			this.origin = border.top;
			this.ratio = ( maxWidth - this.origin ) / ( border.bottom + this.step * count - this.origin );
		}
		TableDefinition tps, ttps;
		int o, n;
		// Rows go from last to first. Unselected rows are skipped unless scaling is on; then they
		// keep their cells but their boundaries are scaled too, so all rows stay aligned.
		for ( int size = columns.size(); size > 0;  )
		{
			cr = columns.get( --size );
			if ( - 1 == cr.startIndex && 0.0f == ratio )
				continue;

			tps = (TableDefinition)cr.getCellFormat( ).getProp( 266 );
			// 创建一个更新后的表格定义
			ttps = new TableDefinition( );
			int oldC = tps.getCellCount( );
			if( -1 == cr.startIndex )
			{
				ttps.setCellCount( tps.getCellCount( ) );
				ttps.setCenterCount( tps.getCenterCount( ) );
				//cell 原封不动，只有宽度改变 
				int pCount = tps.getCellCount( );
				for( o = 0; o < pCount; o ++ )
				{
					ttps.setCell( o, tps.getCell( o ) );
				}
				pCount = tps.getCenterCount( );
				for( o = 0;o < pCount;o ++ )
				{
					ttps.setCenter( o, origin + (((tps.getCenter( o ) ) - origin ) * this.ratio ) );
				}
			}
			else
			{
				int oldMark = oldC;
				int newMark = oldMark + count;
				ttps.setCellCount( newMark );
				ttps.setCenterCount( newMark + 1 );
				TableCell4 tc;
				o = n = 0;
				// stopMark is where new cells go: after the last selected cell for a right insert,
				// before the first for a left insert.
				int stopMark = align ? cr.endIndex + 1 : cr.startIndex;
				for( ; o < stopMark; o ++, n ++ )
				{
					ttps.setCell( n, tps.getCell( o ) );
				}
				if( align )
				{
					// The template for new cells copies a neighbour: at the row end the last cell
					// with merge value 0, otherwise the next cell; on the left the first selected
					// cell, with merge value 3 cleared.
					if( oldC - 1 == cr.endIndex )
					{
						tc = new TableCell4( tps.getCell( cr.endIndex - 1 + 1 ) );
						tc.setHorizontalMerge( 0 );
					}
					else
					{
						tc = new TableCell4( tps.getCell( cr.endIndex + 1 ) );
					}
				}
				else
				{
					tc = new TableCell4( tps.getCell( cr.startIndex ) );
					if( 3 == tc.getHorizontalMerge( ) )
					{
						tc.setHorizontalMerge( 0 );
					}
				}
				o = 0;
				for( ; o < count ; o ++, n ++ )
				{
					// The same template object is placed at each of the count new positions.
					ttps.setCell( n, tc );
				}
				for( o = stopMark; o < oldC; o++, n++ )
				{
					ttps.setCell( n, tps.getCell( o ) );
				}
	
				o = n = 0;
				// Without scaling, boundaries before stopMark stay, new ones follow at step
				// spacing from the old boundary at stopMark, and the rest shift right by count *
				// step. Example: centers 0, 10, 25, 45, stopMark 1, count 2, step 15 give 0, 10,
				// 25, 40, 55, 75.
				if( 0.0f == this.ratio )
				{
					for( ; o < stopMark; o++, n++ )
					{
						ttps.setCenter( n, tps.getCenter( o ) );
					}				
					int q = 0;
					for( ; q < count; q ++, n ++ )
					{
						ttps.setCenter( n, tps.getCenter( o ) + ( step * q ) );
					}
					float len = count * step;
					for( ; o <= oldC; n++, o++ )
					{
						ttps.setCenter( n, tps.getCenter( o ) + len );
					}
				}
				else
				{
					// With scaling, the same positions are mapped through origin + (x - origin) *
					// ratio.
					for( ; o < stopMark; o++, n++ )
					{
						ttps.setCenter( n, origin + (((tps.getCenter( o ) ) - origin ) * this.ratio ) );
					}				
					for( int q = 0; q < count; q ++, n ++ )
					{
						ttps.setCenter( n, origin + (((tps.getCenter( o ) + (q) * this.step) - origin ) * this.ratio ) );
					}
					float len = count * step;
					for( ; o <= oldC; n++, o++ )
					{
						ttps.setCenter( n, origin + (((tps.getCenter( o ) - origin + len ) * this.ratio ) ) );
					}
				}
			}
			
			StyleToggleAction ua = new StyleToggleAction( range, new Span( cr.range ),266, tps, ttps );
			ua.execute( );
			getModel( ).addChangeListener( ua );
			// Shading props
			ShadingSet sOld = (ShadingSet)cr.getCellFormat( ).getPropOrDefault( 268, null );
			// New shading entries copy the neighbour chosen as for the template cell; rows without
			// a ShadingSet or a selection are left alone.
			if( sOld != null && - 1 != cr.startIndex )
			{
				int oldCount = sOld.getCount( );
				ShadingSet pNew = new ShadingSet( oldCount + count );
				o = n = 0;
				int s = align ? cr.endIndex + 1 : cr.startIndex;
				for( ; o < s; o++, n++ )
				{
					pNew.setShading( n, sOld.getShading( o )  );
				}

				CellPlacement cl;
				if( align )
				{
					if( oldCount - 1 == cr.endIndex )
					{
						cl = sOld.getShading( cr.endIndex );
					}
					else
					{
						cl = sOld.getShading( cr.endIndex + 1 );
					}
				}
				else
				{
					cl = sOld.getShading( cr.startIndex );
				}
				
				int i = 0;
				for( ; i < count; i ++, n ++ )
				{
					pNew.setShading( n, cl );
				}
				for( ; o < oldCount; n++, o++ )
				{
					pNew.setShading( n, sOld.getShading( o )  );
				}
				
				ua = new StyleToggleAction( range, new Span( cr.range ), 268, sOld, pNew );
				ua.execute( );
				getModel( ).addChangeListener( ua );
			}
			
			// 为新插入的单元格应用样式
			if( - 1 != cr.startIndex )
			{
				// applyStyle runs count times at successive offsets, from the selected text's end
				// for a right insert or its start for a left insert, passing the row format's int
				// value under key 184.
				int index = align ? cr.tempRange.end : cr.tempRange.start;
	
				for( o = n = 0; o < count; o++ )
				{
					TableCellUtil.applyStyle( range, index, cr.getCellFormat( ).getInt( 184 ) );
					index++;
				}
			}
		}
		getModel().commitAction( "insert column" );
	}	
}
