/*
 * Single-method contract through which each renderer paints one drawing object inside a clip box.
 */
package unnamed;

/**
 * 对象渲染接口
 */
public interface ElementRenderer {
	void render(ViewContext context, DrawingObject object, BoundsRect box);
}
