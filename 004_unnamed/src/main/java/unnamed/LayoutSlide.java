package unnamed;

/**
 * 布局幻灯片类，继承自MasterSlideBase。
 */
public final class LayoutSlide extends MasterSlideBase {
}
