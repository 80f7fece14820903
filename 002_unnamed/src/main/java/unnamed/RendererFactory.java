/*
 * Chooses a renderer for a paint item. No paint gives DefaultRenderer, a missing state gives null,
 * and an enabled state gives GroupBlock. Otherwise depth and properties pick a text watermark,
 * chart, group or picture renderer.
 */
package unnamed;

/**
 * 渲染工厂类
 * 
 * 
 */
public class RendererFactory {
	/**
	 * 创建渲染类
	 * 
	 * @param pp
	 * @return
	 */
	public static ElementRenderer create(Item pp) {
		ElementRenderer r;

		if (pp == null) {
			r = new DefaultRenderer();
		} else {
			ItemState s = pp.getState();

			if (s == null) {
				// With assertions disabled at runtime, callers receive the null renderer.
				assert false;
				r = null;
			} else if (s.isEnabled()) {
				r = new GroupBlock();
			} else {// ! s.isEnabled()
				int shapeId = pp.getDepth();
				VectorNode p = pp.getAnimation();
				boolean isView = p == null ? false : p.isOptionD();
				TextStyle g = pp.getAction();
				boolean isWatermark = g == null ? false : g.isLocked();
				boolean isStable = isWatermark && isView;

				if (!isStable) {
					int shape = pp.getDepth();
					// Depths 136 to 175 inclusive also count as watermarks, even without the
					// locked action and the option-D pairing.
					isStable = (shape >= 136) && (shape <= 175);
				}

				if (isStable) {
					r = new TextWatermarkRenderer();
				} else {// !isStable
					// 如果线形图元上有link(this.getDepth() == 75)，则强制作为图表元素
					boolean needChart = pp.getDepth() == 75
							&& pp.getProperty(467) != null;

					// 464、465、466三项属性都存在时也作为图表
					if (!needChart && !pp.isHidden()
							&& pp.getProperty(464) != null
							&& pp.getProperty(465) != null
							&& pp.getProperty(466) != null) {
						needChart = true;
					}

					if (needChart) {
						r = new ChartPainter();
					} else {// !needChart
						// Only depth 203 selects GroupBlock here; 202 and every other depth get
						// PictureBlock.
						switch (shapeId) {
						case 202:
							r = new PictureBlock();
							break;
						case 203:
							r = new GroupBlock();
							break;
						default:
							r = new PictureBlock();
							break;
						}
					}
				}
			}
		}

		return r;
	}
}
