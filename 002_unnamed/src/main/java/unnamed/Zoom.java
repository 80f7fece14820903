/*
 * Wraps the zoom setting, reading its percent attribute as a number through FloatProperty and its
 * val attribute as a scaling mode enum.
 */
package unnamed;

/**
 * 程序: Zoom.java
 * 功能: 缩放比例
 * 
 */
public final class Zoom extends XmlBinding
{
	private static final String[] tagNames = { "zoom" };

	public static final Class<?> TYPE = View2.class;

	public Zoom(final org.dom4j.Element ele)
	{
		this.document = null;
		this.node = ele;
	}

	public final FloatProperty getPercent()
	{
		final org.dom4j.Element ele = node;
		final org.dom4j.Attribute attr = ele.attribute("percent");
		return attr == null ? null : new FloatProperty(attr);
	}

	/**
	 * 获取缩放实现方式
	 */
	public final ScalingMode.ScalingModeValue getValue()
	{
		final org.dom4j.Element ele = node;
		final org.dom4j.Attribute attr = ele.attribute("val");
		// Each getter returns null when its own attribute is missing. The two are independent, so
		// percent may be present without val.
		return attr == null ? null : (ScalingMode.ScalingModeValue) new ScalingMode(attr).getEnumValue();
	}
}
