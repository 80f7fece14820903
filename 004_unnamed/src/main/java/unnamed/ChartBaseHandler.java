/*
 * Static helpers that chart readers use to step over or read single elements under a chart group,
 * plus placement of a SeriesGroup frame. The skip and axis-id helpers check the reader's current
 * node type, act on it, then move the reader past it. A node of the wrong type trips an assertion
 * and leaves the reader where it was. readSeries instead hands a series element to
 * formatChildNode.
 */
package unnamed;

public class ChartBaseHandler extends BaseImporter {
	public ChartBaseHandler() {
	}

	protected static void skipExtLst(final LayoutContext state) {
		if (state.reader.getNode().getNodeType() == OfficeXmlElement.C2006_EXTLST) {
			state.reader.toParent();
			state.reader.moveNextNode();
		} else {
			assert false;
		}
	}

	protected static void readAxisId(final LayoutContext state) {
		if (state.reader.getNode().getNodeType() == OfficeXmlElement.C2006_AXID) {
			final Property pAxId = state.reader.getNode().getProperty(OoxmlPropertyTag.PR_C2006_AXID_VAL);
			if (!pAxId.empty()) {
				final SeriesGroup props = (SeriesGroup) state.frame;
				// The first non-empty axId fills primaryIndex, the second fills secondaryIndex,
				// and any later one overwrites groupIndex. A slot counts as free while it holds 0,
				// so an id of 0 never claims a slot.
				if (props.primaryIndex == 0) {
					props.primaryIndex = (int) pAxId.getValue();
				} else if (props.secondaryIndex == 0) {
					props.secondaryIndex = (int) pAxId.getValue();
				} else {
					props.groupIndex = (int) pAxId.getValue();
				}
			}
			state.reader.toParent();
			state.reader.moveNextNode();
		} else {
			assert false;
		}
	}

	protected static void skipVaryColors(final LayoutContext state) {
		if (state.reader.getNode().getNodeType() == OfficeXmlElement.C2006_VARYCOLORS) {
			state.reader.toParent();
			state.reader.moveNextNode();
		} else {
			assert false;
		}
	}

	protected static void skipDataLabels(final LayoutContext state) {
		if (state.reader.getNode().getNodeType() == OfficeXmlElement.C2006_DLBLS) {
			state.reader.toParent();
			state.reader.moveNextNode();
		} else {
			assert false;
		}
	}

	protected final void readSeries(final LayoutContext state) {
		if (state.reader.getNode().getNodeType() == OfficeXmlElement.C2006_SER) {
			this.formatChildNode(state);
		} else {
			assert false;
		}
	}

	@Override
	public final void applyInBounds(final LayoutContext state) {
		super.applyInBounds(state);
		final SeriesGroup groupSeries = (SeriesGroup) state.frame;
		// The group takes its parent's geometry with left and top reset to 0, which places it at
		// the origin of the parent's own coordinates.
		final FloatRectangle rect = new FloatRectangle();
		groupSeries.getParent().copyGeometryTo(rect);
		rect.setLeftOnly(0.0f);
		rect.setTopOnly(0.0f);
		groupSeries.setBoundsFrom(rect);
	}

	@Override
	public void alignInParent(final LayoutContext state) {
	}
}
