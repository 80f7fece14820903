/*
 * Gives a typed handle on prstGeom; its only logic registers avLst as a GuideListElement child.
 */
package unnamed;

/**
 * Binds the prstGeom element.
 */
public class PresetGeometry extends XmlBinding
{
	public static final String[] elementNames = new String[] { "prstGeom" };

	public static final Class<?> type = PresetGeometry.class;

	public PresetGeometry(final org.dom4j.Element node)
	{
		this.document = null;
		this.node = node;
	}
	
	static {
		// Key prstGeom-avLst follows the parent-child hyphen pattern in the main namespace.
		XmlObjectFactory.register(
				"http://schemas.openxmlformats.org/drawingml/2006/main",
				"prstGeom-avLst",
				GuideListElement.elementClass);
	}
}
