package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * Create key frame animations from a list of values.
 * 
 */
public final class ValuesFactory extends Behavior {

	private List<Tag> keyPoints;

	@Override
	public final AnimationEffect createInstance(AnimationTarget t, int animationId) {

		final List<Integer> valuesList = new ArrayList<Integer>();
		final List<Integer> keyPointsList = new ArrayList<Integer>();

		final ArrayList<FloatPoint> values = (ArrayList<FloatPoint>) this.getDescriptor().getNode()
				.getItems();
		final VmlProperty aProperty = this.getDescriptor().getType();

		// Use alternative, updated values if available
		final HitState hs = AnimationManager.getState(animationId);

		// Bounds from an existing state for this id take precedence over the shape's measured
		// bounds.
		final FloatRectangle q = (null != hs ? hs.getBounds() : t.getShape().measureInto(
				new FloatRectangle()));

		// ...claim particular values from default model of the shape
		float customValue = 0f;
		if (null != aProperty) {
			Frame p = t.getShape().getPartRef().getRepository().getRoot().getTreeCache();

			// Only X, Y, W and H get a custom value. All other properties keep 0.
			switch (aProperty) {
				case PPT_X :
					customValue = p.getExtraX();
					break;
				case PPT_Y :
					customValue = p.getExtraY();
					break;
				case PPT_W :
					customValue = q.getWidth();
					break;
				case PPT_H :
					customValue = q.getHeight();
					break;
			}
		}

		int customIndex = 0;
		float coefficient = 1f;

		int counter = 0;

		while (this.keyPoints != null && counter < this.keyPoints.size()) {
			Tag v = (Tag) this.keyPoints.get(counter);

			Object w = v.getValue();
			// For a named tag, the value becomes the coefficient and the name is evaluated
			// instead. The coefficient carries over to later tags until another named tag changes
			// it.
			if (null != v.getName()) {
				if (w instanceof Float) {
					coefficient = ((Float) w).floatValue();
				} else if (w instanceof Integer) {
					coefficient = ((Integer) w).intValue();
				}
				w = v.getName();
			}

			// Only these four properties produce values. Any other property yields empty lists.
			if (aProperty == VmlProperty.PPT_X || aProperty == VmlProperty.PPT_Y
					|| aProperty == VmlProperty.PPT_W || aProperty == VmlProperty.PPT_H) {

				// ...sample the value curve up to this key point
				if (null != values) {

					values.trimToSize();
					// customIndex is not reset, so each curve point is used once, by the first key
					// point whose index/100000 is at least its x. Example: key index 50000 takes
					// points with x up to 0.5.
					for (; (customIndex < values.size() && values.get(customIndex).getX() <= v
							.getIndex() / 100000d); customIndex++) {

						valuesList.add(Integer.valueOf((int) CurveMath.evaluateValue(w, q, t
								.getBounds(), customValue, values.get(customIndex).getY() * coefficient)));

						// The key is the point's x times 100000. Example: x 0.25 gives 25000.
						keyPointsList.add(Integer.valueOf((int) (values.get(customIndex).getX() * 100000)));
					}
				} else { // no curve, one value per key point

					valuesList.add(Integer.valueOf((int) CurveMath.evaluateValue(w, q, t.getBounds(),
							customValue, coefficient)));
					// Without a curve, each key point yields one value keyed by its own index.
					keyPointsList.add(Integer.valueOf(v.getIndex()));
				}
			}

			counter++;
		}

		final KeyframeAnimation a = new KeyframeAnimation(valuesList, keyPointsList, stateHandler);

		if (null != aProperty) {
			a.setProperty(aProperty);
		}
		a.setId(animationId);

		a.setDuration((int) (this.descriptor.getNode().getDuration() / 40.0 + 1));
		this.source = a.getFrameSource();

		return a; // ...here the compound animation is returned
	}

	/**
	 * @param keyPts the keyPoints to set
	 */
	public final void setKeyPoints(List<Tag> keyPts) {
		this.keyPoints = keyPts;
	}
}
