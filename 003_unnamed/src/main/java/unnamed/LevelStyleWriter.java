/*
 * Builds one LayoutSpec from an element and its children and delivers it to either a LineStyle3 or
 * an ElementGroup, depending on which constructor was used. Attributes are read in onElement,
 * child handlers write into the same spec, and onEnd hands the finished spec over.
 */
package unnamed;

public final class LevelStyleWriter extends NoOpElementHandler {
    private ElementGroup holder;
    private LayoutSpec styleInfo;
    /**
     * Set only by the second constructor. onEnd checks it first, so a non-null wrapper wins over
     * holder; with neither set, the spec goes nowhere.
     */
    LineStyle3 wrapper;

    public LevelStyleWriter(ElementGroup holder) {
        this.holder = holder;
        this.styleInfo = new LayoutSpec();
    }

    public LevelStyleWriter(LineStyle3 wrapper) {
        this.wrapper = wrapper;
        this.styleInfo = new LayoutSpec();
    }

    @Override
    public final void onElement(int id, XmlNode node) {
        XmlNode child = node.getChild(0x40ea);
        if (child != null) {
            // valueOf throws IllegalArgumentException unless the text matches a LayoutAxisMode
            // constant name exactly.
            this.styleInfo.axisMode = LayoutSpec.LayoutAxisMode.valueOf(child.toString());
        }
        child = node.getChild(0x40d9);
        if (child != null) {
            this.styleInfo.index = child.toInt();
        }
    }

    @Override
    public final void onEnd(int id) {
        if (this.wrapper != null) {
            this.wrapper.layout = this.styleInfo;
        } else if (this.holder != null) {
            this.holder.addLayout(this.styleInfo);
        }
    }

    @Override
    public final ElementListener onChild(int id){
        NoOpElementHandler child = null;
        switch (id) {
            case 0x40e4:
                child = new GradientFillHandler(styleInfo);
                break;
            case 0x40e5:
                child = new RangeWriter();
                break;
            case 0x40e8:
                child = new TextRunHandler(styleInfo);
                break;
            default:
                break;
        }
        return child;
    }

    final class RangeWriter extends NoOpElementHandler {
        private LayoutSpec.LayoutExtent rangeInfo;

        public RangeWriter() {
            // The extent is built from styleInfo's inner class and attached through setExtent only
            // when the range element ends.
            this.rangeInfo = LevelStyleWriter.this.styleInfo.new LayoutExtent();
        }

        @Override
        public final void onElement(int id, XmlNode node) {
            XmlNode child = node.getChild(0x40e1);
            if (child != null) {
                this.rangeInfo.width = child.toString();
            }
            child = node.getChild(0x40e2);
            if (child != null) {
                this.rangeInfo.height = child.toString();
            }
        }

        @Override
        public final void onEnd(int id) {
            LevelStyleWriter.this.styleInfo.setExtent(this.rangeInfo);
        }
    }
}
