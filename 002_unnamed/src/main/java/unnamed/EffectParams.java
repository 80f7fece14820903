package unnamed;

/** 效果附加参数 */
public final class EffectParams {

	/** 参数索引 */
	public int index = 0;

	/**
	 * Every field starts at 0; scaleUnit, distance, alpha and blur rely on Java defaults.
	 */
	public float value = 0;

	/** 偏移值 */
	public float offset = 0;

	/** 偏移值单位 */
	public int offsetUnit = 0;

	/** 大小 */
	public float scale = 0;

	/** 大小单位 */
	public int scaleUnit;

	/** 旋转角 */
	public float angle = 0;

	/** 距离 */
	public float distance;

	/** 透明值 */
	public float alpha;

	/** 模糊程度 */
	public float blur;
}
