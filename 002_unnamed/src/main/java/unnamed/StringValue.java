package unnamed;

/**
 * 字符串属性值
 */
public final class StringValue extends PropertyValue
{
	String value = null;
	/**
	 * 构造函数
	 * 
	 * @param value
	 *            字符串
	 */
	public StringValue(String value)
	{
		super(PropertyType.var_wstr);
		// null is accepted as the value and is returned unchanged by the getter.
		this.value = value;
	}

	/**
	 * 获取字符串值
	 * 
	 * @return 字符串值
	 */
	public final String getStringValue()
	{
		return this.value;
	}
}
