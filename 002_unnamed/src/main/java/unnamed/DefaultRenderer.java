package unnamed;

/**
 * Default rendering of a drawing object: the text of its body, clipped to the body less its top
 * and bottom margins, painted on the shape's fill colour (the page colour without a fill).
 * 
 * 
 */
public class DefaultRenderer implements ElementRenderer {

	@Override
	public void render(ViewContext context, DrawingObject object, BoundsRect box) {
		if (object.getBorder() != null) {
			// Defaults to the page colour. With a paint it takes the fill colour without alpha:
			// 0x80FF0000 becomes 0xFF0000.
			int fillColor = context.getViewSettings().backgroundColor;
			LayoutContainer cc;

			if (object.getActivePaint() != null) {
				fillColor = LineStyler.fillColor(object.getActivePaint()
						.getFill()) & 0xFFFFFF;
			}

			cc = object.getBorder();
			if (cc != null) {
				WriterDocumentRenderer pr = new WriterDocumentRenderer(context);

				CanvasDrawer painter = context.getPainter();
				painter.save();

				MutableRect rt = new MutableRect();
				cc.fillFrom(rt);
				// Only top and bottom margins are cut from the clip; left and right stay.
				rt.top += cc.getMarginTop();
				rt.bottom -= cc.getMarginBottom();

				painter.clipToRect(rt);
				pr.paintNode(cc, box, fillColor);

				// Balances painter.save() above.
				painter.restore();
			}
		}
	}
}
