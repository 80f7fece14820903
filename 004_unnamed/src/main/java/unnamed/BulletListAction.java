/*
 * Turns list messages into paragraph-level and bullet-styling commands for the paragraphs that the
 * owning text selection tool covers. createCommand acts only on messages whose class is exactly
 * TitledItemMessage, and it chooses by the payload string. Level changes pass the current
 * selection through collectBodies. Styling goes through createStyler, which uses every paragraph
 * of the edited shape when nothing is selected. For numbered styling, collectBodies also adds the
 * neighbouring auto-numbered paragraphs. Any other payload goes to the inherited createCommand.
 */
package unnamed;

import java.util.ArrayList;

public final class BulletListAction extends ListAction {
    /**
     * Returns null unless the controller is a TextSelectionTool; parent is the element that the
     * tool's state refers to, and it also becomes the styler's target.
     */
    private EditCommand createStyler(TitledItemMessage message, BaseController controller, boolean numbered) {
        BulletStyler command = null;
        if (controller instanceof TextSelectionTool) {
            TextSelectionTool tool = (TextSelectionTool)controller;
            ElementNode parent = (ElementNode)tool.getState().getPartRef();
            TextRange ts = tool.getTextSelection();
            TextBodyNode[] bodies;
            // With no text selection, the range runs from the shape's first paragraph to its last,
            // so the style applies to the whole shape.
            if (ts == null) {
                SlideShapeModel shape = new SlideShapeModel(parent);
                ParagraphWrapper current = shape.getFirstParagraph();
                ParagraphWrapper last = null;
                Node2 startNode = current.getNode();
                // Follows nextParagraph until it returns null, leaving last on the final
                // paragraph.
                while (current != null) {
                    last = current;
                    current = current.nextParagraph();
                }
                Node2 endNode = last.getNode();
                if (startNode != endNode) {
                    ArrayList<TextBodyNode> bdys = new ArrayList<>();
                    TextBodyNode startTb = (TextBodyNode) startNode.getTreeCache();
                    TextBodyNode endTb = (TextBodyNode) endNode.getTreeCache();
                    // Adds each body from the first one onward and stops after adding the body
                    // that equals endTb; if endTb is never met, the loop ends at null having added
                    // every following body.
                    while (startTb != null) {
                        bdys.add(startTb);
                        startTb = (TextBodyNode) startTb.getNext();
                        if (startTb == endTb) {
                            bdys.add(startTb);
                            break;
                        }
                    }
                    bodies = bdys.toArray(new TextBodyNode[0]);
                } else {
                    // When the first and last paragraph share a node, that single body is the
                    // whole range.
                    bodies = new TextBodyNode[] { (TextBodyNode) startNode.getTreeCache() };
                }
            } else {
                // With a selection, the numbered flag decides whether collectBodies widens the
                // range to the neighbouring auto-numbered paragraphs.
                bodies = BulletListAction.collectBodies(ts, numbered);
            }
            command = new BulletStyler(tool, bodies, message.getTitle(), message.getItem(), parent);
        }
        return command;
    }
	/**
	 * Climbs three getStartNode steps from each end position's node and casts that node's tree
	 * cache to a TextBodyNode; the walk between them matches the one in createStyler.
	 */
	private static TextBodyNode[] collectBodies(TextRange textSelection, boolean autoNum) {
		ArrayList<TextBodyNode> bdys = new ArrayList<TextBodyNode>();
		TextPosition start = textSelection.getStart();
		TextPosition end   = textSelection.getEnd();
		Node2 startNode = start.getNode().getStartNode().getStartNode().getStartNode();
		Node2 endNode   = end.getNode().getStartNode().getStartNode().getStartNode();
		TextBodyNode firstTextBody = (TextBodyNode)startNode.getTreeCache();
		TextBodyNode lastTextBody = (TextBodyNode)endNode.getTreeCache();
		TextBodyNode tb = firstTextBody;
		if (startNode != endNode) {
            while (tb != null) {
                bdys.add(tb);
                if ((tb = (TextBodyNode) tb.getNext()) != lastTextBody) continue;
                bdys.add(tb);
                break;
            }
        } else {
            bdys.add(firstTextBody);
        }
        if (autoNum) {
            // also take the neighbouring auto-numbered paragraphs on the same level
            int level = firstTextBody.getTextBody().getLevel();
            tb = (TextBodyNode)firstTextBody.getPrevious();
            while (tb != null && tb.getTextBody().getLevel() == level && tb.getTextBody().getBulletFormat().getBulletType() == BulletType.TextBulletType_buAutoNum) {
                bdys.add(tb);
                tb = (TextBodyNode)tb.getPrevious();
            }
            tb = (TextBodyNode)firstTextBody.getNext();
            while (tb != null && tb.getTextBody().getLevel() == level && tb.getTextBody().getBulletFormat().getBulletType() == BulletType.TextBulletType_buAutoNum) {
                // The forward scan starts inside the selection, so this check keeps the selected
                // bodies from being added twice; the backward scan needs no check because bodies
                // before the first are never in the list.
                if (!bdys.contains(tb)) bdys.add(tb);
                tb = (TextBodyNode)tb.getNext();
            }
        }
        return bdys.toArray(new TextBodyNode[0]);
	}

	@Override
	public final EditCommand createCommand(Message2 message)
	{
		TextSelectionTool tool;
		EditCommand command = null;
		// Exact class equality, so subclasses of TitledItemMessage also yield null.
		if (message.getClass().equals(TitledItemMessage.class))
		{
			TitledItemMessage tmpMessage = (TitledItemMessage)message;
			if ("increase list level".equals(message.getPayload()))
			{
				BaseController tool2 = getOwner().getTool();
				if (tool2 instanceof TextSelectionTool)
				{
					tool = (TextSelectionTool)tool2;
					// "increase list level" builds a ParagraphLevelDown over the selected bodies
					// only, without widening to auto-numbered neighbours.
					command = new ParagraphLevelDown(tool, collectBodies(tool.getTextSelection(), false), (ElementNode)tool.getState().getPartRef());
				}
			}
			else if ("decrease list level".equals(message.getPayload()))
			{
				BaseController tool2 = getOwner().getTool();
				if (tool2 instanceof TextSelectionTool)
				{
					tool = (TextSelectionTool)tool2;
					command = new ParagraphLevelUp(tool, collectBodies(tool.getTextSelection(), false), (ElementNode)tool.getState().getPartRef());
				}
			}
			else if ("choose bullet styles".equals(message.getPayload()))
			{
				command = createStyler(tmpMessage, getOwner().getTool(), false);
			}
			else if ("choose number styles".equals(message.getPayload()))
			{
				// Only "choose number styles" passes true, which pulls adjacent auto-numbered
				// paragraphs into the styled set.
				command = createStyler(tmpMessage, getOwner().getTool(), true);
			}
			else
			{
				command = super.createCommand(message);
			}
		}
		return command;
	}
}
