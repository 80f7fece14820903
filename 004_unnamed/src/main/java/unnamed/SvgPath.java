package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsed SVG-like path, holding the commands, the point values and the length
 * of each segment.
 * 
 */
public final class SvgPath {

	private Double[] values;
	private PathSegment2[] commands;
	private double[] lengths;

	private double totalLength = 0d;

	/**
	 * Fills lengths and totalLength and sets each command's start index into values. MOVETO and
	 * LINETO take 2 values, CURVETO takes 6, and CLOSE and ENDPATH take none.
	 */
	private void measure() {

		this.lengths = new double[this.commands.length];

		int i = 0; // ...pointer for path value slots

		// Now find length of path
		for (int s = 0; s < this.lengths.length; s++) {

			switch (commands[s].getKind()) {
				case PathSegment2.MOVETO :

					this.lengths[s] = 0d;
					double x = this.values[i].doubleValue();
					double y = this.values[i + 1].doubleValue();
					this.commands[s].setStart(i);
					i = i + 2;
					break;
				case PathSegment2.LINETO :
					// Measured from the previous value pair (or (0,0) if none) to this command's value pair.
					this.lengths[s] = CurveMath.distance(i == 0 ? 0d : this.values[i - 2], i == 0 ? 0d : this.values[i - 1],
							this.values[i], this.values[i + 1]);
					this.totalLength = this.lengths[s] + this.totalLength;

					x = this.values[i].doubleValue();
					y = this.values[i + 1].doubleValue();
					this.commands[s].setStart(i);
					i = i + 2;
					break;
				case PathSegment2.CURVETO : {

					// ...the curve is measured in 6 steps
					double x0 = this.values[i];
					// Six values: two control points and the end point.
					double y0 = this.values[i + 1];
					double x1 = this.values[i + 2];
					double y1 = this.values[i + 3];
					double x2 = this.values[i + 4];
					double y2 = this.values[i + 5];
					// The curve starts at the previous value pair (or (0,0) if none).
					double px = i == 0 ? 0d : this.values[i - 2];
					double py = i == 0 ? 0d : this.values[i - 1];

					// ...step through and calculate
					double tmp_x = px;
					double tmp_y = py;
					double len = 0d;
					for (int j = 0; j < 6; j++) {

						// Samples t = 1/6 to 6/6 and sums the six chord lengths.
						double pos_x = CurveMath.cubicBezier(1.0 * (j + 1) / 6, px, x0, x1, x2);
						double pos_y = CurveMath.cubicBezier(1.0 * (j + 1) / 6, py, y0, y1, y2);

						len = len + CurveMath.distance(tmp_x, tmp_y, pos_x, pos_y);
						tmp_x = pos_x;
						tmp_y = pos_y;
					}
					this.lengths[s] = len;
					this.totalLength = this.totalLength + len;

					// ...final destination
					x = this.values[i + 4].doubleValue();
					y = this.values[i + 5].doubleValue();
					this.commands[s].setStart(i);
					i = i + 6;
					break;
				}
				case PathSegment2.CLOSE :
					// The CLOSE start index points past the last value pair, which PathMotion
					// reads at i-2 and i-1.
					this.lengths[s] = CurveMath.distance(0d, 0d, this.values[0], this.values[1]);
					this.totalLength = this.lengths[s] + this.totalLength;
					this.commands[s].setStart(i);
					break;
				case PathSegment2.ENDPATH :
					this.lengths[s] = 0d;
					this.commands[s].setStart(i);
					break;
				default :
					break;
			}

		}
	}

	/**
	 * @return kind of transition/command present at each position in the path
	 */
	public final PathSegment2[] getCommands() {
		return commands;
	}

	/**
	 * @return the x,y values of the points along the path
	 */
	public final Double[] getValues() {
		return values;
	}

	/**
	 * @return the lengths of each segment of the SVG path
	 */
	public final double[] getLengths() {
		return lengths;
	}

	/**
	 * @return total length of the path
	 */
	public final double getTotalLength() {
		return totalLength;
	}

	/**
	 * Parse an SVG path string into an array of commands and values, and
	 * apply scale and offset to the coordinates.
	 * 
	 * @param str the path to be parsed using a subset of SVG
	 * @param x the scaling on X-axis
	 * @param y the scaling on Y-axis
	 * @param x2 the offset added on X-axis
	 * @param y2 the offset added on Y-axis
	 */
	public final void parse(String str, float x, float y, float x2, float y2) {

		// Tokens must be separated by whitespace. Any token that is not a command letter must
		// parse as a double, or a NumberFormatException is thrown.
		String[] args = str.split("\\s{1,}");

		List pathSegment = new ArrayList();
		List pointList = new ArrayList();

		// Disassemble string into args, numeric or sign
		int counter = 1;

		for (String arg : args) {

			// Recognized command letters
			if (arg.equals("M") || arg.equals("m")) {
				// Upper and lower case letters give the same command.
				pathSegment.add(new PathSegment2(PathSegment2.MOVETO));
			} else if (arg.equals("L") || arg.equals("l")) {
				pathSegment.add(new PathSegment2(PathSegment2.LINETO));
			} else if (arg.equals("C") || arg.equals("c")) {
				pathSegment.add(new PathSegment2(PathSegment2.CURVETO));
			} else if (arg.equals("Z") || arg.equals("z")) {
				pathSegment.add(new PathSegment2(PathSegment2.CLOSE));
			} else if (arg.equals("E") || arg.equals("e")) {
				pathSegment.add(new PathSegment2(PathSegment2.ENDPATH));
			} else { // ...all others are coordinates, scale
				// Computes value * scale + offset. Example: x 0.5 with scale 800 and offset 10
				// gives 410.
				pointList.add(Double.valueOf(Double.parseDouble(arg)
						* (((counter % 2) == 1) ? x : y) + (((counter % 2) == 1) ? x2 : y2)));
				counter++;
			}
		}

		// Assemble arrays
		this.commands = (PathSegment2[]) pathSegment.toArray(new PathSegment2[pathSegment.size()]);
		this.values = (Double[]) pointList.toArray(new Double[pointList.size()]);

		this.measure();

	}
}
