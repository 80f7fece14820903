/*
 * The handles a drag can grab; ClipTool.beginDrag treats ClipPic as panning.
 */
package unnamed;

public enum DragHandle {
	None,
	LeftTop,
	Top,
	RightTop,
	Right,
	RightBottom,
	Bottom,
	LeftBottom,
	Left,
	Shape,
	ClipPic
}
