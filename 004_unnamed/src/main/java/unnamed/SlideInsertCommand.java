/*
 * Inserts a new slide, and undo deletes it again. The first execute picks a layout name: from the
 * row and column when both are non-negative, from layout (0,0) when inserting at the start, or
 * otherwise from the layout of the slide before the insertion point, stepping past a title layout.
 * It then adds the slide with PptSlide.addSlide and keeps the created part and its name. Later
 * executes re-insert the kept part's target into the embedded info and register it with the memory
 * monitor, reloading it from the pool first if it was swapped out.
 */
package unnamed;

import java.util.Collection;

public final class SlideInsertCommand extends ShapeOperationBase
{

	/** Class Members */

	private int slideIndex;
	/**
	 * The row and column pick a layout through getSlidePartName; a negative value in either one
	 * makes execute take the layout from the previous slide.
	 */
	private int rowIndex;
	private int columnIndex;

	/**
	 * Stays null until the first execute creates the slide; a non-null part sends later executes
	 * down the re-insert path.
	 */
	private PackagePart	part;
	/**
	 * Name of the created slide's part, used as the key to reload it after it was swapped to the
	 * pool.
	 */
	private String partTarget;

	/** Class Properties */

	@Override
	public final int getPosition() { return this.slideIndex; }

	/** Constructor */

	public SlideInsertCommand(BaseController context, int index, int row, int column)
	{
		super(context);

		this.slideIndex = index;
		this.rowIndex = row;
		this.columnIndex = column;
		this.part = null;
		this.partTarget = "";
	}

	/** Method Members */

