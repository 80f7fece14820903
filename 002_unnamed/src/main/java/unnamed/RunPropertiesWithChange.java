/*
 * Run properties that also expose a nested rPrChange child, read the same way as the inherited
 * getters.
 */
package unnamed;

class RunPropertiesWithChange extends RunProperties4 implements RunPropertiesChangeSource {

    RunPropertiesWithChange() {
    }

    RunPropertiesWithChange(org.dom4j.Element node) {
        super(node);
    }

    public RPrChangeNested getRunPropertiesChange() {
        // Null when the lookup finds no rPrChange.
        final org.dom4j.Element change = getChildNode("rPrChange");
        return (change != null) ? new RPrChangeNested(change) : null;
    }

}
