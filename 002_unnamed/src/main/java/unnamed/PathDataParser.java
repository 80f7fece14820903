/*
 * Converts a PathSource's point table into PathData objects, one per int array. Each array starts
 * with a precision slot and a closed slot, followed by command codes, each trailed by encoded
 * argument slots that spec.resolveValue turns into floats. The current point (lastX, lastY) is
 * threaded through every command and carries from one array into the next. Arcs and corner curves
 * are drawn relative to that point. Arcs become runs of quadratic pieces, while corner runs and
 * elliptical arcs become PathSegment.cubicTo calls with radii and angles.
 */
package unnamed;

public final class PathDataParser {

	public static PathData[] parsePaths(PathSource spec) {
		int i;
		
		// A null table returns null rather than an empty array.
		final int[][] commands = spec.getPointTable();
		PathData[] paths = null;
		if(commands == null) {
			return paths;
		}
		// Declared outside the array loop, so a subpath that starts with a relative command
		// continues from where the previous one ended, or from (0, 0) for the first.
		float lastX = 0.0f;
		float lastY = 0.0f;
		paths = new PathData[commands.length];
		for(i = 0; i < paths.length; i++) {
			final int[] cmds = commands[i];
			final PathData path = new PathData();
			// Slot 0 values 6 to 9 set precision 0 to 3 and 11 sets 5; 10 or any other value
			// leaves precision untouched. Each array needs at least these two slots.
			if(cmds[0] != 10) {
				if(cmds[0] == 6) {
					path.setPrecision(0);
				}
				else if(cmds[0] == 7) {
					path.setPrecision(1);
				}
				else if(cmds[0] == 8) {
					path.setPrecision(2);
				}
				else if(cmds[0] == 9) {
					path.setPrecision(3);
				}
				else if(cmds[0] == 11) {
					path.setPrecision(5);
				}
			}
			// Every value except 12 marks the path closed.
			if(cmds[1] != 12) {
				path.setClosed(true);
			}
			final int numcmds = cmds.length;
			// Commands begin after the two header slots.
			int k = 2;
			while(k < numcmds) {
				int argc;
				float lastX2;
				float lastY2;
				final int command = cmds[k];
				// Ends this array when the command's arguments would run past its end, e.g. code 5
				// at slot 2 of a 6-slot array needs slots 3 to 8 and stops the loop.
				if(k + argumentCount(command) >= numcmds) {
					break;
				}
				switch(command) {
					case -1: {
						k++;
						continue;
					}
					// Code 2 takes no arguments and adds a kind-5 segment, which the elliptical
					// arc cases below treat as a place to start afresh with a move.
					case 2: {
						final PathSegment seg = new PathSegment();
						seg.kind = 5;
						path.addSegment(seg);
						k++;
						continue;
					}
					case 0: {
						argc = 2;
						lastX = spec.resolveValue(cmds[k + 1]);
						lastY = spec.resolveValue(cmds[k + 2]);
						path.addSegment(PathSegment.moveTo(lastX, lastY));
						break;
					}
					case 1: {
						argc = 2;
						lastX = spec.resolveValue(cmds[k + 1]);
						lastY = spec.resolveValue(cmds[k + 2]);
						path.addSegment(PathSegment.lineTo(lastX, lastY));
						break;
					}
					// Arc whose centre is placed so it starts at the current point; rx and ry are
					// radii, and the two angles are divided by 60000 to get degrees.
					case 3: {
						argc = 4;
						final float rx = spec.resolveValue(cmds[k + 1]);
						final float ry = spec.resolveValue(cmds[k + 2]);
						final float rotAngle = spec.resolveValue(cmds[k + 3]) / 60000.0f;
						final float swAngle = spec.resolveValue(cmds[k + 4]) / 60000.0f;
						// Start is reflected into 0 to 360 and the sweep is negated, e.g. rotation
						// 90 and sweep 90 give start 270 and end 180.
						final float startAngle = (360.0f - rotAngle) % 360.0f;
						final float endAngle = startAngle + -swAngle;
						final double startRad = startAngle * 3.141592653589793 / 180.0;
						final double endRad = endAngle * 3.141592653589793 / 180.0;
						// Degrees become the ellipse's parametric angle via atan2(sin·rx, cos·ry),
						// which lands in −π to π, so angles past 180 degrees get 2π added to stay
						// on the same turn.
						double startX = Math.atan2(Math.sin(startRad) * rx, Math.cos(startRad) * ry);
						double endX = Math.atan2(Math.sin(endRad) * rx, Math.cos(endRad) * ry);
						if(startAngle > 180.0f) {
							startX += 6.283185307179586;
						}
						if(endAngle > 180.0f) {
							endX += 6.283185307179586;
						}
						else if(endAngle < -180.0f) {
							endX = -(6.283185307179586 - endX);
						}
						double delta = endX - startX;
						// The difference is capped at one full turn.
						if(Math.abs(delta) > 6.283185307179586) {
							delta = 6.283185307179586;
						}
						// One piece per started π/4, so each covers at most 45 degrees, e.g. a
						// delta of π/2 gives 2 pieces.
						final int segs = (int)Math.ceil(Math.abs(delta) * 4.0 / 3.141592653589793);
						final double etaStep = -(delta / segs);
						double angle = -startX;
						// The centre is the current point minus the radius vector at the start
						// angle, so the first piece begins exactly at the current point.
						final double tCx = lastX - Math.cos(angle) * rx;
						final double tCy = lastY - Math.sin(angle) * ry;
						FloatPoint2 pathEndPoint = null;
						if(segs > 0) {
							for(int j = 0; j < segs; ++j) {
								angle += etaStep;
								final double a2 = angle - etaStep / 2.0;
								final double lx = Math.cos(angle) * rx + tCx;
								final double ly = Math.sin(angle) * ry + tCy;
								// The control point sits at the middle angle at radius divided by
								// cos(step/2), where the tangents at both ends of the piece meet.
								final double ax = Math.cos(a2) * (rx / Math.cos(etaStep / 2.0)) + tCx;
								final double ay = Math.sin(a2) * (ry / Math.cos(etaStep / 2.0)) + tCy;
								path.addSegment(PathSegment.quadTo((float)ax, (float)ay, (float)lx, (float)ly));
								if(j == segs - 1) {
									pathEndPoint = new FloatPoint2((float)lx, (float)ly);
								}
							}
						}
						// A zero delta emits no pieces and leaves the current point unchanged.
						if(pathEndPoint != null) {
							lastX = pathEndPoint.x;
							lastY = pathEndPoint.y;
							break;
						}
						break;
					}
					case 4: {
						argc = 4;
						final float x1 = spec.resolveValue(cmds[k + 1]);
						final float y1 = spec.resolveValue(cmds[k + 2]);
						lastX = spec.resolveValue(cmds[k + 3]);
						lastY = spec.resolveValue(cmds[k + 4]);
						path.addSegment(PathSegment.quadTo(x1, y1, lastX, lastY));
						break;
					}
					case 5: {
						argc = 6;
						final float x1 = spec.resolveValue(cmds[k + 1]);
						final float y1 = spec.resolveValue(cmds[k + 2]);
						final float x2 = spec.resolveValue(cmds[k + 3]);
						final float y2 = spec.resolveValue(cmds[k + 4]);
						lastX = spec.resolveValue(cmds[k + 5]);
						lastY = spec.resolveValue(cmds[k + 6]);
						final PathSegment seg2 = new PathSegment();
						seg2.kind = 4;
						// Code 5 builds a kind-4 segment directly from both control points and the
						// end point.
						seg2.coords = new float[] { x1, y1, x2, y2, lastX, lastY };
						path.addSegment(seg2);
						break;
					}
					case 6: {
						// Orientation is fixed from the first target: it is forward when x and y
						// both increase or both decrease, and code 7 below uses the opposite rule.
						// An unchanged x or y keeps the reverse form.
						int orientation = 0;
						lastX2 = lastX;
						lastY2 = lastY;
						float startX2 = spec.resolveValue(cmds[k + 1]);
						float startY2 = spec.resolveValue(cmds[k + 2]);
						if(lastX2 > startX2 && lastY2 > startY2) {
							orientation = 1;
						}
						if(lastX2 < startX2 && lastY2 < startY2) {
							orientation = 1;
						}
						float eX;
						float eY;
						// Consumes a run of consecutive code-6 entries of three slots each,
						// drawing one quarter curve per endpoint and moving the current point even
						// when the curve is null.
						do {
							eX = spec.resolveValue(cmds[k + 1]);
							eY = spec.resolveValue(cmds[k + 2]);
							final PathSegment cornerSeg = (orientation != 0) ? cornerCurveForward(lastX2, lastY2, eX, eY) : cornerCurveReverse(lastX2, lastY2, eX, eY);
							if(cornerSeg != null) {
								path.addSegment(cornerSeg);
							}
							startX2 = eX;
							startY2 = eY;
							k += 3;
							lastX = startX2;
							lastY = startY2;
							if(k >= numcmds) {
								break;
							}
							lastX2 = startX2;
							lastY2 = startY2;
						} while (k + 2 < numcmds && cmds[k] == 6);
						// k already points past the run, so the shared advance at the bottom is
						// skipped.
						continue;
					}
					case 7: {
						int orientation = 0;
						lastX2 = lastX;
						lastY2 = lastY;
						float startX2 = spec.resolveValue(cmds[k + 1]);
						float startY2 = spec.resolveValue(cmds[k + 2]);
						if(lastX2 > startX2 && lastY2 < startY2) {
							orientation = 1;
						}
						if(lastX2 < startX2 && lastY2 > startY2) {
							orientation = 1;
						}
						float eX;
						float eY;
						do {
							eX = spec.resolveValue(cmds[k + 1]);
							eY = spec.resolveValue(cmds[k + 2]);
							final PathSegment cornerSeg = (orientation != 0) ? cornerCurveForward(lastX2, lastY2, eX, eY) : cornerCurveReverse(lastX2, lastY2, eX, eY);
							if(cornerSeg != null) {
								path.addSegment(cornerSeg);
							}
							startX2 = eX;
							startY2 = eY;
							k += 3;
							lastX = startX2;
							lastY = startY2;
							if(k >= numcmds) {
								break;
							}
							lastX2 = startX2;
							lastY2 = startY2;
						} while (k + 2 < numcmds && cmds[k] == 7);
						continue;
					}
					case 8:
					case 9:
					case 10:
					case 11: {
						argc = 8;
						// Slots 1 to 4 are two opposite box corners, 5 and 6 the start point, and
						// 7 and 8 a point fixing the end direction.
						final float[] vals = new float[8];
						for(int l = 0; l < vals.length; ++l) {
							vals[l] = spec.resolveValue(cmds[k + 1 + l]);
						}
						final float x1 = vals[4];
						final float y1 = vals[5];
						final float ulx = vals[6];
						final float uly = vals[7];
						final float ellCX = (vals[0] + vals[2]) / 2.0f;
						final float ellCY = (vals[1] + vals[3]) / 2.0f;
						final float rX = Math.abs(vals[0] - vals[2]) / 2.0f;
						final float rY = Math.abs(vals[1] - vals[3]) / 2.0f;
						final int ccw = (command == 10 || command == 11) ? 1 : 0;
						// Angles are measured in degrees on the unit circle, after the offsets are
						// divided by the radii.
						final float startAngle2 = (float)(Math.atan2((y1 - ellCY) / rY, (x1 - ellCX) / rX) * 180.0 / 3.141592653589793);
						float sweep = (float)(Math.atan2((uly - ellCY) / rY, (ulx - ellCX) / rX) * 180.0 / 3.141592653589793 - startAngle2);
						// Sweep is first brought into −180 to 180, then forced positive for codes
						// 10 and 11 or negative for 8 and 9. For example, start 0 and end 90 give
						// +90 for code 10 and −270 for code 8.
						if(Math.abs(sweep) > 180.0f) {
							if(sweep < 0.0f) {
								sweep += 360.0f;
							}
							else {
								sweep -= 360.0f;
							}
						}
						if(ccw != 0) {
							if(sweep < 0.0f) {
								sweep = 360.0f + sweep;
							}
						}
						else if(sweep > 0.0f) {
							sweep -= 360.0f;
						}
						// Moves to the start point when the path is empty or just ended with a
						// kind-5 segment, otherwise draws a line to it.
						if(path.size() == 0 || path.getLastSegment().kind == 5) {
							path.addSegment(PathSegment.moveTo(x1, y1));
						}
						else {
							path.addSegment(PathSegment.lineTo(x1, y1));
						}
						path.addSegment(PathSegment.cubicTo(rX, rY, startAngle2, sweep));
						break;
					}
					default: {
						// unrecognised commands skip only their own code slot
						k++;
						continue;
					}
				}
				// Skips the command slot and its argc arguments.
				k += argc + 1;
			}
			paths[i] = path;
		}
		return paths;
	}
	
