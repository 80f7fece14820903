/*
 * BodyPart that also lists its r children as Run2 wrappers.
 */
package unnamed;

class RunCollection2 extends BodyPart {

    RunCollection2() {
    }

    RunCollection2(org.dom4j.Element node) {
        super(node);
    }

    public Run2[] getRuns() {

        // The result keeps the order of getChildNodes and is rebuilt, with fresh wrappers, on
        // every call.
        org.dom4j.Element[] subNodes = getChildNodes("r");
        final int count = subNodes.length;
        Run2[] kids = new Run2[count];
        for (int i = 0; i < count; i++)
            kids[i] = new Run2(subNodes[i]);

        return kids;
    }


}
