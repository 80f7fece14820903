package unnamed;

/**
 * The record of a slide or title master (SlideContainer, 0x03EE).
 */
public final class MasterSlideRecord extends SheetRecord2 {
    protected MasterSlideRecord(DataReader reader, int start, int length) {
        super(reader, start, length);
    }

    protected MasterSlideRecord(byte[] data, int start, int length) {
        super(data, start, length);
    }

    /**
     * The slide show settings with the slide's transition, or null.
     */
    public final TransitionRecord getTransition() {
        return (TransitionRecord) findChild(0x03F9);
    }

    /**
     * The time line of the slide, kept in its programmable tags, or null when it has none.
     */
    public final TimingContainer getTiming() {
        return findTiming(this);
    }

    private static TimingContainer findTiming(PptContainer container) {
        for (PptRecord child : container.getChildren()) {
            if (child instanceof TimingRoot) {
                return (TimingContainer) child;
            }
            // the time line is the PowerPoint 10 extension's; other binary tags (___PPT9) are not searched
            if (child instanceof ProgTagsContainer && (((ProgTagsContainer) child).getTagName() == null
                    || "___PPT10".equals(((ProgTagsContainer) child).getTagName()))) {
                TimingContainer found = findTiming((PptContainer) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
