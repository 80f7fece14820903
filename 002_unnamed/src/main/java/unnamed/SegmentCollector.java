/*
 * Groups a line's runs into segments as addRun accepts them, and drawSegments then draws them
 * together. drawSegments copies the characters and advance values of text runs into the shared
 * TextRunRenderer buffers, taking segments from last to first. It runs ArabicShaper over the
 * combined text, turns the stored values into positions and draws every segment: text ones through
 * ParagraphLayoutParams at their offset into the shaped text, others through the renderer. It then
 * calls reset, clearing the segments and the current run before the next group.
 */
package unnamed;

import java.util.Vector;

public final class SegmentCollector {
	private TextRunRenderer renderer;
	/**
	 * Created on the first draw and reused afterwards.
	 */
	private ParagraphLayoutParams paragraphParams;
	private TextRun4 currentRun;
	/**
	 * Created when the first segment is added; reset clears it without discarding it.
	 */
	private Vector<Segment> segments;

	public SegmentCollector(TextRunRenderer renderer) {
		this.renderer = renderer;
	}

	public final void drawSegments(LayoutContainer node, BlockNode block,
			BoundsRect bounds, ParagraphRenderer.DecorationBuffer decorationBuffer) {
		// Does nothing when no segment has been collected, and reset runs only after an actual
		// draw.
		if (segments != null) {
			int size = segments.size();
			if (size != 0) {
				if (paragraphParams == null) {
					paragraphParams = new ParagraphLayoutParams(renderer.view);
				}
				char[] charBuffer = TextRunRenderer.charBuffer;
				float[] glyphX = TextRunRenderer.glyphX;
				int charCount = 0;

				// gather the characters and advances of the text runs, last segment first
				for (int i = segments.size() - 1; i >= 0; --i) {
					Segment segment = segments.get(i);
					TextRun4 run = segment.run;
					// A run counts as text if it is normal or of run type 10, and space-like runs
					// are excluded even then.
					boolean isText = run.isNormalRun() || 10 == run.getRunType();
					boolean isSpaceLike = run.isSpaceLike();
					if (isText && !isSpaceLike) {
						int runLength = run.getLength();
						int requiredLen = runLength + charCount;
						// The shared buffers are grown to fit and written back to the static
						// fields. Only the part filled so far is copied: charCount characters and
						// charCount + 1 positions, since slot 0 is reserved.
						if (charBuffer.length < requiredLen) {
							charBuffer = new char[requiredLen];
							int copyLen = charCount;
							System.arraycopy(TextRunRenderer.charBuffer, 0,
									charBuffer, 0, copyLen);
							TextRunRenderer.charBuffer = charBuffer;
						}

						run.readCharsFrom(charBuffer, charCount);
						int requiredAdvances = runLength + charCount + 1;
						if (glyphX.length < requiredAdvances) {
							glyphX = new float[requiredAdvances];
							int copyLen = charCount + 1;
							System.arraycopy(TextRunRenderer.glyphX, 0, glyphX, 0,
									copyLen);
							TextRunRenderer.glyphX = glyphX;
						}
						// A run's advances go after slot 0, which holds the starting x.
						int insertAt = charCount + 1;
						run.fillAdvancesFrom(glyphX, insertAt);

						// Slot 0 takes the right edge of the first gathered segment, which is the
						// last one collected.
						if (charCount == 0) {
							float nodeWidth = segment.bounds.right;
							glyphX[0] = nodeWidth;
						}
						charCount += run.getLength();
					}
				}

				ArabicShaper.shape(charBuffer, 0, charCount).getChars(0,
						charCount, charBuffer, 0);

				// Each entry becomes the previous entry minus its stored value, so positions run
				// leftward from the right edge. If slot 0 is 100 and the stored values are 10 and
				// 12, slots 1 and 2 become 90 and 78.
				for (int glyphIndex = 0; glyphIndex < charCount; ++glyphIndex) {
					int nextIndex = glyphIndex + 1;
					float curr = glyphX[glyphIndex];
					glyphX[nextIndex] = curr - glyphX[nextIndex];
				}

				int offset = 0;

				for (int i1 = size - 1; i1 >= 0; --i1) {
					Segment segment = segments.get(i1);
					TextRun4 run = segment.run;
					boolean isText = run.isNormalRun() || 10 == run.getRunType();
					boolean isSpaceLike = run.isSpaceLike();
					if (isText && !isSpaceLike) {
						// Text segments draw at their running offset into the shaped buffer; the
						// other segments get charCount + 1, past all gathered text.
						ParagraphLayoutParams layoutParams = paragraphParams;
						BoundsRect rect = segment.bounds;
						layoutParams.setup(node, block, bounds, run, rect,
								offset);
						paragraphParams.draw(decorationBuffer);
						offset += run.getLength();
					} else {
						renderer.setup(node, block, bounds, run,
								segment.bounds, charCount + 1);
						renderer.draw(decorationBuffer);
					}
				}

				this.reset();
			}
		}
	}

	public final void reset() {
		if (segments != null) {
			segments.clear();
		}

		currentRun = null;
	}

	/**
	 * Returns true when the run joins the group. With no current run, only a struck run is
	 * accepted, and it starts the group. After that, run type 2 is refused, and a space-like run
	 * is added without becoming the current run. A run styled like the current run is added and
	 * becomes current, and anything else is refused.
	 */
	public final boolean addRun(TextRun4 run, BoundsRect bounds) {
		boolean addedOrSplit = false;
		if (this.currentRun == null) {
			if (run.isStruck()) {
				addedOrSplit = true;
				this.addSegment(run, bounds);
				this.currentRun = run;
				return addedOrSplit;
			}

			addedOrSplit = false;
		} else {
			int runType = run.getRunType();
			if (2 == runType) {
				addedOrSplit = false;
				return addedOrSplit;
			}

			boolean spaceLike = run.isSpaceLike();
			if (spaceLike) {
				addedOrSplit = true;
				this.addSegment(run, bounds);
				return addedOrSplit;
			}

			TextRun4 run2 = this.currentRun;
			boolean keep = StyleUtils.isSameStyle(run2, run);
			if (keep) {
				addedOrSplit = true;
				this.addSegment(run, bounds);
				this.currentRun = run;
				return addedOrSplit;
			}
		}

		return addedOrSplit;
	}

	/**
	 * The bounds are copied, so the caller may reuse its rect after the call.
	 */
	private void addSegment(TextRun4 run, BoundsRect bounds) {
		if (segments == null) {
			segments = new Vector<>();
		}

		BoundsRect bounds2 = new BoundsRect(bounds);
		Segment segment = new Segment(run, bounds2);
		segments.add(segment);
	}

	private final class Segment {
		TextRun4 run;
		BoundsRect bounds;

		Segment(TextRun4 run, BoundsRect bounds) {
			this.run = run;
			this.bounds = bounds;
		}
	}
}
