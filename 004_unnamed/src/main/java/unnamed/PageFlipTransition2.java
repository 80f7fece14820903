/*
 * Animates the slides around a position: neighbouring items swell out and shrink back in three
 * successive waves. The constructor collects up to three following and three preceding items into
 * slots. Each update picks the current wave from elapsed time, resizes that wave's pair of items
 * through adjustRect and clears the rects of earlier waves. stop clears them all.
 */
package unnamed;

import android.graphics.Rect;
import android.util.Log;

public final class PageFlipTransition2 extends Animation2 {
	/**
	 * duration is split into this many equal frames; the three waves take 5, 4 and 3 of them.
	 */
	private int frameDivisor = 12;
	/**
	 * Peak outward shift in pixels for the first wave; later waves get two thirds and one third of
	 * it.
	 */
	private int offset = 9;

	/**
	 * Even slots hold items pos+1, pos+2 and pos+3, and odd slots hold pos-1, pos-2 and pos-3, so
	 * slots 2k and 2k+1 form wave k; positions outside the list stay null.
	 */
	private SlideItem[] slots;
	private int position;
	private long[] segmentDurations;

	public PageFlipTransition2(SlideListManager list, int pos,
			Orientation4 orientation) {
		super(list);

		this.slots = new SlideItem[6];
		this.segmentDurations = new long[3];
		this.position = pos;
		int length = list.getCount() - 1;
		int index = 0;
		// Example, pos 0 in a three-item list: slots 0 and 2 get items 1 and 2, and the rest stay
		// null because nothing precedes 0 or follows 2.
		while (index < (this.slots.length / 2)) {
			if ((pos + 1) + index > length) {
				this.slots[index * 2] = null;
			} else {
				this.slots[index * 2] = list.getItem((pos + 1) + index);
			}
			if ((pos - 1) - index < 0) {
				this.slots[(index * 2) + 1] = null;
			} else {
				this.slots[(index * 2) + 1] = list.getItem((pos - 1) - index);
			}
			index += 1;
		}
	}

	/**
	 * Moves every edge outward by offset*2*progress up to progress 0.5, then back in, returning to
	 * the original bounds at 1. With offset 9 and left 100, progress 0.25 and 0.75 both give left
	 * 95.
	 */
	private void adjustRect(float progress, int index, int offset) {
		SlideItem poster = slots[index];

		if (poster != null) {
			Rect oldRect = poster.getBounds();
			Rect newRect = new Rect();

			if (progress <= 0.5) {
				newRect.left = (int) (oldRect.left - offset * 2.0f * progress);
				newRect.top = (int) (oldRect.top - offset * 2.0f * progress);
				newRect.right = (int) (oldRect.right + offset * 2.0f * progress);
				newRect.bottom = (int) (oldRect.bottom + offset * 2.0f * progress);
			} else {
				float juese = progress - 0.5f;
				newRect.left = (int) (oldRect.left + offset * 2.0f * juese)
						- offset;
				newRect.top = (int) (oldRect.top + offset * 2.0f * juese)
						- offset;
				newRect.right = (int) (oldRect.right - offset * 2.0f * juese)
						+ offset;
				newRect.bottom = (int) (oldRect.bottom - offset * 2.0f * juese)
						+ offset;
			}

			poster.setDisplayRect(newRect);
		}
	}

	/**
	 * Frames 0 to 4 are wave 0, frames 5 to 8 wave 1, and later frames wave 2; segmentProgress is
	 * measured from the wave's own start. Example, duration 1200: frames last 100, waves last 500,
	 * 400 and 300, and at 700 elapsed frameIndex is 7, the wave is 1 and segmentProgress is 0.5.
	 */
	@Override
	public final void update(float timeNow) {
		int segmentIndex = 2;
		float fraction = 1.0f;

		super.update(timeNow);

		float progress = ((float) (timeNow - startTime)) * 1.0f / duration;
		long frameDuration = this.duration / frameDivisor;

		segmentDurations[0] = frameDuration * 5L;
		segmentDurations[1] = frameDuration * 4L;
		segmentDurations[2] = frameDuration * 3L;

		int frameIndex = (int) ((timeNow - startTime) / frameDuration);

		// progress within the current segment, used to size the slot rects
		float segmentProgress;
		if (frameIndex < 5) {
			segmentProgress = (timeNow - startTime) / (float) segmentDurations[0];
			segmentIndex = 0;
		} else if (frameIndex < 9) {
			segmentProgress = (timeNow - startTime - segmentDurations[0])
					/ (float) segmentDurations[1];
			segmentIndex = 1;
		} else {
			segmentProgress = (timeNow - startTime - segmentDurations[0] - segmentDurations[1])
					/ (float) segmentDurations[2];
		}

		// Once the whole duration has passed, the last wave is used and finished is set; fraction
		// only feeds the log.
		if (progress >= 1.0f) {
			segmentIndex = (slots.length / 2) - 1;
			this.finished = true;
		} else {
			fraction = progress;
		}
		Log.i("devtrace1", "==========present=" + fraction + " count: "
				+ segmentIndex);

		// Integer division gives offsets of 9, 6 and 3 pixels for waves 0, 1 and 2.
		adjustRect(segmentProgress, segmentIndex * 2, offset * (3 - segmentIndex) / 3);
		adjustRect(segmentProgress, segmentIndex * 2 + 1, offset * (3 - segmentIndex)
				/ 3);
		// Earlier waves are reset to their normal bounds, so only the current pair is enlarged.
		int length = segmentIndex;
		int index = 0;
		while (index < length) {
			if (this.slots[index * 2] != null) {
				this.slots[index * 2].setDisplayRect(null);
			}
			if (this.slots[(index * 2) + 1] != null) {
				this.slots[(index * 2) + 1].setDisplayRect(null);
			}
			index += 1;
		}
	}

	/**
	 * Clears every slot's rect so no item keeps an animated size after the transition.
	 */
	@Override
	public final void stop() {
		super.stop();
		int index = 0;
		while (index < slots.length) {
			if (slots[index] != null) {
				slots[index].setDisplayRect(null);
			}
			index += 1;
		}
	}
}
