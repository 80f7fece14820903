package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Motion along an SVG-like path. The frames of the animation are distributed
 * over the path segments according to their lengths.
 * 
 */
public final class PathMotion extends AnimationEffect {

	/**
	 * Set by setPath; apply reads its commands, values and start indices.
	 */
	private SvgPath path;

	/**
	 * Frames given to each path command, indexed like path.getCommands(). A MOVETO always gets 1
	 * frame. A segment left at 0 frames is never drawn.
	 */
	private int[] segmentSteps;

	/**
	 * Constructor for use by object factory.
	 * 
	 * @param listener an instance reference watching this class
	 */
	public PathMotion(Ticker2 listener) {
		this.listener = listener;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public final void apply(int currentFrame, AnimationTarget t) {

		// Do initial frame calculations as required...
		if ( -1 == this.startFrame) { // animation not started yet
			this.startFrame = currentFrame;
		}

		// ...increment current frame for processing, and count elapsed frames
		int effectiveFrame = currentFrame - this.startFrame + this.offset;

		// Adjust for a pending offset or a jump to the last frame
		if (this.currentFrame > 0 && 0 == this.offset) {
			// setOffset changes this.offset, so effectiveFrame must be computed again with the new
			// value.
			this.setOffset(currentFrame);
			effectiveFrame = currentFrame - this.startFrame + this.offset;
		} else if (Integer.MIN_VALUE == this.currentFrame) {
			effectiveFrame = this.duration - 1;
			// Replaces the Integer.MIN_VALUE marker, so this jump happens only once.
			this.currentFrame = this.duration + this.startFrame;
		}

		// For the set duration of the animation...
		if (effectiveFrame <= this.duration) {

			// Frames used by the segments before s. Segment s covers frames offset+1 to
			// offset+segmentSteps[s]. Example: steps {1, 4, 5} give segment 1 frames 2..5, and
			// frame 3 gets factor (3-1)/4 = 0.5.
			int offset = 0;
			FloatPoint point = null;

			// ...run over the path, find the right segment fit for this frame
			for (int s = 0; s < this.segmentSteps.length; s++) {
				// The frame ranges do not overlap, so at most one segment matches. Frame 0, or any
				// frame past the sum of all steps, matches none.
				if ((offset < effectiveFrame)
						&& this.segmentSteps[s] + offset >= effectiveFrame) {

					// ...get the right slot from the values array
					int i = this.path.getCommands()[s].getStart();

					// ...calculate the point for the current segment
					switch (this.path.getCommands()[s].getKind()) {
						case PathSegment2.MOVETO :
							point = new FloatPoint();
							point.setX(this.path.getValues()[i].floatValue());
							point.setY(this.path.getValues()[i + 1].floatValue());
							break;
						case PathSegment2.LINETO :

							// Runs from the previous point (values i-2, i-1) to this one (i, i+1).
							// The factor reaches 1 on the segment's last frame.
							point = CurveMath.bezierPoint(1.0f * (effectiveFrame - offset)
									/ this.segmentSteps[s],
									this.path.getValues()[i - 2], this.path.getValues()[i - 1],
									this.path.getValues()[i], this.path.getValues()[i + 1]);
							break;
						case PathSegment2.CURVETO :

							float factor = 1.0f * (effectiveFrame - offset) / this.segmentSteps[s];

							point = new FloatPoint();
							// The curve starts at the previous end point (i-2, i-1). Its control
							// points are i..i+3 and it ends at i+4, i+5.
							point.setX((float) CurveMath.cubicBezier(factor,
									this.path.getValues()[i - 2], this.path.getValues()[i],
									this.path.getValues()[i + 2], this.path.getValues()[i + 4]));
							point.setY((float) CurveMath.cubicBezier(factor,
									this.path.getValues()[i - 1], this.path.getValues()[i + 1],
									this.path.getValues()[i + 3], this.path.getValues()[i + 5]));
							break;
						case PathSegment2.CLOSE :
							// A CLOSE uses no values of its own. It runs from the last point back
							// to the first pair, values[0] and values[1].
							point = CurveMath.bezierPoint(1.0f * (effectiveFrame - offset)
									/ this.segmentSteps[s],
									this.path.getValues()[i - 2], this.path.getValues()[i - 1],
									this.path.getValues()[0], this.path.getValues()[1]);
							break;
						case PathSegment2.ENDPATH :
						default :
							break;

					}

				}
				offset += this.segmentSteps[s];
			}

			// ...move the Shape to that target location
			if (point == null) {
				// No segment covers this frame, so the target keeps its position.
				return;
			}

			// The path point is used as the target's center, so half of its size is subtracted.
			t.setX(point.getX() - t.getBounds().getWidth() / 2.0f);
			t.setY(point.getY() - t.getBounds().getHeight() / 2.0f);

		}

		// Past the end of the animation, stop and drop it
		if (effectiveFrame > this.duration) {
			// Only reached after the frame equal to duration has been drawn.
			listener.setState(ThreadState.STOP);
			AnimationManager.remove(this);
		}

	}

	/**
	 * Assigns the path and distributes the frames of the animation over its
	 * segments according to their lengths.
	 * 
	 * @param p the measured path to follow
	 */
	public final void setPath(SvgPath p) {

		// ...keep commands for later use
		this.path = p;

		// Calculate duration as string of segments assigned to
		// each frame number, as given by path length counting
		double step = this.path.getTotalLength() / this.duration;
		this.segmentSteps = new int[this.path.getCommands().length];

		List segments = new ArrayList(); // collects shorter paths
		int count = 0;

		for (int i = 0; i < this.path.getCommands().length; i++) {
			if (this.path.getCommands()[i].getKind() == PathSegment2.MOVETO) {

				this.segmentSteps[i] = 1;
				count = count + 1;

			} else {
				double res = this.path.getLengths()[i] / step;

				// Rounds to the nearest frame. With step 20, a length of 50 gives 2.5, so 3
				// frames; a length of 8 gives 0.4, so 0 frames.
				this.segmentSteps[i] = (int) (0.5 + res);
				count = count + this.segmentSteps[i];

				if (0 == this.segmentSteps[i]) {
					// The final command never keeps 0 frames.
					if (this.path.getCommands().length == i + 1) {
						this.segmentSteps[i] = 1;
						count = count + 1;
					} else {
						// ...too short, must go in after sort
						segments.add(new Segment(i, res));
					}

				}
			}
		}

		// ...give the longest of the too short segments one frame each
		if (count < this.duration && segments.size() > 0) {
			// Sorted by the unrounded frame share, largest first.
			Collections.sort((ArrayList) segments, new SegmentComparator());

			// Each of the first duration - count short segments gets one frame.
			for (int i = 0; i < this.duration - count && i < segments.size(); i++) {
				Segment s = (Segment) segments.get(i);
				this.segmentSteps[s.index] = 1;
			}

		}

	}

	/**
	 * Comparison operator to be used with path Segment, longest first.
	 */
	final class SegmentComparator implements Comparator {
		/**
		 * Sorts in descending order by length. Collections.sort is stable, so equal lengths keep
		 * their path order.
		 */
		@Override
		public final int compare(Object segment1, Object segment2) {

			Segment s1 = (Segment) segment1;
			Segment s2 = (Segment) segment2;

			if (s1.length < s2.length) {
				return +1;
			} else if (s1.length > s2.length) {
				return -1;
			}

			return 0;
		}
	}

	/**
	 * Segment helper class represents a path segment.
	 */
	final class Segment {
		/**
		 * Holds the unrounded frame share (res), which is below 0.5 for the segments collected
		 * here.
		 */
		public double length = 0d;
		public int index = Integer.MIN_VALUE;

		/**
		 * @param index the position of the segment in the path
		 * @param length the length of the segment in frames
		 */
		public Segment(int index, double length) {
			this.index = index;
			this.length = length;
		}
	}

}
