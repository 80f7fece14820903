/*
 * Changes the bullet style and character of a set of paragraphs. applyToParagraph works through
 * applyBulletType: if the bullet type changes, it removes the paragraph's existing bullet element
 * and any bullet font, then writes the new type, text, properties and level. prepare removes the
 * element for the new type, then writes back each paragraph's current type, font face and
 * properties as read from its tree cache. applyToShape and applyBullet do nothing here, and
 * getBulletId leaves each paragraph's id unchanged.
 */
package unnamed;

public final class BulletStyler extends BulletApplyCommand {
	
	private BulletProps bulletStyle;
	private String bulletText;
	/**
	 * Same array that is passed to the base class; prepare iterates it directly.
	 */
	private TextBodyNode[] runs;

	public BulletStyler(TextSelectionTool selectionTool, TextBodyNode[] targetNodes, String bulletChar, BulletProps bulletProps, ElementNode shape) {
		super(selectionTool, targetNodes, shape);
		this.bulletStyle = bulletProps;
		this.bulletText = bulletChar;
		this.runs = targetNodes;
	}

	/**
	 * Makes sure the paragraph has a pPr child, creating one when it is missing. If typeChanged is
	 * true, it removes the pPr child matching newType and any buFont. A type outside buNone,
	 * buBlip, buAutoNum and buChar removes only the font.
	 */
	private void applyBulletType(ParagraphWrapper editor, BulletType newType, boolean typeChanged) {
		Node2 oldParagraphNode = editor.getNode();
		Node2 paragraphPropsNode = oldParagraphNode.getChild(OfficeXmlElement.A2006_PPR, 0);

		if (paragraphPropsNode == null) {
			// The new pPr is placed at an index built from the paragraph node's next node.
			NodeIndex nodeIter = new NodeIndex(oldParagraphNode.getNext());
			paragraphPropsNode = oldParagraphNode.getRepository().appendElement(nodeIter, OfficeXmlElement.A2006_PPR);
		}

		if (typeChanged) {
			ElementNode oldBulletNode = null;

			switch (newType) {
				case TextBulletType_buNone:
					oldBulletNode = (ElementNode) paragraphPropsNode.getChild(OfficeXmlElement.A2006_BUNONE, 0);
					break;
				case TextBulletType_buBlip:
					oldBulletNode = (ElementNode) paragraphPropsNode.getChild(OfficeXmlElement.A2006_BUBLIP, 0);
					break;
				case TextBulletType_buAutoNum:
					oldBulletNode = (ElementNode) paragraphPropsNode.getChild(OfficeXmlElement.A2006_BUAUTONUM, 0);
					break;
				case TextBulletType_buChar:
					oldBulletNode = (ElementNode) paragraphPropsNode.getChild(OfficeXmlElement.A2006_BUCHAR, 0);
					break;
			}

			NodeTree nodeTree = paragraphPropsNode.getRepository();

			if (oldBulletNode != null) {
				nodeTree.removeSubtree(oldBulletNode);
			}

			ElementNode oldFontNode = (ElementNode) paragraphPropsNode.getChild(OfficeXmlElement.A2006_BUFONT, 0);

			if (oldFontNode != null) {
				nodeTree.removeSubtree(oldFontNode);
			}
		}
	}

	@Override
	protected final void prepare() {
		TextBodyNode[] targetNodes = runs;

		for (int i = 0; i < targetNodes.length; i++) {
			TextBodyNode currentNode = targetNodes[i];
			int paragraphLevel = currentNode.getTextBody().getLevel();
			ParagraphWrapper editor = new ParagraphWrapper((ElementNode) currentNode.getPartRef());
			BulletProps oldBulletProps = currentNode.getTextBody().getBulletFormat();
			String fontName = currentNode.getTextBody().getFontFace();
			BulletType oldType = oldBulletProps.getBulletType();
			BulletType newType = bulletStyle.getBulletType();
			// Compared by reference, which is exact for enum constants.
			boolean typeChanged = oldType != newType;
			applyBulletType(editor, newType, typeChanged);
			editor.setBulletStyle(oldType, fontName, oldBulletProps, paragraphLevel);
		}
	}

	@Override
	protected final void applyToShape(ParagraphWrapper editor, int targetIndex) {
	}

	@Override
	protected final void applyToParagraph(ParagraphWrapper editor, TextBodyNode currentNode, int targetIndex) {
		int paragraphLevel = currentNode.getTextBody().getLevel();
		BulletType oldType = currentNode.getTextBody().getBulletFormat().getBulletType();
		BulletType newType = bulletStyle.getBulletType();
		boolean typeChanged = oldType != newType;
		// Passes the old type, so the element removed is the one the paragraph carries now.
		applyBulletType(editor, oldType, typeChanged);
		editor.setBulletStyle(newType, bulletText, bulletStyle, paragraphLevel);
	}

	@Override
	protected final void applyBullet(ParagraphWrapper paragraph, ParagraphStyle currentStyle, int targetIndex) {
	}

	/**
	 * Styling bullets does not change a paragraph's level, so the id is returned as is.
	 */
	@Override
	protected final int getBulletId(int targetIndex) {
		return bulletIds[targetIndex];
	}
}
