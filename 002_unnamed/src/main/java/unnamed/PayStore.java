/*
 * Base for the key stores. Subclasses supply getInfo and may override load, persist and save,
 * which do nothing here. The flag checks read bits 1, 2 and 4 of the stored pay flag, and every
 * one returns false unless the key is non-null and non-empty.
 */
package unnamed;

public abstract class PayStore {

    public void load() {
    }

    public void persist() {
    }

    public void save(final String payKey, final int payFlag, final String endDate) {
    }

    public abstract PayInfo getInfo();

    public final boolean hasKey() {
        if (getInfo() != null) {
            String key = getInfo().getKey();
            return (key != null) && (key.length() > 0);
        }
        return false;
    }

    public final boolean hasAnyFlag() {
        return (getInfo() != null) && (hasFlag1() || hasFlag2() || hasFlag4());
    }

    public final boolean hasFlag1() {
        return hasKey() && ((getInfo().getPayFlag() & 1) != 0);
    }

    public final boolean hasFlag2() {
        return hasKey() && ((getInfo().getPayFlag() & 2) != 0);
    }

    public final boolean hasFlag4() {
        return hasKey() && ((getInfo().getPayFlag() & 4) != 0);
    }
}
