package unnamed;

/**
 * 整型值
 */
public final class IntValue extends PropertyValue
{
	int value = 0;

	/**
	 * 构造函数
	 * 
	 * @param value
	 *            整型值
	 */
	public IntValue(int value)
	{
		// The type is fixed to var_int whatever value is passed.
		super(PropertyType.var_int);
		this.value = value;
	}
	/**
	 * 获取整型值
	 * 
	 * @return 整型值
	 */
	public final int getIntValue()
	{
		return this.value;
	}
}
