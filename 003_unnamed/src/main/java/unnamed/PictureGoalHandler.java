/*
 * Fills the col1, dx1, row1 and dy1 fields of a ClientAnchor from the text of four child elements.
 * It uses the same ids and scaling as BorderParamsHandler, which fills the matching second set.
 * setTarget must be called before any child text arrives, since every handler writes straight into
 * that anchor.
 */
package unnamed;

final class PictureGoalHandler extends NoOpElementHandler {
    private ClientAnchor target;
    private PictureGoalLeftHandler leftHandler = new PictureGoalLeftHandler();
    private PictureGoalWidthHandler widthHandler = new PictureGoalWidthHandler();
    private PictureGoalValueHandler valueHandler = new PictureGoalValueHandler();
    private PictureGoalHeightHandler heightHandler = new PictureGoalHeightHandler();

    final class PictureGoalHeightHandler extends NoOpElementHandler {
        public final void onText(String text) {
        	// Integer math: text "182880" gives 182880*128/91440 = 256, which the next line caps
        	// at 255; negative results are not clamped.
        	int i = Integer.parseInt(text)*128/91440;
            int value = i < 255 ? i : 255;
            target.setDy1(value);
        }
    }

    final class PictureGoalValueHandler extends NoOpElementHandler {
        public final void onText(String text) {
            target.setRow1(Integer.parseInt(text));
        }
    }

    final class PictureGoalWidthHandler extends NoOpElementHandler {
        public final void onText(String text) {
        	// Same scaling with a cap of 1023: text "45720" gives 64.
        	int i = Integer.parseInt(text)*128/91440;
            int value = i < 1023 ? i : 1023;
            target.setDx1(value);
        }
    }

    final class PictureGoalLeftHandler extends NoOpElementHandler {
        public final void onText(String text) {
            target.setCol1(Integer.parseInt(text));
        }
    }

    /**
     * The four handlers are created once and reused for every anchor; unknown ids give null.
     */
    public final ElementListener onChild(int id) {
        Object handler;

        switch (id) {
            case 12320:
                handler = leftHandler;
                break;

            case 12321:
                handler = widthHandler;
                break;

            case 12322:
                handler = valueHandler;
                break;

            case 12323:
                handler = heightHandler;
                break;

            default:
                handler = null;
        }

        return (ElementListener) handler;
    }

    public PictureGoalHandler() {
    }

    public final void setTarget(ClientAnchor target) {
        this.target = target;
    }
}
