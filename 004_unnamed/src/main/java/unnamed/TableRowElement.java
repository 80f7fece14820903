/*
 * Table row node, A2006_TR by default, that exposes its row height property as an int.
 */
package unnamed;

public class TableRowElement extends ElementNode {
	// =============================================
	// Construction
	// =============================================
	public TableRowElement(final NodeIndex position) {
		this(position, OfficeXmlElement.A2006_TR);
	}

	public TableRowElement(final NodeIndex position,
			final OfficeXmlElement type) {
		super(position, type);
	}
	
	public final int getHeight() {
		Property p = getProperty(OoxmlPropertyTag.PR_A2006_TR_H);
		// A missing height logs an error and yields Integer.MAX_VALUE; the assertion fires only
		// when assertions are enabled. A present value is cast to Integer.
		int result = Integer.MAX_VALUE;
		if (!p.empty())  
			result = (Integer)p.getValue();
		else {			
			LogFacade.debug("ERROR", "Tr height is NULL!");
			assert(false) : "Tr height is NULL!";
		}

		return result;
	}
	
	@Override
	public String toString(){
		StringBuilder sb = new StringBuilder();
		sb.append(super.toString());
				
		return sb.toString();
	}
}
