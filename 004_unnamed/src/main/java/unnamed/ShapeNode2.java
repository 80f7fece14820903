/*
 * ShapeNode with a name and a Fill, both null until set; setOwner fills the field getOwner2
 * returns.
 */
package unnamed;

public class ShapeNode2 extends ShapeNode
{
	public final String getName() {
		return name;
	}

	private Fill owner2 = null;

	private String name = null;

	public final Fill getOwner2() {
		return owner2;
	}

	public final void setName( String value ) {
		name = value;
	}

	public final void setOwner( Fill value ) {
		owner2 = value;
	}

}
