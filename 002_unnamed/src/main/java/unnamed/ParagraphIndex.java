package unnamed;

public final class ParagraphIndex extends Nodes.TextNode implements ChangeListener, TableScanner, TableScanner.TableRowRange
{
	// Document offset up to which table paragraphs have already been indexed
	int lineStart = 0;
	DocumentView text;
	
	private ParagraphIndex(DocumentView in_data)
	{
		super(0);
		
		text = in_data;
		text.getChangeDispatcher().addListener(this);
	}
	
	private Nodes.ParaNode buildLineChain(int offset, int currentLevel)
	{
		ParagraphCollection.ParagraphCursor pCursor;
		Nodes.ParaNode chain;
		Nodes.TextNode tNode;
		int runPos;
		
		chain = null;
		pCursor = text.getLineModel().paragraphAt(offset);
		
		if (!pCursor.isEnd() && pCursor.getAttrs().getBoolean(183, false) && (pCursor.getAttrs().getInt(184, 1) >= currentLevel)) {
			chain = new Nodes.ParaNode(pCursor.position());
				
			tNode = buildRun(offset, currentLevel);
			runPos = offset;
				
			while (null != tNode) {
				chain.linkNode(runPos, tNode);
				runPos += tNode.mLength;
				tNode = buildRun(runPos, currentLevel);
			}
			
			chain.mLength = runPos - offset + 1;
		}
		
		return chain;
	}
	
	private Nodes.TextNode buildRun(int startPos, int currentLevel)
	{
		ParagraphCollection.ParagraphCursor pCursor;
		PropertySet2 attr;
		PropertySet2 curAttr;
		Nodes.TextNode tNode;
		Nodes.ParaNode childChain;
		char lastChar;
		boolean runEnd;
		int lastPos;
		int realLevel;
		
		tNode = null;
		pCursor = text.getLineModel().paragraphAt(startPos);
		
		if (!pCursor.isEnd()) {
			attr = pCursor.getAttrs();
				
			if (attr.getBoolean(183)) {
				realLevel = attr.getInt(184, 1);
					
				if (!attr.getBoolean(185, false) || (realLevel != currentLevel)) {
					tNode = new Nodes.TextNode(startPos);
					
					while (true) {
						lastPos = pCursor.getRange().end - 1;
						curAttr = pCursor.getAttrs();
						runEnd = false;
						
						// A run ends on a paragraph of the current level terminated by the level's end mark
						if (curAttr.getInt(184, 1) == currentLevel) {
							lastChar = text.charAt(lastPos);
							
							if (currentLevel == 1) {
								runEnd = (lastChar == '\u0007');
							} else {
								runEnd = (lastChar == '\r') && curAttr.getBoolean(186, false);
							}
						}
						
						if (runEnd) {
							break;
						}
						
						if (realLevel > currentLevel) {
							childChain = buildLineChain(pCursor.position(), currentLevel + 1);
							tNode.linkNode(pCursor.position(), childChain);
							pCursor = text.getLineModel().paragraphAt(childChain.getEnd());
						} else {
							pCursor = pCursor.nextParagraph();
						}
							
						realLevel = pCursor.getAttrs().getInt(184, 1);
					}
					
					tNode.mLength = pCursor.getRange().end - startPos;
					
					if ((tNode.mLength > 1) && (pCursor.getAttrs().getBoolean(185, false))) {
						--tNode.mLength;
					}
				} else {
					tNode = null;
				}
			}
		}
		
		return tNode;
	}
	
	private Nodes.ParaNode findChain(int index, int level)
	{
		Nodes.ParaNode chain;
		Nodes.TextNode run;
		
		ensureIndexed(index);
		
		chain = findParaAt(index);
		
		while ((null != chain) && chain.isValid() && (chain.getLevelAtEnd() != level)) {
			run = chain.findTextAt(index);

			if (null == run) {
				chain = null;
				continue;
			}

			chain = run.findParaAt(index);
		}		
		
		if ((null == chain) || (chain.getLevelAtEnd() != level)) {
			chain = null;
		}
		
		return chain;
	}
	
	public static ParagraphIndex create(DocumentView text)
	{
		return new ParagraphIndex(text);
	}
	
