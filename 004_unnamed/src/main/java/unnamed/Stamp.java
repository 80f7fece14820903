/*
 * Holds a creation time and an access time, read through getters and duplicated through copy or
 * clone.
 */
package unnamed;

public final class Stamp implements Timestamp {

	private long creationTime;

	private long accessTime;

	/**
	 * With this constructor the access time stays 0.
	 */
	public Stamp(long creationTime) {
		this.creationTime = creationTime;
	}

	public Stamp(long creationTime, long accessTime) {
		this.creationTime = creationTime;
		this.accessTime = accessTime;
	}

	public final long getAccessTime() {
		return accessTime;
	}

	public final Timestamp copy() throws CloneNotSupportedException {
		// super.clone is allowed because Timestamp extends Cloneable, and it already copies both
		// fields, so the next two assignments repeat that copy.
		Stamp stamp = (Stamp) super.clone();
		stamp.creationTime = this.creationTime;
		stamp.accessTime = this.accessTime;
		return stamp;
	}

	public final Object clone() throws CloneNotSupportedException {
		return copy();
	}

	public final long getCreationTime() {
		return creationTime;
	}

}
