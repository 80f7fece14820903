/*
 * Draws the text of the current run onto the canvas. It takes font size, family, clip color,
 * underline, fill, weight and style from the run and its properties. A TextRun2 gathers hyperlink
 * spans and decoration, plus a warp and shape bounds when the nearest enclosing BodyProperties
 * carries a text effect. Vertical top-to-bottom text is drawn as a single line. Horizontal
 * left-to-right text goes either through the TextRun2 or through a plain drawText call. Both
 * return paths pair the push with a restore.
 */
package unnamed;

/**
 * A class for drawing title of axis in chart.
 * 
 */
public final class AxisTitlePainter extends TextPainter {

	/**
	 * {@inheritDoc}
	 * 
	 * @param state
	 *            an instance of <code>RenderState</code>to be manipulated
	 */
	@Override
	public final void paint(RenderState state) {
		TextRenderer2 canvas = state.getCanvas();
		canvas.push();

		TextRun run = (TextRun) state.current;
		StringBuffer text = run.getText2();

		// Empty text draws nothing, but the canvas is still restored so push and restore stay
		// balanced.
		if (text.length() == 0) {
			canvas.restore();
			return;
		}

		canvas.getTextStyle().setSize(run.getFontSize());
		canvas.getTextStyle().setFontFamily("Arial");

		Fill fs = run.getRunProps().getFill();
		// Only a FillShape supplies a clip color; any other fill type falls back to the default
		// color.
		if (fs instanceof FillShape) {
			canvas.setClip(((FillShape) fs).getColor());
		} else {
			canvas.setClip(Color2.defaultColor());
		}
		UnderlineType ul = run.getRunProps().getFillMode();
		canvas.getTextStyle().setUnderline(ul);
		canvas.setFillState(run.getRunProps().getLineFill());
		canvas.getTextStyle().setFontWeight(run.getFontWeight());
		canvas.getTextStyle().setFontStyle(run.getFontStyle());
		TextRun2 tr = new TextRun2();
		tr.setSpans(run.getRunProps().getHyperlink());
		tr.setDecoration(run.getRunProps().getLine());

		// find the nearest enclosing body properties
		Frame parent;
		for (parent = run.getParent(); ((!(parent instanceof BodyProperties)) && parent != null); parent = parent
				.getParent())
			;
		if (parent != null) {
			TextEffect effect = ((BodyProperties) parent).getFill();
			if (effect != null) {
				tr.setEffect(TextWarpFactory.create(effect));
				// The climb goes on from the body properties to a ShapeNode and has no null stop,
				// so it requires a ShapeNode ancestor.
				while (!(parent instanceof ShapeNode)) {
					parent = parent.getParent();
				}

				FloatRectangle orin = new FloatRectangle();
				((ShapeNode) parent).measureInto(orin);
				tr.setBounds(orin);
			}
		}

		FloatPoint pt = new FloatPoint(0, 0);
		float lineHeight = 0f;
		try {
			// If the conversion throws, the stack trace is printed and the advance stays 0.
			lineHeight = UnitConverter3.convert(MapMode.MAP_EMU,
					MapMode.MAP_100TH_POINT, run.getEastAsiaIndex());
		} catch (ConversionException e) {
			e.printStackTrace();
		}
		Orientation orientation = run.getParent().getTextDirection();
		if (orientation == Orientation.VERT_UTD) {
			run.offsetPosition(pt, run.getHorizontalPadding(), run.getVerticalPadding(),
					true);
			canvas.drawTextLine(text.toString(), pt, 0f);
		} else if (orientation == Orientation.HORZ_LTR) {
			StringBuffer newText;
			int x;
			// For right-to-left text, prefix and suffix wrap the text, and x marks where the text
			// starts: prefix "ab" with text "xyz" gives "abxyz", start 2, count 3.
			if (BidiUtils.isRightToLeft2(text.toString())) {
				StringBuffer prefixText = run.getPrefixText();
				x = prefixText.length();
				newText = prefixText.append(text);
				newText.append(run.getSuffixText());
			} else {
				x = 0;
				newText = text;
			}

			// Both branches offset pt by the same padding plus inner height; only the non-empty
			// TextRun2 path carries spans, effect and advance.
			if (!tr.isEmpty()) {
				run.offsetPosition(pt, run.getHorizontalPadding(), run
						.getVerticalPadding()
						+ run.getInnerHeight(), true);

				tr.setAdvance(lineHeight);
				tr.setText(newText.toString());
				tr.setStyle(pt);
				tr.setStart(x);
				tr.setCount(text.length());
				tr.setPadding(run.getWidth());
				canvas.drawTextRun(tr);
			} else {
				run.offsetPosition(pt, run.getHorizontalPadding(), run
						.getVerticalPadding()
						+ run.getInnerHeight(), true);

				canvas.drawText(newText.toString(), x, text.length(), pt, run.getWidth());
			}
		}

		canvas.restore();

	}

}
