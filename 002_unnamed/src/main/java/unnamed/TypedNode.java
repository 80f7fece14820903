/*
 * Wraps a dom4j attribute and maps its value to an IntEnum: resolve trims the value and asks the
 * lookup for that exact label. It returns null when there is no lookup, the value is empty or no
 * label matches.
 */
package unnamed;

public abstract class TypedNode {

    protected org.dom4j.Attribute valueNode;

    protected IntEnum.EnumLookup enumLookup;

    protected TypedNode(org.dom4j.Attribute valueNode, IntEnum.EnumLookup enumLookup) {
        this.valueNode = valueNode;
        this.enumLookup = enumLookup;
    }

    public final IntEnum resolve() {
        IntEnum enumValue = null;
            if (enumLookup != null) {
            String value = toString();
            if (value != null && value.length() > 0) {
                enumValue = enumLookup.lookup(value.trim());
            }
        }
        return enumValue;
    }

    @Override
    public String toString() {
        return valueNode.getValue();
    }
}
