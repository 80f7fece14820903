package cn.norvavio.moss.core.theme;

/**
 * The line style of a theme (a:ln): here its custom dash pattern, a list of dash stops.
 */
public final class LnStyle {

    /**
     * One stop of a custom dash (a:ds): the length of the dash and of the space after it, in
     * thousandths of a percent of the line width.
     */
    public static final class DashStop {
        public final int dash;
        public final int space;

        public DashStop(int dash, int space) {
            this.dash = dash;
            this.space = space;
        }
    }

    private LnStyle() {
    }
}
