package unnamed;

/**
 * Four text flow directions: two horizontal and two vertical.
 */
public enum Orientation {
	HORZ_LTR, HORZ_RTL, VERT_UTD, VERT_DTU // left to right, right to left, up to down and down to up
}
