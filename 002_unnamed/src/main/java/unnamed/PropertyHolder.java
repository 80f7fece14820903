/*
 * Creates each of its three parts lazily on first access. dispose releases whichever parts exist
 * and resets them to null, so a later getter builds a fresh, empty object.
 */
package unnamed;

/**
 * 属性对象容器（包含排序、Summary 与 Extended 列表）
 */
public final class PropertyHolder
{
	/** 排序属性列表 */
	private PriorityList priorityList = null;
	/** Summary 属性列表 */
	private SummaryProperties summaryProperties = null;
	/** Extended 属性列表 */
	private ExtendedProperties extendedProperties = null;

	/**
	 * 获取排序属性列表（懒加载）
	 *
	 * @return PriorityList
	 */
	public final PriorityList getPriorityList()
	{
		if(priorityList == null){
			priorityList = new PriorityList();
		}
		return priorityList;
	}
	/**
	 * Same lazy creation as getPriorityList; the same object is returned until dispose.
	 */
	public final SummaryProperties getSummaryProperties()
	{
		if(summaryProperties == null){
			summaryProperties = new SummaryProperties();
		}
		return summaryProperties;
	}
	public final ExtendedProperties getExtendedProperties()
	{
		if(extendedProperties == null){
			extendedProperties = new ExtendedProperties();
		}
		return extendedProperties;
	}
	/**
	 * 释放资源
	 */
	public final void dispose()
	{
		// Each part is disposed on its own, and parts that were never requested are skipped.
		if (priorityList != null){
			priorityList.dispose();
			priorityList = null;
		}
		if(summaryProperties != null){
			summaryProperties.dispose();
			summaryProperties = null;
		}
		if(extendedProperties != null){
			extendedProperties.dispose();
			extendedProperties = null;
		}
	}
}
