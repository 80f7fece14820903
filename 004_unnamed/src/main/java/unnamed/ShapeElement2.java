/*
 * Base for shape nodes, typed P2006_SP unless the constructor is given another type.
 */
package unnamed;

public class ShapeElement2 extends ElementNode {

	// =============================================
	// Construction
	// =============================================
	public ShapeElement2(final NodeIndex position) {
		this(position, OfficeXmlElement.P2006_SP);		
	}

	public ShapeElement2(final NodeIndex position,
			final OfficeXmlElement type) {
		super(position, type);
	}
	
	/**
	 * Appends " --- " to the base text, then adds each labelled property value only when the
	 * property looked up is not empty.
	 */
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
		
		sb.append(" --- ");
		Property prop = getProperty(OoxmlPropertyTag.PR_TEMP_DELITE_XXXXXX);
		if (!prop.empty())
			sb.append("off:" + prop.getValue().toString());
		
		if (!getProperty(OoxmlPropertyTag.PR_TEMP_DELITE_XXXXXX).empty())
			sb.append(", ext:" + getProperty(OoxmlPropertyTag.PR_TEMP_DELITE_XXXXXX).getValue().toString());
		
		return sb.toString();
	}
}
