package unnamed;

/**
 * 值类型
 */
public enum PropertyType
{
	/**
	 * 整型值
	 */
	var_int,
	/**
	 * 布尔值
	 */
	var_bool,
	/**
	 * 日期
	 */
	var_date,
	/**
	 * String
	 */
	var_wstr,
	/**
	 * List
	 */
	var_vector 
}
