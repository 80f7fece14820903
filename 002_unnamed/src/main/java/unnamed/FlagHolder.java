package unnamed;

/**
 * 布尔标志容器
 */
public final class FlagHolder
{
	/** 标志位 */
	private boolean flag = false;

	/**
	 * 设置标志位
	 *
	 * @param flag  标志值
	 */
	public final void setFlag(boolean flag)
	{
		// The flag starts as false until it is set.
		this.flag = flag;
	}

	/**
	 * 获取标志位
	 *
	 * @return 标志值
	 */
	public final boolean getFlag()
	{
		return flag;
	}
}
