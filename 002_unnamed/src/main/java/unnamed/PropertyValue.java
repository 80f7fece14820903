/*
 * Base class that records which PropertyType a value carries; each subclass passes its type to
 * this constructor.
 */
package unnamed;

/**
 * 属性值基类
 */
public class PropertyValue
{

	/**
	 * 值类型
	 */
	PropertyType type = PropertyType.var_wstr;
	
	public PropertyValue(PropertyType type)
	{
		this.type = type;
	}
	
	/**
	 * 获取值类型
	 * 
	 * @return 值类型
	 */
	public final PropertyType getType()
	{
		return this.type;
	}
}
