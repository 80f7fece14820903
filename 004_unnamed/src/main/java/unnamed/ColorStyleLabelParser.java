/*
 * Reads a diagram colour-style part into a ResourceTable that maps each style label name to a
 * HeaderFooterSettings holding up to six colour lists. readContent first skips any title,
 * description and category elements, then walks the style labels one by one. For each label it
 * calls readColorList six times, and each call consumes one recognised colour-list element or
 * nothing. The reader cursor is the shared state, and every step assumes the previous one left it
 * on the next sibling.
 */
package unnamed;

import java.util.ArrayList;

public final class ColorStyleLabelParser extends BaseImporter {
	/**
	 * Returns null rather than an empty list in two cases: the current node is not one of the six
	 * list kinds, or the list holds no colour that parses. Callers then leave that setting unset.
	 * When the node is not a list, the cursor is not moved.
	 */
	private static ArrayList<Color2> readColorList(LayoutContext ctx) {
		ArrayList<Color2> list = null;

		OfficeXmlElement nType = ctx.reader.getNode().getNodeType();
		if (nType == OfficeXmlElement.DGM2006_FILLCLRLST
				|| nType == OfficeXmlElement.DGM2006_LINCLRLST
				|| nType == OfficeXmlElement.DGM2006_EFFECTCLRLST
				|| nType == OfficeXmlElement.DGM2006_TXLINCLRLST
				|| nType == OfficeXmlElement.DGM2006_TXFILLCLRLST
				|| nType == OfficeXmlElement.DGM2006_TXEFFECTCLRLST) {
			ctx.reader.moveNextNode();
			while (ctx.reader.getNode().getNodeType() != OfficeXmlElement.ENDNODE) {
				// The loop relies on parseColor advancing the cursor on every call, including
				// calls that return null.
				Color2 c = ColorParser.parseColor(ctx);
				if (c != null) {
					if (list == null)
						list = new ArrayList<Color2>();
					list.add(c);
				}
			}
			ctx.reader.moveNextNode();
		}
		return list;
	}

	@Override
	public final Frame createFrame() {
		return new ResourceTable();
	}

	@Override
	public final void readContent(LayoutContext ctx) {
		ctx.reader.moveNextNode();

		while (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_TITLE) {
			ctx.reader.toParent();
			ctx.reader.moveNextNode();
		}

		while (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_DESC) {
			ctx.reader.toParent();
			ctx.reader.moveNextNode();
		}

		if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_CATLST) {
			ctx.reader.toParent();
			ctx.reader.moveNextNode();
		}

		ResourceTable t = (ResourceTable) ctx.frame;

		// load the style labels
		while (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_STYLELBL) {
			Node2 nd = ctx.reader.getNode();
			String key = (String) nd.getProperty(OoxmlPropertyTag.PR_DGM2006_STYLELBL_NAME).getValue();

			// If the label has no name, the settings are still filled but never stored in the
			// table.
			HeaderFooterSettings settings = new HeaderFooterSettings();
			if (key != null)
				t.put(key, settings);

			ctx.reader.moveNextNode();

			// read header colors
			ArrayList<Color2> headers = readColorList(ctx);
			if (headers != null)
				settings.setHeaders(headers);

			// read footer colors
			ArrayList<Color2> footers = readColorList(ctx);
			if (footers != null)
				settings.setFooters(footers);

			// read dates colors
			ArrayList<Color2> dates = readColorList(ctx);
			if (dates != null)
				settings.setDates(dates);

			// read slide number colors
			ArrayList<Color2> slidenums = readColorList(ctx);
			if (slidenums != null)
				settings.setSlideNumbers(slidenums);

			// read bodies colors
			ArrayList<Color2> bodies = readColorList(ctx);
			if (bodies != null)
				settings.setBodies(bodies);

			// read notes colors
			ArrayList<Color2> notes = readColorList(ctx);
			if (notes != null)
				settings.setNotes(notes);

			// ignore extension list
			if (ctx.reader.getNode().getNodeType() == OfficeXmlElement.DGM2006_EXTLST) {
				ctx.reader.toParent();
				ctx.reader.moveNextNode();
			}

			ctx.reader.moveNextNode(); // end this <style label>
		}

		ctx.reader.moveNextNode(); // end colorstyle
	}
}
