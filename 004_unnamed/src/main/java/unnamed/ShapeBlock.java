package unnamed;

/**
 * 形状块类，继承自 ShapeNode。
 */
public class ShapeBlock extends ShapeNode {
}
