/*
 * Builds the parts of a ShapeElement3 from three kinds of child elements and copies them onto it
 * when the element ends. onChild creates each target before returning its handler: a ColorSpec
 * filled by FontPartWriter and its ColorModifierHandler children, a TextLabel filled by
 * ShapeStyleHandler, and a plain string set by TypefaceWriter.
 */
package unnamed;

public final class ThemeFontWriter extends NoOpElementHandler {
    private ColorSpec style;
    private TextLabel extension;
    private String typeface;
    private ShapeElement3 scheme;

    public ThemeFontWriter(ShapeElement3 scheme) {
        this.scheme = scheme;
    }

    @Override
    public final void onEnd(int id) {
        // Any part whose child never appeared is passed here as null.
        this.scheme.colorSpec = this.style;
        this.scheme.setBody(this.extension);
        this.scheme.name = this.typeface;
    }

    @Override
    public final ElementListener onChild(int id) {
        NoOpElementHandler child;
        switch (id) {
            case 0x410d:
                // The ColorSpec is created before FontPartWriter runs because that handler writes
                // into style directly. A repeated child starts a fresh ColorSpec.
                this.style = new ColorSpec();
                child = new FontPartWriter();
                break;
            case 0x410f:
                this.extension = new TextLabel();
                child = new ShapeStyleHandler(this.extension);
                break;
            case 0x4113:
                child = new TypefaceWriter();
                break;
            default:
                child = null;
                break;
        }
        return child;
    }

    final class FontPartWriter extends NoOpElementHandler {
        @Override
        public final void onElement(int id, XmlNode node) {
            XmlNode child = node.getChild(0x40cc);
            if (child != null) {
                ThemeFontWriter.this.style.label = child.toString();
            }
        }

        @Override
        public final ElementListener onChild(int id) {
            ColorModifierHandler child = null;
            switch (id) {
                case 0x406b:
                    child = new ColorModifierHandler(ThemeFontWriter.this.style);
                    break;
            }
            return child;
        }
    }

    final class TypefaceWriter extends NoOpElementHandler {
        @Override
        public final void onElement(int id, XmlNode node) {
            XmlNode child = node.getChild(0x40cc);
            if (child != null) {
                ThemeFontWriter.this.typeface = child.toString();
            }
        }
    }
}
