/*
 * Mutable point holding a type code, coordinates and one control point. clone always throws an
 * Error, so subclasses must override it.
 */
package unnamed;

/**
 * 曲线点标识
 */
public class PathPoint {

	/** 点类型 */
	public int type = 3;

	/** 代表曲线的点 */
	public float x = 0;

	/** 第一个控制点 */
	public float controlX = 0;

	public PathPoint(int type) {
		this.type = type;
	}

	/** 子类须重写 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		throw new Error("Need override");
	}

	/** 代表曲线的点 */
	public float y = 0;

	/** 第一个控制点 */
	public float controlY = 0;
}
