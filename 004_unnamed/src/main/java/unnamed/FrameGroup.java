package unnamed;

import java.io.Serializable;

/**
 * Circular list of the child frames of a frame.
 */
public final class FrameGroup extends CircularList2<Frame> implements Serializable {

	/**
	 * Owning frame. Frame.getParent reaches it through a child's owner list to find that child's
	 * parent.
	 */
	private Frame frame;

	/**
	 * Creates a circular-list group that defines the children of the specified frame
	 *
	 * @param f The frame that this set belongs to
	 */
	public FrameGroup(Frame f) {
		frame = f;
	}

	/**
	 * Returns the parent entry of this set.
	 *
	 * @return The parent entry
	 */
	public final Frame getFrame() {
		return frame;
	}
}
