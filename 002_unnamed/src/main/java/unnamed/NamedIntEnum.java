/*
 * Base for constants that pair a display name, returned by toString, with an int from intValue.
 * Both are fixed by the protected constructor, and Lookup maps names back to constants.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public abstract class NamedIntEnum {

  private int value;
  private String name;

  protected NamedIntEnum(String string, int n) {
    this.name = string;
    this.value = n;
  }

  public final int intValue() {
    return this.value;
  }

  @Override
  public final String toString() {
    return this.name;
  }

  public final static class Lookup {
    private Map<String, NamedIntEnum> byName;

    /**
     * Creates a String/IntEnum mapping.
     */
    public Lookup(NamedIntEnum[] namedValueArray) {
      this.byName = new HashMap<String, NamedIntEnum>(namedValueArray.length);
      for (int i = 0; i < namedValueArray.length; i++) {
        NamedIntEnum namedIntEnum = namedValueArray[i];
        // Names are used as keys exactly as given, so matching is case-sensitive. A later
        // duplicate name replaces the earlier entry, and findByName returns null for any name not
        // in the array.
        this.byName.put(namedIntEnum.name, namedIntEnum);
      }
    }

    public final NamedIntEnum findByName(String string) {
      return this.byName.get(string);
    }

  }

}