	private void lock()
	{
		text.getDocumentLock().lock();
	}
	
	private Nodes.ParaNode firstChain(int pos)
	{
		ParagraphCollection.ParagraphCursor pCursor;
		int startPos;
		
		pCursor = text.getLineModel().paragraphAt(pos);
		
		while (!pCursor.isEnd() && (!pCursor.getAttrs().getBoolean(183, false))) {
			pCursor = pCursor.nextParagraph();
		}				
		
		if (!pCursor.isEnd()) {
			startPos = pCursor.position();
			
			return buildLineChain(startPos, 1);
		}
		
		return null;
	}
	
	private void unlock()
	{
		text.getDocumentLock().unlock();
	}
	
	@Override
	public final void onChange(ChangeRecord e)
	{
		int pos;
		Nodes.ParaNode node;
		Nodes.ParaNode tmp;
		
		pos = e.getOffset();
		
		lock();
		
		if (lineStart > pos) {
			lineStart = pos;
			node = getFirstPara();

			while ((node != getSentinelPara()) && (node.getEnd() <= pos)) {
				node = node.getNextRaw();
			}
			
			if (node.isValid()) {
				lineStart = Math.min(lineStart, node.getStart());
			}
			
			// Drop every chain that starts at or after the changed offset
			while (node != getSentinelPara()) {
				tmp = node;
				node = node.getNextRaw();
				
				if (tmp.isSentinel()) {
					continue;
				}
				
				tmp.prev.next = tmp.next;
				tmp.next.prev = tmp.prev;
			}
		}
		
		unlock();
	}

	@Override
	public final TableCellBoundary getRoot()
	{
		return getFirstBoundary();
	}

	@Override
	public final TableRowRange getNext()
	{
		return null;
	}

	@Override
	public final TableCellBoundary getFirstBoundary()
	{
		Nodes.ParaNode node;

		lock();
		try {
				
		node = getFirstPara();
		
		if (!node.isValid()) {
			node = firstChain(lineStart);
			
			if (null == node) {
				lineStart = text.getLength();
			} else {
				lineStart = node.getEnd();
				linkNode(node.offset, node);
			}
		}
		
		node = getFirstPara();
		
		} finally {
			unlock();
		}
		
		return node;
	}

	@Override
	public final Nodes.TextNode getNextText()
	{
		return null;
	}

	@Override
	public final Nodes.TextNode getPrevText()
	{
		return null;
	}

	@Override
	public final Nodes.ParaNode getParentPara()
	{
		return null;
	}

	@Override
	public final Nodes.BaseNode getParentNode()
	{
		return null;
	}

	@Override
	public final Nodes.BaseNode nextNode()
	{
		return null;
	}

	@Override
	public final Nodes.BaseNode getPrev()
	{
		return null;
	}
	
	@Override
	final DocumentView getDocument()
	{
		return text;
	}

	@Override
	public final boolean contains(int level, int index)
	{
		PropertySet2 attr;
		
		attr = text.getLineModel().paragraphAt(level).getAttrs();
		
		return attr.getBoolean(183, false) && (attr.getInt(184, 1) >= index);
	}

	@Override
	public final TableCellBoundary findBoundary(int index, int level)
	{
		return findChain(index, level);
	}

	@Override
	public final TableRowRange findRowRange(int index, int level)
	{
		Nodes.ParaNode chain;
		Nodes.TextNode run;
		
		chain = findChain(index, level);
		run = null;
		
		if (null != chain) {
			run = chain.findTextAt(index);
		}
		
		return run;
	}

	@Override
	public final int getEnd()
	{
		return text.getLength();
	}

	@Override
	public final int getStart()
	{
		return 0;
	}

	@Override
	public final boolean isValid() {
		return false;
	}

	final void ensureIndexed(int pos)
	{
		Nodes.ParaNode chain;
		
		lock();
		try {
		while (pos >= lineStart) {
			chain = firstChain(lineStart);
			
			if (null == chain) {
				lineStart = text.getLength();
				break;
			}
			
			lineStart = chain.getEnd();
			linkNode(chain.offset, chain);
		}
		} finally {
			unlock();
		}
	}
}
