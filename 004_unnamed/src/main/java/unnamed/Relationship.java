/*
 * Serializable value for one package relationship: its kind, target, id and target mode, plus a
 * raw type string used when the kind is UNKNOWN.
 */
package unnamed;

import java.io.Serializable;

public final class Relationship  implements Serializable {
	private ContentType type;
	private TargetMode targetMode;
	private String target;
	private String id;
	private String typeString;

	public Relationship(ContentType type, String target, String id) {
		this.type = type;
		this.target = target;
		this.id = id;
		// The three-argument form always uses TargetMode.DEFAULT as the target mode.
		this.targetMode = TargetMode.DEFAULT;
	}

	public Relationship(ContentType type, String target, String id,
			TargetMode targetMode) {
		this.type = type;
		this.target = target;
		this.id = (id);
		this.targetMode = targetMode;
	}

	public final ContentType getType() {
		return this.type;
	}

	public final TargetMode getTargetMode() {
		return targetMode;
	}

	public final String getId() {
		return this.id;
	}

	public final String getTarget() {
		return target;
	}

	/**
	 * Returns the stored raw string only when the kind is UNKNOWN; for any other kind the raw
	 * string is ignored and the kind's own value is returned.
	 */
	public final String getTypeString() {
		return ContentType.
			UNKNOWN.equals(type) ? this.typeString : this.type.getValue();
	}

	public final void setTarget(String value) {
		target = value;
	}

	public final void setId(String id) {
		this.id = id;
	}

	/**
	 * Meaningful only for UNKNOWN relationships, whose getTypeString stays null until this is
	 * called.
	 */
	public final void setTypeString(String type) {
		this.typeString = type;
	}
}
