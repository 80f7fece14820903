/*
 * Base for commands that change bullets on the paragraphs of one shape. The constructor takes the
 * shape's id, its text body and that body's end node as undo anchors, then init stores each
 * paragraph's level, left margin and bullet value in arrays with the same index as the paragraphs.
 * execute selects the shape and picks a bullet style for each paragraph. It then calls applyBullet
 * and applyToParagraph for each index and marks the change. undo runs the base undo, then prepare
 * and applyToShape for each index; subclasses supply the level through getBulletId and make the
 * edits in these hooks.
 */
package unnamed;

public abstract class BulletApplyCommand extends EditCommand {
	/**
	 * One wrapper per paragraph, built in init; index i pairs with paragraphs[i] and with the
	 * stored arrays.
	 */
	private ParagraphWrapper[] shapes;

	private TextBodyNode[] paragraphs;
	//处理过程中的临时变量.
	Object[] bulletChars;

	/**
	 * Level of each paragraph at construction time.
	 */
	protected int[] bulletIds;

	/**
	 * Left margin of each paragraph at construction time.
	 */
	protected int[] bulletStyles;

	/**
	 * Default run properties of the body properties that are the first child of the context state;
	 * execute reads the style for a level from them when no paragraph has that level.
	 */
	protected TextStyleLevel bulletSource;
	PackagePart textShape = null;
	/**
	 * Stays -1 when the shape has no non-visual properties child.
	 */
	int shapeId = -1;
	protected ElementNode shape2 = null;


	public BulletApplyCommand(BaseController context, TextBodyNode[] paragraphs,ElementNode shape) {
		super(context);

		this.paragraphs = paragraphs;
		shape2 = shape;
		textShape = shape2.getNodeRepository().getDocument();
		textShape.setLoaded(true);

		if (shape2 != null) {
			ElementNode shNvSpPr = (ElementNode)shape2.getChild(OfficeXmlElement.P2006_NVSPPR, 0);
			if (shNvSpPr != null) {
				ElementNode shCNvPr = ((ElementNode)shNvSpPr.getChild(OfficeXmlElement.P2006_CNVPR, 0));
				shapeId = ((Integer) (shCNvPr.getProperty(OoxmlPropertyTag.PR_P2006_CNVPR_ID).getValue())).intValue();
			}
			// The text body and its end node become the shape and target that the base undo uses
			// as the bounds of the range it replaces.
			Node2 textBody = shape2.getChild(OfficeXmlElement.P2006_TXBODY, 0);
			this.setShape(textBody);
			this.setTarget(textBody.getEndNode());
		}
		// init reads the paragraphs and the context state, so it runs after both are set.
		this.init();
	}
	/**
	 * Marks the active tool's frame tree dirty and registers the focus shape with the view's
	 * note-slide container; execute and undo both end with it.
	 */
	private void commitChanges() {

		this.markModified();

		this.getContext().getApp().getViewContext()
				.addNoteSlideContainer(
						this.getContext().getApp().getFocusShape());
	}
	protected abstract void prepare();
	/**
	 * 返回段落。
	 *
	 * @return 段落集。
	 */
	protected final ParagraphWrapper[] getShapes() {
		return this.shapes;
	}

	protected final TextBodyNode[] getParagraphs() {
		return this.paragraphs;
	}

	protected abstract void applyToShape(ParagraphWrapper ph, int index);

	protected abstract void applyToParagraph(ParagraphWrapper ph,
			TextBodyNode paragraph, int index);

	protected abstract void applyBullet(ParagraphWrapper ph,
			ParagraphStyle bulletSource, int index);

	/**
	 * Hook for subclasses; this default accepts every paragraph.
	 */
	boolean isEligible(TextBodyNode paragraph) {
		return true;
	}

	/**
	 * True only if every paragraph is eligible, and the loop stops at the first refusal; an empty
	 * paragraph array gives true.
	 */
	public final boolean canExecute() {
		boolean cand = true;

		int count = this.paragraphs.length;
		for (int i = 0; (i < count) && cand; ++i) {
			TextBodyNode paragraph = this.paragraphs[i];
			cand &= this.isEligible(paragraph);
		}

		return cand;
	}