	@Override
	public final void execute() {
		OfficeDocumentManager cx = this.getContext().getApp().getPresentation();
		if (cx != null)
		{
			if (this.part != null)
			{
				if (this.part.getLoadState() == LoadState.IN_POOL) {
					this.part = cx.getDocument().loadPartIfSwapped(this.partTarget);
				}
				// Re-insert the slide
				cx.getDocument().getEmbeddedInfo().insertAt(this.slideIndex, this.part.getTarget());
				// The part goes back under the swap manager's watch.
				cx.getDocument().getMemoryMonitor().addPart(this.part);
				// The anchor frame is slideIndex-1, or 0 when slideIndex is 0: index 3 anchors at
				// frame 2 and index 0 at frame 0, and insertItem places the part after it.
				SlideShapeNode n = (SlideShapeNode)((Frame)this.getContext().getApp().getActiveShape().getChildren().get((this.slideIndex == 0) ? 0: this.slideIndex-1));
				((EditorView)this.getContext().getApp()).insertItem(n, this.part, true);
			}
			else
			{
				// Insert slide
				String slideLayout = null;
				String layoutUri = null;
				if ((this.rowIndex >= 0) && (this.columnIndex >= 0))
				{
					slideLayout = (String)cx.getDocument().getSlidePartName(this.rowIndex, this.columnIndex);
				}
				else
				{
					if (this.slideIndex <= 0)
					{
						slideLayout = (String)cx.getDocument().getSlidePartName(0, 0);
					}
					else
					{
						String slideLastId = null;
						PackagePart part1 = (PackagePart)cx.getDocument().getSlideAt(this.slideIndex-1);
						if (part1 != null)
						{
							// The previous slide's first slideLayout relationship gives its layout
							// target, and that layout's first slideMaster relationship gives the
							// master target used to look up the master's entry.
							Collection<Relationship> relList = (Collection<Relationship>)part1.getRelationships().getByKind(ContentType.RELATIONSHIPS_SLIDELAYOUT);
							if ((relList != null) && (relList.size() > 0))
							{
								Object[] objs = relList.toArray();
								Relationship rel = (Relationship)objs[0];
								slideLastId = rel.getTarget();
								PackagePart slideLayoutPart = cx.getDocument().getSlideLayout(slideLastId);
								if (slideLayoutPart != null)
								{
									Collection<Relationship> relList1 = (Collection<Relationship>)slideLayoutPart.getRelationships().getByKind(ContentType.RELATIONSHIPS_SLIDEMASTER);
									if ((relList1 != null) && (relList1.size() > 0))
									{
										Object[] objs1 = relList1.toArray();
										Relationship rel1 = (Relationship)objs1[0];
										layoutUri = rel1.getTarget();
									}
								}
							}
							else
							{
								slideLastId = null;
							}
							if (layoutUri != null)
							{
								SlideIndex nil = cx.getDocument().getEmbeddedInfo().itemFor(layoutUri);
								if (nil != null)
								{
									// The master's first layout target counts as the title layout.
									// When the previous slide uses it, or its layout name contains
									// "slideLayouttitle" past the first character, the master's
									// second layout is used instead, provided that one is
									// non-empty.
									String titleSlide = nil.getSlideTarget(0);
									// After a title slide, use the next layout of the master
									if ((titleSlide != null) && (slideLastId.equals(titleSlide) || slideLastId.indexOf("slideLayouttitle") > 0))
									{
										String nextSlide = nil.getSlideTarget(1);
										if (nextSlide != null && !nextSlide.equals("")) slideLastId = nextSlide;
									}
								}
							}
							// This stays null when the previous slide has no layout relationship,
							// and the else branch also gives null when there is no previous slide
							// part.
							slideLayout = slideLastId;
						} else {
							slideLayout = null;
						}
					}
				}
				PackagePart layout = cx.getDocument().getSlideLayout(slideLayout);
				// The new slide is added relative to the slide before the insertion point, or
				// relative to slide 0 when slideIndex is 0 or less; index 5 uses slide 4.
				int index = (this.slideIndex > 0) ? this.slideIndex-1: 0;
				cx.getDocument().getSlideNameAt(index);
				SlideElement root = (SlideElement)cx.getDocument().getSlideAt(index).getSource().getRoot();

				PptSlide slide = PptSlide.addSlide(root, layout);
				this.part = (PackagePart)slide.getElement().getNodeRepository().getDocument();
				// The name is read after addSlide, so it is the name of the slide now at the
				// insertion point.
				this.partTarget = (String)cx.getDocument().getSlideNameAt(this.slideIndex);
				// addSlide's unlockPart has put the part under the swap manager's watch already.
				SlideShapeNode n = (SlideShapeNode)((Frame)this.getContext().getApp().getActiveShape().getChildren().get((this.slideIndex == 0) ? 0: this.slideIndex-1));
				((EditorView)this.getContext().getApp()).insertItem(n, this.part, true);
			}
		}
	}

	/**
	 * Reloads the part if it was swapped out, deletes the slide from its root and detaches the
	 * part's listener. It then locks the part so it stays in memory while the command keeps it for
	 * redo, and removes the view item at slideIndex.
	 */
	@Override
	public final void undo()
	{
		OfficeDocumentManager cx = this.getContext().getApp().getPresentation();
		if (cx != null)
		{
			ElementNode root = null;
			if (this.part != null) {
				if (this.part.getLoadState() == LoadState.IN_POOL) {
					this.part = cx.getDocument().loadPartIfSwapped(this.partTarget);
				}
				root = (ElementNode)this.part.getSource().getRoot();
			}
			// Delete the inserted slide
			PptSlide slide = new PptSlide((SlideElement)root);
			slide.deleteSlide();
			int slideCount = cx.getDocument().getSlideCount();
			int index = this.slideIndex;
			this.part.setListener(null);
			// A removed part cannot be swapped in again from the package, so it stays locked in
				// memory while the command holds it (guess: the history's removePart is not declared).
				cx.getDocument().getMemoryMonitor().lockPart(this.part);

			// The view item removed is the one at slideIndex, the same position where execute
			// inserted the slide.
			SlideShapeNode n = (SlideShapeNode)((Frame)this.getContext().getApp().getActiveShape().getChildren().get(this.slideIndex));
			((EditorView)this.getContext().getApp()).removeItem(n);

		}
	}

}
