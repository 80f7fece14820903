/*
 * Walks a shape's text runs in order and reports them to a WalkListener: onRun for each run,
 * onParagraph for the paragraph being walked, and finally onStart with a new SlideShapeModel of
 * the shape. With a range that has a start, the walk begins at that run and stops after the run
 * matching the range end; otherwise it covers the whole shape from its first paragraph.
 */
package unnamed;

public final class NodeWalker extends RangeBuilder {
	private WalkListener listener;

	public interface WalkListener {
		void onStart(SlideShapeModel shape);

		void onParagraph(ParagraphWrapper pW);

		void onRun(RunCursor rC);
	}

	private NodeWalker(WalkListener listener) {
		this.listener = listener;
	}

	public static void walk(ShapeElement2 shape,
			TextRange range, NodeWalker.WalkListener listener) {
		RunCursor current = null;
		ParagraphWrapper currentParagraph = null;

		final NodeWalker handler = new NodeWalker(listener);

		if (range != null && range.getStart() != null) {
			current = new RunCursor(range.getStart()
					.getNode().getStartNode().getStartNode());
		} else {
			current = null;
			SlideShapeModel shapeNode = new SlideShapeModel(shape);
			ParagraphWrapper collection = shapeNode.getFirstParagraph();
			
			if (collection != null)
				current = collection.getFirstRun();
		}

		if (current != null)
			currentParagraph = current.getParagraph();

		// forward notifications

		final WalkListener target = handler.listener;

		while (current != null) {
			handler.listener.onRun(current);

			// The end run is still reported, and its paragraph is reported once more before the
			// walk stops.
			if (range != null && range.getEnd() != null) {
				if (current.getNode() == range.getEnd().getNode()
						.getStartNode().getStartNode()) {
					handler.notifyParagraph(currentParagraph);
					break;
				}
			}

			current = current.nextParagraph();

			// Runs after every run: reports the paragraph and resumes if it has a further run with
			// text; otherwise it advances to the next paragraph, reports it and takes its first
			// run, so a paragraph can be reported several times.
			while (currentParagraph != null) {
				handler.notifyParagraph(currentParagraph);

				if (current != null)
					break;

				currentParagraph = currentParagraph.nextParagraph();

				if (currentParagraph != null) {
					current = currentParagraph.getFirstRun();
				}
			}
		}

		SlideShapeModel pShape = new SlideShapeModel(shape);
		handler.listener.onStart(pShape);
		final WalkListener listener2 = handler.listener;
	}

	private void notifyParagraph(ParagraphWrapper currentParagraph) {
		listener.onParagraph(currentParagraph);
	}
}
