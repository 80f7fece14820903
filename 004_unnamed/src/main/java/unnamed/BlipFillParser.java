/*
 * Reads a blip element into a ShapeProperties3, taking its embed attribute as the name. Each
 * following effect child is handed to parseBlipChild until that method meets one it does not
 * handle. Only the bilevel threshold, the colour-change colours and grayscale are kept, while
 * other listed effects and an extension list are stepped over.
 */
package unnamed;

public final class BlipFillParser {
	/**
	 * Returns true only when it consumed the current node, so the caller's loop ends at the first
	 * unhandled node with the reader left on it.
	 */
	private static boolean parseBlipChild(LayoutContext context, ShapeProperties3 imgShapeProps) {

		boolean moved = false;

		Node2 node = context.reader.getNode();
		switch (node.getNodeType()) {
		case A2006_BILEVEL: {
			final Property index = node.getProperty(OoxmlPropertyTag.PR_A2006_BILEVEL_THRESH);
			// A missing threshold is stored as -1.
			imgShapeProps.setIndex(index.empty() ? -1 : (Integer) index.getValue());

			context.reader.toParent();
			context.reader.moveNextNode();
			moved = true;
		}
			break;

		case A2006_CLRCHANGE: {
			context.reader.moveNextNode();

			Node2 next = context.reader.getNode();
			// clrFrom and clrTo are each optional; the from colour goes to fill and the to colour
			// goes to line.
			if (next.getNodeType() == OfficeXmlElement.A2006_CLRFROM) {
				context.reader.moveNextNode();

				final Color2 c = ColorParser.parseColor(context);
				imgShapeProps.setFill(c);
			}

			context.reader.moveNextNode();

			next = context.reader.getNode();
			if (next.getNodeType() == OfficeXmlElement.A2006_CLRTO) {
				context.reader.moveNextNode();

				final Color2 c = ColorParser.parseColor(context);
				imgShapeProps.setLine(c);
			}

			context.reader.moveNextNode();
			context.reader.moveNextNode();
			moved = true;
		}
			break;

		case A2006_GRAYSCL: {
			// Grayscale sets only the visible flag.
			imgShapeProps.setVisible(true);

			context.reader.toParent();
			context.reader.moveNextNode();
			moved = true;
		}
			break;

		case A2006_TINT:
		case A2006_HSL:
		case A2006_ALPHABILEVEL:
		case A2006_DUOTONE:
		case A2006_BLUR:
		case A2006_ALPHAMODFIX:
		case A2006_ALPHAREPL:
		case A2006_CLRREPL:
		case A2006_FILLOVERLAY:
		case A2006_ALPHAFLOOR:
		case A2006_ALPHAMOD:
		case A2006_LUM:
		case A2006_ALPHACEILING:
		case A2006_ALPHAINV: {
			// these effects are skipped

			context.reader.toParent();
			context.reader.moveNextNode();
			moved = true;
		}
			break;

		default:
			break;
		}

		return moved;
	}

	/**
	 * Parse a blip node and its effect children.
	 * 
	 * @param context
	 *            the context to use for parsing.
	 * @return the outputs parsed from the blip fill.
	 */
	public static ShapeProperties3 parseBlipFill(LayoutContext context) {
		// Stays null, with the reader unmoved, unless the current node is a blip.
		ShapeProperties3 imgShapeProps = null;

		Node2 peek = context.reader.getNode();
		if (peek.getNodeType() == OfficeXmlElement.A2006_BLIP) {
			imgShapeProps = new ShapeProperties3();

			final Property embed = peek.getProperty(OoxmlPropertyTag.PR_A2006_BLIP_EMBED);
			final String name = embed.empty() ? null : (String) embed.getValue();
			imgShapeProps.setName(name);

			context.reader.moveNextNode();

			boolean moved = parseBlipChild(context, imgShapeProps);
			while (moved)
				moved = parseBlipChild(context, imgShapeProps);

			peek = context.reader.getNode();
			if (peek.getNodeType() == OfficeXmlElement.A2006_EXTLST) {
				context.reader.toParent();
				context.reader.moveNextNode();
			}

			context.reader.moveNextNode();
		}

		return imgShapeProps;
	}
}
