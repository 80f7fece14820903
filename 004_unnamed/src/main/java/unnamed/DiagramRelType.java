/*
 * Four relation types whose tags match their constant names; toString writes the tag and fromTag
 * reads it back.
 */
package unnamed;

public enum DiagramRelType {
	parOf("parOf"),
	presOf("presOf"),
	presParOf("presParOf"),
	unknownRelationship("unknownRelationship");
	private String tag;

	private DiagramRelType(String tag) {
		this.tag = tag;
	}

	/**
	 * unknownRelationship is returned only for that exact tag; any other unmatched string,
	 * including null, yields null instead.
	 */
	public static DiagramRelType fromTag(String tag) {
		if(parOf.tag.equals(tag)) {
			return parOf;
		} else if(presOf.tag.equals(tag)) {
			return presOf;
		} else if(presParOf.tag.equals(tag)) {
			return presParOf;
		} else if(unknownRelationship.tag.equals(tag)) {
			return unknownRelationship;
		} else {
			return null;
		}
	}

	@Override
	public final String toString() {
		return this.tag;
	}
	
}
