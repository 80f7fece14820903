/*
 * Maps animation effect kinds to string tags; toString gives the tag and fromTag parses it back.
 */
package unnamed;

public enum AnimationEffect2 {
	EMPH("emph"),
	ENTR("entr"),
	EXIT("exit"),
	MEDIACALL("mediacall"),
	PATH("path"),
	VERB("verb"),
	UNKNOW("unknow");
	
	private String tag;
	
	private AnimationEffect2(String tag) {
		this.tag = tag;
	}
	
	/**
	 * Any unmatched tag, null included, falls back to UNKNOW, so this never returns null.
	 */
	public static AnimationEffect2 fromTag(String tag) {
		return 
		EMPH.tag.equals(tag) ? EMPH :
		ENTR.tag.equals(tag) ? ENTR :
		EXIT.tag.equals(tag) ? EXIT :
		MEDIACALL.tag.equals(tag) ? MEDIACALL :
		PATH.tag.equals(tag) ? PATH :
		VERB.tag.equals(tag) ? VERB : UNKNOW;
	}
	
	@Override
	public final String toString() {
		return tag;
	}

}
