package unnamed;

/**
 * 文本形状包装类。
 */
public final class TextShapeWrapper extends BodyProperties {
}