	public final void execute() {
            try {
	    	// Selection comes before the context switch below, so the tool taken as context is the
	    	// one active after this shape is selected.
	    	this.getContext().getApp().selectShape
				(shape2.getTreeCache());
		// 之后以当前激活的工具作为上下文
		this.context = this.getContext().getApp().getActiveTool();

	    for (int index = 0; index < this.paragraphs.length; ++index) {

		    ShapeNode shape = ((ShapeNode)this.context.getState());

            int bulletId = this.getBulletId(index);


            ParagraphStyle bulletFormat = null;
            // 在段落中查找相同层次的样式
            Node2 child = shape.getPartRef().getChild(OfficeXmlElement.A2006_P, 0);
            // Each pass goes to the parent and then to the next node, which is the next sibling;
            // reaching a node that is not a paragraph ends the search with null. Example: with
            // sibling levels 0, 1, 1 and bulletId 1, the second paragraph's style is used.
            NodeIndex cursor = new NodeIndex(child);
            while (true) {
                TextBodyNode paragraph = (TextBodyNode) cursor.getNode().getTreeCache();
	        if(paragraph.getTextBody().getLevel()==bulletId) {
                    bulletFormat = paragraph.getTextBody();
                    break;
                }
                cursor.toParent();
                cursor.moveNextNode();
                if (cursor.getNode().getNodeType() != OfficeXmlElement.A2006_P) {
                    bulletFormat = null;
                    break;
                }

            }

            // With no paragraph at that level, the level style from bulletSource, or from the
            // styles it inherits when it sets none for that level, is used.
            if (bulletFormat == null) {
	            bulletFormat = this.bulletSource.findLevel(this.getBulletId(index));
            }
	        // Bullets are applied to every paragraph before any applyToParagraph call, so the
	        // second loop sees all bullets already set.
	        this.applyBullet(this.shapes[index], bulletFormat, index);
        }

		for (int index = 0; index < this.paragraphs.length; ++index) {
			this.applyToParagraph(this.shapes[index], this.paragraphs[index], index);
		}


        this.commitChanges();
		this.getContext().getApp().getActiveTool().setActive(true);
		    } catch (Exception e) {
			    throw new RuntimeException(e);
		    }

	}

	protected abstract int getBulletId(int paragraphIndex);

	/**
	 * Must run before execute or undo, which index into the arrays it allocates; each array has
	 * one slot per paragraph, so no paragraphs give empty arrays.
	 */
	void init() {
		int paragraphCount = this.paragraphs.length;
		this.shapes = new ParagraphWrapper[paragraphCount];
		this.bulletIds = new int[paragraphCount];
		this.bulletStyles = new int[paragraphCount];
		this.bulletChars = new Object[paragraphCount];

		for (int index = 0; index < paragraphCount; ++index) {
			TextBodyNode paragraph = this.paragraphs[index];
			this.shapes[index] = new ParagraphWrapper(
					(ElementNode) paragraph.getPartRef());

			this.bulletIds[index] = paragraph.getTextBody().getLevel();

			this.bulletStyles[index] = paragraph.getTextBody()
					.getLeftMargin();

			BulletProps	bullet = paragraph.getTextBody().getBulletFormat();
			switch (bullet.getBulletType()) {
			case TextBulletType_buNone:
				bulletChars[index] = bullet.getBulletEnabled();
				break;
			case TextBulletType_buAutoNum:
				bulletChars[index] = bullet.getNumberingScheme();
				break;
			case TextBulletType_buChar:
				bulletChars[index] = bullet.getBulletChar();
                break;
			case TextBulletType_buBlip:
				bulletChars[index] = bullet.getBulletPicture();
				break;
			default:
				break;
			}
		}

		// The context state must be a ShapeNode whose first child is BodyProperties, or the casts
		// fail.
		BodyProperties body = (BodyProperties) ((ShapeNode) getContext().getState())
				.getChildren().getFirst();
		bulletSource = body.getDefaultRunProps();
	}

	/**
	 * The base undo restores content first, then prepare runs before applyToShape is called once
	 * per paragraph.
	 */
	public final void undo() {
            try {
	    super.undo();
	    this.prepare();
	    for (int index = 0; index < paragraphs.length; ++index) {
		    this.applyToShape(shapes[index], index);
	    }

	    this.commitChanges();
		this.getContext().getApp().getActiveTool().setActive(true);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
}
