package unnamed;

/**
 * 阅读顺序
 */
public enum ReadingOrder {

    /**
     * 左到右
     */
    wtReadingOrderLtr,

    /**
     * 右到左
     */
    wtReadingOrderRtl
}
