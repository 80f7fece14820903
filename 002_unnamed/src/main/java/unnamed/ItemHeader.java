/*
 * Carries an item's numeric id and name in its own property store. The id is set at construction,
 * and getName throws MissingPropertyException until setName stores a name.
 */
package unnamed;

public final class ItemHeader extends PropertyItem {
    public ItemHeader(int id) {
        properties.setInt(283, id);
    }

    public final int getId() {
        return properties.getInt(283, -1);
    }

    public final String getName() {
        Object obj = properties.get(454);
        if (obj == null)
            throw new MissingPropertyException("No such property: " + 454);
        return (String) obj;
    }

    public final void setName(String s) {
        properties.setString(454, s);
    }
}
