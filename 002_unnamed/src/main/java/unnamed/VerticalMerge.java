/*
 * Wraps a cell's vMerge element and reports, through its val attribute, how the cell takes part in
 * a vertical merge.
 */
package unnamed;

/**
 * 程序: VerticalMerge.java
 * 功能: 垂直合并
 * 
 */
public class VerticalMerge extends XmlBinding
{
	private static final String[] tagNames = { "vMerge" };

	public static final Class<?> TYPE = VerticalMerge.class;

	public VerticalMerge(final org.dom4j.Element ele)
	{
		assert (ele != null) : "[assert Error] parameter error @CTVMerge.java CTVMerge::CTVMerge()";
		this.document = null;
		this.node = ele;
	}

	/**
	 * 获取垂直表格合并的形式
	 */
	public final NumberRestart.NumberRestartValue getValue()
	{
		final org.dom4j.Element ele = node;
		final org.dom4j.Attribute atr = node.attribute("val");
		// A bare <w:vMerge/> with no val returns null here, which the standard reads as continuing
		// the merge from the cell above.
		if (atr == null)
			return null;

		final NumberRestart nr = new NumberRestart(atr);
		return (NumberRestart.NumberRestartValue) nr.getEnumValue();
	}
}
