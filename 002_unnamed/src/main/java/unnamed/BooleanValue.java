package unnamed;

/**
 * Boolean类型值
 */
public final class BooleanValue extends PropertyValue
{

	/**
	 * 值
	 */
	Boolean value = false;
	
	/**
	 * 构造函数
	 * 
	 * @param value
	 *            值
	 */
	public BooleanValue(Boolean value)
	{
		super(PropertyType.var_bool);
		this.value = value;
	}

	/**
	 * 获取布尔值
	 * 
	 * @return 布尔值
	 */
	public final boolean getBooleanValue()
	{
		// Unboxing a null value passed to the constructor throws NullPointerException here.
		return this.value;
	}
}
