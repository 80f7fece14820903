/*
 * Moves paragraphs between adjacent outline levels for AutoNumberBase, in the direction where
 * getBulletId adds one, stopping at 8. applyBullet shrinks each custom-sized run by the width
 * difference between the current and next level, then increments the stored id. applyToShape
 * decrements the id and grows the runs by the same difference, so the two undo each other.
 * isEligible admits a paragraph only when its smallest run font size exceeds 600 and its level is
 * below 8.
 */
package unnamed;

import java.util.List;

public final class ParagraphLevelDown extends AutoNumberBase {
	public ParagraphLevelDown(BaseController controller, TextBodyNode[] paragraphs, ElementNode shape) {
		super(controller, paragraphs, shape);
	}

	@Override
	protected final void applyToShape(ParagraphWrapper paragraph, int paraIndex) {
		// The decrement comes first, so the difference below compares the new level k with k+1.
		paragraph.setLevel(--bulletIds[paraIndex], bulletStyles[paraIndex]);

		List<Node2> runNodes = paragraph.getNode().getChildren(OfficeXmlElement.A2006_R);
		// Example: levelWidths 4400 at k and 3200 at k+1 give 1200, so a custom run of 2000
		// becomes 3200.
		int levelDelta = levelWidths[bulletIds[paraIndex]] - levelWidths[bulletIds[paraIndex] + 1];

		for (int runIdx = 0; runIdx < runNodes.size(); runIdx++) {
			Node2 runNode = (Node2) runNodes.get(runIdx);
			TextRun textRun = (TextRun) runNode.getTreeCache();

			// Runs without a custom size are left as they are.
			if (textRun.hasCustomSize()) {
				RunCursor cursor = new RunCursor((ElementNode) runNode);
				int newSize = textRun.getRunProps().getMaxWidth() + levelDelta;
				cursor.setFontSize(newSize);
			}
		}
	}

	@Override
	protected final void applyBullet(ParagraphWrapper paragraph, ParagraphStyle style, int paraIndex) {
		List<Node2> runNodes = paragraph.getNode().getChildren(OfficeXmlElement.A2006_R);
		// Same difference as in applyToShape, read before the increment, so a run of 3200 returns
		// to 2000 in the example above.
		int widthDelta = levelWidths[bulletIds[paraIndex]] - levelWidths[bulletIds[paraIndex] + 1];

		for (int runIdx = 0; runIdx < runNodes.size(); runIdx++) {
			Node2 runNode = (Node2) runNodes.get(runIdx);
			TextRun textRun = (TextRun) runNode.getTreeCache();

			if (textRun.hasCustomSize()) {
				RunCursor cursor = new RunCursor((ElementNode) runNode);
				int newWidth = textRun.getRunProps().getMaxWidth() - widthDelta;
				cursor.setFontSize(newWidth);
			}
		}

		paragraph.setLevel(++bulletIds[paraIndex], style.getLeftMargin());
	}

	@Override
	final boolean isEligible(TextBodyNode paragraphTreeNode) {
		// Starts at the first run and advances with toParent then moveNextNode, stopping at the
		// first node that is not a run.
		Node2 firstRunNode = paragraphTreeNode.getPartRef().getChild(OfficeXmlElement.A2006_R, 0);
		NodeIndex nodeLocator = new NodeIndex(firstRunNode);

		int currentLevel = ((TextRun) nodeLocator.getNode().getTreeCache()).getFontSize();

		// smallest font size over the consecutive runs
		while (true) {
			int runLevel = ((TextRun) nodeLocator.getNode().getTreeCache()).getFontSize();
			currentLevel = runLevel < currentLevel ? runLevel : currentLevel;
			nodeLocator.toParent();
			nodeLocator.moveNextNode();

			if (nodeLocator.getNode().getNodeType() != OfficeXmlElement.A2006_R) {
				break;
			}
		}

		int paragraphLevel = paragraphTreeNode.getTextBody().getLevel();

		// Example: runs of 1800 and 2400 at level 3 give a minimum of 1800, above 600, so the
		// paragraph is eligible; a paragraph at level 8 never is.
		return (currentLevel > 600) && (paragraphLevel < 8);
	}

	@Override
	protected final int getBulletId(int paraIndex) {
		// At level 8 the id is returned unchanged.
		return bulletIds[paraIndex] == 8 ? bulletIds[paraIndex] : bulletIds[paraIndex] + 1;
	}
}
