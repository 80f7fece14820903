package unnamed;

/**
 * A custom show (NamedShowContainer, 0x0411): its name (CString, instance 0) and the slide ids it
 * shows (NamedShowSlidesAtom, 0x0412).
 */
public final class CustomShow extends PptContainer {
    protected CustomShow(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected CustomShow(byte[] data, int start, int length) {
        super(data, start, length);
    }

    public final String getName() {
        for (PptRecord child : children) {
            if (child instanceof TextAtom && ((TextAtom) child).getTextType() == 0) {
                return ((TextAtom) child).getText();
            }
        }
        return "";
    }

    public final int[] getSlideIds() {
        CustomShowSlides slides = (CustomShowSlides) findChild(Constants.CUSTOM_SHOW_SLIDES.typeId);
        return slides == null ? new int[0] : slides.getSlideIds();
    }
}
