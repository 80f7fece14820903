/*
 * Turns each entry of a property list that has both a name and a value into a CustomProperty, for
 * int, bool, wide-string and date values only. Each built property gets the entry's link target as
 * its sourceName. The collected list goes to the target source in one setProperties call at the
 * end.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public final class CustomPropsWriter {
	public static void writeCustomProperties(PriorityList listener, CustomPropertySource elements) {
		listener.hasEntries();
		Property2[] properties = listener.toArray();
		List<CustomPropertySource.CustomProperty> localProperties = new ArrayList<>();
		for (Property2 definition : properties) {
			String propertyName = definition.getName();
			PropertyValue binding = definition.getPropertyValue();
			// Entries that lack a name or a value are skipped without any error.
			if (propertyName != null && binding != null) {
				String linkTarget = definition.getLinkTarget();
				CustomPropertySource.CustomProperty property;
				PropertyType type = binding.getType();
				switch (type) {
					case var_int: {
						IntValue intValue = (IntValue) binding;
						property = new CustomPropertySource.CustomProperty(propertyName, intValue.getIntValue());
						break;
					}
					case var_bool: {
						BooleanValue boolValue = (BooleanValue) binding;
						property = new CustomPropertySource.CustomProperty(propertyName, boolValue.getBooleanValue());
						break;
					}
					case var_wstr: {
						StringValue strValue = (StringValue) binding;
						property = new CustomPropertySource.CustomProperty(propertyName, strValue.getStringValue());
						break;
					}
					case var_date: {
						DateValue dateValue = (DateValue) binding;
						property = new CustomPropertySource.CustomProperty(propertyName, dateValue.getDateValue());
						break;
					}
					// Any other value type builds no property, so the entry is dropped rather than
					// failing.
					default:
						property = null;
						break;
				}
				if (property != null) {
					property.sourceName = linkTarget;
				}
				if (property != null) {
					localProperties.add(property);
				}
			}
		}
		// Also called when nothing was collected, so the target then gets an empty list.
		elements.setProperties(localProperties);
	}
}
