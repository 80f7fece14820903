/*
 * Holds a PropertyStore for subclasses; dispose releases it once and then nulls the field.
 */
package unnamed;

/**
 * 管理文档相关属性
 */
public class PropertyBase
{
	/**属性集合*/
	protected PropertyStore propertySet = new PropertyStore();

	/**
	 * 释放资源
	 */
	public final void dispose()
	{
		if (propertySet != null)
		{
			this.propertySet.dispose();
			propertySet = null;
		}
	}
}
