/*
 * Message carrying a single Color2 value, set at construction and exposed by getModel.
 */
package unnamed;

public class ModelHolder extends Message2 {
	private Color2 model;

	public ModelHolder(Color2 model) {
		this.model = model;
	}

	public final Color2 getModel() {
		return model;
	}
}
