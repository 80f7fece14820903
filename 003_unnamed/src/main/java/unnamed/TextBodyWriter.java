/*
 * Reads a color mode and a label into a ColorModeSettings and assigns it to the owner's printMode
 * when the element ends. A nested BodyPropertiesWriter collects 0x406b children into one
 * ColorChoiceList and attaches it to the same settings object when its own element ends.
 */
package unnamed;

public final class TextBodyWriter extends NoOpElementHandler {
    private PageProps owner;
    private ColorModeSettings properties;

    public TextBodyWriter(PageProps owner) {
        this.owner = owner;
        this.properties = new ColorModeSettings();
    }

    @Override
    public final void onElement(int id, XmlNode node) {
        XmlNode child = node.getChild(0x40fc);
        if (child != null) {
            // valueOf throws IllegalArgumentException unless the text is exactly a ColorMode
            // constant name.
            this.properties.colorMode = ColorModeSettings.ColorMode.valueOf(child.toString());
        }
        child = node.getChild(0x2002);
        if (child != null) {
            this.properties.label = child.toString();
        }
        node.getChild(0x2003);
    }

    @Override
    public final void onEnd(int id) {
        this.owner.printMode = this.properties;
    }

    @Override
    public final ElementListener onChild(int id) {
        BodyPropertiesWriter child = null;
        switch (id) {
            case 0x40f8:
                child = new BodyPropertiesWriter();
                break;
        }
        return child;
    }

    final class BodyPropertiesWriter extends NoOpElementHandler {
        private ColorChoiceList bodyProperties = new ColorChoiceList();

        public BodyPropertiesWriter (){
        }

        @Override
        public final void onEnd(int id) {
            TextBodyWriter.this.properties.setColorList(this.bodyProperties);
        }

        @Override
        public final ElementListener onChild(int id) {
            // Every 0x406b child gets its own handler, but all of them write into the one list.
            // Any other id returns null.
            ColorModifierHandler child = null;
            switch (id) {
                case 0x406b:
                    child = new ColorModifierHandler(this.bodyProperties);
                    break;
            }
            return child;
        }
    }
}
