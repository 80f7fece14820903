/*
 * A closed set of text shape effects, each bound to a tag string equal to its constant name.
 * fromTag turns a tag back into a constant, and toString gives the tag, so the two form a round
 * trip.
 */
package unnamed;

public enum TextEffect
{
	textNoShape("textNoShape"),
	textPlain ("textPlain"),
	textStop ("textStop"),
	textTriangle ("textTriangle"),
	textTriangleInverted ("textTriangleInverted"),
	textChevron ("textChevron"),
	textChevronInverted ("textChevronInverted"),
	textRingInside ("textRingInside"),
	textRingOutside ("textRingOutside"),
	textArchUp ("textArchUp"),
	textArchDown ("textArchDown"),
	textCircle ("textCircle"),
	textButton ("textButton"),
	textArchUpPour ("textArchUpPour"),
	textArchDownPour ("textArchDownPour"),
	textCirclePour ("textCirclePour"),
	textButtonPour ("textButtonPour"),
	textCurveUp ("textCurveUp"),
	textCurveDown ("textCurveDown"),
	textCanUp ("textCanUp"),
	textCanDown ("textCanDown"),
	textWave1 ("textWave1"),
	textWave2 ("textWave2"),
	textDoubleWave1 ("textDoubleWave1"),
	textWave4 ("textWave4"),
	textInflate ("textInflate"),
	textDeflate ("textDeflate"),
	textInflateBottom ("textInflateBottom"),
	textDeflateBottom ("textDeflateBottom"),
	textInflateTop ("textInflateTop"),
	textDeflateTop ("textDeflateTop"),
	textDeflateInflate ("textDeflateInflate"),
	textDeflateInflateDeflate ("textDeflateInflateDeflate"),
	textFadeRight ("textFadeRight"),
	textFadeLeft ("textFadeLeft"),
	textFadeUp ("textFadeUp"),
	textFadeDown ("textFadeDown"),
	textSlantUp ("textSlantUp"),
	textSlantDown ("textSlantDown"),
	textCascadeUp ("textCascadeUp"),
	textCascadeDown ("textCascadeDown");
	
	/**
	 * The tag is the text that toString returns and fromTag parses. Every constant here passes its
	 * own name, which keeps each tag unique.
	 */
	private TextEffect(String tag) { this.tag = tag; }
	
	static public TextEffect fromTag(String tag)
	{
		// Checks the tag against each constant in declaration order and returns the first match.
		// An unknown tag gives null rather than an exception, unlike valueOf, and so does a null
		// tag, because equals(null) is false. Matching is case-sensitive, so "TEXTPLAIN" gives
		// null. For example, "textWave2" matches on the twenty-third comparison. A new constant
		// must also be added to this chain, or fromTag will return null for its tag.
		return 
		(
			textNoShape.tag.equals(tag) ? textNoShape : 
			textPlain.tag.equals(tag) ? textPlain : 
			textStop.tag.equals(tag) ? textStop : 
			textTriangle.tag.equals(tag) ? textTriangle : 
			textTriangleInverted.tag.equals(tag) ? textTriangleInverted : 
			textChevron.tag.equals(tag) ? textChevron : 
			textChevronInverted.tag.equals(tag) ? textChevronInverted : 
			textRingInside.tag.equals(tag) ? textRingInside : 
			textRingOutside.tag.equals(tag) ? textRingOutside : 
			textArchUp.tag.equals(tag) ? textArchUp : 
			textArchDown.tag.equals(tag) ? textArchDown : 
			textCircle.tag.equals(tag) ? textCircle : 
			textButton.tag.equals(tag) ? textButton : 
			textArchUpPour.tag.equals(tag) ? textArchUpPour : 
			textArchDownPour.tag.equals(tag) ? textArchDownPour : 
			textCirclePour.tag.equals(tag) ? textCirclePour : 
			textButtonPour.tag.equals(tag) ? textButtonPour : 
			textCurveUp.tag.equals(tag) ? textCurveUp : 
			textCurveDown.tag.equals(tag) ? textCurveDown : 
			textCanUp.tag.equals(tag) ? textCanUp : 
			textCanDown.tag.equals(tag) ? textCanDown : 
			textWave1.tag.equals(tag) ? textWave1 : 
			textWave2.tag.equals(tag) ? textWave2 : 
			textDoubleWave1.tag.equals(tag) ? textDoubleWave1 : 
			textWave4.tag.equals(tag) ? textWave4 : 
			textInflate.tag.equals(tag) ? textInflate : 
			textDeflate.tag.equals(tag) ? textDeflate : 
			textInflateBottom.tag.equals(tag) ? textInflateBottom : 
			textDeflateBottom.tag.equals(tag) ? textDeflateBottom : 
			textInflateTop.tag.equals(tag) ? textInflateTop : 
			textDeflateTop.tag.equals(tag) ? textDeflateTop : 
			textDeflateInflate.tag.equals(tag) ? textDeflateInflate : 
			textDeflateInflateDeflate.tag.equals(tag) ? textDeflateInflateDeflate : 
			textFadeRight.tag.equals(tag) ? textFadeRight : 
			textFadeLeft.tag.equals(tag) ? textFadeLeft : 
			textFadeUp.tag.equals(tag) ? textFadeUp : 
			textFadeDown.tag.equals(tag) ? textFadeDown : 
			textSlantUp.tag.equals(tag) ? textSlantUp : 
			textSlantDown.tag.equals(tag) ? textSlantDown : 
			textCascadeUp.tag.equals(tag) ? textCascadeUp : 
			textCascadeDown.tag.equals(tag) ? textCascadeDown : null
		);
	}
	
	/**
	 * For every constant, fromTag(e.toString()) returns e, since the tags are unique and all of
	 * them appear in the chain.
	 */
	public final String toString() { return tag; }
	
	/**
	 * Assigned only in the constructor.
	 */
	private String tag;
}
