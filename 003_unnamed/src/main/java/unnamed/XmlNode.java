/*
 * Node holding id-keyed children and character content, with a recycle operation.
 */
package unnamed;

public interface XmlNode extends XmlNodeBase {
    void addChild(int id, XmlNode node);

    String getCharacters();

    void recycle();

    XmlNode getChild(int id);
}
