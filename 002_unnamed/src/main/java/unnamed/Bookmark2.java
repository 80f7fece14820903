package unnamed;

/**
 * A bookmark identified by a numeric mark, with a name, an owner and a property set.
 */
public final class Bookmark2 implements Cloneable {

	/** The numeric mark identifying this bookmark. */
	private int mark = 0;

	/** The creator of this bookmark. */
	private DateTimeValue owner = null;

	/** A name by which this bookmark is known. */
	private String name = null;

	/** Kind of properties. */
	private PropertySet2 kind = PropertySet2.DEFAULT;

	/**
	 * Basic constructor takes the unique identifier (the "mark") needed to identify this
	 * bookmark.
	 * 
	 * @param markValue
	 *            The bookmark value.
	 */
	public Bookmark2(final int markValue) {
		// Uses the name "Unknown" and a new DateTimeValue. The kind keeps its PropertySet2.DEFAULT initial
		// value.
		this(markValue, "Unknown", new DateTimeValue());
	}

	/**
	 * Install given values in new bookmark.
	 * 
	 * @param markValue
	 *            The value.
	 * @param nameText
	 *            The name.
	 * @param ownerObj
	 *            The owner object.
	 */
	public Bookmark2(final int markValue, final String nameText,
			final DateTimeValue ownerObj) {
		// Kind is not set here, so it stays PropertySet2.DEFAULT until setKind is called.
		this.mark = markValue;
		this.name = nameText;
		this.owner = ownerObj;
	}

	/**
	 * Set the creator of this bookmark.
	 * 
	 * @param ownerObj
	 *            The owner object to set.
	 */
	public final void setOwner(final DateTimeValue ownerObj) {
		this.owner = ownerObj;
	}

	public final PropertySet2 getKind() {
		return this.kind;
	}

	public final DateTimeValue getOwner() {
		return this.owner;
	}

	public final int getMark() {
		return mark;
	}

	public final String getName() {
		return name;
	}

	/**
	 * Set the name of this bookmark.
	 * 
	 * @param nameText
	 *            The name to set.
	 */
	public final void setName(final String nameText) {
		this.name = nameText;
	}

	/**
	 * Return a duplicate Bookmark (a deep copy) of this bookmark.
	 * 
	 * @return The duplicated object
	 */
	@Override
	public final Object clone() throws CloneNotSupportedException {
		// Name and mark are copied as they are. DateTimeValue and kind go through duplicate() and copy(),
		// so a null owner or kind makes this throw NullPointerException.
		Bookmark2 clone = (Bookmark2) super.clone();
		clone.name = this.name;
		clone.mark = this.mark;
		clone.owner = this.owner.duplicate();
		clone.kind = kind.copy();
		return clone;
	}

	/**
	 * Indicate whether the given object repesents the same Bookmark as this one.
	 * 
	 * @param compObj
	 *            The comparison object.
	 * @return True, just in case they are.
	 */
	@Override
	public final boolean equals(final Object compObj) {
		// Compares mark, name and owner (nulls allowed on both sides) and kind through equals. The
		// kind of this bookmark must not be null.
		boolean equals = false; // default to false for null object
		Bookmark2 compObj2;
		String overlay1;
		DateTimeValue owner1;

		if (compObj != null && compObj instanceof Bookmark2) {
			compObj2 = (Bookmark2) compObj;
			overlay1 = compObj2.name;
			owner1 = compObj2.owner;
			if (this.mark == compObj2.mark
				&& (overlay1 == null ? this.name == null : overlay1.equals(this.name))
				&& (owner1 == null ? this.owner == null : owner1.equals(this.owner))
				&& (this.kind.equals(compObj2.kind))) {
				equals = true;
			}
		}
		return equals;
	}

	@Override
	public final int hashCode() {
		int result = this.mark;
		result = 31 * result + (this.name == null ? 0 : this.name.hashCode());
		result = 31 * result + (this.owner == null ? 0 : this.owner.hashCode());
		result = 31 * result + (this.kind == null ? 0 : this.kind.hashCode());
		return result;
	}

	public final void setKind(final PropertySet2 kindObj) {
		this.kind = kindObj;
	}
}
