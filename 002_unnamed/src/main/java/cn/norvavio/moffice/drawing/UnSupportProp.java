package cn.norvavio.moffice.drawing;

/**
 * Shape properties the drawing layer does not interpret; an item's PropertyBag keeps them so that
 * they go along with copies of the item.
 */
public final class UnSupportProp {
    private UnSupportProp() {
    }

    /** One uninterpreted property: its id and raw value. */
    public static final class Prop {
        public final int id;
        public final Object value;

        public Prop(int id, Object value) {
            this.id = id;
            this.value = value;
        }
    }
}
