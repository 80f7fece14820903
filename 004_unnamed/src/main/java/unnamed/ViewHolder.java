/*
 * Message carrying a single TextDirection value, exposed by getView.
 */
package unnamed;

public class ViewHolder extends Message2 {
	private TextDirection view;
	
	public ViewHolder(TextDirection view) {
		this.view = view;
	}

	public final TextDirection getView() {
		return view;
	}
}
