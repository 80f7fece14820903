package unnamed;

import static unnamed.OoxmlPropertyTag.*;
import static unnamed.OfficeXmlElement.*;

public class ParagraphWrapper extends RangeBuilder
{
	/**
	 * Paragraph node.
	 */
	ElementNode node;
	
	public ParagraphWrapper(ElementNode pNd)
	{
		assert pNd != null : "pNd is null";
		node = pNd;
	}
	
	/**
	 * An empty Property means the key is absent, so it must be added through the node. Otherwise
	 * the existing property is updated in place.
	 */
	private static void setProperty(Node2 parent, OoxmlPropertyTag key, Object value)
	{
		Property prop = parent.getProperty(key);
		if (prop.empty())
		{
			parent.setProperty(key, value);
		}
		else
		{
			prop.setValue(value);
		}
	}
	
	/**
	 * Set line spacing properties.
	 * @param cursor cursor position of new object.
	 * @param units 0 for percent, otherwise points.
	 */
	private void setSpacing(NodeIndex cursor, int value, int units, OfficeXmlElement elementTag)
	{
		node.getRepository().appendElement(cursor, elementTag);
		// The cursor steps back after the append so the spacing value is appended against the new
		// element.
		cursor.movePreviousNode();
		// Units 0 stores value*1000 (150 becomes 150000). Any other unit stores value*100/8,
		// truncated (12 becomes 150). Very large values overflow int.
		if (units == 0)
		{
			ElementNode theNd = node.getRepository().appendElement(cursor, A2006_SPCPCT);
			theNd.setProperty(PR_A2006_SPCPCT_VAL, Integer.valueOf(value * 1000));
		}
		else
		{
			ElementNode theNd = node.getRepository().appendElement(cursor, A2006_SPCPTS);
			theNd.setProperty(PR_A2006_SPCPTS_VAL, Integer.valueOf(value * 100 / 8));
		}
	}
	
	/**
	 * Factory method that appends a new paragraph, followed by an end paragraph
	 * run properties node, at the given holder.
	 * @param holder the node where the paragraph is appended.
	 * @return A paragraph wrapper.
	 */
	public static ParagraphWrapper of(Node2 holder)
	{
		NodeIndex cursor = new NodeIndex(holder);
		ElementNode pNd = holder.getRepository().appendElement(cursor, A2006_P);
		cursor.movePreviousNode();
		holder.getRepository().appendElement(cursor, A2006_ENDPARARPR);
		
		return new ParagraphWrapper(pNd);
	}
	
	public final SlideShapeModel getSpan()
	{
		ElementNode sp = (ElementNode)node.findPrevious(P2006_SP);
		return new SlideShapeModel(sp);
	}
	
	/**
	 * Moves this paragraph out of its tree into a new chain.
	 * @return the chain holding the removed nodes.
	 */
	public final NodeTree toEdit()
	{	
		NodeChain snap = new NodeChain();
		NodeIndex target = new NodeIndex(snap);
		NodeIndex cursor = new NodeIndex(node.groupNode);

		// The paragraph's nodes, up to the node after groupNode, are moved into the new chain and
		// so leave the original tree.
		node.getRepository().moveNode(target, node, cursor.moveNextNode().getNode());
		return snap;
	}
	
	public final ElementNode getNode()
	{
		return node;
	}
	
	/**
	 * Move runs from the next paragraph to this paragraph
	 */
	public final void refreshRuns()
	{
		NodeIndex cursor = new NodeIndex(node.getEndNode());

		cursor.moveNextNode();
		Node2 other = cursor.getNode();
		
		if (other != null && other.getNodeType().equals(A2006_P))
		{
			cursor = new NodeIndex(other.getEndNode());
			int runCount = other.countChildren(A2006_R);
			if (runCount > 0)
			{
				// Copied runs go after this paragraph's last run. With no run, they go after pPr,
				// or right after the paragraph start.
				Node2 nd = node.findLast(A2006_R);
				if (nd == null)
				{
					nd = node.findLast(A2006_PPR);
					if (nd == null) nd = node.getNext();
					else nd = nd.getEndNode().getNext();
				}
				else nd = nd.getEndNode().getNext();
				cursor = new NodeIndex(nd);
				for (int i = 0; i < runCount; i++)
				{
					// Each copy lands after the one before it, so the runs keep their order.
					ElementNode runNd = (ElementNode)other.getChild(A2006_R, i);
					ElementNode subNd = RunCursor.copyRange(runNd, cursor.getNode());
					cursor = new NodeIndex(subNd.groupNode);
					cursor.moveNextNode();
				}
			}
			// The following paragraph is taken out of the tree even when it had no runs. Anything
			// in it besides runs is not carried over.
			new ParagraphWrapper((ElementNode)other).toEdit();
		}
	}
	
	/** removes the alignment from this paragraph.
	 */
	public final void clearAlignment()
	{
		Node2 hld = node.getChild(A2006_PPR, 0);
		if (hld != null)
		{
			hld.removeProperty(PR_A2006_TXPPR_ALGN);
		}
	}
	
	/** gets the alignment from this paragraph.
	 * @return A TextAlign denoting the alignment type. 
	 */
	public final TextAlign getAlignment()
	{
		Node2 hld = node.getChild(A2006_PPR, 0);
		// Null means either no pPr or no alignment set.
		if (hld != null && !hld.getProperty(PR_A2006_TXPPR_ALGN).empty())
		{
			return (TextAlign)hld.getProperty(PR_A2006_TXPPR_ALGN).getValue();
		}
		
		return null;
	}
	/** gets the right-to-left flag from this paragraph.
	 * @return the flag, null if it isn't set. 
	 */
	public final Boolean getRtl()
	{
		Node2 hld = node.getChild(A2006_PPR, 0);
		if (hld != null && !hld.getProperty(PR_A2006_TXPPR_RTL).empty())
		{
			return (Boolean)hld.getProperty(PR_A2006_TXPPR_RTL).getValue();
		}
		
		return null;
	}
	
