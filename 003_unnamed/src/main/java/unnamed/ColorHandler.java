/*
 * Turns one color element into an SrgbColorValue. onElement stores the 16430 value as hexValue.
 * For each listed child token, onChild records a transform kind in modifierKind and returns a
 * ColorModifierValueHandler, which reads that field when its own 16430 value arrives and adds the
 * transform. Because modifierKind is a single shared field, each child's onElement has to run
 * before the next onChild call changes it. The finished value goes to whichever of the two targets
 * the constructor set.
 */
package unnamed;

/**
 * Builds one SrgbColorValue from 16430 and its transform children, then passes it to one target in
 * onEnd.
 */
public final class ColorHandler extends NoOpElementHandler {
    /**
     * One value per handler, created in both constructors, so onEnd never works on null. The hex
     * string and every transform collected from children accumulate on it.
     */
    private SrgbColorValue colorValue;
    /**
     * Holds the kind of the most recent listed child only. For example, after child 16453 it stays
     * lumMod until another listed token arrives.
     */
    private ColorChoice.ColorTransformType modifierKind;
    /**
     * The chosen constructor sets exactly one of colorTarget and styleSink; the other stays null.
     */
    private ThemeColor colorTarget;
    private TextLabel styleSink;

    /**
     * Used when the result has to end up as a plain color on a ThemeColor.
     */
    public ColorHandler(final ThemeColor colorTarget) {
        this.colorTarget = colorTarget;
        this.colorValue = new SrgbColorValue();
    }

    /**
     * Used when the value object is added as a choice to a TextLabel, as ShapeStyleHandler does
     * for child 16488.
     */
    public ColorHandler(final TextLabel styleSink) {
        this.styleSink = styleSink;
        this.colorValue = new SrgbColorValue();
    }

    @Override
    public void onElement(final int token, final XmlNode xml) {
        // A missing 16430 child leaves hexValue untouched, and a repeated onElement call
        // overwrites it with the latest value.
        final XmlNode val = xml.getChild(16430);
        if (null != val)
            this.colorValue.hexValue = val.toString();
    }

    /**
     * If the constructor argument was null, neither branch runs and the built value is dropped.
     */
    @Override
    public void onEnd(final int token) {
        // colorTarget receives only the result of getColor() at this point, while styleSink
        // receives the SrgbColorValue object itself.
        if (null != this.colorTarget)
            this.colorTarget.setColor(this.colorValue.getColor());
        else if (null != this.styleSink)
            this.styleSink.addChoice(this.colorValue);
    }

