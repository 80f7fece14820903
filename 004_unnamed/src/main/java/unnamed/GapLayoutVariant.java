package unnamed;

/**
 * 间隙布局变体类
 * 继承自GapLayout
 */
public final class GapLayoutVariant extends GapLayout {
}