	public final void clearRtl()
	{
		Node2 hld = node.getChild(A2006_PPR, 0);
		if (hld != null)
		{
			hld.removeProperty(PR_A2006_TXPPR_RTL);
		}
	}
	
	/** removes line spacing properties
	 */
	public final void removeLineSpacing()
	{
		NodeIndex cursor = new NodeIndex(node);
		cursor.moveNextNode();
		// Only a pPr that is the paragraph's first child, with lnSpc as its own first child, is
		// found. Any other layout leaves the spacing as it is.
		if (cursor.getNode().getNodeType() == A2006_PPR)
		{
			Node2 lnSpcNd = cursor.moveNextNode().getNode();
			if (lnSpcNd.getNodeType() == A2006_LNSPC)
			{
				node.getRepository().removeSubtree((ElementNode)lnSpcNd);
			}
		}
	}
	
	public final Integer getLineSpacingPct()
	{
		Integer value = null;
		
		NodeIndex cursor = new NodeIndex(node);
		cursor.moveNextNode();
		if (cursor.getNode().getNodeType() == A2006_PPR)
		{
			// The stored value is returned unscaled, so a 150 percent setting reads as 150000.
			if (cursor.moveNextNode().getNode().getNodeType() == A2006_LNSPC)
			{
				Node2 lnSpcNd = cursor.moveNextNode().getNode();
				if (lnSpcNd.getNodeType() == A2006_SPCPCT)
				{
					value = (Integer)lnSpcNd.getProperty(PR_A2006_SPCPCT_VAL).getValue();
				}
			}
		}
		
		return value;
	}
	
	public final Integer getLineSpacingPts()
	{
		Integer value = null;
		
		NodeIndex cursor = new NodeIndex(node);
		cursor.moveNextNode();
		if (cursor.getNode().getNodeType() == A2006_PPR)
		{
			// The stored value is returned unscaled, so 12 points set earlier reads as 150.
			if (cursor.moveNextNode().getNode().getNodeType() == A2006_LNSPC)
			{
				Node2 lnSpcNd = cursor.moveNextNode().getNode();
				if (lnSpcNd.getNodeType() == A2006_SPCPTS)
				{
					value = (Integer)lnSpcNd.getProperty(PR_A2006_SPCPTS_VAL).getValue();
				}
			}
		}
		
		return value;
	}
	
	/**
	 * gets the last run contained within this paragraph
	 * @return The last run in this paragraph.
	 */
	public final RunCursor getLastRun()
	{
		RunCursor run = null;

		Node2 nd = node.getChild(A2006_R, 0);
		if (nd != null)
		{
			NodeIndex cursor = new NodeIndex(nd);
			Node2 hld = null;
			// Each child is skipped whole through its end node. The last run seen before reaching
			// groupNode is kept.
			while(cursor.getNode() != node.groupNode)
			{
				nd = cursor.getNode();
				if (nd.getNodeType() == A2006_R)
				{
					hld = nd;
				}
				cursor.setNode(nd.getEndNode());
				cursor.moveNextNode();
			}
			
			run = new RunCursor((ElementNode)hld);
		}
		
		return run;
	}

	/**
	 * gets the first run contained within this paragraph
	 * @return The first run in this paragraph.
	 */
	public final RunCursor getFirstRun()
	{
		// Never creates a run, and returns null when the paragraph has none.
		return getRun(false);
	}
	
