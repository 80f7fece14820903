/*
 * Forwards the tcPr element to CellPropertiesBase and inherits all its getters unchanged.
 */
package unnamed;

public class CellPropertiesWrapper2 extends CellPropertiesBase
{
	public CellPropertiesWrapper2(final org.dom4j.Element ele)
	{
		super(ele);
	}
}
