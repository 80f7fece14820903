/*
 * Element node for a timing animation entry, fixed to type P2006_ANIM.
 */
package unnamed;

public final class AnimationNode extends TimeGroupNode{
    public AnimationNode(NodeIndex from) {
        super(from, OfficeXmlElement.P2006_ANIM);
    }

}
