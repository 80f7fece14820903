/*
 * Fills the col2, dx2, row2 and dy2 fields of a ClientAnchor from the text of four child elements.
 * The owner calls setTarget first, then onChild picks an inner handler by id, and each handler
 * parses its element text and writes one field of that shared anchor.
 */
package unnamed;

final class BorderParamsHandler extends NoOpElementHandler {
    private ClientAnchor target;
    private BorderLeftHandler leftHandler = new BorderLeftHandler();
    private BorderWidthHandler widthHandler = new BorderWidthHandler();
    private BorderValueHandler valueHandler = new BorderValueHandler();
    private BorderHeightHandler heightHandler = new BorderHeightHandler();

    final class BorderHeightHandler extends NoOpElementHandler {
		public final void onText(String text) {
            // The product is formed in int before dividing, so text "45720" gives 45720*128/91440
            // = 64, and any text below 715 gives 0.
            int i = Integer.parseInt(text)*128/91440;
            // Caps at 255; negative results pass through unclamped.
            int value = i < 255 ? i : 255;
            target.setDy2(value);
        }
    }

    final class BorderValueHandler extends NoOpElementHandler {
    	public final void onText(String text) {
    		target.setRow2(Integer.parseInt(text));
    	}
    }

    final class BorderWidthHandler extends NoOpElementHandler {
    	public final void onText(String text) {
            int i = Integer.parseInt(text)*128/91440;
            // Same scaling as the height handler but capped at 1023: text "914400" gives 1280,
            // stored as 1023.
            int value = i < 1023 ? i : 1023;
            target.setDx2(value);
    	}
    }

    final class BorderLeftHandler extends NoOpElementHandler {
    	public final void onText(String text) {
    		target.setCol2(Integer.parseInt(text));
    	}
    }

    /**
     * The same four handler instances serve every anchor, and unknown ids return null.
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

    public BorderParamsHandler() {
    }

    public final void setTarget(ClientAnchor target) {
        this.target = target;
    }
}
