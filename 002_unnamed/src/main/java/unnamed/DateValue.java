package unnamed;

import java.util.Date;

/**
 * 日期类型值
 */
public final class DateValue extends PropertyValue
{

	Date value;
	
	/**
	 * 构造函数
	 * 
	 * @param value
	 *            日期
	 */
	public DateValue(Date value)
	{
		super(PropertyType.var_date);
		this.value = value;
	}

	/**
	 * 获取日期
	 * 
	 * @return 日期
	 */
	public final Date getDateValue()
	{
		// The stored Date reference is returned, so changes to it change this value.
		return this.value;
	}
}