    @Override
    public ElementListener onChild(final int token) {
        final ElementListener listener;
        // Each listed token maps to one ColorTransformType, but not in numeric order. For example,
        // 16442 gives alpha, 16443 gives alphaOff, 16444 gives alphaMod, and 16455 gives refOff.
        switch (token) {
        // The field is written before the listener is returned, so the new handler sees this kind
        // when its onElement runs.
        case 16442:
            this.modifierKind = ColorChoice.ColorTransformType.alpha;
            listener = new ColorModifierValueHandler();
            break;
        case 16444:
            this.modifierKind = ColorChoice.ColorTransformType.alphaMod;
            listener = new ColorModifierValueHandler();
            break;
        case 16443:
            this.modifierKind = ColorChoice.ColorTransformType.alphaOff;
            listener = new ColorModifierValueHandler();
            break;
        case 16460:
            this.modifierKind = ColorChoice.ColorTransformType.blue;
            listener = new ColorModifierValueHandler();
            break;
        case 16462:
            this.modifierKind = ColorChoice.ColorTransformType.blueMod;
            listener = new ColorModifierValueHandler();
            break;
        case 16461:
            this.modifierKind = ColorChoice.ColorTransformType.blueOff;
            listener = new ColorModifierValueHandler();
            break;
        case 16439:
            this.modifierKind = ColorChoice.ColorTransformType.comp;
            listener = new ColorModifierValueHandler();
            break;
        case 16441:
            this.modifierKind = ColorChoice.ColorTransformType.gray;
            listener = new ColorModifierValueHandler();
            break;
        case 16463:
            this.modifierKind = ColorChoice.ColorTransformType.gamma;
            listener = new ColorModifierValueHandler();
            break;
        case 16457:
            this.modifierKind = ColorChoice.ColorTransformType.green;
            listener = new ColorModifierValueHandler();
            break;
        case 16459:
            this.modifierKind = ColorChoice.ColorTransformType.greenMod;
            listener = new ColorModifierValueHandler();
            break;
        case 16458:
            this.modifierKind = ColorChoice.ColorTransformType.greenOff;
            listener = new ColorModifierValueHandler();
            break;
        case 16445:
            this.modifierKind = ColorChoice.ColorTransformType.hue;
            listener = new ColorModifierValueHandler();
            break;
        case 16447:
            this.modifierKind = ColorChoice.ColorTransformType.hueMod;
            listener = new ColorModifierValueHandler();
            break;
        case 16446:
            this.modifierKind = ColorChoice.ColorTransformType.hueOff;
            listener = new ColorModifierValueHandler();
            break;
        case 16440:
            this.modifierKind = ColorChoice.ColorTransformType.inv;
            listener = new ColorModifierValueHandler();
            break;
        case 16464:
            this.modifierKind = ColorChoice.ColorTransformType.invGamma;
            listener = new ColorModifierValueHandler();
            break;
        case 16451:
            this.modifierKind = ColorChoice.ColorTransformType.lum;
            listener = new ColorModifierValueHandler();
            break;
        case 16453:
            this.modifierKind = ColorChoice.ColorTransformType.lumMod;
            listener = new ColorModifierValueHandler();
            break;
        case 16452:
            this.modifierKind = ColorChoice.ColorTransformType.lumOff;
            listener = new ColorModifierValueHandler();
            break;
        case 16454:
            this.modifierKind = ColorChoice.ColorTransformType.red;
            listener = new ColorModifierValueHandler();
            break;
        case 16456:
            this.modifierKind = ColorChoice.ColorTransformType.redMod;
            listener = new ColorModifierValueHandler();
            break;
        case 16455:
            this.modifierKind = ColorChoice.ColorTransformType.refOff;
            listener = new ColorModifierValueHandler();
            break;
        case 16448:
            this.modifierKind = ColorChoice.ColorTransformType.sat;
            listener = new ColorModifierValueHandler();
            break;
        case 16450:
            this.modifierKind = ColorChoice.ColorTransformType.satMod;
            listener = new ColorModifierValueHandler();
            break;
        case 16449:
            this.modifierKind = ColorChoice.ColorTransformType.satOff;
            listener = new ColorModifierValueHandler();
            break;
        case 16438:
            this.modifierKind = ColorChoice.ColorTransformType.shade;
            listener = new ColorModifierValueHandler();
            break;
        case 16437:
            this.modifierKind = ColorChoice.ColorTransformType.tint;
            listener = new ColorModifierValueHandler();
            break;
        // Unlisted tokens return null and leave modifierKind unchanged.
        default:
            listener = null;
            break;
        }
        return listener;
    }
    /**
     * Keeps no state; it reads the enclosing handler's modifierKind at onElement time, so a later
     * onChild call on the outer handler would change which kind it adds.
     */
    final class ColorModifierValueHandler extends NoOpElementHandler {
        public ColorModifierValueHandler() {
        }

        @Override
        public void onElement(final int token, final XmlNode xml) {
            // Example: child 16451 sets lum, and a 16430 value of "75000" then produces
            // addTransform(lum, "75000"). Without a 16430 child, nothing is added.
            final XmlNode val = xml.getChild(16430);
            if (null != val)
                ColorHandler.this.colorValue.addTransform(ColorHandler.this.modifierKind, val.toString());
        }
    }
}
