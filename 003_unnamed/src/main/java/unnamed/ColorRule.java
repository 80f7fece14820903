/*
 * COLOR-type rule holding its sequence number, a stop-if-true flag and a replaceable color.
 */
package unnamed;

public final class ColorRule extends Rule {

    public final boolean stopIfTrue;
    public Color3 color;

    public ColorRule(final short theSeq, final boolean theStopIfTrue, Color3 theColor) {
        super(Type.COLOR, theSeq);
        stopIfTrue = theStopIfTrue;
        color = theColor;
    }
}
