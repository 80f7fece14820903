package unnamed;

/**
 * 图形变换类型枚举。
 */
public enum ShapeTransformType
{
    type_none,  // 没有变换
    type_moveing,   // 移动变换
    type_rotation, // 旋转变换
    type_scaleing,    // 缩放变换
    type_clip,      // 裁剪变换
	/**
	 * type_clip and type_cliping are separate states, and their declaration order sets the
	 * ordinals.
	 */
	type_cliping;	// 裁剪中
}
