/*
 * A fixed set of three status constants, compared by integer code, whose string form is the name.
 */
package unnamed;

import java.io.Serializable;

public final class Status2 implements Serializable {

	private static final long serialVersionUID = 2732730630423367732L;
	public static final Status2 UNINITIALISED = new Status2(0,
			"STATUS_UNINITIALISED");
	public static final Status2 ALIVE = new Status2(1, "STATUS_ALIVE");
	public static final Status2 SHUTDOWN = new Status2(2, "STATUS_SHUTDOWN");
	private static final Status2[] VALUES;
	private final int code;
	private final String name;

	static {
		VALUES = (new Status2[] { UNINITIALISED, ALIVE, SHUTDOWN });
	}

	private Status2(int code, String name) {
		this.code = code;
		this.name = name;
	}

	/**
	 * Same test as equals, but typed; null gives false.
	 */
	public final boolean matches(Status2 status) {
		return status != null && this.code == status.code;
	}

	public final boolean equals(Object obj) {
		// Equality uses only the code. Deserialized copies are new objects, so compare them with
		// equals or matches, not ==.
		return obj instanceof Status2 && (((Status2) obj).code == this.code);
	}

	/**
	 * The hash is the code, which stays consistent with equals.
	 */
	public final int hashCode() {
		return code;
	}

	public final String toString() {
		return name;
	}
}
