/*
 * Reads an effect list at the reader's current node into an EffectMap, keeping only glow and
 * reflection effects. The children are checked in one fixed order (blur, fill overlay, glow,
 * inner, outer and preset shadows, reflection, soft edge), and each is optional, so a child out of
 * that order is not recognised. An effect DAG, or any other node, yields null.
 */
package unnamed;

public final class EffectListParser {
	/**
	 * Parse an effect list or effect DAG node.
	 * 
	 * @param context
	 *            the context to use for parsing.
	 * @return the outputs parsed from the effect list.
	 */
	public static EffectMap parseEffectList(LayoutContext context) {
		EffectMap map = null;

		Node2 peek = context.reader.getNode();
		switch (peek.getNodeType()) {
		case A2006_EFFECTDAG: {
			// effect DAG is skipped
			context.reader.toParent();
			context.reader.moveNextNode();
		}
			break;

		case A2006_EFFECTLST: {
			context.reader.moveNextNode();

			map = new EffectMap();
			ReflectionEffect reflectionEffect = null;

			peek = context.reader.getNode();
			if (peek.getNodeType() == OfficeXmlElement.A2006_BLUR) {
				context.reader.moveNextNode();
				context.reader.moveNextNode();
			}

			peek = context.reader.getNode();
			if (peek.getNodeType() == OfficeXmlElement.A2006_FILLOVERLAY) {
				context.reader.moveNextNode();
				// the fill is read but not used
				FillFactory.readFill(context);
				context.reader.moveNextNode();
			}

			peek = context.reader.getNode();
			GlowEffect glow = null;
			if (peek.getNodeType() == OfficeXmlElement.A2006_GLOW) {
				context.reader.moveNextNode();

				// peek still refers to the glow node after the move, so its radius is read from it
				// while the reader sits on the colour child.
				glow = new GlowEffect();
				glow.setRadius((Integer) peek.getProperty(OoxmlPropertyTag.PR_A2006_GLOW_RAD).getValue());
				final Color2 c = ColorParser.parseColor(context);
				glow.setColor(c);

				context.reader.moveNextNode();
			}

			// addEffect is called even when no glow was found, and then receives null.
			map.addEffect(glow);

			peek = context.reader.getNode();
			if (peek.getNodeType() == OfficeXmlElement.A2006_INNERSHDW) {
				context.reader.moveNextNode();
				// only the color is consumed, the shadow is not used
				ColorParser.parseColor(context);

				context.reader.moveNextNode();
			}

			peek = context.reader.getNode();
			if (peek.getNodeType() == OfficeXmlElement.A2006_OUTERSHDW) {
				context.reader.moveNextNode();
				// only the color is consumed, the shadow is not used
				ColorParser.parseColor(context);

				context.reader.moveNextNode();
			}

			peek = context.reader.getNode();
			if (peek.getNodeType() == OfficeXmlElement.A2006_PRSTSHDW) {
				context.reader.moveNextNode();
				// only the color is consumed, the shadow is not used
				ColorParser.parseColor(context);

				context.reader.moveNextNode();
			}

			peek = context.reader.getNode();
			if (peek.getNodeType() == OfficeXmlElement.A2006_REFLECTION) {
				// Reflection attributes are copied as stored, with defaults when absent: blur
				// radius goes to alpha (0), end position to end alpha (100000), start to start
				// position (100000), end alpha to end position (0), and distance to distance (0).
				// Absence is tested by a null value for some and by identity with Property.EMPTY
				// for others.
				reflectionEffect = new ReflectionEffect();

				Property blur = peek.getProperty(OoxmlPropertyTag.PR_A2006_REFLECTION_BLURRAD);
				if (blur.getValue() == null) {
					reflectionEffect.setAlpha(0);
				} else {
					reflectionEffect.setAlpha((Integer) blur.getValue());
				}

				Property posend = peek.getProperty(OoxmlPropertyTag.PR_A2006_REFLECTION_ENDPOS);
				if (posend.getValue() == null) {
					reflectionEffect.setEndAlpha(100000);
				} else {
					reflectionEffect.setEndAlpha((Integer) posend.getValue());
				}

				Property start = peek.getProperty(OoxmlPropertyTag.PR_A2006_REFLECTION_STA);
				if (start != Property.EMPTY) {
					reflectionEffect.setStartPosition((Integer) start.getValue());
				} else {
					reflectionEffect.setStartPosition(100000);
				}

				Property startA = peek.getProperty(OoxmlPropertyTag.PR_A2006_REFLECTION_ENDA);
				if (startA != Property.EMPTY) {
					reflectionEffect.setEndPosition((Integer) startA.getValue());
				} else {
					reflectionEffect.setEndPosition(0);
				}

				Property dist = peek.getProperty(OoxmlPropertyTag.PR_A2006_REFLECTION_DIST);
				if (dist.getValue() == null) {
					reflectionEffect.setDistance(0f);
				} else {
					reflectionEffect.setDistance((Float) dist.getValue());
				}

				// No reflection children are read here, so two moves leave the element.
				context.reader.moveNextNode();
				context.reader.moveNextNode();
			}

			// As with glow, null is passed when there is no reflection.
			map.addEffect(reflectionEffect);

			peek = context.reader.getNode();
			if (peek.getNodeType() == OfficeXmlElement.A2006_SOFTEDGE) {
				context.reader.moveNextNode();
				context.reader.moveNextNode();
			}

			// Leaves the effect list after the optional soft edge.
			context.reader.moveNextNode();
		}
			break;
		}

		return map;
	}
}
