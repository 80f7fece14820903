/*
 * Reads a category axis element into a ValueAxis frame and lays it out. readContent lets
 * Axis2.parse handle the shared axis elements into the frame's options. It then reads auto,
 * lblAlgn, lblOffset, tickLblSkip and tickMarkSkip in that fixed order into the frame's setters,
 * and passes over noMultiLvlLbl and extLst. beforeChildren fills any unit or tick count still
 * null. afterChildren measures labels, sets offsets and bounds, and positions the axis against the
 * crossing.
 */
package unnamed;

import static unnamed.OfficeXmlElement.*;
import static unnamed.OoxmlPropertyTag.*;

import java.util.List;

public class CategoryAxisParser extends ChartAxisFormatter {
	@Override
	public final Frame createFrame() {
		return new ValueAxis();
	}

	@Override
	public final void readContent(LayoutContext context) {
		// Options are fetched before reading, so Axis2.parse writes into the frame's own options
		// object.
		Axis2 options = ((ValueAxis) context.frame).getOptions();
		
		context.reader.moveNextNode();
		Axis2.parse(context, options);

		// Each switch below expects its element next. A missing element trips the assertion, and
		// with assertions off the reader stays put, so the following switches see the same node.
		parseAxisBody:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_AUTO: {
				Property val;
				if (!(val = context.reader.getNode().getProperty(PR_C2006_AUTO_VAL)).empty())
					((ValueAxis) context.frame).setAuto((Boolean) val.getValue());
	
			} context.reader.toParent();

			context.reader.moveNextNode();
			break parseAxisBody;

			default:
			assert false;
			break parseAxisBody;
		}
		// lblAlgn is stored through setTickLabelFormat, lblOffset through setTickLabelPrecision,
		// tickLblSkip through setMinorTickCount and tickMarkSkip through setMajorTickCount. An
		// empty val leaves each value unchanged.
		parseLabelAlign:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_LBLALGN: {
				Property val;
				if (!(val = context.reader.getNode().getProperty(PR_C2006_LBLALGN_VAL)).empty())
					((ValueAxis) context.frame).setTickLabelFormat((HorizontalAnchor) val.getValue());
	
			} context.reader.toParent();

			context.reader.moveNextNode();
			break parseLabelAlign;

			default:
			assert false;
			break parseLabelAlign;
		}
		parseOffset:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_LBLOFFSET: {
				Property val;
				if (!(val = context.reader.getNode().getProperty(PR_C2006_LBLOFFSET_VAL)).empty())
					((ValueAxis) context.frame).setTickLabelPrecision((Integer) val.getValue());
	
			} context.reader.toParent();

			context.reader.moveNextNode();
			break parseOffset;

			default:
			assert false;
			break parseOffset;
		}
		parseSkip:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_TICKLBLSKIP: {
				Property val;
				if (!(val = context.reader.getNode().getProperty(PR_C2006_TICKLBLSKIP_VAL)).empty())
					((ValueAxis) context.frame).setMinorTickCount((Integer) val.getValue());
	
			} context.reader.toParent();

			context.reader.moveNextNode();
			break parseSkip;

			default:
			assert false;
			break parseSkip;
		}
		parseSkip2:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_TICKMARKSKIP: {
				Property val;
				if (!(val = context.reader.getNode().getProperty(PR_C2006_TICKMARKSKIP_VAL)).empty())
					((ValueAxis) context.frame).setMajorTickCount((Integer) val.getValue());
	
			} context.reader.toParent();

			context.reader.moveNextNode();
			break parseSkip2;

			default:
			assert false;
			break parseSkip2;
		}
		parseNoMultiLvlLbl:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_NOMULTILVLLBL:
				context.reader.toParent();

				context.reader.moveNextNode();
			break parseNoMultiLvlLbl;

			default:
			assert false;
			break parseNoMultiLvlLbl;
		}
		parseExtLstCat:
		switch (context.reader.getNode().getNodeType()) {
			case C2006_EXTLST:
				context.reader.toParent();

				context.reader.moveNextNode();
			break parseExtLstCat;

			default:
			assert false;
			break parseExtLstCat;
		}

		context.reader.moveNextNode();
	}

	@Override
	public final void applyInBounds(LayoutContext context) {
		ValueAxis axis = (ValueAxis) context.frame;
		
		// The axis takes its parent's geometry with left and top set to 0.
		FloatRectangle bounds = new FloatRectangle();
		axis.getParent().copyGeometryTo(bounds);
		bounds.setLeftOnly(0);
		bounds.setTopOnly(0);
		axis.setBoundsFrom(bounds);
	}

	@Override
	public final void beforeChildren(LayoutContext context) {
		super.beforeChildren(context); 
		ValueAxis axis = (ValueAxis) context.frame;
		// Defaults apply only to values still null after parsing: the major unit equals the span,
		// the minor unit is half of it, and both tick counts are 1. Values read from tickLblSkip
		// and tickMarkSkip are therefore kept.
		if (axis.getMajorUnit() == null)
			axis.setMajorUnit(axis.getSpan());
		if (axis.getMinorUnit() == null)
			axis.setMinorUnit(axis.getSpan()/2);
		if (axis.getMinorTickCount() == null)
			axis.setMinorTickCount(1);
		if (axis.getMajorTickCount() == null)
			axis.setMajorTickCount(1);
	}

	@Override
	public final void afterChildren(LayoutContext context) {
		ValueAxis axis = (ValueAxis) context.frame;
		Axis2 ao = axis.getOptions();
		
		EdgeSide axPos = ao.axPos;
		boolean visible = axis.isVisible2();
		
		// Tick length is two thirds of the width of "M" at size 18, so an M 12 units wide gives 8.
		// It is set even for an invisible axis.
		axis.tickLength = measureTextWidth(context, "M", 18) / 3f * 2f;

		// для невидимой оси подписи не размещаются
		if (!visible)
			return;
		
		Frame object;
		SeriesRef scale;

		scale = axis.getScale();
		// Without a category scale, no labels are measured and the bounds are not updated.
		if (scale == null)
			return;
		
		float width2, width = 0;
		// width is the widest wrapped label, and width2 the unwrapped width of the first label, 0
		// when there are no points.
		if (ao.tickLblPos != LabelPosition2.NONE) {
			List<String> points = scale.points;
			for (int i = 0, n = points.size(); i < n; i++) {
				if (width < (width2 = measureWrappedText(context, points.get(i), 18))) {
					width = width2;
				}
			}
			width2 = points.isEmpty() ? 0 : measureTextWidth(context, scale.points.get(0), 18);
		} else
			width2 = 0;

		// Top and bottom axes offset labels by the first label's unwrapped width, while left,
		// right and other positions use the widest wrapped label. labelHeight takes the first
		// label's width in every case.
		switch (axis.getOptions().axPos) {
			case TOP:
			case BOTTOM:
				axis.labelOffset = width2;
				break;
			default:
				axis.labelOffset = width;
				break;
		}

		axis.labelHeight = width2;

		// Bounds are set from inBounds before the crossing position is computed and applied.
		axis.setBoundsFrom(context.inBounds);
		
		setCrossPosition(axis);

		object = axis.getChildren().getFirst();
		if (object != null) {
			// Label spacing is the height of the first child frame. On a bottom axis, that child
			// is also moved so its right edge is the axis height minus its own height.
			axis.labelSpacing = object.getHeight();
		}
		
		object = axis.getChildren().getFirst();
		if ((object != null) && (axis.getOptions().axPos == EdgeSide.BOTTOM))
			object.setRight(axis.getHeight() - object.getHeight());

		offsetByCrossing(axis);
	}
}
