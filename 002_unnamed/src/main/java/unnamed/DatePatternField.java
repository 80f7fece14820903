/*
 * Enumerates date pattern tokens in Latin and Thai script. Each constant stores its literal token
 * text, and toString returns that text in place of the enum's name.
 */
package unnamed;

public enum DatePatternField {
    aaa("aaa"),
    A("A"),
    bb("bb"), bbbb("bbbb"), BB("BB"), BBBB("BBBB"), d("d"), dd("dd"), ddd("ddd"), dddd("dddd"), D(
	    "D"), DD("DD"), DDD("DDD"), DDDD("DDDD"), e("e"), ee("ee"), E("E"), EE(
	    "EE"),
    g("g"), gg("gg"), ggg("ggg"), G("G"), GG("GG"), M("M"), MM("MM"), MMM("MMM"), MMMM(
	    "MMMM"), n("n"), nn("nn"), O("O"),
    w("w"), W("W"), y("y"), yy("yy"), yyyy("yyyy"), Y("Y"), YY("YY"), YYYY(
	    "YYYY"),
    ว("ว"),
    วว("วว"),
    ววว("ววว"),
    วววว("วววว"),
    ด("ด"), ดด("ดด"), ดดด("ดดด"), ดดดด("ดดดด"),
    ปป("ปป"),
    ปปปป("ปปปป");

    private String text = null;

    private DatePatternField(String text) {
	this.text = text;
    }

    @Override
    public String toString() {
	// Returns the stored token text, which for every constant here is the same string as the
	// constant's name.
	return text != null ? text : text;
    }
}
