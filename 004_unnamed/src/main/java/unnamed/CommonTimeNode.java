/*
 * Element node of type P2006_CTN that holds timing values. Every float starts as NaN, so an unset
 * value can be told apart from zero, and the state starts as IDLE.
 */
package unnamed;

public final class CommonTimeNode extends ElementNode {
    public CommonTimeNode(NodeIndex from) {
        super(from, OfficeXmlElement.P2006_CTN);

        state = NodeState.IDLE;
        duration = Float.NaN;
        repeatDuration = Float.NaN;
        repeatCount = Float.NaN;
        accel = Float.NaN;
        decel = Float.NaN;
        speed = Float.NaN;
        autoReverseDelay = Float.NaN;
    }
    
    protected float duration;
    protected float repeatDuration;
    protected float repeatCount;
    protected float accel;
    protected float decel;
    protected float speed;
    protected float autoReverseDelay;
    protected NodeState state;
}
