package unnamed;

/**
 * Single path "command", as used in SVG path. Extended with start position
 * in sequence to make calculating path points easier.
 * 
 */
final class PathSegment2 {

	/**
	 * Starts an open "sub-path" at a new position
	 */
	public final static int MOVETO = 0;

	/**
	 * Straight line to a point
	 */
	public final static int LINETO = 1;

	/**
	 * Cubic Bezier curve
	 */
	public final static int CURVETO = 2;

	/**
	 * Joins the last point to the first
	 */
	public final static int CLOSE = 3;

	/**
	 * End of path string
	 */
	public final static int ENDPATH = 4;

	/**
	 * Index of this command's first value, set by SvgPath.measure.
	 */
	private int start = 0;
	private int kind;

	/**
	 * kind stays 0, which equals MOVETO.
	 */
	public PathSegment2() {
		super();
	}

	/**
	 * @param kind the kind of command
	 */
	public PathSegment2(int kind) {
		this.kind = kind;
	}

	/**
	 * @return the value of MOVETO, LINETO, CURVETO, CLOSE or ENDPATH
	 */
	public final int getKind() {
		return kind;
	}

	/**
	 * Set an index position in the coordinate string here.
	 * 
	 * @param i the start position in the sequence of command arguments
	 */
	public final void setStart(int i) {
		this.start = i;
	}

	/**
	 * @return the index in the sequence where the command kind is set
	 */
	public final int getStart() {
		return start;
	}
}