	/**
	 * @return The next paragraph, null if there isn't one
	 */
	public final ParagraphWrapper nextParagraph()
	{
		Node2 nd = node.getEndNode().getNext();
		// The node after this paragraph's end must exist. Null comes back only when that node is
		// not a paragraph.
		if (nd.getNodeType() == A2006_P)
		{
			return new ParagraphWrapper((ElementNode)nd);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * @return The paragraph found starting from the enclosing shape, null if there isn't one
	 */
	public final ParagraphWrapper findParagraph()
	{
		SlideShapeModel sp = getSpan();
		ElementNode nd = (ElementNode)node.findNodeFrom(A2006_P, new NodeIndex(sp.getShape()));
		if (nd != null)
		{
			return new ParagraphWrapper(nd);
		}
		else
		{
			return null;
		}
	}

	/**
	 * Removes the text between two positions. When the range covers the whole
	 * paragraph, the paragraph itself may be removed.
	 *
	 * @param start position where the range starts.
	 * @param end position where the range ends.
	 * @return the removed nodes, null if nothing was removed.
	 */
	public final NodeTree cutRange(TextPosition start, TextPosition end)
	{
		NodeTree cut = null;
		ElementNode startRun = (ElementNode)start.getNode().findPrevious(A2006_R);
		ElementNode endRun = (ElementNode)end.getNode().findPrevious(A2006_R);
		ElementNode shapeNd = (ElementNode)start.getNode().findPrevious(P2006_SP);
		NodeTree wholePara = null;
		// The whole-paragraph case applies only when the shape has a second paragraph, so removing
		// this one never leaves the shape empty.
		if (shapeNd != null && start.getOffset() == 0 && new SlideShapeModel(shapeNd).getFirstParagraph().nextParagraph() != null)
		{
			ElementNode paraNd = (ElementNode)start.getNode().findPrevious(A2006_P);
			if (paraNd != null)
			{
				ParagraphWrapper para = new ParagraphWrapper(paraNd);
				// look for text before the start position
				NodeIndex cursor = new NodeIndex(start.getNode());
				cursor.movePreviousNode();
				int textBefore = 0;
				while (!cursor.getNode().equals(paraNd) && textBefore == 0)
				{
					textBefore = cursor.getNode().getNodeType().equals(P2006_PIECE) && ((TextNode)cursor.getNode()).getText().length() > 0 ? textBefore + 1 : textBefore;
					cursor.movePreviousNode();
				}
				if (textBefore == 0)
				{
					NodeIndex endCursor = new NodeIndex(end.getNode());
					// End offsets are inclusive, so offset count-1 is the last character. For a
					// piece of 5 characters, an end offset of 4 or more reaches its end.
					if (end.getOffset() >= end.getNode().getCount() - 1)
					{
						// look for text after the end position
						endCursor.moveNextNode();
						EndNode paraEnd = paraNd.getEndNode();
						int textAfter = 0;
						while (!endCursor.getNode().equals(paraEnd) && textAfter == 0)
						{
							textAfter = endCursor.getNode().getNodeType().equals(P2006_PIECE) && ((TextNode)endCursor.getNode()).getText().length() > 0 ? textAfter + 1 : textAfter;
							endCursor.moveNextNode();
						}
						if (textAfter == 0)
						{
							// the whole paragraph is selected, detach it from the tree cache
							paraNd.getTreeCache().getChildren().clear();
							// A whole-paragraph cut needs no text before the start and none after
							// the end, and the shape must keep at least one other paragraph. The
							// tree-cache links are cleared before the nodes are moved out.
							paraNd.getTreeCache().getParent().getChildren().remove(paraNd.getTreeCache());
							NodeIndex clearCursor = new NodeIndex(paraNd);
							while (!clearCursor.getNode().equals(paraEnd))
							{
								if (clearCursor.getNode().getTreeCache() != null)
								{
									clearCursor.getNode().setTreeCache((Frame)null);
								}
								clearCursor.moveNextNode();
							}
							wholePara = para.toEdit();
						}
					}
				}
			}
		}

		if (wholePara != null)
		{
			cut = wholePara;
		}
		else
		{
			NodeTree brokenLine = null;
			if (start.getOffset() == 0)
			{
				ElementNode paraNd = (ElementNode)start.getNode().findPrevious(A2006_P);
				if (paraNd != null)
				{
					new ParagraphWrapper(paraNd);
					if (end.getOffset() >= end.getNode().getCount() - 1)
					{
						ElementNode lastRunNd = (ElementNode)end.getNode().findPrevious(A2006_R);
						if (lastRunNd != null)
						{
							RunCursor lastRun = new RunCursor(lastRunNd);
							NodeIndex cursor = new NodeIndex(lastRun.getNode().getEndNode());
							cursor.moveNextNode();
							// skip an empty run
							if (cursor.getNode().getNodeType().equals(A2006_R) && new RunCursor((ElementNode)cursor.getNode()).getTextLength() == 0)
							{
								cursor = new NodeIndex(cursor.getNode().getEndNode());
								cursor.moveNextNode();
							}
							// remove up to and including the line break
							if (cursor.getNode().getNodeType().equals(A2006_BR))
							{
								NodeIndex stop = new NodeIndex(cursor.getNode().getEndNode());
								stop.moveNextNode();
								RunCursor firstRun = new RunCursor((ElementNode)start.getNode().findPrevious(A2006_R));
								if (firstRun.previousParagraph() == null && lastRun.nextParagraph() == null)
								{
									RunCursor.createParagraph(firstRun.getNode());
								}
								// The cut runs from the first run up to and including the break's
								// end node. When the first run opens the shape text and no
								// paragraph follows, a new paragraph is created first.
								brokenLine = new NodeChain();
								paraNd.getRepository().moveNode(new NodeIndex(brokenLine), firstRun.getNode(), stop.getNode());
							}
						}
					}
				}
			}

			if (brokenLine != null)
			{
				cut = brokenLine;
			}
			else if (startRun != null && startRun.equals(endRun))
			{
				RunCursor run = new RunCursor(startRun);
				// The end offset is inclusive, hence end+1. For a run of 10 characters with start
				// 2 and end 5, characters 2 to 5 are split out. When the end is on or past the
				// last character, everything from the start offset is cut instead.
				if (end.getOffset() < run.getTextLength() && end.getOffset() != run.getTextLength() - 1)
				{
					cut = run.splitRange(start.getOffset(), end.getOffset() + 1).toRunStyle();
					run.mergeNext();
				}
				else
				{
					cut = run.fromOffset(start.getOffset()).toRunStyle();
				}
			}
			else
			{
				RunCursor firstRun = new RunCursor(startRun);
				RunCursor lastRun = new RunCursor(endRun);
				TextPosition after = new TextPosition(end.getNode(), end.getOffset());
				RunCursor.moveNext(after);
				RunCursor tail;
				if (after.isValid())
				{
					tail = new RunCursor((TextNode)after.getNode()).fromOffset(after.getOffset());
				}
				else
				{
					tail = null;
				}
				RunCursor head = firstRun.fromOffset(start.getOffset());
				// A null head makes the cut start after the first run's end node. A null tail,
				// from an invalid position after the end, makes it stop after the last run's end
				// node.
				if (head != null && tail != null)
				{
					cut = new NodeChain();
					startRun.getRepository().moveNode(new NodeIndex(cut), head.getNode(), tail.getNode());
				}
				else if (head == null && tail != null)
				{
					cut = new NodeChain();
					startRun.getRepository().moveNode(new NodeIndex(cut), firstRun.getNode().getEndNode().getNext(), tail.getNode());
				}
				else if (head != null && tail == null)
				{
					cut = new NodeChain();
					startRun.getRepository().moveNode(new NodeIndex(cut), head.getNode(), lastRun.getNode().getEndNode().getNext());
				}
				else if (head == null && tail == null)
				{
					cut = new NodeChain();
					startRun.getRepository().moveNode(new NodeIndex(cut), firstRun.getNode().getEndNode().getNext(), lastRun.getNode().getEndNode().getNext());
				}
			}
		}

		return cut;
	}
	
	public final void setAlignment(TextAlign kind)
	{
		Node2 hld = node.getChild(A2006_PPR, 0);
		if (hld != null)
		{		
			if (hld.getProperty(PR_A2006_TXPPR_ALGN).empty())
			{
				hld.setProperty(PR_A2006_TXPPR_ALGN, kind);
			}
			else
			{
				hld.getProperty(PR_A2006_TXPPR_ALGN).setValue(kind);
			}
		}
		else
		{
			NodeTree rep = node.getRepository();
			// A missing pPr is created right after the paragraph start.
			NodeIndex cursor = new NodeIndex(node.getNext());
			ElementNode prNd = rep.appendElement(cursor, A2006_PPR);
			prNd.setProperty(PR_A2006_TXPPR_ALGN, kind);
		}
	}

	/**
	 * Deletes the specified range of text from this paragraph and any following text paragraphs
	 *
	 * @param pos Position of text where deletion starts.
	 * @param count Number of characters to delete
	 * @param keepFormatting 
	 */
	public final void trimRange(TextPosition pos, int count, boolean keepFormatting)
	{
		boolean iterNext = true;
		ElementNode ndNd = (ElementNode)pos.getNode().findPrevious(A2006_R);
		if (ndNd != null)
		{
			ElementNode paraNd = (ElementNode)pos.getNode().findPrevious(A2006_P);
			if (paraNd != null)
			{
				// Ok process the range, starting with this run
				RunCursor run = new RunCursor(pos.getNode().getStartNode().getStartNode());
				// The text available from the offset to the run's end limits the first deletion.
				// With length 10, offset 4 and count 8, 6 characters go here and count drops to 2.
				int avail = run.getTextLength() - pos.getOffset();
				if (count > avail)
				{
					run.deleteRange(pos.getOffset(), avail);
					count -= avail;
				}
				else
				{
					run.deleteRange(pos.getOffset(), count);
					iterNext = false;
				}

				RunCursor next = run.nextParagraph();
				if (run.getTextLength() == 0)
				{
					if (!keepFormatting)
					{
						run.toRunStyle();
					}
				}

				if (iterNext && next != null)
				{
					int len = next.getTextLength();
					if (count >= len)
					{
						count -= len;
						next.toRunStyle();
					}
					else if (count != 0) next.deleteRange(0, count);
				}
			}
		}
	}
	
	/**
	 * Insert a string into the text without formatting. The first||existing run will
	 * be used to insert the text, or if one doesn't exist one will be inserted at
	 * the end of this paragraph.
	 *
	 * @param pos
	 * @param chars
	 */
	public final void insertText(TextPosition pos, String chars)
	{
		if (pos == null)
		{
			Node2 hld = node.getChild(A2006_ENDPARARPR, 0);
			// The run goes before endParaRPr when one exists, so that node stays after the runs.
			// Otherwise it goes before the paragraph's end node.
			NodeIndex cursor = (hld != null ? new NodeIndex(hld) : new NodeIndex(node.getEndNode()));
			
			// append a run
			NodeFactory.acquireNode(cursor, A2006_R, null);			
			Node2 rprNode = NodeFactory.acquireNode(cursor, A2006_RPR, null);
			NodeFactory.acquireNode(cursor, ENDNODE, (ElementNode)rprNode);

			Node2 aNode = NodeFactory.acquireNode(cursor, A2006_T, null);
			TextNode tNode = new TextNode(cursor);
			tNode.setText(chars);

			NodeFactory.acquireNode(cursor, ENDNODE, (ElementNode)aNode);
			
			// close the run
			ElementNode aNd = cursor.movePreviousNode().getNode().getStartNode().getStartNode();
			cursor.moveNextNode();
			NodeFactory.acquireNode(cursor, ENDNODE, aNd);
		}
		else
		{
			ElementNode ndNd = (ElementNode)pos.getNode().findPrevious(A2006_R);
			if (ndNd != null)
			{
				RunCursor run = new RunCursor(ndNd);
				run.insertText(pos.getOffset(), chars);
			}
		}
	}
	
	/**
	 * Removes the given bullet type and the bullet font from the paragraph
	 * properties and marks the paragraph with buNone.
	 * Does nothing for buNone.
	 * @param kind The bullet type to be removed.
	 */
	public final void setBulletType(BulletType kind)
	{
		// buNone is a no-op, and the paragraph is left as it is.
		if (kind != BulletType.TextBulletType_buNone)
		{
			boolean added = false;
			Node2 hld = node.getChild(A2006_PPR, 0);
			if (hld == null)
			{
				NodeTree rep = node.getRepository();
				NodeIndex cursor = new NodeIndex(node.getNext());
				hld = rep.appendElement(cursor, A2006_PPR);
				added = true;
			}
			
			// See if existing property has same type
			ElementNode bulNd = null;
			switch(kind)
			{
				case TextBulletType_buChar:
					bulNd = (ElementNode)hld.getChild(A2006_BUCHAR, 0);
					break;
				case TextBulletType_buAutoNum:
					bulNd = (ElementNode)hld.getChild(A2006_BUAUTONUM, 0);
					break;
				case TextBulletType_buBlip:
					bulNd = (ElementNode)hld.getChild(A2006_BUBLIP, 0);
					break;
			}
			
			NodeTree rep = hld.getRepository();
            // new items are already set
			if (!added && bulNd != null)
			{
				// remove if present
				rep.removeSubtree(bulNd);
			}
			
			// ensure a buNone child
			bulNd = PropertyFilter.firstChildOfType((ElementNode)hld, A2006_BUNONE);
			// remove the bullet font
			bulNd = (ElementNode)hld.getChild(A2006_BUFONT, 0);
			if (bulNd != null) rep.removeSubtree(bulNd);
		}
	}

	/**
	 * Sets the style (font type) of the bullet character.
	 * @param style The new bullet style to be applied.
	 */
	public final void setBulletStyle(BulletType kind,String style, BulletProps bulletProps, int level)
	{
		Node2 hld = null;
		Node2 fontNd = null;
		Node2 bulNd = null;

		hld = node.getChild(A2006_PPR, 0);
		// Kinds other than these three, such as buBlip, change nothing.
		switch(kind)
		{
		case TextBulletType_buNone:

			bulNd = PropertyFilter.firstChildOfType((ElementNode)hld, A2006_BUNONE);
			break;
		case TextBulletType_buChar:

			// Level 0 sets marL and indent to opposite values, 571500 and -571500.
			if(level==0){
				setProperty(hld, PR_A2006_TXPPR_MARL, (571500));
				setProperty(hld, PR_A2006_TXPPR_INDENT, (-571500));
			}

			fontNd = PropertyFilter.firstChildOfType((ElementNode)hld, A2006_BUFONT);
			bulNd = PropertyFilter.firstChildOfType((ElementNode)hld, A2006_BUCHAR);
			setProperty(fontNd, PR_A2006_BUFONT_TYPEFACE, style);
			setProperty(bulNd, PR_A2006_BUCHAR_CHAR, bulletProps.getBulletChar());
			break;

		case TextBulletType_buAutoNum:

			if(level==0){
				setProperty(hld, PR_A2006_TXPPR_MARL, (571500));
				setProperty(hld, PR_A2006_TXPPR_INDENT, (-571500));
			}

			fontNd = PropertyFilter.firstChildOfType((ElementNode)hld, A2006_BUFONT);
			bulNd = PropertyFilter.firstChildOfType((ElementNode) hld, A2006_BUAUTONUM);
			setProperty(fontNd, PR_A2006_BUFONT_TYPEFACE, style);
			setProperty(bulNd, PR_A2006_BUAUTONUM_TYPE, bulletProps.getNumberingScheme());
			break;
		}
	}

	/**
	 * Sets the numbering scheme
	 *
	 * @param kind The new numbering scheme to be applied.
	 */
	public final void setAutoNumType(NumberingType kind)
	{
		NodeIndex cursor = new NodeIndex(this.node);
		OfficeXmlElement bulKind = A2006_BUAUTONUM;
		Node2 autoNd = node.getChild(bulKind, 0);
		if (autoNd == null)
		{
			// insert in the order required by the paragraph properties schema
			if (cursor.getNode().getNodeType() != A2006_LNSPC)
			{
				cursor.toParent();
				cursor.moveNextNode();
			}
			if (cursor.getNode().getNodeType() != A2006_SPCBEF)
			{
				cursor.toParent();
				cursor.moveNextNode();
			}
			if (cursor.getNode().getNodeType() != A2006_SPCAFT)
			{
				cursor.toParent();
				cursor.moveNextNode();
			}

			switch(cursor.getNode().getNodeType())
			{
			case A2006_BUCLRTX:
				cursor.toParent();
				cursor.moveNextNode();
				break;
			case A2006_BUCLR:
				cursor.toParent();
				cursor.moveNextNode();
				break;
			}

			switch(cursor.getNode().getNodeType())
			{
			case A2006_BUSZTX:
				cursor.toParent();
				cursor.moveNextNode();
				break;
			case A2006_BUSZPCT:
				cursor.toParent();
				cursor.moveNextNode();
				break;
			case A2006_BUSZPTS:
				cursor.toParent();
				cursor.moveNextNode();
				break;
			}

			switch(cursor.getNode().getNodeType())
			{
			case A2006_BUFONTTX:
				cursor.toParent();
				cursor.moveNextNode();
				break;
			case A2006_BUFONT:
				cursor.toParent();
				cursor.moveNextNode();
				break;
			}

			autoNd = node.getRepository().appendElement(cursor.moveNextNode(), bulKind);
		}

		// The type is added when absent and overwritten when present.
		Property prop = autoNd.getProperty(PR_A2006_BUAUTONUM_TYPE);
		if (prop.empty())
		{
			autoNd.setProperty(PR_A2006_BUAUTONUM_TYPE, kind);
		}
		else
		{
			prop.setValue(kind);
		}
	}	

	/**
	 * Sets the level to which the paragraph belongs
	 *
	 * @param lvl The Level of the paragraph
	 * @param indent The indent level of the paragraph
	 */
	public final void setLevel(int lvl, int indent)
	{
		Node2 levelNode = null;
		Node2 indentNode = null;

		Node2 hld = node.getChild(A2006_PPR, 0);
		if(hld==null){
			NodeTree rep = node.getRepository();
			NodeIndex cursor = new NodeIndex(node.getNext());
			// A missing pPr is created right after the paragraph start. Level and left margin both
			// live on it.
			hld = rep.appendElement(cursor, A2006_PPR);
		}
		levelNode = hld;
		indentNode = hld;

		Property prop = levelNode.getProperty(PR_A2006_TXPPR_LVL);
		if (prop.empty())
		{
			levelNode.setProperty(PR_A2006_TXPPR_LVL, lvl);
		}
		else
		{
			prop.setValue(lvl);
		}

		Property indentProp = indentNode.getProperty(PR_A2006_TXPPR_MARL);
		if (indentProp.empty())
		{
			indentNode.setProperty(PR_A2006_TXPPR_MARL, indent);
		}
		else
		{
			indentProp.setValue(indent);
		}
	}

	/**
	 * Sets the line spacing of text in a paragraph
	 *
	 * @param value The line spacing in % or pts
	 * @param units 0 if % and 1 if pts
	 */
	public final void setLineSpacing(int value, int units)
	{
		// check current state
		NodeIndex cursor = new NodeIndex(node);
		cursor.moveNextNode();
		if(cursor.getNode().getNodeType()==A2006_PPR){
			cursor.moveNextNode();
			if(cursor.getNode().getNodeType()==A2006_LNSPC){
				cursor.moveNextNode();
				Node2 lnSpcNd = cursor.getNode();
				if (lnSpcNd.getNodeType() == A2006_SPCPCT)
				{
					if (units == 0)
					{
						// Percent values are stored times 1000, so 150 becomes 150000.
						lnSpcNd.getProperty(PR_A2006_SPCPCT_VAL).setValue(value * 1000);
					}
					else
					{
						// remove node and append after
						cursor.moveNextNode().moveNextNode();
						lnSpcNd.getRepository().removeSubtree((ElementNode)lnSpcNd);
						ElementNode theNd = node.getRepository().appendElement(cursor, A2006_SPCPTS);
						theNd.setProperty(PR_A2006_SPCPTS_VAL, Integer.valueOf(value * 100 / 8));
					}
				}
				else
				{
					if (units == 1)
					{
						// Point values are stored as value*100/8 with integer division, so 12
						// becomes 150 and 13 becomes 162.
						lnSpcNd.getProperty(PR_A2006_SPCPTS_VAL).setValue(value * 100 / 8);
					}
					else
					{
						// remove node and append after
						cursor.moveNextNode().moveNextNode();
						lnSpcNd.getRepository().removeSubtree((ElementNode)lnSpcNd);
						ElementNode theNd = node.getRepository().appendElement(cursor, A2006_SPCPCT);
						theNd.setProperty(PR_A2006_SPCPCT_VAL, Integer.valueOf(value * 1000));
					}
				}
			}
			else
			{
				// A pPr without lnSpc as its first child gets a new lnSpc at that position.
				setSpacing(cursor, value, units, A2006_LNSPC);
			}
		}
		else
		{
			NodeTree rep = node.getRepository();
			// With no pPr, one is created as the first child and then filled.
			rep.appendElement(cursor, A2006_PPR);
			cursor.movePreviousNode();
			setSpacing(cursor, value, units, A2006_LNSPC);
		}
	}

	/**
	 * Clones paragraph properties from node into paragraph wrapper.
	 * 
	 * @param fromNd paragraph to use as source.
	 */
	public final void copyParagraphProps(ElementNode fromNd)
	{
		Node2 oldPNd = node.getChild(A2006_PPR);
		Node2 fromPNd = fromNd.getChild(A2006_PPR);
		if (fromPNd != null)
		{
			NodeTree rep = node.getRepository();
			NodeIndex cursor = new NodeIndex(fromPNd);
			NodeIndex target = null;
			if (oldPNd != null && fromPNd != null)
			{
				// The old pPr is removed and the copy is written where it was, after its previous
				// sibling. Without an old pPr, the copy goes right after the paragraph start.
				Node2 beforeNd = oldPNd.getPrevious();
				target = new NodeIndex(beforeNd);
				rep.removeSubtree((ElementNode)oldPNd);
			}
			else
			{
				target = new NodeIndex(node.getNext());
			}

			Node2 newNd = null;
			for (Node2 srcNd = fromPNd; srcNd != fromPNd.getEndNode(); srcNd = cursor.getNode())
			{
				OfficeXmlElement tokenId = cursor.getNode().getNodeType();
				if (ENDNODE.equals(tokenId))
				{
					// An end node is rebuilt from the last node written. An end node there means
					// the element it closes is two start nodes up. An atom means its own start
					// node.
					Node2 nd2 = target.movePreviousNode().getNode();
					target.moveNextNode();
					if (nd2.isEnd()) nd2 = nd2.getStartNode().getStartNode();
					else if (nd2.isAtom()) nd2 = nd2.getStartNode();
					NodeFactory.acquireNode(target, ENDNODE, (ElementNode)nd2);
				}
				else
				{
					Node2 tgtNd = NodeFactory.acquireNode(target, tokenId, null);
					if (newNd == null) newNd = tgtNd;
					int attrCnt = srcNd.getAttributeCount();
					if (attrCnt > 0)
					{
						for (int i = 0; i < attrCnt; i++)
						{
							Property prop = srcNd.getPropertyAt(i);
							tgtNd.setProperty(prop.getKey(), prop.getValue());
						}
					}
				}
				cursor.moveNextNode();
			}

			// The loop stops before the source's end node, so the copied pPr is closed here.
			NodeFactory.acquireNode(target, ENDNODE, (ElementNode)newNd);
		}
	}

	/**
	 * Sets the right-to-left flag of a paragraph
	 *
	 * @param rtl true for right-to-left text
	 */
	public final void setRtl(Boolean rtl)
	{
		Node2 hld = node.getChild(A2006_PPR, 0);
		if (hld != null)
		{		
			if (hld.getProperty(PR_A2006_TXPPR_RTL).empty())
			{
				// When the property is absent or no pPr exists, false is never written, and getRtl
				// then returns null. Unboxing makes a null rtl throw NullPointerException in these
				// branches.
				if(rtl) hld.setProperty(PR_A2006_TXPPR_RTL, rtl);
			}
			else
			{
				hld.getProperty(PR_A2006_TXPPR_RTL).setValue(rtl);
			}
		}
		else
		{
			if(rtl){
				NodeTree rep = node.getRepository();
				NodeIndex cursor = new NodeIndex(node.getNext());
				ElementNode prNd = rep.appendElement(cursor, A2006_PPR);
				prNd.setProperty(PR_A2006_TXPPR_RTL, rtl);
			}
		}
	}

	/**
	 * Clones the elements of this paragraph into a new chain, with their attributes.
	 * @return an element node containing the clone.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException
	{
		ElementNode newNd = null;

		NodeChain snap = new NodeChain();
		EndNode stopNd = node.getEndNode();
		NodeIndex cursor = new NodeIndex(node);
		NodeIndex target = new NodeIndex(snap);
		Node2 nd = node;

		while(cursor.getNode() != stopNd)
		{
			OfficeXmlElement tokenId = nd.getNodeType();
			// Text pieces are rebuilt as new text nodes carrying the same text, not acquired
			// through NodeFactory.
			if (OfficeXmlElement.P2006_PIECE.equals(tokenId))
			{
				TextNode theNd = new TextNode(target);
				theNd.setText(((TextNode)nd).getText());
			}
			else if (OfficeXmlElement.ENDNODE.equals(tokenId))
			{
				Node2 nd2 = target.movePreviousNode().getNode();
				target.moveNextNode();
				if (nd2.isEnd()) nd2 = nd2.getStartNode().getStartNode();
				else if (nd2.isAtom()) nd2 = nd2.getStartNode();
				NodeFactory.acquireNode(target, OfficeXmlElement.ENDNODE, (ElementNode)nd2);
			}
			else 
			{
				Node2 tgtNd = NodeFactory.acquireNode(target, tokenId, null);
                if (newNd == null) newNd = (ElementNode)tgtNd;
				// clone all attributes
				int attribCnt = nd.getAttributeCount();
				if (attribCnt > 0)
				{
					for (int i = 0; i < attribCnt; i++)
					{
						Property prop = nd.getPropertyAt(i);
						tgtNd.setProperty(prop.getKey(), prop.getValue());
					}
				}
			}

			cursor.moveNextNode();
			nd = cursor.getNode();
		}

		// The loop never copies the paragraph's own end node, so the first copied element, the
		// paragraph copy, is closed here and returned.
		NodeFactory.acquireNode(target, ENDNODE, newNd);
		return newNd;
	}

	 /**
	  * Retrieves the current runCursor.
	  * @param createifNone
	  *            if true creates a runCursor is none present,<code>false</code> will
	  *            return null;
	  * @return the TextRun object which represents the Text Runs in PP object
	  *         model. If null is returned, then then this means no matching runCursor
	  *         was present.
	  */
	 public final RunCursor getRun(boolean createifNone)
	 {
		 RunCursor run = null;

		 Node2 firstRun = node.getChild(A2006_R, 0);
		 if(createifNone){
			 if(firstRun==null){
				 // With no usable run, a new one is created after pPr, or at the paragraph start
				 // if pPr is missing.
				 Node2 tPrptNd = node.getChild(A2006_PPR, 0);
				 if(tPrptNd!=null)
					 run = RunCursor.createParagraph(tPrptNd.getEndNode().getNext());
				 else
					 run = RunCursor.createParagraph(node.getNext());

				 return run;
			 }

			 TimeNodeBase tTR = firstRun.asSubNode();
			 if (tTR == null)
			 {
				 NodeIndex cursor = new NodeIndex(firstRun);
				 while(cursor.getNode()!=node.getEndNode()){
					 Node2 nd = cursor.getNode();
					 // Non-run children are skipped whole by jumping to their end node.
					 if(nd.getNodeType()!=A2006_R){
						 cursor.setNode(nd.getEndNode());
						 cursor.moveNextNode();
					 }
					 else{
						 // The scan stops at the first run that has text. Runs without text before
						 // it are reduced to style and dropped from the tree cache.
						 run = new RunCursor((ElementNode)nd);
						 tTR = run.getTextElement();
						 if(tTR!=null) break;
						 cursor.setNode(nd.getEndNode());
						 cursor.moveNextNode();
						 // remove all other runs without text
						 run.toRunStyle();
						 // remove any node without text
						 Frame frame = run.getNode().getTreeCache();
						 (frame).getParent().getChildren().remove(frame);
					 }
				 }

				 if(tTR==null){
					 Node2 tPrptNd = node.getChild(A2006_PPR, 0);
					 if(tPrptNd!=null)
						 run = RunCursor.createParagraph(tPrptNd.getEndNode().getNext());
					 else
						 run = RunCursor.createParagraph(node.getNext());

					 return run;
				 }
			 }
		 }

		 if(run==null && firstRun!=null) run = new RunCursor((ElementNode)firstRun);

		 return run;
	 }

	/**
	 * Splits the paragraph at the specified text position into this paragraph
	 * and new paragraph
	 *
	 * @param pos the position to split
	 * @return the new paragraph, null if it couldn't be found/split
	 */
	public final ParagraphWrapper split(TextPosition pos)
	{
		ParagraphWrapper newPara = null;
		RunCursor run = null;
        RunCursor run2 = null;
		NodeIndex cursor = null;
		NodeIndex target = null;

		ElementNode ndNd = (ElementNode)pos.getNode().findPrevious(A2006_R);
		if(ndNd!=null){
			int ndCharPosShape = pos.getOffset();
			// Offset 0 in the first run means nothing precedes the split, so this paragraph is
			// returned unchanged. Offset equal to the piece length in the last run means nothing
			// follows, so null is returned.
			if(ndCharPosShape==0){
				Node2 tRunNd = node.getChild(A2006_R, 0);
				if(ndNd==tRunNd) return this;
			}
			else if(ndCharPosShape==pos.getNode().getCount()){
				Node2 tRunNd = node.findLast(A2006_R);
				if(ndNd==tRunNd) return null;
			}

			run = new RunCursor(ndNd);
			run2 = run.fromOffset(ndCharPosShape);

			// Create a new para
			ElementNode tNd = this.node.getRepository().appendElement(new NodeIndex(this.node.getEndNode()).moveNextNode(), A2006_P);

			// Copy from the para prop up to first run into the new paragraph
			cursor = new NodeIndex(this.node);
			target = new NodeIndex(tNd).moveNextNode();
			EndNode stopNd = this.node.getEndNode();
			Node2 nd = cursor.moveNextNode().getNode();
			// Every child before the first run, such as pPr, is copied so the new paragraph keeps
			// this paragraph's properties.
			while (!nd.equals(stopNd))
			{
				OfficeXmlElement tokenId = nd.getNodeType();
				if (A2006_R.equals(tokenId)) break;
				else if (ENDNODE.equals(tokenId))
				{
					Node2 nd2 = target.movePreviousNode().getNode();
					target.moveNextNode();
					if (nd2.isEnd()) nd2 = nd2.getStartNode().getStartNode();
					else if (nd2.isAtom()) nd2 = nd2.getStartNode();
					NodeFactory.acquireNode(target, ENDNODE, (ElementNode)nd2);
				}
				else 
				{
					Node2 tgtNd = NodeFactory.acquireNode(target, tokenId, null);
					// clone all attributes
					int attribCnt = nd.getAttributeCount();
					if (attribCnt > 0)
					{
						for (int i = 0; i < attribCnt; i++)
						{
							Property prop = nd.getPropertyAt(i);
							tgtNd.setProperty(prop.getKey(), prop.getValue());
						}
					}
				}

				cursor.moveNextNode();
				nd = cursor.getNode();
			}

			// Move the runs from the split point to the new paragraph

            ElementNode tRunNd = null;
            // When fromOffset gives no split-off run, the whole run moves.
            if(run2!=null){
                tRunNd = run2.getNode();
            }
            else{
                tRunNd = run.getNode();
            }
            Node2 tRunTextNd = node.findLast(A2006_R);
			// The moved range ends after the last run's end node, so every run from the split
			// point onward goes to the new paragraph.
			tRunNd.getRepository().moveNode(target, tRunNd, tRunTextNd.getEndNode().getNext());
			newPara = new ParagraphWrapper(tNd);
			return newPara;
		}

		return null;
	}

	/**
	 * Makes the position valid using RunCursor.movePrevious. If it stays invalid,
	 * the end of the last run of the paragraph found by findParagraph() is used.
	 * @param pos position specifying where text should be located on stack.
	 */
	public final void fixRangeForward(TextPosition pos)
	{
		ParagraphWrapper tParaNd = this;
		assert(pos.isValid());
		ElementNode ndNd = (ElementNode)pos.getNode().findPrevious(A2006_R);
		new RunCursor(ndNd);
		RunCursor.movePrevious(pos);
		while(tParaNd!=null && !pos.isValid()){
			tParaNd = tParaNd.findParagraph();
			if(tParaNd==null) break;

			RunCursor run2 = tParaNd.getLastRun();
			if(run2!=null){
				int len = run2.getTextLength();
				// The position goes to the last character of that run, so length 5 gives offset 4.
				// An empty run gives 0.
				pos.setPosition(run2.getTextElement(), len==0 ? 0 : len-1);
				break;
			}
		}
	}

	/**
	 * Searches the paragraph starting from the first run, and attempts to locate the text
	 * position at the specified index.
	 * @param index the index to locate
	 * @return the position, null if it can't be found
	 */
	public final TextPosition findRunAt(int index)
	{
		Node2 hld = this.node.getChild(A2006_R, 0);
		if (hld == null) return null;
		NodeIndex cursor = new NodeIndex(hld);
		while(cursor.getNode()!=node.getEndNode())
		{
			Node2 nd = cursor.getNode();
			if(nd.getNodeType()==A2006_R)
			{
				RunCursor run = new RunCursor((ElementNode)nd);
				TextPosition found = run.positionAt(index);
				if(found != null) return found;
				// Each run's length is subtracted before moving on. With runs of 3 and 4
				// characters, index 5 asks the second run for 2.
				index -= run.getTextLength();
			}
			cursor.setNode(nd.getEndNode());
			cursor.moveNextNode();
		}
		return null;
	}

	/**
	 * Makes the position valid using RunCursor.moveNext. If it stays invalid,
	 * the start of the first run of a following paragraph is used.
	 * @param pos position specifying where text should be located on stack.
	 */
	public final void fixRangeBackward(TextPosition pos)
	{
		ParagraphWrapper tParaNd = this;
		assert(pos.isValid());
		ElementNode ndNd = (ElementNode)pos.getNode().findPrevious(A2006_R);
		new RunCursor(ndNd);
		RunCursor.moveNext(pos);
		while(tParaNd!=null && !pos.isValid()){
			tParaNd = tParaNd.nextParagraph();
			if(tParaNd==null) break;

			RunCursor run2 = tParaNd.getFirstRun();
			if(run2!=null){
				// The position goes to offset 0 of the first following paragraph that has a run.
				pos.setPosition(run2.getTextElement(), 0);
				break;
			}
		}
	}

	public final boolean hasText()
	{
		RunCursor tRun = getRun(false);
		if(tRun!=null){
			EndNode stopNd1 = node.getEndNode();
			NodeIndex cursor = new NodeIndex(tRun.getNode());
			while(!stopNd1.equals(cursor.getNode())){
				Node2 tNd = cursor.getNode() ;
				if(tNd == null || !tNd.getNodeType().equals(A2006_R)){
					cursor = new NodeIndex(tNd.getEndNode());
					cursor.moveNextNode();
				}
				else{
					// Only the first text piece of each run is checked.
					TextNode tEle = (TextNode)tNd.getChild(P2006_PIECE);
					if(tEle!=null && tEle.getText().length()>0) return true;
					cursor.setNode(tNd.getEndNode());
					cursor.moveNextNode();
				}
			}
		}

		return false;
	}
}
