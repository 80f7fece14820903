/*
 * Gives each distinct property set an index in first-seen order, with EMPTY at 0. Equal sets share
 * one index, a null set also maps to 0, and indexes are never removed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class PropertyInterner
{
	List<PropertySet2> values = new ArrayList<PropertySet2>();
	Map<PropertySet2, Integer> indexMap = new HashMap<PropertySet2, Integer>();
	PropertyInterner() {
		intern(PropertySet2.EMPTY);
	}
	
	public final int intern(PropertySet2 prop) {
		if (prop == null) {
			return 0;
		}
		
		Integer interned = indexMap.get(prop);
		if (interned != null) {
			return interned;
		}
		
		values.add(prop);
		indexMap.put(prop, values.size() - 1);
		return values.size() - 1;
	}
}
