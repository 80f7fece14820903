package unnamed;

/**
 * 属性
 */
public final class Property2
{
	/**
	 * 属性名称
	 */
	String name;
	/**
	 * 属性值
	 */
	PropertyValue value;
	/**
	 * 链接目标
	 */
	String linkTarget;
	/**
	 * 构造函数
	 * 
	 * @param name
	 *            属性名称
	 * @param value
	 *            属性值
	 */
	public Property2(String name, PropertyValue value)
	{
		this.name = name;
		this.value = value;
	}

	/**
	 * 获取链接目标
	 * 
	 * @return 链接目标
	 */
	public final String getLinkTarget()
	{
		// linkTarget stays null until setLinkTarget is called. The constructor never sets it.
		return linkTarget;
	}

	/**
	 * 获取属性值
	 * 
	 * @return 属性值
	 */
	public final PropertyValue getPropertyValue()
	{
		return this.value;
	}

	/**
	 * 获取属性名称
	 * 
	 * @return 属性名称
	 */
	public final String getName()
	{
		return this.name;
	}

	/**
	 * 设置链接目标
	 * 
	 * @param linkTarget
	 *            链接目标
	 */
	public final void setLinkTarget(String linkTarget)
	{
		this.linkTarget = linkTarget;
	}
}
