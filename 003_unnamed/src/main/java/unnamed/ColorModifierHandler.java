/*
 * Builds one LiteralColorChoice from a 16430 value and any transform children, then hands it in
 * onEnd to whichever of six sink kinds the constructor received. For each listed child token,
 * onChild stores a transform kind in modifierKind and returns a ColorModifierTextHandler, which
 * reads that field when its own 16430 value arrives. The calls for one child must therefore
 * complete before the next child starts. The other handlers in this package create it with their
 * own sink type, such as a ColorStyleRef, a StyleColorGroup, a TextLabel or a ColorScheme3 with a
 * stop index.
 */
package unnamed;

public final class ColorModifierHandler extends NoOpElementHandler {
	/**
	 * Created in every constructor, so onEnd always has an object to pass even when no 16430 value
	 * or transform was seen.
	 */
	private LiteralColorChoice colorModifier;
	/**
	 * Transform kind of the latest listed child, shared with ColorModifierTextHandler.
	 */
	private ColorChoice.ColorTransformType modifierKind;
	private ColorChoiceList colorSink;
	private ColorStyleRef solidFill;
	private ColorSpec fillSink;
	/**
	 * Read only when gradientSink is set; the other constructors leave it at 0.
	 */
	private int stopIndex;
	private StyleColorGroup textRun;
	private TextLabel styleSink;
	private ColorScheme3 gradientSink;

	/**
	 * Each constructor sets exactly one sink field plus a fresh LiteralColorChoice, and the other
	 * sink fields stay null.
	 */
	public ColorModifierHandler(final ColorChoiceList colorSink) {
		this.colorSink = colorSink;
		this.colorModifier = new LiteralColorChoice();
	}

	public ColorModifierHandler(final ColorSpec fillSink) {
		this.fillSink = fillSink;
		this.colorModifier = new LiteralColorChoice();
	}

	public ColorModifierHandler(final StyleColorGroup textRun) {
		this.textRun = textRun;
		this.colorModifier = new LiteralColorChoice();
	}

	public ColorModifierHandler(final TextLabel styleSink) {
		this.styleSink = styleSink;
		this.colorModifier = new LiteralColorChoice();
	}

	public ColorModifierHandler(final ColorStyleRef solidFill) {
		this.solidFill = solidFill;
		this.colorModifier = new LiteralColorChoice();
	}

	/**
	 * stopIndex picks the side of the ColorScheme3 entry that onEnd fills.
	 */
	public ColorModifierHandler(final ColorScheme3 gradientSink, final int stopIndex) {
		this.gradientSink = gradientSink;
		this.stopIndex = stopIndex;
		this.colorModifier = new LiteralColorChoice();
	}

	@Override
	public void onElement(final int token, final XmlNode xml) {
		// An absent 16430 child keeps the previous value, and a later call overwrites it.
		final XmlNode val = xml.getChild(16430);
		if (null != val)
			this.colorModifier.value = val.toString();
	}

	/**
	 * Sinks are tested in a fixed order, from solidFill to styleSink. Since no constructor sets
	 * two of them, the order never decides between sinks. A null constructor argument matches no
	 * branch, and the choice is dropped.
	 */
	@Override
	public void onEnd(final int token) {
		// only the sink passed to the constructor is set
		if (null != this.solidFill)
			this.solidFill.addChoice(this.colorModifier);
		else if (null != this.colorSink)
			this.colorSink.addChoice(this.colorModifier);
		else if (null != this.gradientSink) {
			// Example: PatternChildHandler passes 1, so its choice goes to addLeftEntry. A handler
			// built with 0 or 2 would reach addRightEntry.
			if (1 == this.stopIndex)
				this.gradientSink.addLeftEntry(this.colorModifier);
			else
				this.gradientSink.addRightEntry(this.colorModifier);
		} else if (null != this.textRun)
			this.textRun.addChoice(this.colorModifier);
		else if (null != this.fillSink)
			this.fillSink.addChoice(this.colorModifier);
		else if (null != this.styleSink)
			this.styleSink.addChoice(this.colorModifier);
	}

