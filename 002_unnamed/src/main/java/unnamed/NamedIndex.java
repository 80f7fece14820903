/*
 * Holds a name, a value string and an int index, all set in the constructor; only getters are
 * offered, so callers cannot change them afterwards.
 */
package unnamed;

public final class NamedIndex {
  private String name;
  private String value;
  private int index;

  public NamedIndex(String name, String value, int index) {
    super();
    this.name = name;
    this.value = value;
    this.index = index;
  }

  public final String getName() {
    String result;
    result = name;
    return result;
  }

  public final String getValue() {
    String result;
    result = value;
    return result;
  }

  public final int getIndex() {
    int result;
    result = index;
    return result;
  }
}
