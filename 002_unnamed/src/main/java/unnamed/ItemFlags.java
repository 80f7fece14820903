/*
 * Stores ten boolean flags, A to J, in the part's own property store. An Item keeps one of these
 * in its slot 379.
 */
package unnamed;

public final class ItemFlags extends PropertyItem {
    /**
     * Ids run in letter order from 380 for A to 389 for J, and any unset flag reads as false.
     */
    public final boolean isFlagC() {
        return properties.getBoolean(382, false);
    }

    public final boolean isFlagD() {
        return properties.getBoolean(383, false);
    }

    public final boolean isFlagE() {
        return properties.getBoolean(384, false);
    }

    public final boolean isFlagF() {
        return properties.getBoolean(385, false);
    }

    public final boolean isFlagG() {
        return properties.getBoolean(386, false);
    }

    public final boolean isFlagH() {
        return properties.getBoolean(387, false);
    }

    public final boolean isFlagI() {
        return properties.getBoolean(388, false);
    }

    public final boolean isFlagJ() {
        return properties.getBoolean(389, false);
    }

    /**
     * A and B use the first two ids, 380 and 381, even though their methods come after the others
     * here.
     */
    public final boolean isFlagA() {
        return properties.getBoolean(380, false);
    }

    public final boolean isFlagB() {
        return properties.getBoolean(381, false);
    }

    /**
     * Each setter writes to the same id that its matching getter reads, so setFlagA(true) makes
     * isFlagA return true.
     */
    public final void setFlagA(boolean flag) {
        properties.setBoolean(380, flag);
    }

    public final void setFlagB(boolean flag) {
        properties.setBoolean(381, flag);
    }

    public final void setFlagC(boolean flag) {
        properties.setBoolean(382, flag);
    }

    public final void setFlagD(boolean flag) {
        properties.setBoolean(383, flag);
    }

    public final void setFlagE(boolean flag) {
        properties.setBoolean(384, flag);
    }

    public final void setFlagF(boolean flag) {
        properties.setBoolean(385, flag);
    }

    public final void setFlagG(boolean flag) {
        properties.setBoolean(386, flag);
    }

    public final void setFlagI(boolean flag) {
        properties.setBoolean(388, flag);
    }
}