	@Override
	public ElementListener onChild(final int token) {
		final ElementListener listener;
		// The table matches ColorHandler.onChild entry for entry, including 16455 mapping to
		// refOff.
		switch (token) {
		// modifierKind is written before the listener is created, so the returned handler picks it
		// up.
		case 16442:
			this.modifierKind = ColorChoice.ColorTransformType.alpha;
			listener = new ColorModifierTextHandler();
			break;
		case 16444:
			this.modifierKind = ColorChoice.ColorTransformType.alphaMod;
			listener = new ColorModifierTextHandler();
			break;
		case 16443:
			this.modifierKind = ColorChoice.ColorTransformType.alphaOff;
			listener = new ColorModifierTextHandler();
			break;
		case 16460:
			this.modifierKind = ColorChoice.ColorTransformType.blue;
			listener = new ColorModifierTextHandler();
			break;
		case 16462:
			this.modifierKind = ColorChoice.ColorTransformType.blueMod;
			listener = new ColorModifierTextHandler();
			break;
		case 16461:
			this.modifierKind = ColorChoice.ColorTransformType.blueOff;
			listener = new ColorModifierTextHandler();
			break;
		case 16439:
			this.modifierKind = ColorChoice.ColorTransformType.comp;
			listener = new ColorModifierTextHandler();
			break;
		case 16441:
			this.modifierKind = ColorChoice.ColorTransformType.gray;
			listener = new ColorModifierTextHandler();
			break;
		case 16463:
			this.modifierKind = ColorChoice.ColorTransformType.gamma;
			listener = new ColorModifierTextHandler();
			break;
		case 16457:
			this.modifierKind = ColorChoice.ColorTransformType.green;
			listener = new ColorModifierTextHandler();
			break;
		case 16459:
			this.modifierKind = ColorChoice.ColorTransformType.greenMod;
			listener = new ColorModifierTextHandler();
			break;
		case 16458:
			this.modifierKind = ColorChoice.ColorTransformType.greenOff;
			listener = new ColorModifierTextHandler();
			break;
		case 16445:
			this.modifierKind = ColorChoice.ColorTransformType.hue;
			listener = new ColorModifierTextHandler();
			break;
		case 16447:
			this.modifierKind = ColorChoice.ColorTransformType.hueMod;
			listener = new ColorModifierTextHandler();
			break;
		case 16446:
			this.modifierKind = ColorChoice.ColorTransformType.hueOff;
			listener = new ColorModifierTextHandler();
			break;
		case 16440:
			this.modifierKind = ColorChoice.ColorTransformType.inv;
			listener = new ColorModifierTextHandler();
			break;
		case 16464:
			this.modifierKind = ColorChoice.ColorTransformType.invGamma;
			listener = new ColorModifierTextHandler();
			break;
		case 16451:
			this.modifierKind = ColorChoice.ColorTransformType.lum;
			listener = new ColorModifierTextHandler();
			break;
		case 16453:
			this.modifierKind = ColorChoice.ColorTransformType.lumMod;
			listener = new ColorModifierTextHandler();
			break;
		case 16452:
			this.modifierKind = ColorChoice.ColorTransformType.lumOff;
			listener = new ColorModifierTextHandler();
			break;
		case 16454:
			this.modifierKind = ColorChoice.ColorTransformType.red;
			listener = new ColorModifierTextHandler();
			break;
		case 16456:
			this.modifierKind = ColorChoice.ColorTransformType.redMod;
			listener = new ColorModifierTextHandler();
			break;
		case 16455:
			this.modifierKind = ColorChoice.ColorTransformType.refOff;
			listener = new ColorModifierTextHandler();
			break;
		case 16448:
			this.modifierKind = ColorChoice.ColorTransformType.sat;
			listener = new ColorModifierTextHandler();
			break;
		case 16450:
			this.modifierKind = ColorChoice.ColorTransformType.satMod;
			listener = new ColorModifierTextHandler();
			break;
		case 16449:
			this.modifierKind = ColorChoice.ColorTransformType.satOff;
			listener = new ColorModifierTextHandler();
			break;
		case 16438:
			this.modifierKind = ColorChoice.ColorTransformType.shade;
			listener = new ColorModifierTextHandler();
			break;
		case 16437:
			this.modifierKind = ColorChoice.ColorTransformType.tint;
			listener = new ColorModifierTextHandler();
			break;
		// Other tokens return null without touching modifierKind.
		default:
			listener = null;
			break;
		}
		return listener;
	}
	/**
	 * Keeps no state; each onElement call adds one transform using the outer modifierKind.
	 */
	final class ColorModifierTextHandler extends NoOpElementHandler {
		public ColorModifierTextHandler() {
		}

		@Override
		public void onElement(final int token, final XmlNode xml) {
			// Example: child 16438 sets shade, and a 16430 value of "20000" then adds (shade,
			// "20000") to colorModifier.
			final XmlNode val = xml.getChild(16430);
			if (null != val)
				ColorModifierHandler.this.colorModifier.addTransform(ColorModifierHandler.this.modifierKind,
						val.toString());
		}
	}
}
