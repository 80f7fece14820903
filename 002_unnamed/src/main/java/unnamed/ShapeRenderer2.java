/*
 * Base for shape renderers. render stores the context, element and clip box, saves the canvas, and
 * flips around the bounds' centre before rotating by the fill's rotation value. It then calls the
 * subclass's drawContent and restores through end. Subclasses read these shared fields and may
 * call getBounds only after render has set element.
 */
package unnamed;

/**
 *绘图对象渲染 的基类
 * 
 */
public abstract class ShapeRenderer2 extends DefaultRenderer implements
		ElementRenderer {

	protected MutableRect cachedBounds;

	/**
	 * Set by any flip or rotation and read by subclasses to drop clipping; render only ever sets
	 * it to true.
	 */
	protected boolean transformed;
	/**
	 * 画布管理类
	 */
	protected ViewContext renderContext = null;

	protected DrawingObject element = null;

	protected BoundsRect clipRect;

	/**
	 * 翻转、旋转后绘制对象
	 */
	@Override
	public void render(ViewContext context, DrawingObject object,
			BoundsRect box) {

		this.renderContext = context;
		this.element = object;
		this.clipRect = box;
		this.cachedBounds = null;

		DrawingTarget canvas = this.renderContext.getCursor();
		canvas.save();

		Item paint = this.element.getActivePaint();
		BoundsRect rect = getBounds();

		// 先绕着中心翻转
		if (paint.isFlipX()) {
			// Scaling by -1 around the centre mirrors the shape in place; e.g. with bounds 0..100,
			// x=10 maps to 90.
			canvas.getCanvas().scale(-1, 1, rect.centerX(), rect.centerY());
			transformed = true;
		}

		if (paint.isFlipY()) {
			canvas.getCanvas().scale(1, -1, rect.centerX(), rect.centerY());
			transformed = true;
		}
		// 再旋转


		int el = (int) element.getFill().getRotationValue().floatValue();
		// The rotation value is truncated to whole degrees; e.g. 45.7 rotates by 45.
		if (el != 0) {

			canvas.getCanvas().rotate(el, rect.centerX(), rect.centerY());

			transformed = true;
		}

		drawContent();
		end();
	}

	/**
	 * 具体绘制对象
	 */

	protected abstract void drawContent();

	protected final BoundsRect getBounds() {
		// Computed once per render(), so later calls return the bounds of the current element.
		if (cachedBounds == null) {
			cachedBounds = new MutableRect();

			// A hidden border uses the element's own rectangle; otherwise fillFrom.
			if (element.isBorderHidden()) {
				cachedBounds.copyFrom(element);
			} else {
				element.fillFrom(cachedBounds);
			}
		}

		return cachedBounds;
	}

	// 恢复画布状态
	protected final void end() {
		// Must match a save made earlier in render or in a subclass.
		renderContext.getCursor().restore();
	}
}
