/*
 * Converts the custom attributes from the parse result into typed property values and inserts each
 * one that has a name into the shared priority list. Each inserted property can also carry a link
 * target.
 */
package unnamed;

import java.util.Date;
import java.util.List;

public final class PropertyWriter {

	/**
	 * First insertion index; the attribute at position i is inserted at this value plus i.
	 */
	private static int baseIndex = 2;
	private ParseResult.Attributes2 attributes = null;
	private PriorityList properties = null;

	public PropertyWriter(PriorityList properties, ParseResult.Attributes2 attributes) {
		this.properties = properties;
		this.attributes = attributes;
	}

	public final void addAttributeProperties() {
		PriorityList list = properties;
		
		List<CustomPropertySource.CustomProperty> attrs = attributes.getCustomAttributes();
		if (attrs != null) {
			int size = attrs.size();
			int index = PropertyWriter.baseIndex;
			
			for (int i = 0; i < size; i++) {
				CustomPropertySource.CustomProperty attr = attrs.get(i);
				CustomPropertySource.ValueType type = attr.getValueType();
				PropertyValue value = null;
				
				Object originalValue = attr.getValue();
				// Only the four value types handled here produce a value; any other type leaves
				// value null, so the attribute is skipped.
				switch (type) {
				case INTVAL:
					Integer iValue = (Integer) originalValue;
					value = new IntValue(iValue);
					break;
					
				case BOOLVAL:
					Boolean bValue = (Boolean) originalValue;
					value = new BooleanValue(bValue);
					break;
					
				case LPWSTRVAL:
					String sValue = (String) originalValue;
					value = new StringValue(sValue);
					break;
					
				case DATEVAL:
					Date dValue = (Date) originalValue;
					value = new DateValue(dValue);
				}
				
				Property2 dest = null;
				if (value != null) {
					String name = attr.getName();
					if (name != null) {
						dest = new Property2(name, value);
						// An empty sourceName is treated like null, so no link target is set.
						String linkedRel = attr.sourceName;
						if (linkedRel != null && linkedRel.length() > 0)
							dest.setLinkTarget(linkedRel);
					}
				}
				if (dest != null) {
					// Uses the attribute's position rather than a count of inserted ones, so
					// skipped attributes leave gaps: if only attributes 0 and 2 are valid, they go
					// to indices 2 and 4.
					int insertIndex = index + i;
					list.insertSorted(insertIndex, dest);
				}
			}
		}
	}
}
