package unnamed;

/**
 * 间隙布局类
 * 保存水平和垂直间隙
 */
public class GapLayout extends BaseShapeNode {
    // 水平间隙
    private int horizontalGap;
    // 垂直间隙
    private int verticalGap;

    /**
     * 构造函数
     * 初始化水平和垂直间隙为0
     */
    public GapLayout() {
        // Both gaps start at 0. The setters have no range check, so negative gaps are stored as
        // given.
        horizontalGap = 0;
        verticalGap = 0;
    }

    /**
     * 获取水平间隙
     * @return 水平间隙
     */
    public final int getHorizontalGap() {
        return horizontalGap;
    }

    /**
     * 获取垂直间隙
     * @return 垂直间隙
     */
    public final int getVerticalGap() {
        return verticalGap;
    }

    /**
     * 设置水平间隙
     * @param gap 要设置的水平间隙
     */
    public final void setHorizontalGap(int gap) {
        this.horizontalGap = gap;
    }

    /**
     * 设置垂直间隙
     * @param gap 要设置的垂直间隙
     */
    public final void setVerticalGap(int gap) {
        this.verticalGap = gap;
    }
}
