/*
 * Hands out dense integer ids for font family names, creating a FontFamilyImpl the first time a
 * name is seen, and maps ids back to families by list position.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class FamilyRegistry implements FamilyRegistryApi {
    /**
     * The index in this list is the family id; nothing here removes entries, so an id stays valid
     * once issued.
     */
    ArrayList<FontFamily> families = new ArrayList();
    Map<String, Integer> familyIds = new HashMap();

    @Override
    public final FontFamily getFamily(int familyId) {
        if (familyId >= 0 && familyId < this.families.size()) {
            return this.families.get(familyId);
        }
        throw new IndexOutOfBoundsException("Invalid family id: " + familyId);
    }

    /**
     * Null or empty names are rejected. A repeated name returns its stored id; a new name gets the
     * current list size, so the first three distinct names get 0, 1 and 2.
     */
    @Override
    public final int getFamilyId(String familyName) {
        if (familyName != null && familyName.length() != 0) {
            Integer id = (Integer) this.familyIds.get(familyName);
            if (id != null) {
                return id.intValue();
            }
            id = Integer.valueOf(this.families.size());
            this.families.add(new FontFamilyImpl(familyName));
            this.familyIds.put(familyName, id);
            return id.intValue();
        }
        throw new IllegalArgumentException("Invalid family name: " + familyName);
    }
}
