/*
 * Writes edge and lightRig of a caller-owned ThreeDSpec from element values and builds its
 * rotation from an optional 16473 child. onChild creates the BevelRotation before returning
 * FontNamesHandler, which writes three strings into it. onEnd then stores that rotation in the
 * ThreeDSpec.
 */
package unnamed;

public final class FontSchemeHandler extends NoOpElementHandler {
    private ThreeDSpec fontScheme;
    /**
     * Null until a 16473 child arrives. Without one, onEnd stores null as the rotation and
     * replaces any earlier value.
     */
    private ThreeDSpec.BevelRotation fontPart;

    public FontSchemeHandler(final ThreeDSpec fontScheme) {
        this.fontScheme = fontScheme;
    }

    @Override
    public void onElement(final int token, final XmlNode xml) {
        // Text that is not an exact constant name makes valueOf throw IllegalArgumentException.
        XmlNode val = xml.getChild(16569);
        if (null != val)
            this.fontScheme.edge = ThreeDSpec.BevelEdge.valueOf(val.toString());

        val = xml.getChild(16568);
        if (null != val)
            this.fontScheme.lightRig = ThreeDSpec.LightRigType.valueOf(val.toString());
    }

    @Override
    public void onEnd(final int token) {
        this.fontScheme.rotation = this.fontPart;
    }

    @Override
    public ElementListener onChild(final int token) {
        final ElementListener listener;
        switch (token) {
        case 16473:
            // Must exist before the listener is returned, because FontNamesHandler writes through
            // this field as soon as its onElement runs. A second 16473 child starts a new
            // rotation, and the earlier one is dropped.
            this.fontPart = this.fontScheme.new BevelRotation();
            listener = new FontNamesHandler();
            break;
        default:
            listener = null;
            break;
        }
        return listener;
    }
    final class FontNamesHandler extends NoOpElementHandler {
        public FontNamesHandler() {
        }

        @Override
        public void onElement(final int token, final XmlNode xml) {
            // Each absent value leaves the matching field unchanged.
            XmlNode val = xml.getChild(16482);
            if (null != val)
                FontSchemeHandler.this.fontPart.latitude = val.toString();

            val = xml.getChild(16483);
            if (null != val)
                FontSchemeHandler.this.fontPart.longitude = val.toString();

            val = xml.getChild(16484);
            if (null != val)
                FontSchemeHandler.this.fontPart.revolution = val.toString();
        }
    }
}
