/*
 * Copies up to nine values of one element into a caller-owned TextLabel, some through setters and
 * some as direct field writes. It overrides no onEnd. Color children go to a ColorHandler for
 * token 16488 or a ColorModifierHandler for 16491; both are built with the same TextLabel, so each
 * passes its finished value to addChoice.
 */
package unnamed;

public final class ShapeStyleHandler extends NoOpElementHandler {
    private TextLabel shapeStyle;

    public ShapeStyleHandler(final TextLabel shapeStyle) {
        this.shapeStyle = shapeStyle;
    }

    @Override
    public void onElement(final int token, final XmlNode xml) {
        XmlNode val = xml.getChild(16600);
        if (null != val) {
            // Throws IllegalArgumentException before setAlign is reached if the text is not an
            // exact LabelAlign name.
            final TextLabel.LabelAlign align = TextLabel.LabelAlign.valueOf(val.toString());
            this.shapeStyle.setAlign(align);
        }
        val = xml.getChild(16594);
        // Absent values leave the matching setting unchanged.
        if (null != val)
            this.shapeStyle.setAltText(val.toString());

        val = xml.getChild(16569);
        if (null != val)
            this.shapeStyle.setLabel(val.toString());

        val = xml.getChild(16595);
        if (null != val)
            this.shapeStyle.setDescription(val.toString());

        val = xml.getChild(16598);
        if (null != val)
            this.shapeStyle.hint = val.toString();

        val = xml.getChild(16599);
        if (null != val)
            this.shapeStyle.note = val.toString();

        val = xml.getChild(16601);
        if (null != val)
            this.shapeStyle.setValue(val.toString());

        val = xml.getChild(16470);
        if (null != val)
            this.shapeStyle.caption = val.toString();

        val = xml.getChild(16471);
        if (null != val)
            this.shapeStyle.tooltip = val.toString();
    }

    @Override
    public ElementListener onChild(final int token) {
        final ElementListener listener;
        // Other tokens return null.
        switch (token) {
        case 16488:
            listener = new ColorHandler(this.shapeStyle);
            break;
        case 16491:
            listener = new ColorModifierHandler(this.shapeStyle);
            break;
        default:
            listener = null;
            break;
        }
        return listener;
    }
}
