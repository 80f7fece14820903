/*
 * A PathPoint of the given type that also carries its own fill and stroke EffectParams.
 */
package unnamed;

public final class GroupState extends PathPoint {
	public EffectParams fillStyle;
	public EffectParams strokeStyle;
	
	public GroupState(int ptype) {
		super(ptype);
		fillStyle = new EffectParams();
		strokeStyle = new EffectParams();
	}
}
