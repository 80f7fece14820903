/*
 * RunCollection2 under another name; both constructors pass straight through.
 */
package unnamed;

class RunCollectionPart extends RunCollection2 {

    RunCollectionPart() {
    }

    RunCollectionPart(org.dom4j.Element node) {
        super(node);
    }

}
