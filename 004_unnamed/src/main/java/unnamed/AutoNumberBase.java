/*
 * Shared base for commands that move paragraphs between outline levels while keeping automatic
 * numbering in step with neighbouring paragraphs. init reads one width per level for nine levels
 * and creates an empty stack. applyToParagraph searches backwards and forwards from each
 * auto-numbered paragraph for the numbering scheme at its target level, pushing unselected
 * followers at that level onto the stack. prepare writes the saved bullet characters back as
 * numbering types for the selected paragraphs and then drains the stack. Subclasses set the
 * direction through bulletIds and getBulletId and adjust run sizes with levelWidths.
 */
package unnamed;

import java.util.Stack;

public abstract class AutoNumberBase extends BulletApplyCommand {
	private Stack pendingEntries; // AutoNumberEntry objects of following paragraphs
	/**
	 * Indexed by level 0 to 8 and filled once in init. Subclasses subtract adjacent entries to get
	 * the size change for a one-level move.
	 */
	int[] levelWidths;

	public AutoNumberBase(BaseController controller, TextBodyNode[] paragraphs, ElementNode shape) {
		super(controller, paragraphs, shape);
	}

	@Override
	protected final void prepare() {
		// Only auto-numbered paragraphs are touched. The bulletChars entry at the same index is
		// cast to NumberingType and written through the matching getShapes entry.
		for (int paraIdx = 0; paraIdx < getParagraphs().length; paraIdx++) {
			BulletProps bulletFormat = getParagraphs()[paraIdx].getTextBody().getBulletFormat();

			if (bulletFormat.getBulletType() == BulletType.TextBulletType_buAutoNum) {
				NumberingType bulletType = (NumberingType) bulletChars[paraIdx];
				getShapes()[paraIdx].setAutoNumType(bulletType);
			}
		}

		// Pops every pending follower and writes back the scheme captured when it was pushed,
		// leaving the stack empty.
		while (pendingEntries.size() > 0) {
			AutoNumberEntry entry = (AutoNumberEntry) pendingEntries.pop();
			entry.editor.setAutoNumType(entry.bulletType);
		}
	}

	@Override
	protected final void applyToParagraph(ParagraphWrapper paragraph, TextBodyNode currentNode, int paraIndex) {
		NumberingType bulletType = null;
		NumberingType nextBulletType = null;

		if (currentNode.getTextBody().getBulletFormat().getBulletType() == BulletType.TextBulletType_buAutoNum) {
			// Walks back over consecutive auto-numbered paragraphs. Deeper ones are skipped, the
			// first one at the target level supplies the scheme, and a shallower one stops the
			// search with no scheme. Example: target 1 with previous paragraphs at levels 2 then 1
			// takes the level-1 paragraph's scheme.
			TextBodyNode previousNode = (TextBodyNode) paragraph.getNode().getTreeCache().getPrevious();

			while (previousNode != null && previousNode.getTextBody().getBulletFormat().getBulletType() == BulletType.TextBulletType_buAutoNum) {
				AutoNumberEntry entry = new AutoNumberEntry(previousNode);

				if (bulletIds[paraIndex] == entry.level) {
					bulletType = entry.bulletType;
					break;
				} else if (bulletIds[paraIndex] < entry.level) {
					previousNode = (TextBodyNode) previousNode.getPrevious();
				} else {
					bulletType = null;
					break;
				}
			}

			TextBodyNode sibling = (TextBodyNode) paragraph.getNode().getTreeCache().getNext();

			// Forward walk on the same rules. Selected followers at the target level are skipped.
			// Unselected ones set nextBulletType and are pushed once, matched by part reference,
			// so repeated calls do not stack duplicates.
			while (sibling != null && sibling.getTextBody().getBulletFormat().getBulletType() == BulletType.TextBulletType_buAutoNum) {
				AutoNumberEntry entry = new AutoNumberEntry(sibling);

				if (bulletIds[paraIndex] == entry.level) {
					TextBodyNode[] paragraphs = getParagraphs();
					boolean isParagraph = false;

					for (int i = 0; i < paragraphs.length; i++) {
						if (sibling == paragraphs[i]) {
							isParagraph = true;
							break;
						}
					}

					if (isParagraph) {
						sibling = (TextBodyNode) sibling.getNext();
					} else {
						nextBulletType = sibling.getTextBody().getBulletFormat().getNumberingScheme();
						boolean isSiblingInPending = false;

						for (int i = 0; i < pendingEntries.size(); i++) {
							if (((AutoNumberEntry) pendingEntries.get(i)).run.getPartRef() == sibling.getPartRef()) {
								isSiblingInPending = true;
							}
						}

						if (!isSiblingInPending) {
							pendingEntries.add(new AutoNumberEntry(sibling));
						}

						sibling = (TextBodyNode) sibling.getNext();
					}
				} else if (bulletIds[paraIndex] < entry.level) {
					sibling = (TextBodyNode) sibling.getNext();
				} else {
					break;
				}
			}

			// No neighbour at the target level: the paragraph's numbering is left as it is.
			if (bulletType == null && nextBulletType == null) {
				return;
			}

			// Both sides found: the preceding scheme wins and is also written to every entry on
			// the stack, so the followers continue the same numbering.
			if (bulletType != null && nextBulletType != null) {
				paragraph.setAutoNumType(bulletType);

				for (int i = 0; i < pendingEntries.size(); i++) {
					((AutoNumberEntry) pendingEntries.get(i)).editor.setAutoNumType(bulletType);
				}

				return;
			}

			// Only a follower was found, so the paragraph adopts its scheme.
			if (bulletType == null) {
				paragraph.setAutoNumType(nextBulletType);

				return;
			}

			if (nextBulletType == null) {
				paragraph.setAutoNumType(bulletType);
			}
		}
	}

	@Override
	final void init() {
		super.init();
		levelWidths = new int[9];
		pendingEntries = new Stack<>();

		// Levels 0 to 8 match the bounds in the subclasses' isEligible checks, which require a
		// level below 8 or above 0.
		for (int worker = 0; worker < 9; worker++) {
			TextRunStyle levelStyle = bulletSource.findShapeStyle(worker);
			levelWidths[worker] = levelStyle.getMaxWidth();
		}
	}

	/**
	 * Snapshot of one auto-numbered paragraph: its level from the pPr lvl property, its scheme
	 * from the buAutoNum child, and a wrapper for editing it.
	 */
	private static final class AutoNumberEntry {
		int level;
		TextBodyNode run;
		NumberingType bulletType;
		ParagraphWrapper editor;

		AutoNumberEntry(TextBodyNode paragraphTreeNode) {
			Node2 propertiesNode = paragraphTreeNode.getPartRef().getChild(OfficeXmlElement.A2006_PPR, 0);
			Property levelProp = propertiesNode.getProperty(OoxmlPropertyTag.PR_A2006_TXPPR_LVL);
			// A missing lvl property counts as level 0.
			this.level = levelProp.empty() ? 0 : ((Integer) levelProp.getValue()).intValue();
			this.run = paragraphTreeNode;
			Node2 bulletNode = propertiesNode.getChild(OfficeXmlElement.A2006_BUAUTONUM, 0);
			this.bulletType = (NumberingType) bulletNode.getProperty(OoxmlPropertyTag.PR_A2006_BUAUTONUM_TYPE).getValue();
			this.editor = new ParagraphWrapper((ElementNode) this.run.getPartRef());
		}
	}
}
