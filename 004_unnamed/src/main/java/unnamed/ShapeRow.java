package unnamed;

/**
 * 形状行类，继承自GapLayout基类。
 */
public class ShapeRow extends GapLayout {

}