	/**
	 * Argument slots per command code, matching what fillCommands writes; returning 0 for -1, 2
	 * and unknown codes lets the end check pass them.
	 */
	private static int argumentCount(final int command) {
		switch(command) {
			case 0:
			case 1:
			case 6:
			case 7: {
				return 2;
			}
			case 3:
			case 4: {
				return 4;
			}
			case 5: {
				return 6;
			}
			case 8:
			case 9:
			case 10:
			case 11: {
				return 8;
			}
			default: {
				return 0;
			}
		}
	}
	
	/**
	 * Quarter curve with radii from the distance between the points and a +90 degree sweep; the
	 * start angle depends on which way x and y move. For example, (0, 0) to (10, 20) gives radii
	 * 10 and 20 with start 270. An unchanged x returns null, which the caller skips.
	 */
	private static PathSegment cornerCurveForward(final float startX, final float startY, final float endX, final float endY) {
		final float radiusX = Math.abs(startX - endX);
		final float radiusY = Math.abs(startY - endY);
		PathSegment result = null;
		if(startX < endX) {
			if(startY < endY) {
				result = PathSegment.cubicTo(radiusX, radiusY, 270.0f, 90.0f);
			}
			else {
				result = PathSegment.cubicTo(radiusX, radiusY, 180.0f, 90.0f);
			}
		}
		else if(startX > endX) {
			if(startY < endY) {
				result = PathSegment.cubicTo(radiusX, radiusY, 0.0f, 90.0f);
			}
			else {
				result = PathSegment.cubicTo(radiusX, radiusY, 90.0f, 90.0f);
			}
		}
		return result;
	}
	
	/**
	 * Like cornerCurveForward but with a −90 degree sweep and start angles chosen for that
	 * direction, e.g. (0, 0) to (10, 20) gives start 180.
	 */
	private static PathSegment cornerCurveReverse(final float startX, final float startY, final float endX, final float endY) {
		final float radiusX = Math.abs(startX - endX);
		final float radiusY = Math.abs(startY - endY);
		PathSegment result = null;
		if(startX < endX) {
			if(startY < endY) {
				result = PathSegment.cubicTo(radiusX, radiusY, 180.0f, -90.0f);
			}
			else {
				result = PathSegment.cubicTo(radiusX, radiusY, 90.0f, -90.0f);
			}
		}
		else if(startX > endX) {
			if(startY < endY) {
				result = PathSegment.cubicTo(radiusX, radiusY, 270.0f, -90.0f);
			}
			else {
				result = PathSegment.cubicTo(radiusX, radiusY, 0.0f, -90.0f);
			}
		}
		return result;
	}
	
}
