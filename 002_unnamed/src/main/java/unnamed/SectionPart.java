/*
 * Binding around a section element, or around none when built without arguments.
 */
package unnamed;

final class SectionPart extends XmlBinding {

    SectionPart() {
        document = null;
        node = null;
    }

    SectionPart(org.dom4j.Element node) {
        document = null;
        this.node = node;
    }
}
